/*
 * Runs the configured watchdog for one task and moves the task on when the watchdog reports a path
 * key. executeWatchdog reads the task's ti_addition row and the watchdog settings from TDBean,
 * then calls the watchdog, either in-process by reflection or through a local service, via
 * invokeTPWatchdogClass. It returns code "1" when the row is absent, "2" when the path key is
 * blank and the task is rescheduled, and "3" when the task is claimed and submitted. Any exception
 * inside the main block rolls back, is recorded by logException in a committed transaction, and is
 * rethrown.
 */
package com.solvovex.apps.process.component.tpwatchdog;

import com.solvovex.apps.process.bean.MSGBean;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.component.submitUT.SubmitUTBPO;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * tp定时任务执行器<br>
 * @detail The TPWatchdogExecutor is a component for executing the tp watchdog. <br>
 * The watchdog method receives a DataObject with tid, eid and piid and returns a DataObject
 * containing the key "pathkey".<br>
 * The pathkey must be defined in BPFactory.<br>
 * In TDFactory, user need to set TPWatchdogClass, TPWatchdogMethod, TPWatchdogAppid and TPWatchdogPathkey.<br>
 */
public class TPWatchdogExecutor{
    /**
     * Code returned when the watchdog gave a blank pathkey and the task was marked for another
     * run.
     */
    public static String TPWATCHDOG_CODE_DDZXJG="2";
    /**
     * Code returned when no ti_addition row exists for the tid.
     */
    public static String TPWATCHDOG_CODE_RWBCL="1";
    /**
     * Code returned after the task was submitted with the returned pathkey.
     */
    public static String TPWATCHDOG_CODE_ZXCG="3";
    
