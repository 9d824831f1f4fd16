/*
 * Grid tag used inside an LOV body. It forces read-only, single selection and LOV mode, binds row
 * clicks to the body's return action when the body has no buttons, and at the end hands its name,
 * data source and impl to the nearest MLovBodyTag ancestor.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * LOV中使用的MGrid表格标签
 */
public class MLovTableTag extends MGridTag {

	private static final long serialVersionUID = 1L;

	public MLovTableTag() {
	}

	/**
	 * 开始标示的方法
	 * */
	@Override
	public int doStartTag() throws JspException {

		// The direct parent must be an MLovBodyTag or this cast fails.
		MLovBodyTag body = (MLovBodyTag) getParent();
		// 自动设置MGrid是只读状态的
		setReadonly(true);
		// 自动设置选择模式为single模式
		setSelectionMode("single");

		// 如果没有设置操作按钮的话，表格的单击动作就是LOV的回填动作
		if (!body.isHaveLovButtons()) {
			setOnClickRow(body.getReturnAction());
		}
		// 此处一定要置位，标示这个grid使用的就是LOV功能
		setLov(true);
		int returnVal = super.doStartTag();
		return returnVal;
	}

	/**
	 * 结束标签的方法
	 * */
	@Override
	public int doEndTag() throws JspException {
		try {
			for (Tag p = getParent(); p != null; p = p.getParent()) {
				if (p instanceof MLovBodyTag) {
					((MLovBodyTag) p).setDataWindowName(this.getName());
					((MLovBodyTag) p).setDataWindowDataSource(genDataSource());
					((MLovBodyTag) p).setLovImpl(this.getImpl());
					break;
				}
			}
			return super.doEndTag();
		} catch (Exception oE) {
			// 处理异常
			throw new JspException(oE);
		}
	}
}
