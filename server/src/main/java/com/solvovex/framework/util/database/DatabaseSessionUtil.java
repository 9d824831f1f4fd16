/*
 * Resolves named DataSource beans, caches them, and reads database facts from the default one.
 * getDataSource looks in the injected Spring context, then in the web root context, and, for the
 * default name only, falls back to a DriverManagerDataSource built from system properties. Found
 * sources, transaction managers and the detected database type are kept in static fields, and
 * setContext clears all three so that lookups start over against the new context. Metadata reads
 * borrow a connection through DataSourceUtils and release it in a finally block.
 */
package com.solvovex.framework.util.database;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.web.context.ContextLoader;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 数据源的查找：按名字取Spring上下文中的DataSource bean（缺省名"dataSource"）。
 * 上下文来源：声明为Spring bean时得到的ApplicationContext，或ContextLoaderListener的根上下文；
 * 都没有时（如单元测试），缺省数据源用系统属性db.url、db.user、db.password建立。
 */
public class DatabaseSessionUtil implements ApplicationContextAware {

	public static final String DEFAULT_DATASOURCE_NAME = "dataSource";

	/**
	 * 数据库类型：Oracle
	 */
	public static final int DB_ORACLE = 0;

	/**
	 * 数据库类型：PostgreSQL
	 */
	public static final int DB_POSTGRESQL = 1;

	private static ApplicationContext applicationContext;

	/**
	 * Cache by resolved name, filled only on a successful lookup, so a missing name is searched
	 * again on every call.
	 */
	private static final Map<String, DataSource> dataSources = new HashMap<String, DataSource>();

	/**
	 * One DataSourceTransactionManager per DataSource instance, created on first request and then
	 * reused.
	 */
	private static final Map<DataSource, DataSourceTransactionManager> txManagers = new HashMap<DataSource, DataSourceTransactionManager>();

	private static Integer dbType;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		setContext(context);
	}

	public static synchronized void setContext(ApplicationContext context) {
		applicationContext = context;
		dataSources.clear();
		txManagers.clear();
		dbType = null;
	}

	/**
	 * 按名字取数据源，null或空为缺省数据源
	 */
	public static synchronized DataSource getDataSource(String dbName) throws AppException {
		// Null, empty and blank names all map to dataSource, and other names are trimmed, so "
		// orders " and "orders" share one cache entry.
		String name = (dbName == null || "".equals(dbName.trim())) ? DEFAULT_DATASOURCE_NAME : dbName.trim();
		DataSource ds = dataSources.get(name);
		if (ds != null) {
			return ds;
		}
		// The injected context takes precedence; the web root context is consulted only when none
		// was set.
		ApplicationContext ctx = applicationContext;
		if (ctx == null) {
			ctx = ContextLoader.getCurrentWebApplicationContext();
		}
		if (ctx != null && ctx.containsBean(name)) {
			ds = ctx.getBean(name, DataSource.class);
		} else if (DEFAULT_DATASOURCE_NAME.equals(name) && System.getProperty("db.url") != null) {
			ds = new DriverManagerDataSource(System.getProperty("db.url"), System.getProperty("db.user"),
					System.getProperty("db.password"));
		} else {
			throw new AppException(ExceptionCode.DB_CONN, "找不到名为[" + name + "]的数据源。");
		}
		dataSources.put(name, ds);
		return ds;
	}

	static synchronized DataSourceTransactionManager getTransactionManager(DataSource ds) {
		DataSourceTransactionManager tm = txManagers.get(ds);
		if (tm == null) {
			tm = new DataSourceTransactionManager(ds);
			txManagers.put(ds, tm);
		}
		return tm;
	}

	/**
	 * 当前线程在该数据源上的JdbcTemplate：在Transaction开启的事务中时使用事务的连接
	 */
	public static JdbcTemplate getCurrentSession(String dbName) throws AppException {
		// A new JdbcTemplate is made on each call; it gets connections through DataSourceUtils, so
		// inside a Spring-managed transaction it uses that transaction's connection.
		return new JdbcTemplate(getDataSource(dbName));
	}

	/**
	 * 缺省数据源的数据库类型：0 Oracle，1 PostgreSQL，其它数据库抛出异常
	 */
	public static int getDBType() throws AppException {
		// The type is detected once from the product name and cached until setContext. An
		// unsupported product is never cached, so it throws again on every call.
		Integer t = dbType;
		if (t != null) {
			return t.intValue();
		}
		String product = metaData(new MetaDataReader() {
			public String read(DatabaseMetaData md) throws SQLException {
				return md.getDatabaseProductName();
			}
		});
		int type;
		if (product != null && product.toLowerCase().contains("oracle")) {
			type = DB_ORACLE;
		} else if (product != null && product.toLowerCase().contains("postgresql")) {
			type = DB_POSTGRESQL;
		} else {
			throw new AppException(ExceptionCode.DBError, "不支持的数据库类型：" + product);
		}
		dbType = Integer.valueOf(type);
		return type;
	}

	/**
	 * 缺省数据源的JDBC URL，取不到时为null
	 */
	public static String getJdbcUrl() {
		try {
			return metaData(new MetaDataReader() {
				public String read(DatabaseMetaData md) throws SQLException {
					return md.getURL();
				}
			});
		} catch (AppException e) {
			// Any failure, including no default data source being found, falls back to the db.url
			// system property, which may itself be null.
			return System.getProperty("db.url");
		}
	}

	private interface MetaDataReader {
		String read(DatabaseMetaData md) throws SQLException;
	}

	/**
	 * Runs one metadata read on a connection from the default data source; SQL and runtime
	 * failures both become DB_CONN errors.
	 */
	private static String metaData(MetaDataReader reader) throws AppException {
		DataSource ds = getDataSource(null);
		Connection conn = null;
		try {
			conn = DataSourceUtils.getConnection(ds);
			return reader.read(conn.getMetaData());
		} catch (SQLException e) {
			throw new AppException(ExceptionCode.DB_CONN, "读取数据库信息出错：" + e.getMessage());
		} catch (RuntimeException e) {
			throw new AppException(ExceptionCode.DB_CONN, "连接数据库出错：" + e.getMessage());
		} finally {
			DataSourceUtils.releaseConnection(conn, ds);
		}
	}
}
