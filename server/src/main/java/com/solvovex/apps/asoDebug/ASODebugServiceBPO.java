/*
 * Runs the BKO's dASOMethod and wraps its report text, the ASO output as XML, as outparado with an
 * empty exceptioninfo.
 */
package com.solvovex.apps.asoDebug;

import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.workFlow.BPO;

public class ASODebugServiceBPO extends BPO{
    public DataObject dASOMethod(DataObject doInput) throws Exception {
        PRBean pr = newBKO(ASODebugServiceBKO.class).doMethod("dASOMethod", doInput);

        DataObject doOut = new DataObject();
        doOut.put("exceptioninfo", "");
        doOut.put("outparado", pr.getReportText());
        return doOut;
    }
}
