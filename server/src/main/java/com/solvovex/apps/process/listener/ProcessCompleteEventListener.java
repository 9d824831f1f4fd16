/*
 * Engine event listener that, for the event's process instance, writes the dispatch log, clears
 * that instance's working rows, then stamps the final biz and bljgid values into its history row.
 * onEvent wraps the work in one framework transaction, records an AppException via
 * ListenerExceptionLog and swallows every other exception, as ParallelListener does. The steps run
 * in order on one Sql object whose SQL text and parameters are replaced before each statement.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;

public class ProcessCompleteEventListener implements ActivitiEventListener {

	private static final long serialVersionUID = 1L;

	@Override
	public void onEvent(ActivitiEvent event) {
		try {
        Transaction t = TransactionManager.getTransaction();
        // begin's return value decides between commitWithoutStart (for 1) and commit in the
        // finally block, which also runs after a recorded AppException.
        int state = t.begin(); // 开始事务
        try {
        	processCompleteEventListener(event);
        } catch (AppException e) {
            e.printStackTrace();
            new ListenerExceptionLog().recordEiListenerExceptionLog(
            		event.getExecutionId(), event.getProcessInstanceId(),
                    "ProcessCompleteEventListener", e);
        } finally {
            if (state == 1) {
                t.commitWithoutStart(); // 触发事务
            } else {
                t.commit(); // 触发事务
            }
        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void processCompleteEventListener(ActivitiEvent event)
            throws AppException {

    	String piid = event.getProcessInstanceId();

    	// 记录该流程的调度过程
    	new RecordDPLog().listenerWhenProcessCompleted(piid);

    	Sql sql = new Sql();
        StringBuffer sb = new StringBuffer();
    	sb.setLength(0);
        // Removes every execution row whose root is this instance, including the rows
        // ParallelListener added for nested executions, since they copy the parent's rootpiid.
        sb.append("DELETE FROM bpzone.ei_addition t  ");
        sb.append("WHERE t.rootpiid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);
        sql.executeUpdate();

    	sb.setLength(0);
        sb.append("DELETE FROM bpzone.pi_addition t  ");
        sb.append("WHERE t.piid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);
        sql.executeUpdate();

    	sb.setLength(0);
        sb.append("DELETE FROM bpzone.pi_pso t  ");
        sb.append("WHERE t.piid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);
        sql.executeUpdate();

        // 业务main
        sb.setLength(0);
        // Matching execution_id_ against piid reads the variables held on the instance's root
        // execution; only the first row's text is used.
        sb.append("select t.text_ biz ").append("  from "
                + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_variable t ")
                .append(" where t.execution_id_ = ? ");
        sb.append("   and t.name_ = 'biz' ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);
        DataStore dsBiz = sql.executeQuery();
        if (dsBiz != null && dsBiz.rowCount() > 0) {
            String biz = dsBiz.getString(0, "biz");
            // 办理机构
            sb.setLength(0);
            sb.append("select t.text_ bljgid ").append("  from "
                    + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_variable t ")
                    .append(" where t.execution_id_ = ? ");
            sb.append("   and t.name_ = 'bljgid' ");
            sql.setSql(sb.toString());
            sql.setString(1, piid);
            DataStore dsBljgid = sql.executeQuery();
            // The history row is updated only when both variables are found; if either is missing,
            // no update is made and pi_hi_addition keeps its earlier values.
            if (dsBljgid != null && dsBljgid.rowCount() > 0) {
                String bljgid = dsBljgid.getString(0, "bljgid");
                sb.setLength(0);
                sql.setSql(sb
                        .append("update bpzone.pi_hi_addition   ")
                        .append("set pi_end_biz=? , pi_end_bljgid=?  ")
                        .append("WHERE piid=? ").toString());
                sql.setString(1, biz);
                sql.setString(2, bljgid);
                sql.setString(3, piid);
                sql.executeUpdate();
            }
        }

    }

	@Override
	public boolean isFailOnException() {
		// false keeps an exception thrown here from failing the engine operation that fired the
		// event.
		return false;
	}

}
