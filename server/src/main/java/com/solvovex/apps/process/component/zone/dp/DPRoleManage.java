/*
 * Keeps one role's task configuration in bpzone.dutyposition_task_role in step with the candidate
 * groups on running Activiti tasks. Each configuration row is matched on the four fields pdid,
 * dptdid, roleeffectmode and toccode. setDPRole drives the flow: it takes the group off running
 * tasks for stored rows missing from the new set, rewrites the table by difference, and then puts
 * the group on for every new row. All methods share one Sql object, so calls on one instance must
 * not overlap.
 */
package com.solvovex.apps.process.component.zone.dp;

import com.solvovex.apps.process.bean.DPBean;
import com.solvovex.apps.process.bean.PDBean;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import org.activiti.engine.TaskService;

public class DPRoleManage {
	/**
	 * Statement holder reused by every method; each step calls setSql and rebinds its parameters
	 * before it executes.
	 */
	Sql sql=new Sql();
	/**
	 * Activiti task service, fetched from ProcessEngineAPI when the instance is created, used to
	 * add and delete candidate groups.
	 */
	TaskService taskSer=ProcessEngineAPI.createProcessEngine().getTaskService();
	
/**
 * 设置岗位任务的角色配置
 * @throws AppException 
 */
public void  setDPRole(String roleid,String role_label,DataStore str) throws AppException  {
	// Both arguments are checked before any database work, so a bad call changes nothing.
	if(roleid==null||"".equals(roleid)){
		throw new AppException("调用DPRoleManage.setDPRole时出错：入参roleid不能为空。");
	}
	if(role_label==null||"".equals(role_label)){
		throw new AppException("调用DPRoleManage.setDPRole时出错：入参rolelabel不能为空。");
	}
	//撤销不再配置的任务上的候选组
	sql.setSql("select t.pdid, t.dptdid, t.roleeffectmode, t.toccode from bpzone.dutyposition_task_role t where t.roleid=? ");
	sql.setString(1, roleid);
	DataStore str_old=sql.executeQuery();
	// A null str means the whole configuration is being removed, so every stored row falls into
	// the removal branch.
	for(int i=0;i<str_old.rowCount();i++){
		String pdid=str_old.getString(i,"pdid");
		String dptdid=str_old.getString(i,"dptdid");
		String roleeffectmode=str_old.getString(i,"roleeffectmode");
		String toccode=str_old.getString(i,"toccode");
		// A stored row counts as kept only when all four fields match a row of the new set; a
		// change to any one field removes the old group and adds a new one.
		if(str==null||str.find("pdid == "+pdid+" and dptdid == "+dptdid+
				" and roleeffectmode == "+roleeffectmode+" and toccode == "+toccode)<0){
			// This has to run before setDPRoleInBPZone deletes the stored rows, because those rows
			// are the only record of the old keys.
			setTidCandateGroup(roleid,pdid,dptdid,roleeffectmode,toccode,false);
		}
	}
	//保存BPZone.dutyposition_task_role角色表的信息
	setDPRoleInBPZone(roleid,role_label,str);
	//保存任务节点的候选组信息到Activiti
	setDPRoleInActiviti(roleid,str);
}

/**
 * 把str中的信息更新到bpzone.dutyposition_task_role表中
 */
public void setDPRoleInBPZone(String roleid, String rolelabel, DataStore str) throws AppException {
	// An empty or null set clears every row of the role and returns without the diff.
	if(str==null||str.rowCount()==0){
		clearDPRoleInZone(roleid);
		return;
	}
	StringBuffer sqlStr=new StringBuffer();
	sqlStr.setLength(0);
	sqlStr.append("select t.pdid, t.dptdid, t.roleeffectmode , t.toccode ");
	sqlStr.append("from bpzone.dutyposition_task_role t  ");
	sqlStr.append("WHERE t.roleid=? ");
	sql.setSql(sqlStr.toString());
	sql.setString(1, roleid);
	// Snapshot of the stored rows, used both to pick the rows to delete and to skip rows that
	// already exist.
	DataStore str_rolemap=sql.executeQuery();
	sqlStr.setLength(0);
	sqlStr.append(" delete ");
	sqlStr.append(" from bpzone.dutyposition_task_role t  ");
	sqlStr.append(" where t.pdid=? ");
	sqlStr.append("       and t.dptdid=? ");
	sqlStr.append("       and t.roleid=? ");
	sqlStr.append("       and t.roleeffectmode=? ");
	sqlStr.append("       and t.toccode=? ");
	// The delete text is set once before the loop, and each unmatched stored row binds its five
	// keys and joins the batch.
	sql.setSql(sqlStr.toString());
	//清理多余的信息
	for(int i=0;i<str_rolemap.rowCount();i++){
		String pdid = str_rolemap.getString(i,"pdid");
		String dptdid = str_rolemap.getString(i,"dptdid");
		String roleeffectmode = str_rolemap.getString(i,"roleeffectmode");
		String toccode = str_rolemap.getString(i,"toccode");
		int pos = str.find("pdid == "+pdid+" and dptdid == "+dptdid+
				" and roleeffectmode == "+roleeffectmode+" and toccode == "+toccode);
		if(pos<0){
			sql.setString(1, pdid);
			sql.setString(2, dptdid);
			sql.setString(3, roleid);
			sql.setString(4, roleeffectmode);
			sql.setString(5, toccode);
			sql.addBatch();
		}
	}
	// Deletes run before the insert text replaces the statement, so the two batches never mix.
	sql.executeBatch();
	sqlStr.setLength(0);
	sqlStr = sqlStr.append(" insert into bpzone.dutyposition_task_role ");
	sqlStr.append(" (pdid, dptdid, roleid, roleeffectmode, rolelabel, toccode) ");
	sqlStr.append(" values (?,?,?,?,?,?) ");
	sql.setSql(sqlStr.toString());
	//新增缺少的
	for(int i=0;i<str.rowCount();i++){
		String pdid = str.getString(i,"pdid");
		String dptdid = str.getString(i,"dptdid");
		String roleeffectmode = str.getString(i,"roleeffectmode");
		String toccode = str.getString(i,"toccode");
		// With no stored rows there is nothing to compare against, so every row is inserted.
		if(str_rolemap==null||str_rolemap.rowCount()==0){ //如果之前没有角色，则直接新增
			PDBean.createPDBean(pdid);
			DPBean.createDPBean(pdid, dptdid);
			sql.setString(1, pdid);
			sql.setString(2, dptdid);
			sql.setString(3, roleid);
			sql.setString(4, roleeffectmode);
			sql.setString(5, rolelabel);
			sql.setString(6, toccode);
			sql.addBatch();
		}
		else{
			int pos = str_rolemap.find("pdid == "+pdid+" and dptdid == "+dptdid+
					" and roleeffectmode == "+roleeffectmode+" and toccode == "+toccode);
			if(pos<0){
				PDBean.createPDBean(pdid);
				DPBean.createDPBean(pdid, dptdid);
				sql.setString(1, pdid);
				sql.setString(2, dptdid);
				sql.setString(3, roleid);
				sql.setString(4, roleeffectmode);
				sql.setString(5, rolelabel);
				sql.setString(6, toccode);
				sql.addBatch();
			}
		}
	}
	sql.executeBatch();
	
}

/**
 * 全量更新，那么就直接把roleid的记录清除掉
 * @param roleid
 * @throws AppException 
 */
private void clearDPRoleInZone(String roleid) throws AppException {
	StringBuffer sqlStr=new StringBuffer();
	sqlStr.append(" delete ");
	sqlStr.append(" from bpzone.dutyposition_task_role t  ");
	sqlStr.append(" where t.roleid=? ");
	sql.setSql(sqlStr.toString());
	sql.setString(1, roleid);
	sql.executeUpdate();
}

/**
 * 将角色配置信息更新到activiti的任务候选组表中
 * @param roleid
 * @param str
 * @throws AppException
 */
public void setDPRoleInActiviti(String roleid, DataStore str) throws AppException{
	// This only adds groups for the rows in str. Groups for rows removed from the configuration
	// are deleted by setDPRole, which still knows the stored rows.
	if(str!=null&&str.rowCount()!=0){
		// Rows already stored are processed too. setTidCandateGroup deletes the group before
		// adding it, so repeating a row leaves one link per task.
		for(int i=0;i<str.rowCount();i++){
			String pdid=str.getString(i,"pdid");
			String dptdid=str.getString(i,"dptdid");
			String roleeffectmode=str.getString(i,"roleeffectmode");
			String toccode=str.getString(i,"toccode");
			setTidCandateGroup(roleid,pdid,dptdid,roleeffectmode,toccode,true);
		}
	}
}

/**
 * 把每个roleid关联，生成的组信息都写入到activiti的候选组表中
 * @param roleid
 * @param pdid
 * @param dptdid
 * @param roleeffectmode
 * @param toccode
 * @param add
 * @throws AppException
 */
private void setTidCandateGroup(String roleid, String pdid, String dptdid, String roleeffectmode, String toccode, boolean add) throws AppException {
	// Sets the role's group on every running task of the task points that belong to pdid and
	// dptdid, or with add false only takes it off.
	StringBuffer sqlStr=new StringBuffer();
	sqlStr.setLength(0);
	// Lists the task points of every deployment of pdid with this dptdid, with the toc code of the
	// duty-position task; a pdid with two deployments gives rows for both.
	sqlStr.append("select a.tpid, a.task_def_key_, c.tocdmbh ");
	sqlStr.append("from bpzone.task_point a, ");
	sqlStr.append("     bpzone.process_define_in_activiti b,  ");
	sqlStr.append("     bpzone.dutyposition_task c  ");
	sqlStr.append("WHERE a.pdaid=b.pdaid ");
	sqlStr.append("      AND a.pdid = c.pdid ");
	sqlStr.append("      AND a.dptdid = c.dptdid ");
	sqlStr.append("      AND b.pdid=? ");
	sqlStr.append("      AND a.dptdid=? ");
	sql.setSql(sqlStr.toString());
	sql.setString(1, pdid);
	sql.setString(2, dptdid);
	DataStore str=sql.executeQuery();
	// No matching task point leaves no running task to change.
	if(str==null||str.rowCount()==0){
		return;//没有相应的
	}
	//循环每个相应的任务
	for(int i=0;i<str.rowCount();i++){
		String task_def_key_=str.getString(i,"task_def_key_");
		String toc=str.getString(i,"tocdmbh");
		//找到正在执行的任务
		sqlStr.setLength(0);
		// Running tasks are found by definition key alone, across every process instance that has
		// one.
		sqlStr.append("select t.id_ tid, t.proc_inst_id_ piid ");
		sqlStr.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t  ");
		sqlStr.append("WHERE t.task_def_key_=? ");
		sql.setSql(sqlStr.toString());
		sql.setString(1, task_def_key_);
		DataStore str_task=sql.executeQuery();
		if(str_task!=null&&str_task.rowCount()!=0){
		for(int i_t=0;i_t<str_task.rowCount();i_t++){
			String tid = str_task.getString(i_t,"tid");
			String piid = str_task.getString(i_t,"piid");
			// suiT says whether this task instance takes the group.
			boolean suiT =false;//是否需要配置候选组的标志，默认是false，需要后续处理
			// A toc of null or "-" marks a task point that is not restricted, so every instance
			// qualifies.
			if(toc==null||"-".equals(toc)){
				suiT=true; //如果任务没有指定toc，则直接处理
			}
			else if(toccode==null||"-".equals(toccode)){
				suiT=false;
			}
			else //如果任务和角色配置都指定了toc
			{ //获取流程变量中的toccode
				// With both restricted, the instance's variable decides. For a toc of "ABC", the
				// variable "_process_abc" is read, and the task qualifies only if its text equals
				// the role's toccode.
				sqlStr.setLength(0);
				sqlStr.append("select t.text_  var_toccode ");
				sqlStr.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable t  ");
				sqlStr.append("WHERE t.proc_inst_id_=?  ");
				sqlStr.append("      AND t.name_='_process_'||? ");
				sql.setSql(sqlStr.toString());
				sql.setString(1, piid);
				sql.setString(2, toc.toLowerCase());
				DataStore str_var=sql.executeQuery();
				if(str_var==null||str_var.rowCount()==0){
					suiT=false;
				}
				else{
					String firstTocCode=str_var.getString(0,"var_toccode");
					// A variable with null text never matches.
					if(firstTocCode==null){
						suiT=false;
					}
					else if(toccode.equals(firstTocCode))
					{//申办相符
						suiT=true;
					}
					else{
						suiT=false;
					}
				}
			}
			//如果相符，则处理候选组
			if(suiT){
				// The group name needs the instance's bljgid; when that variable is missing or
				// empty the task is left alone.
				sqlStr.setLength(0);
				sqlStr.append("select t.text_  bljgid ");
				sqlStr.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable t  ");
				sqlStr.append("WHERE t.proc_inst_id_=?  ");
				sqlStr.append("      AND t.name_='bljgid' ");
				sql.setSql(sqlStr.toString());
				sql.setString(1, piid);
				DataStore str_var=sql.executeQuery();
				if(str_var!=null&&str_var.rowCount()!=0){
					String bljgid=str_var.getString(0,"bljgid");
					if(bljgid!=null&&!"".equals(bljgid)){
						// For example, roleid "R1", roleeffectmode "2" and bljgid "3701" give the
						// group "R123701".
						String groupRank=roleid+roleeffectmode+bljgid;
						//现在先把可能有的删除掉
						taskSer.deleteCandidateGroup(tid, groupRank);
						//再赋值
						if(add){
							taskSer.addCandidateGroup(tid, groupRank);
						}
					}
				}
			}
		}
		}
		
	}
	
}


}
