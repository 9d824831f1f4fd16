/*
 * Mutable static settings for the process engine, plus a MongoDB archive collection name derived
 * from GlobalNames.WEB_APP on each call.
 */
package com.solvovex.apps.process.util;

import com.solvovex.framework.common.GlobalNames;

/**
 * 流程引擎的常量及配置项，配置项由SEWEnginePlugin从sewPlugin.xml中读入
 */
public class ProcessConstants {

	/**
	 * Activiti的表所在的数据库schema，只能为activiti或dwact
	 */
	public static String ACTIVITI_DB_NAME = "activiti";

	/**
	 * 是否向审批平台报送办件信息
	 */
	public static boolean CX_SEND_NEWS = false;

	/**
	 * 是否允许撤销签收
	 */
	public static boolean SUPPORT_UNCLAIM = false;

	/**
	 * Activiti Explorer的地址
	 */
	public static String ACTIVITI_EXPLORER_URL = "";

	/**
	 * 是否记录业务场景
	 */
	public static boolean USE_BIZ_SCENE = false;

	/**
	 * 归档流程实例所在的MongoDB集合名：每个应用一个集合，以应用名命名
	 */
	public static String getARCHIVE_COLLECTION_NAME() {
		String webApp = GlobalNames.WEB_APP;
		// A null WEB_APP gives an empty name.
		if (webApp == null) {
			return "";
		}
		// Only one leading slash is dropped, so a context path "/bpm" gives "bpm" and "bpm" stays
		// as it is.
		return webApp.startsWith("/") ? webApp.substring(1) : webApp;
	}
}
