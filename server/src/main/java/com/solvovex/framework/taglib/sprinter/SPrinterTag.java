/*
 * JSP tag that builds one SPrinterTagImpl per use and hands it to the enclosing tag. doStartTag
 * restores hidden from the attribute value and forces it to true when any ancestor PanelTag is
 * hidden. doEndTag then copies the tag's attributes into the impl and turns the dataSource page
 * attribute into HTML. It also chooses the size modes from hidden and adds the impl to its parent.
 * Tags nested in the body reach the current impl through addChild and getChildren.
 */
package com.solvovex.framework.taglib.sprinter;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.smartPrinter.SPrinter;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.layout.PanelTag;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * smart printer标签对象，将生成SPrinterTagImpl
 * 
 */
public class SPrinterTag extends BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;

	@BizSceneTagAttr
	private String name = "";

	@BizSceneTagAttr
	private boolean hidden = false;

	private String domID = null;

	/**
	 * This keeps the value given by the hidden attribute. doStartTag overwrites hidden from
	 * ancestor panels, so without this copy a reused handler would stay hidden after once sitting
	 * inside a hidden panel.
	 */
	private boolean hiddenAttr = false;

	private SPrinterTagImpl impl = null;

	/**
	 * 从上下文中，获取该元素所需要的html字符串
	 */
	private String dataSource = null;

	public int doStartTag() throws JspException {
		// A new domID and impl are made for every use of the tag, because both are cleared at
		// the end of doEndTag.
		domID = StringUtil.getUUID();
		hidden = hiddenAttr;
		impl = new SPrinterTagImpl();

		Tag parent = getParent();
		while (parent != null) {
			if (parent instanceof PanelTag) {
				if (((PanelTag) parent).isHidden() == true) {
					hidden = true;
					break;
				}
			}
			parent = parent.getParent();
		}

		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		try {
			// impl setting
			impl.setDomID(domID);
			impl.setHidden(hidden);
			impl.setName(name);
			impl.setDataSource(dataSource);
			// 设置dataSource_html字段
			if (dataSource != null && !"".equals(dataSource)) {
				// The name is lowercased before the lookup, so the value must be stored under its
				// lowercase key. findAttribute searches the page, request, session and application
				// scopes in turn. If nothing is found, dataSourceHTML stays unset.
				Object obj = this.pageContext.findAttribute(dataSource
						.toLowerCase());
				if (obj != null) {
					if (obj instanceof String) {
						String objStr = obj.toString();
						SPrinter printer = new SPrinter();
						// Only strings that contain "~n" go through resolveTxtStrToHTML; any other
						// string is used as it is.
						String objStr_html = objStr.indexOf("~n") != -1 ? printer
								.resolveTxtStrToHTML(objStr) : objStr;
						impl.setDataSourceHTML(objStr_html);
					} else {
						throw new JspException("Sprinter的数据源【" + dataSource
								+ "】不是【String】类型，请检查!");
					}
				}
			}

			// A hidden printer gets mode 0 and a fixed content width and height of 0. A visible
			// one gets mode 2 in both directions.
			if (this.hidden == true) {
				impl.setHeightMode(0);
				impl.setFixContentHeight(0);

				impl.setWidthMode(0);
				impl.setFixContentWidth(0);
			} else{
				impl.setHeightMode(2);
				impl.setWidthMode(2);
			}

			impl.setTagType(1);
			// The parent must implement STagI. A null parent gives the message about the body tag.
			STagI parentTag = (STagI) getParent();
			if (parentTag == null)
				throw new JspException(
						"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			parentTag.addChild(impl);

			impl.attachBizSceneTagInfo(this);

			// This runs after impl has been handed to the parent, so clearing state here does not
			// affect rendering. A reused handler keeps its attribute values.
			this.domID = null;
			this.impl = null;

			return EVAL_PAGE;
		} catch (Exception e) {
			// Every failure is rethrown wrapped in a new JspException, including the JspExceptions
			// thrown above.
			throw new JspException(e);
		}

	}

	public void release() {
		super.release();
		this.name = "";
		this.hidden = false;
		this.hiddenAttr = false;
		this.domID = null;
		this.impl = null;

		this.dataSource = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		this.hiddenAttr = hidden;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * This works only between doStartTag and doEndTag, because impl is null before the first and
	 * after the second.
	 */
	public void addChild(SImpl child) throws JspException {
		impl.addChild(child);
	}

	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}

}
