/*
 * Resolves one LogonInterface implementation from the class name in LogonNames.LOGONCLASS_FULLNAME
 * and forwards each static logon call to it unchanged. The first call creates the instance by
 * reflection and caches it in a static field, so the name must be set before any method here is
 * used. Once an instance exists, later changes to the name do not replace it. Reflection errors
 * are rethrown wrapped in AppException.
 */
package com.solvovex.framework.logon;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;

public class LogonHandler {
    /**
     * Cached implementation; stays null until the first successful lookup.
     */
    private static LogonInterface logonI;

	/**
	 * The name check runs before the cache check, so a cleared name makes every call fail even
	 * when an instance is cached; creation uses the no-argument constructor.
	 */
	private static LogonInterface getLogonImpl() throws AppException {
		try {
			if (LogonNames.LOGONCLASS_FULLNAME == null
					|| "".equals(LogonNames.LOGONCLASS_FULLNAME))
				throw new AppException(
						"没有在【LogonNames.LOGONCLASS_FULLNAME】变量上配置【登录类的全路径】，请检查!");
			if (logonI == null)
				logonI = (LogonInterface) Class.forName(
						LogonNames.LOGONCLASS_FULLNAME).newInstance();
		} catch (InstantiationException e) {
			throw new AppException(e);
		} catch (IllegalAccessException e) {
			throw new AppException(e);
		} catch (ClassNotFoundException e) {
			throw new AppException(e);
		}
		return logonI;
	}

	public static CurrentUser getUser(String userID) throws AppException,
			BusinessException {
		return getLogonImpl().getUser(userID);
	}

	public static String dEmpAuth(String userID, String passWord)
			throws AppException, BusinessException {
		return getLogonImpl().dEmpAuth(userID, passWord);
	}

	public static String foundLoginName(String yhid) throws AppException,
			BusinessException {
		return getLogonImpl().foundLoginName(yhid);
	}

	public static void loadPermissions(CurrentUser cur) throws AppException,
			BusinessException {
		getLogonImpl().loadPermissions(cur);
	}

	public static String getJBJGName(String jbjgid) throws AppException,
			BusinessException {
		return getLogonImpl().getJBJGName(jbjgid);
	}

	public static CurrentUser getUserByNSCAKeyId(String keyid)
			throws AppException, BusinessException {
		return getLogonImpl().getUserByNSCAKeyId(keyid);
	}
}
