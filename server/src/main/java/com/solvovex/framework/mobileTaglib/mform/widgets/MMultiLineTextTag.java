/*
 * Collects the attributes of a multi-line text field from a JSP tag and hands them to a new
 * MMultiLineTextTagImpl, which the enclosing MTagI parent keeps as a child. The container calls
 * the setters first. It then calls doStartTag, which fills in a generated DOM id, the column span
 * and the resolved label. Last comes doEndTag, which copies every field into the impl and attaches
 * it to the parent. Right after that the fields are reset to their declared defaults, so a reused
 * tag instance starts from the same state each time.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Acts as a leaf in the tag tree: it implements MTagI but keeps no children of its own.
 */
public class MMultiLineTextTag extends BodyTagSupport implements MTagI {
	private static final long serialVersionUID = 1L;
	/**
	 * Number of text rows; the impl turns it into a pixel height of rowspan * 22, so the default 4
	 * gives 88px.
	 */
	private int rowspan = 4;
	private int maxLength = 0;
	private String domID = null;
	/**
	 * Created anew in doStartTag and handed to the parent in doEndTag; null outside that window.
	 */
	private MMultiLineTextTagImpl impl = null;
	private String align = null;
	private String fontColor = null;
	private String fontSize = null;
	private boolean bold = false;
	private String backgroundColor = null;
	private boolean underline = false;
	private boolean oblique = false;
	private boolean border = true;
	private String value = null;
	private String onclick = null;
	private String onkeydown = null;
	private String onchange = null;
	private String onblur = null;
	private String onfocus = null;
	private String ondblclick = null;
	private String labelValue = null;
	private boolean hidden = false;
	private boolean required = false;
	private boolean readonly = false;
	private int colspan = 0;
	private boolean nextTagFollowed = false;
	private boolean widthFixed = false;
	private int width = 0;
	private String title = null;
	private String name = null;
	private String invalidMessage=null;

	/**
	 * Runs after the attribute setters, so any value assigned here overrides what an attribute
	 * set.
	 */
	public int doStartTag() throws JspException {
		// A new id is generated when no domID is passed as an attribute.
		if(domID == null || "".equals(domID)){
			domID = "__dw_mform_mmultiLineText_" + StringUtil.getUUID();
		}
		impl = new MMultiLineTextTagImpl();
		// Any colspan attribute is overwritten here: a visible field always spans 2 columns and a
		// hidden one spans 0.
		colspan = 2;
		if (hidden)
			colspan = 0;
		// The raw attribute is resolved through LabelValueUtil once per use and stored back, and
		// doEndTag passes on that resolved value.
		this.labelValue = LabelValueUtil.getLabelValue(this.labelValue);
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Copies each attribute into the impl, so a new attribute needs a field, a setter, a line here
	 * and a reset in release.
	 */
	public int doEndTag() throws JspException {
		impl.setAlign(this.align);
		impl.setBackgroundColor(backgroundColor);
		impl.setBold(bold);
		impl.setBorder(border);
		impl.setColspan(this.colspan);
		impl.setDomID(this.domID);
		impl.setFontColor(this.fontColor);
		impl.setFontSize(this.fontSize);
		impl.setHidden(this.hidden);
		impl.setLabelValue(this.labelValue);
		impl.setName(this.name);
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setOblique(this.oblique);
		impl.setOnblur(this.onblur);
		impl.setOnchange(this.onchange);
		impl.setOnclick(this.onclick);
		impl.setOndblclick(this.ondblclick);
		impl.setOnfocus(onfocus);
		impl.setOnkeydown(onkeydown);
		impl.setReadonly(this.readonly);
		impl.setRequired(this.required);
		impl.setTitle(title);
		impl.setUnderline(this.underline);
		impl.setValue(this.value);
		impl.setWidth(this.width);
		impl.setWidthFixed(this.widthFixed);
		impl.setRowspan(this.rowspan);
		impl.setMaxLength(maxLength);
		impl.setInvalidMessage(this.invalidMessage);
		
		// The parent must implement MTagI; if there is no enclosing tag at all, the exception
		// reports a missing top-level body tag.
		MTagI parent = (MTagI) this.getParent();

		if (parent == null) {
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		// Resetting before returning means nothing set for this use survives into the next one;
		// impl becomes null, so nothing after this point may use it.
		this.release();
		return super.doEndTag();
	}

	/**
	 * Restores each field to its declared initial value; the defaults here must stay in step with
	 * the field declarations above.
	 */
	public void release() {
		super.release();
		rowspan = 4;
		maxLength = 0;
		domID = null;
		impl = null;
		align = null;
		fontColor = null;
		fontSize = null;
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
		invalidMessage=null;
	}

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

	/**
	 * Nested children are discarded without error.
	 */
	public void addChild(MImpl impl) throws JspException {
	}

	/**
	 * Returns null rather than an empty list, so callers must check before iterating.
	 */
	public List<MImpl> getChildren() throws JspException {
		return null;
	}

	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}

}
