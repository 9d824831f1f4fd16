/*
 * A JSP tag for a horizontal separator line inside a form. doStartTag creates a fresh
 * MUILineTagImpl and gives it a UUID-based identifier that serves as both name and DOM id. Body
 * tags can attach children through addChild, which forwards to that impl. doEndTag hands the impl
 * to the enclosing MUISTagI tag and resets the handler. addChild and getChildren work only between
 * those two calls, because impl is null outside them.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUILineTag extends BodyTagSupport implements MUISTagI {

	private static final long serialVersionUID = 1L;
	private String name;
	private String domID = null;
	private MUILineTagImpl impl = null;
	
	@Override
	public int doStartTag() throws JspException {
		// The same generated string is used as both name and DOM id, so each tag use gets a unique
		// pair.
		this.name=this.domID="__dw_mui_mform_line_"+StringUtil.getUUID();
		impl = new MUILineTagImpl();
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		impl.setDomID(domID);
		impl.setName(name);
		//将自己加入父标签的children列表中
		MUISTagI parent = (MUISTagI)this.getParent();
		// The tag must be nested in another tag; otherwise it fails with an exception saying a
		// top-level body tag is required.
		if(parent==null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		// impl is cleared only after the parent holds it, so the parent's reference survives
		// release.
		release();
		return super.doEndTag();
	}

	@Override
	public void release() {
		super.release();
		domID=null;
		impl = null;
	}

	@Override
	public void addChild(MUISImpl child) throws JspException {
		impl.addChild(child);
	}

	@Override
	public List<MUISImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
}
