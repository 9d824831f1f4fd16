/*
 * Handles one popup menu item tag. doStartTag creates a GridPopMenuTagImpl. doEndTag fills it with
 * value, onclick and onRowOnly and attaches it to the enclosing grid or column. It then attaches
 * scene-log info and resets fields for reuse.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;

import javax.servlet.jsp.JspException;

/**
 * 定义弹出菜单的具体菜单项,需定义在grid或各实体列标签下
 */
public class GridPopMenuTag extends GridPopMenuI {
	private static final long serialVersionUID = 1L;

	/** 页面显示按钮内容 **/
	@BizSceneTagAttr
	private String value = null;

	/** 按钮点击事件 **/
	@BizSceneTagAttr
	private String onclick = null;

	/** 是否只作用于当前行 ,false 作用于整个Grid **/
	@BizSceneTagAttr
	private boolean onRowOnly = false;
	private GridPopMenuTagImpl impl = null;

	public GridPopMenuTag() {

	}

	public int doStartTag() throws JspException {
		impl = new GridPopMenuTagImpl();
		// Including the body lets nested tags run while impl exists.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {

		impl.setOnclick(onclick);
		impl.setOnRowOnly(onRowOnly);
		impl.setValue(value);

		// GridTag is checked before GridColumnElement; any other parent throws, and in that case
		// release is not reached.
		if (getParent() instanceof GridTag) {
			((GridTag) getParent()).addPopMenu(impl);
		} else if (getParent() instanceof GridColumnElement) {
			((GridColumnElement) getParent()).addPopMenu(impl);
		} else {
			throw new JspException("【gridPopMenu】标签只能嵌套在【grid】或各实体列标签下，请检查JSP代码!");
		}
		this.impl.attachBizSceneTagInfo(this);
		// Fields return to null and false before super.doEndTag, so a reused handler does not
		// carry over the last item.
		release();

		return super.doEndTag();
	}

	public void release() {
		super.release();
		value = null;
		onclick = null;
		onRowOnly = false;
		impl = null;
	}

	/**
	 * 设置标签用于页面显示的内容
	 * 
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 设置标签用于点击时触发的客户端事件
	 * 
	 * @param onclick
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	/**
	 * 设置标签是否只作用于当前行
	 * 
	 * @param onRowOnly
	 */
	public void setOnRowOnly(boolean onRowOnly) {
		this.onRowOnly = onRowOnly;
	}
}
