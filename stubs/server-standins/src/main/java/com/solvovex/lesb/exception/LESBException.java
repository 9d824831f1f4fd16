/*
 * STAND-IN for the maker's service bus exception com.solvovex.lesb.exception.LESBException, which
 * is not part of this code base and cannot be had: a checked exception with the bus's numeric error
 * code and its message, as the service client of this code base throws and reads it.
 */
package com.solvovex.lesb.exception;

public class LESBException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int exceptionCode;

	public LESBException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
