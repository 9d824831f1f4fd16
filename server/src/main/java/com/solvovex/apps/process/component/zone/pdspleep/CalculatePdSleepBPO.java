/*
 * Recomputes the status codes '0', '1' and '2' of Activiti deployments, process definitions and
 * duty-position tasks in bpzone, then deletes the role rows of tasks that end at '2'. Work is done
 * only when syspara apptype is RunZone; TestZone returns 0 at once and any other value is an
 * error. The steps run in a fixed order: deployments first, then definitions derived from
 * deployments, then tasks derived from both, and each step reads what the one before wrote. The
 * result pdSettedNum counts the definitions moved from '1' to '2'. Every statement runs through
 * the inherited sql object.
 */
package com.solvovex.apps.process.component.zone.pdspleep;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

/**
 * 计算流程定义的休眠状态
 */

public class CalculatePdSleepBPO extends BPO {
	/**
	 * @param params
	 * @return 休眠流程个数
	 * @throws AppException
	 */
	public DataObject calculatePdSleep(DataObject params) throws AppException {
		// The only key written to out is pdSettedNum, which both the TestZone return and the end
		// of the method set.
		DataObject out = new DataObject();
		//判断应用类型，如果是TestZone区则直接退出，不计算
		StringBuffer sqlStr=new StringBuffer();
		sqlStr.append(" SELECT t.config_value apptype ")
			.append(" FROM bpzone.syspara t ")
			.append(" WHERE t.config_name='apptype' ");
		sql.setSql(sqlStr.toString());
		DataStore str=sql.executeQuery();
		// A missing apptype row is an error rather than a default.
		if(str==null||str.rowCount()==0){
			throw new AppException("BPZone中未配置系统参数：bpzone.syspara.apptype。");
		}
		String appType=str.getString(0, "apptype");
		if(!("TestZone".equals(appType))&&!("RunZone".equals(appType))){
			throw new AppException("BPZone中配置的系统参数[bpzone.syspara.apptype]不合法："
					+ "只能配置为TestZone或RunZone，现在配置为["+appType+"]。");
		}
		if(("TestZone".equals(appType))){
			out.put("pdSettedNum", 0);  
			return out;		
		}
		//步骤0：按dbid处理标准流程和自定义流程
		setStatusForDBID();
		//null或空''的status值处理
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// Null or empty statuses become '0', because a null status would fail both the = and <>
		// tests in the steps below.
		sb.append("update bpzone.process_define_in_activiti  ")
				.append("set status='0' "+
				"where status is null or status='' ");
		sql.setSql(sb.toString());
		sql.executeUpdate();
		sb.setLength(0);
		sb.append("update bpzone.process_define  ")
				.append("set status='0' where status is null "+
						" or status='' ");
		sql.setSql(sb.toString());
		sql.executeUpdate();
		sb.setLength(0);
		sb.append("update bpzone.dutyposition_task  ")
		.append("set status='0' where status is null "+
				" or status='' ");
		sql.setSql(sb.toString());
		sql.executeUpdate();
		
		//步骤1 没有被流程定义引用的流程布署信息，状态改为1
		sb.setLength(0);
		// Step 1: a deployment that no process_define row points to through pdaid is marked '1'.
		sb.append("update bpzone.process_define_in_activiti a ")
				.append("Set status = '1' ")
				.append("Where status = '0'   ")
				.append("   And not exists ( select 1 from bpzone.process_define b ")
				.append("                    where a.pdaid = b.pdaid ) ");
		sql.setSql(sb.toString());
		sql.executeUpdate();

		//步骤2  状态为1且没有正在运行的流程实例的，状态改为2
		sb.setLength(0);
		// Step 2: a '1' deployment becomes '2' only when no running execution has proc_def_id_
		// equal to its deployed_bpmn_activiti_ver.
		sb.append("update bpzone.process_define_in_activiti ")
				.append(" Set status = '2' ")
				.append(" Where status = '1' ")
				.append(" And not exists ( ")
				.append("     select 1 from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution b ")
				.append("     where deployed_bpmn_activiti_ver = b.proc_def_id_ ) ");
		sql.setSql(sb.toString());
		sql.executeUpdate();

		//步骤3
		sb.setLength(0);
		// Step 3 matches on pdaid and reactivates a definition whose own deployment is still '0';
		// steps 4 and 5 match on pdid instead.
		sb.append("update bpzone.process_define b ")
				.append("Set status='0' ")
				.append("Where status<>'0' And exists ")
				.append("      ( select 1 from bpzone.process_define_in_activiti a ")
				.append("        where a.pdaid=b.pdaid and a.status='0') ");
		sql.setSql(sb.toString());
		sql.executeUpdate();

		//步骤4
		sb.setLength(0);
		// Step 4: a '0' definition with no '0' deployment of the same pdid becomes '1'.
		sb.append("update bpzone.process_define b ")
				.append("Set status='1' ")
				.append("Where status='0' And not exists ")
				.append("      ( select 1 from bpzone.process_define_in_activiti a ")
				.append("        where a.pdid=b.pdid and a.status='0') ");
		sql.setSql(sb.toString());
		sql.executeUpdate();

		//步骤5
		sb.setLength(0);
		// Step 5: a '1' definition with no deployment of its pdid at '0' or '1' becomes '2'. For
		// example, a pdid whose deployments are all '2' goes from '0' to '1' in step 4 and to '2'
		// here, in one run.
		sb.append("update bpzone.process_define b ")
				.append("Set status='2' ")
				.append("Where status='1' And not exists ")
				.append("      ( select 1 from bpzone.process_define_in_activiti a ")
				.append("        where a.pdid=b.pdid and a.status in ('0','1')) ");
		sql.setSql(sb.toString());
		// Only this update's row count is returned as pdSettedNum.
		int pdSettedNum = sql.executeUpdate();
		
		//步骤6

		sb.setLength(0);
		// Step 6: a task with no task point on a live ('0' or '1') deployment of its pdid is set
		// to '2'.
		sb.append("update bpzone.dutyposition_task c ")  // 更新为休眠
				.append("Set status = '2' ")
				.append("Where status <> '2' And not exists  ")
				.append("      ( select 1 from Bpzone.Task_Point a, ")
				.append("                      bpzone.process_define_in_activiti b ")
				.append("        where a.dptdid = c.dptdid and a.pdaid = b.pdaid and c.pdid = b.pdid  and b.status in ('0','1')) ");
		sql.setSql(sb.toString());
		sql.executeUpdate();

		sb.setLength(0);
		// The reverse test sets tasks that have such a task point to '0'. After both updates each
		// task is '0' or '2', never '1'.
		sb.append("update bpzone.dutyposition_task g ")   // 更新为正常
				.append("Set status = '0' ")
				.append("Where status <> '0' And  EXISTS ")
				.append("     ( select 1 from Bpzone.Task_Point a, ")
				.append("                     bpzone.process_define_in_activiti b ")
				.append("       where a.dptdid = g.dptdid and a.pdaid = b.pdaid and g.pdid = b.pdid  and b.status  in ('0','1')) ");
		sql.setSql(sb.toString());
		sql.executeUpdate();

		//把已经无效的信息都处理掉
		sb.setLength(0);
		// Deletes only table rows; the candidate groups already on Activiti tasks are not touched
		// here.
		sb.append("DELETE FROM bpzone.dutyposition_task_role a ")
		.append("WHERE EXISTS (select * from bpzone.dutyposition_task b ")
		.append("               WHERE b.pdid=a.pdid  ")
		.append("                     AND b.dptdid=a.dptdid  ")
		.append("                     AND b.status='2') ");
		sql.setSql(sb.toString());
		sql.executeUpdate();

		out.put("pdSettedNum", pdSettedNum);
		return out;
	}

