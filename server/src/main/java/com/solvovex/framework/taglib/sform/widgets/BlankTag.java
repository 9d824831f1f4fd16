/*
 * JSP tag that places an empty filler cell in a form: at its end it builds a BlankTagImpl with the
 * configured colspan and hands it to the enclosing tag.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BlankTag extends BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	private int colspan = 1;
	/**
	 * Exists only from doStartTag until release clears it.
	 */
	private BlankTagImpl impl = null;

	@Override
	public int doStartTag() throws JspException {
		impl = new BlankTagImpl();
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		impl.setColspan(colspan);

		// With no parent the page lacks its top-level body tag, so rendering stops.
		STagI tag = (STagI) getParent();

		if (tag == null) {
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}

		tag.addChild(impl);
		impl.attachBizSceneTagInfo(this);
		this.release();
		return super.doEndTag();
	}

	@Override
	public void release() {
		this.colspan = 1;
		this.impl = null;
	}

	public int getColspan() {
		return this.colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	@Override
	public void addChild(SImpl impl) throws JspException {
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return null;
	}

}
