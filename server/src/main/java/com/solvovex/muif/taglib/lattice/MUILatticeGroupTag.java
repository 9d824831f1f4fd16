/*
 * JSP tag for a group of lattice tiles that acts as the parent of nested lattice and title tags.
 * doStartTag creates a MUILatticeGroupTagImpl and a "mui_lattice_group_" id. Nested tags register
 * their impls through addChild, which forwards into that impl. doEndTag copies name and hidden,
 * sets tag type 1, width mode 2 and height mode 1, then passes the impl to its own parent.
 */
package com.solvovex.muif.taglib.lattice;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUILatticeGroupTag extends BodyTagSupport implements MUISTagI {

	private static final long		serialVersionUID	= 1L;
	// 标签名称
	private String					name				= null;

	// 是否隐藏
	private boolean					hidden				= false;

	private String					domID				= null;

	private MUILatticeGroupTagImpl	impl				= null;

	/** 
	 * 创建impl实现类，返回EVAL_BODY_BUFFERED以处理标签体。
	 */
	@Override
	public int doStartTag() throws JspException {
		domID = "mui_lattice_group_" + StringUtil.getUUID();

		// 如果没有指定name，则使用domID
		if (name == null || "".equals(name)) {
			name = domID;
		}

		impl = new MUILatticeGroupTagImpl();
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 该方法用作将本类信息填充到impl实现类中。
	 */
	@Override
	public int doEndTag() throws JspException {
		// 设置属性到实现
		impl.setName(name);
		impl.setHidden(hidden);
		impl.setDomID(domID);

		// 设置标签类型
		impl.setTagType(1);

		// 设置宽高模式
		impl.setWidthMode(2);
		impl.setHeightMode(1);

		// 将本标签实现添加到父标签中
		MUISTagI parentTag = (MUISTagI) getParent();
		if (parentTag == null) {
			throw new JspException("JSP\u9875\u9762\u4e2d\u7f3a\u5c11body\u6807\u7b7e\uff0cbody\u6807\u7b7e\u5fc5\u987b\u4f5c\u4e3aJSP\u9875\u9762\u4e2d\u7684\u9876\u7ea7\u6807\u7b7e\uff0c\u8bf7\u68c0\u67e5\u3002");
		}
		// Registering must come before release, which drops the impl reference.
		parentTag.addChild(impl);

		release();

		return EVAL_PAGE;
	}

	/**
	 * 设置子标签，格局模板可能包含多个子标签.
	 */
	@Override
	public void addChild(MUISImpl impl) throws JspException {
		// Nested tags reach this only while impl is set, between doStartTag and release; the order
		// of calls becomes the child order the group impl renders in.
		this.impl.addChild(impl);
	}

	/**
	 * 获取子标签列表.
	 */
	@Override
	public List<MUISImpl> getChildren() throws JspException {
		return impl.getChildren();
	}

	@Override
	public void release() {
		super.release();
		this.name = null;
		// hidden returns to its default of false so that a reused instance does not carry it over.
		this.hidden = false;
		this.domID = null;
		this.impl = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

}
