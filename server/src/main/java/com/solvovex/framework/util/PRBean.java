/*
 * Serializable result holder pairing a work flag with report text; ALLDONE and NOTHINGDONE are the
 * flag values defined here, and both fields stay null until set.
 */
package com.solvovex.framework.util;

import java.io.Serializable;

/**
 * 处理结果：BKO、WSO事务方法块和ATO的执行结果，工作标志加结果说明。
 */
public class PRBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 全部完成
	 */
	public static final String ALLDONE = "1";

	/**
	 * 什么都没做
	 */
	public static final String NOTHINGDONE = "0";

	private String workFlag;

	private String reportText;

	public PRBean() {
	}

	public String getWorkFlag() {
		return workFlag;
	}

	public void setWorkFlag(String workFlag) {
		this.workFlag = workFlag;
	}

	public String getReportText() {
		return reportText;
	}

	public void setReportText(String reportText) {
		this.reportText = reportText;
	}
}
