/*
 * Records listener failures so they can be inspected later: task failures go to
 * bpzone.ti_listener_exception, keyed by task id, and execution failures go to
 * bpzone.ei_listener_exception, keyed by execution id. Both methods follow the same path. They
 * reject blank ids or listener name with an AppException, turn the exception into stack-trace
 * text, try an UPDATE of the existing row, and INSERT only when nothing was updated. A repeated
 * failure for the same key overwrites the listener name, time and trace instead of adding a second
 * row.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 记录流程引擎执行<code>listener</code>时出错的错误日志。
 * <p>
 * 
 * 当流程任务点或执行实例的<code>listener</code>抛除异常时，日志记录到下面的表中：
 * <li><code>ti_listener_exception</code>--任务点<code>listener</code>异常表;
 * <li><code>ei_listener_exception</code>--执行实例<code>listener</code>异常表。
 * */
public class ListenerExceptionLog
{
	
	/**
	 * 记录任务<code>listener</code>异常日志。
	 * <p>
	 * 流程引擎执行任务<code>listener</code>时，如果出现异常，可调用这个方法，记录日志到<code>ti_listener_exception</code>表中。
	 * <p>
	 * 
	 * @param tid 任务id。
	 * @param eid 任务执行id。
	 * @param piid 流程实例id。
	 * @param listenerName <code>listener</code>的名称。一般就是<code>listener</code>的类名。
	 * @param e 任务<code>listener</code>中抛出的异常。
	 * @throws AppException
	 * */
	public void recordTiListenerExceptionLog(String tid,
		String eid, String piid, String listenerName, Exception e)throws AppException
	{
		// All four arguments must be non-null and non-empty; the empty string counts as missing,
		// and nothing is written when any check fails.
		if(tid==null || "".equals(tid))
			throw new AppException("在ListenerExceptionLog.recordTiListenerExceptionLog中记录异常信息时出错：tid为空。");
		if(eid==null || "".equals(eid))
			throw new AppException("在ListenerExceptionLog.recordTiListenerExceptionLog中记录异常信息时出错：eid为空。");
		if(piid==null || "".equals(piid))
			throw new AppException("在ListenerExceptionLog.recordTiListenerExceptionLog中记录异常信息时出错：piid为空。");
		if(listenerName==null || "".equals(listenerName))
			throw new AppException("在ListenerExceptionLog.recordTiListenerExceptionLog中记录异常信息时出错：listenername为空。");
		
		String exceptionClob = null;
		if (e == null)
		{
			// A null exception is not rejected; a fixed message is stored as the CLOB instead, so
			// the row is still written.
			exceptionClob = "在ListenerExceptionLog.recordTiListenerExceptionLog中记录异常信息时出错：传入的异常信息为空";
		}
		else
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// Only one level is unwrapped: when the exception has a cause, just the cause's trace
			// is stored. For example, a RuntimeException wrapping an AppException is logged as the
			// AppException's trace.
			Throwable rootCause = e.getCause();
			if (rootCause == null)
			{
				e.printStackTrace(pw);
			}
			else
			{
				rootCause.printStackTrace(pw);
			}
			exceptionClob = sw.toString();
		}
		
		StringBuffer sbInsert = new StringBuffer();
		Sql sqlInsert = new Sql();
		