    /**
     * 
     * @param tid
     * @return @MSGBean , msg_code:TPWATCHDOG_CODE_DDZXJG, msg_text:"任务号为[xxx]的任务等待执行结果", msg_detail:具体描述
     *                    msg_code:TPWATCHDOG_CODE_RWBCL, msg_text:"任务号为[xxx]的任务已经被处理", 
     *                    msg_code:TPWATCHDOG_CODE_ZXCG, msg_text:"任务号为[xxx]的任务执行完成", msg_detail:具体描述
     * @throws Exception 
     */
    public MSGBean executeWatchdog(String tid) throws Exception{
        // Every exit path closes this transaction with the same tranFlag test, choosing
        // commitWithoutStart when begin() returned 1 and commit otherwise. A change to how the
        // transaction is begun must be mirrored in all four places.
        Transaction tran =TransactionManager.getTransaction();
        int tranFlag=tran.begin();
        
        // One buffer and one Sql object are reused for every statement, so each use clears the
        // buffer with setLength(0) and calls setSql again.
        StringBuffer sb=new StringBuffer();
        Sql sql=new Sql();
        
        WorkflowAPI workflowAPI = WorkflowAPI.getDefaultWorkflowAPI();
        
        String tpid;
        String tpWatchdogClass;
		String tpWatchdogMethod;
		String piid;
		String eid;
		String pathkey;
		DataObject rtnInfo;
		
        try {
            // Null and "" are both rejected; the AppException lands in the catch below, which logs
            // it against this tid.
            if(tid==null || tid.equals("")){
                throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错：入参tid为空。");
            }
            
            //查询当前任务的附加信息
            sb.setLength(0);
            sb.append("select t.tid, t.eid, t.piid, t.tpid   ");
            sb.append("from bpzone.ti_addition t  ");
            sb.append("where t.tid=? ");
            sql.setSql(sb.toString());
            sql.setString(1, tid);
            DataStore ds_task=sql.executeQuery();
            // A missing row is not treated as an error: the transaction is closed and code "1" is
            // returned without calling the watchdog.
            if(ds_task==null || ds_task.rowCount()==0){
            	//说明任务已经被处理完成，直接返回即可
            	MSGBean msgBean=new MSGBean();
                msgBean.setCode(TPWATCHDOG_CODE_RWBCL);
                msgBean.setMsg_text("任务号为["+tid+"]的任务已经被处理。");
                if(tranFlag==1){                       
                    tran.commitWithoutStart();
                }else{
                    tran.commit();
                }
                return msgBean;
            }
            
            // Only row 0 of the result is read.
            tpid=ds_task.getString(0, "tpid");
            TDBean tdBean=TDBean.createTDBean(tpid);
            tpWatchdogClass=tdBean.getTpWatchdogClass();
            tpWatchdogMethod=tdBean.getTpWatchdogMethod();
            String tpWatchdogADID=tdBean.getTpWatchdogAppid();
            List tpWatchdogPathkeys=tdBean.getTpWatchdogPathkey();
            
            // All four watchdog settings must be non-blank, and the path key list must be
            // non-empty; each check throws before any watchdog call.
            if(tpWatchdogClass==null || tpWatchdogClass.equals("")){
                throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错：任务["+tpid+"]上配置的TPWatchdogClass为空。");
            }
            if(tpWatchdogMethod==null || tpWatchdogMethod.equals("")){
                throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错：任务["+tpid+"]上配置的TPWatchdogMethod为空。");
            }
            if(tpWatchdogADID==null || tpWatchdogADID.equals("")){
                throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错：任务["+tpid+"]上配置的TPWatchdogAppid为空。");
            }
            if(tpWatchdogPathkeys==null || tpWatchdogPathkeys.size()==0){
                throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错：任务["+tpid+"]上配置的TPWatchdogPathkey为空。");
            }
            
            // eid and piid come from the same ti_addition row and are passed with tid to the
            // watchdog as its input.
            piid=ds_task.getString(0, "piid");
            eid=ds_task.getString(0, "eid");
            //调用方法
            rtnInfo=invokeTPWatchdogClass(tid, eid, piid, tpWatchdogClass, tpWatchdogMethod, tpWatchdogADID);
            // A null result and a result without the "pathkey" key are both failures, but a key
            // that is present with a null or "" value means the watchdog is still waiting.
            if(rtnInfo==null){
                throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错：调用方法["+tpWatchdogClass+"."+tpWatchdogMethod+"]的返回值为空。");
            }
            
            if(!rtnInfo.containsKey("pathkey")){
                throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错：调用方法["+tpWatchdogClass+"."+tpWatchdogMethod+"]的返回值不合法，返回值中没有关键字pathkey。");
            }else{
            	pathkey=rtnInfo.getString("pathkey");
            	if(pathkey==null||pathkey.equals("")){
            		//说明业务过程还没执行结束，需要继续执行，将错误日志表中的记录删除掉，在附加表中记录下次的执行时间
            		tran.rollback();
            		
            		//删除tp执行错误日志表中的记录
            		sb.setLength(0);
            		// The rollback just above discards any uncommitted work in this transaction
            		// before these bookkeeping writes. Clearing the error log row means a task
            		// that failed earlier and now reports "still waiting" no longer shows the old
            		// error.
            		sb.append("delete from bpzone.ti_tpwatchdog_error_log t where t.tid=? ");
            		sql.setSql(sb.toString());
            		sql.setString(1, tid);
            		sql.executeUpdate();
            		
            		//下次的执行时间直接设为当前的数据库时间
            		sb.setLength(0);
            		sb.append("update bpzone.ti_addition    ");
            		// Flag '1' marks a waiting task, as opposed to the '2' that logException
            		// writes on failure.
            		sb.append("set tpwatchdog_workflag='1', tpwatchdog_worktime=? ");
            		sb.append("where tid=? ");
            		sql.setSql(sb.toString());
            		sql.setDateTime(1, DateUtil.getDBTime());
            		sql.setString(2, tid);
            		sql.executeUpdate();
            		if(tranFlag==1){                       
                        tran.commitWithoutStart();
                    }else{
                        tran.commit();
                    }
            		
            		MSGBean msgBean=new MSGBean();
                    msgBean.setCode(TPWATCHDOG_CODE_DDZXJG);
                    msgBean.setMsg_text("任务号为["+tid+"]的任务等待执行结果。");
                    msgBean.setMsg_detail("任务号为["+tid+"]的任务调用方法["+tpWatchdogClass+"."+tpWatchdogMethod+"]的返回值为："
                                            +rtnInfo.toJSON()+"，返回结果中pathkey为空，需要继续等待执行结果。");
                    return msgBean;
            	}
            }
            
            // The pathkey must equal one of the configured values. For example, a returned
            // "approve" with configured ["approve","reject"] passes, while "Approve" fails here
            // and is logged as an error.
            if(!tpWatchdogPathkeys.contains(pathkey)){
                throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错：调用方法["+tpWatchdogClass+"."+tpWatchdogMethod
                		+"]的返回值中的pathkey未在BPFactory中定义，返回值为："
                		+ rtnInfo.toJSON() + "，BPFactory中定义的值为："
                		+ tpWatchdogPathkeys.toString() + "。");
            }
            
            //强行认领任务
            workflowAPI.forceClaimTask(tid, "anonymous");
            //提交任务
            SubmitUTBPO submitUTBPO = new SubmitUTBPO();
            // Before submission the task is force-claimed for "anonymous". The submit call
            // receives tid and pathkey under a synthetic CurrentUser, and both steps come before
            // the commit, so their work is rolled back if either throws.
            DataObject info4SubmitUT = new DataObject();
            info4SubmitUT.put("tid", tid);
            info4SubmitUT.put("pathkey", pathkey);
            CurrentUser currentUser = new CurrentUser();
            currentUser.setUserid("Anonymous");
            currentUser.setUsername("TPWathdog执行");
            submitUTBPO.doMethod(GlobalNames.DEFAULT_BIZ, "submitUTWhenTPWathdogDone", info4SubmitUT, currentUser);
            
            if(tranFlag==1){                       
                tran.commitWithoutStart();
            }else{
                tran.commit();
            }
        } catch (Exception e) {
            // Rolling back first undoes the partial work. The commit after logException then
            // persists only the error flag and the error log row, and the original exception is
            // rethrown to the caller.
            tran.rollback();
            logException(tid, e);
            if(tranFlag==1){                       
                tran.commitWithoutStart();
            }else{
                tran.commit();
            }
            throw e;
        }
        
        // 触发接口
        ProcessUtil.doAT(piid);
        
        // ProcessUtil.doAT runs after the commit and outside the try, so a failure there reaches
        // the caller without being logged and without undoing the submitted task.
        MSGBean msgBean=new MSGBean();
        msgBean.setCode(TPWATCHDOG_CODE_ZXCG);
        msgBean.setMsg_text("任务号为["+tid+"]的任务执行完成。");
        msgBean.setMsg_detail("任务号为["+tid+"]的任务调用方法["+tpWatchdogClass+"."+tpWatchdogMethod+"]的返回值为："
                                +rtnInfo.toJSON()+"，当前任务被提交，流程流转。");
        return msgBean;
    }

