/*
 * Accumulates user ids and role ids for dynamic assignment, accepting each id only after the
 * workflow API confirms it exists as an Activiti user or group. CMISeedSet.addSeedWithCandidateSet
 * stores references to the two lists in a seed.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.exception.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态处理人集合
 */
public class DynamicCandidateSet
{
	/**
	 * Obtained once per instance, when the set is created.
	 */
	WorkflowAPI wfAPI=WorkflowAPI.getDefaultWorkflowAPI();
	private List<String> candidateUserList=new ArrayList<String>();
	private List<String> candidateRoleList=new ArrayList<String>();

    public DynamicCandidateSet()
    {

    }

    /**添加用户，只能增加单个 。用户userid必须在Activiti中存在  
     * 
     * @param userid
     * @throws AppException
     */
    public void addCandidateUser(String userid) throws AppException
    {
    	if(!wfAPI.isActivitiUser(userid))
    	{
    		throw new AppException("添加动态有权处理人时出错：userid为["+userid+"]的用户在Activiti中不存在，请在ODS中配置，并进行同步。");
    	}
    	// No duplicate check: adding the same userid twice stores it twice.
    	this.candidateUserList.add(userid);
    }
   
    /**添加角色，只能增加单个 。角色roleid必须在Activiti中存在   
     * 
     * @param roleid
     * @throws AppException
     */
    public void addCandidateRole(String roleid) throws AppException
    {
    	if(!wfAPI.isActivitiGroup(roleid))
    	{
    		throw new AppException("添加动态有权处理人时出错：roleid为["+roleid+"]的角色在Activiti中不存在，请在ODS中配置，并进行同步。");
    	}
    	// Roles likewise accept repeats.
    	this.candidateRoleList.add(roleid);
    } 
    
    public List<String> getCandidateUserList()
    {
    	return this.candidateUserList;
    }
    
    public List<String> getCandidateRoleList()
    {
    	return this.candidateRoleList;
    }
}
