/*
 * Renders a multi-line text form widget as a JSP body tag by collecting the page's attributes and
 * handing them to a MultiLineTextTagImpl. The container calls the attribute setters first.
 * doStartTag then creates a fresh DOM id and impl object, fills in a missing colspan from the
 * enclosing form or collapsible block, and checks that a labelled widget spans at least two
 * columns. doEndTag copies every attribute into the impl, works out the label-to-content width
 * split, and adds the impl to the parent tag. It then calls release() so the handler instance
 * starts from defaults on its next use.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.sform.FormTag;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 多行文本标签.
 */
public class MultiLineTextTag extends BodyTagSupport implements STagI{
	private static final long serialVersionUID = 1L;

	@BizSceneTagAttr
	private String invalideMessage;
	/** 行数.  */
	@BizSceneTagAttr
	private int rowspan = 4;
	/** 最大字符长度 */
	@BizSceneTagAttr
	private int maxLength = 0;
	// 标签在页面上的唯一标识，框架自动生成
	private String domID = null;
	
	/**
	 * Created anew in doStartTag and cleared in release(), so doEndTag only works after doStartTag
	 * has run for the same tag occurrence.
	 */
	private MultiLineTextTagImpl impl = null;
	
	/** 对齐方式. */
	@BizSceneTagAttr
	private String align = null;
	/** 字体颜色. */
	@BizSceneTagAttr
	private String fontColor = null;
	/**字体大小 */
	@BizSceneTagAttr
	private String fontSize = null;
	/** 是否加粗显示. */
	@BizSceneTagAttr
	private boolean bold = false;
	/** 背景颜色. */
	@BizSceneTagAttr
	private String backgroundColor = null;
	/** 是否显示下划线. */ 
	@BizSceneTagAttr
	private boolean underline = false;
	/** 是否倾斜. */
	@BizSceneTagAttr
	private boolean oblique = false;
	/** 是否显示边框 */
	@BizSceneTagAttr
	private boolean border = true;
	/** 预置值，设置框中的初始值. */
	@BizSceneTagAttr
	private String value = null;
	/** 鼠标单击事件. */
	@BizSceneTagAttr
	private String onclick = null;
	/** 按下键盘事件. */
	@BizSceneTagAttr
	private String onkeydown = null;
	/** 值改变事件. */
	@BizSceneTagAttr
	private String onchange = null;
	/** 失去焦点事件. */
	@BizSceneTagAttr
	private String onblur = null; 
	/** 获得焦点事件. */
	@BizSceneTagAttr
	private String onfocus = null;
	/** 鼠标双击事件. */
	@BizSceneTagAttr
	private String ondblclick = null;
	/** label值. */
	@BizSceneTagAttr
	private String labelValue = null;
	/** 是否隐藏. */
	@BizSceneTagAttr
	private boolean hidden = false;
	/** 是否必填. */
	@BizSceneTagAttr
	private boolean required = false;
	/** 是否只读. */
	@BizSceneTagAttr
	private boolean readonly = false;
	/** 单元格跨列数. */
	@BizSceneTagAttr
	private int colspan = 0;
	/** 是否将当前元素和下一个元素放入同一行中. */
	@BizSceneTagAttr
	private boolean nextTagFollowed = false;
	/** 宽度是否固定. */
	@BizSceneTagAttr
	private boolean widthFixed = false;
	/** 宽度. */
	@BizSceneTagAttr
	private int width = 0;
	/** 文本提示. */
	@BizSceneTagAttr
	private String title = null;
	/** 组件名称. */
	@BizSceneTagAttr
	private String name = null;
	
