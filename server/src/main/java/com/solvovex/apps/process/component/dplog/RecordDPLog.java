/*
 * Keeps log rows in bpzone.pi_dp_list for DP task steps, keyed by eid and dptdid; a row counts as
 * open while endtime is null. listenerWhenTaskCreated opens a row after closing any other open row
 * of the same eid, recordDPFirstClaimInfo stamps the first claim on the open row,
 * listenerBeforeTaskComplete writes the user onto it, and listenerWhenProcessCompleted closes all
 * open rows of a process instance. Every method works through one shared Sql object, so statements
 * run strictly one after another.
 */
package com.solvovex.apps.process.component.dplog;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

/*
 ** DP日志记录类
 */

public class RecordDPLog
{
	/**
	 * Every method shares this object, and each statement replaces the previous SQL text and
	 * parameters, so parameters must be bound after each setSql and before each execute.
	 */
	private Sql sql = new Sql();

	/**
	 * 创建任务时登记DP日志信息
	 * 
	 * @param tid
	 * @param eid
	 * @param piid
	 * @param dptdid
	 *            ：DP类任务定义ID
	 * @param pdid
	 * @param userid
	 * @throws AppException
	 */
	public void listenerWhenTaskCreated(String tid, String eid, String piid, String dptdid, String pdid, String userid) throws AppException
	{
		// Every id except userid must be non-null and non-empty; the first missing one raises
		// AppException before any database work.
		if (tid == null || "".equals(tid))
			throw new AppException("创建任务记录DP执行日志时出错：tid不能为空。");

		if (eid == null || "".equals(eid))
			throw new AppException("创建任务记录DP执行日志时出错：eid不能为空。");

		if (piid == null || "".equals(piid))
			throw new AppException("创建任务记录DP执行日志时出错：piid不能为空。");

		if (dptdid == null || "".equals(dptdid))
			throw new AppException("创建任务记录DP执行日志时出错：dptdid不能为空。");

		if (pdid == null || "".equals(pdid))
			throw new AppException("创建任务记录DP执行日志时出错：pdid不能为空。");

		DataStore ds = null;

		// 如果已存在eid和dptdid相同且endtime为空的记录，则不用登记
		StringBuffer strb = new StringBuffer();
		strb.setLength(0);
		strb.append("select t.did ");
		strb.append("from bpzone.pi_dp_list t ");
		strb.append("WHERE t.eid=?  ");
		strb.append("      AND t.dptdid=? ");
		strb.append("      AND t.endtime IS NULL ");

		sql.setSql(strb.toString());

		int parCount = 1;
		sql.setString(parCount++, eid);
		sql.setString(parCount++, dptdid);

		ds = sql.executeQuery();
		// If an open row already exists for this eid and dptdid, the call returns without writing
		// anything, so repeating it for the same step creates no duplicate.
		if (ds != null && ds.rowCount() > 0)
		{
			return;
		}

		// 将该eid下endtime为空的记录结束
		strb.setLength(0);
		strb.append("UPDATE bpzone.pi_dp_list   ");
		strb.append("SET endtime=?  ");
		strb.append("WHERE eid=? ");
		strb.append("      and endtime is null ");

		sql.setSql(strb.toString());
		int pc = 1;
		// Every still-open row of this eid is closed with the current database time, so after the
		// insert only the new row is open. Example: with an open row (E, D1), creating a task for
		// (E, D2) first closes (E, D1) and then inserts (E, D2).
		sql.setDateTime(pc++, DateUtil.getDBTime());
		sql.setString(pc++, eid);

		// 更新
		sql.executeUpdate();

		// 记录DP执行日志信息
		strb.setLength(0);
		strb.append("INSERT INTO bpzone.pi_dp_list  ");
		strb.append("(did, eid, piid, pdid, dptdid, userid, begintime, endtime)  ");
		strb.append("VALUES ");
		// The task id becomes the row key did, userid starts empty and endtime NULL, which makes
		// this the open row the other methods match on.
		strb.append("(?, ?, ?, ?, ?, '', ?, NULL ) ");

		sql.setSql(strb.toString());

		int parCount2 = 1;
		sql.setString(parCount2++, tid);
		sql.setString(parCount2++, eid);
		sql.setString(parCount2++, piid);
		sql.setString(parCount2++, pdid);
		sql.setString(parCount2++, dptdid);
		sql.setDateTime(parCount2++, DateUtil.getDBTime());

		sql.executeUpdate();
	}

