/*
 * Runs an ASO chosen by class name, with input parsed from XML, and returns its output as XML
 * report text in a PRBean marked all done.
 */
package com.solvovex.apps.asoDebug;

import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.workFlow.ASO;
import com.solvovex.framework.workFlow.BKO;

public class ASODebugServiceBKO extends BKO{
    public PRBean dASOMethod(DataObject doInput) throws Exception {
        // 入参以XML字符串传入，先转换为DataObject

        String asoFullName = doInput.getString("asofullname", "");
        String inParaStr = doInput.getString("inparado", "");
        DataObject inDo = XMLUtil.xmlStringToDataObject(inParaStr);
        // The ASO receives a new, empty CurrentUser as _user rather than the caller's identity.
        inDo.put("_user", new CurrentUser());

        // An empty or unknown asofullname fails in Class.forName, and a class that is not an ASO
        // fails in asSubclass.
        DataObject  oDo = newASO(Class.forName(asoFullName).asSubclass(ASO.class)).doEntry(inDo);
        PRBean pr = new PRBean();
        pr.setWorkFlag(PRBean.ALLDONE);
        pr.setReportText(XMLUtil.DataObjectToXmlString(oDo));
        return pr;
    }
}
