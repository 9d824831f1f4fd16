/*
 * JSP tag handler for an input field configured by lovUrl, lovJS and fillMapping, with an optional
 * leading labelValue. doStartTag creates a LovInputTagImpl, settles colspan against labelValue and
 * normalizes labelValue at a point that depends on the theme. In the ext theme, the body may then
 * add PicButtonTagImpl children through addChild. doEndTag copies every attribute into the impl,
 * derives its width scale from an enclosing FormTag, passes it to the parent and resets all
 * fields.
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

public class LovInputTag extends BodyTagSupport implements STagI {

	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	private String invalideMessage;
	@BizSceneTagAttr	private String fillMapping = null;
	@BizSceneTagAttr	private int maxLength = 0;
	@BizSceneTagAttr	private String lovUrl = null;
	@BizSceneTagAttr	private String lovJS = null;
	@BizSceneTagAttr	private String jsAfterFill = null;
	@BizSceneTagAttr	private String fieldsClearOnChange = null;
	/**
	 * Generated in doStartTag with a UUID suffix, so that several such inputs on one page get
	 * distinct ids.
	 */
	private String domID = null;
	/**
	 * Created in doStartTag; addChild and doEndTag both write into it, so neither works before
	 * doStartTag.
	 */
	private LovInputTagImpl impl = null;
	@BizSceneTagAttr	private String align = null;
	@BizSceneTagAttr	private String fontColor = null;
	@BizSceneTagAttr	private boolean bold = false;
	@BizSceneTagAttr	private String backgroundColor = null;
	@BizSceneTagAttr	private boolean underline = false;
	@BizSceneTagAttr	private boolean oblique = false;
	@BizSceneTagAttr	private boolean border = true;
	@BizSceneTagAttr	private String value = null;
	@BizSceneTagAttr	private String onclick = null;
	@BizSceneTagAttr	private String onkeydown = null;
	@BizSceneTagAttr	private String onchange = null;
	@BizSceneTagAttr	private String onblur = null;
	@BizSceneTagAttr	private String onfocus = null;
	@BizSceneTagAttr	private String ondblclick = null;
	@BizSceneTagAttr	private String labelValue = null;
	@BizSceneTagAttr	private boolean hidden = false;
	@BizSceneTagAttr	private boolean required = false;
	@BizSceneTagAttr	private boolean readonly = false;
	@BizSceneTagAttr	private int colspan = 0;
	@BizSceneTagAttr	private boolean nextTagFollowed = false;
	@BizSceneTagAttr	private boolean widthFixed = false;
	@BizSceneTagAttr	private int width = 0;
	@BizSceneTagAttr	private String title = null;
	@BizSceneTagAttr	private String name = null;
	@BizSceneTagAttr	private boolean enterable = true;

	public int doStartTag() throws JspException {
		this.domID = "__dw_sform_lovInput_" + StringUtil.getUUID();
		impl = new LovInputTagImpl();
		// In the ext theme, labelValue is converted before the colspan checks, so those checks see
		// the converted value; in the default theme the conversion happens after them.
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {//EXT主题
			this.labelValue=LabelValueUtil.getLabelValue(labelValue);
		}
		// An unset colspan defaults to 2 when labelValue is set and to 1 otherwise; e.g.
		// labelValue "Code" with colspan 0 gives 2.
		if(colspan <= 0){
			if(labelValue == null){
				colspan = 1;
			}else{
				colspan = 2;
			}
		}
		// An explicit colspan of 1 together with a labelValue is rejected before anything is
		// rendered.
		if(labelValue != null && colspan <= 1){
			throw new JspException("标签【"+name+"】配置了labelValue时，colspan属性必须大于1，当前colspan值为【"+colspan+"】,请检查!");  
		}
		// Runs after the check, so a hidden field with a label passes validation and then occupies
		// no columns.
		if(hidden) colspan=0;
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			this.labelValue = LabelValueUtil.getLabelValue(labelValue);
		}
		return BodyTagSupport.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		impl.setAlign(align);
		impl.setBackgroundColor(backgroundColor);
		impl.setBold(bold);
		impl.setBorder(border);
		impl.setColspan(colspan);
		impl.setDomID(domID);
		impl.setFontColor(fontColor);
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
		impl.setFillMapping(fillMapping);
		impl.setMaxLength(maxLength);
		impl.setLovUrl(lovUrl);
		impl.setLovJS(lovJS);
		impl.setJsAfterFill(jsAfterFill);
		impl.setFieldsClearOnChange(fieldsClearOnChange);
		impl.setEnterable(enterable);
		impl.setInvalideMessage(invalideMessage);

		// The parent must implement STagI; a null parent means the field is outside any container
		// tag.
		STagI parent = (STagI) this.getParent();
		if (parent != null) {
			// The scale is recomputed only for a labelled field inside a FormTag; every other case
			// gets a fixed 1:2.
			if (parent instanceof FormTag && this.labelValue != null) {
				if(!hidden){
					String widthScale=((FormTag)parent).getWidthScale();
					// The form's widthScale must be two integers separated by a colon, or parsing
					// throws.
					int scaleValue1=Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
					int scaleValue2=Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
					// The first share stays the form's first value, and the second becomes colspan
					// halves of the form's total minus that first value. Both are doubled so an
					// odd colspan still gives integers: with form 1:2 and colspan 2, i = 3*2/2-1 =
					// 2, giving 2:4; with colspan 3, i = 3.5, giving 2:7.
					double i =(scaleValue1+scaleValue2)*colspan/2d-scaleValue1;
					impl.setWidthScale((scaleValue1 * 2) + ":"+ (int)(i * 2));
				}else{
					// A hidden field has colspan 0 at this point, so it keeps the form's scale
					// unchanged.
					impl.setWidthScale(((FormTag)parent).getWidthScale());
				}
				// The original form scale is stored as well, separately from the adjusted one.
				impl.setFormWidthScale(((FormTag) parent).getWidthScale());
			} else {
				impl.setWidthScale("1:2");
			}
			parent.addChild(impl);
		} else
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		
		// Must run before release, which clears the fields and the impl reference.
		impl.attachBizSceneTagInfo(this);
		this.release();
		return super.doEndTag();
	}

	/**
	 * Restores every field to its declared initial value, including border and enterable back to
	 * true, so a reused instance starts from defaults.
	 */
	public void release() {
		super.release();
		fillMapping = null;
		maxLength = 0;
		lovUrl = null;
		lovJS = null;
		jsAfterFill = null;
		fieldsClearOnChange = null;
		domID = null;
		impl = null;
		align = null;
		fontColor = null;
		bold = false;
		backgroundColor = null;
		underline = false;
		oblique = false;
		border = true;
		value = null;
		onclick = null;
		onkeydown = null;
		onchange = null;
		onblur = null;
		onfocus = null;
		ondblclick = null;
		labelValue = null;
		hidden = false;
		required = false;
		readonly = false;
		colspan = 0;
		nextTagFollowed = false;
		widthFixed = false;
		width = 0;
		title = null;
		name = null;
		enterable = true;
	}

	/**
	 * Forwarded children live in the impl, not in this tag, so there is nothing to return here.
	 */
	public List<SImpl> getChildren() throws JspException {
		return null;
	}

	/**
	 * Children arrive while the body is evaluated, after doStartTag has created impl. Only
	 * PicButtonTagImpl children in the ext theme are kept; all others are dropped.
	 */
	public void addChild(SImpl impl) throws JspException {
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			if(impl instanceof PicButtonTagImpl){
				this.impl.addChild(impl);
			}
		}
	}

	public void setFillMapping(String fillMapping) {
		this.fillMapping = fillMapping;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setLovUrl(String lovUrl) {
		this.lovUrl = lovUrl;
	}

	public void setLovJS(String lovJS) {
		this.lovJS = lovJS;
	}

	public void setJsAfterFill(String jsAfterFill) {
		this.jsAfterFill = jsAfterFill;
	}

	public void setFieldsClearOnChange(String fieldsClearOnChange) {
		this.fieldsClearOnChange = fieldsClearOnChange;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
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

	public void setEnterable(boolean enterable) {
		this.enterable = enterable;
	}

	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}

}
