/*
 * Stores a thread's monitor record and its traced SQL statements in sep.m_monitor_thread_info and
 * sep.m_monitor_sql_info, and deletes those records by thread uuid, by client IP or all at once.
 * saveThreadAndSqlInfo first calls deleteThreadSQLTrace for the id in ActiveThread.localThreadId.
 * It then inserts one thread row and one SQL row per trace entry, so saving the same id again
 * replaces the rows instead of duplicating them. Every statement runs through the inherited sql
 * object, whose text and parameters are set anew before each execute.
 */
package com.solvovex.framework.systemmonitor;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Date;

public class SystemSaveThreadBPO extends BPO
{
	public void saveThreadAndSqlInfo(DataObject dop) throws AppException,
			BusinessException, SQLException, IOException
	{
		// The bean arrives in dop under tb. A null bean is reported through bizException before
		// anything is deleted.
		ThreadBean tb = (ThreadBean) dop.getObject("tb");
		if (tb == null)
		{
			bizException("记录线程信息时，传入的线程bean为空！");
		}
		String status = tb.getThreadstate();

		// Rows are keyed by the id from ActiveThread.localThreadId, not by any id in the bean.
		// Deleting that id's old rows first keeps a re-save from leaving two copies.
		String threadid = ActiveThread.localThreadId.get();
		DataObject dop1 = new DataObject();
		dop1.put("uuid", threadid);
		deleteThreadSQLTrace(dop1);

		StringBuffer ab = new StringBuffer();
		ab.setLength(0);
		ab.append(" insert into sep.m_monitor_thread_info ");
		ab.append("                  (uuid, threadlabel, clientip, clientname, starttime, ");
		ab.append("                   endtime, sqlnumber, threadstate) ");
		ab.append("           values ( ?, ?, ?, ?, ?, ?, ?, ? ) ");

		sql.setSql(ab.toString());
		sql.setString(1, ActiveThread.localThreadId.get());
		sql.setString(2, tb.getThreadLabel());
		sql.setString(3, tb.getUserIP());
		sql.setString(4, tb.getUserName());
		// getStartTime and getThreadClosedTime become Date values through Date's milliseconds
		// constructor.
		sql.setDateTime(5, new Date(tb.getStartTime()));
		sql.setDateTime(6, new Date(tb.getThreadClosedTime()));
		sql.setInt(7, tb.getSqlNumber());
		sql.setString(8, status);
		sql.executeUpdate();

		DataStore ds = tb.getSqlTrace();
		int nrow = ds.rowCount();
		for (int i = 0; i < nrow; i++)
		{
			
			// getBytes() uses the platform default charset, so the stored bytes depend on the
			// server's encoding.
			byte[] b = ds.getString(i, "sqlstring").getBytes();
			int sqlno=ds.getInt(i, "sqlno");
			
			// 类型0：先插入empty_blob()，再通过blob定位器写入sql语句
			if (DatabaseSessionUtil.getDBType() == 0) {
				ab.setLength(0);
				ab.append(" insert into sep.m_monitor_sql_info "); 
				ab.append("                    ( uuid, sqlno, sqlstate, sqlpara, ");
				ab.append("                      sqlbegintime, sqlendtime, sqlnrows, sqlstring ) ");
				ab.append("             values ( ?, ?, ? , ?,  ");
				ab.append("                      ?, ?, ?, empty_blob() ) ");
				
				sql.setSql(ab.toString());
				sql.setString(1, ActiveThread.localThreadId.get());
				sql.setInt(2, sqlno);
				sql.setString(3, String.valueOf(ds.getInt(i, "sqlstate")));
				sql.setString(4, ds.getString(i, "sqlpara"));
                sql.setDateTime(5, ds.getDate(i, "sqlbegintime"));
                sql.setDateTime(6, ds.getDate(i, "sqlendtime"));
                sql.setInt(7, ds.getInt(i, "sqlnrows"));
				
			}else if (DatabaseSessionUtil.getDBType() == 1){
				// Type 1 binds the statement bytes directly as parameter 8, with no locator step.
				ab.setLength(0);
				ab.append(" insert into sep.m_monitor_sql_info "); 
				ab.append("                    ( uuid, sqlno, sqlstate, sqlpara, ");
				ab.append("                      sqlbegintime, sqlendtime, sqlnrows, sqlstring ) ");
				ab.append("             values ( ?, ?, ? , ?,  ");
				ab.append("                      ?, ?, ?, ? ) ");
				
				sql.setSql(ab.toString());
				sql.setString(1, ActiveThread.localThreadId.get());
				sql.setInt(2, sqlno);
				sql.setString(3, String.valueOf(ds.getInt(i, "sqlstate")));
				sql.setString(4, ds.getString(i, "sqlpara"));
                sql.setDateTime(5, ds.getDate(i, "sqlbegintime"));
                sql.setDateTime(6, ds.getDate(i, "sqlendtime"));
                sql.setInt(7, ds.getInt(i, "sqlnrows"));
                sql.setBlob(8, b);
			}
			sql.executeUpdate();

			// The row is read back by uuid and sqlno for both types. Only type 0 adds for update,
			// which locks the row whose blob is written next.
			ab.setLength(0);
			ab.append("  select a.sqlstring ");
			ab.append("    from sep.m_monitor_sql_info a ");
			ab.append("   where a.uuid = ? ");
			ab.append("     and a.sqlno = ? ");
			if (DatabaseSessionUtil.getDBType() == 0)
			{
				ab.append("     for update ");
			}

			sql.setSql(ab.toString());
			sql.setString(1, threadid);
			sql.setInt(2, sqlno);
			DataStore dsx = sql.executeQuery();

			// An empty statement skips the write and leaves the empty blob in place. Otherwise,
			// with type 0, the select must have returned a row, because row 0 is read.
			if (b.length > 0 && DatabaseSessionUtil.getDBType() == 0)
			{
				Blob locator = (Blob) dsx.getRow(0).get("sqlstring");
				OutputStream myout = locator.setBinaryStream(1L);
				myout.write(b);
				myout.close();
			}
		}

	}