		sbInsert.setLength(0);
		sbInsert.append("update bpzone.ti_listener_exception   ");
		sbInsert.append("set listenername=? , ");
		sbInsert.append("    exceptiontime=?,  ");
		sbInsert.append("    exceptionclob=?  ");
		sbInsert.append("where tid=? ");
		sqlInsert.setSql(sbInsert.toString());
		sqlInsert.setString(1, listenerName);
		sqlInsert.setDateTime(2, DateUtil.getDBTime());
		sqlInsert.setClob(3, exceptionClob);
		sqlInsert.setString(4, tid);
		// A count of 0 means no row exists yet for this tid. On the update path, eid and piid keep
		// the values from the first insert and are not refreshed.
		int count = sqlInsert.executeUpdate();
		if(count==0)
		{
			sbInsert.setLength(0);
			sbInsert.append("INSERT INTO bpzone.ti_listener_exception (tid, eid, piid, listenername, exceptiontext, exceptiontime, exceptionclob) ");
			// exceptiontext is always written as an empty string; the full trace goes only into
			// exceptionclob.
			sbInsert.append("VALUES (?, ?, ?, ?, '', ?, ?) ");
			sqlInsert.setSql(sbInsert.toString());
			sqlInsert.setString(1, tid);
			sqlInsert.setString(2, eid);
			sqlInsert.setString(3, piid);
			sqlInsert.setString(4, listenerName);
			sqlInsert.setDateTime(5, DateUtil.getDBTime());
			sqlInsert.setClob(6, exceptionClob);
			sqlInsert.executeUpdate();
		}
	}
	
	/**
	 * 记录执行实例<code>listener</code>异常日志。
	 * <p>
	 * 流程引擎执行执行实例<code>listener</code>时，如果出现异常，可调用这个方法，记录日志到<code>ei_listener_exception</code>表中。 <p>
	 * 
	 * @param eid 任务执行id。
	 * @param piid 流程实例id。
	 * @param listenerName <code>listener</code>的名称。一般就是<code>listener</code>的类名。
	 * @param e 任务<code>listener</code>中抛出的异常。
	 * @throws AppException
	 * */
	public void recordEiListenerExceptionLog(String eid, String piid,
		String listenerName, Exception e)throws AppException
	{
		// These are the same checks as in the task variant, without tid, because the row key here
		// is eid.
		if(eid==null || "".equals(eid))
			throw new AppException("在ListenerExceptionLog.recordEiListenerExceptionLog中记录异常信息时出错：eid为空。");
		if(piid==null || "".equals(piid))
			throw new AppException("在ListenerExceptionLog.recordEiListenerExceptionLog中记录异常信息时出错：piid为空。");
		if(listenerName==null || "".equals(listenerName))
			throw new AppException("在ListenerExceptionLog.recordEiListenerExceptionLog中记录异常信息时出错：listenername为空。");
		
		String exceptionClob = null;
		if (e == null)
		{
			exceptionClob = "在ListenerExceptionLog.recordEiListenerExceptionLog中记录异常信息时出错：传入的异常信息为空";
		}
		else
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// Same one-level unwrapping as in recordTiListenerExceptionLog.
			Throwable rootCause = e.getCause();
			if (rootCause == null)
			{
				e.printStackTrace(pw);
			}
			else
			{
				rootCause.printStackTrace(pw);
			}
			exceptionClob = sw.toString();
		}
		
		StringBuffer sbInsert = new StringBuffer();
		Sql sqlInsert = new Sql();
		
		sbInsert.setLength(0);
		sbInsert.append("update bpzone.ei_listener_exception  ");
		sbInsert.append("set listenername=?,  ");
		sbInsert.append("    exceptiontime=?,  ");
		sbInsert.append("    exceptionclob=?  ");
		sbInsert.append("where eid=? ");
		sqlInsert.setSql(sbInsert.toString());
		sqlInsert.setString(1, listenerName);
		sqlInsert.setDateTime(2, DateUtil.getDBTime());
		sqlInsert.setClob(3, exceptionClob);
		sqlInsert.setString(4, eid);
		// This is the same update-then-insert order as the task variant, keyed by eid; piid is
		// written only when the row is first inserted.
		int count = sqlInsert.executeUpdate();
		if(count==0)
		{
			sbInsert.setLength(0);
			sbInsert.append("INSERT INTO bpzone.ei_listener_exception (eid, piid, listenername, exceptiontext, exceptiontime, exceptionclob) ");
			sbInsert.append("VALUES (?, ?, ?, '', ?, ?) ");
			sqlInsert.setSql(sbInsert.toString());
			sqlInsert.setString(1, eid);
			sqlInsert.setString(2, piid);
			sqlInsert.setString(3, listenerName);
			sqlInsert.setDateTime(4, DateUtil.getDBTime());
			sqlInsert.setClob(5, exceptionClob);
			sqlInsert.executeUpdate();
		}
	}
}
