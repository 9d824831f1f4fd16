/*
 * JSP tag handler for one button. doStartTag creates a unique DOM id and a new implementation
 * object, defaults the name to that id and checks width. doEndTag copies all attributes onto the
 * implementation and attaches it to the enclosing tag. Nested tags can add children to the
 * implementation in between. release clears everything, including the implementation reference, so
 * each occurrence starts fresh.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIButtonTag extends BodyTagSupport implements MUISTagI{
	private static final long serialVersionUID = 1L;
	
	private String name = null; //名称
	private String value = null; // 按钮显示内容
	private String iconId = null; // 图标ID，图标是已封装的class类，根据ID配置
	/**
	 * The implementation puts the icon before the text only when this value, trimmed, is left; any
	 * other value puts the icon after the text.
	 */
	private String iconAlign = "left";// 图标排列方式 right,left
	private boolean disabled = false; //是否禁用
	/**
	 * "need" sizes the button from its icon and text, while "fill" takes the full inner box width;
	 * doStartTag rejects any other value.
	 */
	private String width = "need";// 配置宽度类型
	private String onclick = null;//按钮上绑定的onclick动作
	private String domID = null; //当前组件在页面中的id
	
	private MUIButtonTagImpl impl = null;// 标签实现类
	public int doStartTag() throws JspException {
		// 给每个按钮标签组件生成唯一id
		this.domID = "dw_mui_button_" + StringUtil.getUUID();
		// 创建标签实现类对象
		this.impl = new  MUIButtonTagImpl();
		
		// A missing or empty name falls back to the generated DOM id, so the rendered name
		// attribute is filled.
		if(this.name == null || "".equals(this.name))
			this.name = this.domID;
		
		// The check runs before the body is evaluated, so a bad width stops the page before any
		// child is attached.
		if(!(this.width.equals("fill") || this.width.equals("need")))
			throw new JspException("请正确配置MUIButton属性【width】: need 或者 fill。");	
		return EVAL_BODY_INCLUDE;
	}  
	
	public int doEndTag() throws JspException {
		
		// 为标签实现类impl设置各属性值
		this.impl.setName(this.name);
		this.impl.setValue(this.value);
		this.impl.setIconAlign(this.iconAlign);
		this.impl.setIconId(this.iconId);
		this.impl.setDisabled(this.disabled);
		this.impl.setWidth(this.width);
		this.impl.setOnclick(this.onclick);
		this.impl.setDomID(this.domID);
		
		// 将impl挂在父节点的子节点列表中
		MUISTagI parenttag = (MUISTagI)this.getParent();
		// A null parent means the tag has no enclosing tag; the button cannot be placed, so the
		// page fails.
		if (parenttag != null) {			
			parenttag.addChild(this.impl);
		} else {
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");	
		}
			
		// release also nulls impl, so addChild or getChildren called after doEndTag would have no
		// implementation to forward to.
		this.release();
		return super.doEndTag();
	}

	public void release() {
		super.release();
		
		this.name = null;
		this.value = null;
		this.iconId = null;
		this.iconAlign = "left";
		this.disabled = false;
		this.width = "need";
		this.onclick = null;
		this.domID = null;
		this.impl = null;
	}// end method: release
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
	
	public void setIconAlign(String iconAlign) {
		this.iconAlign = iconAlign;
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	
	public void setDomID(String domID) {
		this.domID = domID;
	}
	
	/**
	 * Forwards to impl, which exists only between doStartTag and doEndTag.
	 */
	public void addChild(MUISImpl impl) throws JspException {
		 
		this.impl.addChild(impl);
	}
	
	public List<MUISImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
	
	
}
