package com.solvovex.framework.dwsso;

/**
 * 单点登录的配置
 */
public class DwssoNames {
	/**
	 * Full name of the logon class (framePlugin.xml LOGON_CLASSPATH, set by FramePlugIn). It needs a
	 * public no-arg constructor and the public methods the SSO filters call by reflection:
	 * doLogonCheck(HttpServletRequest, HttpServletResponse, DataObject) and
	 * doHxLogon(HttpServletRequest, HttpServletResponse, DataObject).
	 */
	public static String LOGON_CLASS = "";
}
