/*
 * JSP tag handler for a button inside a list view. doStartTag gives the button a generated DOM id
 * and a fresh MUIListButtonTagImpl. doEndTag copies the tag attributes into that impl, sets its
 * layout values and hands it to the enclosing MUISTagI tag through addChild. release runs at the
 * end of doEndTag, so nothing carries over when the container reuses this instance for another
 * button.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIListButtonTag extends BodyTagSupport implements MUISTagI{
	private static final long serialVersionUID = 1L;
	private MUIListButtonTagImpl impl ;
	private String name=null;
	private String domID=null;
	private boolean hidden=false;
	private String onclick=null;
	private String iconId=null;
	private String value=null;
	private String iconAlign="left";
	
	public int doStartTag() throws JspException {
		// Any domID given as an attribute is replaced here. A missing or empty name falls back to
		// the same generated id, which is mui_listbutton_ followed by the UUID.
		domID="mui_listbutton_"+StringUtil.getUUID();
		
		if(name==null||"".equals(name)){
			name=domID;
		}
		
		impl=new MUIListButtonTagImpl();
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag() throws JspException {
		impl.setDomID(domID);
		impl.setName(name);
		impl.setHidden(hidden);
		impl.setOnclick(onclick);
		impl.setIconId(iconId);
		impl.setValue(value);
		impl.setIconAlign(iconAlign);
		// These layout values are the same for every button: tag type 1, width mode 1, height mode
		// 0.
		impl.setTagType(1);
		impl.setWidthMode(1);
		impl.setHeightMode(0);

		
		// The enclosing tag must implement MUISTagI. With no parent a JspException is thrown, and
		// a parent of another type fails on the cast.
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
		hidden=false;
		onclick=null;
		iconId=null;
		value=null;
		iconAlign="left";
		
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setIconAlign(String iconAlign) {
		this.iconAlign = iconAlign;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public void setValue(String value) {
		this.value = value;
	}


	/**
	 * Nested tags are not recorded: addChild ignores its argument and getChildren returns null.
	 */
	public void addChild(MUISImpl child) throws JspException {
		
	}


	public List<MUISImpl> getChildren() throws JspException {
		return null;
	}
}