	/**
	 * 结束任务前登记DP日志信息
	 * 
	 * @param tid
	 * @param eid
	 * @param dptdid
	 *            ：DP类任务定义ID
	 * @param userid
	 * @throws AppException
	 */
	public void listenerBeforeTaskComplete(String tid, String eid, String dptdid, String userid) throws AppException
	{
		if (tid == null || "".equals(tid))
			throw new AppException("结束任务记录DP执行日志时出错：tid不能为空。");

		if (eid == null || "".equals(eid))
			throw new AppException("结束任务记录DP执行日志时出错：eid不能为空。");

		if (dptdid == null || "".equals(dptdid))
			throw new AppException("结束任务记录DP执行日志时出错：dptdid不能为空。");

		StringBuffer strb = new StringBuffer();
		// Without a userid nothing is written; otherwise only the open row for this eid and dptdid
		// receives the user, and tid is only validated.
		if (userid != null && !"".equals(userid))
		{
			// userid不为空，更新用户
			strb.setLength(0);
			strb.append("UPDATE bpzone.pi_dp_list   ");
			strb.append("SET userid=? ");
			strb.append("WHERE eid=? ");
			strb.append("      AND dptdid=? ");
			strb.append("      AND endtime IS NULL ");

			sql.setSql(strb.toString());

			int parCount2 = 1;
			sql.setString(parCount2++, userid);
			sql.setString(parCount2++, eid);
			sql.setString(parCount2++, dptdid);

			sql.executeUpdate();
		}
	}

	/**
	 * 结束流程时登记DP日志信息
	 * 
	 * @param piid
	 * @throws AppException
	 */
	public void listenerWhenProcessCompleted(String piid) throws AppException
	{
		if (piid == null || "".equals(piid))
			throw new AppException("结束流程记录DP执行日志时出错：piid不能为空。");

		Transaction tx = TransactionManager.getTransaction();
		int iTransState = tx.begin();

		// 先将流程实例下的登记记录结束
		// 更新数据库
		StringBuffer strb = new StringBuffer();
		strb.setLength(0);
		// One statement closes every open row of the process instance, whatever its eid or dptdid.
		strb.append("UPDATE bpzone.pi_dp_list  ");
		strb.append("SET endtime=?  ");
		strb.append("WHERE piid=? ");
		strb.append("      and endtime is null ");

		// 更新
		sql.setSql(strb.toString());

		int parCount4 = 1;
		sql.setDateTime(parCount4++, DateUtil.getDBTime());
		sql.setString(parCount4++, piid);

		sql.executeUpdate();
		// commitWithoutStart is called only when begin returned 1; for any other value this method
		// does not commit.
		if (iTransState == 1)
			tx.commitWithoutStart();
	}

	/**
	 * 记录岗位首次签领信息
	 * 
	 * @param tid
	 *            任务ID
	 * @param userid
	 *            当前操作人
	 * @throws AppException
	 */
	public void recordDPFirstClaimInfo(String tid, String userid) throws AppException
	{
		// Both arguments are required; a task with no match or a step without an open, unclaimed
		// row returns quietly instead of throwing.
		if (tid == null || "".equals(tid))
			throw new AppException("记录岗位首次签领信息时报错：入参tid为空。");
		if (userid == null || "".equals(userid))
			throw new AppException("记录岗位首次签领信息时报错：入参userid为空。");

		StringBuffer strb = new StringBuffer();
		DataStore ds = new DataStore();

		strb.setLength(0);
		strb.append("select a.eid, d.dptdid   ");
		strb.append("from bpzone.ti_addition a, ");
		strb.append("     bpzone.task_point d ");
		strb.append("where a.tpid=d.tpid  ");
		strb.append("      and a.tid=? ");

		sql.setSql(strb.toString());
		int parCount0 = 1;
		sql.setString(parCount0++, tid);
		ds = sql.executeQuery();
		// If the task has no ti_addition and task_point match, the method stops here; if several
		// rows match, only the first row's eid and dptdid are used.
		if (ds == null || ds.rowCount() == 0)
			return;

		String eid = ds.getString(0, "eid");
		String dptdid = ds.getString(0, "dptdid");

		strb.setLength(0);
		strb.append("select 1   ");
		strb.append("from bpzone.pi_dp_list a    ");
		strb.append("where a.eid=?  ");
		strb.append("      and a.dptdid=?  ");
		strb.append("      and a.endtime is null  ");
		strb.append("      and a.first_claim_time is null ");

		sql.setSql(strb.toString());
		int parCount1 = 1;
		sql.setString(parCount1++, eid);
		sql.setString(parCount1++, dptdid);
		ds = sql.executeQuery();
		// The method continues only when the open row for this step has no first claim yet, so a
		// later claim never overwrites the first claimant.
		if (ds == null || ds.rowCount() == 0)
			return;

		// 更新首次签领信息
		strb.setLength(0);
		strb.append("update bpzone.pi_dp_list   ");
		strb.append("set first_claim_time=?, ");
		strb.append("    first_claim_userid=?  ");
		strb.append("where eid=?  ");
		strb.append("      and dptdid=? ");
		strb.append("      and endtime is null  ");
		// The update repeats the check's conditions, so first_claim_time and first_claim_userid
		// are filled only where they are still null.
		strb.append("      and first_claim_time is null  ");

		sql.setSql(strb.toString());

		int parCount = 1;
		sql.setDateTime(parCount++, DateUtil.getDBTime());
		sql.setString(parCount++, userid);
		sql.setString(parCount++, eid);
		sql.setString(parCount++, dptdid);

		sql.executeUpdate();
	}
}
