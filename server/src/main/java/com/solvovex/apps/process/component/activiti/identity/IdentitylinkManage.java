/*
 * Adds and removes candidate users on Activiti tasks through the engine's TaskService, which each
 * instance fetches when it is created. Adding first confirms through WorkflowAPI that the user
 * exists in Activiti; removing skips that check and passes any non-empty ids to the engine.
 */
package com.solvovex.apps.process.component.activiti.identity;

import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.exception.AppException;

import org.activiti.engine.TaskService;

/**
 * 功能：用于管理节点的权限信息
 */
public class IdentitylinkManage{
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();
	TaskService taskSer = ProcessEngineAPI.createProcessEngine().getTaskService();
	
	/**
	 * 方法功能：增加任务节点候选人<br>
	 * @param taskId
	 * @param userId
	 * @throws AppException
	 */
	public void addCandidateUserForTid(String taskId, String userId) throws AppException{
		if(taskId == null || "".equals(taskId)){
			throw new AppException("调用IdentitylinkManage.addCandidateUserForTid时出错：入参tid为空");
		}
		if(userId == null || "".equals(userId)){
			throw new AppException("调用IdentitylinkManage.addCandidateUserForTid时出错：入参userid为空");
		}
		
		// Only the user is checked against Activiti here; the task id goes to TaskService
		// unchecked.
		if(!wfAPI.isActivitiUser(userId)){
			throw new AppException("调用IdentitylinkManage.addCandidateUserForTid时出错：用户["+userId+"]在Activiti中未定义");
		}
		
		taskSer.addCandidateUser(taskId, userId);
	}
	
	/**
	 * 方法功能：移除候选人<br>
	 * @param taskId
	 * @param userId
	 * @throws AppException
	 */
	public void removeCandidateUserForTid(String taskId, String userId) throws AppException{
		if(taskId == null || "".equals(taskId)){
			throw new AppException("调用IdentitylinkManage.removeCandidateUserForTid时出错：入参tid为空");
		}
		if(userId == null || "".equals(userId)){
			throw new AppException("调用IdentitylinkManage.removeCandidateUserForTid时出错：入参userid为空");
		}
		
		// Unlike adding, no isActivitiUser check is made before the candidate user is removed.
		taskSer.deleteCandidateUser(taskId, userId);
	}
	
}