	public void deleteThreadSQLTrace(DataObject dop) throws BusinessException,
			AppException
	{
		String uuid = dop.getString("uuid");

		if (uuid == null || uuid.trim().isEmpty())
		{
			bizException("传入的参数uuid为空！");
		}

		StringBuffer ab = new StringBuffer();
		ab.setLength(0);
		// SQL rows are deleted before the thread row for the same uuid.
		ab.append(" delete from sep.m_monitor_sql_info a where a.uuid = ? ");

		sql.setSql(ab.toString());
		sql.setString(1, uuid);
		sql.executeUpdate();

		ab.setLength(0);
		ab.append(" delete from sep.m_monitor_thread_info a where a.uuid = ? ");

		sql.setSql(ab.toString());
		sql.setString(1, uuid);
		sql.executeUpdate();
	}

	public void deleteAllThreadSQlTraceByClient(DataObject dop)	throws BusinessException, AppException
	{
		String ip = dop.getString("ip");

		if (ip == null || ip.trim().isEmpty())
		{
			bizException("传入的参数ip为空！");
		}

		StringBuffer ab = new StringBuffer();
		ab.setLength(0);
		// This must run before the thread_info delete, because the subquery finds the uuids
		// through thread_info rows carrying this clientip.
		ab.append(" delete from   sep.m_monitor_sql_info a where a.uuid in ( select uuid from sep.m_monitor_thread_info where clientip = ? )     ");

		sql.setSql(ab.toString());
		sql.setString(1, ip);
		sql.executeUpdate();

		ab.setLength(0);
		ab.append(" delete from sep.m_monitor_thread_info a where a.clientip = ? ");

		sql.setSql(ab.toString());
		sql.setString(1, ip);
		sql.executeUpdate();
	}

	/**
	 * Empties both tables, and dop is not read.
	 */
	public void deleteAllThreadSQLTrace(DataObject dop) throws BusinessException,
			AppException
	{
		
		StringBuffer ab = new StringBuffer();
		ab.setLength(0);
		ab.append(" delete from sep.m_monitor_sql_info ");

		sql.setSql(ab.toString());
		sql.executeUpdate();

		ab.setLength(0);
		ab.append(" delete from sep.m_monitor_thread_info ");

		sql.setSql(ab.toString());
		sql.executeUpdate();
	}

}
