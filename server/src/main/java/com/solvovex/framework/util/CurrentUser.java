/*
 * Holds a logged-in user's identity, a set of function codes and a free property map, all kept on
 * the object itself. Permission checks go through hasFunction and other per-user data through the
 * property methods. Since the object is kept in the session, anything put in properties must
 * itself be serializable if the session is ever serialized.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 会话用户：登录时由LogonInterface构造，存放在会话中（键为__usersession_uuid的值）。
 * 除用户基本信息外还带有功能权限集合和一个属性包。
 */
public class CurrentUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;

	private String username;

	private String password;

	private String ip;

	/**
	 * 用户拥有的功能（菜单、按钮）编号
	 */
	private Set<String> functions = new HashSet<String>();

	private Map<String, Object> properties = new HashMap<String, Object>();

	public CurrentUser() {
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * The set ignores duplicates, so adding a code twice keeps one entry.
	 */
	public void addFunction(String functionCode) {
		functions.add(functionCode);
	}

	/**
	 * 用户是否拥有某功能（菜单、按钮）的权限
	 */
	public boolean hasFunction(String functionCode) throws AppException {
		// A null code is never granted, even after addFunction(null).
		return functionCode != null && functions.contains(functionCode);
	}

	public void setProperty(String key, Object value) throws AppException {
		properties.put(key, value);
	}

	public Object getValue(String key) throws AppException {
		// Returns null both for a missing key and for a key stored with null; containsProperty
		// tells them apart.
		return properties.get(key);
	}

	public boolean containsProperty(String key) throws AppException {
		return properties.containsKey(key);
	}

	public void removeProperty(String key) throws AppException {
		properties.remove(key);
	}
}
