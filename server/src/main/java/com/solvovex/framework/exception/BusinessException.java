/*
 * Checked exception for business-logic failures; stateFlag stays -1 unless the (int, String)
 * constructor sets it.
 */
package com.solvovex.framework.exception;

/**
 * 业务逻辑异常
 */
public class BusinessException extends Exception {

	private int stateFlag = -1;

	public BusinessException() {
		super();
	}

	public BusinessException(int stateFlag, String message) {
		super(message);
		this.stateFlag = stateFlag;
	}

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(String message, String detail) {
		// Message and detail are joined with no separator, e.g. "Save failed" and ":x" give "Save
		// failed:x".
		super(message + detail);
	}

	public BusinessException(String message, Throwable ex) {
		super(message, ex);
	}

	public BusinessException(Throwable ex) {
		super(ex);
	}

	public int getStateFlag() {
		return stateFlag;
	}

}
