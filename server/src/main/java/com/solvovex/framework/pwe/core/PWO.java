/*
 * Base class for a planned work task: a subclass implements execute(pwiid) and builds its result
 * with setReport. The pwiid, starttime and interval must be set before the check methods run.
 * isWorkCanceled and isPWIEEXceed query the pwe tables for this instance, and isIntervalEEXceed
 * compares database time with starttime. saveLog and saveException collect messages in this
 * object, and getLog returns them together.
 */
package com.solvovex.framework.pwe.core;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.util.Date;

public abstract class PWO
{
	/**
	 * Created on the first saveLog call. Each row holds one message under column "loginfo" and is
	 * put at index rowCount, so messages keep their call order.
	 */
	private DataStore logds;
	/**
	 * Same layout as logds, filled by saveException. It is kept separate so getLog can return
	 * normal and exception messages under different keys.
	 */
	private DataStore exceptionlogds;
	/**
	 * Only isIntervalEEXceed reads starttime and interval. Interval is in minutes, and both must
	 * be set before that call, since a null starttime cannot be read.
	 */
	private Date	starttime;
	private int		interval;
	/**
	 * Bound into the queries of isWorkCanceled and isPWIEEXceed, so setPwiid must run before
	 * either of them.
	 */
	private String	pwiid;

	/**
	 * 设置pwiid，内部方法
	 * @param pwiid
	 */
	public void setPwiid(String pwiid)
	{
		this.pwiid = pwiid;
	}

	public void setStarttime(Date starttime)
	{
		this.starttime = starttime;
	}

	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	/**
	 * 判断计划事项是否被停用或处于暂停时间段。
	 * 查不到计划事项定义、可用标志availableflag为空或为'0'时返回true；
	 * 可用标志不为'0'时，如果定义了暂停时间段（暂停时长最多按3天计），
	 * 则判断当前数据库时间是否处于该暂停时间段内，如果是则返回true，否则返回false
	 * @return
	 * @throws AppException
	 */
	public boolean isWorkCanceled() throws AppException
	{
		// Starts empty, so a failed query (caught below and only printed) leaves rowCount at 0 and
		// the method reports the work as canceled.
		DataStore	retds	=	new	DataStore();
		Sql			sql		=	new	Sql();

		StringBuffer	buf	=	new	StringBuffer();
		try
		{			
			// Joins the instance to its definition, so a pwiid with no matching instance or
			// definition yields no row and counts as canceled.
			sql.setSql(buf.append(" select a.availableflag,a.pausebegintime,a.pauseendtime ").
			append(" from pwe.planed_work_define a,                        ").              
			append("      pwe.planed_work_instance b                       ").              
			append(" where a.pwdid = b.pwdid                               ").              
			append("   and b.pwiid = ?                                     ").toString());   

			sql.setString(1, pwiid);
			retds	=	sql.executeQuery();
		}
		catch (AppException e)
		{
			e.printStackTrace();
		}

		if(retds.rowCount() != 0)
		{
			String availableFlag	=	"";
			Date	pauseBeginTime	=	null;
			Date	pauseEndTime	=	null;
			try
			{
				// If reading fails, availableFlag stays "" and counts as canceled. pauseEndTime
				// has its own catch, so a failure there only leaves the end null, which turns the
				// pause check off.
				availableFlag	=	retds.getString(0,"availableflag");
				pauseBeginTime	=	retds.getDate(0,"pausebegintime");
				try
				{
					pauseEndTime	=	retds.getDate(0,"pauseendtime");
				}
				catch(AppException e){}							
			}
			catch(AppException e){}
			
			if( (availableFlag != null) && ( !(availableFlag.equals("")) ) )
			{
				if(availableFlag.equals("0"))
				{
					//'0'  当前工作任务已撤销!
					return true;
				}
				else
				{
					// A pause counts only when both bounds are present and begin is not after end;
					// otherwise an enabled work is reported as active.
					if( (pauseBeginTime != null) && (pauseEndTime != null) )
					{
						if(!pauseBeginTime.after(pauseEndTime))
						{
							// The pause is capped at three days from its begin. For example, begin
							// day 1 08:00 and end day 5 08:00 give an effective end of day 4
							// 08:00.
							if(pauseEndTime.after(DateUtil.addDay(pauseBeginTime,3)))
							{
								pauseEndTime	=	DateUtil.addDay(pauseBeginTime,3);
							}
							// Uses database time, not the JVM clock. Both bounds are inclusive, so
							// with the capped window above, a now of day 3 returns true and day 4
							// 08:01 returns false.
							Date	nowTime	=	DateUtil.getDBTime();
							if(nowTime.before(pauseBeginTime))
							{
								return	false;
							}
							else if(nowTime.after(pauseEndTime))
							{
								return	false;
							}
							else
							{
								return	true;
							}
						}
						else
						{
							return	false;
						}
					}
					else
					{
						return	false;
					}
				}
			}
			else
			{
				return	true;
			}
		}
		else
			return true;
	}

