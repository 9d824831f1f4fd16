/*
 * Works out what a mobile client shows after the user acts on a workflow task: one task to open, a
 * list of tasks the user may handle, or a message with a page URL, all carried by MFlowTokenBean.
 * getFlowToken first checks whether the previous task still exists. It then resolves the execution
 * through getFlowTokenFaceEi, which tries the execution's own task, an RT wait, its descendant
 * branches and then its ancestor branches. An execution missing from bpzone.ei_addition is traced
 * up to its root process, which may start a followed process. getWorklist separately turns a JSON
 * worklist into a DataStore.
 */
package com.solvovex.apps.process.wing.mflowtoken;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.component.followedProcess.FollowedProcessBPO;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every query runs through the sql statement inherited from BPO, and each helper calls setSql and
 * then binds, so each query's parameters are bound right after its own setSql, with no helper call
 * in between.
 */
public class MFlowTokenBPO extends BPO{
	/**
	 * Overwritten from the input's tid on every getFlowToken call and read only within that call.
	 */
	private String pretid=""; //记录上次调用json动作操作的任务实例id
	
	/**
	 * Returns the token's DataObject form along one of three paths. The previous task may still be
	 * open. The execution may have no ei_addition row, in which case the root process is checked
	 * for a followed process. Otherwise the execution is resolved and, if nothing is left on it,
	 * other branches are searched for the user's tasks.
	 */
	public DataObject getFlowToken(DataObject in) throws Exception{
		String piid = in.getString("piid");
		String eid=in.getString("eid");
		pretid = in.getString("tid");
		
		StringBuffer sb = new StringBuffer();
		//先找到上次任务对应的assignee
		sb.setLength(0);
		sb.append("select t.assignee_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t  ");
		sb.append("WHERE t.id_=? ");
		
		sql.setSql(sb.toString());
		sql.setString(1, pretid);
		DataStore ds = sql.executeQuery();
		// A remaining runtime row means the previous task was not completed, so only its current
		// holder is reported and no task is opened.
		if(ds!=null && ds.rowCount()>0){
			MFlowTokenBean token = new MFlowTokenBean();
			//需要判断一下原来的任务是不是本人还在处理
			String preAss = ds.getString(0, "assignee_");
			// A null or empty assignee means the task was released and any candidate may take it.
			if(preAss==null || "".equals(preAss)){
				token.setMsgText("您已退领任务，此任务可以由所有有权人办理。");
				token.setURL("mflowtoken.do?method=fwGiveupClaimJSP");
				
			}else if(preAss.equals(this.getUser().getUserid())){
				token.setMsgText("保持签领，此任务仍由您负责办理。");
				token.setURL("mflowtoken.do?method=fwStillClaimJSP");
				
			}else{
				// Another user holds it now; getActivitiUserName throws an AppException if that id
				// has no Activiti user row.
				token.setMsgText("此任务已调整为由"+this.getActivitiUserName(preAss)+"负责办理。");
				token.setURL("mflowtoken.do?method=fwAdjustAssigneeJSP");
				
			}
			
			return token.getTokenDo();
		}
		
		//自动触发
		String eid2 = ProcessUtil.doAT(eid,getUser());
		
		//在bpzone.ei_addition中找该eid对应的数据行
		sb.setLength(0);
		// The eid2 returned by ProcessUtil.doAT is used only in the found branch; this existence
		// check and addCosetWLToToken keep the caller's eid.
		sb.append("select t.rootpiid from bpzone.ei_addition t where t.eid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		DataStore ds1 = sql.executeQuery();
		if(ds1==null || ds1.rowCount()<=0){
			//未找到，沿父流程向上找根piid
			String rootpiid = piid;
			// Climbs super_process_instance_id_ until a history row is missing or its parent is
			// null or empty. Example: piid P3 with parent P2, P2 with parent P1, and P1 with no
			// parent gives rootpiid P1; a piid with no history row stays as it is.
			for(;;){
				sb.setLength(0);
				sb.append("select t.super_process_instance_id_ parentpiid  ");
				sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t  ");
				sb.append("where t.proc_inst_id_=?  ");
				
				sql.setSql(sb.toString());
				sql.setString(1, rootpiid);
				DataStore ds2 = sql.executeQuery();
				
				if(ds2==null || ds2.rowCount()==0){
					//找不到，跳出循环
					break;
				}else{
					String parentpiid = ds2.getString(0, "parentpiid");
					if(parentpiid==null || "".equals(parentpiid)){
						//父piid为空也跳出循环
						break;
					}else{
						//否则继续往上寻找
						rootpiid = parentpiid;
					}
				}
			}
			//根流程有后续流程时创建，返回新流程的piid
			String bingedEntityFlowPIID = this.createFollowedProcess(rootpiid);
			// Null or empty means no followed process was created; the ended or voided status is
			// then read for the original piid, not the root.
			if(bingedEntityFlowPIID==null || "".equals(bingedEntityFlowPIID)){
				//没有后续流程，提示业务已结束或已作废
				sb.setLength(0);
				sb.append("select zfbz ");
				sb.append("from bpzone.pi_hi_addition t  ");
				sb.append("where t.piid = ? ");
				sql.setSql(sb.toString());
				sql.setString(1, piid);
				DataStore ds5 =sql.executeQuery();
				MFlowTokenBean tokentmp = new MFlowTokenBean();
				
				if(ds5==null || ds5.rowCount()==0){
					tokentmp.setMsgText("业务已结束。");
				}else{
					String zfbz = ds5.getString(0, "zfbz");
					// Only a zfbz equal to "1" gives the voided message; a missing row or any
					// other value reports the business as ended.
					if(zfbz!=null && "1".equals(zfbz)){
						tokentmp.setMsgText("业务已作废。");
					}else{
						tokentmp.setMsgText("业务已结束。");
					}
				}
				return tokentmp.getTokenDo();
				
			}else{
				//按新创建的后续流程构造提示
				MFlowTokenBean tokentmp = this.getFlowTokenFaceEi(bingedEntityFlowPIID);
				return tokentmp.getTokenDo();
			}
			
		}else{
			//找到
			MFlowTokenBean token = this.getFlowTokenFaceEi(eid2);
			
			// Nothing to open on this branch: there is no single task and no list, even if a
			// message such as an RT wait was already set.
			if("".equals(token.getTidToOpen()) && token.getWorklistCount()==0){
				//当前分支没有可办任务，查找本业务其他分支上本人的待办
				this.addCosetWLToToken(eid,token);

				// Tasks found on other branches replace any message getFlowTokenFaceEi set.
				// Example: two such tasks give the text naming 2 other pending branches.
				if(token.getWorklistCount()>0){
					token.setMsgText("本业务分支已处理完成。您在本业务中，另有"+token.getWorklistCount()+"个业务分支待办。");
					token.setURL("mflowtoken.do?method=fwOtherExecutionTodoJSP");
				}else{
					//默认提示语为"本业务分支已处理完成。"
					if(token.getMsgText()==null || "".equals(token.getMsgText())){
						// Reached when getFlowTokenFaceEi returned an empty token, which
						// getTokenFaceEiWithDescendant does when descendants have neither tasks
						// nor RT waits.
						token.setMsgText("本业务分支已处理完成。");
						token.setURL("mflowtoken.do?method=fwCurrentExecutionDoneJSP");
					}
				}
			}
			return token.getTokenDo();
		}
	}

	
	/**
	 * Checks in order for a task on the execution itself, an RT wait at its current activity, a
	 * still-running execution (searched downward) and a running root (searched upward); anything
	 * else is reported as ended.
	 */
	private MFlowTokenBean getFlowTokenFaceEi(String eid) throws Exception{
		StringBuffer sb = new StringBuffer();
		//1、eid上有任务，不论是否有人办理
		sb.setLength(0);
		sb.append("select t.id_ tid from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t ");
		sb.append("WHERE t.execution_id_=? ");
		
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		DataStore ds = sql.executeQuery();
		// Only the first row is used; with several tasks on one execution the query sets no order,
		// so the database decides which one is taken.
		if(ds!=null && ds.rowCount()>0){
			String tid = ds.getString(0, "tid");
			return this.getTokenFaceTi(tid);
		}else{
			//2、eid上无任务，是否在等RT
			sb.setLength(0);
			// A task_type of '1' marks RT points in task_point; joining on act_id_ tells whether
			// the execution currently sits on one.
			sb.append("select b.id_, a.tdlabel  ");
			sb.append("from bpzone.task_point a,  ");
			sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution b  ");
			sb.append("where a.task_def_key_=b.act_id_    ");
			sb.append("      and a.task_type='1'  ");
			sb.append("     and b.id_=? ");
			
			sql.setSql(sb.toString());
			sql.setString(1, eid);
			DataStore ds1 = sql.executeQuery();
			//3、有在等RT任务
			if(ds1!=null && ds1.rowCount()>0){
				MFlowTokenBean token = new MFlowTokenBean();
				String actname = ds1.getString(0, "tdlabel");
				token.setMsgText("本岗工作完成，业务等候【"+actname+"】。");
				token.setURL("mflowtoken.do?method=fwWaitRTJSP");
				return token;
			}else{
				//4、eid是否还在运行
				sb.setLength(0);
				sb.append("select id_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t  ");
				sb.append("WHERE t.id_=?  ");
				
				sql.setSql(sb.toString());
				sql.setString(1, eid);
				DataStore ds2 = sql.executeQuery();
				// The execution is still running with no task and no RT of its own, so its
				// descendant branches decide the result.
				if(ds2!=null && ds2.rowCount()>0){
					//找到了正常运行的eid，再按照正常情况处理
					return this.getTokenFaceEiWithDescendant(eid);
				}
				
				//eid已不在运行，看其根piid是否还在运行
				sb.setLength(0);
				// The execution has ended; its ei_addition row gives the root used for the upward
				// search.
				sb.append("SELECT t.rootpiid from bpzone.ei_addition t ");
				sb.append("WHERE t.eid=? ");
				
				sql.setSql(sb.toString());
				sql.setString(1, eid);
				DataStore ds3 = sql.executeQuery();
				if(ds3!=null && ds3.rowCount()>0){
					sb.setLength(0);
					sb.append("select id_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t  ");
					sb.append("WHERE t.id_=?  ");
					
					sql.setSql(sb.toString());
					// The rootpiid is looked up as an execution id, so the root process counts as
					// running while its root execution row exists.
					sql.setString(1, ds3.getString(0, "rootpiid"));
					DataStore ds4 = sql.executeQuery();
					if(ds4!=null && ds4.rowCount()>0){
						//按照它的祖先关系找到对应的任务或者等RT
						return this.getTokenFaceEiWithAncestor(eid);
					}
				}
				
				// Reached when the ei_addition row is missing or the root execution is gone.
				MFlowTokenBean token = new MFlowTokenBean();
				token.setMsgText("业务已结束。");
				return token;
			}
		}
				
	}
	
	/**
	 * Builds the token for one task id and throws when the task is no longer in act_ru_task.
	 * Unclaimed tasks are opened only for eligible candidates and claimed ones only for their
	 * holder, and in both cases only if supportMobile allows it.
	 */
	private MFlowTokenBean getTokenFaceTi(String tid) throws AppException{
		MFlowTokenBean token = new MFlowTokenBean();
		
		StringBuffer sb = new StringBuffer();
		//查询任务的签领人
		sb.setLength(0);
		sb.append("select t.assignee_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t  ");
		sb.append("WHERE t.id_=? ");
		
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore ds = sql.executeQuery();
		if(ds==null || ds.rowCount()==0){
			throw new AppException("流程流转时出错：调用【FlowTokenBPO.getTokenFaceTi】，寻找新tid时出现异常，参数【tid="+tid+"】。");
		}
		String assignee = ds.getString(0, "assignee_");
		//1、任务找到，但没有签领
		//1-1) 有执行权限，直接打开
		if(assignee==null || "".equals(assignee)){
			
			// isCandidateUserForTi also rechecks the assignee, the exclusive user and the
			// candidate links, so a user outside the candidates falls to the message branch.
			if(this.isCandidateUserForTi(tid)){
				
				if(this.supportMobile(tid)){
					//调到tid界面
					token.setTidToOpen(tid);
				}else{
					//不支持手机端，提示到计算机端继续办理
					token.setURL("mflowtoken.do?method=fwNotSupportMobileJSP");
					token.setMsgText("不支持在手机端办理，请在计算机端继续办理这笔业务。");
				}
				
			}else{ //1-2) 非执行人，此岗工作完成，转给岗位XXXX继续处理
				//判断当前人是否是AB角回避人，提示语不同
				if(this.isExclusiveUserOfTi(tid)){
					
					// The AB-avoidance text is chosen when isExclusiveUserOfTi finds the current
					// user recorded as the task's exclusive user.
					token.setMsgText("本岗工作完成，转给岗位【"+this.getDPLabel(tid)+"】继续处理，此岗AB角回避。");
					token.setURL("mflowtoken.do?method=fwAvoidABJSP");
				}else{
					token.setMsgText("本岗工作完成，转给岗位【"+this.getDPLabel(tid)+"】继续处理。");
					token.setURL("mflowtoken.do?method=fwGivenToOtherDPJSP");
					
				}
				// Lists every candidate group and candidate user of the task as one column; the
				// UNION has two placeholders, both bound to tid, and it removes duplicate lines.
				sb.setLength(0);
				//数据库类型0为oracle语法，1为postgre语法
				if(DatabaseSessionUtil.getDBType() == 0)
				{
					// Each line reads like "[groupId]：name" and is built either from the group id
					// and name or from the user id and last name.
					sb.append("select '['||b.id_ || ']：'|| b.name_ candidatename  ");
					sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink a,  ");
					sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_group b  ");
					sb.append("where a.group_id_=b.id_   ");
					sb.append("      and a.task_id_=?  ");
					sb.append("      and a.type_='candidate'  ");
					sb.append("union              ");
					sb.append("select  '['||m.id_ || ']：'||  n.last_ candidatename  ");
					sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink m,  ");
					sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user n  ");
					sb.append("where m.user_id_=n.id_  ");
					sb.append("      and m.task_id_=?  ");
					sb.append("      and m.type_='candidate' ");
					
					
				}
				else if(DatabaseSessionUtil.getDBType() == 1)
				{
					// COALESCE is needed because on PostgreSQL concatenating a null yields null,
					// which would blank the whole line; Oracle treats null as an empty string
					// here.
					sb.append("select '['|| COALESCE(b.id_,'') || ']：'|| COALESCE(b.name_,'') candidatename  ");
					sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink a,  ");
					sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_group b  ");
					sb.append("where a.group_id_=b.id_   ");
					sb.append("      and a.task_id_=?  ");
					sb.append("      and a.type_='candidate'  ");
					sb.append("union              ");
					sb.append("select  '['|| COALESCE(m.id_,'') || ']：'||  COALESCE(n.last_,'') candidatename  ");
					sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink m,  ");
					sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user n  ");
					sb.append("where m.user_id_=n.id_  ");
					sb.append("      and m.task_id_=?  ");
					sb.append("      and m.type_='candidate' ");
					
				
					
				}else{
					// Only types 0 and 1 are handled; any other type throws before a query runs.
					throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
				}
				sql.setSql(sb.toString());
				sql.setString(1, tid);
				sql.setString(2, tid);
				DataStore ds1 = sql.executeQuery();
				//可能是组，也可能是人，分为2组返回
				if(ds1!=null){
					token.addMsgDetail("有权办理人：");
					for(int i=0;i<ds1.rowCount();i++){
						token.addMsgDetail("   "+ds1.getString(i, "candidatename"));
					}
				}
			}
			
			return token;	
		}else{//2、任务找到且有签领
			//2-1) 签领的是本人，直接打开
			if(assignee.equals(this.getUser().getUserid())){
				// A claim by the current user is enough; candidate links are not rechecked here.
				if(this.supportMobile(tid)){
					//调到tid界面
					token.setTidToOpen(tid);
				}else{
					//不支持手机端，提示到计算机端继续办理
					token.setURL("mflowtoken.do?method=fwNotSupportMobileJSP");
					token.setMsgText("不支持在手机端办理，请在计算机端继续办理这笔业务。");
				}
				
			}else{//2-2) 签领的不是本人，提示XXX已签领了任务
				// Throws through getActivitiUserName if the holder has no Activiti user row.
				token.setMsgText(this.getActivitiUserName(assignee)+"已签领了任务。");
				token.setURL("mflowtoken.do?method=fwSomeoneHasClaimJSP");

			}
			
			return token;
		}
		
		
	}
	
	/**
	 * Returns first_ followed by last_, with no separator, for an Activiti user id; throws if the
	 * id is unknown or the database type is neither 0 nor 1.
	 */
	private String getActivitiUserName(String userid) throws AppException{
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		//显示名称按照first + last
		if(DatabaseSessionUtil.getDBType() == 0)
		{
			sb.append("select t.first_||t.last_ username from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user t  ");
			sb.append("WHERE t.id_=? ");
		}else if(DatabaseSessionUtil.getDBType() == 1)
		{
			sb.append("select COALESCE(t.first_, '') || COALESCE(t.last_,'') username from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user t  ");
			sb.append("WHERE t.id_=? ");
			
		}else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		sql.setSql(sb.toString());
		sql.setString(1, userid);
		DataStore ds = sql.executeQuery();
		if(ds==null || ds.rowCount()==0){
			throw new AppException("流程流转时出错：调用【FlowTokenBPO.getActivitiUserName】出错，Activiti中不存在id为【"+userid+"】的用户信息。");
		}		
		return ds.getString(0, "username");
	}

	//判断tid的exclusiveUser是否是当前操作人
	private boolean isExclusiveUserOfTi(String tid) throws AppException{
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("SELECT tia.exclusiveuser  ");
		// Reads ti_view, whereas the eligibility queries read exclusiveuser from ti_addition.
		sb.append(" from bpzone.ti_view tia   ");
		sb.append("WHERE  tia.tid= ?  ");
		
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore ds2 = sql.executeQuery();
		
		if(ds2!=null && ds2.rowCount()!=0){
			String exclusiveUser = ds2.getString(0, "exclusiveuser");
		
			// A missing row or a null exclusiveuser returns false.
			if(exclusiveUser!=null && exclusiveUser.equals(this.getUser().getUserid())){
				return true;
			}
			
		}
		return false;
	}
	
	
	//判断当前操作人是否有权办理该任务：任务未签领或由本人签领，本人不是回避人，
	//且本人是候选人或属于候选组
	private boolean isCandidateUserForTi(String tid) throws AppException{
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// Returns true only when a row exists: the task is unclaimed or claimed by this user, the
		// user is not its exclusive user, and a candidate link names the user directly or names a
		// group the user belongs to.
		if(DatabaseSessionUtil.getDBType() == 0)
		{	
			sb.append("SELECT A.ID_  ");
			sb.append("FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_TASK A,   ");
			sb.append("     bpzone.ti_addition tia   ");
			sb.append("WHERE  a.id_= ? ");
			sb.append("      AND tia.tid= ?  ");
			sb.append("      and (A.ASSIGNEE_ IS NULL OR A.ASSIGNEE_ ='' OR ASSIGNEE_=?) ");
			// nvl maps a null exclusive user to '-', because comparing null with <> is unknown in
			// SQL and would drop the task.
			sb.append("      AND nvl(tia.exclusiveuser,'-') <> ?     ");
			sb.append("      AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
			sb.append("                   WHERE A.ID_ = C.TASK_ID_     ");
			sb.append("\t\t                    AND ((c.type_='candidate' AND c.user_id_=? )    ");
			sb.append("\t\t                    OR  EXISTS ( SELECT D.GROUP_ID_     ");
			sb.append("\t\t                                  FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
			sb.append("\t\t                                 WHERE D.USER_ID_ = ?      ");
			sb.append("\t\t                                       AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			
		}else if(DatabaseSessionUtil.getDBType() == 1)
		{	
			
			sb.append("SELECT A.ID_  ");
			sb.append("FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_TASK A,   ");
			sb.append("     bpzone.ti_addition tia   ");
			sb.append("WHERE  a.id_= ? ");
			sb.append("      AND tia.tid= ?  ");
			sb.append("      and (A.ASSIGNEE_ IS NULL  OR A.ASSIGNEE_ ='' OR ASSIGNEE_=?) ");
			sb.append("      AND COALESCE(tia.exclusiveuser,'-') <> ?     ");
			sb.append("      AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
			sb.append("                   WHERE A.ID_ = C.TASK_ID_     ");
			sb.append("\t\t                    AND ((c.type_='candidate' AND c.user_id_=? )    ");
			sb.append("\t\t                    OR  EXISTS ( SELECT D.GROUP_ID_     ");
			sb.append("\t\t                                  FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
			sb.append("\t\t                                 WHERE D.USER_ID_ = ?      ");
			sb.append("\t\t                                       AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			
		}else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		
		
		
		
		sql.setSql(sb.toString());
		
		// Binding order: 1 and 2 are the tid for both tables, 3 the assignee match, 4 the
		// exclusive-user check, 5 the direct candidate user and 6 the group membership.
		String userid = this.getUser().getUserid();
		sql.setString(1, tid);
		sql.setString(2, tid);
		sql.setString(3, userid);
		sql.setString(4, userid);
		sql.setString(5, userid);
		sql.setString(6, userid);
		DataStore candidateUserForTi = sql.executeQuery();
		if(candidateUserForTi!=null && candidateUserForTi.rowCount()!=0){
	
			return true;
			
		}
		return false;
	}
	
	/**
	 * Maps the task's definition key to its task_point row, then to the matching dutyposition_task
	 * label through pdid and dptdid; only the first row is used, and a missing match throws.
	 */
	private String getDPLabel(String tid) throws AppException{
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		//通过任务节点和岗位-任务绑定表，查询岗位标签
		sb.append("select c.dptdlabel   ");
		sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, ");
		sb.append("     bpzone.task_point b, ");
		sb.append("     bpzone.dutyposition_task c ");
		sb.append("WHERE a.id_=? ");
		sb.append("      AND a.task_def_key_=b.task_def_key_ ");
		sb.append("      AND b.pdid=c.pdid ");
		sb.append("      AND b.dptdid=c.dptdid ");

		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore ds = sql.executeQuery();
		if(ds==null || ds.rowCount()==0){
			throw new AppException("流程流转时出错：调用【FlowTokenBPO.getDPLabel】出错，没有找到tid为【"+tid+"】的岗位信息。");
		}	
		return ds.getString(0, "dptdlabel");
	}
	
	//构造eid下的todo，事实上有可能已经有下级eid了
	private MFlowTokenBean getTokenFaceEiWithDescendant(String eid) throws AppException{
		MFlowTokenBean token = new MFlowTokenBean();
		StringBuffer sb = new StringBuffer();
		//一个eid可能对应多项任务，仅判断是否有办理权限
		//1、eid对应的任务是否对当前人可办理，记录所有可办理的任务，不分组，不分候选人还是已签领
		//2、如果是1项任务，直接打开
		//3、如果是多项任务，返回任务列表
		//4、如果没有1的待办，则继续判断是否在等RT，等多少个RT
		//5、eid正常运行，但没有待办也不等RT，则返回空的token
		String rootpiid = "";
		// The rootpiid narrows the ei_addition search to this business; a missing row throws
		// instead of returning an empty token.
		sb.setLength(0);
		sb.append("SELECT t.rootpiid from bpzone.ei_addition t ");
		sb.append("WHERE t.eid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		DataStore ds = sql.executeQuery();
		if(ds==null || ds.rowCount()==0){
			throw new AppException("流程流转时出错：调用【FlowTokenBPO.getTokenFaceEiWithDescendant】出错，在bpzone.ei_addition没有找到eid为【"+eid+"】的信息。");
		}
		rootpiid = ds.getString(0, "rootpiid");

		
		sb.setLength(0);
		if(DatabaseSessionUtil.getDBType() == 0)
		{
			sb.append("select a.id_ , a.description_ ");
			sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
			sb.append("     bpzone.ti_addition tia   ");
			sb.append("where a.id_=tia.tid   ");
			sb.append("      and exists ( select * from  bpzone.ei_addition b ");
			sb.append("               where  b.eid=a.execution_id_ ");
			sb.append("                      and b.rootpiid=?    ");
			// ancestoreid is a dot-delimited path, so wrapping eid in dots matches whole ids only.
			// Example: the path ".E1.E4." matches eid E4 but not E or 4.
			sb.append("                      and  b.ancestoreid like '%.'||?||'.%' ) ");
			// nvl substitutes the user's own id for a null assignee, so this keeps tasks that are
			// unclaimed or claimed by the current user.
			sb.append("       and nvl(A.ASSIGNEE_, ? ) = ?    ");
			sb.append("       AND nvl(tia.exclusiveuser,'-') <> ?     ");
			sb.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
			sb.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
			sb.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
			sb.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
			sb.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
			sb.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
			sb.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			
		}else if(DatabaseSessionUtil.getDBType() == 1)
		{
			
			sb.append("select a.id_ , a.description_ ");
			sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
			sb.append("     bpzone.ti_addition tia   ");
			sb.append("where a.id_=tia.tid   ");
			sb.append("      and exists ( select * from  bpzone.ei_addition b ");
			sb.append("               where  b.eid=a.execution_id_ ");
			sb.append("                      and b.rootpiid=?    ");
			sb.append("                      and  b.ancestoreid like '%.'||?||'.%' ) ");
			sb.append("       and COALESCE(A.ASSIGNEE_, ? ) = ?    ");
			sb.append("       AND COALESCE(tia.exclusiveuser,'-') <> ?     ");
			sb.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
			sb.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
			sb.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
			sb.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
			sb.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
			sb.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
			sb.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			
			
		}else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		sql.setSql(sb.toString());
		String userid=this.getUser().getUserid();
		// Binding order: 1 is rootpiid, 2 the eid for the path match, 3 and 4 the assignee test, 5
		// the exclusive-user check, 6 the candidate user and 7 the group membership.
		sql.setString(1, rootpiid);
		sql.setString(2, eid);
		sql.setString(3, userid);
		sql.setString(4, userid);
		sql.setString(5, userid);
		sql.setString(6, userid);
		sql.setString(7, userid);
		DataStore wldo = sql.executeQuery();
		//1个或多个可办理的任务
		if(wldo!=null && wldo.rowCount()>0){
			// Items are added in the order the query returns them.
			for(int i=0;i<wldo.rowCount();i++){
				token.addWorklistItem(wldo.getString(i, "id_"), wldo.getString(i, "description_"));
			}
			//当只有一项任务时，直接打开，而不是提供多项任务的链接
			token.convertWlToTidWhenSingleWi();
			
		//通过业务流的piid，分支流的eid，判断有没有等RT，RT任务是否可办
		}else{
			//查询下级分支上的所有任务
			sb.setLength(0);
			// Lists every task on descendant branches, whoever may handle it, to tell the user
			// where the work went.
			sb.append("select a.id_ tid ");
			sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a   ");
			sb.append("where exists ( select * from  bpzone.ei_addition b ");
			sb.append("               where  b.eid=a.execution_id_ ");
			sb.append("                      and b.rootpiid=?    ");
			sb.append("                      and  b.ancestoreid like '%.'||?||'.%' ) ");
			sql.setSql(sb.toString());
			sql.setString(1, rootpiid);
			sql.setString(2, eid);
			DataStore wbdo = sql.executeQuery();
			if(wbdo!=null && wbdo.rowCount()>0){
				
				if(wbdo.rowCount()==1){
					token.setMsgText("本岗工作完成，转给岗位【"+this.getDPLabel(wbdo.getString(0, "tid"))+"】继续处理。");
					token.setURL("mflowtoken.do?method=fwGivenToOtherDPJSP");
				}else{
					// The count comes from all rows, but only the first row's post label is named.
					// Example: three tasks give text saying 3 tasks were formed, naming the first
					// post followed by "etc."
					token.setMsgText("本岗工作完成，形成"+wbdo.rowCount()+"个任务，转给【"+this.getDPLabel(wbdo.getString(0, "tid"))+"】等岗位继续处理。");
					token.setURL("mflowtoken.do?method=fwGivenToOtherDPSJSP");
				}
			}else{
				//查询下级分支是否在等RT
				sb.setLength(0);
				// No descendant task exists; descendants sitting on a task_type '1' point are RT
				// waits.
				sb.append("SELECT a.act_id_ task_def_key_, c.tdlabel   ");
				sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a ,   ");
				sb.append("     bpzone.task_point c    ");
				sb.append("where a.act_id_=c.task_def_key_  ");
				sb.append("      and c.task_type='1'  ");
				sb.append("      AND exists ( select * from  bpzone.ei_addition b     ");
				sb.append("               where  b.eid=a.id_    ");
				sb.append("                      and b.rootpiid=?        ");
				sb.append("                      and  b.ancestoreid like '%.'||?||'.%' ) ");
				
				sql.setSql(sb.toString());
				sql.setString(1, rootpiid);
				sql.setString(2, eid);
				DataStore wbdo1 = sql.executeQuery();
				if(wbdo1!=null && wbdo1.rowCount()>0){
					if(wbdo1.rowCount()==1){
						token.setMsgText("本岗工作完成，业务等候【"+wbdo1.getString(0, "tdlabel")+"】。");
						token.setURL("mflowtoken.do?method=fwWaitRTJSP");
					}else{
						token.setMsgText("本岗工作完成，业务等候【"+wbdo1.getString(0, "tdlabel")+"】等。");
						token.setURL("mflowtoken.do?method=fwWaitRTSJSP");

					}

				}
			}	
		}
		// Can return a token with no message, no items and no URL when descendants have neither
		// tasks nor RT waits.
		return token;
	}
	
	//沿eid的祖先路径org_path，找祖先分支上的任务或等RT
	private MFlowTokenBean getTokenFaceEiWithAncestor(String eid) throws AppException{
		// Uses the ended execution's ancestor path to find a task or an RT wait on any branch
		// above it within the same root.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT t.rootpiid, t.ancestoreid from bpzone.ei_addition t ");
		sb.append("WHERE t.eid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		DataStore ds = sql.executeQuery();
		if(ds==null || ds.rowCount()==0){
			throw new AppException("流程流转时出错：调用【FlowTokenBPO.getTokenFaceEiWithDescendant】出错，在bpzone.ei_addition没有找到eid为【"+eid+"】的信息。");
		}
		String rootpiid = ds.getString(0, "rootpiid");
		String org_path = ds.getString(0, "ancestoreid");
		sb.setLength(0);
		sb.append("select b.id_ tid ");
		sb.append("from bpzone.ei_addition a, ");
		sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task b ");
		sb.append("WHERE rootpiid=?  ");
		sb.append("      AND a.eid=b.execution_id_ ");
		// The LIKE runs in reverse, testing the stored path against each candidate eid. Example:
		// org_path ".E1.E4." selects tasks whose execution is E1 or E4; the first row returned is
		// used, and the query sets no order.
		sb.append("      AND ? like '%.'||a.eid||'.%' ");
		sql.setSql(sb.toString());
		sql.setString(1, rootpiid);
		sql.setString(2, org_path);
		DataStore nearest_tid_ds = sql.executeQuery();
		//1、祖先分支上有任务，返回
		if(nearest_tid_ds!=null && nearest_tid_ds.rowCount()>0){
			String nearest_tid = nearest_tid_ds.getString(0, "tid");
			return this.getTokenFaceTi(nearest_tid);
		//2、没有任务，看祖先分支是否在等RT
		}else{
			sb.setLength(0);
			
			// Uses the same reversed path match, here on ancestor executions sitting at a
			// task_type '1' point.
			sb.append("SELECT b.act_id_ task_def_key_ ,c.tdlabel  ");
			sb.append("from bpzone.ei_addition a,   ");
			sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution b,  ");
			sb.append("     bpzone.task_point c   ");
			sb.append("WHERE rootpiid=?    ");
			sb.append("      AND a.eid=b.id_   ");
			sb.append("      and b.act_id_=c.task_def_key_  ");
			sb.append("      and c.task_type='1'  ");
			sb.append("      AND ? like '%.'||a.eid||'.%' ");
			sql.setSql(sb.toString());
			sql.setString(1, rootpiid);
			sql.setString(2, org_path);
			DataStore rt_ds = sql.executeQuery();
			//2_1、本岗工作完成，业务等候【XXX】
			if(rt_ds!=null && rt_ds.rowCount()>0){
				MFlowTokenBean token = new MFlowTokenBean();
				token.setMsgText("本岗工作完成，业务等候【"+rt_ds.getString(0, "tdlabel")+"】。");
				token.setURL("mflowtoken.do?method=fwWaitRTJSP");
				return token;
			}else{
				//2_2、本岗工作完成
				MFlowTokenBean token = new MFlowTokenBean();
				// A non-empty message here stops getFlowToken from adding its default text.
				token.setMsgText("本岗工作完成。");
				token.setURL("mflowtoken.do?method=fwCurrentDPDoneJSP");
				return token;
			}
		}	
	}
	
	//把本业务其他分支上当前人可办理的任务加入token
	private void addCosetWLToToken(String eid, MFlowTokenBean token) throws AppException{
			// Appends to the given token the user's tasks on branches that are neither descendants
			// nor ancestors of eid within the same root; a missing ei_addition row leaves the
			// token unchanged.
			StringBuffer sb = new StringBuffer();
			sb.setLength(0);
			sb.append("SELECT t.rootpiid,t.ancestoreid from bpzone.ei_addition t ");
			sb.append("WHERE t.eid=? ");
			sql.setSql(sb.toString());
			sql.setString(1, eid);
			DataStore ds = sql.executeQuery();
			if(ds==null || ds.rowCount()==0){
				return;
			}
			// When eid equals its rootpiid it is the root execution and every other branch is its
			// descendant, so nothing is added.
			String rootpiid = ds.getString(0, "rootpiid");
			String org_path = ds.getString(0, "ancestoreid");
			//eid是根节点时不处理
			if(rootpiid.equals(eid))
			{
				return;
			}
			sb.setLength(0);
			if(DatabaseSessionUtil.getDBType() == 0)
			{
				sb.append("select a.id_ , a.description_ ");
				sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
				sb.append("     bpzone.ti_addition tia   ");
				sb.append("where a.id_=tia.tid   ");
				sb.append("      and exists ( select * from  bpzone.ei_addition b ");
				sb.append("               where  b.eid=a.execution_id_ ");
				sb.append("                      and b.rootpiid=?    ");
				// Excludes tasks on descendant branches of eid.
				sb.append("                      and  b.ancestoreid not like '%.'||?||'.%'  ");
				// Excludes tasks whose execution appears in eid's own path, that is, its
				// ancestors. Example: with org_path ".E1.E2.", tasks on E1 or E2 are skipped while
				// a task on a sibling branch E3 qualifies.
				sb.append("                      and  ? not like '%.'||a.execution_id_||'.%'  ");
				sb.append("                      ) ");
				sb.append("       and nvl(A.ASSIGNEE_, ? ) = ?    ");
				sb.append("       AND nvl(tia.exclusiveuser,'-') <> ?     ");
				sb.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
				sb.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
				sb.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
				sb.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
				sb.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
				sb.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
				sb.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			}
			else if(DatabaseSessionUtil.getDBType() == 1)
			{
				sb.append("select a.id_ , a.description_ ");
				sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
				sb.append("     bpzone.ti_addition tia   ");
				sb.append("where a.id_=tia.tid   ");
				sb.append("      and exists ( select * from  bpzone.ei_addition b ");
				sb.append("               where  b.eid=a.execution_id_ ");
				sb.append("                      and b.rootpiid=?    ");
				sb.append("                      and  b.ancestoreid not like '%.'||?||'.%'  ");
				sb.append("                      and  ? not like '%.'||a.execution_id_||'.%'  ");
				sb.append("                      ) ");
				sb.append("       and COALESCE(A.ASSIGNEE_, ? ) = ?    ");
				sb.append("       AND COALESCE(tia.exclusiveuser,'-') <> ?     ");
				sb.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
				sb.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
				sb.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
				sb.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
				sb.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
				sb.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
				sb.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			}else{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
			}
			
			
			
			sql.setSql(sb.toString());
			String userid=this.getUser().getUserid();
			// Binding order: 1 is rootpiid, 2 eid, 3 org_path, 4 and 5 the assignee test, 6 the
			// exclusive-user check, 7 the candidate user and 8 the group membership.
			sql.setString(1, rootpiid);
			sql.setString(2, eid);
			sql.setString(3, org_path);
			sql.setString(4, userid);
			sql.setString(5, userid);
			sql.setString(6, userid);
			sql.setString(7, userid);
			sql.setString(8, userid);
			DataStore wldo = sql.executeQuery();
			//1个或多个可办理的任务
			if(wldo!=null && wldo.rowCount()>0){
				// Only adds items; getFlowToken reads the updated worklist count afterwards.
				for(int i=0;i<wldo.rowCount();i++){
					token.addWorklistItem(wldo.getString(i, "id_"), wldo.getString(i, "description_"));
				}
			}
			return;
	}
	
	//如有后续流程则创建，返回新流程的piid
	private String createFollowedProcess(String piid) throws Exception{
		// Returns null when FollowedProcessBPO reports flag "0"; otherwise creates the followed
		// process through ProcessBPO.createPIImpl as the current user.
		FollowedProcessBPO bpo = new FollowedProcessBPO();
		DataObject diin = new DataObject();
		diin.put("piid", piid);
		DataObject isfollowedRt = bpo.isHaveFollowedProcess(diin);
		String flag = isfollowedRt.getString("flag");
		// Only "0" means there is none; any other flag value goes on to creation.
		if("0".equals(flag)){
			return null;
		}
		DataObject inpara =  bpo.getFollowedProcess(diin);
		// The followed-process parameters are also stored inside themselves under "inpara", which
		// is the shape passed to createPIImpl.
		inpara.put("inpara", inpara);
		
		DataObject diout = newBPO(ProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "createPIImpl", inpara, this.getUser());
		String newPIID = diout.getString("piid");
		//自动触发
		ProcessUtil.doAT(newPIID,this.getUser());
		
		// The new piid is also passed to ProcessUtil.doAT before returning, just as the eid is in
		// getFlowToken.
		return newPIID;
		
	}

	public DataObject getWorklist(DataObject in) throws AppException, JSONException{
		String worklist = in.getString("worklist");
		DataStore wlds = new DataStore();
		JSONArray j = new JSONArray(worklist);
	
		for(int i=0;i<j.length();i++){
			JSONObject tmp = j.getJSONObject(i);
			String tid = tmp.getString("tid");
			String label = tmp.getString("label");
			wlds.put(i, "tid", tid);
			wlds.put(i, "todoabstractmodel", label);
		}

		DataObject out = new DataObject();
		out.put("worklistds", wlds);
		return out;
	}
	
	//tid对应的活动是否设置了可在手机端办理
	private boolean supportMobile(String tid) throws AppException{
		// Returns true when the task's definition has a task_point row with a non-null mutc_url; a
		// missing task or task_point row gives false.
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("select 1  ");
		sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a , ");
		sb.append("     bpzone.task_point b  ");
		sb.append("where a.task_def_key_=b.task_def_key_  ");
		sb.append("      and a.id_=?  ");
		sb.append("      and b.mutc_url is not null ");
		
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore isSupportMobile = sql.executeQuery();
		if(isSupportMobile!=null && isSupportMobile.rowCount()!=0){
			return true;
		}else{
			return false;
		}
		
	}
	
	
}
