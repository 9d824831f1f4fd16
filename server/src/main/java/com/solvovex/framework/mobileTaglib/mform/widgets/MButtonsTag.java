/*
 * Backs a JSP body tag that groups buttons. doStartTag assigns a UUID-based DOM id and name when
 * they are missing, creates the MButtonsTagImpl and sets colspan. Nested MButtonTag instances add
 * their impls through addChild while the body runs. doEndTag copies alignment, ids, layout modes
 * and the tag type into the impl, then adds it to the parent MTagI and releases.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MButtonsTag extends BodyTagSupport implements MTagI {
	private static final long serialVersionUID = 1L;
	private MButtonsTagImpl impl = null;
	/**
	 * Defaults to center and is restored to center by release.
	 */
	private String align = "center";
	private int colspan = 0;
	private boolean nextTagFollowed = false ;
	private String domID = null ;
	private String name = null ;
	private boolean hidden = false ;

	/**
	 * A group without a domID gets a fresh UUID-based id. A missing or empty name falls back to it.
	 */
	public int doStartTag() throws JspException {
		if(this.domID == null || "".equals(this.domID)){
			this.domID =  "dw_mbuttons_" + StringUtil.getUUID();
		}
		impl = new MButtonsTagImpl();

		if(name == null || "".equals(name)){
			name = domID;
		}

		// The colspan is set here on every start, to 2, or 0 when hidden. A value given through
		// setColspan before doStartTag does not survive.
		colspan = 2;
		if(hidden)colspan = 0;

		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {

		impl.setAlign(align);
		impl.setDomID(domID);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setColspan(colspan);

		impl.setHidden(hidden);
		// Hidden groups get mode 0 and zero fixed content sizes on both axes. Visible groups get
		// height mode 1 and width mode 2 and keep whatever fixed content sizes the impl already
		// holds.
		if(hidden){
			impl.setHeightMode(0);
			impl.setFixContentHeight(0);

			impl.setWidthMode(0);
			impl.setFixContentWidth(0);
		}else{
			impl.setHeightMode(1);
			impl.setWidthMode(2);
		}

		impl.setTagType(1);//1辅助标签

		// A group outside any MTagI parent fails here and is never attached.
		MTagI  p = (MTagI)getParent();
		if(p==null)
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");

		p.addChild((MImpl)impl);
		// release does not clear impl, so the reference stays until the next doStartTag replaces
		// it.
		release();
		return super.doEndTag();
	}

	public void release(){
		super.release();
		align = "center";
		colspan = 0;
		nextTagFollowed = false;
		domID = null ;
		name = null ;
		hidden = false ;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public void setNextTagFollowed(boolean nextTagFollowed) {
		this.nextTagFollowed = nextTagFollowed;
	}
	
	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setName(String name) {
		this.name = name;
	}	
	
	/**
	 * Nested button tags call this during the body, after doStartTag has created the impl.
	 */
	public void addChild(MImpl c) throws JspException {
		impl.addChild(c);
	}

	public List<MImpl> getChildren() throws JspException {
		return impl.getChildren();
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	
}
