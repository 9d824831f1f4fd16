/*
 * A JSP tag that collects message attributes and hands a SegmentMessageTagImpl to its enclosing
 * tag. doStartTag creates the impl, assigns a random DOM id, fills in defaults and lets the body
 * be evaluated. doEndTag copies the settings and fixed layout values into the impl and registers
 * it with the parent. It then clears the tag's own fields through release().
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SegmentMessageTag extends BodyTagSupport implements STagI {


	private static final long serialVersionUID = 1L;
	/**
	 * These fixed pixel insets go to the impl's setMarginTop and setPaddingLeft. The impl's height
	 * calculation reads the margin and padding values back through its getters.
	 */
	private final int CSS_MARGIN_TOP = 10;
	private final int CSS_PADDING_LEFT = 12;
	@BizSceneTagAttr
	private String value = null;
	@BizSceneTagAttr
	private String name = null;
	private String domID = null;
	private SegmentMessageTagImpl impl = null;
	@BizSceneTagAttr
	private String fontColor = null;
	
	public SegmentMessageTag(){}
	@Override
	public int doStartTag() throws JspException {
		this.domID = "segment_" + StringUtil.getUUID();
		this.impl = new SegmentMessageTagImpl();
		
		if(this.name == null || "".equals(this.name)){
			this.name = this.domID;
		}
		
		// A missing or empty value becomes a single space before label lookup, so the lookup never
		// receives null or an empty string.
		if(this.value == null || "".equals(this.value)){
			this.value = " ";
		}
		this.value = LabelValueUtil.getLabelValue(this.value);

		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		this.impl.setDomID(this.domID);
		this.impl.setValue(this.value);
		this.impl.setName(this.name);
		this.impl.setFontColor(this.fontColor);
		this.impl.setMarginTop(CSS_MARGIN_TOP);
		this.impl.setPaddingLeft(CSS_PADDING_LEFT);
		this.impl.setTagType(1);
		this.impl.setWidthMode(2);
		this.impl.setHeightMode(1);
		
		
		
		// The cast throws a ClassCastException if the enclosing tag is not an STagI. A null parent
		// means there is no enclosing tag at all.
		STagI parent =  (STagI) this.getParent();
		if(parent == null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		
		parent.addChild(this.impl);
		// This runs before release(), so the tag's fields still hold their values during the call.
		this.impl.attachBizSceneTagInfo(this);
		
		this.release();
		return super.doEndTag();
	}
	
	@Override
	public void release() {
		super.release();
		this.value = null;
		this.name = null;
		this.domID = null;
		this.impl = null;
		this.fontColor = null;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void addChild(SImpl child) throws JspException {
		
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return null;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	
}
