/*
 * Backs debugging views of a workflow task or process instance. It reads from the Activiti history
 * and identity services, from the workflow API, and through SQL on Activiti history tables. Each
 * public method takes request keys (tid, tiid, piid) from a DataObject and returns a new
 * DataObject that wraps a DataStore under the key its page reads: "taskinstance", "vds" or
 * "varibale". Candidate lookups go through wfAPI. Process variables come from the live history
 * table or from the archive store, chosen by an archive flag.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.apps.process.archive.ArchiveEngineAPI;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

import java.util.Date;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.history.HistoricIdentityLink;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.identity.User;
import org.dom4j.DocumentException;

public class TiVAPBPO extends BPO {

    WorkflowAPI      wfAPI      = WorkflowAPI.getDefaultWorkflowAPI();
    /**
     * Each of these two fields calls createProcessEngine on its own when the BPO is constructed,
     * and every method of the instance then shares the resulting services.
     */
    private HistoryService historySer = ProcessEngineAPI.createProcessEngine().getHistoryService();
	private IdentityService identitySer = ProcessEngineAPI.createProcessEngine().getIdentityService();

    /**
     * Builds one row from the TIBean for tid and the TDBean found through that bean's tpid; every
     * value is written to row 0, which is where the controller reads it back.
     */
    public DataObject viewTaskInstance(DataObject inDo) throws AppException, DocumentException{
        String tid = inDo.getString("tid");
    	DataObject result = new DataObject();
    	DataStore dsTi = new DataStore();
    	TIBean tibean = new TIBean(tid);	    
    	Date tctime = tibean.getTctime();
    	String tdid = tibean.getTdid();
    	String tpid = tibean.getTpid();
    	
    	// The definition bean is created from tpid, not from tdid, and supplies both the label and
    	// the task operation.
    	TDBean tdBean=TDBean.createTDBean(tpid);
    	String tdlabel = tdBean.getTdlabel();
    	
    	String taskOpertaion = tdBean.getTaskOperation();
    	String isassignee = tibean.getIsassignee();
    	String isRun = tibean.getIsActive();
    	String assignee="";
    	// Only the string "1" counts as signed; any other value shows fixed placeholder text
    	// instead of the bean's assignee.
    	if(isassignee.equals("1")){
    		assignee = tibean.getAssignee();
    	}
    	else
    	{
    		assignee="未签领";
    	}
    	
	    dsTi.put(0,"tdid",tdid); 	    
	    dsTi.put(0,"tdlabel",tdlabel); 
	    dsTi.put(0,"tctime",tctime); 
	    dsTi.put(0,"tpid",tpid); 
	    dsTi.put(0,"isrun",isRun);
	    dsTi.put(0,"taskoperation",taskOpertaion);
	    dsTi.put(0,"assignee",assignee);
	    
	    result.put("taskinstance", dsTi);
	    return result;
    }
	
	/**
	 * Keeps only the group handlers of the task. A lookup that throws, or that finds no handler
	 * rows, yields a single row whose handlerid and handlername both carry the same message naming
	 * tiid.
	 */
	public DataObject getTaskCandidate(DataObject inDo) throws AppException{
		String tiid = inDo.getString("tiid");
		String piid = inDo.getString("piid");
		DataStore ds = new DataStore();
		DataStore taskHandlers;
		try {
			taskHandlers = wfAPI.getTaskHandlerBytid(tiid, piid);	
		} catch (Exception e) {
			String handlerid = "Activiti中任务["+tiid+"]没有分配处理人。";
			String handlername = "Activiti中任务["+tiid+"]没有分配处理人。";
			ds.put(0, "handlerid", handlerid);
			ds.put(0, "handlername", handlername);
			DataObject ddo = new DataObject();
			ddo.put("vds", ds);
			return ddo;		
		}
		DataStore ds2 = new DataStore();
		if(taskHandlers.size()==0){
			String handlerid = "Activiti中任务["+tiid+"]没有分配处理人。";
			String handlername = "Activiti中任务["+tiid+"]没有分配处理人。";
			ds2.put(0, "handlerid", handlerid);
			ds2.put(0, "handlername", handlername);
		}else{
			for(int i = 0;i<taskHandlers.rowCount();i++){
				String handlerid = taskHandlers.getString(i, "handlerid");
				// User handlers are dropped, so a task with only user handlers returns an empty
				// "vds" store rather than the message row.
				if(wfAPI.isActivitiGroup(handlerid)){
					String gid = taskHandlers.getString(i, "handlerid");
					String gname = taskHandlers.getString(i, "handlername");
					DataObject ddo = new DataObject();
					ddo.put("handlerid", gid);
					ddo.put("handlername", gname);
					ds2.addRow(ddo);
				}
			}
		}

		DataObject rdo = new DataObject();
		rdo.put("vds", ds2);
		return rdo;
	}
	
	/**
	 * Expands each group handler into one row per member user, carrying the group's id and name
	 * beside the user's. A user in two candidate groups appears twice, and exceptions from the
	 * handler lookup propagate, unlike in getTaskCandidate.
	 */
	public DataObject getAllCandidate(DataObject inDo) throws AppException{
		String tiid = inDo.getString("tiid");
		String piid = inDo.getString("piid");
		DataStore ds1 = wfAPI.getTaskHandlerBytid(tiid, piid);
		DataStore ds2 = new DataStore();
		for(int i=0;i<ds1.size();i++){
			String gid = ds1.getString(i,"handlerid");
			String gname = ds1.getString(i,"handlername");
			if(wfAPI.isActivitiGroup(gid)){
				List<User> li = identitySer.createUserQuery().memberOfGroup(gid).list();
				for(int j=0;j<li.size();j++){
					DataObject rdo = new DataObject();
					String userid = li.get(j).getId();
					String username;
					
					String tf = li.get(j).getFirstName();
					String tl = li.get(j).getLastName();
					// Null name parts become empty strings so the concatenation never contains
					// "null"; a first name "Li" with a null last name gives "Li".
					if(tf==null) tf="";
					if(tl==null) tl="";
					username = tf+tl;
					rdo.put("userid", userid);
					rdo.put("username", username);
					rdo.put("handlerid", gid);
					rdo.put("handlername", gname);
					ds2.addRow(rdo);
				}
			}

		}
		DataObject rdo = new DataObject();
		rdo.put("vds", ds2);
		return rdo;
	}
	
	/**
	 * Lists the historic variables scoped to the task id tiid as varname/value rows under the key
	 * "varibale".
	 */
	public DataObject getTaskProvessVar(DataObject inDo) throws AppException{
		String tiid = inDo.getString("tiid");
		DataStore ds = new DataStore();
		try{			
			// Each value is converted to its string form; a null value stays null. Any exception lands
			// in the catch, which writes the message into varname of row 0.
			List<HistoricVariableInstance> histVars = historySer.createHistoricVariableInstanceQuery().taskId(tiid).list();

			for(int i=0;i<histVars.size();i++){
				DataObject ddo = new DataObject();
				String varName = histVars.get(i).getVariableName();					
				String value = histVars.get(i).getValue()==null?null:String.valueOf(histVars.get(i).getValue());
				ddo.put("varname", varName);
				ddo.put("value", value);
				ds.addRow(ddo);
			}
		}catch(Exception e){
			ds.put(0, "varname", "获取流程变量出错");
		}
		DataObject rdo = new DataObject();
		rdo.put("varibale", ds);
		return rdo;
	}
	
	/**
	 * Returns an empty DataObject, so its page receives no data.
	 */
	public DataObject getTaskDefine(DataObject inDo) throws AppException{
		DataObject rdo = new DataObject();
		return rdo;
	}	

	/**
	 * Returns a TIBean built from tiid; piid is read but does not affect the result.
	 */
	public TIBean getTdidByTiPi(DataObject inDo) throws AppException,DocumentException{
		String ti = inDo.getString("tiid");
		inDo.getString("piid");
		TIBean t = new TIBean(ti);
		new TIBean(ti);
		return t;
	}
	
	/**
	 * Resolves a historic identity link to a display name. A "participant" or "assignee" link uses
	 * the user id and the user's username, a "candidate" link uses the group id and the group
	 * name, and any other type throws AppException naming that type.
	 */
	private String getTaskHandlerNameByLink(HistoricIdentityLink HIL) throws AppException{
		String linktype = HIL.getType();

		ProcessEngineAPI pea = new ProcessEngineAPI();
		String handlerName = "";
		if("participant".equals(linktype) || "assignee".equals(linktype)){
			handlerName = pea.getActivitiUser(HIL.getUserId()).getUsername();
		}else if("candidate".equals(linktype)){
			handlerName = pea.getActivitiGroup(HIL.getGroupId()).getGroupname();
		}else{
			throw new AppException("Activiti中不存在类型为["+linktype+"]的对象。");
		}
		return handlerName;
	}
	
	/**
	 * Reads the history row of one process instance from the Activiti schema named by
	 * ACTIVITI_DB_NAME, binding piid as parameter 1, and returns the query result under "vds".
	 */
	public DataObject getProcessInstance(DataObject inDo) throws AppException{
		String piid = inDo.getString("piid");
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select t.proc_inst_id_ piid, t.proc_def_id_ pdaid, t.start_time_, t.end_time_ ")
		  .append("   from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t                   ")
		  .append("  where t.proc_inst_id_=?                   ");
		sql.setSql(sb.toString());
		sql.setString(1,piid);
		
		DataStore dsBpPi = sql.executeQuery();
		DataObject rdo = new DataObject();
		rdo.put("vds", dsBpPi);
		return rdo;
	}
	
	/**
	 * Same pattern as getProcessInstance, but on the task history table keyed by the task id tiid.
	 */
	public DataObject getTaskInstance(DataObject inDo) throws AppException{
		String tiid = inDo.getString("tiid");
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select t.id_ tid, t.proc_inst_id_ piid, t.proc_def_id_ pdaid, t.name_ tdlabel, t.description_ description,t.assignee_ , t.start_time_, t.end_time_ ")
		  .append("   from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst t                  ")
		  .append("  where t.id_ = ?       ");
		sql.setSql(sb.toString());
		sql.setString(1,tiid);
		
		DataStore dsbpTi = sql.executeQuery();
		DataObject rdo = new DataObject();
		rdo.put("vds", dsbpTi);
		return rdo;
	}
	
	@SuppressWarnings("resource")
	public DataObject getProcessVariable(DataObject inDo) throws AppException{
		String piid = inDo.getString("piid");
		StringBuffer sb = new StringBuffer();
		DataStore dsAddition;
		DataObject addition;
		sb.setLength(0);
		sb.append("select t.archive_flag from bpzone.pi_hi_addition t where t.piid=? ");
		sql.setSql(sb.toString());
		sql.setString(1,piid);
		dsAddition = sql.executeQuery();
		if(dsAddition==null||dsAddition.rowCount()<=0){
			throw new AppException("bpzone.pi_hi_addition中不存在流程实例["+piid+"]的相关信息。");
		}
		String archiveFlag = dsAddition.getString(0, "archive_flag");
		DataStore ds = new DataStore();
		// Only the flag "0" reads the live history table; any other value, for example "1", takes
		// the archive branch.
		if(archiveFlag.equals("0")){//未归档
			// The buffer still holds the archive-flag query, so it must be cleared before the
			// variable query is appended.
			sb.setLength(0);
			sb.append(" select t.proc_inst_id_ piid,t.execution_id_ eid, t.name_ varname, t.var_type_ vartype, t.text_ varvalue, t.task_id_  ")
			  .append("   from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_varinst t     ")
			  .append("  where t.proc_inst_id_ = ?       ");
			sql.setSql(sb.toString());
			sql.setString(1,piid);
			ds = sql.executeQuery();
		}else{//需要从归档库中查询。
			ArchiveEngineAPI aea = ArchiveEngineAPI.getDefaultArchiveEngineAPI();
			// The archive record is a DataObject keyed by table name. A missing record, or a
			// record without the variable table, throws AppException.
			DataObject piDo = aea.queryPIByPiid(piid);
			if(piDo==null || piDo.equals("")){
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程信息。");
			}
			if(!piDo.containsKey("activiti_act_hi_varinst")){
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程的流程变量信息。");
			}else{
				DataStore dsVar = piDo.getDataStore("activiti_act_hi_varinst");
				// Columns are renamed to the live query's aliases piid, eid, varname, vartype and
				// varvalue, while task_id_ keeps its raw name.
				for(int i=0;i<dsVar.rowCount();i++){
					// Rows are written by index, so the result keeps the archive's row order.
					ds.put(i,"piid", dsVar.getString(i,"proc_inst_id_"));
					ds.put(i,"eid", dsVar.getString(i,"execution_id_"));
					ds.put(i,"varname", dsVar.getString(i,"name_"));
					ds.put(i,"vartype", dsVar.getString(i,"var_type_"));
					ds.put(i,"varvalue", dsVar.getString(i,"text_"));
					ds.put(i,"task_id_", dsVar.getString(i,"task_id_"));
				}
			}
		}
		addition = new DataObject();
		addition.put("vds", ds);
		return addition; 
	}
	
}
