/*
 * Keeps the Activiti user, group and membership tables in step by running parameterized SQL
 * against tables in the schema named by ProcessConstants.ACTIVITI_DB_NAME, with roles stored as
 * groups. Each method first rejects a null or empty id. Each method that changes one user or group
 * then guards itself with checkActivitiUserExist or checkActivitiGroupExist: adding throws when
 * the id already exists, modifying throws when it is missing, and deleting simply returns when it
 * is missing. Deletes remove membership rows before the user or group row itself.
 */
package com.solvovex.apps.process.component.activiti.identity;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/**
 * 功能：维护Activiti中的用户、角色及其关系
 */
public class ActivitiIdentityManage{


	/**
	 * 方法功能：校验Activiti中是否存在该用户<br>
	 * @param userId
	 * @return
	 * @throws AppException
	 */
	public boolean checkActivitiUserExist(String userId) throws AppException{
		// An empty id is rejected rather than queried, so a false result only ever means the query
		// found no matching row.
		if(userId == null || "".equals(userId)){
			throw new AppException("校验Activiti用户时出错：入参userid为空。");
		}
		
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" select *  ")
				.append(" from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user t ")
				.append(" where t.id_=?  ")
				.toString());
		sql.setString(1,userId);
		
		DataStore ds = sql.executeQuery();
		// A null DataStore is treated the same as zero rows, so both give false.
		if(ds == null || ds.rowCount()==0){
			return false;
		}else{
			return true;
		}
		
	}

	/**
	 * 方法功能：新增Activiti用户<br>
	 * @param userId
	 * @param userName
	 * @throws AppException
	 */
	public void addActivitiUser(String userId,String userName) throws AppException{
		if(userId == null || "".equals(userId)){
			throw new AppException("新增Activiti用户时出错：入参userid为空。");
		}
		if(userName == null || "".equals(userName)){
			throw new AppException("新增Activiti用户时出错：入参username为空。");
		}
		// The existence check is a separate query run before the insert, so a duplicate id is
		// reported as an AppException with the id in the message.
		if(checkActivitiUserExist(userId)){
			throw new AppException("新增Activiti用户时出错：userid为["+userId+"]的用户在Activiti中已存在。");
		}
		
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" insert into " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user (ID_, REV_, FIRST_, LAST_, EMAIL_, PWD_, PICTURE_ID_) ")
				.append(" values (?, 1, '', ?, '', '', '') ")
				.toString()
				);
		sql.setString(1,userId);
		sql.setString(2,userName);
		
		sql.executeUpdate();
		
	}

	
	/**
	 * 方法功能：修改Activiti用户名<br>
	 * @param userId
	 * @param userName
	 * @throws AppException
	 */
	public void modifyActivitiUser(String userId,String userName) throws AppException{
	
		if(userId == null || "".equals(userId)){
			throw new AppException("修改Activiti用户时出错：入参userid为空。");
		}
		if(userName == null || "".equals(userName)){
			throw new AppException("修改Activiti用户时出错：入参username为空。");
		}
		if(!checkActivitiUserExist(userId)){
			throw new AppException("修改Activiti用户时出错：userid为["+userId+"]的用户在Activiti中不存在。");
		}
		
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" update " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user  ")
				.append(" set LAST_=?  ")
				.append(" where id_=?  ")
				.toString()
				);
		// The name is bound to placeholder 1 and the id to placeholder 2, matching the order of
		// SET and WHERE in the statement.
		sql.setString(1, userName);
		sql.setString(2, userId);
		
		sql.executeUpdate();

	}
	
	
	
	/**
	 * 方法功能：删除Activiti用户及其角色关系<br>
	 * @param userId
	 * @throws AppException
	 */
	public void deleteActivitiUser(String userId) throws AppException{
		if(userId == null || "".equals(userId)){
			throw new AppException("修改Activiti用户时出错：入参userid为空。");
		}
		
		//用户不存在不需要删除
		if(!checkActivitiUserExist(userId)){
			// A missing user makes the delete a no-op, so calling it twice for the same id does
			// not fail.
			return;
		}
		
		// Membership rows for the user are deleted first, so no act_id_membership row is left
		// pointing to the user id once its act_id_user row is removed.
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" delete " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership t ")
				.append("  where t.user_id_=? ")
				.toString());
		sql.setString(1,userId);
		sql.executeUpdate();
		
		// The same Sql object is reused: setSql replaces the statement text and parameter 1 is
		// bound again for the second delete.
		sql.setSql(new StringBuffer()
				.append(" delete " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user t ")
				.append("  where t.id_=? ")
				.toString());
		sql.setString(1,userId);
		sql.executeUpdate();
		
	}
	
	
	/**
	 * 方法功能：校验Activiti中是否存在该角色<br>
	 * @param roleId
	 * @return
	 * @throws AppException
	 */
	public boolean checkActivitiGroupExist(String roleId) throws AppException{
		if(roleId == null || "".equals(roleId)){
			throw new AppException("校验Activiti角色时出错：入参roleid为空。");
		}
		
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" select *  ")
				.append(" from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_group t ")
				.append(" where t.id_=?  ")
				.toString());
		sql.setString(1, roleId);
		
		DataStore ds = sql.executeQuery();
		if(ds == null || ds.rowCount()==0){
			return false;
		}else{
			return true;
		}

	}
	
	/**
	 * 方法功能：新增Activiti角色<br>
	 * @param roleId
	 * @param roleName
	 * @throws AppException
	 */
	public void addActivitiGroup(String roleId, String roleName) throws AppException {
		if(roleId == null || "".equals(roleId)){
			throw new AppException("新增Activiti角色时出错：入参roleid为空。");
		}
		if(roleName == null || "".equals(roleName)){
			throw new AppException("新增Activiti角色时出错：入参rolename为空。");
		}
		if(checkActivitiGroupExist(roleId)){
			throw new AppException("新增Activiti角色时出错：roleid为["+roleId+"]的角色在Activiti中已存在。");
		}
		
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" insert into " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_group (ID_, REV_, NAME_, TYPE_) ")
				.append(" values (?, 1, ?, '') ")
				.toString()
				);
		sql.setString(1,roleId);
		sql.setString(2,roleName);
		
		sql.executeUpdate();
	}

	/**
	 * 方法功能：修改Activiti角色名<br>
	 * @param roleId
	 * @param roleName
	 * @throws AppException
	 */
	public void modifyActivitiGroup(String roleId, String roleName) throws AppException {
		if(roleId == null || "".equals(roleId)){
			throw new AppException("修改Activiti角色时出错：入参roleid为空。");
		}
		if(roleName == null || "".equals(roleName)){
			throw new AppException("修改Activiti角色时出错：入参rolename为空。");
		}
		// The group must already exist; only NAME_ is changed, keyed by ID_.
		if(!checkActivitiGroupExist(roleId)){
			throw new AppException("修改Activiti角色时出错：roleid为["+roleId+"]的角色在Activiti中不存在。");
		}
		
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" update " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_group  ")
				.append(" set NAME_=?  ")
				.append(" where id_=?  ")
				.toString()
				);
		sql.setString(1, roleName);
		sql.setString(2, roleId);
		
		sql.executeUpdate();
	}

	/**
	 * 方法功能：删除Activiti角色及其用户关系<br>
	 * @param roleId
	 * @throws AppException
	 */
	public void deleteActivitiGroup(String roleId) throws AppException {
		if(roleId == null || "".equals(roleId)){
			throw new AppException("修改Activiti角色时出错：入参roleid为空。");
		}
		
		//角色不存在不需要删除
		if(!checkActivitiGroupExist(roleId)){
			return;
		}
		
		// Same order as deleteActivitiUser: memberships pointing to the group are deleted before
		// the group row.
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" delete " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership t ")
				.append("  where t.group_id_=? ")
				.toString());
		sql.setString(1,roleId);
		sql.executeUpdate();
		
		sql.setSql(new StringBuffer()
				.append(" delete " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_group t ")
				.append("  where t.id_=? ")
				.toString());
		sql.setString(1,roleId);
		sql.executeUpdate();
		
	}

	/**
	 * 方法功能：新增Activiti中角色与用户关系，已存在则不处理<br>
	 * @param userId
	 * @param roleId
	 * @throws AppException
	 */
	public void addActivitiMembership(String userId, String roleId) throws AppException {
		if(roleId == null || "".equals(roleId)){
			throw new AppException("新增Activiti中角色与用户关系时出错：入参roleid为空。");
		}
		if(userId == null || "".equals(userId)){
			throw new AppException("新增Activiti中角色与用户关系时出错：入参userid为空。");
		}
		// The group is checked before the user, so when both are missing the error names the role.
		if(!checkActivitiGroupExist(roleId)){
			throw new AppException("新增Activiti中角色与用户关系时出错：roleid为["+roleId+"]的角色在Activiti中不存在。");
		}
		if(!checkActivitiUserExist(userId)){
			throw new AppException("新增Activiti中角色与用户关系时出错：userid为["+userId+"]的用户在Activiti中不存在。");
		}
		
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" select * ")
				.append(" from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership t ")
				.append(" where t.group_id_=? ")
				.append("       and t.user_id_=? ")
				.toString());
		sql.setString(1,roleId);
		sql.setString(2,userId);
		
		DataStore ds = sql.executeQuery();
		// An existing pair returns without inserting, so calling this twice with the same user and
		// role leaves one row instead of two.
		if(ds!=null && ds.rowCount()>0){
			return;
		}
		
		sql.setSql(new StringBuffer()
				.append(" insert into  " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership(user_id_, group_id_) ")
				.append(" values(?,?) ")
				.toString());
		// The insert lists user_id_ first and group_id_ second, the reverse of the select above,
		// so the bind order flips with it.
		sql.setString(1,userId);
		sql.setString(2,roleId);
		sql.executeUpdate();
	}

	/**
	 * 方法功能：删除Activiti中角色与用户关系<br>
	 * @param userId
	 * @param roleId
	 * @throws AppException
	 */
	public void deleteActivitiMembership(String userId, String roleId) throws AppException {
		if(roleId == null || "".equals(roleId)){
			throw new AppException("删除Activiti中角色与用户关系时出错：入参roleid为空。");
		}
		if(userId == null || "".equals(userId)){
			throw new AppException("删除Activiti中角色与用户关系时出错：入参userid为空。");
		}
		
		// No existence checks are made here; when no row matches the pair, the delete simply
		// removes nothing.
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" delete " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership t ")
				.append("  where t.group_id_=? ")
				.append("        and t.user_id_=? ")
				.toString());
		sql.setString(1,roleId);
		sql.setString(2,userId);
		sql.executeUpdate();
	}

	
	
}
