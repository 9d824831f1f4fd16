/*
 * Base class for work-service objects that run one of their own methods by name inside a database
 * transaction. Either doSTMMethod overload does the same steps: it opens a call-trace node, stores
 * the current user, obtains a Transaction, finds the target method on the concrete subclass by
 * reflection and invokes it. Only the call that actually began the transaction commits it or rolls
 * it back, so nested calls join the outer one. Failures leave as BusinessException or
 * AppException. Subclasses supply getWSData and getProcessVarFromWS, and can use setReport and
 * bizException to build results or raise business errors.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.requestTrace.CallStackTracer;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * WorkService由若干WSO组成。
 * 事务型方法块(STM),用public修饰,有block修饰符；
 * 非事务型方法，用public修饰。
 */
public abstract class WSO
    extends AbstractTrancationObject {


    /**
     * Creates an ACO through its no-argument constructor. On an instantiation or access failure it
     * prints the stack trace and returns null, so callers must check for null.
     */
    protected <T extends ACO> T newACO(Class<T> type) {
        try {
            return type.newInstance();
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as newACO but for SACO types, including the null return on failure.
     */
    protected <T extends SACO> T newSACO(Class<T> type) {
        try {
            return type.newInstance();
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通用的事务型子方法执行方法
     */
    public PRBean doSTMMethod(String methodName, DataObject in, CurrentUser user) throws Exception {
        // Every path through this method reaches endNode in the finally block, so trace nodes stay
        // paired.
        CallStackTracer.startNode(this.getClass().getName(), methodName);
        this.setUser(user);
        String dataSource = null;
        // An optional dbName entry in the input picks the data source. Without it, null is passed
        // and TransactionManager decides.
        if (in.containsKey("dbName")) {
            dataSource = in.getString("dbName");
        }
        Transaction trx = TransactionManager.getTransaction(dataSource);

        boolean localTransaction = false;
        try {
            try {
                // A begin() result of 1 means this call opened the transaction. Any other value
                // means it joined an enclosing transaction, which then owns commit and rollback.
                localTransaction = (1 == trx.begin());//看看事务是不是我开始的
                // getDeclaredMethod finds only methods declared on the runtime subclass itself
                // that take exactly one DataObject parameter. An inherited method raises
                // NoSuchMethodException, which is wrapped below.
                Method cxMethod = this.getClass().getDeclaredMethod(methodName, new Class[] {DataObject.class});
                PRBean out = (PRBean) cxMethod.invoke(this, new Object[] {in});
                if (localTransaction) {
                    trx.commitWithoutStart(); //到这里都OK则提交事务
                }
                return out; //再将返回值返回
            }
            catch (SecurityException e) {
                throw new AppException(e);
            }
            catch (NoSuchMethodException e) {
                throw new AppException(e);
            }
            catch (IllegalArgumentException e) {
                throw new AppException(e);
            }
            catch (IllegalAccessException e) {
                throw new AppException(e);
            }
            catch (InvocationTargetException e) {
                // The invoked method's own exception is unwrapped: BusinessException and
                // AppException pass through unchanged, and anything else is wrapped in
                // AppException.
                Throwable cause = e.getCause();
                if (cause instanceof BusinessException) {
                    throw (BusinessException) cause;
                }
                else if (cause instanceof AppException) {
                    throw (AppException) cause;
                }
                else {
                    throw new AppException(cause);
                }
            }
        }
        catch (Exception e) {
            // Exceptions rethrown by the inner catches land here, as does a failing commit, so
            // every failure after a local begin rolls back. A failed rollback replaces the
            // original exception with an AppException that carries only the rollback message.
            if (localTransaction) {
                try {
                    trx.rollbackWithoutStart(); //如果失败，则回滚全部
                }
                catch (AppException e1) {
                    throw new AppException("事务回滚出错！" + e1.getMessage());
                }
            }
            throw e;
        }
        finally {
            CallStackTracer.endNode();
        }
    }

    /**
     * 通用的事务型子方法执行方法(dataSource)
     */
    public DataObject doSTMMethod(String methodName, String user, String password,
                                  String dataSource,
                                  CurrentUser currentUser) throws Exception {
        CallStackTracer.startNode(this.getClass().getName(), methodName);
        this.setUser(currentUser);
        // Unlike the first overload, the transaction here always comes from the default source.
        // The dataSource argument is only forwarded to the invoked method.
        Transaction trx = TransactionManager.getTransaction(null);

        boolean localTransaction = false;
        try {
            try {
                localTransaction = (1 == trx.begin());//看看事务是不是我开始的
                // The target must be declared on the subclass with three String parameters, and it
                // receives user, password and dataSource in that order.
                Method cxMethod = this.getClass().getDeclaredMethod(methodName, new Class[] {String.class, String.class, String.class});
                DataObject out = (DataObject) cxMethod.invoke(this, new Object[] {user, password, dataSource});
                if (localTransaction) {
                    trx.commitWithoutStart(); //到这里都OK则提交事务
                }
                return out; //再将返回值返回
            }
            catch (SecurityException e) {
                throw new AppException(e);
            }
            catch (NoSuchMethodException e) {
                throw new AppException(e);
            }
            catch (IllegalArgumentException e) {
                throw new AppException(e);
            }
            catch (IllegalAccessException e) {
                throw new AppException(e);
            }
            catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof BusinessException) {
                    throw (BusinessException) cause;
                }
                else if (cause instanceof AppException) {
                    throw (AppException) cause;
                }
                else {
                    throw new AppException(cause);
                }
            }
        }
        catch (Exception e) {
            if (localTransaction) {
                try {
                    trx.rollbackWithoutStart(); //如果失败，则回滚全部
                }
                catch (AppException e1) {
                    throw new AppException("事务回滚出错！" + e1.getMessage());
                }
            }
            throw e;
        }
        finally {
            CallStackTracer.endNode();
        }
    }

    public boolean canNewProcess(String userName, String processKey, String activityKey) {
        return false;
    }

    public abstract DataObject getWSData(DataObject in) throws Exception;

    public String getPolabel(String name) {
        return "";
    }

    /**
     * Only "0" or "1" is accepted as workFlag; any other value, including null, throws
     * AppException.
     */
    public PRBean setReport(String workFlag, String reportInfo) throws AppException {
        if ("0".equals(workFlag) || "1".equals(workFlag)) {
            PRBean prBean = new PRBean();
            prBean.setWorkFlag(workFlag);
            prBean.setReportText(reportInfo);
            return prBean;
        }
        throw new AppException("PRBean对象的workFlag值只能为0或1。");
    }

    public abstract DataObject getProcessVarFromWS(DataObject in) throws Exception;


    /**
     * Both overloads always throw a BusinessException, and doSTMMethod passes that exception
     * through without wrapping it.
     */
    public void bizException(String detailMessage) throws BusinessException {
        throw new BusinessException(detailMessage);
    }

    public void bizException(int code, String detailMessage) throws BusinessException {
        throw new BusinessException(code, detailMessage);
    }

    public WSO() {
    }
}
