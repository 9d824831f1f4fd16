/*
 * Base for items placed inside a segment. It holds the shared height constants for segment layout
 * and returns defaults of zero size and null HTML and JS. After-init scripts are passed up to the
 * parent impl, and a missing parent throws a JspException.
 */
package com.solvovex.framework.taglib.segment;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

/**
 * Segment标签中元素的基本功能
 */
public class SegmentElement extends SImpl {
	/**
	 * Segment标签中按钮组的标准高度（单行）
	 */
	public static final int SEGMENT_LINKBUTTONGROUP_BUTTONGROUP_LINEHEIGHT = 28;

	/**
	 * Segment标签中按钮组的标准高度（含上下边距）
	 */
	public static final int SEGMENT_LINKBUTTONGROUP_HEIGHT = 40;

	/**
	 * Segment标签中按钮的高度
	 */
	public static final int SEGMENT_LINKBUTTON_HEIGHT = 40;

	/**
	 * Segment标签中的空行高度
	 */
	public static final int SEGMENT_EMPTY_ROW_HEIGHT = 40;

	/**
	 * Segment标签的标题部分西瓜皮高度
	 */
	public static final int SEGMENT_TITLE_HEIGHT = 40;

	/**
	 * Segment标签中提示信息的每行高度
	 */
	public static final int SEGMENT_MESSAGE_HEIGHT_PER_LINE = 30;

	/**
	 * Segment的空白填充西瓜皮高度
	 */
	public static final int SEGMENT_BLANK_HEIGHT = 40;

	public int calculateHeight() throws JspException {
		return 0;
	}

	public int calculateWidth() throws JspException {
		return 0;
	}

	public void init() throws JspException {
	}

	/**
	 * Returns null, not an empty string, so an element that does not override this contributes no
	 * HTML.
	 */
	public String genHTML() throws JspException {
		return null;
	}

	public String genJS() throws JspException {
		return null;
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		SImpl parent = this.getParent();
		if (parent == null)
			throw new JspException("解析【SegmentTagImpl】时，找不到父元素。");
		parent.addAfterInitJS(js);
	}
}
