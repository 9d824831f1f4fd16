/*
 * Serializable, mutable record of one request thread's monitoring state. The constructor fills
 * user name, label and IP and stamps the start time; every other field is set afterwards through
 * setters. Int fields start at 0 and the flags start false. The sqlTrace DataStore is created per
 * instance. getSqlTrace returns that same object, and setSqlTrace replaces the reference.
 */
package com.solvovex.framework.systemmonitor;

import com.solvovex.framework.util.DataStore;

import java.io.Serializable;

/**
 * 一个请求线程的监控信息：开始与结束时间、客户端、最近一条SQL的执行情况、SQL跟踪记录和跟踪开关。
 * 时间为毫秒，-1表示没有。
 */
public class ThreadBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long startTime;
	/**
	 * The three time fields start at -1 rather than 0, so an unset time is distinct from a real
	 * timestamp.
	 */
	private long threadClosedTime = -1;
	private long lastSqlBeginTime = -1;
	private long lastSqlEndTime = -1;
	private String userIP;
	private String userName;
	private String threadLabel;
	private String threadstate;
	/**
	 * Starts at 0 and is changed only through setSqlNumber; the bean never counts statements
	 * itself.
	 */
	private int sqlNumber;
	private int lastSqlState;
	private String lastSqlString;
	private String lastSqlPara;
	/**
	 * Row count also starts at -1, which keeps "not yet known" apart from a statement that
	 * affected zero rows.
	 */
	private long lastSqlNRows = -1;
	/**
	 * Created eagerly, so getSqlTrace returns a non-null store unless setSqlTrace was given null.
	 */
	private DataStore sqlTrace = new DataStore();
	/**
	 * The four flags only store a request; acting on them is left to whatever code reads the
	 * getters.
	 */
	private boolean toTraceSql;
	private boolean toTraceASO;
	private boolean toTraceMySql;
	private boolean toTerminateThread;

	public ThreadBean(String userName, String threadLabel, String userIP) {
		this.userName = userName;
		this.threadLabel = threadLabel;
		this.userIP = userIP;
		// The start time is taken at construction, so setStartTime is needed only to override it.
		this.startTime = System.currentTimeMillis();
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getThreadClosedTime() {
		return threadClosedTime;
	}

	public void setThreadClosedTime(long threadClosedTime) {
		this.threadClosedTime = threadClosedTime;
	}

	public long getLastSqlBeginTime() {
		return lastSqlBeginTime;
	}

	public void setLastSqlBeginTime(long lastSqlBeginTime) {
		this.lastSqlBeginTime = lastSqlBeginTime;
	}

	public long getLastSqlEndTime() {
		return lastSqlEndTime;
	}

	public void setLastSqlEndTime(long lastSqlEndTime) {
		this.lastSqlEndTime = lastSqlEndTime;
	}

	public String getUserIP() {
		return userIP;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getThreadLabel() {
		return threadLabel;
	}

	public void setThreadLabel(String threadLabel) {
		this.threadLabel = threadLabel;
	}

	public String getThreadstate() {
		return threadstate;
	}

	public void setThreadstate(String threadstate) {
		this.threadstate = threadstate;
	}

	public int getSqlNumber() {
		return sqlNumber;
	}

	public void setSqlNumber(int sqlNumber) {
		this.sqlNumber = sqlNumber;
	}

	public int getLastSqlState() {
		return lastSqlState;
	}

	public void setLastSqlState(int lastSqlState) {
		this.lastSqlState = lastSqlState;
	}

	public String getLastSqlString() {
		return lastSqlString;
	}

	public void setLastSqlString(String lastSqlString) {
		this.lastSqlString = lastSqlString;
	}

	public String getLastSqlPara() {
		return lastSqlPara;
	}

	public void setLastSqlPara(String lastSqlPara) {
		this.lastSqlPara = lastSqlPara;
	}

	public long getLastSqlNRows() {
		return lastSqlNRows;
	}

	public void setLastSqlNRows(long lastSqlNRows) {
		this.lastSqlNRows = lastSqlNRows;
	}

	public DataStore getSqlTrace() {
		return sqlTrace;
	}

	public void setSqlTrace(DataStore sqlTrace) {
		this.sqlTrace = sqlTrace;
	}

	public boolean isToTraceSql() {
		return toTraceSql;
	}

	public void setToTraceSql(boolean toTraceSql) {
		this.toTraceSql = toTraceSql;
	}

	public boolean isToTraceASO() {
		return toTraceASO;
	}

	public void setToTraceASO(boolean toTraceASO) {
		this.toTraceASO = toTraceASO;
	}

	public boolean isToTraceMySql() {
		return toTraceMySql;
	}

	public void setToTraceMySql(boolean toTraceMySql) {
		this.toTraceMySql = toTraceMySql;
	}

	public boolean isToTerminateThread() {
		return toTerminateThread;
	}

	public void setToTerminateThread(boolean toTerminateThread) {
		this.toTerminateThread = toTerminateThread;
	}
}
