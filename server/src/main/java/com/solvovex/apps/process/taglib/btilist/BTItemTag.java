/*
 * JSP tag handler for one list item. On start it takes a new DOM id and a new BTItemTagImpl and
 * lets its body run. On end it copies the inherited font settings into that object and hands it to
 * the enclosing BTListTag, failing if the direct parent is any other tag.
 */
package com.solvovex.apps.process.taglib.btilist;

import com.solvovex.apps.process.taglib.businessQuery.AlarmTypeElement;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * BTItem标签，必须嵌套在BTList标签下使用。
 */
public class BTItemTag extends AlarmTypeElement {

	private static final long serialVersionUID = 1L;
	private BTItemTagImpl impl;	
	
	public int doStartTag() throws JspException {		
		// A new UUID on every start, so each occurrence of the tag gets a distinct id.
		domID = "BTItem_"+StringUtil.getUUID();
		impl = new BTItemTagImpl();
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		impl.setFontColor(fontColor);
		impl.setBold(bold);
		impl.setUnderline(underline);
		impl.setOblique(oblique);
		Tag t = getParent();
		// Only the immediate parent is checked, so an item wrapped in another tag inside the list
		// is rejected too.
		if (!(t instanceof BTListTag)){
			throw new JspException("【BTItem】标签 没有嵌套在【BTList】标签下，请检查JSP代码!");
		}
		((BTListTag)t).addColumn(impl);
		// Release runs before delegating to the superclass end handling.
		release();
		return super.doEndTag();
	}
	public void release() {
		super.release();
	}
}
