/*
 * Backs the process detail view. Each public method takes a DataObject carrying a piid, or a tid,
 * btid or grid, and returns a DataObject of flags, values or DataStores for the page. The data
 * comes from the workflow engine's act_* runtime and history tables joined with bpzone tables.
 * Every query goes through the inherited sql object, which is set, bound and executed in that
 * order, so no query text or parameter carries over between steps. enterViewProcess produces the
 * haveWaitingTask flag that getBusinessFormPI reads back from its input, and forwardWatingTask
 * produces the 'rt'/'tp' rows that handleWaitingTask consumes. Dialect-specific SQL is chosen by
 * DatabaseSessionUtil.getDBType(): 0 and 1 are accepted, and any other value raises AppException.
 */
package com.solvovex.apps.process.detail;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.archive.ArchiveEngineAPI;
import com.solvovex.apps.process.bean.MSGBean;
import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PDBean;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.component.bt.btEngine.DealSingleBTThread;
import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.component.receivetask.ReceiveTaskExecutor;
import com.solvovex.apps.process.component.tpwatchdog.TPWatchdogExecutor;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

import java.util.Date;
import java.util.List;

/**
 * Extends BPO, from which it takes the sql query object and getUser(). Each method is an
 * independent entry point, and no per-request state is kept in fields.
 */
public class ProcessDetailBPO extends BPO {
	/**
	 * One workflow API instance shared by the methods of this object. It serves process variables,
	 * active task ids, claim and authority checks, and diagram rendering.
	 */
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();
	
