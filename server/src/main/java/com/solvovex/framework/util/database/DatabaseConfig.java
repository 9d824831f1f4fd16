package com.solvovex.framework.util.database;

/**
 * 数据库相关的全局配置（由framePlugin.xml的DISABLE_DATABASE设置）。
 */
public class DatabaseConfig {

	/**
	 * 为true时应用不使用数据库（如不写错误日志、不检查正式库标志）
	 */
	public static boolean DISABLE_DATABASE = false;
}
