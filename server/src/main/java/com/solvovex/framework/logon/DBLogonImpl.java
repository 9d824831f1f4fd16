/*
 * Logs users on against database tables. doLogonCheck authenticates the logon name and password,
 * loads the user, records the password and remote address, loads the function ids, and then stores
 * the user in the session under a fresh UUID key. It makes these calls through LogonHandler, not
 * through this class's own methods directly. Each single-row lookup runs one parameterized query
 * and turns an empty result into a BusinessException naming the missing key.
 */
package com.solvovex.framework.logon;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Md5Util;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * 从数据库读取用户的登录类(framePlugin.xml LOGON_CLASSPATH)：用户 sep.user_info(口令存MD5)，
 * 功能权限 sep.user_function，经办机构 sep.jbjg_info。
 */
public class DBLogonImpl implements LogonInterface {

	/**
	 * Only userid and username are filled. An unknown id throws instead of returning null, so
	 * callers of this method never receive an empty user.
	 */
	public CurrentUser getUser(String userID) throws AppException, BusinessException {
		Sql sql = new Sql();
		sql.setSql(" select userid, username from sep.user_info where userid = ? ");
		sql.setString(1, userID);
		DataStore ds = sql.executeQuery();
		if (ds.rowCount() == 0) {
			throw new BusinessException("用户【" + userID + "】不存在!");
		}
		CurrentUser user = new CurrentUser();
		user.setUserid(ds.getString(0, "userid"));
		user.setUsername(ds.getString(0, "username"));
		return user;
	}

	/**
	 * Adds one function id for each matching row to the given user. When there are no rows, the
	 * user is left unchanged.
	 */
	public void loadPermissions(CurrentUser cur) throws AppException, BusinessException {
		Sql sql = new Sql();
		sql.setSql(" select functionid from sep.user_function where userid = ? ");
		sql.setString(1, cur.getUserid());
		DataStore ds = sql.executeQuery();
		for (int i = 0; i < ds.rowCount(); i++) {
			cur.addFunction(ds.getString(i, "functionid"));
		}
	}

	/**
	 * Checks a logon name and password; answers the user's id.
	 */
	public String dEmpAuth(String logon_name, String passWord) throws AppException, BusinessException {
		// A null or empty logon name is rejected before any query runs.
		if (logon_name == null || "".equals(logon_name)) {
			throw new BusinessException("请输入用户名!");
		}
		Sql sql = new Sql();
		sql.setSql(" select userid, passwd from sep.user_info where loginname = ? ");
		sql.setString(1, logon_name);
		DataStore ds = sql.executeQuery();
		// An unknown name and a wrong password produce the same message. The password, with null
		// taken as empty, is hashed and compared with the stored passwd ignoring case. If several
		// rows share the name, only the first is checked.
		if (ds.rowCount() == 0
				|| !Md5Util.hex_md5(passWord == null ? "" : passWord).equalsIgnoreCase(ds.getString(0, "passwd"))) {
			throw new BusinessException("用户名或密码错误!");
		}
		return ds.getString(0, "userid");
	}

	/**
	 * Maps a user id back to its logon name and throws if there is no such user.
	 */
	public String foundLoginName(String yhid) throws AppException, BusinessException {
		Sql sql = new Sql();
		sql.setSql(" select loginname from sep.user_info where userid = ? ");
		sql.setString(1, yhid);
		DataStore ds = sql.executeQuery();
		if (ds.rowCount() == 0) {
			throw new BusinessException("用户【" + yhid + "】不存在!");
		}
		return ds.getString(0, "loginname");
	}

	public String getJBJGName(String jbjgId) throws AppException, BusinessException {
		Sql sql = new Sql();
		sql.setSql(" select jbjgmc from sep.jbjg_info where jbjgid = ? ");
		sql.setString(1, jbjgId);
		DataStore ds = sql.executeQuery();
		if (ds.rowCount() == 0) {
			throw new BusinessException("经办机构【" + jbjgId + "】不存在!");
		}
		return ds.getString(0, "jbjgmc");
	}

	/**
	 * Resolves the key id to a userid and then delegates to getUser. That takes two queries, and
	 * the returned user carries only its id and name.
	 */
	public CurrentUser getUserByNSCAKeyId(String keyId) throws AppException, BusinessException {
		Sql sql = new Sql();
		sql.setSql(" select userid from sep.user_info where nscakeyid = ? ");
		sql.setString(1, keyId);
		DataStore ds = sql.executeQuery();
		if (ds.rowCount() == 0) {
			throw new BusinessException("证书【" + keyId + "】没有对应的用户!");
		}
		return getUser(ds.getString(0, "userid"));
	}

	/**
	 * The logon the logon controller and the SSO filter call: checks userid (the logon name) and
	 * passwd through LogonHandler, keeps the user with its permissions in the session under a new
	 * key and answers {"__usersession_uuid": key}.
	 */
	public String doLogonCheck(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Missing parameters default to empty strings. The userid parameter is the logon name, and
		// the id that comes back is the key used for the user lookup.
		String userid = LogonHandler.dEmpAuth(params.getString(GlobalNames.USERID, ""),
				params.getString(GlobalNames.PASSWD, ""));
		CurrentUser user = LogonHandler.getUser(userid);
		// kept for the tickets the user asks for other applications (AppEntryController.getSlaveLoginSSOTicket)
		user.setPassword(params.getString(GlobalNames.PASSWD, ""));
		user.setIp(request.getRemoteAddr());
		LogonHandler.loadPermissions(user);
		String uuid = StringUtil.getUUID();
		SessionUtil.putObjectAlone(request, uuid, user);
		// The request attribute lets later code in this same request find the new session key,
		// which is not yet among the request parameters.
		request.setAttribute("__usersession_uuid", uuid);
		return new JSONObject().put("__usersession_uuid", uuid).toString();
	}
}
