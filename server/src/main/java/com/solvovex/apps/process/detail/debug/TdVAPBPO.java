/*
 * Runs read-only lookups on the bpzone tables for one task point, taking tpid from params and
 * binding it as the only parameter of every query. Each method builds its SQL text, sets it on the
 * inherited sql helper, binds parameter 1, runs executeQuery and puts the result into a new
 * DataObject under a fixed key such as vds, vds2, vds3, fjsx or imageStream. fwUserTask and
 * fwReceiveTask run two queries in turn through the same helper and buffer, so each query's text
 * and binding are set just before its own executeQuery.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;
import com.lowagie.text.DocumentException;

import java.sql.SQLException;

/**
 * Read-only queries for the debug pages about one task point, keyed by tpid.
 */
public class TdVAPBPO extends BPO {
	// 得到任务节点信息和taskbtn
	public DataObject fwUserTask(DataObject params) throws AppException {
		StringBuffer sb = new StringBuffer();
		String tpid = params.getString("tpid");
		DataObject result = new DataObject();

		sb.setLength(0);
		// Each CASE maps '0'/'1' to display text. Any other value, including null, gives null.
		sb.append("  select tp.task_appid, tp.task_operation, tp.tdlabel,tp.tdid,tp.adid,"
				+ " (case when tp.is_todo_drive='0' then '否' when tp.is_todo_drive='1' then '是' end )  is_todo_drive,"
				+ " tp.todoabstractmodel, tp.atofullname,tp.tpwatchdogappid,"
				+ "tp.tpwatchdogclass,tp.tpwatchdog_priority,tp.tpwatchdogmethod,tp.utpclosejs,tp.utpclosejsp, "
				+ " (case when tp.excceed_end='0' then '否' when tp.excceed_end='1' then '支持' end ) excceed_end,"
				+ "(case when tp.close_btn_visible='0' then '否' when tp.close_btn_visible='1' then '是' end ) close_btn_visible");

		sb.append("   from bpzone.task_point tp ");
		sb.append(" where tp.tpid = ? ");

		sql.setSql(sb.toString());
		sql.setString(1, tpid);
		result.put("vds2", sql.executeQuery());

		// The buffer is reset so the button query does not append to the task query.
		sb.setLength(0);
		// Rows are ordered by btn_order so buttons list in their configured order.
		sb.append(
				"  select tp.btn_name, tp.btn_label, tp.bp_method, tp.check_presubmit,"
						+ " ( case when tp.is_tosubmit='0' then ' ' when tp.is_tosubmit='1' then '√' end ) is_tosubmit,"
						+ "( case when tp.is_closewindow='0' then ' ' when tp.is_closewindow='1' then '√' end ) is_closewindow,"
						+ "( case when tp.isvisible='0' then ' ' when tp.isvisible='1' then '√' end ) isvisible, tp.btn_order,"
						+ "tp.iconname ,tp.desktopadjustjsp , tp.desktopadjustjs")
				.append("   from bpzone.task_btn tp").append(" where tpid = ?").append(" order by btn_order");

		// In the button query each CASE gives a single space for '0' and √ for '1', so the page
		// marks only set flags; any other value, including null, gives null.
		sql.setSql(sb.toString());
		sql.setString(1, tpid);
		result.put("vds3", sql.executeQuery());

		return result;
	}
	/**
	 * select * returns every task_fjsx column for the tpid under key fjsx, so adding or renaming a
	 * column in that table changes what the page receives.
	 */
	public DataObject getTaskFjsx(DataObject params) throws AppException {
		String tpid = params.getString("tpid");
		StringBuffer sb = new StringBuffer();
		DataObject result = new DataObject();
		sb.append("  select * ").append("   from bpzone.task_fjsx tf ").append(" where tpid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, tpid);
		result.put("fjsx", sql.executeQuery());
		return result;
	}
	/**
	 * The first query gives the task point's tdid and watchdog_method as vds2; the second gives
	 * the path_value and comments rows of bpzone.pathkey for the same tpid as vds3. The buffer is
	 * cleared between them so the pathkey text does not follow the task_point text.
	 */
	public DataObject fwReceiveTask(DataObject params) throws AppException {
		String tpid = params.getString("tpid");
		StringBuffer sb = new StringBuffer();
		DataObject result = new DataObject();
		sb.append("  select tp.tdid, tp.watchdog_method");
		sb.append("   from bpzone.task_point tp");
		sb.append(" where tpid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, tpid);
		result.put("vds2", sql.executeQuery());

		sb.setLength(0);
		sb.append("  select path_value,comments ").append("   from bpzone.pathkey ").append(" where tpid = ?");
		sql.setSql(sb.toString());
		sql.setString(1, tpid);
		result.put("vds3", sql.executeQuery());

		return result;
	}
	public DataObject getTaskRole(DataObject params) throws AppException {
		StringBuffer sb = new StringBuffer();
		String tpid = params.getString("tpid");
		// The syscode join turns roleeffectmode into its name. The pdid join keeps only roles of
		// the task point's own process definition. distinct drops repeats from the joins.
		sb.append(" select distinct dtr.roleid,st.name ")
				.append("  from bpzone.dutyposition_task_role dtr, bpzone.syscode st ,bpzone.task_point tp,bpzone.process_define_in_activiti pdia")
				.append(" where st.value = dtr.roleeffectmode and dtr.dptdid = tp.dptdid and tp.tpid =? and pdia.pdaid = tp.pdaid and pdia.pdid = dtr.pdid");

		sql.setSql(sb.toString());
		sql.setString(1, tpid);
		DataStore taskRoleVAPVDS = sql.executeQuery();

		DataObject result = new DataObject();

		result.put("vds", taskRoleVAPVDS);

		return result;
	}
	
	/**
	 * Reads the DPMNPNG blob of the task point and returns it as a byte array under imageStream,
	 * which the controller writes out as a PNG.
	 */
	public DataObject viewDptDiagram(DataObject params) throws AppException, DocumentException, SQLException {
		String tpid = params.getString("tpid");
		DataStore store = new DataStore();
		sql.setSql(" select DPMNPNG  from bpzone.task_point tp where tp.tpid = ? ");
		sql.setString(1, tpid);
		// getBlobAsByteArray reads row 0, so the tpid must match a task_point row; when several
		// match, only the first row's image is used.
		store = sql.executeQuery();
		//转为字节数组
		byte[] bt  = store.getBlobAsByteArray(0, "DPMNPNG");
		DataObject result = new DataObject();
		result.put("imageStream", bt);

		return result;
	}
	
	/**
	 * 活动所属于DP
	 */
	public DataObject getTaskBelongDp(DataObject params) throws Exception {
		String tpid = params.getString("tpid");
		StringBuffer sb = new StringBuffer();
		// The pdid match ties the duty position to the same process definition as the task point.
		// The CASE columns map '0'/'1' to ×/√.
		sb.append(" select distinct dpt.dptdid,dpt.dptdlabel, "
				+ " (case when tp.zcyqclr='0' then '×' when tp.zcyqclr='1' then '√' end ) zcyqclr,"
				+ "(case when tp.autodpclaim='0' then '×' when tp.autodpclaim='1' then '√' end ) autodpclaim,"
				+ "tp.exclusivedp ").append("   from bpzone.dutyposition_task dpt,bpzone.task_point tp ,bpzone.process_define_in_activiti pdia")
				.append(" where tp.tpid = ? and pdia.pdaid = tp.pdaid and tp.dptdid = dpt.dptdid and dpt.pdid = pdia.pdid");
		// distinct removes rows the three-way join repeats; exclusivedp is returned as stored,
		// without the ×/√ mapping given to the other two flags.
		sql.setSql(sb.toString());
		sql.setString(1, tpid);
		DataStore dpTaskVDS = sql.executeQuery();
		DataObject result = new DataObject();
		result.put("vds", dpTaskVDS);

		return result;
	}

}
