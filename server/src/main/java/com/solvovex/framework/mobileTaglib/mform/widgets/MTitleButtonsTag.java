/*
 * JSP body tag that gathers child widgets into an MTitleButtonsTagImpl and hands it to the
 * enclosing tag. doStartTag creates the impl with a new UUID-based domID. Child tags in the body
 * call addChild, which forwards to the impl. doEndTag sets the impl to take no space in the layout
 * and adds it to the parent. release then clears every field, so addChild and getChildren work
 * only between start and end.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MTitleButtonsTag extends BodyTagSupport implements MTagI {

	private static final long serialVersionUID = 1L;

	private String name=null;
	private String domID=null;
	private MTitleButtonsTagImpl impl=null;
	
	public int doStartTag() throws JspException {
		// The id is regenerated on every use because there is no setter for it; name falls back to
		// it when it is null or empty.
		this.domID="dw_mtitlebuttons_"+StringUtil.getUUID();
		this.impl=new MTitleButtonsTagImpl();
		if(this.name==null || "".equalsIgnoreCase(this.name))
			this.name=this.domID;
		return EVAL_BODY_INCLUDE;
	}
		
	public int doEndTag() throws JspException {
		this.impl.setDomID(this.domID);
		this.impl.setName(this.name);
		//自己在html源码中占位为0（不占用位置）
		this.impl.setHeightMode(0);
		this.impl.setFixContentHeight(0);
		this.impl.setTagType(1);
		this.impl.setWidthMode(0);
		this.impl.setFixContentWidth(0);
		// The enclosing tag must implement MTagI, and having no parent at all is reported as a
		// missing body tag.
		MTagI parent = (MTagI) this.getParent();
		if (parent == null) throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		parent.addChild(this.impl);	
		// Clearing state before returning lets a reused handler start with null name and impl, so
		// the next use gets a fresh id and a fresh fallback name.
		this.release();
		return EVAL_PAGE;
	}

	public void release(){
		super.release();
		this.name=null;
		this.domID=null;
		this.impl=null;
	}	

	public void setName(String name){
		this.name=name;
	}	
	
	/**
	 * Needs impl, which exists only after doStartTag and before release.
	 */
	public void addChild(MImpl impl) throws JspException {
		this.impl.addChild(impl);		
	}

	public List<MImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
	
}
