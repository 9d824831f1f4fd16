/*
 * Implements a JSP tag for a sheet container that gathers nested tags as children and renders them
 * inside one element. doStartTag creates the DOM id and default name, resolves the four margins
 * and rejects negative ones. It then evaluates the body once, into a buffer, so nested MTagI tags
 * can register through addChild. doEndTag turns the height and width attributes into fixed pixel
 * sizes, or size mode 2 when they are absent. It then prints the HTML and script, or passes the
 * impl to an enclosing MTagI tag. release restores every field's default.
 */
package com.solvovex.framework.mobileTaglib.msheetContainer;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MSheetContainerTag extends BodyTagSupport implements MTagI {
	private static final long serialVersionUID = 1L;
	private String name = null;
	private String height = null;
	private String width = null;
	private String domID = null;
	private MSheetContainerTagImpl impl = null;
	/**
	 * -1 means the attribute was not given; margin is the shared fallback for any side left unset.
	 */
	private int margin = -1;
	private int marginTop = -1;
	private int marginRight = -1;
	private int marginBottom = -1;
	private int marginLeft = -1;
	private int minHeight = 0;

	public MSheetContainerTag() {
		super();
	}

	public int doStartTag() throws JspException {
		domID = "dw_sheetcontainer_" + StringUtil.getUUID();

		if (this.name == null || "".equals(this.name)) {
			this.name = domID;
		}
		this.impl = new MSheetContainerTagImpl();

		// A side-specific value beats margin. For example, margin=5 with marginTop=2 gives top 2
		// and 5 on the other three sides; with neither set, every side is 0.
		if (marginTop == -1) {
			if (margin == -1) {
				marginTop = 0; // 默认为0
			} else {
				marginTop = margin;
			}
		}

		if (marginRight == -1) {
			if (margin == -1) {
				marginRight = 0; // 默认为0
			} else {
				marginRight = margin;
			}
		}

		if (marginBottom == -1) {
			if (margin == -1) {
				marginBottom = 0; // 默认为0
			} else {
				marginBottom = margin;
			}
		}

		if (marginLeft == -1) {
			if (margin == -1) {
				marginLeft = 0; // 默认为0
			} else {
				marginLeft = margin;
			}
		}
		// The check runs after the fallback, so a negative margin fails through every side that
		// inherits it. An explicit -1 on a side is read as unset and never reaches this check.
		if (marginLeft < 0 || marginTop < 0 || marginRight < 0
				|| marginBottom < 0) {
			throw new JspException("对名为【" + this.name + "】的标签【"
					+ this.getClass().getName()
					+ "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}

		// The body is buffered and never written out, so plain text in it is dropped; only nested
		// tags calling addChild contribute.
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		// A single body pass is enough for nested tags to register.
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {

		try {
			impl.setName(this.name);
			impl.setHeight(this.height);
			impl.setWidth(this.width);
			impl.setDomID(this.domID);
			impl.setMarginBottom(this.marginBottom);
			impl.setMarginLeft(this.marginLeft);
			impl.setMarginRight(this.marginRight);
			impl.setMarginTop(this.marginTop);
			impl.setMinHeight(this.minHeight);

			// No height gives mode 2; a given height gives mode 0 with a fixed pixel height.
			if (this.height == null || "".equals(this.height)) {
				impl.setHeightMode(2);
			} else {
				// When "px" appears, the last two characters are cut, so "120px" becomes 120 and
				// "120" is parsed as it is. A non-numeric value such as "50%" throws
				// NumberFormatException, which the catch below reports and wraps.
				if (this.height.indexOf("px") > -1) {
					this.height = this.height
							.substring(0, this.height.length() - 2);
				}
				impl.setHeightMode(0);
				impl.setFixContentHeight(Integer.parseInt(this.height));
			}

			if (this.width == null || "".equals(this.width)) {
				impl.setWidthMode(2);
			} else {
				if (this.width.indexOf("px") > -1) {
					this.width = this.width
							.substring(0, this.width.length() - 2);
				}
				impl.setWidthMode(0);
				impl.setFixContentWidth(Integer.parseInt(this.width));
			}
			impl.setTagType(4);

			// Only an enclosing MTagI counts as a parent; otherwise the container prints itself.
			MTagI parentTag = getParent() instanceof MTagI ? (MTagI) getParent() : null;
			if (parentTag == null) {
				// Standalone output uses __genHTML, the variant without inline size and margin
				// styles, and not genHTML.
				pageContext.getOut().println(impl.__genHTML());

				pageContext.getOut().println(
						"<script type=\"text/javascript\" defer=\"defer\">");
				pageContext.getOut().println(impl.genJS());
				pageContext.getOut().println("</script>");
			} else {
				parentTag.addChild(this.impl);
			}

			// 释放所有资源
			this.release();
			return SKIP_BODY | EVAL_PAGE;
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}

	}

	/**
	 * The defaults match the field declarations, so the margin fallback in doStartTag works again
	 * if the instance is reused.
	 */
	public void release() {
		super.release();
		name = null;
		height = null;
		width = null;
		domID = null;
		impl = null;
		margin = -1;
		marginTop = -1;
		marginRight = -1;
		marginBottom = -1;
		marginLeft = -1;
		minHeight = 0;
	}

	public void addChild(MImpl impl) throws JspException {
		this.impl.addChild(impl);
	}

	public List<MImpl> getChildren() throws JspException {
		// Like addChild, valid only while impl exists, between doStartTag and doEndTag.
		return impl.getChildren();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Any impl set here is replaced by the new instance that doStartTag creates.
	 */
	public void setImpl(MSheetContainerTagImpl impl) {
		this.impl = impl;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}
	
	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

}
