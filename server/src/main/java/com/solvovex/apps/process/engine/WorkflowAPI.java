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
 * 引擎对全局提供的接口,所有调用都委托给ProcessEngineAPI中的默认实例
 */
public class WorkflowAPI {
    /**
     * Shared instance, created on the first getDefaultWorkflowAPI call and reused afterwards.
     */
    private static WorkflowAPI workflowAPI = null;
    /**
     * Target of every call, fixed when the instance is built.
     */
    private ProcessEngineInterface processEngine = null;

    /**
     * 将获取API的指向指向ProcessEngineAPI的默认实例
     */
    public WorkflowAPI() {
        // The default engine is read once here, and a WorkflowAPI keeps the engine it was built
        // with.
        processEngine = ProcessEngineAPI.getDefaultprocessEngineAPI();
    }

    /**
     * 获取默认的WorkflowAPI实例,首次调用时创建
     */
    public static WorkflowAPI getDefaultWorkflowAPI() {
        // The null check creates the instance only once; later calls return the same object.
        if (workflowAPI == null) {
            workflowAPI = new WorkflowAPI();
        }
        return workflowAPI;
    }

    /**
     * 根据流程定义创建流程实例,新建一个流程实例并且赋初值,返回该实例piid
     *
     * @param pdid 流程定义ID
     * @param vars 流程变量
     * @return 流程实例ID
     */
    public String createPI(String pdid, DataObject vars) throws AppException {
        // Returns the id the engine gives the new instance; vars become its initial variables.
        return processEngine.createPI(pdid, vars);
    }

    /**
     * 传入variable列表json数据完成任务
     *
     * @param tid 任务ID
     * @param vars variables列表json数据
     * @return 总是返回null
     */
    public DataObject completeTask(String tid, JSONArray vars) throws JSONException, AppException {
        // The engine call's outcome is not passed back. Callers get null and learn of failure only
        // through the thrown exceptions.
        processEngine.completeTask(tid, vars);
        return null;
    }

    /**
     * 传入variable map数据完成任务
     * @param tid 任务ID
     * @param assignee 办理人
     * @param vars 变量
     * @return 总是返回null
     */
    public DataObject completeTask(String tid, String assignee,
                                   Map<String, Object> vars) throws AppException {
        // As with the JSON variant, null is returned whatever the engine does; assignee and vars
        // pass through unchanged.
        processEngine.completeTask(tid, assignee, vars);
        return null;
    }

    /**
     * 认领任务
     *
     * @param tid 任务ID
     * @param user 认领者
     */
    public void claimTask(String tid,String user) throws AppException, BusinessException {
        processEngine.claimTask(tid, user);
    }

    /*
    强制签收任务
     */
    public void forceClaimTask(String tid, String user) throws AppException, BusinessException {
        // Takes the same arguments as claimTask; the difference lies entirely in the engine's
        // forceClaimTask.
        processEngine.forceClaimTask(tid, user);
    }

    /**
     * 此方法是将已经签收的任务退回待签收状态
     *
     * @param tid 任务ID
     */
    public void unclaimTask(String tid) {
        // Declares no checked exceptions, unlike claimTask.
        processEngine.unclaimTask(tid);
    }

    /**
     * 设置任务签收人
     * @param tid 任务ID
     * @param assignee 签收者用户ID名
     */
    public void setAssignee(String tid,String assignee) {
        processEngine.setAssignee(tid, assignee);
    }

    /**
     * 删除流程发布信息
     * @param deploymentId 发布记录ID
     */
    public void unDeployProcess(String deploymentId) {
        processEngine.unDeployProcess(deploymentId);
    }

    /**
     * 设置任务评论
     * @param tid 任务ID
     * @param pid 流程实例ID
     * @param comment 评论内容
     */
    public void setTaskComment(String tid, String pid, String comment) {
        processEngine.setTaskComment(tid, pid, comment);
    }

    /**
     * 获取最后的任务评论
     * @param tId 任务ID
     * @param pid 流程实例ID
     * @return 评论内容
     */
    public String getTaskComment(String tId, String pid) throws AppException {
        return processEngine.getTaskComment(tId, pid);
    }

    /**
     * 获取指定流程实例ID的tee作用范围内的variable值
     * @param piId 流程实例ID
     * @param varName 变量名
     * @return 变量值
     */
    public Object getTEEVarByPiid(String piId, String varName) throws AppException {
        // There are three read forms: this one, the running-only getRunTEEVarByPiid and the
        // history-only getHisTEEVarByPiid. The contains methods follow the same split.
        return processEngine.getTEEVarByPiid(piId, varName);
    }

