/*
 * Handles the checkbox form tag. doStartTag gives each use a fresh DOM id and a new
 * CheckboxTagImpl, and settles colspan and the label text. doEndTag copies every attribute into
 * that impl and works out its label-to-value width scale from an enclosing FormTag. It then hands
 * the impl to the parent tag with addChild. The tag keeps no children of its own; the impl is what
 * the parent later renders, and release runs at the end of doEndTag so the fields go back to
 * defaults before the handler is used again.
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
 * SCheckbox标签
 */
public class CheckboxTag
		extends
			BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	// 该复选框的值
	private String value = null;
	// 是否必填项
	@BizSceneTagAttr
	private boolean required = false;
	// 是否隐藏
	@BizSceneTagAttr
	private boolean hidden = false;
	// 标签的值
	@BizSceneTagAttr
	private String labelValue = null;
	// 是否只读
	@BizSceneTagAttr
	private boolean readonly = false;
	private String domID = null;
	private CheckboxTagImpl impl = null;
	// 单击事件，js函数调用
	@BizSceneTagAttr
	private String onclick;
	// 键盘弹起事件，js函数调用
	@BizSceneTagAttr
	private String onkeydown;
	// onchange事件，js函数调用
	@BizSceneTagAttr
	private String onchange;
	// onblur事件，js函数调用
	@BizSceneTagAttr
	private String onblur;
	// onfocus事件，js函数调用
	@BizSceneTagAttr
	private String onfocus;
	@BizSceneTagAttr
	private String ondblclick;// 双击事件，js函数调用
	@BizSceneTagAttr
	private int colspan = 0;
	@BizSceneTagAttr
	private boolean nextTagFollowed = false;
	@BizSceneTagAttr
	private boolean widthFixed = false;
	@BizSceneTagAttr
	private int width = 0;// 标签的初始化大小
	@BizSceneTagAttr
	private String title = null;// 鼠标指向后显示的内容
	@BizSceneTagAttr
	private String name = null;// 标签的名称

	@BizSceneTagAttr
	private String invalideMessage;

	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}

	/**
	 * 根据不同的显示风格导出跟显示相关的一些属性
	 */
	public int doStartTag() throws JspException {
		// A UUID suffix keeps the id unique per use, so several checkboxes on one page get
		// distinct table ids.
		domID = "__dw_sform_checkbox_"
				+ StringUtil.getUUID();
		impl = new CheckboxTagImpl();
		// In the ext theme the label is converted before the colspan defaulting and the check
		// below, so those steps see the converted text; in the default theme they see the raw
		// attribute and conversion happens afterwards.
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {// 解析成成extjs需要的标签内容
			labelValue = LabelValueUtil.getLabelValue(labelValue);
		}
		// An unset or non-positive colspan becomes 1 without a label and 2 with one, leaving a
		// column for the label.
		if (colspan <= 0) {
			if (this.labelValue == null) {
				colspan = 1;
			} else {
				colspan = 2;
			}
		}
		// Only reachable when colspan was set explicitly to 1 together with a label, because the
		// defaulting above already gives 2.
		if (labelValue != null && colspan <= 1)
			throw new JspException("标签【" + name
					+ "】配置了labelValue时，colspan属性必须大于1，当前colspan值为【" + colspan
					+ "】,请检查!");
		// Hidden checkboxes take no columns; this runs after the check so a hidden labelled
		// checkbox does not fail it.
		if (hidden) {
			colspan = 0;
		}
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			labelValue = LabelValueUtil.getLabelValue(labelValue);
		}
		return EVAL_BODY_INCLUDE;
	}
	/**
	 * 将标签中需要在贵户端保存的属性设置到implement中
	 */
	public int doEndTag() throws JspException {
		impl.setColspan(colspan);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setTitle(title);
		impl.setValue(value);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setRequired(required);
		impl.setHidden(hidden);
		impl.setLabelValue(labelValue);
		impl.setReadonly(readonly);
		impl.setDomID(domID);
		impl.setOnblur(onblur);
		impl.setOnchange(onchange);
		impl.setOnclick(onclick);
		impl.setOndblclick(ondblclick);
		impl.setOnfocus(onfocus);
		impl.setOnkeydown(onkeydown);
		impl.setInvalideMessage(invalideMessage);

		// The parent must implement STagI; a null parent means the checkbox is not nested inside
		// any tag.
		STagI parent = (STagI) this.getParent();
		if (parent == null) {
			throw new JspException(
					"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		if (parent instanceof FormTag && (labelValue != null)) {
			if (!hidden) {

				// The form scale is "label:value"; it is stretched over colspan columns and
				// doubled so half units stay whole. For "1:2" and colspan 3: (1+2)*3/2 = 4.5,
				// minus label 1 gives 3.5, so the result is "2:7"; for "1:3" and colspan 4 it is
				// "2:14".
				String scale = ((FormTag) parent).getWidthScale();
				int labelScale = Integer.parseInt(StringUtil.trim(scale
						.split(":")[0]));
				int valueScale = Integer.parseInt(StringUtil.trim(scale
						.split(":")[1]));
				double valueAndlabelScale = (double) (labelScale + valueScale) * colspan
						/ 2;
				double metaLabelScale = valueAndlabelScale - (double) labelScale;
				impl.setWidthScale((labelScale * 2) + ":"
						+ ((int) (metaLabelScale * 2)));
			} else {
				// A hidden labelled checkbox keeps the form's scale as is, since its colspan is 0
				// here.
				impl.setWidthScale(((FormTag) parent).getWidthScale());
			}
			impl.setFormWidthScale(((FormTag) parent).getWidthScale());
		} else {
			// Outside a form, or without a label, a fixed 1:2 split is used.
			impl.setWidthScale("1:2");
		}
		impl.attachBizSceneTagInfo(this);
		// The parent keeps the impl for later rendering; the tag's own fields are cleared on the
		// next line.
		parent.addChild(impl);
		// 清理bodyTag
		this.release();
		return super.doEndTag();
	}

	/**
	 * Resets the value, flag, layout, name and id fields and drops the impl reference.
	 */
	public void release() {
		super.release();
		// 将所有属性重置为缺省值
		this.value = null;// 该复选框的值
		this.required = false;// 是否必填项
		this.hidden = false;// 是否隐藏
		this.labelValue = null;// 标签的值
		this.readonly = false;// 是否只读
		this.domID = null;
		this.impl = null;
		this.colspan = 0;
		this.nextTagFollowed = false;
		this.widthFixed = false;
		this.width = 0;// 标签的初始化大小
		this.title = null;// 鼠标指向后显示的内容
		this.name = null;// 标签的名称
	}

	public void addChild(SImpl child) throws JspException {
		// 此处没有实现自标签嵌套结构，因此在这里不需要添加child
	}
	/**
	 * Returns null rather than an empty list, so callers must not iterate the result.
	 */
	public List<SImpl> getChildren() throws JspException {
		return null;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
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
	public void setImpl(CheckboxTagImpl impl) {
		this.impl = impl;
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
	
}