	/**
	 * 根据标准流程、自定义流程、标准流程在cus流程中的使用情况，计算状态
	 * @throws AppException 
	 */
	private void setStatusForDBID() throws AppException {
		StringBuffer sqlStr=new StringBuffer();
		//获取应用数据库id
		String dbid="";
		// If dbid is missing, null, empty or cannot be read, the method returns and no deployment
		// is marked by it.
		try{
			sqlStr.setLength(0);
			sqlStr.append("select a.csz from odssu.sys_para a where a.csm = 'dbid' ");
			sql.setSql(sqlStr.toString());
			DataStore str=sql.executeQuery();
			if(str==null||str.rowCount()==0){
				return; //如果未配置这个信息，则不处理
			}
			else{
				dbid=str.getString(0,"csz");
				if(dbid==null){
					return;
				}
				else if("".equals(dbid))
				{
					return;
				}
			} 
		}catch(AppException e){
			return;//出现异常时不处理
		}


		//标准流程：status=0的，都应该处理（0：oracle，1：postgre）
		sqlStr.setLength(0);
		// Database type 0 uses nvl and type 1 uses coalesce; any other type throws before any
		// update runs.
		if(DatabaseSessionUtil.getDBType() == 0){
			// Deployments of standard definitions (standardflag '1') that pd_dbid does not list
			// for this dbid are marked '1'.
			sqlStr.append("update bpzone.process_define_in_activiti h ")
			.append("set status='1' ")
			.append("where nvl(status,'0')='0' ")
			.append("      and exists ( select 1 from bpzone.process_define a ")
			.append("                   where h.pdid=a.pdid ")
			.append("                         and a.standardflag='1')   ")
			.append("      and not EXISTS ( select 1 from bpzone.pd_dbid v ")
			.append("                       where  h.pdid=v.pdid and dbid=?) ");
		}else if(DatabaseSessionUtil.getDBType() == 1){
			sqlStr.append("update bpzone.process_define_in_activiti h ")
			.append("set status='1' ")
			.append("where coalesce(status,'0')='0' ")
			.append("      and exists ( select 1 from bpzone.process_define a ")
			.append("                   where h.pdid=a.pdid ")
			.append("                         and a.standardflag='1')   ")
			.append("      and not EXISTS ( select 1 from bpzone.pd_dbid v ")
			.append("                       where  h.pdid=v.pdid and dbid=?) ");
		}else {
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		sql.setSql(sqlStr.toString());
		sql.setString(1, dbid);
		sql.executeUpdate();
		
		sqlStr.setLength(0);
		if(DatabaseSessionUtil.getDBType() == 0){
			// Deployments of custom definitions (standardflag '2') are marked '1' when no
			// pd_customed row for them has an orgno found in custome_footstone. This statement
			// takes no parameter.
			sqlStr.append("update bpzone.process_define_in_activiti h ")
			.append("set status='1' ")
			.append("where nvl(status,'0')='0' ")
			.append("      and exists  ")
			.append("      ( select 1 from bpzone.process_define a ")
			.append("        where h.pdid=a.pdid  and a.standardflag='2')   ")
			.append("      and not exists        ")
			.append("      ( select 1 from bpzone.pd_customed b, ")
			.append("                      odssu.custome_footstone c ")
			.append("        where  b.customed_pdid=h.pdid and b.orgno=c.orgno) ");
		}else if(DatabaseSessionUtil.getDBType() == 1){
			sqlStr.append("update bpzone.process_define_in_activiti h ")
			.append("set status='1' ")
			.append("where coalesce(status,'0')='0' ")
			.append("      and exists  ")
			.append("      ( select 1 from bpzone.process_define a ")
			.append("        where h.pdid=a.pdid  and a.standardflag='2')   ")
			.append("      and not exists        ")
			.append("      ( select 1 from bpzone.pd_customed b, ")
			.append("                      odssu.custome_footstone c ")
			.append("        where  b.customed_pdid=h.pdid and b.orgno=c.orgno) ");
		}else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		sql.setSql(sqlStr.toString());
		sql.executeUpdate();
		
		
	}



}