	/**
	 * 执行具体的计划事项任务类需要调用setReport的方法，以反馈本次任务的执行情况。
	 * objectDoneNumber代表本次执行完毕的对象数，existsObjectToDual用来指示是否还存在有待处理的对象
	 * @param objectDoneNumber
	 * @param existsObjectToDual
	 * @return
	 * @throws AppException 
	 */
	public PlanedWorkReport setReport(int objectDoneNumber, boolean existsObjectToDual) throws AppException
	{
		if (existsObjectToDual == false && true == existsObjectToDual)
			throw new AppException("PlanedWorkReport对象的objectDoneNumber值只能为true或false。");
		// A new report is built on each call, and nothing is stored on this object.
		PlanedWorkReport report = new PlanedWorkReport();
		report.setObjectDoneNumber(objectDoneNumber);
		report.setExistsObjectToDual(existsObjectToDual);

		return report;
	}

	/**
	 * 执行具体的计划事项任务类需要调用该方法，以记录常规日志的执行情况。
	 * @param info
	 */
	public void saveLog(String info) throws WorkException, AppException
	{
		// Null is rejected with WorkException before the store is created. Each accepted message
		// becomes the new last row.
		if (info == null)
			throw new WorkException("调用saveLog入参为null,请检查");
		if (logds == null)
			logds = new DataStore();
		logds.put(logds.rowCount(), "loginfo", info);
	}

	/**
	 * 执行具体的计划事项任务类需要调用该方法，以记录异常日志的执行情况。
	 * @param info
	 */
	public void saveException(String info) throws WorkException, AppException
	{
		if (info == null)
			throw new WorkException("调用saveException入参为null,请检查");
		if (exceptionlogds == null)
			exceptionlogds = new DataStore();
		exceptionlogds.put(exceptionlogds.rowCount(), "loginfo", info);
	}

	/**
	 * 获取任务执行过程中的所有日志信息
	 * @return
	 */
	public DataObject getLog() throws AppException
	{
		// A key is added only when its store has rows, so a task that logged nothing gets an empty
		// DataObject, and callers must test whether "log" or "exception" is present.
		DataObject dobj = new DataObject();
		if (logds != null && logds.rowCount() != 0)
			dobj.put("log", logds);
		if (exceptionlogds != null && exceptionlogds.rowCount() != 0)
			dobj.put("exception", exceptionlogds);
		return dobj;
	}

