/*
 * JSP tag for an empty spacer cell in a segment. doStartTag creates a BlankTagImpl, and doEndTag
 * copies the colspan into it, adds it to the enclosing STagI parent and resets the tag's fields
 * through release.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BlankTag extends BodyTagSupport implements STagI{
	
	
	private static final long 	serialVersionUID = 1L;
	
	@BizSceneTagAttr
	private int colspan =1;

	private BlankTagImpl impl =  null;
	

	@Override
	public int doStartTag() throws JspException {
		
		impl = new BlankTagImpl();	
 
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
 
		impl.setColspan(colspan);
		
		STagI stag = (STagI) getParent();
		
		// Throws when there is no enclosing parent tag.
		if(stag == null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		
		stag.addChild(impl);
		
		impl.attachBizSceneTagInfo(this);
		
		release();
		
		return super.doEndTag();
	}

	@Override
	public void release() {
		// Restores the default colspan of 1 so a reused tag instance does not carry over the
		// previous value.
		this.colspan = 1;
		this.impl=null;
	}
	
	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	@Override
	public List<SImpl> getChildren() throws JspException {

		// A blank cell has no children and ignores any that are added.
		return null;
	}

	@Override
	public void addChild(SImpl impl) throws JspException {
	}

}
