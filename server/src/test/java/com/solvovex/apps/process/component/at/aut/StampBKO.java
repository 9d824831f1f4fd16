package com.solvovex.apps.process.component.at.aut;

import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.workFlow.BKO;

/**
 * The work of an automatic task in the tests, as a task point names it (task_fjsx executeclass and
 * executemethod): "stamp" does it, "decline" does nothing.
 */
public class StampBKO extends BKO {

    public PRBean stamp(DataObject in) throws Exception {
        PRBean pr = new PRBean();
        pr.setWorkFlag(PRBean.ALLDONE);
        pr.setReportText("stamped " + in.getString("tid"));
        return pr;
    }

    public PRBean decline(DataObject in) throws Exception {
        PRBean pr = new PRBean();
        pr.setWorkFlag(PRBean.NOTHINGDONE);
        pr.setReportText("not stamped " + in.getString("tid"));
        return pr;
    }
}
