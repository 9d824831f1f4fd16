/*
 * Runs one planned-work instance on its own thread as a loop of batches and records its progress
 * in the pwe tables. run looks up the work class and its parameters, and skips the run if the
 * definition is disabled or inside its pause window. Otherwise it writes a start log, then for
 * each batch it rechecks the pause window, creates the PWO class, calls execute, stores the
 * business and exception logs it returns and records the batch end. The loop stops when the report
 * says nothing is left, on a pause, or on a failure, and each of these paths writes an end log
 * with its own status. The transaction tm is shared between run's steps and its outer catch, and
 * done with monitor signals the end to the thread waiting on it.
 */
package com.solvovex.framework.pwe.core;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DBUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class DoWork implements Runnable
{
	private WorkBean workBean = null;
    private Object monitor = null;
    boolean done = false; // set under the monitor when the run ends; LockPWI waits for it
    /**
     * Shared with the outer catch: it stays null if the failure comes before the start-log
     * transaction is obtained, and that decides whether the catch reuses it or gets a new one.
     */
    Transaction tm;
	/**
	 * Status codes written to the status columns of planed_work_log and planed_work_run_info.
	 */
	private final static String WORK_RUNNING 		= "0"; // 正在运行
	private final static String WORK_PAUSED 		= "1"; // 暂停
	private final static String WORK_FAIL 			= "2"; // 上次运行失败
	private final static String WORK_SUCCESS 		= "3"; // 上次运行成功
	private final static String WORK_NOTEND 		= "4"; // 上次任务没有正常结束

    public DoWork(WorkBean workBean,Object monitor)
	{
        this.workBean = workBean;
		this.monitor = monitor;
    }

    public void run()
    {
		try
		{
			String pwdid=workBean.getPwdid();
			String pwiid=workBean.getPwiid();
			//取得计划实例有效标志，工作类名称，输入参数
			DataStore ds = getPwInfo(pwdid,pwiid);
			// Zero rows means the definition or the instance is missing, or the instance does not
			// belong to this definition.
			if(ds.rowCount() == 0)
			{
				throw new WorkException("数据库中不存在计划任务"+pwdid+"或者计划任务实例" + pwiid);
			}
			String availableFlag 	= ds.getString(0,"availableflag");
			String workClassName	= ds.getString(0,"executeworkclass");
			String paras			= ds.getRow(0).getString("paras","");
			Object obj = null;
			// Only the exact value "0" stops the run; null, empty or any other flag lets it go on.
			if(availableFlag!=null && !availableFlag.equals("") && availableFlag.equals("0"))
			{
				return; // 暂停标志说明这个任务即使到了启动时间也不能执行了
			}
			//先判断任务是否处于暂停状态，如果发现暂停，立刻返回，本次启动失败。
			boolean isPause = isPaused(pwdid,null,null,0);
			if(isPause)
			{
				return;
			}
			else
			{//任务处于非暂停状态，那么就启动任务。
				String runLogId = "";
				tm =TransactionManager.getTransaction();
				tm.begin();
				// The start log is written and committed before any batch, so a later failure
				// still leaves a run record with this runLogId.
				runLogId =saveStartLog(pwiid); //记录任务开始日志信息
				tm.commit();
				int segmentNum = 0;
				boolean existsObjectToDeal = true; // 是否还存在需要处理的对象
				int doneNumber = 0; // 完成的工作个数
				// Each pass is one batch, and the loop goes on while the PWO report says objects
				// remain. Example: batches reporting 50, 50 and 20 done, with the last one saying
				// none remain, end with doneNumber 120 and segmentNum 3 in the success log.
				while(existsObjectToDeal)
				{
					segmentNum++;
					//segmentNum 是工作到目前为止所在的第几个批次
					//判断本批次前任务是否处于暂停状态
					isPause = isPaused(pwdid,pwiid,runLogId,segmentNum);
					if(isPause)
					{//如果发现暂停，那么任务立刻停止
						savePauseStatus(segmentNum,pwiid);
						saveEndLog(0,segmentNum,WORK_PAUSED,pwiid,runLogId);
						tm.commitWithoutStart();
						//更新pwe.planed_work_run_info
						//更新 任务运行信息：任务暂停状态、暂停批次信息等
						return;
					}
					else
					{
						// Resets run_info for this batch and clears the previous batch's end time.
						saveSegmentStartLog(segmentNum,pwiid);
						//更新pwe.planed_work_run_info
						//更新 批次运行信息: 批次开始时间、批次号、状态
						tm.commit();
						try
						{
							try
							{
								// A new instance of the work class is created for every batch, so
								// nothing held in its fields carries over from one batch to the
								// next.
								obj = Class.forName(workClassName).newInstance();
							}
							catch (ClassNotFoundException e)
							{
								throw new Exception( "初始化本任务的类"+workClassName+"失败，原因："+e.getMessage() );
							}
							if(obj instanceof PWO)
							{
								PWO pwo = (PWO)obj;
								pwo.setPwiid(pwiid);
								pwo.setStarttime(DateUtil.getDBTime());
								pwo.setInterval(workBean.getInterval());
								PlanedWorkReport pwr = new PlanedWorkReport();
								try
								{
									pwr = pwo.execute(paras);
								}
								catch(Exception e)
								{
									throw new Exception("执行计划任务类"+workClassName+"内部出错，信息："+ e.getMessage());
								}
								// Commits what execute did before the logs are written; the logs
								// and the batch end are committed separately below.
								tm.commit();//事物A
								int segmentDoneNum = pwr.getObjectDoneNumber();
								existsObjectToDeal = pwr.getExistsObjectToDual();
								doneNumber = doneNumber+segmentDoneNum;
								//记录日志到输业务日志和异常日志中去
								DataObject dobj = pwo.getLog();
								if (dobj != null)
								{
									if (dobj.containsKey("log"))
									{
										DataStore logStore = dobj.getDataStore("log");
										addlog(logStore, pwiid, runLogId);
									}
									if (dobj.containsKey("exception"))
									{
										DataStore exceptionStore = dobj.getDataStore("exception");
										addException(exceptionStore, pwiid, runLogId);
									}
								}
								//在记录一个批次结束的日志
								saveSegmentEndLog(segmentDoneNum,pwiid);
								//更新pwe.planed_work_run_info
								//更新 批次运行信息:结束时间、操作对象个数、状态等
								tm.commit();//事物B

								if(existsObjectToDeal == false)
								{//最后一批结束，保存工作停止日志，跳出循环
									saveEndLog(doneNumber,segmentNum,WORK_SUCCESS,pwiid,runLogId);
									//更新pwe.planed_work_log
									//更新 任务运行信息：结束时间、状态值（成功WORK_SUCCESS）、对象处理个数等。
									tm.commitWithoutStart();
									break; // 跳出
								}
							}
							else
							{
								// Thrown inside the inner try, so it is handled as a failed batch
								// like any execute error.
								throw new WorkException("任务类没有继承自PWO超类，不能执行");
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							// Rolls back the failing batch's uncommitted work, then records the
							// run as failed; the done count passed is 0, and the failure branch of
							// saveEndLog does not write it anyway.
							tm.rollback();
							saveEndLog(0,segmentNum,WORK_FAIL,pwiid,runLogId);
							//更新pwe.planed_work_run_info
							//更新 任务运行信息：结束时间、状态值(WORK_FAIL)、批次等。
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							// The cause's stack trace is stored when there is one, otherwise the
							// exception's own.
							Throwable cause = e.getCause();
							if(cause == null)
							{
								e.printStackTrace(pw);
							}
							else
							{
								cause.printStackTrace(pw);
							}
							saveExceptionLog(pwiid,runLogId,segmentNum, sw.toString());
							tm.commitWithoutStart();
							//保存任务工作过程中的业务异常日志，保存工作停止日志。
							return;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Reached when the failure comes outside the batch try, for example in getPwInfo, the
			// first pause check or the start log.
			e.printStackTrace();
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        Throwable cause = e.getCause();
	        if(cause == null)
	        {
	        	e.printStackTrace(pw);
	        }
	        else
	        {
	        	cause.printStackTrace(pw);
	        }
			String errorStr = sw.toString();
			try
			{
				if (tm != null)
				{
					tm.rollback();
					// A new sequence value is used as run_log_id and segment 0 is recorded,
					// because the run's own log id is not in scope here and may never have been
					// created.
					String logId = getLogId();//生成新的logid的日志
					saveExceptionLog(workBean.getPwiid(), logId, 0, errorStr);
					tm.commitWithoutStart();
				}
				else
				{
					// No transaction was obtained yet, so one is obtained and begun only for the
					// exception log.
					tm = TransactionManager.getTransaction();
					tm.begin();
					String logId = getLogId();//生成新的logid的日志
					saveExceptionLog(workBean.getPwiid(), logId, 0, errorStr);
					tm.commitWithoutStart();
				}
			}
			catch (Exception e1)
			{//对外不抛出任何异常
				//达到这里是：保存异常信息到表时候就报出异常了，极度严重的。
			}
		}
		finally
		{
			// Must run on every path, because LockPWI waits for done on this monitor while holding
			// its row lock open.
			synchronized(monitor)
			{
				done = true;
				monitor.notifyAll();
			}
		}
    }

    /**
     * Sequence values come back as strings and are later parsed with Integer.parseInt, so a
     * non-numeric value makes those log writes fail.
     */
    private String getLogId() throws Exception
    {
        return DBUtil.getSequence("pwe.seq_logid");
    }

    /**
     * Marks run_info as paused at the given batch; the caller then writes the paused end log.
     */
    private void savePauseStatus(int segmentNum,String pwiid) throws Exception{
    	Sql sql = new Sql();
    	try{
    		sql.setSql(" update pwe.planed_work_run_info set status = ? ,segmentnum = ? where pwiid = ? ");
    		sql.setString(1,WORK_PAUSED);
    		sql.setInt(2,segmentNum);
    		sql.setString(3,pwiid);
    		sql.executeUpdate();
    	}catch (Exception e) {
    		throw new Exception("更新记录为暂停状态出错，原因："+e.getMessage());
		}
    }

    /**
     * Returns true only when the current database time lies within the definition's pause window,
     * both ends included. A missing definition, a missing begin or end, or a begin after the end
     * all count as not paused.
     */
    private boolean isPaused(String pwdid,String pwiid,String runLogId,int segmentNum) throws Exception
    {
    	StringBuffer sb = new StringBuffer();
		Sql sql = new Sql();
		try
		{
			//先判断定义表中记录的暂停信息
			sb.setLength(0);
			sb.append(" select a.pausebegintime,a.pauseendtime ")
			  .append(" from pwe.planed_work_define a         ")
			  .append(" where  a.pwdid = ?                     ");
			sql.setSql(sb.toString());
			sql.setString(1,pwdid);
			DataStore ds = sql.executeQuery(); 
			if(ds.rowCount() == 0)
			{
				return false; //定义表中没有记录，本次启动正常执行
			}
			else
			{
				Date pauseBegin = ds.getDate(0,"pausebegintime");
				Date pauseEnd 	= ds.getDate(0,"pauseendtime");
				if(pauseBegin == null || pauseEnd == null)
				{
					return false; // 暂停时间未设置完整，不暂停
				}
				if(pauseBegin.after(pauseEnd))
				{
					// 暂停时间设置错误，忽略这条任务
					if(runLogId != null)
					{
						saveExceptionLog(pwiid,runLogId,segmentNum,"暂停时间设置错误");
					}
					return false;
				}
				// Example: a window from day 1 08:00 to day 6 08:00 is cut to day 4 08:00, three
				// days after its begin.
				if(pauseEnd.after(DateUtil.addDay(pauseBegin,3)))
				{//暂停结束时间不能超过暂停开始后的3天。
					pauseEnd = DateUtil.addDay(pauseBegin,3);
				}
				Date currentTime = DateUtil.getDBTime();
				if(currentTime.before(pauseBegin))
				{// 未达到暂停时间，那么返回isPause = false;
					return false;
				}
				if(currentTime.after(pauseEnd))
				{// 暂停时间已经过去了，那么返回isPause = false;
					return false;
				}
				return true;
			}
		}
		catch (Exception e)
		{
			  throw new Exception("判断任务是否暂停出错，原因："+e.getMessage());
		}
    }
    /**
     * Returns the new run log id. First it marks as not ended the earlier log row of this instance
     * that run_info still points to and that has no end time, so an interrupted previous run stays
     * visible.
     */
    private String saveStartLog(String pwiid) throws Exception
    {
        String runLogId = getLogId();
        Sql sql = new Sql();
        StringBuffer sb = new StringBuffer();
        try
		{
			
			// The same update written in two SQL dialects, chosen by the database type code: a
			// correlated exists subquery for 0 and an update-from join for 1.
			if (DatabaseSessionUtil.getDBType() == 0)
	        {
				sb.append(" update pwe.planed_work_log a                ");
	    		sb.append("    set a.status = ?                         ");
	    		sb.append("  where exists (select 1                     ");
	    		sb.append("           from pwe.planed_work_run_info b   ");
	    		sb.append("          where a.pwiid = b.pwiid            ");
	    		sb.append("            and a.run_log_id = b.run_log_id) ");
	    		sb.append("    and a.pwiid = ?                          ");
	    		sb.append("    and a.endtime is null                     ");
			} 
			else if (DatabaseSessionUtil.getDBType() == 1)
			{
				sb.append(" update pwe.planed_work_log as a              ");
				sb.append("    set status = ?                         \t");
				sb.append(" from pwe.planed_work_run_info as b   \t\t");
				sb.append("    where a.pwiid = b.pwiid            \t\t");
				sb.append("          and a.run_log_id = b.run_log_id \t");
				sb.append("          and a.pwiid = ?                     ");
				sb.append("          and a.endtime is null               ");
			}
        	sql.setSql(sb.toString());
    		sql.setString(1,WORK_NOTEND);
			sql.setString(2,pwiid);
    		sql.executeUpdate();
			
			// 开始执行计划任务，清空表
			sql.setSql(" delete from pwe.planed_work_run_info where pwiid =  ?  ");
			sql.setString(1,pwiid);
			sql.executeUpdate();
			sql.setSql(" insert into pwe.planed_work_run_info(pwiid,run_log_id,serveraddr,serverport) values ( ? , ? ,?,? ) ");
			sql.setString(1,pwiid);
			sql.setInt(2,Integer.parseInt(runLogId));
			// 记录本次运行服务器IP和端口
			sql.setString(3,ServerAddr.serverAddr);
			sql.setInt(4,ServerAddr.serverPort);	
			sql.executeUpdate();
            
        	sql.setSql(" insert into pwe.planed_work_log(pwiid,run_log_id,starttime,serveraddr,serverport,status) values ( ? , ? , ?, ?, ? ,? ) ");
        	sql.setString(1,pwiid);
        	sql.setInt(2,Integer.parseInt(runLogId));
        	sql.setDateTime(3,DateUtil.getDBTime());
			// 记录本次运行服务器IP和端口
			sql.setString(4,ServerAddr.serverAddr);
			sql.setInt(5,ServerAddr.serverPort);
        	sql.setString(6,WORK_RUNNING);
        	sql.executeUpdate();
        }
		catch (Exception e)
		{
        	throw new Exception("任务开始记录log出错，原因："+e.getMessage());
        }
        return runLogId;
    }

    /**
     * Entries longer than 2000 characters are cut to their first 1600. Only AppException is
     * rewrapped; other failures propagate unchanged.
     */
    private void saveExceptionLog(String pwiid,String runLogId,int segmentNum,String exceptionInfo) throws Exception{
    	if(exceptionInfo.length() > 2000)
    	{ //异常信息过长时截断
    		exceptionInfo = exceptionInfo.substring(0,1600);
    	}
    	try{
    		Sql sql = new Sql();
    		sql.setSql(" insert into pwe.planed_work_exception_log(pwiid,run_log_id,segmentnum,exceptioninfo,starttime) values (?,?,?,?,?) ");
    		sql.setString(1,pwiid);
    		sql.setInt(2,Integer.parseInt(runLogId));
    		sql.setInt(3,segmentNum);
    		sql.setString(4,exceptionInfo);
    		sql.setDateTime(5,DateUtil.getDBTime());
    		sql.executeUpdate();
    	}catch(AppException e){
    		throw new AppException("记录异常信息出错,原因："+e.getMessage());
    	}
    }

    private void saveSegmentStartLog(int segmentNum,String pwiid) throws Exception{
    	Sql sql = new Sql();
    	try{
    		// Concatenating null gives the text null, so the statement sets endtime to SQL NULL.
    		sql.setSql(" update pwe.planed_work_run_info set starttime = ? ,segmentnum = ? ,status = ?,endtime = " + null + " where pwiid = ? ");
    		sql.setDateTime(1,DateUtil.getDBTime());
    		sql.setInt(2,segmentNum);
    		sql.setString(3,WORK_RUNNING);
    		sql.setString(4,pwiid);
    		sql.executeUpdate();
    	}catch (Exception e) {
    		throw new Exception("记录segment开始日志出错,原因："+e.getMessage());
		}
    }

    /**
     * Marks run_info as succeeded for the batch even when more batches follow; the next segment
     * start sets it back to running.
     */
    private void saveSegmentEndLog(int dualObjectNum,String pwiid) throws Exception
    {
		try
		{
	    	Sql sql = new Sql();
	    	sql.setSql(" update pwe.planed_work_run_info set endtime = ? ,dualobjectnum = ? , status = ? where pwiid = ? ");
	    	sql.setDateTime(1,DateUtil.getDBTime());
	    	sql.setInt(2,dualObjectNum);
	    	sql.setString(3,WORK_SUCCESS);
	    	sql.setString(4,pwiid);
			sql.executeUpdate();
        }
		catch (Exception e)
		{
        	throw new Exception("记录segment结束日志出错,原因："+e.getMessage());
        }
    }

    /**
     * The failure branch also sets run_info to failed and leaves dualobjectnum in the log
     * untouched. The other branch, used for success and pause, writes the done count.
     */
    private void saveEndLog(int dualObjectNum,int segmentNum,String status,String pwiid,String runLogId) throws Exception
    {
        StringBuffer sb = new StringBuffer();
        Sql sql = new Sql();
        try
		{
        	if(status.equals(WORK_FAIL))
			{
				sql.setSql(" update pwe.planed_work_run_info set status = '" + WORK_FAIL + "' where pwiid = ? ");
				sql.setString(1,pwiid);
				sql.executeUpdate();

				sb.setLength(0);
            	sb.append(" update pwe.planed_work_log ")
            	  .append(" set endtime = ?, ")
            	  .append("     segmentnum = ?, ")
            	  .append("     status = ?  ")
            	  .append(" where pwiid = ?  ")
            	  .append("   and run_log_id = ? ");
				sql.setSql(sb.toString());
            	sql.setDateTime(1,DateUtil.getDBTime());
            	sql.setInt(2,segmentNum);
            	sql.setString(3,status);
            	sql.setString(4,pwiid);
            	sql.setInt(5,Integer.parseInt(runLogId));
            	sql.executeUpdate();
			}
			else
			{
				sb.setLength(0);
            	sb.append(" update pwe.planed_work_log ")
            	  .append(" set endtime = ?, ")
            	  .append("     dualobjectnum = ?, ")
            	  .append("     segmentnum = ?, ")
            	  .append("     status = ? ")
            	  .append(" where pwiid = ? ")
            	  .append("   and run_log_id = ? ");
				sql.setSql(sb.toString());
            	sql.setDateTime(1,DateUtil.getDBTime());
            	sql.setInt(2,dualObjectNum);
            	sql.setInt(3,segmentNum);
            	sql.setString(4,status);
            	sql.setString(5,pwiid);
            	sql.setInt(6,Integer.parseInt(runLogId));
            	sql.executeUpdate();
			}
        }
		catch (Exception e)
		{
			e.printStackTrace();
        	throw new Exception("记录任务结束日志出错,原因："+e.getMessage());
        }
    }


    /**
     * Joins definition and instance on pwdid, so a row comes back only when both exist and match.
     * Any query error is rewrapped with its message.
     */
    private DataStore getPwInfo(String pwdid,String pwiid) throws Exception
    {
        DataStore ds = new DataStore();
        try
		{
            StringBuffer sb = new StringBuffer();
            Sql sql = new Sql();
            sql.setSql(sb.append(" select a.executeworkclass,a.availableflag,b.paras ")
                  		 .append(" from pwe.planed_work_define a,                    ")
                  		 .append("      pwe.planed_work_instance b                   ")
                  		 .append(" where a.pwdid = b.pwdid                           ")
                  		 .append("   and a.pwdid = ?                                 ")
                  		 .append("   and b.pwiid = ?                                 ").toString());
            sql.setString(1,pwdid);
            sql.setString(2,pwiid);
            ds = sql.executeQuery();
        }
		catch (Exception e)
		{
        	throw new Exception("获取任务执行信息出错，原因："+e.getMessage());
        }
        return ds;
    }


    /**
     * Writes one business log row per entry, each with its own logid from the sequence. An entry
     * over 1000 characters keeps its first 600, and an empty store writes nothing.
     */
    private void addlog(DataStore logStore,String pwiid,String runLogId) throws Exception
    {
		Sql sql = new Sql();
		String logInfo="";
        try
		{
            if(logStore.rowCount()!=0)
            {
            	for(int i=0;i<logStore.rowCount();i++)
				{
					logInfo = logStore.getString(i,"loginfo");
					if(logInfo.length() > 1000)
					{ //业务日志过长时截断
						logInfo = logInfo.substring(0,600);
					}
                	sql.setSql(" insert into pwe.planed_work_business_log (run_log_id,pwiid,logtime,loginfo,logid) values(?,?,?,?,?) ");
                	sql.setInt(1,Integer.parseInt(runLogId));
                	sql.setString(2,pwiid);
                	sql.setDateTime(3,DateUtil.getDBTime());
                	sql.setString(4,logInfo);
                	sql.setString(5,getLogId());
                	sql.executeUpdate();
                }
            }
        }
		catch (Exception e)
		{
        	throw new Exception("记录业务日志出错，原因："+e.getMessage());
        }
    }


    /**
     * Same pattern as addlog for business exceptions, except that an entry over 2000 characters is
     * cut to its first 1100.
     */
    private void addException(DataStore exceptionStore,String pwiid,String runLogId) throws Exception
    {
        String logInfo = "";
	    Sql sql = new Sql();
        try
		{
            if(exceptionStore.rowCount() != 0)
            {
                for(int i=0; i<exceptionStore.rowCount(); i++)
				{
					logInfo = exceptionStore.getString(i,"loginfo");
					if(logInfo.length() > 2000)
					{ //业务异常日志过长时截断
						logInfo = logInfo.substring(0,1100);
					}
                	sql.setSql(" insert into pwe.BUSINESS_EXCEPTION_LOG (run_log_id,pwiid,logtime,exceptioninfo,logid) values(?,?,?,?,?) ");
                	sql.setInt(1,Integer.parseInt(runLogId));
                	sql.setString(2,pwiid);
                	sql.setDateTime(3,DateUtil.getDBTime());
                	sql.setString(4,logInfo);
                	sql.setString(5,getLogId());
                	sql.executeUpdate();
				}
            }
        }
		catch (Exception e)
		{
        	throw new Exception("记录业务异常日志出错，原因："+e.getMessage());
        }
    }

}
