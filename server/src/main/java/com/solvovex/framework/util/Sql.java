/*
 * Holds one SQL statement with 1-based positional parameters and runs it as a query, update or
 * batch on a named data source. Setters store values in a TreeMap keyed by index, with typed
 * NullParam markers for nulls. run gets a connection through Spring's DataSourceUtils, prepares
 * the statement, and hands it to a Work callback that binds the parameters, registers the
 * statement with ActiveThread and executes it. Queries become DataStores with lower-case column
 * labels and a per-column type map. The statement is closed and the connection released in run's
 * finally block, and JDBC errors become AppException.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.systemmonitor.ActiveThread;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import org.springframework.jdbc.datasource.DataSourceUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

/**
 * 带参数的SQL语句（参数从1开始编号）。在本线程该数据源的事务（Transaction）中时使用事务的连接，
 * 否则每条语句单独取一个连接、自动提交。查询结果为DataStore，列名一律小写。
 */
public class Sql implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dataSourceName;

	private String sqlString;

	/**
	 * Parameter values by 1-based index; the TreeMap keeps them in index order, both for binding
	 * and for the value lists shown in traces and error messages.
	 */
	private TreeMap<Integer, Object> params = new TreeMap<Integer, Object>();

	/**
	 * Snapshots of params taken by addBatch, bound in order by executeBatch and cleared after it
	 * whether it succeeds or fails.
	 */
	private List<TreeMap<Integer, Object>> batch = new ArrayList<TreeMap<Integer, Object>>();

	public Sql() {
		this(DatabaseSessionUtil.DEFAULT_DATASOURCE_NAME);
	}

	public Sql(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * 设置SQL语句，同时清空参数
	 */
	public void setSql(String sql) throws AppException {
		this.sqlString = sql;
		// Only the parameters are replaced; batch snapshots already added stay until resetBatch or
		// executeBatch.
		this.params = new TreeMap<Integer, Object>();
	}

	/**
	 * 清空已加入的批量
	 */
	public void resetBatch() throws AppException {
		this.batch.clear();
	}

	/**
	 * 代入参数值后的完整SQL串（用于显示和日志，执行时仍按参数绑定）
	 */
	public String getSqlString() throws AppException {
		if (sqlString == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer();
		boolean quoted = false;
		int index = 1;
		// Each '?' outside single quotes takes the next index in turn, so "a = ? and b = '?'" uses
		// only parameter 1; each quote flips the in-string state, so a doubled quote leaves it
		// unchanged.
		for (int i = 0; i < sqlString.length(); i++) {
			char c = sqlString.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			}
			if (c == '?' && !quoted) {
				// An index with no value gives null from the map and prints as null.
				buf.append(literal(params.get(Integer.valueOf(index++))));
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Renders a value for display only. Strings are quoted with embedded quotes doubled. Timestamp
	 * is tested before Date because it is a subclass and keeps the time of day. Byte arrays show
	 * only their length.
	 */
	private static String literal(Object v) throws AppException {
		if (v == null || v instanceof NullParam) {
			return "null";
		}
		if (v instanceof String) {
			return "'" + ((String) v).replace("'", "''") + "'";
		}
		if (v instanceof Timestamp) {
			return "'" + DateUtil.FormatDate((Date) v, "yyyy-MM-dd HH:mm:ss") + "'";
		}
		if (v instanceof Date) {
			return "'" + DateUtil.FormatDate((Date) v, "yyyy-MM-dd") + "'";
		}
		if (v instanceof byte[]) {
			return "<blob " + ((byte[]) v).length + " bytes>";
		}
		return v.toString();
	}

	public void setString(int index, String value) throws AppException {
		// A null string is stored as a VARCHAR NullParam so that bind can still call setNull with
		// a type.
		params.put(Integer.valueOf(index), value == null ? new NullParam(Types.VARCHAR) : value);
	}

	public void setInt(int index, int value) throws AppException {
		params.put(Integer.valueOf(index), Integer.valueOf(value));
	}

	public void setDouble(int index, double value) throws AppException {
		params.put(Integer.valueOf(index), Double.valueOf(value));
	}

	/**
	 * 数值参数以字符串给出（如DBUtil.getSequence的结果）
	 */
	public void setBigDecimal(int index, String value) throws AppException {
		// Blank or null text becomes a NUMERIC null; otherwise the trimmed text must parse as
		// BigDecimal, so " 12.50 " binds 12.50 and "1,000" fails with FormatError.
		if (value == null || "".equals(value.trim())) {
			params.put(Integer.valueOf(index), new NullParam(Types.NUMERIC));
			return;
		}
		try {
			params.put(Integer.valueOf(index), new BigDecimal(value.trim()));
		} catch (NumberFormatException e) {
			throw new AppException(ExceptionCode.FormatError, "参数" + index + "的值[" + value + "]不是数字。");
		}
	}

	/**
	 * 日期参数（不含时间），可以为null
	 */
	public void setDate(int index, Date value) throws AppException {
		// Stored as java.sql.Date, which literal prints as yyyy-MM-dd and bind passes to
		// setObject.
		params.put(Integer.valueOf(index), value == null ? new NullParam(Types.DATE) : new java.sql.Date(value.getTime()));
	}

	/**
	 * 日期时间参数，可以为null
	 */
	public void setDateTime(int index, Date value) throws AppException {
		params.put(Integer.valueOf(index), value == null ? new NullParam(Types.TIMESTAMP) : new Timestamp(value.getTime()));
	}

	public void setClob(int index, String value) throws AppException {
		params.put(Integer.valueOf(index), value == null ? new NullParam(Types.VARCHAR) : value);
	}

	public void setBlob(int index, byte[] value) throws AppException {
		params.put(Integer.valueOf(index), value == null ? new NullParam(Types.BINARY) : value);
	}

	/**
	 * 字符串按UTF-8存入Blob列
	 */
	public void setBlob(int index, String value) throws AppException {
		try {
			// The text becomes UTF-8 bytes and goes through the byte-array overload, so null still
			// ends up as a BINARY NullParam.
			setBlob(index, value == null ? null : value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	public void setNull(int index, int sqlType) throws AppException {
		params.put(Integer.valueOf(index), new NullParam(sqlType));
	}

	// ---------------------------------------------------------------- queries

	public DataStore executeQuery() throws AppException {
		// maxRow -1 sets no driver row limit, and minRow 1 keeps every row.
		return query(sqlString, 1, -1);
	}

	/**
	 * 只取前maxRows行
	 */
	public DataStore executeQuery(int maxRows) throws AppException {
		return query(sqlString, 1, maxRows);
	}

	/**
	 * 取第minRow到第maxRow行（从1开始，含两端）
	 */
	public DataStore executeQuery(int minRow, int maxRow) throws AppException {
		return query(sqlString, minRow, maxRow);
	}

	/**
	 * 分页：按orderBy排序后取第begin到第end行（从1开始，含两端）
	 */
	public DataStore selectPageRows(int begin, int end, String orderBy) throws AppException {
		// The statement is wrapped as a subquery aliased t_page_rows and ordered outside it; a
		// blank orderBy adds no ordering, so rows come in whatever order the database returns.
		String order = (orderBy == null || "".equals(orderBy.trim())) ? "" : " order by " + orderBy;
		// begin and end become query's minRow and maxRow: the driver stops at row end and
		// toDataStore drops rows before begin, so begin 11, end 20 reads 20 rows and keeps the
		// last 10.
		return query("select * from (" + sqlString + ") t_page_rows" + order, begin, end);
	}

	// ---------------------------------------------------------------- updates

	public int executeUpdate() throws AppException {
		return run(sqlString, new Work<Integer>() {
			public Integer run(PreparedStatement ps, boolean pg) throws SQLException, AppException {
				bind(ps, params, pg);
				traceBegin();
				int n = ps.executeUpdate();
				traceEnd(true, n);
				return Integer.valueOf(n);
			}
		}).intValue();
	}

	/**
	 * 把当前参数加入批量（与JDBC一样，参数保留到再次设置）
	 */
	public void addBatch() throws AppException {
		checkSql();
		// A copy of params is stored, so later setters shape the next entry but not this one;
		// values not set again carry over to the next entry.
		batch.add(new TreeMap<Integer, Object>(params));
	}

	public int[] executeBatch() throws AppException {
		try {
			return run(sqlString, new Work<int[]>() {
				public int[] run(PreparedStatement ps, boolean pg) throws SQLException, AppException {
					// Snapshots are bound and added one after another on the same prepared
					// statement, then sent together in a single executeBatch call.
					for (TreeMap<Integer, Object> p : batch) {
						bind(ps, p, pg);
						ps.addBatch();
					}
					traceBegin();
					int[] r = ps.executeBatch();
					traceEnd(true, r.length);
					return r;
				}
			});
		} finally {
			// Clearing in finally means a failed batch is not kept for a second attempt; its
			// entries must be added again.
			batch.clear();
		}
	}

	// ---------------------------------------------------------------- internals

	private DataStore query(String sql, final int minRow, final int maxRow) throws AppException {
		return run(sql, new Work<DataStore>() {
			public DataStore run(PreparedStatement ps, boolean pg) throws SQLException, AppException {
				// The limit is set on the statement before execution, so rows past maxRow are
				// never fetched; 0 or a negative value leaves it unlimited.
				if (maxRow > 0) {
					ps.setMaxRows(maxRow);
				}
				bind(ps, params, pg);
				traceBegin();
				ResultSet rs = ps.executeQuery();
				try {
					// A minRow below 1 is treated as 1.
					DataStore result = toDataStore(rs, minRow < 1 ? 1 : minRow);
					traceEnd(true, result.rowCount());
					return result;
				} finally {
					rs.close();
				}
			}
		});
	}

	/**
	 * Callback run on a freshly prepared statement; the flag tells it whether the connection is
	 * PostgreSQL, which changes how bind sends strings and nulls.
	 */
	private interface Work<T> {
		T run(PreparedStatement ps, boolean postgreSQL) throws SQLException, AppException;
	}

	/**
	 * 在本线程该数据源的连接（事务中为事务的连接）上预编译并执行语句
	 */
	private <T> T run(String sql, Work<T> work) throws AppException {
		checkSql();
		DataSource ds = DatabaseSessionUtil.getDataSource(dataSourceName);
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			// DataSourceUtils returns the connection bound to the current thread's Spring
			// transaction when there is one, otherwise a new one, and releaseConnection closes
			// only connections not bound to a transaction, so statements inside a transaction
			// share its connection and commit with it.
			conn = DataSourceUtils.getConnection(ds);
			ps = conn.prepareStatement(sql);
			return work.run(ps, isPostgreSQL(conn));
		} catch (SQLException e) {
			traceEnd(false, 0);
			// Some drivers chain the underlying cause, as in batch failures, through
			// getNextException, so that cause is reported when present.
			throw sqlError(e.getNextException() != null ? e.getNextException() : e);
		} catch (RuntimeException e) {
			// Runtime failures, such as a data source that cannot hand out a connection, are
			// reported as connection errors.
			throw new AppException(ExceptionCode.DB_CONN, "数据库访问出错：" + e.getMessage() + "\nSQL：" + sqlString);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					// ignore
				}
			}
			DataSourceUtils.releaseConnection(conn, ds);
		}
	}

	/**
	 * Column labels (aliases, not underlying names) are lower-cased and typed in select order. Two
	 * columns with the same label collapse into one key, and the later value wins. Rows before
	 * firstRow are still fetched and then discarded, so with firstRow 3 the first two rows are
	 * skipped.
	 */
	private static DataStore toDataStore(ResultSet rs, int firstRow) throws SQLException, AppException {
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		String[] names = new String[n];
		LinkedHashMap<String, String> types = new LinkedHashMap<String, String>();
		for (int i = 1; i <= n; i++) {
			names[i - 1] = md.getColumnLabel(i).toLowerCase();
			types.put(names[i - 1], typeName(md.getColumnType(i)));
		}
		DataStore ds = new DataStore();
		ds.setTypeList(types);
		int row = 0;
		while (rs.next()) {
			row++;
			if (row < firstRow) {
				continue;
			}
			DataObject dob = new DataObject();
			for (int i = 1; i <= n; i++) {
				dob.put(names[i - 1], value(rs, i));
			}
			ds.addRow(dob);
		}
		return ds;
	}

	/**
	 * LOBs are read fully into a String or byte array while the result set is still open, and SQL
	 * arrays are taken in the driver's string form, so these values do not depend on the
	 * connection after it is released.
	 */
	private static Object value(ResultSet rs, int i) throws SQLException, AppException {
		Object o = rs.getObject(i);
		if (o instanceof Clob) {
			return StringUtil.clob2string((Clob) o);
		}
		if (o instanceof Blob) {
			return BlobUtil.getBytes((Blob) o);
		}
		if (o instanceof java.sql.Array) {
			return rs.getString(i);
		}
		return o;
	}

	/**
	 * Maps JDBC type codes to QuickDataStore type names; any code not listed, including CHAR,
	 * VARCHAR and ARRAY, falls back to the string type.
	 */
	private static String typeName(int sqlType) {
		switch (sqlType) {
		case Types.BIT:
		case Types.BOOLEAN:
			return QuickDataStore.TYPE_BOOLEAN;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return QuickDataStore.TYPE_NUMBER;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
		case Types.TIME_WITH_TIMEZONE:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return QuickDataStore.TYPE_DATE;
		case Types.BLOB:
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			return QuickDataStore.TYPE_BLOB;
		case Types.CLOB:
		case Types.NCLOB:
			return QuickDataStore.TYPE_CLOB;
		default:
			return QuickDataStore.TYPE_STRING;
		}
	}

	/**
	 * Only indexes present in the map are set. Byte arrays go through setBytes, and any other
	 * non-string value goes through setObject with the driver's default mapping, as for Integer,
	 * BigDecimal, java.sql.Date and Timestamp.
	 */
	private static void bind(PreparedStatement ps, Map<Integer, Object> p, boolean untypedStrings) throws SQLException {
		for (Map.Entry<Integer, Object> e : p.entrySet()) {
			int idx = e.getKey().intValue();
			Object v = e.getValue();
			if (v instanceof NullParam) {
				// 与字符串一样，PostgreSQL上的null不带类型，由列的类型决定（如Oracle，setString(i, null)可写入日期列）
				ps.setNull(idx, untypedStrings ? Types.NULL : ((NullParam) v).sqlType);
			} else if (v instanceof String) {
				if (untypedStrings) {
					// 与Oracle一样允许字符串参数隐式转换为列的类型（数字、日期等）
					ps.setObject(idx, v, Types.OTHER);
				} else {
					ps.setString(idx, (String) v);
				}
			} else if (v instanceof byte[]) {
				ps.setBytes(idx, (byte[]) v);
			} else {
				ps.setObject(idx, v);
			}
		}
	}

	/**
	 * 系统监控：登记本线程当前SQL的开始（监控自身写库时不登记）
	 */
	private void traceBegin() throws AppException {
		if (!ActiveThread.isTraceMySql()) {
			// Parameters are registered as the TreeMap's value list in index order, for example
			// [abc, 12, null].
			ActiveThread.registSqlBegin(sqlString, params.values().toString());
		}
	}

	private void traceEnd(boolean success, long rows) throws AppException {
		if (!ActiveThread.isTraceMySql()) {
			ActiveThread.registSqlEnd(success, rows);
		}
	}

	/**
	 * Detection is a case-insensitive substring test on the product name the driver reports.
	 */
	private static boolean isPostgreSQL(Connection conn) throws SQLException {
		return conn.getMetaData().getDatabaseProductName().toLowerCase().contains("postgresql");
	}

	private void checkSql() throws AppException {
		if (sqlString == null || "".equals(sqlString.trim())) {
			throw new AppException(ExceptionCode.SQLError, "SQL语句为空。");
		}
	}

	/**
	 * The message carries the raw statement with its ? placeholders plus the parameter values in
	 * index order, not the substituted text from getSqlString.
	 */
	private AppException sqlError(SQLException e) {
		return new AppException(ExceptionCode.SQLError, "SQL执行出错：" + e.getMessage() + "\nSQL：" + sqlString
				+ "\n参数：" + params.values());
	}

	/**
	 * 为null的参数及其SQL类型
	 */
	private static class NullParam implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * JDBC type passed to setNull on databases other than PostgreSQL.
		 */
		final int sqlType;

		NullParam(int sqlType) {
			this.sqlType = sqlType;
		}

		/**
		 * Shows as null inside the parameter lists used in traces and error messages.
		 */
		public String toString() {
			return "null";
		}
	}
}