	/**
	 * 根据pwiid以及当前时间判断该计划事项是否处于时间段触发的时间段内。
	 * 如果“当前时刻”处于“计划事项触发定义表”(planed_Work_Trigger)的时间段START_CLOCK：START_MINUTE～END_CLOCK：END_MINUTE之间，则isPWIEEXceed	返回true，否则返回false。
	 * @return
	 * @throws WorkException
	 * @throws AppException 
	 */
	public boolean isPWIEEXceed() throws WorkException, AppException
	{
		Sql sql=new Sql();
		
		StringBuffer buf=new StringBuffer();

		// There are two SQL dialects chosen by DatabaseSessionUtil.getDBType(). Type 0 reads the
		// clock with sysdate, type 1 with current_timestamp, and the conditions are otherwise the
		// same.
		if ( DatabaseSessionUtil.getDBType() == 0) {
			buf.setLength(0);

			buf.append(" select 1 ");

			buf.append("   from pwe.planed_work_trigger a, pwe.planed_work_instance b                                                      ");

			// Compares the hour and then the minute, with the start inclusive and the end
			// exclusive. For a trigger from 08:30 to 17:00, 08:30 matches and 17:00 does not. Both
			// halves must hold, so a window whose start is later than its end, such as 22:00 to
			// 02:00, matches no time.
			buf.append("  where (to_number(to_char(sysdate,'hh24'), '99')>a.startclock                                                           ");

			buf.append("        or  to_number(to_char(sysdate,'hh24'), '99')=a.startclock and to_number(to_char(sysdate,'mi'), '99')>=a.startminute)   ");

			buf.append("        and                                                                                                        ");

			buf.append("        (to_number(to_char(sysdate,'hh24'), '99')<a.endclock                                                             ");

			buf.append("        or  to_number(to_char(sysdate,'hh24'), '99')=a.endclock and to_number(to_char(sysdate,'mi'), '99')<a.endminute)        ");

			buf.append("    and a.pwdid = b.pwdid                                                                                          ");

			buf.append("    and b.pwiid = ?                                                                                                ");

		} else if ( DatabaseSessionUtil.getDBType() == 1) {
			buf.setLength(0);

			buf.append(" select 1 ");

			buf.append("   from pwe.planed_work_trigger a, pwe.planed_work_instance b                                                      ");

			buf.append("  where (to_number(to_char(current_timestamp,'hh24'), '99')>a.startclock                                                           ");

			buf.append("        or  to_number(to_char(current_timestamp,'hh24'), '99')=a.startclock and to_number(to_char(current_timestamp,'mi'), '99')>=a.startminute)   ");

			buf.append("        and                                                                                                        ");

			buf.append("        (to_number(to_char(current_timestamp,'hh24'), '99')<a.endclock                                                             ");

			buf.append("        or  to_number(to_char(current_timestamp,'hh24'), '99')=a.endclock and to_number(to_char(current_timestamp,'mi'), '99')<a.endminute)        ");

			buf.append("    and a.pwdid = b.pwdid                                                                                          ");

			buf.append("    and b.pwiid = ?                                                                                                ");
		}

		sql.setSql(buf.toString());

		sql.setString(1,pwiid);

		DataStore ds=sql.executeQuery();

		// Any trigger row of the instance's definition is enough, so with several triggers, being
		// inside any one window returns true.
		if(ds==null||ds.rowCount()==0)
			return false;
		else
			return true;

	}

	/**
	 * 根据当前时间判断该计划事项是否达到间隔触发的结束时刻。
	 * 如果“当前时刻与startTime的间隔时长”达到interval分钟，则isIntervalEEXceed返回true，否则返回false。
	 * @return
	 * @throws WorkException 
	 */
	public boolean isIntervalEEXceed() throws WorkException, AppException
	{
		// The difference is in milliseconds and is compared with interval minutes converted to
		// milliseconds. With interval 5 the limit is 300000, so 4 min 59 s (299000) returns false
		// and exactly 5 min returns true.
		int minute=(int)(DateUtil.getDBTime().getTime()-starttime.getTime());
		if(minute>=this.interval*60*1000)
			return true;
		else
			return false;
	}

	/**
	 * 任务执行入口，子类必须实现该方法
	 * @return
	 */
	public abstract PlanedWorkReport execute(String pwiid) throws Exception;
}
