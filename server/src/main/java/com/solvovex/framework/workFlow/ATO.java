/*
 * Base class for batch tasks identified by a tid. doATMethod reads the task's work flag from
 * bpzone.ti_view and skips a task with no row or with flag 1. Otherwise it commits status 4 with a
 * waiting message, runs the subclass's autoExcuteMethod, and stores the returned PRBean's flag and
 * report in bpzone.ti_addition. Any exception rolls back and stores status 2 with an error text,
 * which is then committed. One shared sql field carries both the read and the updates, one
 * statement at a time.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.io.PrintWriter;
import java.io.StringWriter;

@SuppressWarnings("unchecked")
public abstract class ATO {
	
	public Sql sql = new Sql();
	
	/**
     * 创建一个新的BPO对象
     * @param <T>
     * @param clazz 需要被创建的BPO的Class
     * @return 创建的BPO对象
	 */
	protected <T extends BPO> T newBPO(Class<T> clazz){

        // Builds by the no-argument constructor; a failure prints the stack trace and returns
        // null, as in the other factories here.
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    	return null;	
		
	}
	
	/**
     * 创建一个新的ACO对象
     * @param <T>
     * @param clazz 需要被创建的ACO的Class
     * @return 创建的ACO对象
	 */
	protected <T extends ACO> T newACO(Class<T> clazz){

        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    	return null;	
		
	}
	
	/**
     * 创建一个新的BKO对象
     * @param <T>
     * @param clazz 需要被创建的BKO的Class
     * @return 创建的BKO对象
	 */
	protected <T extends BKO> T newBKO(Class<?> clazz){

        try {
            // Takes Class<?> and casts unchecked, so a class of the wrong type is not rejected
            // here; the mismatch shows up as a ClassCastException where the caller uses the
            // result.
            return (T) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    	return null;	
		
	}
	
	/**
     * 创建一个新的WSO对象
     * @param <T>
     * @param clazz 需要被创建的WSO的Class
     * @return 创建的WSO对象
	 */
	protected <T extends WSO> T newWSO(Class<?> clazz){

        try {
            // Same unchecked cast as newBKO.
            return (T) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    	return null;	
		
	}
	
	protected <T extends SACO> T newSACO(Class<T> clazz){

        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
	
	/**
	 * ATO结果反馈
	 * @param workFlag
	 * @param reportText
	 * @return
	 */
	public PRBean setReport(String workFlag, String reportText) throws AppException{
		
		// Only the strings 0 and 1 are accepted, e.g. 2 throws AppException; doATMethod writes 2
		// and 4 itself without going through this check.
		if("0".equals(workFlag)||"1".equals(workFlag)){
			
			PRBean bean = new PRBean();
			
			bean.setWorkFlag(workFlag);
			bean.setReportText(reportText);
			
			return bean;
		}
		else{
			throw new AppException("PRBean对象的workFlag值只能为0或1。");
			
			
		}
		
	}

    /**
	 * 批量交易执行
	 * @param tid
	 */
	public final void doATMethod(String tid, CurrentUser user)throws AppException{
		
		// A null or empty tid is refused before any database work.
		if(tid==null || "".equals(tid)){
			throw new AppException("执行doATMethod时出错：入参tid为空。");
		}
		Transaction transaction = TransactionManager.getTransaction();
		
        int outStatus = 0;

		try{
			
			//检查任务是否已经执行完成，执行完成则不再执行。
			StringBuffer sb = new StringBuffer();

			sb.setLength(0);

			sb.append("select t.atoworkflag from bpzone.ti_view t where t.tid=? ");

			sql.setSql(sb.toString());
			sql.setString(1, tid);
			DataStore ds = sql.executeQuery();
			// A tid with no row is skipped silently, as is one whose flag is already 1, so
			// rerunning a finished task does nothing.
			if(ds==null||ds.rowCount()==0){
				return;
			}
			String atoWorkFlag = ds.getString(0,"atoworkflag");
			if(atoWorkFlag!=null&&"1".equals(atoWorkFlag)){
				return;
			}
			
			// Status 4 is committed on its own before the task runs, so it stays stored even if
			// the later work is rolled back.
			outStatus = transaction.begin();
			updateATOExeStatus("4","任务正在执行，请耐心等待...",tid);
			transaction.commit();
			
			// A null PRBean makes the next line throw NullPointerException, which the catch below
			// records as status 2.
			PRBean prBean = autoExcuteMethod(tid, user);
			
			updateATOExeStatus(prBean.getWorkFlag(),prBean.getReportText(),tid);
			
			// The final close depends on the status begin returned earlier: 1 uses
			// commitWithoutStart, any other value commit.
			if(outStatus==1){
				
				transaction.commitWithoutStart();
				
			}
			else{
				
				transaction.commit();
				
			}
			
		}
		catch(Exception ex){
			
			ex.printStackTrace();
			// Rolls back the task's own changes; the status 4 row was already committed and stays
			// until the update below replaces it.
			transaction.rollback();

			String errMsg = "";
			// A BusinessException contributes only its message; any other error contributes the
			// full stack trace of its cause, or of itself when there is no cause.
			if(ex instanceof BusinessException){
				errMsg = ex.getMessage();
			}
			else{
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter);
				Throwable e = ex.getCause();
				if (e == null) {
					ex.printStackTrace(printWriter);
				} else {
					e.printStackTrace(printWriter);
				}
				errMsg = stringWriter.toString();				
			}
			// If this update throws, the AppException leaves doATMethod and the error status is
			// not stored.
			updateATOExeStatus("2", errMsg, tid);
			
			if(outStatus==1){
				
				transaction.commitWithoutStart();
				
			}
			else{
				
				transaction.commit();
				
			}
			
		}
		
	}
    
	/**
	 * 自动批量执行方法
	 * @throws AppException,BusinessException
	 */
	protected abstract PRBean autoExcuteMethod(String tid, CurrentUser user)throws AppException, BusinessException;

    /**
     * Reports over 1000 characters are cut to their first 990, e.g. 1500 become 990 while exactly
     * 1000 stay whole; a null report throws NullPointerException at length().
     */
    private int updateATOExeStatus(String atoworkflag , String atoreport , String tid) throws AppException{

        String str = atoreport;
        
        if(str.length()>1000){     
                	
        	str=str.substring(0,990);
                	
        }
        
        // Writes the flag, database time and report to bpzone.ti_addition, while the completion
        // check reads bpzone.ti_view; doATMethod ignores the returned row count.
        sql.setSql(" update bpzone.ti_addition set atoworkflag = ?, atoexetime = ? , atoreport = ? where tid = ? ");
        sql.setString(1,atoworkflag);
        sql.setDateTime(2,DateUtil.getDBTime());
        sql.setString(3,str);
        sql.setString(4,tid);
        
        return sql.executeUpdate();
    	
    }
	
}
