/*
 * Static, reassignable application and database ids that CertManageBPO matches certificates
 * against.
 */
package com.solvovex.framework.common;

public class BusinessNames {
	public static String APPID = "";
	public static String DBID = "";
}
