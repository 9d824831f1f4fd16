/*
 * Supports pushing a task the current user has claimed to another candidate.
 * queryCandidateUserByTid lists the task's candidate users, whether named directly or reached
 * through a candidate group, with an optional fuzzy filter and always excluding the caller. rwts
 * checks that the target is still an engine user and that the caller still holds the claim. It
 * then moves the claim to the target and writes an operation log. Both methods read Activiti
 * tables directly through the inherited sql object and take the login user from getUser().
 */
package com.solvovex.apps.process.component.taskdealer.rwts;

import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

public class RwtsBPO extends BPO{
	/**
	 * Shared engine facade that rwts uses for the user check and the claim operations.
	 */
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();
	
	/**********************************************************<BR>
	 * 函数名称：queryCandidateUserByTid<BR>
	 * 函数功能：查询任务的候选人（不含当前用户）。<BR>
	 * 参数说明： <BR>
	 * 
	 * @param 入参
	 *            dwdo说明：tid：任务id；ryid：人员过滤条件 <BR>
	 * @retrun 出参 dwdo说明：ryds：候选人列表<BR>
	 **********************************************************<BR>
	 */
	public DataObject queryCandidateUserByTid(DataObject dwdo) throws AppException{
		String tid = dwdo.getString("tid");
		String ryid = dwdo.getString("ryid","");
		if(tid==null || "".equals(tid)) 
			throw new AppException("调用RwtsBPO.queryCandidateUserByTid出错：入参tid为空。");
		// An empty filter becomes "%", which matches everyone. Otherwise it is wrapped for a
		// substring match, for example "zh" becomes "%zh%", and tested against both the user id
		// and last_.
		if(ryid==null || "".equals(ryid)) ryid = "%";
		else ryid = "%"+ryid+"%";
		
		String loginuser = getUser().getUserid();
		
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("select a.user_id_ ryid, b.last_ ryname ");
		sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink a, ");
		sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b ");
		sb.append("WHERE a.user_id_=b.id_ ");
		sb.append("      AND a.task_id_=? ");
		sb.append("      AND a.type_='candidate' ");
		sb.append("      AND ( a.user_id_ LIKE ?  ");
		sb.append("            OR b.last_ LIKE ? ) ");
		sb.append("      AND a.user_id_ <> ? ");
		// UNION merges direct candidates with members of candidate groups and drops duplicate
		// rows, so a user listed both ways appears once.
		sb.append("UNION  ");
		sb.append("SELECT e.id_ ryid, e.last_ ryname  ");
		sb.append("FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink c, ");
		sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_membership d, ");
		sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user e ");
		sb.append("WHERE c.group_id_=d.group_id_ ");
		sb.append("      AND d.user_id_=e.id_ ");
		sb.append("      AND c.task_id_=? ");
		sb.append("      AND c.type_= 'candidate'  ");
		sb.append("      AND ( e.id_ LIKE ?  ");
		sb.append("            OR e.last_ LIKE ?)  ");
		sb.append("      AND e.id_ <> ? ");
		
		sql.setSql(sb.toString());
		// The eight placeholders are bound in order: tid, the filter twice and the login user,
		// then the same four again for the group branch.
		sql.setString(1, tid);
		sql.setString(2, ryid);
		sql.setString(3, ryid);
		sql.setString(4, loginuser);
		sql.setString(5, tid);
		sql.setString(6, ryid);
		sql.setString(7, ryid);
		sql.setString(8, loginuser);
		DataStore ryds = sql.executeQuery();
		
		DataObject pdo = new DataObject();
		pdo.put("ryds", ryds);
		
		return pdo;
	}

	/**********************************************************<BR>
	 * 函数名称：rwts<BR>
	 * 函数功能：将当前用户签领的任务推送给指定人员。<BR>
	 * 参数说明： <BR>
	 * 
	 * @param 入参
	 *            dwdo说明：tid：任务id；ryid：推送人id <BR>
	 **********************************************************<BR>
	 */
	public DataObject rwts(DataObject dwdo) throws AppException, BusinessException{
		String tid = dwdo.getString("tid");
		String ryid = dwdo.getString("ryid");
		if(tid==null || "".equals(tid)) 
			throw new AppException("调用RwtsBPO.rwts出错：入参tid为空。");
		if(ryid==null || "".equals(ryid)) 
			throw new AppException("调用RwtsBPO.rwts出错：入参ryid为空。");
		
		//判断ryid是否有效
		if(!wfAPI.isActivitiUser(ryid))
			bizException("调用RwtsBPO.rwts出错：ryid为["+ryid+"]的用户已失效，请刷新页面重新选择任务的推送人。");

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("select t.assignee_ ");
		sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t  ");
		sb.append("where t.id_=? ");
		
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore ds = sql.executeQuery();
		// A missing act_ru_task row means the task is no longer running, so it is reported as
		// already handled.
		if(ds==null || ds.rowCount()==0)
			throw new BusinessException("任务推送失败：任务["+tid+"]已经被处理。");

		String assignee = ds.getString(0, "assignee_");
		// A null or empty assignee means the caller's claim has lapsed.
		if(assignee==null || "".equals(assignee))
			throw new BusinessException("任务推送失败：您对任务["+tid+"]的签领已失效，不能推送任务。");

		else if(assignee.equals(getUser().getUserid())){
			// The caller's claim is released first, and the task is then claimed for ryid.
			wfAPI.unclaimTask(tid);
			wfAPI.claimTask(tid, ryid);
			
			//生成一条操作记录
			RecordDPLog rdpl = new RecordDPLog();
			// The log entry records the task id and the caller's id, not the target's.
			rdpl.recordDPFirstClaimInfo(tid, getUser().getUserid());
		}
		else{
			sb.setLength(0);
			// The name is built as last_ followed by first_ using SQL || concatenation. It is
			// shown with the id in parentheses, or as the bare id if the user row is missing.
			sb.append("select t.last_||t.first_ username  ");
			sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user t  ");
			sb.append("where t.id_=? ");

			sql.setSql(sb.toString());
			sql.setString(1, assignee);
			ds = sql.executeQuery();
			
			String username = assignee;
			if(ds!=null && ds.rowCount()>0)
				username = ds.getString(0, "username")+"("+assignee+")";
			
			throw new BusinessException("任务推送失败：您对任务["+tid+"]的签领已失效，用户["+username+"]已签领此任务。");
		}
		// Success returns null.
		return null;
	}
}
