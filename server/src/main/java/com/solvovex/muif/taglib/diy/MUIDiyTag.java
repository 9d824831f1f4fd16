/*
 * JSP body tag that wraps its buffered body content in a container component. doStartTag assigns a
 * fresh "mui_diy_" UUID id and a new MUIDiyTagImpl, and the container then evaluates the body into
 * a buffer. doEndTag copies the attributes and body string into the impl, works out the height and
 * width modes, and hands the impl to the enclosing MUISTagI. These fields live only from the start
 * to the end of one tag use, and release clears them afterwards.
 */
package com.solvovex.muif.taglib.diy;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIDiyTag extends BodyTagSupport implements MUISTagI {

	private static final long	serialVersionUID	= 1L;
	// 容器名称
	private String				name				= null;

	// 容器高度
	private String				height				= null;

	private String				domID				= null;

	private MUIDiyTagImpl		impl				= null;

	@Override
	public int doStartTag() throws JspException {
		// A new id is made for each use and also serves as the name fallback below, so a null or
		// empty name becomes the id.
		domID = "mui_diy_" + StringUtil.getUUID();

		// 如果没有指定name，则使用domID
		if (name == null || "".equals(name)) {
			name = domID;
		}

		impl = new MUIDiyTagImpl();
		// Buffering the body is what lets doEndTag read it through getBodyContent.
		return EVAL_BODY_BUFFERED;
	}

	@Override
	public int doEndTag() throws JspException {
		impl.setName(name);
		impl.setDomID(domID);
		impl.setHeight(height);

		// 标签体内容不为空，则作为innerHTML
		if (this.getBodyContent() != null) {
			// This is skipped when no body content was buffered, leaving the impl's innerHTML
			// null.
			impl.setInnerHTML(getBodyContent().getString());
		}

		// 设置标签类型
		impl.setTagType(1);

		// 根据设置的高度值为fit、固定值还是未设置，来确定高度模式
		if ("fit".equals(height)) {
			impl.setHeightMode(2);
		} else if (height == null || "".equals(height)) {
			// 没有设置高度属性值
			impl.setHeightMode(2);
		} else {
			// Once "px" appears anywhere, the last two characters are dropped, so "120px" becomes
			// "120" and fixContentHeight is 120. The impl already holds the unstripped text from
			// setHeight above. A value that is still not an integer makes Integer.parseInt throw
			// NumberFormatException.
			if (height.indexOf("px") > -1) {
				// 格式化掉px结尾的属性值
				height = height.substring(0, height.length() - 2);
			}
			// 固定高度值模式
			impl.setHeightMode(0);
			// 不可变内容高度
			impl.setFixContentHeight(Integer.parseInt(height));
		}

		// 设置宽度模式
		impl.setWidthMode(2);

		// 将本标签实现添加到父标签中
		MUISTagI parentTag = (MUISTagI) getParent();
		if (parentTag == null) {
			throw new JspException("JSP\u9875\u9762\u4e2d\u7f3a\u5c11body\u6807\u7b7e\uff0cbody\u6807\u7b7e\u5fc5\u987b\u4f5c\u4e3aJSP\u9875\u9762\u4e2d\u7684\u9876\u7ea7\u6807\u7b7e\uff0c\u8bf7\u68c0\u67e5\u3002");
		}
		// This must run before release, which sets impl to null.
		parentTag.addChild(impl);

		// Clears attribute state so that a reused tag instance starts from its defaults.
		release();
		return EVAL_PAGE;
	}

	@Override
	public void addChild(MUISImpl impl) throws JspException {
		// 不处理此方法
	}

	@Override
	public List<MUISImpl> getChildren() throws JspException {
		// 不处理此方法
		return null;
	}

	@Override
	public void release() {
		super.release();
		this.name = null;
		this.height = null;
		this.domID = null;
		this.impl = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setInnerHTML(String innerHTML) {
		this.impl.setInnerHTML(innerHTML);
	}

}