    /**
     * 调用方法
     * @param tid
     * @param eid
     * @param piid
     * @param tpWatchdogClass
     * @param tpWatchdogMethod
     * @param tpWatchdogADID
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    private DataObject invokeTPWatchdogClass(String tid, String eid, String piid, String tpWatchdogClass, 
    		String tpWatchdogMethod, String tpWatchdogADID) throws AppException, BusinessException{
		DataObject outPara;
		Class clazz;

		// The watchdog receives only tid, eid and piid; the remote branch adds the class and
		// method names.
		DataObject inPara = new DataObject();
		inPara.put("tid", tid);
		inPara.put("eid", eid);
		inPara.put("piid", piid);
		// Only BusinessNames.APPID and "SEFSupportApp" are run by reflection in this JVM; every
		// other app id is called through a local service. The caller has already ensured
		// tpWatchdogADID is non-blank.
		if(tpWatchdogADID.equals(BusinessNames.APPID) || tpWatchdogADID.equals("SEFSupportApp")){
			try {
				clazz=Class.forName(tpWatchdogClass);
				// getDeclaredMethod finds only a method declared on that class itself, not an
				// inherited one, and it must take exactly one DataObject parameter.
				Method method=clazz.getDeclaredMethod(tpWatchdogMethod, new Class[]{DataObject.class});
				// A new instance is created on every call, so the class needs a no-argument
				// constructor that Class.newInstance can reach. The cast to DataObject is
				// unchecked, so a method returning another type fails with ClassCastException,
				// which propagates as is.
				Object obj=clazz.newInstance();
				outPara=(DataObject)method.invoke(obj, new Object[]{inPara});
			} catch (SecurityException e) {
				throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错："+e);
			} catch (IllegalArgumentException e) {
				throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错："+e);
			} catch (ClassNotFoundException e) {
				throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错："+e);
			} catch (NoSuchMethodException e) {
				throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错："+e);
			} catch (IllegalAccessException e) {
				throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错："+e);
			} catch (InvocationTargetException e) {
				// The watchdog's own exception is unwrapped: BusinessException and AppException
				// are rethrown unchanged so their messages reach the error log, and any other
				// cause is wrapped in a new AppException.
				Throwable t=e.getCause();
				if(t instanceof BusinessException){
					throw (BusinessException)t;
				}else if(t instanceof AppException){
					throw (AppException)t;
				}else{
					throw new AppException(t);
				}
			} catch (InstantiationException e) {
				throw new AppException("调用TPWatchdogExecutor.executeWatchdog出错："+e);
			}
		}else{
			// The target class and method travel as data, so the remote service chooses what to
			// run.
			inPara.put("wsoFullName", tpWatchdogClass);
			inPara.put("wsoMethodName", tpWatchdogMethod);
			// The service name is the app id plus "_AFSService", e.g. "ABC" becomes
			// "ABC_AFSService", and its "doWatchdog" operation is called.
			outPara=LocalServiceClient.invokeService(tpWatchdogADID+"_AFSService", "doWatchdog", inPara);
		}
		return outPara;
	}
    
    /**
     * 记录异常日志
     * @param tid
     * @param e
     * @throws AppException 
     */
    private void logException(String tid, Exception e) throws AppException{
        StringBuffer sb=new StringBuffer();
        Sql sql=new Sql();
        
        String err_txt="";
        // A null exception still produces a log entry, with a fixed message in place of a stack
        // trace.
        if(e==null){
            err_txt="在PWatchdogExecutor.executeWatchdog中记录异常信息时出错：传入的异常信息为空";
        }else{
            StringWriter sw=new StringWriter();
            PrintWriter pw=new PrintWriter(sw);
            // When a cause exists, only the cause's stack trace is stored, which drops the wrapper
            // from the stored trace.
            Throwable ts=e.getCause();
            if(ts==null){
                e.printStackTrace(pw);
            }else{
                ts.printStackTrace(pw);
            }
            err_txt=sw.toString();
        }
        
        //更新TI_ADDITION表中的相关字段
        sb.setLength(0);
        // Flag '2' marks a failed run, with the time of the failure.
        sb.append("update bpzone.ti_addition t   ");
        sb.append("set tpwatchdog_workflag='2', tpwatchdog_worktime=? ");
        sb.append("where tid=? ");
        sql.setSql(sb.toString());
        sql.setDateTime(1, DateUtil.getDBTime());
        sql.setString(2, tid);
        sql.executeUpdate();
        
        //更新或插入TI_TPWATCHDOG_ERROR_LOG表中的记录
        sb.setLength(0);
        // Update first and insert only when no row matched, so there is at most one log row per
        // tid from this method; each new failure overwrites the previous text and time.
        sb.append("update bpzone.ti_tpwatchdog_error_log   ");
        sb.append("set tpwathcdog_error_txt=?, tpwathcdog_error_time=?  ");
        sb.append("where tid=? ");
        sql.setSql(sb.toString());
        sql.setClob(1, err_txt);
        sql.setDateTime(2, DateUtil.getDBTime());
        sql.setString(3, tid);
        int updCnt=sql.executeUpdate();
        if(updCnt==0){
            sb.setLength(0);
            sb.append("insert into bpzone.ti_tpwatchdog_error_log (tid, tpwathcdog_error_txt, tpwathcdog_error_time)  ");
            sb.append("                                    values (? ,  ?,         ?) ");
            sql.setSql(sb.toString());
            sql.setString(1, tid);
            sql.setClob(2, err_txt);
            sql.setDateTime(3, DateUtil.getDBTime());
            sql.executeUpdate();
        }
    }
}
