/*
 * Handles a text input column nested inside a columns tag. doStartTag checks and normalizes the
 * attributes, applying per-type defaults for alignment and mask. doEndTag copies every setting
 * into a new GridTextInputTagImpl created at start and registers it with the parent
 * GridColumnsTag. It then resets the tag. Pop-up menu items added by nested tags go to that same
 * impl, so they are only accepted between start and end.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

public class GridTextInputTag extends GridTextElement {
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	private String dataType = "string";
	@BizSceneTagAttr
	private boolean zeroDisplayAs0 = true;
	@BizSceneTagAttr
	private String sourceMask = null;
	@BizSceneTagAttr
	private String sourceType = null;
	@BizSceneTagAttr
	private String mask = null;
	private GridTextInputTagImpl impl = null;
	@BizSceneTagAttr
	private String tabFn = null;
	@BizSceneTagAttr
	private String onmouseover = null;
	@BizSceneTagAttr
	private String onmouseout = null;

	@Override
	public int doStartTag() throws JspException {
		impl = new GridTextInputTagImpl();

		// dataType is matched case-insensitively and stored in lower case, e.g. "NUMBER" becomes
		// "number". Alignments given by the page are kept, and the mask default applies only when
		// mask is null or empty; string columns get no default mask.
		if ("date".equalsIgnoreCase(dataType)) {
			this.dataType = "date";
			bodyAlign = (bodyAlign == null ? "center" : bodyAlign);
			tailAlign = (tailAlign != null ? tailAlign : "center");

			if (mask == null || "".equals(mask))
				mask = "yyyy-MM-dd";
		} else if ("number".equalsIgnoreCase(dataType)) {
			this.dataType = "number";
			bodyAlign = (bodyAlign == null ? "right" : bodyAlign);
			tailAlign = (tailAlign != null ? tailAlign : "right");

			if (mask == null || "".equals(mask))
				mask = "###,###.00";
		} else if ("string".equalsIgnoreCase(dataType)) {
			this.dataType = "string";
			bodyAlign = (bodyAlign == null ? "left" : bodyAlign);
			tailAlign = (tailAlign != null ? tailAlign : "left");
		} else {
			throw new JspException("textInput标签【" + name + "】的dataType属性值【"
					+ dataType + "】非法,可选值为【string、number、date】!");
		}

		if (head == null)
			head = "";

		if ((name == null) || ("".equals(name)))
			throw new JspException("GridTextInput标签的name属性不能为空，请检查!");
		
		// Only a bare function name is accepted, so any value containing an opening parenthesis is
		// rejected.
		if (actionAfterBatchSet != null) {
			if (actionAfterBatchSet.indexOf("(") != -1) {
				throw new JspException("GridTextInput标签actionAfterBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
			}
		}

		head = LabelValueUtil.getLabelValue(head);

		// A return value of 1 matches Tag.EVAL_BODY_INCLUDE, so nested tags in the body are
		// evaluated and can call addPopMenu.
		return 1;
	}

	@Override
	public int doEndTag() throws JspException {
		impl.setBodyAlign(bodyAlign);
		impl.setDataType(dataType);
		impl.setZeroDisplayAs0(zeroDisplayAs0);
		impl.setHead(head);
		impl.setHidden(hidden);
		impl.setMask(mask);
		impl.setName(name);
		impl.setOnblur(onblur);
		impl.setOnchange(onchange);
		impl.setOnclick(onclick);
		impl.setOndblclick(ondblclick);
		impl.setOnfocus(onfocus);
		impl.setOnkeydown(onkeydown);
		impl.setOnmouseout(onmouseout);
		impl.setOnmouseover(onmouseover);
		impl.setReadonly(readonly);
		impl.setRequired(required);
		impl.setSourceMask(sourceMask);
		impl.setSourceType(sourceType);
		impl.setTail(tail);
		impl.setTailAlign(tailAlign);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setBodyBold(bodyBold);
		impl.setBodyFontColor(bodyFontColor);
		impl.setBodyOblique(bodyOblique);
		impl.setHeadBold(headBold);
		impl.setHeadFontColor(headFontColor);
		impl.setHeadOblique(headOblique);
		impl.setTailBold(tailBold);
		impl.setTailFontColor(tailFontColor);
		impl.setTailOblique(tailOblique);
		impl.setBatchSet(batchSet);
		impl.setActionAfterBatchSet(actionAfterBatchSet);
		impl.setMaxLength(maxLength);
		impl.setTabFn(tabFn);

		// The parent check runs after impl is filled; if it fails the exception is thrown before
		// release, so the column is never registered.
		if (!(this.getParent() instanceof GridColumnsTag)) {
			throw new JspException("名称为【" + name
					+ "】的【gridTextInput】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
		}

		GridColumnsTag tag = (GridColumnsTag) this.getParent();
		tag.addColumn(impl);

		// Tag info is attached before release clears the fields it may read. super.doEndTag then
		// runs on the reset instance.
		impl.attachBizSceneTagInfo(this);
		this.release();
		return super.doEndTag();
	}

	public void release() {
		super.release();
		this.dataType = "string";
		this.zeroDisplayAs0 = true;
		this.sourceMask = null;
		this.sourceType = null;
		this.mask = null;
		this.impl = null;
		this.tabFn = null;
		this.onmouseover = null;
		this.onmouseout = null;
	}

	/**
	 * impl exists only from doStartTag until release, so a call outside that window has no impl to
	 * receive the item.
	 */
	public void addPopMenu(GridPopMenuI item) {
		impl.addPopMenu(item);
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void setZeroDisplayAs0(boolean zeroDisplayAs0) {
		this.zeroDisplayAs0 = zeroDisplayAs0;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceMask(String sourceMask) {
		this.sourceMask = sourceMask;
	}

	public void setImpl(GridTextInputTagImpl impl) {
		this.impl = impl;
	}

	public void setTabFn(String tabFn) {
		this.tabFn = tabFn;
	}

	public void setOnmouseover(String onmouseover) {
		this.onmouseover = onmouseover;
	}

	public void setOnmouseout(String onmouseout) {
		this.onmouseout = onmouseout;
	}
}