	/**
	 * 处理开始标签.
	 */
	public int doStartTag() throws JspException {
		// A new UUID suffix on every start tag gives each occurrence its own id, even when the
		// container reuses this handler instance.
		domID = "__dw_sform_multiLineText_"+StringUtil.getUUID();
		impl = new MultiLineTextTagImpl();
		// A colspan of zero or less means none was configured, so the enclosing FormTag's or
		// CollapsibleBlockTag's column count is used instead. Under any other parent the value
		// stays as given, for example 0.
		if(this.colspan<=0){
			if(this.getParent() instanceof FormTag){
				this.colspan = ((FormTag)this.getParent()).getColCount();
			}
			if(this.getParent() instanceof CollapsibleBlockTag){
				this.colspan = ((CollapsibleBlockTag)this.getParent()).getColCount();
			}
		}
		// Under the ext theme the label goes through LabelValueUtil before the colspan check
		// below, so the check sees the processed value. Under the default theme it is processed
		// only after the check.
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
			labelValue = LabelValueUtil.getLabelValue(labelValue);
		}
		// The label takes a column of its own, so a labelled widget needs at least two. For
		// example, colspan 1 with labelValue set aborts rendering with a JspException that names
		// the tag.
		if( labelValue != null && this.colspan <= 1){
			throw new JspException("标签【"+name+"】配置了labelValue时，colspan属性必须大于1，当前colspan值为【"+ this.colspan+"】,请检查!");
		}
		// Hidden widgets take no columns. This runs after the check, so a hidden labelled widget
		// must still have had colspan greater than 1.
		if(hidden){
			this.colspan=0;
		}
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			labelValue = LabelValueUtil.getLabelValue(labelValue);
		}
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * 处理结束标签.
	 */
	public int doEndTag() throws JspException {
		// The impl receives the values only here, after the start tag has adjusted colspan and
		// labelValue.
		impl.setAlign(align);
		impl.setBackgroundColor(backgroundColor);
		impl.setBold(bold);
		impl.setBorder(border);
		impl.setColspan(colspan);
		impl.setDomID(domID);
		impl.setFontColor(fontColor);
		impl.setFontSize(fontSize);
		impl.setHidden(hidden);
		impl.setLabelValue(labelValue);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setOblique(oblique);
		impl.setOnblur(onblur);
		impl.setOnchange(onchange);
		impl.setOnclick(onclick);
		impl.setOndblclick(ondblclick);
		impl.setOnfocus(onfocus);
		impl.setOnkeydown(onkeydown);
		impl.setReadonly(readonly);
		impl.setRequired(required);
		impl.setTitle(title);
		impl.setUnderline(underline);
		impl.setValue(value);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setRowspan(rowspan);
		impl.setMaxLength(maxLength);
		impl.setInvalideMessage(invalideMessage);
		// If the parent is not an STagI, the cast throws ClassCastException. A null parent means
		// the tag has no enclosing tag at all.
		STagI p = (STagI)this.getParent(); 
		if(p==null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		// A labelled widget inside a form splits its total width (waNum+wbNum)*colspan between
		// label and content, doubled to stay integral. For example, form scale "1:2" with colspan
		// 3 gives wb = 3*3/2.0 - 1 = 3.5, so the result is "2:7", and 2+7 = 9 = 3*3.
		if(	(p instanceof FormTag)&&(labelValue!=null)){
			if(!hidden){
				String wsStr = ((FormTag)p).getWidthScale();
				int waNum = Integer.parseInt(StringUtil.trim(wsStr.split(":")[0]));
				int wbNum = Integer.parseInt(StringUtil.trim(wsStr.split(":")[1]));
				double wb = (wbNum+waNum) * colspan/2.0 - waNum;
				impl.setWidthScale(""+waNum*2+":"+(int) (wb*2.0));
			}else{
				// A hidden labelled widget simply reuses the form's own scale.
				impl.setWidthScale(((FormTag)p).getWidthScale());
			}
			impl.setFormWidthScale(((FormTag)p).getWidthScale());
		}else{
			// Without a label, or outside a FormTag, the split is a fixed "1:2".
			impl.setWidthScale("1:2");
		}
		p.addChild(impl);
		// This runs while the tag's fields still hold the page's values, because release() below
		// resets them.
		impl.attachBizSceneTagInfo(this);
		release();
		// Calling release() here means attributes never carry over from one occurrence of the tag
		// to the next.
		return super.doEndTag();
	}

	/**
	 * The widget has no child widgets: added children are ignored and getChildren returns null.
	 */
	public void addChild(SImpl child) throws JspException {
	}

	public List<SImpl> getChildren() throws JspException{
		return null;
	}
	
	/**
	 * 释放所有变量.
	 */
	public void release() {
		// Each reset value matches its field initializer, for example rowspan 4 and border true,
		// so a reused handler behaves like a new one.
		super.release();
		this.rowspan = 4;
		this.maxLength = 0;
		this.domID = null;
		this.impl = null;
		
		this.align = null;
		this.fontColor = null;
		this.fontSize = null;
		this.bold = false;
		this.backgroundColor = null;
		this.underline = false;
		this.oblique = false;
		this.border = true;
		this.value = null;
		this.onclick = null;
		this.onkeydown = null;
		this.onchange = null;
		this.onblur = null; 
		this.onfocus = null;
		this.ondblclick = null;
		this.labelValue = null;		
		this.hidden = false;
		this.required = false;
		this.readonly = false;
		this.colspan = 0;
		this.nextTagFollowed = false;
		this.widthFixed = false;
		this.width = 0;
		this.title = null;
		this.name = null;
	}

	/**
	 * The JSP container calls these setters once for each attribute written on the page, before
	 * doStartTag.
	 */
	public void setRowspan(int rowspan) {
		this.rowspan = rowspan;
	}
	
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public void setAlign(String align) {
		this.align = align;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public void setOblique(boolean oblique) {
		this.oblique = oblique;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}

	public void setOnfocus(String onfocus) {
		this.onfocus = onfocus;
	}

	public void setOndblclick(String ondblclick) {
		this.ondblclick = ondblclick;
	}

	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public void setNextTagFollowed(boolean nextTagFollowed) {
		this.nextTagFollowed = nextTagFollowed;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}	
}
