/*
 * A JSP tag for a segment title that must sit directly inside a SegmentTag. doStartTag assigns a
 * random DOM id and default name, resolves the label and checks the parent. doEndTag configures a
 * SegmentTitleTagImpl with a fixed 40px content height and adds it to the parent. It then resets
 * the tag with release().
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.segment.SegmentTag;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SegmentTitleTag extends BodyTagSupport implements STagI {

	private static final long serialVersionUID = 1L;

	@BizSceneTagAttr
	private String value = null;
	@BizSceneTagAttr
	private String name = null;
	private String domID = null;
	private SegmentTitleTagImpl impl = null;
	public SegmentTitleTag(){}

	@Override
	public int doStartTag() throws JspException {
		try {
			this.domID = "dw_segment_" + StringUtil.getUUID();
			this.impl = new SegmentTitleTagImpl();
			
			if(this.name == null || "".equals(this.name)){
				this.name = this.domID;
			}
			
			// Unlike SegmentMessageTag, this tag does not replace a missing or empty value before
			// label lookup.
			this.value = LabelValueUtil.getLabelValue(this.value);

			// A null parent also fails this check, because instanceof is false for null.
			if(!((STagI) this.getParent() instanceof SegmentTag)){
				throw new JspException("【SegmentTitle】标签必须放在【Segment】标签下，请检查！");
			}
			
			return EVAL_BODY_INCLUDE;
		} catch (Exception ex) {
			JspExceptionHandler.HandleJspException(pageContext, ex);
			throw new JspException("解析标签<seg:segmentTitle>时出现异常",ex);
		}
	}

	@Override
	public int doEndTag() throws JspException {
		
		this.impl.setDomID(this.domID);
		this.impl.setValue(this.value);
		this.impl.setName(this.name);
		// Height mode 0 with a fixed content height of 40 matches the constant 40 that the impl's
		// calculateElementHeight returns.
		this.impl.setHeightMode(0);
		this.impl.setFixContentHeight(40);
		this.impl.setWidthMode(2);
		this.impl.setTagType(1);
		
		STagI parent = (STagI) this.getParent();
		if(parent == null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		
		parent.addChild(this.impl);
		this.impl.attachBizSceneTagInfo(this);
		
		// This runs after the impl is registered, so a later doStartTag on this instance starts
		// from a null name and value.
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
}