	/**
	 * Computes the flags the detail page needs before rendering: whether piid has child instances,
	 * which kind of waiting work is pending, and whether the definition is one of the two BT
	 * cancellation definitions. It also returns the URLs and label taken from the definition
	 * beans.
	 */
	public DataObject enterViewProcess(DataObject inputDOb) throws Exception 
	{
		String piid = inputDOb.getString("piid");//流程实例id 
		
		StringBuffer sql_sb = new StringBuffer();
		// Any history row that names piid as its super instance counts as a child, whether
		// finished or running.
		sql_sb.append(" select t.proc_inst_id_ childpiid ")
			  .append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t ")
			  .append(" where t.super_process_instance_id_= ? ");
		
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore childProcessStore = sql.executeQuery();
		
		String haveChild = "0";//是否拥有子流程
		if(childProcessStore.size()> 0)
		{
			haveChild = "1";
		}
		
		// Definition data is resolved in two hops. The PIBean gives the pdaid, whose PDABean gives
		// pdid, pequrl and peqlabel; the PDBean for that pdid then gives wsdataurl.
		PDABean pdabean = PDABean.createPDABean(new PIBean(piid).getPdaid());
		String pdid = pdabean.getPdid();
		
		String wsdataurl = PDBean.createPDBean(pdid).getWsdataurl();
		String pequrl = pdabean.getPequrl();
		String peqlabel = pdabean.getPeqlabel();
		
		sql_sb.setLength(0);
		// The four probes below split pending work two ways: watchdog user tasks versus receive
		// executions, and work on a non-root execution versus work on the root execution, where
		// the execution id equals proc_inst_id_.
		int DBType = DatabaseSessionUtil.getDBType();
		if(DBType==0)//oracle
		{
			sql_sb.append("select a.id_ tid ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
			sql_sb.append(" where b.tpwatchdogmethod is not null ");
			sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
			sql_sb.append("   and a.proc_inst_id_ <> a.execution_id_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
		}else if(DBType==1)//postgre
		{
			sql_sb.append("select a.id_ tid ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
			sql_sb.append(" where b.tpwatchdogmethod is not null ");
			// The PostgreSQL variant also excludes empty strings, since Oracle stores '' as NULL
			// and the IS NOT NULL test already covers both there.
			sql_sb.append("   and b.tpwatchdogmethod <> '' ");
			sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
			sql_sb.append("   and a.proc_inst_id_ <> a.execution_id_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
		}
		else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore watchdogTaskStore = sql.executeQuery();
		// Reduced to 0 or 1, so the later priority test only needs presence, not counts.
		int haveWatchdogTask = (watchdogTaskStore!=null&&watchdogTaskStore.rowCount()!=0)? 1 : 0;
		
		sql_sb.setLength(0);
		if(DBType==0)
		{
			sql_sb.append("select a.id_ tid ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
			sql_sb.append(" where b.tpwatchdogmethod is not null ");
			sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
			// Same watchdog query with the execution condition flipped, so this one finds watchdog
			// tasks sitting on the root execution.
			sql_sb.append("   and a.proc_inst_id_ = a.execution_id_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
		}else if(DBType==1)
		{
			sql_sb.append("select a.id_ tid ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
			sql_sb.append(" where b.tpwatchdogmethod is not null ");
			sql_sb.append("   and b.tpwatchdogmethod <> '' ");
			sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
			sql_sb.append("   and a.proc_inst_id_ = a.execution_id_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
		}
		else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore watchdogMainTaskStore = sql.executeQuery();
		int haveWatchdogMainTask = (watchdogMainTaskStore!=null&&watchdogMainTaskStore.rowCount()!=0)? 1 : 0;
		
		// Receive steps have no task row, so they are found through executions whose act_id_
		// matches a task_point with task_type '1'. Rows whose id_ differs from proc_inst_id_ are
		// non-root executions.
		sql_sb.setLength(0);
		sql_sb.append("select a.id_ eid ");
		sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a, bpzone.task_point b ");
		sql_sb.append(" where a.act_id_ = b.task_def_key_ ");
		sql_sb.append("   and a.proc_inst_id_ = ? ");
		sql_sb.append("   and b.task_type = '1' ");
		sql_sb.append("   and a.proc_inst_id_ <> a.id_ ");
		
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore receiveTaskStore = sql.executeQuery();
		int haveReceiveTask = (receiveTaskStore!=null&&receiveTaskStore.rowCount()!=0)? 1 : 0;
		
		int haveMainRecTask = 0; 
		sql_sb.setLength(0);
		// Root-execution counterpart of the receive probe: the execution id equals the instance
		// id.
		sql_sb.append("select a.id_ eid ")
			  .append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a, bpzone.task_point b ")
			  .append(" where a.act_id_ = b.task_def_key_ ")
			  .append("   and a.proc_inst_id_ = ? ")
			  .append("   and b.task_type = '1' ")
			  .append("   and a.proc_inst_id_ = a.id_ ");
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore receiveMainTaskStore = sql.executeQuery();
		if(receiveMainTaskStore!=null&&receiveMainTaskStore.rowCount()!=0)
		{
			haveMainRecTask=1;
		}
		
		String haveWaitingTask = "";//正在执行的接收任务，包括子流程中正在执行的接收任务和watchdog任务
		// Priority order: any non-root receive or watchdog work gives '2', otherwise root-level
		// work gives '1', otherwise '0'. Example: haveReceiveTask 0, haveWatchdogTask 0 and
		// haveMainRecTask 1 give '1'; adding one non-root watchdog task would make it '2'.
		if(haveReceiveTask!=0||haveWatchdogTask!=0)
		{
			haveWaitingTask = "2";
		}else if(haveMainRecTask!=0||haveWatchdogMainTask!=0)
		{
			haveWaitingTask = "1";
		}else if(haveMainRecTask==0&&haveReceiveTask==0&&haveWatchdogTask==0&&haveWatchdogMainTask==0)
		{
			haveWaitingTask = "0";
		}
		
		//判断是否进行了备案删除操作
		String isHaveBT = "0";
		// The flag depends only on the definition id matching one of these two literal pdid
		// values.
		if(pdid.equals("doBTCancellationForbidden")
		  ||pdid.equals("doBTCancellationPermit"))
		{
			isHaveBT="1";
		}
		
		// The output key isHaveBTFlag differs from the local name; callers read the output keys.
		DataObject outputDOb = new DataObject();
		outputDOb.put("haveWaitingTask", haveWaitingTask);
		outputDOb.put("isHaveBTFlag", isHaveBT);
		outputDOb.put("haveChild", haveChild);
		outputDOb.put("wsdataurl", wsdataurl);
		outputDOb.put("pequrl", pequrl);
		outputDOb.put("peqlabel", peqlabel);
		return outputDOb;
	}
	/**
	 * 获取业务表单中的流程数据
	 * @param inputDOb
	 * @return
	 * @throws Exception
	 */
	public DataObject getBusinessFormPI(DataObject inputDOb)throws Exception 
	{
		// Builds the summary form. One row of definition info from process_define_in_activiti is
		// extended with piid, start and end times, parent piid and the biz variable, plus
		// top-level values for the claim button, end state and waiting-task count.
		ProcessBPO pro = new ProcessBPO();
		String piid = inputDOb.getString("piid");//流程实例id
		
		String pdaid=pro.getPdaidByPiid(inputDOb);//流程定义id
		PIBean piBean = new PIBean(piid);
		Date beginTime = piBean.getPctime();//流程开始时间
		Date endTime = piBean.getPetime();//流程结束时间
		StringBuffer sql_sb = new StringBuffer();
		String isrun=piBean.getIsrun();
		// piendflag is the inverse of isrun: isrun '1' gives '0', and any other non-null value,
		// including '0', gives '1'.
		String isend="1";
		if(isrun.equals("1")){
			isend="0";
		}
		
		sql_sb.setLength(0);
		sql_sb.append("  select bp.pdid pdid_sum, bp.pdlabel pdlabel_sum");
		sql_sb.append("   from bpzone.process_define_in_activiti bp");
		sql_sb.append(" where pdaid = ? ");
		sql.setSql(sql_sb.toString());
		sql.setString(1, pdaid);
		DataStore formvds=sql.executeQuery();//获取pdaid后查询中间表获取pdid，pdlabel
		
		DataObject outputDOb = new DataObject();
		String parentPiid = this.getParentPiid(piid);
		
		String biz;
		// biz comes from the process variable of that name; a null variable map or a missing key
		// yields the fixed placeholder text instead.
		DataObject pv = wfAPI.getProcessVars(piid);
		if(pv!=null && pv.containsKey("biz"))
		{
			biz = pv.getString("biz");
		}else{
			biz = "未配置业务机构";
		}
		
		// Any active task id for the instance enables the claim button; a null or empty list
		// leaves it disabled.
		List<String> unClaimTaskList=wfAPI.getActiveTidListByPiid(piid);
		boolean hasUnClaimTasks = false;
		if(unClaimTaskList!=null&&unClaimTaskList.size()>0)
		{
			hasUnClaimTasks=true;
		}
		
		int waitingTaskNum=0;
		// Counting runs only when the input carries the '2' produced by enterViewProcess. Other
		// values, or a missing key (default '0'), leave waitingTaskNum at 0.
		if(inputDOb.getString("haveWaitingTask", "0").equals("2"))//如果存在后台任务（子流程正在执行的接收任务）
		{
			sql_sb.setLength(0);
			// Unlike the detection queries, these counts have no execution condition, so root and
			// non-root work are both counted. Example: two receive executions and one watchdog
			// task give waitingTaskNum 3.
			sql_sb.append("select count(a.id_) rtnum ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a, bpzone.task_point b ");
			sql_sb.append(" where a.act_id_ = b.task_def_key_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
			sql_sb.append("   and b.task_type = '1' ");
			
			sql.setSql(sql_sb.toString());
			sql.setString(1, piid);
			int rnum = sql.executeQuery().getInt(0, "rtnum");
			
			sql_sb.setLength(0);
			int DBType = DatabaseSessionUtil.getDBType();
			if(DBType==0)
			{
				sql_sb.append("select count(a.id_) twnum ");
				sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
				sql_sb.append(" where b.tpwatchdogmethod is not null ");
				sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
				sql_sb.append("   and a.proc_inst_id_ = ? ");
			}else if(DBType==1)
			{
				sql_sb.append("select count(a.id_) twnum ");
				sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
				sql_sb.append(" where b.tpwatchdogmethod is not null ");
				sql_sb.append("   and b.tpwatchdogmethod <> '' ");
				sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
				sql_sb.append("   and a.proc_inst_id_ = ? ");
			}
			else{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
			}
			
			sql.setSql(sql_sb.toString());
			sql.setString(1, piid);
			int tnum = sql.executeQuery().getInt(0, "twnum");
			waitingTaskNum = rnum+tnum;
		}
		
		// Summary fields are written into row 0 of the definition query result, so the form reads
		// everything from a single row.
		formvds.put(0, "piid_sum", piid);
		formvds.put(0,"begin_time_sum", beginTime);
		formvds.put(0,"end_time_sum", endTime);
		formvds.put(0,"parentPiid", parentPiid);
		formvds.put(0, "biz", biz);
		
		outputDOb.put("waitingTaskNum", waitingTaskNum);
		outputDOb.put("formvds", formvds);
		outputDOb.put("piid", piid);
		outputDOb.put("isHaveClaimBtn", hasUnClaimTasks);
		outputDOb.put("piendflag", isend);
		return outputDOb;
	}
	
	/**
	 * Returns the super instance id recorded in history for piid, or an empty string when history
	 * has no row for piid. getBusinessFormPI uses it to fill parentPiid.
	 */
	public String getParentPiid(String piid) throws AppException
	{
		StringBuffer sql_sb = new StringBuffer();
		sql_sb.setLength(0);
		sql_sb.append("  select t.super_process_instance_id_ parentpiid")
			  .append("   from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t")
			  .append(" where t.proc_inst_id_ = ? ");
		
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore ds = sql.executeQuery();
		
		if(ds.size()>0)
		{
			return ds.getString(0, "parentpiid");
		}else
		{
			return "";
		}
	}
	/**
	 * 获取业务表格中的流程数据
	 * @param inputDOb
	 * @return
	 * @throws Exception
	 */
	
	public DataObject getBusinessGridPI(DataObject inputDOb)throws Exception
	{
		// Lists the instance's active tasks with the assignee's full name, then adds a
		// comma-joined candidate list to each task row.
		String piid = inputDOb.getString("piid");//流程实例id
		StringBuffer sql_sb = new StringBuffer();
		
		sql_sb.setLength(0);
		int DBType = DatabaseSessionUtil.getDBType();
		// Oracle uses the (+) outer-join form and PostgreSQL a LEFT JOIN, so unassigned tasks
		// still appear. PostgreSQL also wraps the name parts in COALESCE, because concatenating
		// NULL there yields NULL.
		if(DBType==0)
		{
			sql_sb.append("select t.id_ tid_sum, t.name_ tdlabel_sum, m.last_||m.first_ assigneename_sum, t.proc_inst_id_ piid ");
			sql_sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t , ");
			sql_sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user m  ");
			sql_sb.append("where t.proc_inst_id_=? ");
			sql_sb.append("      and t.assignee_=m.id_(+) ");
		}else if(DBType==1)
		{
			sql_sb.append("select t.id_ tid_sum, t.name_ tdlabel_sum, COALESCE(m.last_,'')|| COALESCE(m.first_,'') assigneename_sum, t.proc_inst_id_ piid  ");
			sql_sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t  ");
			sql_sb.append("     left join   "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user m  ");
			sql_sb.append("     on  t.assignee_=m.id_ ");
			sql_sb.append("where t.proc_inst_id_=? ");
		}
		else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore ds = sql.executeQuery();
		// With no active tasks, an empty DataStore is still returned under gridvds, so the grid
		// always receives the key.
		if(ds==null||ds.rowCount()==0)
		{
			DataObject emptyDOb = new DataObject();
			emptyDOb.put("gridvds",new DataStore());
			return emptyDOb;
		}
		for(int i=0;i<ds.rowCount();i++){
			sql_sb.setLength(0);
			// Candidates come from the task's identity links: group names and user full names,
			// merged by UNION, which also drops duplicate names. Both placeholders receive the
			// same task id.
			sql_sb.append("select m.name_ candidatename ");
			sql_sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink a, ");
			sql_sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_group m ");
			sql_sb.append("where a.task_id_=? ");
			sql_sb.append("      and a.group_id_=m.id_ ");
			sql_sb.append("union        ");
			sql_sb.append("select m.last_||m.first_ candidatename ");
			sql_sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink a, ");
			sql_sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user m  ");
			sql_sb.append("where a.task_id_=? ");
			sql_sb.append("      and a.user_id_=m.id_ ");
			
			sql.setSql(sql_sb.toString());
			sql.setString(1, ds.getString(i, "tid_sum"));
			sql.setString(2, ds.getString(i, "tid_sum"));
			DataStore candidateds=sql.executeQuery();
			if(candidateds!=null&&candidateds.rowCount()!=0)
			{
				String candidateds_text="";
				for(int j=0;j<candidateds.rowCount();j++)
				{
					// Each name gets a trailing full-width comma, which is stripped below.
					// Example: names A and B build 'A，B，' and end as 'A，B'.
					candidateds_text+=candidateds.getString(j, "candidatename")+"，";
				}
				// Stripping only happens when the first comma is past index 0, so a text that
				// starts with the separator keeps its trailing one.
				if(candidateds_text!=null&&candidateds_text.indexOf("，")>0){
					candidateds_text=candidateds_text.substring(0,candidateds_text.lastIndexOf("，"));//去除最后一个逗号
				}
				// candidatename_sum is set on every row, empty when there are no candidates, so
				// the grid column is always present.
				ds.put(i, "candidatename_sum", candidateds_text);
			}else{
				ds.put(i, "candidatename_sum", "");
			}
			
		}
		
		DataObject outputDOb = new DataObject();
		outputDOb.put("gridvds", ds);
		return outputDOb;
	}
	
	/**
	 * 查看流程图方法。实现原理为，如果有待办事宜，则显示对应的节点的图片；如果没有，则显示从根流程到最末的*（->注意，这里是末而不是后）子流程
	 * 的节点图片
	 * @param input
	 * @return
	 * @throws AppException
	 * @throws BusinessException 
	 */
	public DataObject viewDptDiagram(DataObject input) throws AppException, BusinessException
	{
		// Chooses one stored PNG for the instance, in this order: the task point of the first
		// active task; else the image of a call-activity step whose sub instance is still running;
		// else the task point of a waiting receive step; else the definition image from
		// process_define_in_activiti.
		String piid = input.getString("piid");//流程实例ID
		PIBean piBean = new PIBean(piid);
		String pdaid = piBean.getPdaid();
		String isend = piBean.getIsrun();
		
		if (isend.equals("0")) {
			this.getDPMNPngInPDIA(pdaid);
		}
		
		List<String> unclaimedTidList = wfAPI.getActiveTidListByPiid(piid);

		if (unclaimedTidList != null && unclaimedTidList.size() > 0) {
			// Only the first active task is used, so with parallel tasks the image shown depends
			// on the order of the list from the workflow API.
			String tid = unclaimedTidList.get(0);
			TIBean tiBean = new TIBean(tid);
			String tpid = tiBean.getTpid();
			return this.getDPMNPngInTaskPoint(tpid);
		}else
		{
			StringBuffer sql_sb = new StringBuffer();
			sql_sb.setLength(0);
			// Joins running child instances of piid to the parent's executions. The execution's
			// act_id_ and its definition key must both match a callactiviti_task row, and that
			// row's dpmnpng is returned.
			sql_sb.append("SELECT ct.dpmnpng  ")
				  .append("  FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst  ahp,  ")
				  .append("       "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution are,  ")
				  .append("       bpzone.callactiviti_task  ct,  ")
				  .append("       "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef   arp  ")
				  .append(" WHERE ahp.end_time_ is null  ")
				  .append("   and ahp.super_process_instance_id_ = ?  ")
				  .append("   and ahp.super_process_instance_id_ = are.proc_inst_id_  ")
				  .append("   and  are.proc_def_id_ = arp.id_   ")
				  .append("   and ct.act_id_ = are.act_id_  ")
				  .append("   and arp.key_ = ct.pdaid ");
			sql.setSql(sql_sb.toString());
			sql.setString(1, piid);
			DataStore callactivitiTaskds = sql.executeQuery();
			
			if(callactivitiTaskds!=null&&callactivitiTaskds.rowCount()>0)
			{
				// Only row 0 is used when several call activities match.
				byte[] imageInByte = callactivitiTaskds.getBlobAsByteArray(0, "dpmnpng");
				DataObject outputDOb = new DataObject();
				outputDOb.put("imageStream", imageInByte);
				return outputDOb;
			}else
			{
				//判断当前是接收环节还是非接收环节
				sql_sb.setLength(0);
				// Receive steps have no task rows, so a waiting execution on a task_type '1' point
				// is looked up instead, and its tpid selects the image.
				sql_sb.append("select a.tpid  ")
				  .append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t,  ")
				  .append("     bpzone.task_point a ")
				  .append("where a.task_def_key_=t.act_id_ ")
				  .append("      AND t.proc_inst_id_=? ")
				  .append("      AND a.task_type='1' ");
				
				sql.setSql(sql_sb.toString());
				sql.setString(1, piid);
				DataStore ds = sql.executeQuery();
				if(ds!=null&&ds.rowCount()>0)
				{
					String tpid=ds.getString(0, "tpid");
					return getDPMNPngInTaskPoint(tpid);
				}else
				{
					return this.getDPMNPngInPDIA(pdaid);
				}
				
			}
		}
	}
	/**
	 * 在PDIA表中通过pdaid查询对应的流程图
	 * @param pdaid
	 * @return
	 * @throws AppException
	 * @throws BusinessException 
	 */
	public DataObject getDPMNPngInPDIA(String pdaid) throws AppException, BusinessException{
		// Returns the image blob of row 0 under imageStream, the same key used by
		// getDPMNPngInTaskPoint and viewDptDiagram, so callers handle every image source alike.
		sql.setSql(" select dpmnpng "+
                " from bpzone.process_define_in_activiti "+
                " where pdaid = ? ");

		sql.setString(1, pdaid);
		byte[] imageInByte = sql.executeQuery().getBlobAsByteArray(0, "dpmnpng");
		DataObject dbReturn = new DataObject();
		dbReturn.put("imageStream", imageInByte);
		return dbReturn;
	}
	/**
	 * 通过tpid查询任务节点对应的流程图
	 * @param tpid
	 * @return
	 * @throws AppException
	 * @throws BusinessException 
	 */
	private DataObject getDPMNPngInTaskPoint(String tpid) throws AppException, BusinessException{
		sql.setSql(" select DPMNPNG "+
                " from bpzone.task_point "+
                " where tpid = ? ");

		sql.setString(1, tpid);
		DataStore ds = sql.executeQuery();
		// An unknown tpid raises AppException rather than returning an empty image.
		if(ds.rowCount()==0)
		{
			throw new AppException("任务节点["+tpid+"]不存在");
		}
		byte[] imageInByte = ds.getBlobAsByteArray(0, "DPMNPNG");
		DataObject dbReturn = new DataObject();
		dbReturn.put("imageStream", imageInByte);
		return dbReturn;
	}
	
	/**
	 * Rendering is left entirely to the workflow API; this method only extracts piid from the
	 * input.
	 */
	public DataObject viewProcessDiagram(DataObject inputDOb)throws AppException
	{
		String piid= inputDOb.getString("piid");
		return wfAPI.viewProcessDiagram(piid);
	}
	/**
	 * 审批日志
	 */
	
	public DataObject getApproveLog(DataObject inputDOb)throws AppException{
		String piid=inputDOb.getString("piid");
		
		// Only entries with isvalid '1' are returned, oldest spsj first. The inner join to
		// task_point also drops entries whose tpid has no task point row.
		sql.setSql("select al.tiid, al.tpid, tp.tdlabel, al.spjg, al.spyj, al.spsj, al.spr "+
		           " from bpzone.approvelog al, bpzone.task_point tp "+
		           " where al.tpid=tp.tpid and al.piid=? and al.isvalid=? "+
			       " order by al.spsj asc ");
		sql.setString(1, piid);
		sql.setString(2, "1");
		DataStore approvelogvds=sql.executeQuery();
		DataObject outputDOb = new DataObject();
		outputDOb.put("approvelogvds", approvelogvds);
		return outputDOb;
	}
	/**
	 * 查看子流程
	 * @param inputDOb
	 * @return
	 * @throws AppException
	 */
	public DataObject getChildProcess(DataObject inputDOb)throws AppException{
		// Builds one summary row per child instance found in history: definition label, state
		// text, object label, and start and end times.
		String piid=inputDOb.getString("piid");//父流程piid
		
		StringBuffer sql_sb = new StringBuffer();
		sql_sb.append(" select t.proc_inst_id_ childpiid ")
			  .append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t ")
			  .append(" where t.super_process_instance_id_= ? ");
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore childPiidStore = sql.executeQuery();
		
		String pdlabel="";
		Date pctime=null;
		Date petime=null;
		String processState="";
		String piid_child="";
		String requirement="";
		
		
		DataStore childPISum = new DataStore();//存放所有子流程

		// Every field is reassigned on each pass, so no value carries over from one child to the
		// next.
		for(int i=0;i<childPiidStore.size();i++)
		{
			piid_child = childPiidStore.getString(i, "childpiid");
			PIBean pb = new PIBean(piid_child);
			pctime = pb.getPctime();
			petime= pb.getPetime();
			String isrun =pb.getIsrun();
			// isrun '1' maps to the running text, '0' to the finished text, and anything else,
			// null included, to an empty string.
			if("1".equals(isrun)){
				processState="运行";
				
			}
			else if("0".equals(isrun)){
				processState="结束";
			}
			else{
				processState="";
			}
			
			
			//获取流程对象标签
			DataObject pv = wfAPI.getProcessVars(piid_child);
			// Defaults to the fixed placeholder. It is replaced only when the variables contain
			// _process_objectlabel, and any exception while reading that variable leaves the
			// placeholder in place.
			requirement = "未定义";
			if(pv!=null)
			{
				try
				{
					if(pv.containsKey("_process_objectlabel"))
					{
						requirement = pv.getString("_process_objectlabel");
					}
				}catch (Exception e) 
				{
				}
			}
			// The definition label is resolved through a new ProcessBPO for each child, so each
			// row costs one pdaid lookup.
			PDABean pdaBean = PDABean.createPDABean(new ProcessBPO().getPdaidByPiid(piid_child));
			pdlabel = pdaBean.getPdlabel();
			
			DataObject childPIL = new DataObject();
			
			childPIL.put("piid_child", piid_child);
			childPIL.put("pdlabel_child", pdlabel);
			childPIL.put("processState_child", processState);
			childPIL.put("polabel_child", requirement);
			childPIL.put("pctime_child", pctime);
			childPIL.put("petime_child", petime);
			
			
			childPISum.addRow(childPIL);
		}
		
		DataObject outputDOb = new DataObject();
		outputDOb.put("childprocessvds", childPISum);
		outputDOb.put("piid", piid);//父流程实例
		return outputDOb;
	}
	/**
	 * 查看流程任务
	 * @param inputDOb
	 * @return
	 * @throws AppException
	 */
	public DataObject getAllTasksByPI(DataObject inputDOb)throws AppException{
		// Returns the instance's task history. The source depends on archive_flag in
		// pi_hi_addition, whose row must exist or AppException is thrown.
		String piid=inputDOb.getString("piid");
		StringBuffer sql_sb = new StringBuffer();
		DataStore ds = new DataStore();
		sql_sb.setLength(0);
		sql_sb.append("select archive_flag from bpzone.pi_hi_addition  where piid=? ");
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore archiveFlagStore = sql.executeQuery();
		if(archiveFlagStore==null||archiveFlagStore.rowCount()<=0)
		{
			throw new AppException("bpzone.pi_hi_addition中不存在流程实例["+piid+"]的相关信息。");
		}
		String archiveFlag = archiveFlagStore.getString(0, "archive_flag");
		// Archived instances are read from the archive engine under activiti_act_hi_taskinst. The
		// rows are rebuilt with the same column names as the live query, so the task list reads
		// both sources alike.
		if(archiveFlag.equals("1"))//如果当前需要查询的流程已经归档，则要从归档库中查询
		{
			DataObject procJson = ArchiveEngineAPI.getDefaultArchiveEngineAPI().queryPIByPiid(piid);
			if(procJson==null||procJson.equals(""))
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程信息。");
			}
			if(!procJson.containsKey("activiti_act_hi_taskinst"))
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程的流程任务信息。");
			}
			DataStore hiTaskStore = procJson.getDataStore("activiti_act_hi_taskinst");
			// Archived rows keep the stored order rather than start_time_ order, end_time_ is
			// passed through as stored, and isrun is always empty.
			for(int i=0;i<hiTaskStore.rowCount();i++)
			{
				ds.put(i, "tid", hiTaskStore.getString(i, "id_"));
				ds.put(i, "tname", hiTaskStore.getString(i, "name_"));
				String assignee=hiTaskStore.getString(i, "assignee_");
				String completename="";
				// The assignee name is looked up per row in act_id_user. A null or empty assignee,
				// or an id with no user row, leaves completename empty.
				if(assignee!=null&&!assignee.equals(""))
				{
					DataStore userDs = new DataStore();
					sql_sb.setLength(0);
					int DBType = DatabaseSessionUtil.getDBType();
					if(DBType==0)
					{
						sql_sb.append("select a.last_||a.first_ completename ");
						sql_sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a  ");
						sql_sb.append("where a.id_=? ");
					}else if(DBType==1)
					{
						sql_sb.append("select COALESCE(a.last_,'') || COALESCE(a.first_,'') completename ");
						sql_sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a  ");
						sql_sb.append("where a.id_=? ");
					}
					else{
						throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
					}
					
					sql.setSql(sql_sb.toString());
					sql.setString(1, assignee);
					userDs = sql.executeQuery();
					if(userDs.rowCount()>0)
					{
						completename=userDs.getString(0, "completename");
					}
				}
				ds.put(i, "completename", completename);
				ds.put(i, "tetime", hiTaskStore.getString(i, "end_time_"));
				ds.put(i, "isrun", "");
			}
		}else
		{
			sql_sb.setLength(0);
			int DBType = DatabaseSessionUtil.getDBType();
			if(DBType==0)
			{
				// isrun holds a check mark for tasks without end_time_, that is, tasks still open.
				// tetime is formatted to the minute, and the outer join keeps tasks with no
				// matching user.
				sql_sb.append("select t.id_ tid, t.name_ tname, a.last_||a.first_ completename, to_char(t.end_time_,'yyyy-MM-dd HH24:mi') tetime, decode(t.end_time_, null,  '√', '') isrun ");
				sql_sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst t, ");
				sql_sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a ");
				sql_sb.append("where t.proc_inst_id_=? ");
				sql_sb.append("      and t.assignee_=a.id_(+) ");
				sql_sb.append("order by t.start_time_ asc ");
			}else if(DBType==1)
			{
				sql_sb.append("select t.id_ tid, t.name_ tname, COALESCE(a.last_,'') || COALESCE(a.first_,'') completename,  ");
				sql_sb.append("       to_char(t.end_time_,'yyyy-MM-dd HH24:mi') tetime,  ");
				sql_sb.append("       (case when t.end_time_ is null then '√'  else '' end) as isrun ");
				sql_sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst t ");
				sql_sb.append("     left join  "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a  ");
				sql_sb.append("     on t.assignee_=a.id_ ");
				sql_sb.append("where t.proc_inst_id_=?  ");
				sql_sb.append("order by t.start_time_ asc ");
			}
			else{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
			}
			sql.setSql(sql_sb.toString());
			sql.setString(1, piid);
			ds = sql.executeQuery();
		}
		
		DataObject outputDOb = new DataObject();
		outputDOb.put("tasklist", ds);
		outputDOb.put("piid", piid);

		return outputDOb;
	}
	
	
	/**
	 * Returns the HTML built by ProcessUtil.getWDH for piid under work_sheet_html.
	 */
	public DataObject getWorkSheet(DataObject input) throws Exception
	{
		String piid = input.getString("piid");
		
		String html = ProcessUtil.getWDH(piid);
		
		DataObject dbReturn = new DataObject();
		dbReturn.put("work_sheet_html", html);
		
		return dbReturn;
	}
	
	/**
	 * Uses the same work_sheet_html key as getWorkSheet but fills it from ProcessUtil.getWIH, so
	 * one page field can show either result.
	 */
	public DataObject getPublishedWorkSheet(DataObject input) throws Exception
	{
		String piid = input.getString("piid");
		
		String html = ProcessUtil.getWIH(piid);
		
		DataObject dbReturn = new DataObject();
		dbReturn.put("work_sheet_html", html);
		
		return dbReturn;
	}
	
	/**
	 * A pre-claim check only; nothing is claimed here. Tests run in order, and the first failure
	 * returns enable false with its message: task no longer active, user lacks authority, or task
	 * assigned to the Anonymous system user.
	 */
	public DataObject checkClaimTaskInActiveTaskGrid(DataObject input) throws Exception
	{
		String tid=input.getString("tid");//用户任务Id
		
		DataObject outputDOb =new DataObject();
		TIBean taskInfo=new TIBean(tid);
		String isActive=taskInfo.getIsActive();
		if(isActive!=null&&"0".equals(isActive))
		{
			outputDOb.put("enable", false);
			outputDOb.put("alerttext", "任务已经被处理，不能签领。");
			return outputDOb;
		}
		//判断是否有权限执行当前任务
		String userId = this.getUser().getUserid();
		if(!wfAPI.isHaveAuthDoTask(userId, tid))
		{
			outputDOb.put("enable", false);
			outputDOb.put("alerttext", "您没有权限处理选中的任务。");
			return outputDOb;
		}

		String isassignee=taskInfo.getIsassignee();
		String assignee=taskInfo.getAssignee();
		// All four conditions must hold, so a task with isassignee '1' but a different assignee
		// passes.
		if(isassignee!=null&&"1".equals(isassignee)&&assignee!=null&&"Anonymous".equals(assignee))
		{
			outputDOb.put("enable", false);
			outputDOb.put("alerttext", "该任务为系统任务，交由匿名用户处理。");
			return outputDOb;
		}
		
		outputDOb.put("enable", true);
		outputDOb.put("alerttext", "签领任务成功。");
		return outputDOb;
	}
	
	/**
	 * 签领任务
	 */
	public DataObject claimTaskInActiveTaskGrid(DataObject inputDOb) throws Exception
	{
		// Authority is checked again at claim time, so a claim is refused even if
		// checkClaimTaskInActiveTaskGrid was not called or the state changed since.
		String tid = inputDOb.getString("tid");
		String userid = this.getUser().getUserid();		
		if(!wfAPI.isHaveAuthDoTask(userid, tid))
		{
			throw new BusinessException("您没有权限处理选中的任务。");
		}
		// The claim comes first and the first-claim log second, so if forceClaimTask throws,
		// nothing is logged. The method returns null, so callers get no result object.
		wfAPI.forceClaimTask(tid, userid);
		//签领任务的同时记录首次签领信息
		 new RecordDPLog().recordDPFirstClaimInfo(tid, this.getUser().getUserid());
		return null;
	}

	/**
	 * 处理主流程中的后台任务
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public DataObject handleMainWaitingTask(DataObject input) throws Exception{
		// Runs at most one root-level waiting step per call: a receive execution if one exists,
		// otherwise a watchdog task. The result tells the page whether to refresh.
		String piid = input.getString("piid");
		StringBuffer sql_sb = new StringBuffer();
		boolean needRefresh = false;
		sql_sb.setLength(0);
		// Root-level receive execution: the execution id equals the instance id.
		sql_sb.append("select a.id_ eid ");
		sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a, bpzone.task_point b ");
		sql_sb.append(" where a.act_id_ = b.task_def_key_ ");
		sql_sb.append("   and a.proc_inst_id_ = ? ");
		sql_sb.append("   and b.task_type = '1' ");
		sql_sb.append("   and a.proc_inst_id_ = a.id_ ");
		
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore receiveTaskStore = sql.executeQuery();
		
		
		sql_sb.setLength(0);
		int DBType = DatabaseSessionUtil.getDBType();
		if(DBType==0)
		{
			sql_sb.append("select a.id_ tid ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
			sql_sb.append(" where b.tpwatchdogmethod is not null ");
			sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
			sql_sb.append("   and a.proc_inst_id_ = a.execution_id_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
		}else if(DBType==1)
		{
			sql_sb.append("select a.id_ tid ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
			sql_sb.append(" where b.tpwatchdogmethod is not null ");
			sql_sb.append("   and b.tpwatchdogmethod <> '' ");
			sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
			sql_sb.append("   and a.proc_inst_id_ = a.execution_id_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
		}
		else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore watchdogTaskStore = sql.executeQuery();
		
		// No root-level work left means it was already handled elsewhere, so a refresh is
		// requested along with the already-handled message.
		if((receiveTaskStore==null||receiveTaskStore.rowCount()==0)&&(watchdogTaskStore==null||watchdogTaskStore.rowCount()==0))
		{
			DataObject data = new DataObject();
			data.put("need_refresh", true);
			data.put("msg_text", "业务已被处理");
			data.put("msg_detail", "");
			return data;
		}
		
		
		MSGBean msgBean;
		String code;
		String msg_text;
		String msg_detail;
		// Receive work takes priority over watchdog work, and only row 0 is executed.
		if(receiveTaskStore!=null&&receiveTaskStore.rowCount()>0)
		{
			String eid = receiveTaskStore.getString(0, "eid");
			msgBean = new ReceiveTaskExecutor().executeReceivetask(eid);
			code=msgBean.getCode();
			msg_text=msgBean.getMsg_text();
			msg_detail=msgBean.getMsg_detail();
			// Codes from both executors are compared against TPWatchdogExecutor's constants. Any
			// other code keeps need_refresh false, and only the message is shown.
			if(code.equals(TPWatchdogExecutor.TPWATCHDOG_CODE_RWBCL)||code.equals(TPWatchdogExecutor.TPWATCHDOG_CODE_ZXCG))
			{
				needRefresh =true;
			}
			DataObject data = new DataObject();
			data.put("need_refresh", needRefresh);
			data.put("msg_text", msg_text);
			data.put("msg_detail", msg_detail);
			return data;
		}else if(watchdogTaskStore!=null&&watchdogTaskStore.rowCount()>0)
		{
			String tid = watchdogTaskStore.getString(0, "tid");
			msgBean = new TPWatchdogExecutor().executeWatchdog(tid);
			code=msgBean.getCode();
			msg_text=msgBean.getMsg_text();
			msg_detail=msgBean.getMsg_detail();
			if(code.equals(TPWatchdogExecutor.TPWATCHDOG_CODE_RWBCL)||code.equals(TPWatchdogExecutor.TPWATCHDOG_CODE_ZXCG))
			{
				needRefresh =true;
			}
			
			DataObject data = new DataObject();
			data.put("need_refresh", needRefresh);
			data.put("msg_text", msg_text);
			data.put("msg_detail", msg_detail);
			return data;
		}else
		{
			return new DataObject();
		}
		
	}
	
	/**
	 * 查看业务状态
	 * @param input
	 * @return
	 * @throws AppException
	 */
	public DataObject forwardWatingTask(DataObject input)throws AppException{
		// Lists the instance's non-root waiting work as one store: watchdog tasks tagged 'tp' with
		// tid, and receive executions tagged 'rt' with eid, each carrying the task point label as
		// taskname.
		String piid = input.getString("piid");
		
		//receive
		StringBuffer sql_sb = new StringBuffer();
		sql_sb.setLength(0);
		// The literal tasktype values set here are the ones handleWaitingTask switches on.
		sql_sb.append("select 'rt' tasktype,a.id_ eid,b.tdlabel taskname ");
		sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a, bpzone.task_point b ");
		sql_sb.append(" where a.act_id_ = b.task_def_key_ ");
		sql_sb.append("   and a.proc_inst_id_ = ? ");
		sql_sb.append("   and b.task_type = '1' ");
		sql_sb.append("   and a.proc_inst_id_ <> a.id_ ");
		
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore receiveTaskStore = sql.executeQuery();
		
		
		sql_sb.setLength(0);
		int DBType = DatabaseSessionUtil.getDBType();
		if(DBType==0)
		{
			sql_sb.append("select 'tp' tasktype,a.id_ tid,b.tdlabel taskname ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
			sql_sb.append(" where b.tpwatchdogmethod is not null ");
			sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
			sql_sb.append("   and a.proc_inst_id_ <> a.execution_id_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
		}else if(DBType==1)
		{
			sql_sb.append("select 'tp' tasktype,a.id_ tid,b.tdlabel taskname ");
			sql_sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, bpzone.task_point b ");
			sql_sb.append(" where b.tpwatchdogmethod is not null ");
			sql_sb.append("   and b.tpwatchdogmethod <> '' ");
			sql_sb.append("   and a.task_def_key_ = b.task_def_key_ ");
			sql_sb.append("   and a.proc_inst_id_ <> a.execution_id_ ");
			sql_sb.append("   and a.proc_inst_id_ = ? ");
		}
		else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid);
		DataStore watchdogTaskStore = sql.executeQuery();
		
		DataObject outputDOb = new DataObject();
		// The rows of the two stores are merged. 'tp' rows carry tid and 'rt' rows carry eid, so
		// consumers must pick the id column by tasktype.
		outputDOb.put("waitingTaskds",watchdogTaskStore.combineDatastore(receiveTaskStore));
		return outputDOb;
	}
	
	
	/**
	 * 处理后台任务（跳过接收环节和超时处理器环节）
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public DataObject handleWaitingTask(DataObject input) throws Exception{
		
		// The grid key is waitingtaskgird as spelled here; its rows are expected in the shape
		// built by forwardWatingTask.
		DataStore waitingTasks = input.getDataStore("waitingtaskgird");
		
		ReceiveTaskExecutor receiveExecutor =new ReceiveTaskExecutor();
		TPWatchdogExecutor watchdogExecutor= new TPWatchdogExecutor();
		
		// Each row is checked against the live tables before it runs, so entries completed since
		// the list was shown are skipped without error. Rows with a null or unrecognised tasktype
		// do nothing.
		for(int i=0;i<waitingTasks.rowCount();i++){
			String tasktype = waitingTasks.getString(i, "tasktype");
			if(tasktype!=null){
				if(tasktype.equals("rt")){//处理接收环节
					String eid = waitingTasks.getString(i, "eid");
					if(eid==null||eid.equals("")){
						continue;
					}
					StringBuffer sql_sb = new StringBuffer();
					sql_sb.setLength(0);
					sql_sb.append("select *  ")
						  .append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t  ")
						  .append("where t.id_=? ");
					sql.setSql(sql_sb.toString());
					sql.setString(1, eid);
					DataStore ds=sql.executeQuery();
					if(ds==null||ds.rowCount()==0){
						continue;
					}
					
					// The result of each run is discarded, and the method returns null after the
					// loop.
					receiveExecutor.executeReceivetask(eid);
				}
				
				if(tasktype.equals("tp")){//处理超时处理器环节
					String tid = waitingTasks.getString(i, "tid");
					if(tid==null||tid.equals("")){
						continue;
					}
					sql.setSql(" select 1 from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task where id_ = ? ");
					sql.setString(1, tid);
					DataStore ds_task=sql.executeQuery();
					if(ds_task==null||ds_task.rowCount()==0){
						continue;
					}
					
					//执行超时处理逻辑
					watchdogExecutor.executeWatchdog(tid);
				}
			}
		}
		
		return null;
	}
	/**
	 * 流程详情页面-->执行该方法意味着后台任务是因为备案删除的业务
	 * @param inputDOb
	 * @return
	 * @throws AppException
	 * @throws BusinessException 
	 */
	public DataObject forwardBT(DataObject inputDOb) throws AppException, BusinessException{
		
		// Resolves the parent instance of piid and returns the parent's BT list for display, with
		// the current entry flagged iscurrent '1'.
		String piid_current = inputDOb.getString("piid");
		DataObject outDOb = new DataObject();
		/**
		 * 此处的piid是指当前流程piid，需要获取父流程piid以及父流程的后台任务flag
		 */
		StringBuffer sql_sb = new StringBuffer();
		sql_sb.append(" select t.super_process_instance_id_ superpiid ")
			  .append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t ")
			  .append(" where t.proc_inst_id_ = ? ");
		sql.setSql(sql_sb.toString());
		sql.setString(1, piid_current);
		
		DataStore superStore = sql.executeQuery();
		// A missing history row for piid raises BusinessException in the else branch; a found row
		// continues with its super instance id.
		if (superStore != null && superStore.rowCount() != 0) {
			String superPiid = superStore.getString(0, "superpiid");
			// Ordered newest first by btid, so row 0 is the parent's current BT.
			sql.setSql("select btid,piid,btflag,poid,btlabel,createtime,'0' iscurrent,isterminate from bpzone.btlist where piid = ? order by btid desc ");
			sql.setString(1, superPiid);
			DataStore store = sql.executeQuery();
			if (store!=null&&store.rowCount() != 0) {
				DataObject fir = store.getRow(0);//第一个
				int btid = fir.getInt("btid");
				outDOb.put("btid", btid);
				String poid = fir.getString("poid","");
				String isterminate = fir.getString("isterminate");
				// With a non-empty poid and a current BT whose isterminate is not '1', the list
				// widens to every non-terminated BT sharing that poid, oldest first, and the
				// current btid is located in it. Example: current btid 7 and poid rows 3, 7, 9
				// mark index 1.
				if (poid != null && !"".equals(poid) && !isterminate.equals("1")) {
					sql.setSql("select btid,piid,btflag,poid,btlabel,createtime,'0' iscurrent from bpzone.btlist where poid = ? and isterminate = '0' order by btid asc ");
					sql.setString(1, poid);
					DataStore store_a = sql.executeQuery();
					int index = store_a.find("btid == " + btid);
					store_a.put(index, "iscurrent", "1");
					outDOb.put("btds", store_a);
				} else {
					// Otherwise only the parent's own BT rows are shown, with the newest one
					// marked.
					store.put(0, "iscurrent", "1");//第一个
					outDOb.put("btds", store);
				}
				return outDOb;
			}else
			{
				// A parent with no BT rows yields null rather than an empty object.
				return null;
			}
		}else
		{
			throw new BusinessException("处理后台任务流程不存在父流程，无法查询后台任务");
		}
		
	}
	
	/**
	 * 流程详情页面中的处理后台流程的执行方法
	 * @param inputDOb
	 * @return
	 * @throws AppException
	 * @throws BusinessException 
	 */
	public DataObject handleBT(DataObject inputDOb) throws AppException, BusinessException{
		
		// Validates the BT before handing it off: it must exist, and btflag must be '0' or '1'. A
		// missing row, or a null, empty or other flag, raises BusinessException naming the btid.
		int btid = inputDOb.getInt("btid");
		sql.setSql(" select btflag from bpzone.btlist where btid = ? ");
		sql.setInt(1, btid);
		DataStore ds = sql.executeQuery();
		if(ds==null||ds.rowCount()==0)
		{
			throw new BusinessException("后台任务("+btid+")不存在，无法执行。");
		}
		String btFlag = ds.getString(0, "btflag");
		
		if(btFlag==null||"".equals(btFlag))
		{
			throw new BusinessException("后台任务("+btid+")状态未知，无法执行。");
		}
		
		if(!btFlag.equals("1")&&!btFlag.equals("0"))
		{
			throw new BusinessException("后台任务("+btid+")状态不是既不是等待也不是正在执行，无法执行。");
		}
		
		// The work runs on a new thread and the method returns an empty DataObject at once, so the
		// caller gets no outcome, and exceptions thrown inside the thread do not reach it.
		DealSingleBTThread dealthread = new DealSingleBTThread(btid);
		new Thread(dealthread).start();
		return new DataObject();
	}
}
