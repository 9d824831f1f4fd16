/*
 * JSP tag handler for an image inside a list view. doStartTag assigns a generated DOM id and
 * creates a MUIListImageTagImpl. doEndTag copies the attributes into it, adds fixed margins and
 * layout modes, and registers it with the enclosing MUISTagI tag. Width and height stay strings
 * and default to "40". release, called at the end of doEndTag, restores these defaults and clears
 * the other fields, so a reused handler begins from the defaults.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 列表视图中的图片标签。
 */
public class MUIListImageTag extends BodyTagSupport implements MUISTagI{
	private static final long serialVersionUID = 1L;
	private MUIListImageTagImpl impl ;
	private String name=null;
	private String domID=null;
	private String type=null;
	private String width="40";
	private String height="40";
	private String radius=null;
	private String defaultValue=null;
	private String onclick=null;
	private boolean hidden=false;
	
	public int doStartTag() throws JspException {
		// The generated id, mui_listimage_ plus a UUID, also becomes the name when no name or an
		// empty one was given.
		domID="mui_listimage_"+StringUtil.getUUID();
		
		if(name==null||"".equals(name)){
			name=domID;
		}
		
		impl=new MUIListImageTagImpl();
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag() throws JspException {
		impl.setName(name);
		impl.setWidth(width);
		impl.setHeight(height);
		impl.setRadius(radius);
		impl.setType(type);
		impl.setHidden(hidden);
		impl.setOnclick(onclick);
		impl.setDefaultValue(defaultValue);
		impl.setDomID(domID);
		// Every image gets a margin of 5 on the left and right, tag type 1, and width and height
		// mode 0, whatever the attributes say.
		impl.setMarginLeft(5);
		impl.setMarginRight(5);
		impl.setTagType(1);
		impl.setWidthMode(0);
		impl.setHeightMode(0);
		
		// A missing parent raises a JspException saying that a body tag must be the page's
		// top-level tag. A parent that is not a MUISTagI fails on the cast.
		MUISTagI parent = (MUISTagI)getParent();
		if(parent==null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		
		this.release();
		
		return BodyTagSupport.EVAL_PAGE;
	}
	
	public void release() {
		super.release();
		name=null;
		domID=null;
		type=null;
		width="40";
		height="40";
		radius=null;
		defaultValue=null;
		onclick=null;
		hidden=false;
	}

//**************setters for Attributes**********************************************************************************************//
	public void setName(String name) {
		this.name = name;
	}

	public void setWidth(String width) {
		this.width = width;
	}


	public void setHeight(String height) {
		this.height = height;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/*****************MUISTagI********************/
	public void addChild(MUISImpl child) throws JspException {
		
	}

	/**
	 * No children are kept: addChild discards its argument and this method returns null.
	 */
	public List<MUISImpl> getChildren() throws JspException {
		return null;
	}
}
