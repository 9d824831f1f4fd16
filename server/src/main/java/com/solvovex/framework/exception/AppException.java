/*
 * Checked exception carrying an integer code and a description. The message is the code followed
 * directly by the description; for example, code 100 with "x" gives "100x". Wrapping another
 * AppException keeps its code and description. Any other cause gets the default code and its
 * message, or its toString when the message is null.
 */
package com.solvovex.framework.exception;

/**
 * 应用异常（受检异常）：错误码 + 错误描述。
 * 消息为错误码加描述（与RemoteException相同），getClientDesc只返回描述。
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errcode;

	private String errtext;

	public AppException() {
		this(ExceptionCode.defaultCode, "程序出现系统异常!");
	}

	public AppException(String exceptionDetail) {
		this(ExceptionCode.defaultCode, exceptionDetail);
	}

	public AppException(int errcode, String errtext) {
		// String concatenation joins the code and text with no separator.
		super(errcode + errtext);
		this.errcode = errcode;
		this.errtext = errtext;
	}

	public AppException(String exceptionDetail, Throwable cause) {
		super(ExceptionCode.defaultCode + exceptionDetail, cause);
		this.errcode = ExceptionCode.defaultCode;
		this.errtext = exceptionDetail;
	}

	public AppException(Throwable cause) {
		// A null cause gives the default code and the default system-error text.
		this(codeOf(cause), textOf(cause), cause);
	}

	private AppException(int errcode, String errtext, Throwable cause) {
		super(errcode + errtext, cause);
		this.errcode = errcode;
		this.errtext = errtext;
	}

	private static int codeOf(Throwable cause) {
		if (cause instanceof AppException) {
			return ((AppException) cause).getErrorCode();
		}
		return ExceptionCode.defaultCode;
	}

	private static String textOf(Throwable cause) {
		if (cause == null) {
			return "程序出现系统异常!";
		}
		if (cause instanceof AppException) {
			return ((AppException) cause).getClientDesc();
		}
		// A cause with a null message falls back to toString, which gives at least its class name.
		return cause.getMessage() == null ? cause.toString() : cause.getMessage();
	}

	public String getClientDesc() {
		return errtext;
	}

	public int getErrorCode() {
		return errcode;
	}

}
