/*
 * Declares the process-engine operations that callers use, keyed by string IDs such as piid, tid,
 * eid, pdid and deployid. Results come back either as the framework's DataObject and DataStore or
 * as Activiti's Task, ProcessInstance and history types. Variable access comes in families by
 * scope: process-level TEE variables (current, running only, history only), execution variables,
 * and setters for whole maps. Only some methods declare AppException, BusinessException or
 * JSONException; the others can fail only with unchecked exceptions.
 */
package com.solvovex.apps.process.engine;

import com.solvovex.apps.process.bean.ActivitiGroupDefine;
import com.solvovex.apps.process.bean.ActivitiUserDefine;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 流程引擎的操作接口：WorkflowAPI通过它调用引擎，ProcessEngineAPI是其基于Activiti的实现
 */
public interface ProcessEngineInterface
{
	/**
	 * Takes a processKey and a DataObject, and returns a String.
	 */
	public String createPI(String processKey, DataObject bo) throws AppException;
	/**
	 * The two completeTask forms differ: one takes its input as a JSONArray and may throw
	 * JSONException, the other takes an eid and a variable map.
	 */
	public void completeTask(String tid, JSONArray po) throws JSONException, AppException;
	public void completeTask(String tid, String eid, Map<String, Object> variables) throws AppException;
	/**
	 * claimTask and forceClaimTask share a signature and both may throw BusinessException as well
	 * as AppException.
	 */
	public void claimTask(String tid, String userid) throws AppException, BusinessException;
	public void forceClaimTask(String tid, String userid) throws AppException, BusinessException;
	/**
	 * unclaimTask, setAssignee, unDeployProcess and setTaskComment declare no checked exception.
	 */
	public void unclaimTask(String tid);
	public void setAssignee(String tid, String assignee);
	public void unDeployProcess(String pdid);
	public void setTaskComment(String tid, String userId, String comment);
	/**
	 * The get and contains methods of this group form pairs, each in three scopes: the plain one,
	 * Run and His.
	 */
	public Object getTEEVarByPiid(String piid, String variableName) throws AppException;
	public Object getRunTEEVarByPiid(String piid, String variableName) throws AppException;
	public Object getHisTEEVarByPiid(String piid, String variableName) throws AppException;
	public boolean containsTEEVarByPiid(String piid, String variableName) throws AppException;
	public boolean containsRunTEEVarByPiid(String piid, String variableName) throws AppException;
	public boolean containsHisTEEVarByPiid(String piid, String variableName) throws AppException;
	/**
	 * Execution variables are set and read by eid; the tid forms only read them.
	 */
	public void setEVarByEid(String eid, String variableName, Object value) throws AppException;
	public Object getEVarByEid(String eid, String variableName) throws AppException;
	public boolean containsEVarByEid(String eid, String variableName) throws AppException;
	public Object getEVarByTid(String tid, String variableName) throws AppException;
	public boolean containsEVarByTid(String tid, String variableName) throws AppException;
	/**
	 * Takes a whole map of variables for one piid; no checked exception is declared.
	 */
	public void setProcessVars(String piid, Map<String, Object> variables);
	public DataObject getProcessVars(String piid) throws AppException;
	public void removeTEEVarByPiid(String piid, String variableName);
	public void putVarsToEi(String eid, Map<String, Object> variables);
	public DataObject viewProcessDiagram(String piid) throws AppException;
	public DataObject viewProcessDiagramByPdid(String pdid) throws AppException;
	/**
	 * Each of these two lookups comes in a form with a user argument and a form without one.
	 */
	public String getActiveTidByEid(String eid, String user) throws AppException;
	public String getActiveTidByEid(String eid) throws AppException;
	public List<String> getActiveTidListByPiid(String piid, String user) throws AppException;
	public List<String> getActiveTidListByPiid(String piid);
	public Task getTask(String tid);
	public HistoricTaskInstance getHisTask(String tid);
	public String getTaskComment(String thisTid, String piid) throws AppException;
	/**
	 * Both to-do queries take a userId and a JSON string and return a DataStore, so the JSON text
	 * must parse or JSONException follows.
	 */
	public DataStore getTodoListByAssigneeAndVariable(String userId, String valueJsonStr) throws JSONException, AppException;
	public DataStore getTodoListByCandidateUserAndVariable(String userId, String valueJsonStr) throws JSONException, AppException;
	public DataStore getActivePIAboutBO(String valueJsonStr) throws AppException, JSONException;
	public DataStore getActivePiidAboutBOAndPD(String pdid, Map<String, Object> variables) throws AppException;
	/**
	 * Same arguments as the method above, but returns the ProcessInstance objects rather than a
	 * DataStore.
	 */
	public List<ProcessInstance> getActivePIAboutBOAndPD(String pdid, Map<String, Object> variables) throws AppException;
	public String getHandlerAboutPI(String piid) throws AppException;
	public DataStore getTaskHandlerBytid(String tid,String piid) throws AppException;
	public DataStore getTaskHandlerBytidForDebug(String currenttid) throws AppException;
	/**
	 * Takes a user and a tid, and returns a boolean.
	 */
	public boolean isHaveAuthDoTask(String user, String tid) throws AppException;
	public HistoricProcessInstance getHisPI(String piid);
	public ProcessInstance getPI(String piid);
	/**
	 * The list lookups take a Set of piids, so duplicate IDs are already removed.
	 */
	public List<ProcessInstance> getPIList(Set<String> piids);
	public List<HistoricProcessInstance> getHisPIList(Set<String> piids);
	public DataStore getAllTasksByPI(String piid) throws AppException;
	public String getPdidByDeployid(String deployid) throws AppException;
	/**
	 * The three Activiti lookups return the plain beans of this package and may throw
	 * AppException.
	 */
	public ActivitiUserDefine getActivitiUser(String user) throws AppException;
	public List<ActivitiGroupDefine> getActivitiGroupListByUser(String user) throws AppException;
	public ActivitiGroupDefine getActivitiGroup(String groupId) throws AppException;
	/**
	 * These three checks return a boolean and declare no checked exception.
	 */
	public boolean isActivitiUser(String user);
	public boolean isActivitiGroup(String group);
	public boolean isInNamedActivitiGroup(String user, String group);
	public DataStore getActivePIAboutHandler(String user) throws AppException;
	public DataStore getFinishedTaskAboutHandler(String user) throws AppException;
	public boolean uniqueExecutionInPI(String piid);
	/**
	 * Unlike the other eid methods, this one also takes a piid.
	 */
	public Object getHisEVarByEid(String eid,String piid, String variableName) throws AppException;
}
