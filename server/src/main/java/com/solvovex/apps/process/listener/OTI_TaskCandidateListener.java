/*
 * Fills in candidates and bookkeeping for a task inside a transaction of its own. notify begins
 * the transaction and calls createUTListenerMain; any exception there is printed and recorded
 * through ListenerExceptionLog instead of propagating, and the transaction is committed either
 * way. createUTListenerMain looks up the task point by task key and adds candidate groups and
 * users. It then inserts a bpzone.ti_addition row, sets watchdog task variables, logs the creation
 * and may assign the task at once. The private helpers answer its database lookups and expand
 * ${...} placeholders in the window title.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;

public class OTI_TaskCandidateListener implements TaskListener
{
	private static final long serialVersionUID = -2446193473755809578L;
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

	public void notify(DelegateTask task)
	{
		try
		{
			Transaction trans = TransactionManager.getTransaction();
			
			// The value returned by begin decides the commit call in finally: 1 selects
			// commitWithoutStart, any other value a plain commit.
			int rtn = trans.begin();
				
			try
			{
				createUTListenerMain(task);
			}
			catch (Exception e)
			{
				// Errors from the main work stop here and never reach the engine. The log row is
				// written inside the same transaction, which the finally block commits along with
				// whatever work finished before the error.
				e.printStackTrace();
				
				new ListenerExceptionLog().recordTiListenerExceptionLog(task.getId(), 
					task.getExecutionId(), task.getProcessInstanceId(), 
					"TaskCandidateGroupListener", e);
			}
			finally
			{
				if(rtn==1)
				{
					trans.commitWithoutStart();
				}
				else
				{
					trans.commit();
				}
			}
		}
		catch (Exception e)
		{
			// Failures of the transaction itself or of writing the log row are only printed.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获得该任务能办理的角色列表，将其加入到该任务的候选角色中。 
	 * 查找表oti_d_task_users，得到该任务点对应的人员，将其加入到该任务的候选人列表中。
	 * 创建任务点附加信息。
	 * 判断该任务对应的事项定义表中属性autodpclaim字段，若为true，则查询办理人并直接签收。
	 * @param task
	 * @throws AppException
	 * @throws BusinessException
	 * */
	private void createUTListenerMain(DelegateTask task)throws AppException,
		BusinessException
	{
		String proInstIdTemp=(String) task.getVariable("_process_pdaid");
		String processInstanceId = task.getProcessInstanceId();//流程Id
		String tid=task.getId();//任务Id
		String eid=task.getExecutionId();//任务执行实例id
		String taskkey=task.getTaskDefinitionKey();//任务定义的key
		
		StringBuffer sb = new StringBuffer();
		Sql sql = new Sql();
		
		sb.setLength(0);
		sb.append("select t.tpid   ");
		sb.append("from bpzone.task_point t   ");
		sb.append("where t.task_def_key_=? ");
		sql.setSql(sb.toString());
		sql.setString(1, taskkey);
		DataStore ds = sql.executeQuery();
		// Every task definition key must have a bpzone.task_point row; its tpid feeds TDBean, the
		// oti_d_task_users lookup and the ti_addition row.
		if(ds==null || ds.rowCount()==0)
			throw new AppException("创建任务时出错：不存在task_def_key_为["+taskkey+"]的定义信息。");
		String tpid=ds.getString(0, "tpid");
		TDBean tdBean=TDBean.createTDBean(tpid);
		
		String bljgid = (String) task.getVariable("bljgid");
		// bljgid is required because it is matched against role membership both in getRoleList and
		// in isInRoleByBljgid.
		if(bljgid == null || bljgid.equals(""))
			throw new AppException("流程中变量bljgid的值为空！");
		//清空排他用户
		task.setVariableLocal("_task_exclusiveuser", "");
		//运行阶段排他的标准角色dptdid 
		String exclusivedp=tdBean.getExclusivedp();
			
		ProcessTool processTool = new ProcessTool();
		String dptdid= tdBean.getDptdid();
		// pdid is the part of _process_pdaid before its first dot, so "abc.12" gives "abc"; the
		// variable must be set and must contain a dot.
		String pdid = proInstIdTemp.substring(0, proInstIdTemp.indexOf("."));
		List roleList = processTool.getRoleList(bljgid, pdid, dptdid );//获得该任务能办理该的角色列表
		for(int i = 0;i<roleList.size();i++)
		{
			task.addCandidateGroup((String)roleList.get(i));
		}
		String exclusiveUser = "";
		// The exclusive user is looked up only when the task point names an exclusive role;
		// otherwise the ti_addition row gets an empty string.
		if(exclusivedp != null && !exclusivedp.equals(""))
			exclusiveUser=getDPCompleteUser(eid,exclusivedp);
			
		sql.setSql("select a.userid from bpzone.oti_d_task_users a where a.tpid = ?");
		sql.setString(1, tpid);
		DataStore userDS = sql.executeQuery();
		// Blank user ids from oti_d_task_users are skipped rather than added as candidates.
		if(userDS!=null && userDS.rowCount()>0)
		{
			for(int i = 0;i<userDS.rowCount();i++)
			{
				String userid = userDS.getString(i, "userid");
				if(userid!=null && !userid.equals(""))
					task.addCandidateUser(userid);
			}
		}
		
		//表示是否自主选定提交流程
		boolean isZcyztdlc= tdBean.isZcyztdlc();
		
		//候选用户
		List<String> listUser=null;
		//候选角色
		List<String> listRole=null;
		
		// The caller-supplied lists are added only when the task point allows a chosen flow.
		// Otherwise listUser and listRole stay null, and the auto-assign checks below then treat
		// them as matching no one.
		if(isZcyztdlc)
		{
			listUser = (ArrayList<String>) task.getVariable("_process_candidateuserlist");
			if(listUser!=null && listUser.size()>0)
				task.addCandidateUsers(listUser);
			
			listRole = (ArrayList<String>) task.getVariable("_process_candidaterolelist");
			if(listRole!=null && listRole.size()>0)
				task.addCandidateGroups(listRole);
		}
		
		java.util.Date time = DateUtil.getDBTime();//设置创建时间
		
		String tiAdditionRootpiid = "";
		sb.setLength(0);
		sb.append(" select t.rootpiid ");
		sb.append(" from bpzone.ei_addition t ");
		sb.append(" WHERE t.eid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		DataStore innerDS = sql.executeQuery();
		if(innerDS!=null && innerDS.rowCount()>0)
			tiAdditionRootpiid = innerDS.getString(0, "rootpiid");
		
		// When the execution has no ei_addition row, or one with an empty rootpiid, this instance
		// becomes the root, so the inserted row always carries a root id.
		if(tiAdditionRootpiid==null || "".equals(tiAdditionRootpiid))
			tiAdditionRootpiid = processInstanceId;
		
		//替换标题中的变量
		String windowtitle=replaceVarName(task, tdBean.getWindowTitle());
		
		//创建任务点附加信息
		sb.setLength(0);
		sb.append("INSERT INTO bpzone.ti_addition (tid, pistartappid, adid, alarmtype, exclusiveuser, eid,  ");
		sb.append(" createtime, rootpiid, piid, tpid,tid_,utpdistitle  ) ");
		// There are twelve placeholders for twelve columns; tid is bound twice, once to tid and
		// once to tid_.
		sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?) ");
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		sql.setString(2, (String) task.getVariable("_process_appid"));
		sql.setString(3, tdBean.getAdid());
		// getTiAlarmType yields "0" when the instance has no pi_addition row or its alarm type is
		// null.
		sql.setString(4, getTiAlarmType(processInstanceId));
		sql.setString(5, exclusiveUser);
		sql.setString(6, eid);
		sql.setDateTime(7, time);
		sql.setString(8, tiAdditionRootpiid);
		sql.setString(9, processInstanceId);
		sql.setString(10, tpid);
		sql.setString(11, tid);
		sql.setString(12, windowtitle);
		sql.executeUpdate();
		
		//是否存在任务点监督
		if(tdBean.getIsHaveWatchdog()){
			String classname = tdBean.getTpWatchdogClass();
			String methodname = tdBean.getTpWatchdogMethod();
			String appid = tdBean.getTpWatchdogAppid();
			List<String> taskVariables = tdBean.getTpWatchdogPathkey();
			// Both branches set _task_tpwatchdog, so readers can always test that flag before
			// reading the other watchdog variables.
			task.setVariableLocal("_task_tpwatchdog", true);
			task.setVariableLocal("_task_tpwatchdog_class", classname);
			task.setVariableLocal("_task_tpwatchdog_method", methodname);
			task.setVariableLocal("_task_tpwatchdog_appid", appid);
			task.setVariableLocal("_task_tpwatchdog_pathkey", taskVariables);
		}
		else
			task.setVariableLocal("_task_tpwatchdog", false);
		
		//任务创建记录轨迹
		RecordDPLog dpLog = new RecordDPLog();
		dpLog.listenerWhenTaskCreated(tid, eid, processInstanceId, dptdid, pdid, tdBean.getAtoFullName() );
		
		//若任务所属事项定义了运行阶段默认签收的标准角色，则将此任务自动签收给对应的执行实例所属用户。
		if(tdBean.isAutodpclaim())
		{
			sb.setLength(0);
			sql.setSql(sb.append(" select userid ")
						.append(" from bpzone.ei_dp_user t ")
						.append(" WHERE t.eid=? and t.dptdid=?").toString());
			sql.setString(1, eid);
			sql.setString(2, dptdid);
			innerDS=sql.executeQuery();
			// Only the first ei_dp_user row for this execution and role is used.
			if(innerDS.rowCount()>0)
			{
				String userId = innerDS.getString(0, "userid");
				
				boolean bExists = false;
				
				// The user is assigned only if one of three checks passes, tried in order: a role
				// matched together with bljgid, the dynamic candidate user list, or membership in
				// a dynamic candidate group. If none passes, the task stays unassigned.
				if(isInRoleByBljgid(userId,bljgid,pdid,dptdid))
				{
					bExists = true;
				}
				else if(listUser != null && listUser.contains(userId))
				{
					bExists = true;
				}
				else if(isInRoleByDynamic(userId, listRole))
				{
					bExists = true;
				}
				
				if(bExists)
				{
					task.setAssignee(userId);
					dpLog.recordDPFirstClaimInfo(tid, userId);
				}
			}
		}
	}
	
	/**
	 * 返回发起实例时的报警类型，为空时返回0。
	 * 
	 * @param piid 流程实例id。
	 * @return String 返回发起实例时的报警类型。
	 * */
	private String getTiAlarmType(String piid)throws AppException
	{
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		
		sb.setLength(0);
		// Type 0 uses nvl and type 1 uses COALESCE, matching the Oracle and PostgreSQL named in
		// the error message; both turn a null alarm type into "0", and any other type throws.
		if(DatabaseSessionUtil.getDBType() == 0)
		{
			sb.append("select nvl(t.alarmtype, '0') alarmtype ");
			sb.append("from bpzone.pi_addition t  ");
			sb.append("WHERE t.piid=? ");
		}
		else if(DatabaseSessionUtil.getDBType() == 1)
		{
			sb.append("select COALESCE(t.alarmtype, '0') alarmtype ");
			sb.append("from bpzone.pi_addition t  ");
			sb.append("WHERE t.piid=? ");
		}else
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		DataStore ds = sql.executeQuery();
		// A missing pi_addition row also gives "0", so callers never receive an empty alarm type
		// from this path.
		if(ds==null || ds.rowCount()==0)
			return "0";
		return ds.getString(0, "alarmtype");
	}
	
	/**
	 * 找到运行阶段标准角色对应的办理用户。
	 * 
	 * @param eid 任务执行id。
	 * @param dptdid 运行阶段标准角色的id。
	 * @return String 返回办理用户id，不存在时返回空串。
	 * */
	private String getDPCompleteUser(String eid,String dptdid)throws AppException
	{
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
						
		sb.setLength(0);
		sql.setSql(sb.append("select t.userid from bpzone.ei_dp_user t  ")
					.append("WHERE t.eid=?  ")
					.append("      AND t.dptdid=? ").toString());
		sql.setString(1, eid);
		sql.setString(2, dptdid);
		DataStore ds=sql.executeQuery();
		// No row and a null userid both give "", which the caller stores as the exclusive user.
		if(ds==null || ds.rowCount()==0)
			return "";
		String str = ds.getString(0, "userid");
		if(str==null)
			return "";
		return str;
	}
	
	/**
	 * 判断指定的userid用户是否在该单位中
	 * @param userid   用户ID.
	 * @param bljgid  办理机构id.
	 * @param pdid		系统pdid.
	 * @param dptdid  标准角色ID
	 * @return  存在返回true 不存在返回false.
	 * @throws AppException 
	 */
	private boolean isInRoleByBljgid(String userid, String bljgid, String pdid,
		String dptdid)throws AppException
	{
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
			
		sb.setLength(0);
		sql.setSql(sb.append("select 1   ")
					.append("from bpzone.dutyposition_task_role a,  ")
					.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_membership e ")
					.append("where a.pdid=? ")
					.append("      and a.dptdid=? ")
					.append("      and e.user_id_=? ")
					.append("      and a.roleid||a.roleeffectmode||?=e.group_id_ ").toString());
		sql.setString(1, pdid);
		sql.setString(2, dptdid);
		sql.setString(3, userid);
		sql.setString(4, bljgid);
	
		DataStore ds=sql.executeQuery();
		return ds!=null && ds.rowCount()>0;
	}
	
	/**
	 * 判断指定的userid用户是否在候选的角色中
	 * @param userid  用户ID.
	 * @param listRole 用户角色Id的List
	 * @return 存在返回true 不存在返回false.
	 * @throws AppException 
	 */
	private boolean isInRoleByDynamic(String userid, List<String> listRole)
		throws AppException
	{
		if(listRole==null || listRole.size()==0)
			return false;
			
		Sql sql = new Sql();
		String groupId;
		// One query runs per group id and the loop stops at the first group that contains the
		// user; a null or empty list answers false without any query.
		for(int i=0; i<listRole.size(); i++)
		{
			groupId = listRole.get(i);
			
			StringBuffer sb = new StringBuffer();
			
			sb.setLength(0);
			sql.setSql(sb.append("SELECT 1  ")
						.append("FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_membership d  ")
						.append("WHERE d.group_id_=? ")
						.append("      AND d.user_id_=? ")
						.toString());
			sql.setString(1, groupId);
			sql.setString(2, userid);
			
			DataStore ds=sql.executeQuery();
			if(ds!=null && ds.rowCount()>0)
				return true;
		}
		return false;
	}
	
	/**
	 * 将参数s中的变量替换为实际的值。
	 * 如表达式为abc${testValue}def，替换为abc加变量testValue的值加def；变量不存在时保留原样。
	 * @param task 任务，从中读取变量的值。
	 * @param s 需要转换替换变量的表达式，变量格式为${xxx}。
	 * @return String 变量替换结束的表达式。
	 * */
	private String replaceVarName(DelegateTask task, String s)
	{
		// Each call replaces the first ${name} and recurses on the text after its closing brace.
		// For example, "a${x}b${y}" with x set to "1" and y unset gives "a1b${y}". A "${" with no
		// later "}" is returned unchanged, s must not be null, and variable values are cast to
		// String.
		int start=s.indexOf("${");
		if(start < 0)
		{			
			return s;
		}
		int end = s.indexOf("}", start);
		if(end < 0)
		{			
			return s;
		}
		String var = s.substring(start+2, end);//获取到变量名称
		Object o=task.getVariable(var);//获取该变量的具体值
		// Unset variables are put back in their ${name} form, so the placeholder text stays
		// visible in the title.
		String value=o!=null ? (String)o : "${"+var+"}";
		return s.substring(0, start)+value+replaceVarName(task, s.substring(end+1));
	}

}
