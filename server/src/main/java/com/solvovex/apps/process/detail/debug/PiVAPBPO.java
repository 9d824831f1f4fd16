/*
 * Assembles a detail and debugging view of one workflow process instance for display. Each public
 * method takes a request DataObject, usually keyed by "piid", and returns a DataObject holding
 * DataStores or diagram bytes. The data comes from two places: Activiti's history, task and
 * identity services together with the wfAPI wrapper, and SQL against the bpzone configuration
 * tables and the Activiti schema. Every query goes through the one inherited sql object, so each
 * method sets the statement and its parameters just before executing and reads the result before
 * the next query. The summary, diagram and task-list methods share helpers that resolve the
 * version id, the task state, the handler names and the stored diagram images.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.bean.ActivitiGroupDefine;
import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PathUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.BPO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineConfiguration;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricIdentityLink;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.User;
import org.activiti.engine.task.Comment;
import org.dom4j.DocumentException;

/**
 * Extends BPO and relies on its sql field and its getUser() method, neither of which is declared
 * here; the engine service fields below are fetched when each instance is constructed.
 */
public class PiVAPBPO extends BPO {

	/**
	 * Shared by all instances and filled lazily by createProcessEngine; the service fields below
	 * are obtained from ProcessEngineAPI instead of this cache.
	 */
	private static ProcessEngine processEngine;
	/**
	 * Supplies process variables, active task ids, task handlers and user/group lookups to most
	 * methods below.
	 */
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();
	/**
	 * Obtained at construction, so any failure to build the engine shows up when this object is
	 * created rather than on first use.
	 */
	private IdentityService identitySer = ProcessEngineAPI
			.createProcessEngine().getIdentityService();
	private TaskService taskSer = ProcessEngineAPI.createProcessEngine()
			.getTaskService();
	private HistoryService historySer = ProcessEngineAPI
			.createProcessEngine().getHistoryService();
	/**
	 * Used only to join handler names into one display string when a historic task has no
	 * assignee.
	 */
	ProcessTool proutil = new ProcessTool();
	/**
	 * Builds the engine once while the cache is null. When CONFIGINWAR is "true" (in any case) the
	 * configuration is read from the classpath resource; otherwise it is read from a file path
	 * built under "dwconf". If that file is missing, the stack trace is printed and null is
	 * returned, so a later call tries again.
	 */
	public static ProcessEngine createProcessEngine() {
		if (processEngine == null) {
			
			if ("true".equalsIgnoreCase(GlobalNames.CONFIGINWAR)) {
				processEngine = ProcessEngineConfiguration
						.createProcessEngineConfigurationFromResource("dwworkflow.cfg.xml")
						.buildProcessEngine();
			} else {
				// A relative path, so it resolves against the JVM's working directory.
				File f = new File("dwconf" + GlobalNames.WEB_APP+PathUtil.WEBPATHSEPARATOR+"/dwworkflow.cfg.xml");
				FileInputStream in = null;
				try {
					in = new FileInputStream(f);
					processEngine = ProcessEngineConfiguration
							.createProcessEngineConfigurationFromInputStream(
									in).buildProcessEngine();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Closed in finally so the stream is released whether building succeeded or
					// threw; a failure to close is only printed.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return processEngine;
	}
	/**
	 * Returns "formvds" (one summary row: definition label, times, state, biz and business-object
	 * fields) and "gridvds" (one row per active task with its label and handler names), plus
	 * "parentPiid". The definition query's row 0 serves as the summary row, and the later puts add
	 * columns to it.
	 */
	public final DataObject fwPageBusinessSummary(DataObject dObject)throws Exception { //流程概要
		String piid = dObject.getString("piid");
		// Resolved through a separate PIBean lookup inside getPdaidByPiid.
		String pdaid = this.getPdaidByPiid(dObject);
		
		PIBean piBean = new PIBean(piid);
		Date pctime =  piBean.getPctime();
		Date petime = piBean.getPetime();
		String isrun = piBean.getIsrun();//是否运行标记,0:结束；1：运行 
		
		StringBuffer sb = new StringBuffer();
		sb.append("  select bp.pdid pdid_sum, bp.pdlabel pdlabel_sum");
		sb.append("   from bpzone.process_define_in_activiti bp");
		sb.append(" where pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		// Expected to return one row for the version; every put below targets row 0.
		DataStore procInfoSumDS=sql.executeQuery();
		
		procInfoSumDS.put(0, "piid_sum", piid);
		procInfoSumDS.put(0, "begin_time_sum", pctime);
		procInfoSumDS.put(0, "end_time_sum", petime);
		
		String processState="";
		// For a running instance the state is derived in stages. With no active user task, a
		// running child instance gives the waiting-for-child label. Failing that, an execution
		// sitting at a message node gives the waiting-for-message label together with that node's
		// tdid and tpid. Otherwise the error label is used. With active tasks, the first task's
		// task point decides the state.
		if("1".equals(isrun)){//运行
			List<String> activeTidListByPiid = wfAPI.getActiveTidListByPiid(piid);
			// A null list is the marker for no active user task at this stage.
			if (activeTidListByPiid == null) {//等待子流程
				sb.setLength(0);
				sb.append(" select t.proc_inst_id_ childpiid ");
				sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t ");
				// The end_time_ filter keeps only children that are still running; ended children
				// do not count as waiting.
				sb.append(" where t.super_process_instance_id_= ? and t.end_time_ is null  ");
				sql.setSql(sb.toString());
				sql.setString(1, piid);
				DataStore ds = sql.executeQuery();
				if (ds.rowCount() > 0) {
					processState = "运行(等待子业务处理)";
				} else {//查询消息接收节点
					StringBuffer sbsql = new StringBuffer();
					sbsql.setLength(0);
					sbsql.append("select a.tdid, a.tpid, t.id_ eid  ");
					sbsql.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t,  ");
					sbsql.append("     bpzone.task_point a ");
					// Matches the execution's current activity to a configured task point;
					// task_type '1' selects message nodes, the same code that getProcessState maps
					// to the waiting-for-message label.
					sbsql.append("where a.task_def_key_=t.act_id_ ");
					sbsql.append("      AND t.proc_inst_id_=? ");
					sbsql.append("      AND a.task_type='1' ");
					sql.setSql(sbsql.toString());
					sql.setString(1, piid);
					DataStore ds2 = sql.executeQuery();
					if (ds2 != null && ds2.rowCount() > 0) {
						procInfoSumDS.put(0, "tdid", ds2.getString(0, "tdid"));
						procInfoSumDS.put(0, "tpid", ds2.getString(0, "tpid"));
						String eid = ds2.getString(0, "eid");
						processState = "运行(等待业务消息)";
					} else {
						processState = "状态错误";
					}
				}
			} else {
				// Only the first active task sets tdid, tpid and the state, even when several
				// parallel tasks are active.
				String tid = activeTidListByPiid.get(0);
				TIBean tiBean = new TIBean(tid);
				String eid = tiBean.getEid();
				String tpid = tiBean.getTpid();
				procInfoSumDS.put(0, "tdid", tiBean.getTdid());
				procInfoSumDS.put(0, "tpid", tpid);
				processState = getProcessState(tpid);
			}
		}else{
			// isrun "0" gives the ended label; null or any other value leaves the state empty.
			processState = "0".equals(isrun) ? "结束" : "";
		}
		
		procInfoSumDS.put(0, "processState", processState);
		//注入biz
		DataObject pVars = wfAPI.getProcessVars(piid);
		// Missing variables are replaced by placeholder texts so the summary row never lacks these
		// columns.
		String biz=pVars.containsKey("biz")?pVars.getString("biz"):"未配置业务机构";
		procInfoSumDS.put(0, "biz",biz);
		
		//注入业务实体关联id、label
		String poid = pVars.containsKey("_process_objectid") ?  
				pVars.getString("_process_objectid") : "本流程未配置业务主体ID";
		String polabel = pVars.containsKey("_process_objectlabel") ?  
				pVars.getString("_process_objectlabel") : "未定义" ;
		procInfoSumDS.put(0, "poid",poid);
		procInfoSumDS.put(0, "polabel",polabel);
		
		DataObject result = new DataObject();
		result.put("formvds", procInfoSumDS);
		
		//上级流程
		sb.setLength(0);
		sb.append("  select t.super_process_instance_id_ parentpiid");
		sb.append("   from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t");
		sb.append(" where t.proc_inst_id_ = ? ");
		sql.setSql(sb.toString());
		sql.setString(1,piid);
		DataStore procInfoParentDS = sql.executeQuery();
		// Null when history has no row for this instance, and also for a top-level instance whose
		// super id is null.
		String parentPiid = procInfoParentDS.size() > 0 ? procInfoParentDS.getString(0, "parentpiid") : null;
		result.put("parentPiid",parentPiid);
		
		DataStore gridStore = new DataStore();
		// Fetched again for the grid; a null list returns an empty grid, as happens for instances
		// waiting on a child or a message.
		List<String> activeTidListByPiid = wfAPI.getActiveTidListByPiid(piid);
		if(activeTidListByPiid == null){
			result.put("gridvds", gridStore);
			return result;
		}
		sb.setLength(0);
		StringBuffer sbsql = sb
				.append(" select tp.tdlabel,tp.tpid ")
				.append("   from bpzone.task_point tp")
				.append(" where tp.pdaid = ? ");
		sql.setSql(sbsql.toString());
		sql.setString(1, pdaid);
		// The version's task points are loaded once and then searched in memory for each task,
		// instead of running one query per task.
		DataStore tpstore = sql.executeQuery();
		for(int i=0;i<activeTidListByPiid.size();i++){
			DataObject dobj = new DataObject();
			String tid=activeTidListByPiid.get(i);
			String tdlabelString="";
			TIBean tiBean=new TIBean(tid);
			// The filter expression is built as "tpid == " followed by the task's tpid; a negative
			// index means no task point matched, and the error label is shown instead.
			int find = tpstore.find("tpid == "+tiBean.getTpid());
			if(find>=0){
				tdlabelString=tpstore.getString(find, "tdlabel");
			}else{
				tdlabelString="数据错误";
			}
			
			DataStore taskHandlerStore=new DataStore();
			//遍历办理人或待办人并加入datastore
			try {
				// If the handler lookup throws, a row with only an explanatory message is added
				// and the loop moves on, so one broken task does not hide the others.
				taskHandlerStore = wfAPI.getTaskHandlerBytid(tid, piid);
			} catch (Exception e) {
				dobj.put("tiid_sum", tid);
				dobj.put("tdlbel_sum", tdlabelString);
				dobj.put("piid", piid);
				dobj.put("candidatename_sum","Activiti中任务"+tid+"没有分配有权办理人，请与开发人员联系");
				gridStore.addRow(dobj);	
				continue;
			}
			String assigneenameString="";
			String candidatenameString="";
			// Handlers of type "assignee" go to the assignee text and any other type goes to the
			// candidate text; empty or null names are skipped, and each name is followed by a
			// full-width comma.
			for (int j = 0; j < taskHandlerStore.rowCount(); j++) {
				String handlername = taskHandlerStore.getString(j, "handlername");
				String handlertype = taskHandlerStore.getString(j, "handlertype");
				if(handlername==null || handlername.equals("")){
					continue;
				}
				if("assignee".equals(handlertype) ){
					assigneenameString=assigneenameString+handlername+"，";
				}else{
					candidatenameString=candidatenameString+handlername+"，";
				}
			}
			// Drops the trailing separator: for "A，B，" the last comma sits at index 3, so
			// substring(0, 3) gives "A，B".
			if(assigneenameString!=null && assigneenameString.indexOf("，")>-1){
				assigneenameString=assigneenameString.substring(0, assigneenameString.lastIndexOf("，"));
			}
			if(candidatenameString!=null && candidatenameString.indexOf("，")>-1){
				candidatenameString=candidatenameString.substring(0, candidatenameString.lastIndexOf("，"));
			}
			dobj.put("tiid_sum", tid);
			dobj.put("tdlbel_sum", tdlabelString);
			dobj.put("piid", piid);
			dobj.put("assigneename_sum",assigneenameString);
			dobj.put("candidatename_sum", candidatenameString);
			gridStore.addRow(dobj);		
		}
		result.put("gridvds", gridStore);
		return result;
	}
	/**
	 * Maps a task point's task_type to a label: "1" gives waiting-for-message, "0" gives running,
	 * and any other value gives null. An unknown tpid throws AppException.
	 */
	public String getProcessState(String tpid) throws AppException {
		// 获取流程状态
		sql.setSql(" select tp.task_type "
				+ " from bpzone.task_point tp "
				+ " where tp.tpid = ? ");
		sql.setString(1, tpid);
		DataStore store = sql.executeQuery();
		if (store.rowCount() == 0)
			throw new AppException("任务节点[" + tpid + "]不存在");
		String taskType = store.getString(0, "task_type");
		String processState = taskType.equals("1") ? "运行(等待业务消息)"
				: (taskType.equals("0") ? "运行" : null);
		return processState;
	}
	/**
	 * Lists every child instance whose super instance is piid, including ended ones, since no
	 * end-time filter is applied. Times and the run flag come from PIBean, the label from PDABean,
	 * and the business-object id and label from ProcessUtil variables, with placeholders when they
	 * are absent.
	 */
	public DataObject fwChildProcess(DataObject dObject)throws AppException{//子流程
		String piid = dObject.getString("piid");
		StringBuffer sb = new StringBuffer();
		sb.append(" select t.proc_inst_id_ childpiid ");
		sb.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t ");
		sb.append(" where t.super_process_instance_id_= ? ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		DataStore ds = sql.executeQuery();
		DataStore myds = new DataStore();
		for (int i=0; i<ds.size(); i++ ) {
			String piid_child = ds.getString(i, "childpiid");
			PIBean piBean = new PIBean(piid_child);
			Date pctime =  piBean.getPctime();
			Date petime = piBean.getPetime();
			PDABean pdabean = PDABean.createPDABean(piBean.getPdaid());
			String isrun = piBean.getIsrun();//是否运行标记,0:结束；1：运行 
			// "1" gives running, "0" gives stopped, and anything else gives an empty state.
			String processState = "1".equals(isrun) ? "运行" : ("0".equals(isrun) ? "停止": "" );
			//业务实体关联id、label
			String poid_child = ProcessUtil.containsTEEVarByPiid(piid_child,
					"_process_objectid") ? (String) ProcessUtil
					.getTEEVarByPiid(piid_child,
							"_process_objectid")
					: "本流程未配置业务主体ID";
			String polabel_child = ProcessUtil.containsTEEVarByPiid(piid_child,
					"_process_objectlabel") ? (String) ProcessUtil
					.getTEEVarByPiid(piid_child,
							"_process_objectlabel")
					: "未定义";
			
			// Rows are written by the loop index, so row i of the result matches row i of the
			// child query.
			myds.put(i, "piid_child", piid_child);
			myds.put(i, "processState_child", processState);
			myds.put(i, "poid_child",poid_child);
			myds.put(i, "polabel_child",polabel_child);
			myds.put(i, "pdlabel_child",pdabean.getPdlabel());
			myds.put(i, "pctime_child",pctime);
			myds.put(i, "petime_child",petime);
		}
		DataObject dobj = new DataObject();
		dobj.put("gridvds", myds);
		return dobj;
	}
	/**
	 * Picks the diagram image in order of precedence. First comes the task point of the first
	 * active task. Next is the call activity where a running child was started. Next is a message
	 * node the instance is waiting at. Last is the version's process-level image.
	 */
	public DataObject viewDptDiagram(DataObject dobj) throws AppException,
			BusinessException, DocumentException, SQLException {//获取部署图
		String piid = dobj.getString("piid");
		PIBean piBean = new PIBean(piid);
		String pdaid1 = piBean.getPdaid();
		
		if(piBean.getIsrun().equals("0")){
			getDPMNPngInPDIA(pdaid1);
		}
		
		List<String> activeTidListByPiid = wfAPI.getActiveTidListByPiid(piid);
		
		// The first active task decides the image even when several are active.
		if (activeTidListByPiid != null&& activeTidListByPiid.size()>0) {
			String tiid = activeTidListByPiid.get(0);
			TIBean tiBean = new TIBean(tiid);
			String tpid = tiBean.getTpid();
			DataObject dPMN = getDPMNPngInTaskPoint(tpid);
			return dPMN;
		}
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// ahp holds the still-running children of piid and are holds the parent's executions; ct
		// is the call-activity row whose act_id_ equals the parent's current activity and whose
		// pdaid equals the parent definition's key. The result is the image stored for the call
		// activity where the parent is waiting.
		sb.append("SELECT ct.dpmnpng  ");
		sb.append("  FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst  ahp,  ");
		sb.append("       "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution are,  ");
		sb.append("       bpzone.callactiviti_task  ct,  ");
		sb.append("       "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef   arp  ");
		sb.append(" WHERE ahp.end_time_ is null  ");
		sb.append("   and ahp.super_process_instance_id_ = ?  ");
		sb.append("   and ahp.super_process_instance_id_ = are.proc_inst_id_  ");
		sb.append("   and  are.proc_def_id_ = arp.id_   ");
		sb.append("   and ct.act_id_ = are.act_id_  ");
		sb.append("   and arp.key_ = ct.pdaid ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		DataStore temDS = sql.executeQuery();
		if(temDS!=null&&temDS.rowCount()>0){
			// Only the first matching row's image is returned.
			byte[] pictureData = temDS.getBlobAsByteArray(0,"dpmnpng");
			DataObject drawer = new DataObject();
			drawer.put("imageStream", pictureData);
			return drawer; 
		}

		//查找消息节点
		sb.setLength(0);
		StringBuffer sbsql = sb
				.append("select a.tpid  ")
				.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t,  ")
				.append("     bpzone.task_point a ")
				.append("where a.task_def_key_=t.act_id_ ")
				.append("      AND t.proc_inst_id_=? ")
				.append("      AND a.task_type='1' ");
		sql.setSql(sbsql.toString());
		sql.setString(1, piid);
		DataStore ds2 = sql.executeQuery();
		if (ds2 != null && ds2.rowCount() > 0) {
			String tpid = ds2.getString(0, "tpid");
			DataObject dPMN = getDPMNPngInTaskPoint(tpid);
			return dPMN;
		}else{
			// The final fallback when no task, running child or message node applies.
			return getDPMNPngInPDIA(pdaid1);
		}
	}
	/**
	 * Reads the image blob of the version from row 0. It is returned under "imageStream", the same
	 * key used by the task-point path, so callers handle every path the same way.
	 */
	private DataObject getDPMNPngInPDIA(String pdaid) throws AppException, BusinessException {
		sql.setSql(" select dpmnpng "
				+ " from bpzone.process_define_in_activiti "
				+ " where pdaid = ? ");
		sql.setString(1,pdaid);
		DataStore store = sql.executeQuery();
		byte[] pictureData = store.getBlobAsByteArray(0,"dpmnpng");

		DataObject drawer = new DataObject();
		drawer.put("imageStream", pictureData);
		return drawer;
	}
	/**
	 * Unlike the version lookup, an unknown tpid raises AppException before the blob is read.
	 */
	private DataObject getDPMNPngInTaskPoint(String tpid) throws AppException, BusinessException {
		sql.setSql(" select DPMNPNG "
				+ " from bpzone.task_point "
				+ " where tpid = ? ");
		sql.setString(1, tpid);
		DataStore store = sql.executeQuery();
		if(store.rowCount()==0) throw new AppException("任务节点["+tpid+"]不存在");
		// 按tpid把图片找出来吧
		byte[] pictureData = store.getBlobAsByteArray(0,"DPMNPNG");

		DataObject drawer = new DataObject();
		drawer.put("imageStream", pictureData);
		return drawer;
	}
	/**
	 * Works in two passes over the historic tasks of piid, ordered by creation time ascending. The
	 * first pass fills in times, status, the assignee name and the first comment. The second pass
	 * adds candidate names and reshapes the columns depending on whether each task is still
	 * running.
	 */
	public DataObject getAllTasksByPI(DataObject dobj)throws AppException, DocumentException{//查询某个流程实例下的所有task
		String piid = dobj.getString("piid");
		List<HistoricTaskInstance> tasks = historySer.createHistoricTaskInstanceQuery()
				.processInstanceId(piid).orderByTaskCreateTime().asc().list();
		DataStore tasklist = new DataStore();
		for (int i=0;i<tasks.size(); i++) {
			HistoricTaskInstance task = tasks.get(i);
			String tid = task.getId();
			String tname = task.getName();
			String assigneeid=task.getAssignee();
			String description=task.getDescription();
			String tctime;
			String tetime;
			String tstatus;
			String isrun;
			
			Date createtime = task.getStartTime();
			Date endtime = task.getEndTime();
			// Minute precision, with two spaces between date and time.
			SimpleDateFormat myformat = new SimpleDateFormat(
					"yyyy-MM-dd  HH:mm");
			tctime = myformat.format(createtime);
			// A task with an end time counts as completed (isrun "0"); otherwise it is in progress
			// (isrun "1") with an empty end time.
			if (endtime != null) {
				tetime = myformat.format(endtime);
				tstatus = "处理完成";
				isrun = "0";
			} else {
				tstatus = "处理中";
				tetime = "";
				isrun = "1";
			}
			String assigneename="";
			// "".endsWith(x) is true only for an empty x, so this branch covers a null or empty
			// assignee and lists the names from the historic identity links. Otherwise the id is
			// resolved first as a user, then as a group; an id that is neither throws AppException
			// and aborts the whole listing.
			if(assigneeid==null||"".endsWith(assigneeid)){
				assigneename=proutil.ListToString(getTaskHandlerNameListBytid(tid));
			}else{
				if(wfAPI.isActivitiUser(assigneeid)){
					assigneename=wfAPI.getActivitiUser(assigneeid).getUsername();
				}else if(wfAPI.isActivitiGroup(assigneeid)){
					assigneename=wfAPI.getActivitiGroup(assigneeid).getGroupname();
				}else{
					throw new AppException("Activiti中不存在对象["+assigneeid+"]。");
				}
			}
			// Only the full message of the first returned comment is shown.
			List<Comment> taskComments = taskSer.getTaskComments(tid);
			String comment="";
			if(taskComments!=null && taskComments.size()>0){
				comment = taskComments.get(0).getFullMessage();
			}
			// addRow followed by put at index i keeps row i aligned with tasks.get(i), which the
			// second pass relies on.
			tasklist.addRow();
			tasklist.put(i, "tid", tid);
			tasklist.put(i, "tname", tname);
			tasklist.put(i, "tctime", tctime);
			tasklist.put(i, "tetime", tetime);
			tasklist.put(i, "isrun", isrun);
			tasklist.put(i, "tstatus", tstatus);
			tasklist.put(i, "assigneeid", assigneeid);
			tasklist.put(i, "assigneename", assigneename);
			tasklist.put(i, "comment", comment);
			tasklist.put(i, "description", description);
		}
		for (int i = 0; i < tasklist.rowCount(); i++) {
			String tid = tasklist.getString(i, "tid");
			String runStatus = tasklist.getString(i, "isrun");
			String assigneeName = tasklist.getString(i, "assigneename");
			String candidatename ="";
			try {
				// Only handlers of type "candidate" with a non-empty name are collected; rows with
				// a null type are skipped.
				DataStore taskHandlerStore= wfAPI.getTaskHandlerBytid(tid, piid)
						.sort("handlername").sort("handlertype");
				for (int j = 0; j < taskHandlerStore.rowCount(); j++) {
					String handlerName = taskHandlerStore.getString(j, "handlername");
					String handlertype = taskHandlerStore.getString(j, "handlertype");
					if(handlertype==null) continue;
					if("candidate".equals(handlertype) && !handlerName.equals("")){
						candidatename=candidatename+handlerName+"，";
					}
				}
			} catch (Exception e) {
				candidatename="Activiti中任务"+tid+"没有分配处理人，请于开发人员联系";
			}
			if(candidatename!=null && candidatename.indexOf("，")>0){
				candidatename=candidatename.substring(0, candidatename.lastIndexOf("，"));
			}
			// For a running task, isrun is replaced by a check mark and completename is left
			// empty. For a finished task, isrun becomes a space and the first-pass name moves to
			// completename.
			if (runStatus.equals("1")) {
				tasklist.put(i,"piid", piid);
				TIBean ab=new TIBean(tid);
				String isassignee = ab.getIsassignee();
				tasklist.put(i, "isrun", "√");
				tasklist.put(i, "tiid_task", tid);
				// Looks up a group by the display name resolved in the first pass, for example the
				// group name when the assignee was a group id; if one matches, assigneename
				// becomes that group's members, joined.
				List<Group> groups = identitySer.createGroupQuery().groupName(assigneeName).list();
				if(groups.size()>0){
					String groupid = groups.get(0).getId();
					if(wfAPI.isActivitiGroup(groupid)){
						List<User> users = identitySer.createUserQuery().memberOfGroup(groupid).list();
						String nameString="";
						for(int j=0;j<users.size();j++){
							User user = users.get(j);
							String firstname = user.getFirstName();
							String lastname = user.getLastName();
							// Null name parts are treated as empty so the text never contains
							// "null"; the full name is first name plus last name with no space.
							if(firstname==null){
								firstname="";
							}
							if(lastname==null){
								lastname="";
							}
							String username=firstname+lastname;
							nameString=nameString+username+"，";
						}
						if(nameString!=null && nameString.indexOf("，")>0){
							nameString=nameString.substring(0, nameString.lastIndexOf("，"));
						}
						tasklist.put(i, "assigneename", nameString);
					}
				}
				// Runs after the group expansion, so a task whose TIBean reports isassignee "0"
				// ends up with an empty assignee name regardless.
				if("0".equals(isassignee)){
					tasklist.put(i, "assigneename", "");
				}
				tasklist.put(i, "candidatename", candidatename);
				tasklist.put(i, "completename", "");
			} else {
				tasklist.put(i, "isrun", " ");
				tasklist.put(i, "tiid_task", tid);
				tasklist.put(i, "completename", assigneeName);
				tasklist.put(i, "assigneename", "");
				tasklist.put(i, "candidatename", candidatename);
				tasklist.put(i,"piid", piid);
			}
		}
		DataObject res = new DataObject();
		res.put("tasklist", tasklist);
		return res;
	
	}
	/**
	 * 根据任务id，查找所拥有的任务处理人，如果没有处理人，返回提示语句List
	 * @throws AppException
	 */
	private List<String> getTaskHandlerNameListBytid(String tiid) throws AppException {
		// With no identity links, a single-element list holding a message is returned so the
		// caller still has text to show. Otherwise each link is resolved by
		// getTaskHandlerNameByLink; a failed resolution adds a message naming the link's group id
		// and moves on, and empty names are dropped.
		List<HistoricIdentityLink> taskAllHANdlers = historySer.getHistoricIdentityLinksForTask(tiid);
		if(taskAllHANdlers==null || taskAllHANdlers.size()==0){
			List<String> taskhlist = new ArrayList<String>();
			taskhlist.add("Activiti中任务[" + tiid +"]没有分配处理人。");
			return taskhlist;
		}
		List<String> taskhlist = new ArrayList<String>();
		for(int j=0;j<taskAllHANdlers.size(); j++){
			HistoricIdentityLink link=null;
			try {
				 link = taskAllHANdlers.get(j);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			String username=null;
			try {
				 username = getTaskHandlerNameByLink(link); 
			} catch (Exception e) {
				e.printStackTrace();
				taskhlist.add("Activiti中不含有当前用户组["+link.getGroupId()+"]");
				continue;
			}
			if(username==null || "".equals(username)){
				continue;
			}else{
				taskhlist.add(username);
			}
		}
		return taskhlist;
	}
	/**
	 * Link types "participant" and "assignee" resolve the user id to a username, and "candidate"
	 * resolves the group id to a group name. Any other type throws AppException, which
	 * getTaskHandlerNameListBytid turns into a message entry.
	 */
	private String getTaskHandlerNameByLink(HistoricIdentityLink link) throws AppException {
		String type= link.getType();
		if("participant".equals(type) || "assignee".equals(type)){
			String userid = link.getUserId();
			String username = wfAPI.getActivitiUser(userid).getUsername();
			return username;
		}else if("candidate".equals(type) ){
			String groupid = link.getGroupId();
			return wfAPI.getActivitiGroup(groupid).getGroupname();
		}else{
			throw new AppException("Activiti中不存在类型为["+type+"]的对象。");
		}
	}
	/**
	 * Clears the dealer variable of the task's step. It reads the task's execution and task point,
	 * then the step's dptdid, and sets the execution variable "_process_" + dptdid + "_dealer" to
	 * an empty string; for dptdid "D1" the variable is "_process_D1_dealer".
	 */
	public DataObject cleanTaskAssignee(DataObject params) throws AppException {//清除任务处理人
		String tiid = params.getString("tid");
		String status="0";
		try {
			TIBean tiBean = new TIBean(tiid);
			String eid = tiBean.getEid();
			String tpid = tiBean.getTpid();
			// A separate Sql object, so the statement held by the inherited sql field is not
			// replaced.
			Sql sql1 = new Sql();
			sql1.setSql(" SELECT tp.dptdid  FROM bpzone.task_point tp  where tp.tpid = ?  ");
			sql1.setString(1, tpid);
			String dptdid = sql1.executeQuery().getString(0,"dptdid");
			wfAPI.setEVarByEid(eid,"_process_"+dptdid+"_dealer",""); //将该环节的处理人变量置空
			// Any exception at any step, including the lookups, is printed and yields status "0";
			// "1" is set only after the variable has been written.
			status="1";
		} catch (Exception e) {
			e.printStackTrace();
			status="0";
		}
		DataObject res = new DataObject();
		res.put("status", status);
		return res;
	}
	/**
	 * Returns the valid entries (isvalid '1') of the approval log for piid, each with its task
	 * point label, oldest first by spsj.
	 */
	public DataObject getApproveLog(DataObject dObject) throws AppException {//获取审批意见
		String piid = dObject.getString("piid");
		sql.setSql("select al.tiid, al.tpid, tp.tdlabel, al.spjg, al.spyj, al.spsj, al.spr "
				+ " from bpzone.approvelog al, bpzone.task_point tp "
				+ " where al.tpid=tp.tpid and al.piid=? and al.isvalid=? "
				+ " order by al.spsj asc ");
		sql.setString(1, piid);
		sql.setString(2, "1");
		DataStore ds = sql.executeQuery();
		DataObject dob = new DataObject();
		dob.put("approvelogvds", ds);
		return dob;
	}
	/**
	 * Merges the variables defined for the version in process_var with the instance's current
	 * variables. Defined variables come first, with their value or a not-initialized flag. The
	 * remaining current variables follow: known system ones are labelled and other undefined ones
	 * are flagged. When the version defines no variables, one placeholder row is returned and
	 * current values are not shown.
	 */
	public DataObject fwPageProcessVar(DataObject dobject)throws AppException{ //流程参数
		String varname="";
		String varchname="";
		String varvalue="";
		String comments="";
		String alertstr="";
		String showorder="0";
		
		String piid=dobject.getString("piid");
		DataObject currentvars = wfAPI.getProcessVars(piid);//流程变量（effectvds）
		String pdaid = getPdaidByPiid(dobject);
		DataStore effeveds =new DataStore();//返回的数据集
		sql.setSql("select t.var_name, t.var_chname, t.comments from bpzone.process_var t "
				+ " where t.pdaid=? ");
		sql.setString(1, pdaid);
		DataStore defineVars = sql.executeQuery();
		if (defineVars == null || defineVars.rowCount() <= 0) {
			DataObject row = new DataObject();
			row.put("varname", "流程变量为空");
			row.put("varchname", "流程变量为空");
			row.put("varvalue", "流程变量为空");
			row.put("comments", "流程变量为空");
			row.put("alertstr", "流程变量为空");
			row.put("showorder", "流程变量为空");
			effeveds.addRow(row);
			DataObject result = new DataObject();
			result.put("vds", effeveds);
			return result;
		}
		for (int i = 0; i < defineVars.rowCount(); i++) {
			varname = defineVars.getString(i, "var_name");
			varchname = defineVars.getString(i, "var_chname");
			comments = defineVars.getString(i, "comments");
			DataObject row = new DataObject();
			
			if(currentvars.containsKey(varname)){
				varvalue = (String)currentvars.get(varname);
				// Removing the matched name means the second loop sees only variables that have no
				// definition.
				currentvars.remove(varname);
				alertstr = "";
			}else{
				varvalue = "";
				alertstr = "已定义，未初始化";
			}
			
			row.put("varname", varname);
			row.put("varchname", varchname);
			row.put("varvalue", varvalue);
			row.put("comments", comments);
			row.put("alertstr", alertstr);
			row.put("showorder", "0");
			effeveds.addRow(row);
		}
		
		Iterator<String> it = currentvars.keySet().iterator();
		while (it.hasNext()) {
			varname = it.next();
			// This variable is never listed.
			if (varname.equals("_process_cmiseedset")) continue;
			DataObject row = new DataObject();
			// Holds a DataObject rather than a string, so it is shown through toString with an
			// empty value when it is null.
			if(varname.equals("_process_calleeseed")){
				DataObject dataObject = currentvars.getDataObject(varname);
				
				row.put("varname", varname);
				if(dataObject==null){
					row.put("varvalue", "");
				}else{
					row.put("varvalue", dataObject.toString());
				}
				row.put("comments", "类型为DataObject");
				effeveds.addRow(row);
			}else{
				try {
					 // A value that cannot be read as a String yields a row with only the name and
					 // an explanatory comment.
					 varvalue = (String) currentvars.getObject(varname);
				} catch (Exception e) {
					e.printStackTrace();
					row.put("varname", varname);
					row.put("comments","未预定义类型，无法显示");
					effeveds.addRow(row);
					continue;
				}
				
				
				// System variables are those with a "_process" prefix or named flowpath. The inner
				// checks compare "flowpath" exactly, so a differently cased name such as
				// "FLOWPATH" passes this test but matches no branch and is skipped.
				if (varname.startsWith("_process") || varname.equalsIgnoreCase("flowpath")) {
					if ("_process_pdid".equals(varname)) {
						varchname = "流程定义id";
					} else if ("_process_name".equals(varname)) {
						varchname = "流程名称";
					} else if ("_process_wsdid".equals(varname)) {
						varchname = "工单id";
					} else if ("_process_piid".equals(varname)) {
						varchname = "流程实例id";
					} else if ("_process_abort_end".equals(varname)) {
						varchname = "流程是否放弃结束";
					} else if ("_process_start_time".equals(varname)) {
						varchname = "流程实例开启时间";
					} else if ("_process_pdaid".equals(varname)) {
						varchname = "流程版本id";
					} else if ("_process_biz".equals(varname)) {
						varchname = "biz";
					} else if ("_process_objectid".equals(varname)) {
						varchname = "业务主体id";
					} else if ("flowpath".equals(varname)) {
						varchname = "流程分支";
					} else if (varname.endsWith("_completeuser")) {
						varchname = "岗位任务完成人";
					} else {
						// Unrecognised system variables are omitted from the list entirely.
						continue;
					}

					alertstr = "";
					comments = "(系统变量)";
					showorder = "2";
				} else {
					varchname = "";
					showorder = "1";
					alertstr = "未预定义，已初始化";
					comments = "";
				}
				
				row.put("varname", varname);
				row.put("varchname", varchname);
				row.put("varvalue", varvalue);
				row.put("comments", comments);
				row.put("alertstr", alertstr);
				row.put("showorder", showorder);
				effeveds.addRow(row);
			}
			
		}
		// showorder "0" (defined), "1" (undefined user variables) and "2" (system variables) sort
		// in that order as strings.
		effeveds.sort("showorder");
		DataObject result = new DataObject();
		result.put("vds", effeveds);
		return result;
	}
	/**
	 * Takes pdaid directly from the request. The grid first lists the version's own work-sheet
	 * tables, master table first, because 1 sorts before 0 when descending. It then appends the
	 * tables of every work sheet loaded through loadws, labelled as loaded master or auxiliary
	 * tables. form_vds holds the version's distinct work sheets.
	 */
	public DataObject fwPageTableList(DataObject dObject)throws Exception{//业务数据
		//获取流程对应的工单表和主从关系
		String pdaid = dObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select  table_name, (case when bw.is_mastertable='0' then '' when bw.is_mastertable='1' then '√' end ) is_mastertable");
		sb.append("   from bpzone.ws_table bw");
		sb.append(" where pdaid = ? ");
		sb.append(" order by bw.is_mastertable desc");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore grid_vds = sql.executeQuery();
		for (int i=0; i<grid_vds.rowCount(); i++) {
			String tableName = grid_vds.getString(i, "table_name");
			// The tablename column is the name with dots removed, for example "APP.T_ORDER"
			// becomes "APPT_ORDER".
			tableName = tableName.replace(".", "");
			grid_vds.put(i, "tablename", tableName);		
		}
		
		//获取loadws所对应的数据表
		sb.setLength(0);
		sb.append("select lws.wsdid,lws.wso_appid from  bpzone.loadws lws");
		sb.append(" where lws.pdaid =? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore by_load=sql.executeQuery();
		
		DataStore table_list_by_load=new DataStore();//根据工单获得的表名

		for(int ds=0;ds<by_load.size();ds++){
			String wso_id=by_load.getString(ds, "wsdid");
			sb.setLength(0);
			sb.append(" select distinct lower(wt.table_name) table_name,(case when wt.is_mastertable='0' then '' when wt.is_mastertable='1' then '√' end ) is_mastertable ");
			sb.append(" from bpzone.ws_table wt,bpzone.process_define_in_activiti pdia ");
			sb.append(" where wt.pdaid = pdia.pdaid and pdia.wsdid = ? ");		
			sql.setSql(sb.toString());
			sql.setString(1, wso_id);
			DataStore wso_ds=sql.executeQuery();
			// The tables of all loaded work sheets are combined into one store before they are
			// appended.
			table_list_by_load.combineDatastore(wso_ds);
		}
		
		// Appended rows start at the first index past the rows from the first query and advance by
		// one for each loaded table.
		int before_rows=grid_vds.size();//原始的行数，用来决定grid_vds中新插入的数据
		for(int ds=0;ds<table_list_by_load.size();ds++){
			String tablename_notrim =table_list_by_load.getString(ds, "table_name");
			String tablename = tablename_notrim.replace(".", "");
			String ismaster = table_list_by_load.getString(ds, "is_mastertable");
			tablename_notrim+="(载入工单";
			// A null master flag gives the auxiliary suffix and "√" gives the master suffix.
			if(ismaster==null){
				tablename_notrim+="辅表)";
			}else if("√".equals(ismaster)){
				tablename_notrim+="主表)";
			}
			grid_vds.put(before_rows, "table_name", tablename_notrim);
			grid_vds.put(before_rows, "tablename", tablename);
			before_rows++;
		}
		
		//获取工单
		sb.setLength(0);
		StringBuffer sbsql = sb
				.append(" select  distinct wsdid, wsdlabel ")
				.append("   from bpzone.ws_table bw")
				.append(" where pdaid = ? ");
		sql.setSql(sbsql.toString());
		sql.setString(1, pdaid);
		DataStore form_vds = sql.executeQuery();
		DataObject r = new DataObject();
		r.put("form_vds", form_vds);
		r.put("grid_vds", grid_vds);
		return r;
	}
	/**
	 * Lists the Activiti groups of the logged-in user; if the group lookup throws, a single row
	 * with a message is returned instead.
	 */
	public DataObject fwPageMyRole(DataObject dObject)throws Exception{	
		String userid = getUser().getUserid();
		String groupid="";
		String groupName="";
		DataStore effectvds=new DataStore();
		DataObject result = new DataObject();
		List<ActivitiGroupDefine> groups=null;
		try {
			groups = wfAPI.getActivitiGroupListByUser(userid);
		} catch (Exception e) {
			DataObject row = new DataObject();
			row.put("groupid", "当前登录用户不属于activiti工作体系");
			row.put("groupName", "当前登录用户不属于activiti工作体系");
			effectvds.addRow(row);
			result.put("vds", effectvds);
			return result;
		}
		for(int i=0;i<groups.size();i++){
			groupid=groups.get(i).getGroupid();
			groupName=groups.get(i).getGroupname();
			DataObject row = new DataObject();
			row.put("groupid", groupid);
			row.put("groupName", groupName);
			effectvds.addRow(row);
		}
		result.put("vds", effectvds);
		return result;
	}
	/**
	 * Returns every row of one work-sheet table for piid together with that table's column names
	 * and types. If no table is named, the first table configured for the version is used.
	 */
	public DataObject fwPageMasterSheetData(DataObject dobject)throws Exception{ //具体的业务数据
		String piid = dobject.getString("piid");
		String table_Name = dobject.getString("table_Name");
		String pdaid = getPdaidByPiid(dobject);
		if(table_Name==null|| "".equals(table_Name)){
			sql.setSql("select t.table_name from bpzone.ws_table t "
					+ " where t.pdaid=? ");
			sql.setString(1, pdaid);
			DataStore ds = sql.executeQuery();
			table_Name = ds.getString(0, "table_name");
		}
		// 表名拼入SQL，只允许“用户.表名”形式的标识符
		if(table_Name==null || !table_Name.matches("[A-Za-z0-9_$#]+\\.[A-Za-z0-9_$#]+")){
			throw new AppException("表名["+table_Name+"]不合法");
		}
		// 只允许查询本流程工单（含载入工单）所配置的表
		if(!isWsTableOfPdaid(pdaid, table_Name)){
			throw new AppException("表名["+table_Name+"]不合法");
		}
		
		// The table name is concatenated because SQL identifiers cannot be bind parameters, which
		// is why the two checks above run first.
		sql.setSql(" select * from " + table_Name + " where piid=? ");
		sql.setString(1, piid);
		
		DataStore curtableinfo=sql.executeQuery();//表中存储的信息
		String[] table_name=table_Name.split("\\.");
		
		sql.setSql("  select data_type, Column_name from all_tab_columns "
				+ " where table_name=? and owner=?  "
				+ "  ");
		// The name parts are upper-cased to match how the Oracle dictionary stores unquoted
		// identifiers, for example owner "APP" and table "T_ORDER".
		sql.setString(1, table_name[1].toUpperCase());
		sql.setString(2, table_name[0].toUpperCase());
		DataStore curtablestru=sql.executeQuery();//表的结构
		
		DataObject result = new DataObject();
		result.put("tableinfo", curtableinfo);
		result.put("tablestructure", curtablestru);
		return result;
	}
	/**
	 * Builds the union of the version's own work-sheet tables and the tables of the versions whose
	 * work sheets it loads through loadws, and compares each name with tableName
	 * case-insensitively after trimming.
	 */
	private boolean isWsTableOfPdaid(String pdaid, String tableName) throws AppException {
		sql.setSql("select t.table_name from bpzone.ws_table t where t.pdaid = ? "
				+ " union select wt.table_name "
				+ " from bpzone.ws_table wt, bpzone.process_define_in_activiti pdia, bpzone.loadws lws "
				+ " where wt.pdaid = pdia.pdaid and pdia.wsdid = lws.wsdid and lws.pdaid = ? ");
		sql.setString(1, pdaid);
		sql.setString(2, pdaid);
		DataStore ds = sql.executeQuery();
		for (int i = 0; i < ds.rowCount(); i++) {
			String name = ds.getString(i, "table_name");
			if (name != null && tableName.equalsIgnoreCase(name.trim())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns three independent sets: the psoid rows recorded for the instance, the version's
	 * potypeid/poid, and the additional business-object entries configured for the version.
	 */
	public DataObject fwPSOData(DataObject dobject)throws AppException{ //显示实体数据
		String piid = dobject.getString("piid");
		StringBuffer sb=new StringBuffer();
		sb.setLength(0);
		sb.append(" select t.psoid from bpzone.pi_hi_pso t where t.piid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		DataStore DStemp=sql.executeQuery();
		
		String pdaid=getPdaidByPiid(piid);//根据piid获取pdaid;
		
		sb.setLength(0);
		sb.append("select t.potypeid, t.poid ");
		sb.append("  from bpzone.process_define_in_activiti t ");
		sb.append(" where t.pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore DS_POTypeLable=sql.executeQuery();
		
		sb.setLength(0);
		StringBuffer sbsql = sb
				.append("select t.poid, t.poid_schema, t.potypeid, t.potypelabel ")
				.append("  from bpzone.additionalpo t ")
				.append(" where t.pdaid = ? ");
		sql.setSql(sbsql.toString());
		sql.setString(1, pdaid);
		DataStore DS_PO_type=sql.executeQuery();
		DataObject r = new DataObject();
		r.put("pipso", DStemp);
		r.put("pdapo", DS_POTypeLable);
		r.put("apds", DS_PO_type);
		return r;
	}
	/**
	 * Reads piid from the request and delegates to the String overload.
	 */
	public String getPdaidByPiid(DataObject dobj) throws AppException {
		String piid = dobj.getString("piid");
		return getPdaidByPiid(piid);
	}
	
	public String getPdaidByPiid(String piid) throws AppException {
		// A new PIBean is built on each call, so the pdaid is looked up again every time.
		PIBean pibean = new PIBean(piid);//通过piid获取pdaid
		String pdaid = pibean.getPdaid();
		return pdaid;
	}
	public DataObject getpdidpdaidbypiid(DataObject dobject)throws AppException{//获取pdid和pdaid
		String piid = dobject.getString("piid");
		PIBean pibean = new PIBean(piid);//通过piid获取pdaid
		String pdaid = pibean.getPdaid();

		StringBuffer sb = new StringBuffer();
		sb.append(" select pd.pdid ");
		sb.append("   from bpzone.process_define pd");
		sb.append(" where pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore dS=sql.executeQuery();
		// Takes pdid from the first row for the version.
		String pdid = dS.getString(0,"pdid");

		DataObject o = new DataObject();
		o.put("pdid", pdid);
		o.put("pdaid", pdaid);
		return o;
	}
	/**
	 * Reports "1" when ProcessBPO.checkPIExsit returns a non-empty "isexsit" value. A null or
	 * empty value, or any exception (which is printed), yields "0".
	 */
	public DataObject checkPiExist(DataObject dobject)throws AppException{//检查流程是否存在
		String isexist="0";
		try {
			String isexsit = new ProcessBPO().checkPIExsit(dobject).getString("isexsit");
			if(isexsit!=null && !isexsit.equals("")){
				isexist="1";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DataObject obj = new DataObject();
		obj.put("exist", isexist);
		return obj;
	}
}
