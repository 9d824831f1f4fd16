/*
 * Builds a resource-title node for a JSP page and hands it to the enclosing tag. doStartTag
 * creates the MUIResTitleTagImpl node before the body runs, so nested tags can attach to it
 * through addChild. doEndTag copies the attributes onto the node and passes it to the parent.
 * release then clears every field for reuse.
 */
package com.solvovex.muif.taglib.restitle;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIResTitleTag extends BodyTagSupport implements MUISTagI{
	private static final long serialVersionUID = 1L;
	
	private MUIResTitleTagImpl impl = null;

	private String name = null;
	private String value = null;
	private String domID = null;
	private boolean hidden = false;
	private String backgroundImage = null;
	private String backgroundColor = null;
	
	public int doStartTag() throws JspException {
		impl = new MUIResTitleTagImpl();
		// A fresh UUID-based id is generated for every use of the tag, and it doubles as the name
		// when none, or an empty one, was given.
		domID = "mui_restitle_"+StringUtil.getUUID();
		if(name==null || "".equals(name)){
			name = domID;
		}
		
		// The body is written straight to the page, while nested tags register their nodes through
		// addChild on this tag.
		return EVAL_BODY_INCLUDE;
	}

	public int doAfterBody() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		impl.setName(name);
		impl.setValue(value);
		impl.setDomID(domID);
		impl.setHidden(hidden);
		impl.setBackgroundImage(backgroundImage);
		impl.setBackgroundColor(backgroundColor);
		
		// Hidden titles get zero content size in both directions, while visible ones get a fixed
		// content height of 50 and width mode 2.
		if(hidden){
			impl.setHeightMode(0);
			impl.setFixContentHeight(0);
			impl.setWidthMode(0);
			impl.setFixContentWidth(0);
		}else{
			impl.setHeightMode(0);
			impl.setFixContentHeight(50);
			impl.setWidthMode(2);
		}
		
		impl.setTagType(0);
		
		// The enclosing tag must implement MUISTagI or the cast throws, and a missing parent
		// becomes a JspException.
		MUISTagI _parent = (MUISTagI) getParent();
		if (_parent == null)
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		_parent.addChild(impl);
		
		// Fields are reset after the node is handed over, so a reused tag instance starts clean.
		release();
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		
		impl = null;
		name = null;
		value = null;
		domID = null;
		hidden = false;
		backgroundImage = null;
		backgroundColor = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void addChild(MUISImpl child) throws JspException {
		this.impl.addChild(child);
	}

	public List<MUISImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
}
