/*
 * Checked exception carrying an error code and text for client-server calls; getClientDesc returns
 * the bare text, while getMessage has the code prefixed.
 */
package com.solvovex.framework.exception;

/**
 * c与s之间的异常类
 * 
 * 
 */
public class RemoteException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errcode;

	private String errtext;

	public RemoteException() {
		this(ExceptionCode.defaultRemoteCode, "程序出现远程调用异常!");
	}

	public RemoteException(String exceptionDetail) {
		this(ExceptionCode.defaultRemoteCode, exceptionDetail);
	}

	public RemoteException(int errcode, String errtext) {
		// E.g. code -10002 and text "x" give the message "-10002x".
		super(errcode + errtext);
		this.errcode = errcode;
		this.errtext = errtext;
	}

	public String getClientDesc() {
		return errtext;
	}

	public int getErrorCode() {
		return errcode;
	}

}