    /**
     * 获取指定流程实例ID的tee作用范围内的正在运行的变量值
     *
     * @param piId 流程实例ID
     * @param varName 变量名
     * @return 变量值
     */
    public Object getRunTEEVarByPiid(String piId, String varName) throws AppException {
        return processEngine.getRunTEEVarByPiid(piId, varName);
    }

    /**
     * 获取指定流程实例ID的tee作用范围内的历史变量值
     *
     * @param piId 流程实例ID
     * @param varName 变量名
     * @return 变量值
     */
    public Object getHisTEEVarByPiid(String piId, String varName) throws AppException {
        return processEngine.getHisTEEVarByPiid(piId, varName);
    }

    /**
     * 根据流程实例ID和变量名查询是否存在
     * @param piId 流程实例ID
     * @param varName 变量名
     * @return true/false
     */
    public boolean containsTEEVarByPiid(String piId, String varName) throws AppException {
        return processEngine.containsTEEVarByPiid(piId, varName);
    }

    /**
     * 根据流程实例ID和变量名查询历史流程中是否存在
     *
     * @param piId 流程实例ID
     * @param varName 变量名
     * @return true/false
     */
    public boolean containsHisTEEVarByPiid(String piId, String varName) throws AppException {
        return processEngine.containsHisTEEVarByPiid(piId, varName);
    }


    /**
     * 根据流程实例ID和变量名查询正在运行的流程中是否存在
     *
     * @param piId 流程实例ID
     * @param varName 变量名
     * @return true/false
     */
    public boolean containsRunTEEVarByPiid(String piId, String varName) throws AppException {
        return processEngine.containsRunTEEVarByPiid(piId, varName);
    }

    /**
     * 获取eid下varName该变量值
     *
     * @param eId 执行树节点ID
     * @param varName 变量名
     * @return 变量值
     */
    public Object getEVarByEid(String eId, String varName) throws AppException {
        // Execution-scoped counterpart of the TEE getters, keyed by execution id rather than
        // instance id.
        return processEngine.getEVarByEid(eId, varName);
    }

    /**
     * 给执行树节点或称之为执行树树枝添加变量
     * @param eid 执行树节点ID
     * @param varName 变量名
     * @param value 变量值
     */
    public void setEVarByEid(String eid, String varName, Object value) throws AppException {
        processEngine.setEVarByEid(eid, varName, value);
    }

    /**
     * 给执行树节点或称之为执行树树枝查找是否包含这个变量
     * @param eid 执行树节点ID
     * @param varName 变量名
     * @return true/false
     */
    public boolean containsEVarByEid(String eid, String varName) throws AppException {
        return processEngine.containsEVarByEid(eid, varName);
    }

    /**
     * 根据任务ID来获取在执行树中的变量值
     *
     * @param tid 任务ID
     * @param varName 变量名
     * @return 变量值
     */
    public Object getEVarByTid(String tid, String varName) throws AppException {
        // Reaches the same execution variables through the task id.
        return processEngine.getEVarByTid(tid, varName);
    }

    /**
     * 根据任务ID来判断在执行树中的变量是否存在
     * @param tid 任务ID
     * @param varName 变量名
     * @return true/false
     */
    public boolean containsEVarByTid(String tid, String varName) throws AppException {
        return processEngine.containsEVarByTid(tid, varName);
    }
    /*
    将指定流程ID下增加变量
     */
    public void setProcessVars(String pid, Map<String, Object> variables) {
        // Declares no checked exceptions, while getProcessVars may throw AppException.
        processEngine.setProcessVars(pid, variables);
    }

    /*
    获取指定流程ID所有变量
     */
    public DataObject getProcessVars(String pid) throws AppException {
        return processEngine.getProcessVars(pid);
    }

    /**
     * 将流程实例ID下varName该变量移除
     *
     * @param pid 流程实例ID
     * @param varName 变量名
     */
    public void removeTEEVarByPiid(String pid, String varName) {
        processEngine.removeTEEVarByPiid(pid, varName);
    }

    /*
    将变量放置于执行树枝中
     */
    public void putVarsToEi(String eid, Map<String, Object> paraMap) {
        processEngine.putVarsToEi(eid, paraMap);
    }

    /*
    查看指定流程实例的流程图
     */
    public DataObject viewProcessDiagram(String piid) throws AppException {
        return processEngine.viewProcessDiagram(piid);
    }

    /*
    根据流程定义ID查看流程图
     */
    public DataObject viewProcessDiagramByPdid(String pdid) throws AppException {
        return processEngine.viewProcessDiagramByPdid(pdid);
    }

