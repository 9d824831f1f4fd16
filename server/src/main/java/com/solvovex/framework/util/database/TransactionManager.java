/*
 * Hands each thread one Transaction per data source name, kept in a thread-local map that starts
 * empty, so repeated lookups on a thread return the same object with its open state.
 */
package com.solvovex.framework.util.database;

import com.solvovex.framework.exception.AppException;

import java.util.HashMap;
import java.util.Map;

/**
 * 事务管理：每个线程在每个数据源上有一个Transaction对象。
 */
public class TransactionManager {

	private static final ThreadLocal<Map<String, Transaction>> transactions = new ThreadLocal<Map<String, Transaction>>() {
		protected Map<String, Transaction> initialValue() {
			return new HashMap<String, Transaction>();
		}
	};

	/**
	 * 当前线程在缺省数据源上的事务
	 */
	public static Transaction getTransaction() throws AppException {
		return getTransaction(null);
	}

	/**
	 * 当前线程在该数据源（null为缺省数据源）上的事务
	 */
	public static Transaction getTransaction(String dbName) throws AppException {
		// A null or blank name falls to the default source and any other name is trimmed, so " hr
		// " and "hr" share one Transaction.
		String name = (dbName == null || "".equals(dbName.trim())) ? DatabaseSessionUtil.DEFAULT_DATASOURCE_NAME : dbName.trim();
		Map<String, Transaction> map = transactions.get();
		Transaction t = map.get(name);
		if (t == null) {
			t = new Transaction(name);
			map.put(name, t);
		}
		return t;
	}
}
