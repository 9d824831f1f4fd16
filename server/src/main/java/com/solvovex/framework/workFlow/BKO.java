/*
 * Runs a named business method of the subclass by reflection, inside the calling thread's
 * transaction on the data source named by the input's dbName. getCustomMethod may swap the method
 * name for one specific to the institution, and the call is traced as a call-stack node. Only the
 * call whose begin opened the transaction commits or rolls it back, so nested BKO calls share one
 * transaction.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.requestTrace.CallStackTracer;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.lang.reflect.InvocationTargetException;

/**
 * 业务内核对象：doMethod(方法名, 入参)在事务中反射调用public PRBean 方法名(DataObject)。
 * 用户放在入参的_user中。它调用的ASO出错时，由ASO回滚本事务。
 */
@SuppressWarnings("unchecked")
public abstract class BKO extends AbstractBusinessSupport {

	public PRBean doMethod(String method, DataObject in) throws Exception {
		String dbName = null;
		if (in.containsKey("dbName")) {
			dbName = in.getString("dbName");
		}
		Transaction transaction = TransactionManager.getTransaction(dbName);
		int status = 0;
		Exception ee = null;
		boolean nodeStarted = false;
		try {
			try {
				String aimMethod = getCustomMethod(getBizInstitution(), this.getClass().getName() + "." + method);
				CallStackTracer.startNode(this.getClass().getName(), aimMethod);
				nodeStarted = true;
				status = transaction.begin();
				PRBean ret = (PRBean) this.getClass().getMethod(aimMethod, new Class[] {DataObject.class})
						.invoke(this, new Object[] {in});
				if (status == 1) {
					transaction.commitWithoutStart();
				}
				return ret;
			} catch (NoSuchMethodException e) {
				ee = new AppException(e);
			} catch (IllegalAccessException e) {
				ee = new AppException(e);
			} catch (IllegalArgumentException e) {
				ee = new AppException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof BusinessException) {
					ee = (BusinessException) cause;
				} else if (cause instanceof AppException) {
					ee = (AppException) cause;
				} else {
					ee = new AppException(cause);
				}
			} catch (Exception e) {
				ee = e;
			}
			// If commitWithoutStart itself failed, it had already cleared the status, so this
			// rollback returns at once and the commit error is the one thrown.
			if (status == 1) {
				try {
					transaction.rollbackWithoutStart();
				} catch (AppException e) {
					throw new AppException("事务回滚出错！" + e.getMessage(), ee);
				}
			}
			throw ee;
		} finally {
			// nodeStarted is set only after startNode, so a failure in getCustomMethod does not
			// end a trace node this call never opened.
			if (nodeStarted) {
				CallStackTracer.endNode();
			}
		}
	}

	protected <T extends ASO> T newASO(Class<?> clazz) {
		return (T) BPO.newInstance(clazz);
	}
}
