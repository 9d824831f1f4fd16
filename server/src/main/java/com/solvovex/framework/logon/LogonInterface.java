/*
 * Contract that a logon implementation fulfils for LogonHandler: loading a user by ID or by key
 * ID, authenticating a name and password, finding a login name, returning a name for a JBJG ID,
 * and filling a user's permissions.
 */
package com.solvovex.framework.logon;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;

public interface LogonInterface {

	public CurrentUser getUser(String userID) throws AppException,
			BusinessException;
	/**
	 * 初始化用户的功能权限
	 * @throws AppException
	 * @throws BusinessException
	 */
	public void loadPermissions(CurrentUser cur) throws AppException,
			BusinessException;
	public String dEmpAuth(String logon_name, String passWord)
			throws AppException, BusinessException;
	public String foundLoginName(String yhid) throws AppException, BusinessException;
	public String getJBJGName(String jbjgId) throws AppException,
			BusinessException;
	public CurrentUser getUserByNSCAKeyId(String keyId) throws AppException, BusinessException;
}
