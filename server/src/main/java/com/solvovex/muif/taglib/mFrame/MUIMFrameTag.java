/*
 * JSP tag that outputs an empty frame container. It builds a MUIMFrameTagImpl with a fresh DOM id,
 * prints its HTML and a deferred script that creates the frame, and skips its body, so nested
 * content is never rendered.
 */
package com.solvovex.muif.taglib.mFrame;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIMFrameTag extends BodyTagSupport implements MUISTagI {
	private static final long serialVersionUID = 1L;

	@Override
	public int doStartTag() throws JspException {
		// The random UUID suffix gives each tag on a page a distinct element id.
		String uuId = "mui_mframe_" + StringUtil.getUUID();

		/**
		 * 创建标签实现类
		 */
		MUIMFrameTagImpl tabImpl = new MUIMFrameTagImpl();
		tabImpl.setDomID(uuId);
		tabImpl.setHeightMode(2);
		tabImpl.setWidthMode(2);

		tabImpl.setTagType(1);

		try {
			this.pageContext.getOut().println(tabImpl.genHTML());
			// With defer, the script waits until the document has been parsed.
			this.pageContext.getOut().println(
					"<script type=\"text/javascript\" defer=\"defer\">");
			this.pageContext.getOut().println(tabImpl.genJS());
			this.pageContext.getOut().println("</script>");
		} catch (IOException e) {
			// The IOException is rethrown unchecked because the out stream fails outside the
			// JspException path.
			throw new RuntimeException(e);
		}

		// SKIP_BODY keeps the tag body from being evaluated.
		return SKIP_BODY;
	}

	/**
	 * Nested tags are ignored.
	 */
	@Override
	public void addChild(MUISImpl child) throws JspException {
		// 不接收子标签
	}

	@Override
	public List<MUISImpl> getChildren() throws JspException {
		// Returns null, not an empty list, so callers must check for null.
		return null;
	}

}
