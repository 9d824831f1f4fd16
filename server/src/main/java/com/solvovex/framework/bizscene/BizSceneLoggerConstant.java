/*
 * Static settings for business-scene logging; every MongoDB field here is non-final, so a value
 * assigned at runtime is what BizSceneMongoDBUtil reads the next time it connects.
 */
package com.solvovex.framework.bizscene;

/**
 * 业务场景日志常量
 */
public class BizSceneLoggerConstant
{
	public static final String BIZ_SCENE_DATA_REFRESH_DATASOURCE = "dataSource";
	
	public static final String BIZ_SCENE_DATA_REFRESH_SETBIZSCENEDATA = "setBizSceneData";
	
	/**
	 * MonoDB数据库链接地址
	 */
	public static String MONGODB_ADDR = null;
	/**
	 * MonoDB数据库链接名称
	 */
	public static String MOGODB_DBNAME = "db_biz_scene_log";
	/**
	 * MonoDB数据库集合名称
	 */
	public static String MOGODB_COLLECTIONNAME = "collection_biz_scene_log";
	/**
	 * MonoDB数据库登录名
	 */
	public static String MOGODB_LOGINNAME = null;
	/**
	 * MonoDB数据库密码
	 */
	public static String MOGODB_PWD = null;
	
	/**
	 * MonoDB数据库模块是否启用
	 */
	public static boolean BIZ_SCENE_LOG_ENABLE = false;
}
