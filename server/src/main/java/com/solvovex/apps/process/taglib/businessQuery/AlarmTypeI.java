/*
 * Contract for a list-tag column: setup through init, script and HTML output for the page, and a
 * JSON form.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import javax.servlet.jsp.JspException;

/**
 * 列表标签(工作列表、业务列表、BT列表)中的列：按告警类型区分的各种列项及列标题
 */
public interface AlarmTypeI {

	public void init() throws JspException;

	public String genJS() throws JspException;

	public String genHTML() throws JspException;

	public String toJSON() throws Exception;
}
