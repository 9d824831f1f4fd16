/*
 * JSP tag for one tile. doStartTag makes a "mui_lattice_" id, uses it as the name when none is
 * given, and creates a MUILatticeTagImpl. doEndTag copies name, iconId, value, onclick and domID
 * into that impl and hands it to the enclosing MUISTagI. Nested tags are not collected: addChild
 * ignores its input and getChildren returns null. Unlike the group and diy tags, it sets no tag
 * type and no width or height modes.
 */
package com.solvovex.muif.taglib.lattice;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUILatticeTag extends BodyTagSupport implements MUISTagI {

	private static final long	serialVersionUID	= 1L;
	// 标签名称
	private String				name				= null;

	// 图标类名
	private String				iconId;

	// 标题文字
	private String				value				= null;

	// 点击事件
	private String				onclick;

	private String				domID				= null;

	private MUILatticeTagImpl	impl				= null;

	/** 
	 * 创建impl实现类，返回EVAL_BODY_BUFFERED以处理标签体。
	 */
	@Override
	public int doStartTag() throws JspException {
		domID = "mui_lattice_" + StringUtil.getUUID();

		// 如果没有指定name，则使用domID
		if (name == null || "".equals(name)) {
			name = domID;
		}

		impl = new MUILatticeTagImpl();
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 该方法用作将本类信息填充到impl实现类中。
	 */
	@Override
	public int doEndTag() throws JspException {
		// 设置属性到实现
		impl.setName(name);
		impl.setIconId(iconId);
		impl.setValue(value);
		impl.setOnclick(onclick);
		impl.setDomID(domID);

		// 将本标签实现添加到父标签中
		MUISTagI parentTag = (MUISTagI) getParent();
		// getParent is cast before this check, so a parent that is not a MUISTagI fails with
		// ClassCastException rather than this exception.
		if (parentTag == null) {
			throw new JspException("JSP\u9875\u9762\u4e2d\u7f3a\u5c11body\u6807\u7b7e\uff0cbody\u6807\u7b7e\u5fc5\u987b\u4f5c\u4e3aJSP\u9875\u9762\u4e2d\u7684\u9876\u7ea7\u6807\u7b7e\uff0c\u8bf7\u68c0\u67e5\u3002");
		}
		parentTag.addChild(impl);

		// Clears every attribute so the next use of a pooled instance sees no leftover onclick or
		// icon.
		release();

		return EVAL_PAGE;
	}

	/**
	 * 不处理子标签.
	 */
	@Override
	public void addChild(MUISImpl impl) throws JspException {
		//不处理
	}

	/**
	 * 无子标签列表.
	 */
	@Override
	public List<MUISImpl> getChildren() throws JspException {
		// Callers receive null here, not an empty list.
		return null;
	}

	@Override
	public void release() {
		super.release();
		this.name = null;
		this.iconId = null;
		this.value = null;
		this.onclick = null;
		this.domID = null;
		this.impl = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

}