    /**
     * 根据执行树枝ID提供的信息获取激活的任务ID
     * @param eid 执行树枝ID
     * @param activityId 活动节点ID
     * @return 任务ID
     */
    public String getActiveTidByEid(String eid, String activityId) throws AppException {
        // This overload adds activityId to narrow which active task is returned; the one-argument
        // form leaves it out.
        return processEngine.getActiveTidByEid(eid, activityId);
    }

    /*
    根据eid查询获取激活的任务ID
     */
    public String getActiveTidByEid(String eid) throws AppException {
        return processEngine.getActiveTidByEid(eid);
    }

    /*
    指定流程ID和活动ID查询激活的任务ID列表
     */
    public List<String> getActiveTidListByPiid(String pId, String activityId) throws AppException {
        // The two-argument form narrows to one activity and may throw AppException; the
        // one-argument form declares none.
        return processEngine.getActiveTidListByPiid(pId, activityId);
    }

    /**
     * 根据流程实例ID查询激活的任务ID列表
     * @param pId 流程实例ID
     * @return 任务ID列表
     */
    public List<String> getActiveTidListByPiid(String pId) {
        return processEngine.getActiveTidListByPiid(pId);
    }

    /**
     * 根据任务ID查询未完成的任务
     *
     * @param tId 任务ID
     * @return 任务
     */
    public Task getTask(String tId) throws AppException {
        // Covers unfinished tasks only; finished ones are read with getHisTask.
        return processEngine.getTask(tId);
    }

    /**
     * 根据任务ID查询历史任务
     * @param tId 任务ID
     * @return 任务内容
     */
    public HistoricTaskInstance getHisTask(String tId) {
        return processEngine.getHisTask(tId);
    }

    /**
     * 根据办理人和任务变量过滤待办任务
     *
     * @param assignee 委托人.代理人或者办理人
     * @param bo_pdid 业务变量
     * @return 返回任务列表
     */
    public DataStore getTodoListByAssigneeAndVariable(String assignee, String bo_pdid) throws JSONException, AppException {
        // Filters by assignee, while getTodoListByCandidateUserAndVariable filters by candidate
        // user instead. Both may throw JSONException.
        return processEngine.getTodoListByAssigneeAndVariable(assignee, bo_pdid);
    }

    /**
     * 根据候选人和任务变量过滤待办任务
     *
     * @param zyr 候选人代码
     * @param bo_pdid 业务流程code参数
     * @return 返回任务列表
     */
    public DataStore getTodoListByCandidateUserAndVariable(String zyr, String bo_pdid) throws JSONException, AppException {
        return processEngine.getTodoListByCandidateUserAndVariable(zyr, bo_pdid);
    }

    /**
     * 根据业务流程code获取活动的流程实例
     * @param bo_pdid 业务流程code
     * @return 流程实例列表
     */
    public DataStore getActivePIAboutBO(String bo_pdid) throws AppException, JSONException {
        return processEngine.getActivePIAboutBO(bo_pdid);
    }

    /**
     * 获取业务流程code参数下activiti的流程ID
     *
     * @param bo_pdid 业务流程code
     * @param map 参数选项
     * @return 流程信息列表
     */
    public DataStore getActivePiidAboutBOAndPD(String bo_pdid, Map<String, Object> map) throws AppException {
        // Returns ids in a DataStore, while getActivePIAboutBOAndPD returns ProcessInstance
        // objects for the same arguments.
        return processEngine.getActivePiidAboutBOAndPD(bo_pdid, map);
    }

    /**
     * 通过业务变量和业务流程定义获取活动的流程实例
     * @param bo_pdid 业务流程code
     * @param map 筛选条件
     * @return 流程实例列表
     */
    public List<ProcessInstance> getActivePIAboutBOAndPD(String bo_pdid, Map<String, Object> map) throws AppException {
        return processEngine.getActivePIAboutBOAndPD(bo_pdid, map);
    }

    /**
     * 根据流程实例ID获取流程处理人ID
     * @param piid 流程实例ID
     * @return 处理人ID
     */
    public String getHandlerAboutPI(String piid) throws AppException {
        return processEngine.getHandlerAboutPI(piid);
    }

    /**
     * 根据任务ID获取指定的待办任务，获取办理人/代理人/委托人
     *
     * @param tid 任务ID
     * @param pi_id 流程实例ID
     * @return 用户信息列表
     * @throws AppException
     */
    public DataStore getTaskHandlerBytid(String tid, String pi_id) throws AppException {
        // pi_id is passed alongside tid; the debug variant below takes only tid.
        return processEngine.getTaskHandlerBytid(tid, pi_id);
    }

