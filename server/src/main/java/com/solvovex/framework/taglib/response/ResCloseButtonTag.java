/*
 * Hands a close-button handler name to the enclosing tag as a ResCloseButtonTagImpl. All the work
 * happens in doStartTag, which builds the impl, attaches it to the parent, clears the tag and
 * skips the body; doEndTag only lets the page continue.
 */
package com.solvovex.framework.taglib.response;

import com.solvovex.framework.taglib.STagI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 指定dw:res本身的关闭按钮事件处理方法<br>
 */
public class ResCloseButtonTag extends BodyTagSupport {
	private static final long serialVersionUID = 1L;

	/****************** JSP Page Attributes Define*************************/
	/**
	 * 标签属性 关闭按钮事件处理方法字符串
	 */
	private String closeBtnFnName = null;

	/******************* System Attributes *******************************/
	/**
	 * 标签对应的实现类
	 */
	private ResCloseButtonTagImpl impl = null;

	/**
	 * 创建实现类，设置参数并加入父标签
	 */
	@Override
	public int doStartTag() throws JspException {
		this.impl = new ResCloseButtonTagImpl();
		impl.setCloseBtnFnName(closeBtnFnName);
		// Mode 0 with a fixed content size of 0, for both height and width, is the pair SegmentTag
		// uses to fix a hidden segment's size at zero.
		impl.setHeightMode(0);
		impl.setFixContentHeight(0);
		impl.setTagType(1);
		impl.setWidthMode(0);
		impl.setFixContentWidth(0);

		STagI parent = (STagI) this.getParent();
		if (parent == null)
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		parent.addChild(impl);

		// Released before returning, so doEndTag finds nothing left to do.
		this.release();
		return SKIP_BODY;
	}

	/**
	 * 释放变量
	 */
	@Override
	public void release() {
		super.release();
		this.closeBtnFnName = null;
		this.impl = null;
	}

	/****************** JSP Page Parameters*************************/
	/****************** 关闭按钮事件处理方法字符串*************************/
	public void setCloseBtnFnName(String closeBtnFnName) {
		this.closeBtnFnName = closeBtnFnName;
	}

	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
