/*
 * Handles Activiti events whose entity is a Task. It opens a TransactionManager transaction,
 * deletes the task's rows in bpzone.ti_addition and sets isvalid to '1' on the task's
 * bpzone.approvelog rows, then commits in a finally block. An AppException from the SQL is printed
 * and recorded through ListenerExceptionLog. Any other exception is printed, so nothing is thrown
 * back to the engine.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.task.Task;

/**
 * 任务完成时，清除该任务在bpzone中的运行时附加信息(ti_addition)，该任务的审批日志生效(isvalid='1')。
 */
public class ActivityCompleteEventListener implements ActivitiEventListener {

	private static final long serialVersionUID = 1L;

	@Override
	public void onEvent(ActivitiEvent event) {
		// 异常只记录，不影响任务的完成
		try {
			// Only entity events that carry a Task go on; anything else returns before a
			// transaction is opened.
			if (!(event instanceof ActivitiEntityEvent)
					|| !(((ActivitiEntityEvent) event).getEntity() instanceof Task)) {
				return;
			}
			Task task = (Task) ((ActivitiEntityEvent) event).getEntity();
			Transaction t = TransactionManager.getTransaction();
			// The state returned by begin is kept so that the finally block can choose between
			// commitWithoutStart (state 1) and commit.
			int state = t.begin(); // 开始事务
			try {
				activityCompleteEventListener(task.getId());
			} catch (AppException e) {
				e.printStackTrace();
				new ListenerExceptionLog().recordTiListenerExceptionLog(task.getId(),
						task.getExecutionId(), task.getProcessInstanceId(),
						"ActivityCompleteEventListener", e);
			} finally {
				// The commit sits in finally, so it also runs after an AppException or a runtime
				// exception; the runtime exception then reaches the outer catch.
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

	/**
	 * Both statements are keyed by the task id. A task with no rows in either table changes
	 * nothing and raises no error here.
	 */
	private void activityCompleteEventListener(String tid) throws AppException {
		Sql sql = new Sql();
		sql.setSql("DELETE FROM bpzone.ti_addition t WHERE t.tid=? ");
		sql.setString(1, tid);
		sql.executeUpdate();
		sql.setSql("update bpzone.approvelog set isvalid = ? where tiid = ? ");
		sql.setString(1, "1");
		sql.setString(2, tid);
		sql.executeUpdate();
	}

	@Override
	public boolean isFailOnException() {
		// false tells Activiti not to fail the surrounding operation when this listener throws.
		return false;
	}

}
