/*
 * Activiti service-task delegate that, for an execution with a parent, copies the parent's
 * ei_addition and ei_callback rows into new rows keyed by the current execution id, all in one
 * framework transaction. execute wraps parallelListener in begin and commit, and an AppException
 * is recorded through ListenerExceptionLog instead of being thrown, so the engine never sees a
 * failure from here.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;

/**
 * 任务监听类
 */
public class ParallelListener implements JavaDelegate {

    @Override
    public void execute(DelegateExecution delegateExecution) {
        try {
        Transaction t = TransactionManager.getTransaction();
        // The value begin returns picks the call in the finally block: 1 leads to
        // commitWithoutStart, any other value to commit.
        int state = t.begin(); // 开始事务
        try {
            parallelListener(delegateExecution);
        } catch (AppException e) {
            e.printStackTrace();
            new ListenerExceptionLog().recordEiListenerExceptionLog(
                    delegateExecution.getId(),
                    delegateExecution.getProcessInstanceId(),
                    "ParallelListener", e);
        } finally {
            // Runs on success and after a recorded AppException alike, so any statements that did
            // run are committed, not rolled back.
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

    private void parallelListener(DelegateExecution delegateExecution)
            throws AppException {
        String parentId = delegateExecution.getParentId();

        // Executions with a null or empty parent id get no rows at all.
        if (parentId != null && !"".equals(parentId)) {
            Sql sql = new Sql();
            StringBuffer sb = new StringBuffer();
            // 将父流程的rootEid，串起来
            sb.setLength(0);
            sb.append("INSERT INTO bpzone.ei_addition (eid, rootpiid, ancestoreid ) ");
            // The ancestor chain grows by this execution id plus a dot: a parent ancestoreid of
            // A.B. and an id of C give A.B.C. If the parent has no row, the SELECT finds nothing
            // and no row is inserted.
            sb.append("SELECT ? eid, t.rootpiid, t.ancestoreid||?||'.' ");
            sb.append("FROM bpzone.ei_addition t  ");
            sb.append("WHERE t.eid=? ");
            sql.setSql(sb.toString());
            sql.setString(1, delegateExecution.getId());
            sql.setString(2, delegateExecution.getId());
            sql.setString(3, parentId);
            sql.executeUpdate();
            // 将父流程的回填信息保存到子流程
            sb.setLength(0);
            sql.setSql(sb
                    .append("insert into bpzone.ei_callback (eid,desktopadjustjsp,desktopadjustjs) ")
                    .append("SELECT ?,t.desktopadjustjsp,t.desktopadjustjs ")
                    .append("from bpzone.ei_callback t ")
                    .append("where t.eid=? ").toString());
            sql.setString(1, delegateExecution.getId());
            sql.setString(2, parentId);
            sql.executeUpdate();
        }

    }

}
