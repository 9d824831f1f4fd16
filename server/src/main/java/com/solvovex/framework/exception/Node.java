/*
 * Record of one result message: its text, an optional exception, a severity level (INFO 0, WARN 1,
 * ERROR 2) and when it was created. The class is package-private and its fields have no setters.
 */
package com.solvovex.framework.exception;

import java.util.Date;

/**
 * 执行结果信息类
 */
class Node {

	public static final int INFO = 0;
	public static final int WARN = 1;
	public static final int ERROR = 2;

	private String errorMessage;
	private Exception exception;
	private int errorLevel;
	private Date date;

	public Node(String errorMessage, Exception exception, int errorLevel) {
		this.errorMessage = errorMessage;
		this.exception = exception;
		this.errorLevel = errorLevel;
		// The date is stamped at construction, so it marks the moment the entry was built.
		this.date = new Date();
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Exception getException() {
		return exception;
	}

	public Date getDate() {
		return date;
	}

	public int getErrorLevel() {
		return errorLevel;
	}

}
