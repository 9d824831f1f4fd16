/*
 * Thin wrapper over Hibernate's internal SQL formatter that returns null for null input instead of
 * passing it on.
 */
package com.solvovex.framework.systemmonitor;

/**
 * SQL格式化（换行、缩进），使监控页面与导出的SQL便于阅读。由Hibernate的SQL格式化器完成。
 */
public class BasicFormatterImpl {

	/**
	 * One formatter instance per wrapper, reused by every call.
	 */
	private final org.hibernate.engine.jdbc.internal.BasicFormatterImpl formatter =
			new org.hibernate.engine.jdbc.internal.BasicFormatterImpl();

	public String formatSql(String sql) {
		if (sql == null) {
			return null;
		}
		return formatter.format(sql);
	}
}
