/*
 * Holds static PNE settings shared by PneEngine: PNE_DEBUG stays null until set elsewhere, which
 * both call methods treat as missing configuration, and in debug mode the site-id and app-URL
 * pairs drive direct calls.
 */
package com.solvovex.framework.pne;

/**
 * 公网加密协议PNE框架中业务应用的配置信息存放的静态类
 */
public class PneConfig {
	/**
	 * PNE调试模式 <br/>
	 * 非调试模式：业务应用按正常的业务调用去调公网或政务邮，接口服务的appUrl按代码中写死的“CampCourierService”和“StationCourierService”
	 * <br/>
	 * 调试模式：接口服务的appUrl按本类中配置的<code>@PNE_DEBUG_XXX_APPURL</code>拼写；
	 * <code>@PNE_DEBUG_XXX_SITE_ID</code>用于检验业务系统传入的siteID是否异常
	 */
	public static Boolean PNE_DEBUG = null;
	public static String PNE_DEBUG_CAMP_SITE_ID; // 调试模式下的camp端站点id
	public static String PNE_DEBUG_CAMP_APPURL; // 调试模式下的camp端appUrl
	
	public static String PNE_DEBUG_STATION_SITE_ID; // 调试模式下的station端站点id
	public static String PNE_DEBUG_STATION_APPURL; // 调试模式下的station端appUrl
}
