/*
 * Runs an ACO chosen by class name: reads asofullname and the XML in inparado, adds the current
 * user as _user, picks an institution and calls doEntry.
 */
package com.solvovex.apps.acoDebug;

import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.workFlow.ACO;
import com.solvovex.framework.workFlow.BPO;

public class ACODebugServiceBPO extends BPO{
    public DataObject dACOMethod(DataObject doInput) throws Exception {
        // 入参以XML字符串传入，先转换为DataObject

        String asoFullName = doInput.getString("asofullname", "");
        String inParaStr = doInput.getString("inparado", "");
        DataObject inDo = XMLUtil.xmlStringToDataObject(inParaStr);
        inDo.put("_user", getUser());

        String institution = getBizInstitution();
        // A non-blank khh_jg overrides the business institution; an empty or whitespace-only value
        // keeps the default.
        if (inDo.containsKey("khh_jg")) {
            String jg2 = inDo.getString("khh_jg");
            if (jg2 != null && !jg2.trim().isEmpty()) {
                institution = jg2;
            }
        }

        // An empty or unknown name fails in Class.forName, and a class that is not an ACO fails in
        // asSubclass.
        DataObject oDo = newACO(Class.forName(asoFullName).asSubclass(ACO.class)).doEntry(institution, inDo);
        return oDo;
    }
}