    /**
     * Debug form of getTaskHandlerBytid, looked up by task id alone.
     */
    public DataStore getTaskHandlerBytidForDebug(String tid) throws AppException {
        return processEngine.getTaskHandlerBytidForDebug(tid);
    }

    /**
     * 根据流程实例ID获取历史流程实例
     *
     * @param piid 流程ID
     * @return 历史流程实例
     */
    public HistoricProcessInstance getHisPI(String piid) {
        // History lookup; getPI below returns the running instance for the same id.
        return processEngine.getHisPI(piid);
    }

    /**
     * 根据流程实例ID获取流程实例
     *
     * @param piid 流程ID
     * @return 流程实例
     */
    public ProcessInstance getPI(String piid) {
        return processEngine.getPI(piid);
    }

    /**
     * 根据流程实例ID集合获取流程实例列表
     *
     * @return 流程实例列表
     */
    public List<ProcessInstance> getPIList(Set<String> piidSet) {
        return processEngine.getPIList(piidSet);
    }

    /**
     * History counterpart of getPIList for the same id set.
     */
    public List<HistoricProcessInstance> getHisPIList(Set<String> piidSet) {
        return processEngine.getHisPIList(piidSet);
    }

    /**
     * 根据发布ID获取流程定义ID
     * @param deployid 发布ID
     * @return 流程定义id
     */
    public String getPdidByDeployid(String deployid) throws AppException {
        return processEngine.getPdidByDeployid(deployid);
    }

    /**
     * 根据流程实例ID查询该流程中的所有任务
     * @param pid 流程实例ID
     * @return 任务列表
     */
    public DataStore getAllTasksByPI(String pid) throws AppException {
        return processEngine.getAllTasksByPI(pid);
    }

    /**
     * 根据流程处理人ID查询流程处理人信息
     * @param zyr 流程处理人ID
     * @return 处理人信息
     */
    public ActivitiUserDefine getActivitiUser(String zyr) throws AppException {
        return processEngine.getActivitiUser(zyr);
    }

    /**
     * 根据用户ID查询用户组信息
     * @param zyr 流程处理人
     * @return 用户组列表
     */
    public List<ActivitiGroupDefine> getActivitiGroupListByUser(String zyr) throws AppException {
        return processEngine.getActivitiGroupListByUser(zyr);
    }

    /**
     * 根据用户组ID查询用户组信息
     * @param zyzId 用户组ID
     * @return 用户组信息
     */
    public ActivitiGroupDefine getActivitiGroup(String zyzId) throws AppException {
        return processEngine.getActivitiGroup(zyzId);
    }

    /*
    根据传入的id判断用户是否存在
     */
    public boolean isActivitiUser(String zyr) {
        // isActivitiUser, isActivitiGroup and isInNamedActivitiGroup declare no checked
        // exceptions, unlike getActivitiUser and getActivitiGroup.
        return processEngine.isActivitiUser(zyr);
    }

    /*
    判断传入用户组id,判断是否存在该用户组
     */
    public boolean isActivitiGroup(String zyzId) {
        return processEngine.isActivitiGroup(zyzId);
    }

    /*
    确定用户是否在指定的用户组中存在
     */
    public boolean isInNamedActivitiGroup(String zyr, String zyzId) {
        return processEngine.isInNamedActivitiGroup(zyr, zyzId);
    }

    /*
    判断用户是否能够执行当前任务
     */
    public boolean isHaveAuthDoTask(String zyr, String task) throws AppException {
        // Of the user and group checks, only this permission check may throw AppException.
        return processEngine.isHaveAuthDoTask(zyr, task);
    }

    /**
     * Active instances related to handler dlr.
     */
    public DataStore getActivePIAboutHandler(String dlr) throws AppException {
        return processEngine.getActivePIAboutHandler(dlr);
    }

    /**
     * Finished tasks related to handler dlr.
     */
    public DataStore getFinishedTaskAboutHandler(String dlr) throws AppException {
        return processEngine.getFinishedTaskAboutHandler(dlr);
    }

    public boolean uniqueExecutionInPI(String piid) {
        return processEngine.uniqueExecutionInPI(piid);
    }

    /**
     * History counterpart of getEVarByEid; it also takes piid.
     */
    public Object getHisEVarByEid(String eId, String piid, String varName) throws AppException {
        return processEngine.getHisEVarByEid(eId, piid, varName);
    }
}
