/*
 * Finds runtime executions of the workflow engine that sit on task points of task_type '1', belong
 * to process instances started by the current application, and have no receive-task flag or flag
 * '1'. Each one is passed to a fresh ReceiveTaskExecutor. The query joins act_ru_execution with
 * bpzone task_point, pi_addition and ei_addition. An exception on one execution is written to a
 * string, using the cause's trace if present, and stored via saveException, so the remaining
 * executions still run. The returned report carries the number of rows found.
 */
package com.solvovex.apps.process.component.receivetask.pwo;

import com.solvovex.apps.process.component.receivetask.ReceiveTaskExecutor;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NormalReceivetaskPWO extends PWO {
    @Override
    public PlanedWorkReport execute(String input) throws Exception {
        // If isPWIEEXceed() is false, nothing is queried and the report count is 0.
        if (!isPWIEEXceed()) {
            return setReport(0, false);
        }
        Sql sql = new Sql();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select e.id_ eid ");
        sb.append("FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution e,    ");
        sb.append("     bpzone.task_point         t,    ");
        sb.append("     bpzone.pi_addition        pi,    ");
        sb.append("     bpzone.ei_addition        m    ");
        sb.append("where e.act_id_ = t.task_def_key_    ");
        sb.append(" and e.proc_inst_id_ = pi.piid    ");
        sb.append(" and e.id_ = m.eid   ");
        // The bind value is BusinessNames.APPID, matched against the application that started the
        // process instance.
        sb.append(" and pi.pistartappid = ?   ");
        sb.append(" and t.task_type='1' ");
        // Rows with a null flag, an empty flag or flag '1' are picked here; rows flagged '2' are
        // excluded by this condition.
        sb.append(" and (m.receivetask_workflag is null or m.receivetask_workflag=''  or m.receivetask_workflag='1') ");
        sql.setSql(sb.toString());
        sql.setString(1, BusinessNames.APPID);
        DataStore ds = sql.executeQuery();
        // A null or empty result set returns a zero-count report without creating any executor.
        if(ds==null || ds.rowCount()==0){
            return setReport(0, false);
        }else{
            for (int i = 0; i < ds.size(); i++) {
                try {
                    // A new executor is created for every row; the id comes from the "eid" alias
                    // in the select list.
                    new ReceiveTaskExecutor().executeReceivetask(ds.getString(i, "eid"));
                } catch (Exception e) {
                    e.printStackTrace();
                    StringWriter sw = new StringWriter();
                    PrintWriter writer = new PrintWriter(sw);
                    Throwable e2 = e.getCause();
                    if (e2 == null) {
                        e.printStackTrace(writer);
                    } else {
                        e2.printStackTrace(writer);
                    }
                    this.saveException(sw.toString());
                }
            }
            // The count includes rows whose execution failed inside the loop.
            return setReport(ds.size(),false);
        }
    }
}
