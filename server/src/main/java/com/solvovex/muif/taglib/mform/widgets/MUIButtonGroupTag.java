/*
 * JSP tag handler for a button group. doStartTag creates a fresh implementation object and a
 * unique DOM id and checks align. Nested tags in the body then attach themselves to that object
 * through addChild. doEndTag copies the attributes onto the object and hands it to the enclosing
 * tag. The implementation object later renders the HTML and JavaScript; this handler only collects
 * attributes and builds the tree.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 按钮组标签，目前支持对齐方式和是否隐藏两类属性设置。
 */
public class MUIButtonGroupTag extends BodyTagSupport implements MUISTagI{

	private static final long serialVersionUID = 1L;

	private String align = "right";//对齐方式：left、 center、 right
	
	private boolean hidden = false;//是否隐藏
	private String domID = null; //当前组件在页面中的id
	
	private MUIButtonGroupTagImpl impl = null;// 标签实现类
	
	@Override
	public int doStartTag() throws JspException {
		// The UUID suffix keeps the ids distinct when a page holds several groups.
		this.domID = "dw_mui_button_group_" + StringUtil.getUUID();//给每个按钮组标签组件生成唯一id
		this.impl = new MUIButtonGroupTagImpl();
		
		// Only the exact lowercase strings left, center or right pass; any other value, including
		// a different case, stops the page with a JspException.
		if(!(this.align.equals("left") || this.align.equals("center") || this.align.equals("right"))){
			throw new JspException("MUIButtonGroup标签属性【align】配置错误：取值只能为right、center、left。");
		}
		// EVAL_BODY_INCLUDE runs the nested tags inside this one, after impl exists, so they can
		// add themselves to it.
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		
		// 为标签实现类impl设置各属性值
		this.impl.setAlign(this.align);
		this.impl.setDomID(this.domID);
		this.impl.setHidden(this.hidden);
		this.impl.setHeightMode(1);
		this.impl.setWidthMode(2);
		this.impl.setTagType(1);
		
		// 将impl挂在父节点的子节点列表中
		MUISTagI parenttag = (MUISTagI) this.getParent();
		// A null parent means the tag has no enclosing tag; the message requires a body tag at the
		// top level.
		if (parenttag != null) {
			parenttag.addChild(this.impl);
		} else {
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}

		// Resets the attributes before returning so the handler instance can serve the next
		// occurrence on the page.
		this.release();
		return super.doEndTag();
	}

	@Override
	public void release() {
		super.release();
		align = "right";
		hidden = false;
		domID = null;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	/**
	 * Forwards to impl, so it can only be called between doStartTag and doEndTag, while impl is
	 * set.
	 */
	public void addChild(MUISImpl impl) throws JspException {
		this.impl.addChild(impl);
	}

	@Override
	public List<MUISImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
}
