/*
 * Builds one button column for a mobile grid page from a JSP tag. doStartTag creates a fresh
 * MGridButtonsTagImpl, fills in defaults and resolves the header label. Nested picture buttons are
 * forwarded to that impl through addPicButton while the tag body runs. doEndTag copies every
 * attribute into the impl, requires the direct parent to be an MGridColumnsTag, registers the impl
 * there and then resets the handler.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

public class MGridButtonsTag extends MGridColumnElement {
	private static final long serialVersionUID = 1L;

	protected String bodyAlign = "left";//单元格内容对齐方式
	protected String width = "160";//列宽度
	protected boolean widthFixed = false;//列宽度是否是固定宽度
	private boolean hidden = false;//列是否隐藏
	
	private MGridButtonsTagImpl impl = null;

	/*
	 * 标签开始处理
	 */
	public int doStartTag() throws JspException {
		impl = new MGridButtonsTagImpl();

		//设置一些缺省值
		if(head == null){
			head = "";
		}
		if(tailAlign == null){
			// The footer takes the body alignment when it has none of its own. That is "left"
			// unless setAlign or setBodyAlign supplied another value.
			tailAlign = bodyAlign;
		}
		
		// The null check above guarantees that the label lookup always receives a string, an empty
		// one when no head was given.
		head = LabelValueUtil.getLabelValue(head);
		return EVAL_BODY_INCLUDE;
	}
	
	/*
	 * 标签结束处理
	 */
	public int doEndTag() throws JspException {
		impl.setHead(head);
		impl.setName(name);
		impl.setTail(tail);
		impl.setTailAlign(tailAlign);
		impl.setAlign(bodyAlign);
		
		impl.setHeadBold(headBold);
		impl.setHeadFontColor(headFontColor);
		impl.setHeadOblique(headOblique);
		impl.setTailBold(tailBold);
		impl.setTailFontColor(tailFontColor);
		impl.setTailOblique(tailOblique);
		
		impl.setWidth(this.width);
		impl.setWidthFixed(this.widthFixed);
		impl.setHidden(hidden);
		
		// The parent check runs only after impl is filled. A tag nested anywhere other than
		// directly inside gridColumns fails with a JspException that names the column.
		if( !(getParent() instanceof MGridColumnsTag)){
			throw new JspException("名称为【"+this.name+"】的【gridButtons】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
		}
		((MGridColumnsTag)getParent()).addColumn(impl);

		// release restores the defaults and nulls impl, so a reused handler instance starts its
		// next tag clean.
		this.release();
		return super.doEndTag();
	}
	public void addPicButton(MGridPicButtonTagImpl btnImpl){
		// impl exists only between doStartTag and doEndTag. A call at any other time meets a null
		// impl.
		impl.addPicButton(btnImpl);
	}
	public void release() {
		super.release();
		this.bodyAlign = "left";
		this.width = "160";
		this.widthFixed = false;
		this.impl = null;
		this.hidden = false;
	}

	public void setAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}
	public void setBodyAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}


	/**
	 * 设置单元格内容宽度
	 * @param width
	 */
	public void setWidth(String width) {
		this.width = width;
	}


	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	
}
