/*
 * JSP tag handler for a checkbox. doStartTag creates a unique DOM id and a new implementation
 * object, passes the label through LabelValueUtil and checks valueAlign. doEndTag copies every
 * attribute onto the implementation, attaches it to the enclosing tag and then calls release so
 * the handler can be reused. The value attribute is a boolean checked state rather than text.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUICheckboxTag extends BodyTagSupport implements MUISTagI{

	private static final long serialVersionUID = 1L;
	
	private String name = null;
	private boolean value = false;
	private String labelValue = null;
	private boolean hidden = false;
	/**
	 * Only left or right is accepted; doStartTag fails on anything else.
	 */
	private String valueAlign = "left";//left ,right
	private String backgroundColor = null;
	private boolean readonly = false;
	private String onchange = null;//change事件绑定的方法
	/**
	 * The prompt for a failed validation is passed on to the implementation unchanged.
	 */
	private String invalidMessage = null;//校验不通过时的提示语
	private String domID = null; //当前组件在页面中的id
	
	private MUICheckboxTagImpl impl = null;// 标签实现类
	
	@Override
	public int doStartTag() throws JspException {
		// 给每个复选框标签组件生成唯一id
		this.domID = "__dw_mui_mform_checkbox_" + StringUtil.getUUID();
		// 创建标签实现类对象
		this.impl = new  MUICheckboxTagImpl();
		// The label is replaced by what LabelValueUtil.getLabelValue returns for it; this runs
		// before doEndTag copies the attributes, so the implementation receives the converted
		// label.
		this.labelValue = LabelValueUtil.getLabelValue(this.labelValue);
		
		// Exact lowercase strings only, so for example "Left" stops the page with a JspException.
		if(!(this.valueAlign.equals("left") || this.valueAlign.equals("right"))){
			throw new JspException("标签MUICheckBox属性【valueAlign】配置错误：left、right。");
		}
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		
		// 为标签实现类impl设置各属性值
		this.impl.setName(this.name);
		this.impl.setValue(this.value);
		this.impl.setLabelValue(this.labelValue);
		this.impl.setHidden(this.hidden);
		this.impl.setValueAlign(this.valueAlign);
		this.impl.setBackgroundColor(this.backgroundColor);
		this.impl.setReadonly(this.readonly);
		this.impl.setOnchange(this.onchange);
		this.impl.setInvalidMessage(this.invalidMessage);
		this.impl.setDomID(this.domID);
		
		// 将impl挂在父节点的子节点列表中
		MUISTagI parenttag = (MUISTagI)this.getParent();
		// A null parent means there is no enclosing tag to hold the checkbox, so the page fails
		// with a message requiring a top-level body tag.
		if (parenttag != null) {			
			parenttag.addChild(this.impl);
		} else {
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");	
		}
			// release runs after the implementation is attached, so the parent keeps the
			// configured object while this handler's fields, including impl, are cleared.
			this.release();
			return super.doEndTag();
	}
	

	public void release() {
		super.release();
		
		this.name = null;
		this.value = false;
		this.labelValue = null;
		this.hidden = false;
		this.valueAlign = "left";
		this.backgroundColor = null;
		this.readonly = false;
		this.onchange = null;
		this.invalidMessage = null;
		this.domID = null;
		this.impl = null;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive field.
	 */
	public void setValue(Boolean value) {
		this.value = value;
	}
	
	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public void setValueAlign(String valueAlign) {
		this.valueAlign = valueAlign;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
	
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
	
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}
	
	/**
	 * Forwards to impl, which exists only between doStartTag and the release in doEndTag.
	 */
	public void addChild(MUISImpl impl) throws JspException {
		 
		this.impl.addChild(impl);
	}
	
	public List<MUISImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
	
	
}
