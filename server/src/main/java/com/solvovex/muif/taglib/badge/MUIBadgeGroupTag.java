/*
 * JSP tag for a badge group. doStartTag creates a fresh impl so that nested tags can add their own
 * impls through addChild while the body is processed. doEndTag copies the collected attributes
 * into that impl, hands it to the enclosing MUI tag and resets the tag. addChild and getChildren
 * delegate to the impl, so they work only between start and end, while the impl is non-null.
 */
package com.solvovex.muif.taglib.badge;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * MUI徽章组标签。
 */
public class MUIBadgeGroupTag extends BodyTagSupport implements MUISTagI {

	private static final long serialVersionUID = 1L;
	/**
	 * Default for both span limits when the attribute is not set; release restores it.
	 */
	private final static int MAX_NUM = 0xfffe;//标签默认的最大值

	private String name = null;
	private boolean hidden = false;
	private int maxRowSpan = MAX_NUM;
	private int maxColSpan = MAX_NUM;
	private String moreBtnIconId = null;
	private String domID = null;
	private MUIBadgeGroupTagImpl impl = null;

	
	public int doStartTag() throws JspException {
		// A new UUID-based id is made on every start, and an unset or empty name falls back to
		// this id.
		this.domID = "dw_mui_badge_group_"
				+ StringUtil.getUUID();
		if (null == name || "".equals(name)) {
			this.name = this.domID;
		}
		this.impl = new MUIBadgeGroupTagImpl();
		return EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag() throws JspException {
		this.impl.setName(this.name);
		this.impl.setHidden(this.hidden);
		this.impl.setMaxRowSpan(this.maxRowSpan);
		this.impl.setMaxColSpan(this.maxColSpan);
		this.impl.setMoreBtnIconId(this.moreBtnIconId);
		this.impl.setDomID(this.domID);
		this.impl.setTagType(1);
		this.impl.setWidthMode(2);
		this.impl.setHeightMode(1);
		// The enclosing tag must implement MUISTagI. A null parent means the page lacks a
		// top-level body tag.
		MUISTagI parent = (MUISTagI)this.getParent();
		if(parent == null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		// Resets every field to its declared default, so a reused tag instance starts from
		// defaults on its next use.
		this.release();
		return EVAL_PAGE;
	}
	
	public void release(){
		super.release();
    	this.name = null;
    	this.hidden = false;
    	this.maxRowSpan = MAX_NUM;
    	this.maxColSpan = MAX_NUM;
    	this.moreBtnIconId = null;
    	this.domID = null;
    	this.impl = null;
    }

	@Override
	public void addChild(MUISImpl child) throws JspException {
		this.impl.addChild(child);
	}


	@Override
	public List<MUISImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
    
    public void setName(java.lang.String name) {
        this.name = name;
    }
    
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    public void setMaxRowSpan(int maxRowSpan) {
		this.maxRowSpan = maxRowSpan;
	}
    
    public void setMaxColSpan(int maxColSpan) {
		this.maxColSpan = maxColSpan;
	}
    
    public void setMoreBtnIconId(String moreBtnIconId) {
		this.moreBtnIconId = moreBtnIconId;
	}

}
