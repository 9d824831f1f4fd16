/*
 * Fetches a sequence's next value as a string, building the query by database type.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

/**
 * 数据库工具
 */
public class DBUtil {

	/**
	 * 取序列的下一个值（字符串）
	 */
	public static String getSequence(String seqName) throws AppException {
		// Only letters, digits, '_', '.' and '$' pass, so "app.seq_order" is accepted while
		// "seq-order" or null throws before any SQL runs.
		if (seqName == null || !seqName.matches("[A-Za-z0-9_.$]+")) {
			throw new AppException("序列名[" + seqName + "]无效。");
		}
		Sql sql = new Sql();
		if (DatabaseSessionUtil.getDBType() == 0) {
			// Oracle的序列名不能作为参数
			sql.setSql("select " + seqName + ".nextval seqvalue from dual");
		} else {
			sql.setSql("select nextval(?) seqvalue");
			sql.setString(1, seqName);
		}
		DataStore ds = sql.executeQuery();
		// Reads the seqvalue column of the first row as a string.
		return ds.getString(0, "seqvalue");
	}
}
