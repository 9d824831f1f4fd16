/*
 * Runs as an Activiti execution listener that sets isterminate to '1' on the btlist row whose btid
 * comes from the _process_btid variable, inside a framework transaction. An AppException is logged
 * against the execution and process instance and not rethrown, and the outer catch only prints
 * other errors, so the engine carries on.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;

public class TerminateBTListener implements ExecutionListener {
    private static final long serialVersionUID = 1L;

    public void notify(DelegateExecution exc) {
        try {
            Transaction tran = TransactionManager.getTransaction();
            int needCommit = tran.begin();
            try {
                this.terminateBTListener(exc);
            } catch (AppException e) {
                e.printStackTrace();
                ListenerExceptionLog log = new ListenerExceptionLog();
                log.recordEiListenerExceptionLog(exc.getId(), exc.getProcessInstanceId(), "TerminateBTListener",
                        e);
            }finally {
                // 1 表示事务由本监听器开启
                if (needCommit == 1) {
                    tran.commitWithoutStart();
                } else {
                    tran.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void terminateBTListener(DelegateExecution exc) throws AppException {
        // Unboxing needs _process_btid to be a set Integer; a null or other type throws an
        // exception that the AppException catch misses, so only the outer catch prints it.
        int btid = (Integer) exc.getVariable("_process_btid");

        Sql sql = new Sql();
        sql.setSql(new StringBuffer().append(" update bpzone.btlist  ").append(" set isterminate=? ").append(" where btid=? ")
                .toString());
        sql.setString(1, "1");
        sql.setInt(2, btid);
        sql.executeUpdate();
    }
}
