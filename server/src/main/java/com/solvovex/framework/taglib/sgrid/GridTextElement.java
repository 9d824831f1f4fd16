/*
 * Describes a plain text grid column and serializes its tag attributes to JSON on top of the
 * superclass output. release restores the declared defaults before the superclass resets its
 * state. bodyAlign starts as null, unlike the fixed default in the select column, which lets a
 * subclass choose an alignment by data type, as GridTextInputTag does in doStartTag.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;

import org.json.JSONObject;

public class GridTextElement extends GridColumnElement {
	private static final long serialVersionUID = 1L;
	
	@BizSceneTagAttr
	protected String bodyAlign = null;
	@BizSceneTagAttr
	protected boolean required = false;
	@BizSceneTagAttr
	protected boolean hidden = false;
	@BizSceneTagAttr
	protected boolean readonly = false;
	@BizSceneTagAttr
	protected String width = "160";
	@BizSceneTagAttr
	protected boolean widthFixed = false;
	@BizSceneTagAttr
	protected String onclick = null;
	@BizSceneTagAttr
	protected String ondblclick = null;
	@BizSceneTagAttr
	protected String onkeydown = null;
	@BizSceneTagAttr
	protected String onchange = null;
	@BizSceneTagAttr
	protected String actionAfterBatchSet = null; //批量设置之后触发的事件，只写函数名
	@BizSceneTagAttr
	protected String onblur = null;
	@BizSceneTagAttr
	protected String onfocus = null;
	@BizSceneTagAttr
	protected String bodyFontColor = null;
	@BizSceneTagAttr
	protected boolean bodyBold = false;
	@BizSceneTagAttr
	protected boolean bodyOblique = false;
	@BizSceneTagAttr
	protected boolean batchSet = false;
	@BizSceneTagAttr
	protected int maxLength = 0;

	/**
	 * Resets to the declared defaults; bodyAlign must go back to null so the next use of a pooled
	 * instance gets a fresh per-type default.
	 */
	@Override
	public void release() {
		this.bodyAlign = null;
		this.required = false;
		this.hidden = false;
		this.readonly = false;
		this.width = "160";
		this.widthFixed = false;
		this.onclick = null;
		this.ondblclick = null;
		this.onkeydown = null;
		this.onchange = null;
		this.actionAfterBatchSet = null;
		this.onblur = null;
		this.onfocus = null;
		this.bodyFontColor = null;
		this.bodyBold = false;
		this.bodyOblique = false;
		this.batchSet = false;
		this.maxLength = 0;
		super.release();
	}

	/**
	 * Settings made here override same-named keys from the superclass JSON, and string attributes
	 * that are still null are dropped from the output by org.json put. maxLength is always
	 * written, even when it is 0.
	 */
	public String toJSON() throws Exception{
		String str = super.toJSON();
		JSONObject jo = new JSONObject(str);
		jo.put("bodyAlign", this.bodyAlign);
		jo.put("required", this.required);
		jo.put("hidden", this.hidden);
		jo.put("readonly", this.readonly);
		jo.put("width", this.width);
		jo.put("widthFixed", this.widthFixed);
		jo.put("onclick", this.onclick);
		jo.put("ondblclick", this.ondblclick);
		jo.put("onkeydown", this.onkeydown);
		jo.put("onchange", this.onchange);
		jo.put("actionAfterBatchSet",this.actionAfterBatchSet);
		jo.put("onblur", this.onblur);
		jo.put("onfocus", this.onfocus);
		jo.put("bodyFontColor", this.bodyFontColor);
		jo.put("bodyBold", this.bodyBold);
		jo.put("bodyOblique", this.bodyOblique);
		jo.put("batchSet", this.batchSet);
		jo.put("maxLength", this.maxLength);
		return jo.toString();
	}

	public void setBodyFontColor(String bodyFontColor) {
		this.bodyFontColor = bodyFontColor;
	}

	public void setBodyBold(boolean bodyBold) {
		this.bodyBold = bodyBold;
	}

	public void setBodyOblique(boolean bodyOblique) {
		this.bodyOblique = bodyOblique;
	}

	public void setBodyAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOndblclick(String ondblclick) {
		this.ondblclick = ondblclick;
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

	public void setBatchSet(boolean batchSet) {
		this.batchSet = batchSet;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setActionAfterBatchSet(String actionAfterBatchSet) {
		this.actionAfterBatchSet = actionAfterBatchSet;
	}
}
