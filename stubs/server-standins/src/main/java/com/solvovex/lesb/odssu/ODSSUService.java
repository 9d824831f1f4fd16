/*
 * STAND-IN for the sign-on centre's bus service "ODSSUService" (SSO tickets and the check of a logon
 * name and password), a sign-in service that cannot be had here. It checks users against this
 * application's own users (sep.user_info: logon name, MD5 of the password) and keeps the tickets it
 * gives in memory: getSSOTicket gives a ticket for a user whose password is right; checkSSOTicket
 * answers the user of a ticket it gave (once) and refuses any other ticket. Reached through the bus
 * stand-in (lesbServices.properties).
 */
package com.solvovex.lesb.odssu;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Md5Util;
import com.solvovex.framework.util.Sql;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ODSSUService {

	/** ticket -> the user it was given for (userid: the logon name, ssopassword) */
	private static final Map<String, DataObject> tickets = new ConcurrentHashMap<String, DataObject>();
	private static final SecureRandom random = new SecureRandom();

	/** A ticket for the user (userid) with the password (ssopassword), to sign on to ssoappid. */
	public DataObject getSSOTicket(DataObject in) throws AppException {
		String password = in.getString("ssopassword", "");
		DataObject user = user("userid", in.getString("userid", ""), password);
		if (user == null) {
			return refused("用户【" + in.getString("userid", "") + "】不存在或密码错误。");
		}
		String ticket = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		DataObject signOn = new DataObject();
		signOn.put("userid", user.getString("loginname"));
		signOn.put("ssopassword", password);
		tickets.put(ticket, signOn);
		DataObject out = done();
		out.put("ssoticket", ticket);
		return out;
	}

	/** The user of a ticket this service gave; a ticket serves one sign-on. */
	public DataObject checkSSOTicket(DataObject in) throws AppException {
		DataObject signOn = tickets.remove(in.getString("ssoticket", ""));
		if (signOn == null) {
			return refused("单点登录票据【" + in.getString("ssoticket", "") + "】无效。");
		}
		DataObject out = done();
		out.putAll(signOn);
		return out;
	}

	/** The user id (empno) of a logon name (userid) and its password. */
	public DataObject dEmpAuth(DataObject in) throws AppException {
		DataObject user = user("loginname", in.getString("userid", ""), in.getString("password", ""));
		if (user == null) {
			return refused("用户名或密码错误。");
		}
		DataObject out = done();
		out.put("empno", user.getString("userid"));
		return out;
	}

	/** The user whose column (userid or loginname) is the value, if the password is right. */
	private static DataObject user(String column, String value, String password) throws AppException {
		Sql sql = new Sql();
		sql.setSql(" select userid, loginname, passwd from sep.user_info where " + column + " = ? ");
		sql.setString(1, value);
		DataStore ds = sql.executeQuery();
		if (ds.rowCount() == 0 || !Md5Util.hex_md5(password).equalsIgnoreCase(ds.getString(0, "passwd"))) {
			return null;
		}
		return ds.get(0);
	}

	private static DataObject done() {
		DataObject out = new DataObject();
		out.put("deal_result", "true");
		return out;
	}

	private static DataObject refused(String message) {
		DataObject out = new DataObject();
		out.put("deal_result", "false");
		out.put("deal_message", message);
		return out;
	}
}
