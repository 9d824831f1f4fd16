/*
 * JSP tag handler for an icon grid column. doStartTag creates a new GridIconTagImpl and fills
 * defaults for head, tailAlign, bodyAlign and name. doEndTag copies the attributes onto the impl,
 * adds it to the enclosing GridColumnsTag and resets the fields for reuse.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

public class GridIconTag extends GridColumnElement {
	private static final long serialVersionUID = 1L;

	private GridIconTagImpl impl;

	@BizSceneTagAttr
	private String bodyAlign = null;
	@BizSceneTagAttr
	private boolean hidden = false;
	@BizSceneTagAttr
	private String width = "50";
	@BizSceneTagAttr
	private boolean widthFixed = false;
	@BizSceneTagAttr
	private String onclick = null;

	public int doStartTag() throws JspException {
		impl = new com.solvovex.framework.taglib.sgrid.GridIconTagImpl();
		if (head == null)
			head = "";
		// Here the footer alignment defaults to "left" instead of following the body alignment.
		if (tailAlign == null)
			tailAlign = "left";
		if (bodyAlign == null)
			bodyAlign = "center";
		if (name == null)
			name = "";
		head = LabelValueUtil.getLabelValue(head);
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		
		impl.setName(name);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setBodyAlign(bodyAlign);
		impl.setHidden(hidden);
		impl.setOnclick(onclick);
		impl.setHead(head);
		impl.setHeadBold(headBold);
		impl.setHeadFontColor(headFontColor);
		impl.setHeadOblique(headOblique);
		impl.setTail(tail);
		impl.setTailAlign(tailAlign);
		impl.setTailBold(tailBold);
		impl.setTailFontColor(tailFontColor);
		impl.setTailOblique(tailOblique);

		// Outside gridColumns the column cannot be registered, so the page fails with a
		// JspException that names it.
		if (!(getParent() instanceof GridColumnsTag)) {
			throw new JspException("名称为【" + name + "】的【gridIcon】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
		}

		((GridColumnsTag) getParent()).addColumn(impl);
		impl.attachBizSceneTagInfo(this);
		// Resets the fields before the superclass end call: width returns to "50", onclick to null
		// and bodyAlign to null.
		release();
		return super.doEndTag();
	}

	public void release() {
		super.release();
		bodyAlign = null;
		hidden = false;
		width = "50";
		widthFixed = false;
		onclick = null;
		impl = null;
	}


	public void setBodyAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

}
