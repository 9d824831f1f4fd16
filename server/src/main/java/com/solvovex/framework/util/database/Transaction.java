/*
 * Holds one thread's Spring transaction on one named data source as a TransactionStatus kept
 * between calls, so begin, commit and rollback made at different call depths act on the same
 * transaction. begin reports whether this call opened it, and only that caller should end it.
 * commit and rollback end it and open a new one, while the WithoutStart forms only end it. Each
 * manager call looks the data source's DataSourceTransactionManager up by name again.
 */
package com.solvovex.framework.util.database;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 线程上的数据库事务。事务开启后，本线程在该数据源上的Sql都使用事务的连接。
 * begin()只在本次调用开启了事务时返回1，事务已开启时返回0；调用者只在得到1时提交或回滚。
 */
public class Transaction {

	private final String dbName;

	private TransactionStatus status;

	Transaction(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * 开启事务：本次调用开启时返回1，已在事务中时返回0
	 */
	public int begin() throws AppException {
		if (isActive()) {
			return 0;
		}
		start();
		return 1;
	}

	/**
	 * 提交，并开始一个新的事务
	 */
	public void commit() throws AppException {
		commitWithoutStart();
		// Because commitWithoutStart just returns when nothing is open, commit() on an inactive
		// transaction still opens a new one.
		start();
	}

	/**
	 * 提交并结束事务
	 */
	public void commitWithoutStart() throws AppException {
		if (!isActive()) {
			return;
		}
		TransactionStatus s = status;
		// The status is cleared before the manager runs, so a commit that throws still leaves the
		// object inactive and a later begin opens a fresh transaction.
		status = null;
		try {
			manager().commit(s);
		} catch (TransactionException e) {
			throw new AppException(ExceptionCode.TransError, "事务提交出错：" + e.getMessage());
		}
	}

	/**
	 * 回滚，并开始一个新的事务
	 */
	public void rollback() throws AppException {
		rollbackWithoutStart();
		start();
	}

	/**
	 * 回滚并结束事务
	 */
	public void rollbackWithoutStart() throws AppException {
		if (!isActive()) {
			return;
		}
		TransactionStatus s = status;
		status = null;
		try {
			manager().rollback(s);
		} catch (TransactionException e) {
			throw new AppException(ExceptionCode.TransError, "事务回滚出错：" + e.getMessage());
		}
	}

	/**
	 * 是否在事务中
	 */
	public boolean isActive() {
		return status != null && !status.isCompleted();
	}

	private void start() throws AppException {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
		try {
			status = manager().getTransaction(def);
		} catch (TransactionException e) {
			status = null;
			throw new AppException(ExceptionCode.DB_CONN, "开启事务出错：" + e.getMessage());
		}
	}

	private DataSourceTransactionManager manager() throws AppException {
		return DatabaseSessionUtil.getTransactionManager(DatabaseSessionUtil.getDataSource(dbName));
	}
}
