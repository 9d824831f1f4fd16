/*
 * Handles the collapsible block tag inside a form. doStartTag creates the CollapsibleBlockTagImpl
 * and copies the enclosing FormTag's column count and data source into it, and nested tags then
 * add their impls to it through addChild. doEndTag copies the remaining attributes and attaches an
 * optional DataStore found by name. It then registers the impl with the parent and checks the
 * title child's position. The impl must exist before any child calls addChild or getChildren,
 * since both delegate to it.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.sform.FormTag;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollapsibleBlockTag
		extends
			BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	private String name = null;
	private String domID = null;
	@BizSceneTagAttr
	private String value = null;
	@BizSceneTagAttr
	private boolean collapsed = true;
	@BizSceneTagAttr
	private String fontColor = null;
	@BizSceneTagAttr
	private int colCount = 0;
	@BizSceneTagAttr
	private String dataSource = null;
	@BizSceneTagAttr
	private String onExpand = null;
	@BizSceneTagAttr
	private String onCollapse = null;
	private CollapsibleBlockTagImpl impl = null;

	public int doStartTag() throws JspException {
		domID = "__dw_sform_collapsiableblock_"
				+ StringUtil.getUUID();
		impl = new CollapsibleBlockTagImpl();
		// The direct parent is cast to FormTag, so the block is expected to sit directly inside a
		// form tag.
		FormTag form = (FormTag) getParent();
		// These overwrite any colCount or dataSource given as attributes, because JSP calls the
		// setters before doStartTag.
		colCount = form.getColCount();
		dataSource = form.getDataSource();
		impl.setColCount(colCount);
		return EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException {
		impl.setName(name);
		impl.setCollapsed(collapsed);
		impl.setDomID(domID);
		impl.setFontColor(fontColor);
		impl.setValue(value);

		impl.setOnCollapse(onCollapse);
		impl.setOnExpand(onExpand);
		DataStore ds = null;
		// With no data source name, setData is not called at all.
		if (dataSource != null && !"".equals(dataSource)) {
			// findAttribute searches page, request, session and application scope in turn; a
			// missing attribute or one that is not a DataStore sets the data to null.
			Object dataObj = pageContext.findAttribute(dataSource);
			if (dataObj instanceof DataStore) {
				ds = (DataStore) dataObj;
			}
			impl.setData(ds);
		}

		impl.attachBizSceneTagInfo(this);
		STagI parent = (STagI) this.getParent();
		if (parent == null) {
			throw new JspException(
					"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		// A title child is allowed only in first position; a title anywhere else fails the page,
		// after the impl has already been added to the parent.
		List<SImpl> implList = this.getChildren();
		for (int i = 0; i < implList.size(); i++) {
			SImpl impl = implList.get(i);
			if (impl instanceof CollapsibleBlockTitleTagImpl) {						
				if (i != 0)
					throw new JspException(
							"JSP页面中标签【CollapsibleBlockTitle】必须作为标签【CollapsibleBlock】的第一个子标签，请检查。");
			}
		}
		// Clears every field, impl included, so the next use starts from the defaults, with
		// collapsed back to true.
		this.release();
		return super.doEndTag();
	}
	public void release() {
		super.release();
		this.name = null;// 标签的名称
		this.domID = null;
		this.value = null;// 数值
		this.collapsed = true;// 折叠与否
		this.fontColor = null;// 字体颜色
		this.colCount = 0;// 列数
		this.dataSource = null;// 数据源
		this.onExpand = null;// 标签展开事件的函数名
		this.onCollapse = null;// 标签合并事件的函数名
		this.impl = null;
	}
	public void addChild(SImpl child) throws JspException {
		impl.addChild(child);
	}
	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public void setColCount(int colCount) {
		this.colCount = colCount;
	}
	public int getColCount() {
		return this.colCount;
	}
	public void setDomID(String domID) {
		this.domID = domID;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOnExpand(String onExpand) {
		this.onExpand = onExpand;
	}
	public void setOnCollapse(String onCollapse) {
		this.onCollapse = onCollapse;
	}
}
