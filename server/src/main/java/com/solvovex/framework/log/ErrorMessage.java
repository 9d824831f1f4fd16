/*
 * Holds one error record as five values fixed in the constructor: request URI, request parameters,
 * message, stack text and creation time. It has getters only, so a record cannot change once
 * built, and it can be serialized.
 */
package com.solvovex.framework.log;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条待写入sep.error_log的错误记录
 */
public class ErrorMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reqUri;

	private String reqPara;

	private String errorMsg;

	private String errorStack;

	private Date createTime;

	public ErrorMessage(String reqUri, String reqPara, String errorMsg, String errorStack, Date createTime) {
		this.reqUri = reqUri;
		this.reqPara = reqPara;
		this.errorMsg = errorMsg;
		this.errorStack = errorStack;
		this.createTime = createTime;
	}

	public String getReqUri() {
		return reqUri;
	}

	public String getReqPara() {
		return reqPara;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorStack() {
		return errorStack;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
