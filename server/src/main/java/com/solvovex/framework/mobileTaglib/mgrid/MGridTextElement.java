/*
 * Column model for a grid text column that holds display, validation and event-handler attributes
 * and serializes them for the client. toJSON layers these attributes onto the superclass JSON, and
 * release puts every field back to its declared default. MGridTagImpl.init calls setReadonly(true)
 * on instances of this class when the grid is readonly.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import org.json.JSONObject;

public class MGridTextElement extends MGridColumnElement
{
	private static final long serialVersionUID = 1L;
	protected String bodyAlign = null;
	protected boolean required = false;
	protected boolean hidden = false;
	protected boolean readonly = false;
	/**
	 * Kept as a string and written to the JSON unchanged, so any text the tag supplies reaches the
	 * client as given.
	 */
	protected String width = "90";
	protected boolean widthFixed = false;
	protected String onclick = null;
	protected String ondblclick = null;
	protected String onkeydown = null;
	protected String onchange = null;
	protected String actionAfterBatchSet = null;
	protected String onblur = null;
	protected String onfocus = null;
	protected String bodyFontColor = null;
	protected boolean bodyBold = false;
	protected boolean bodyOblique = false;
	protected boolean batchSet = false;
	protected int maxLength = 0;

	public MGridTextElement()
	{
		super();
	}

	/**
	 * Restores each field to the same value as its declaration, so a reused instance carries
	 * nothing over from its previous use. The superclass then resets its own state last.
	 */
	public void release()
	{
		bodyAlign = null;
		required = false;
		hidden = false;
		readonly = false;
		width = "90";
		widthFixed = false;
		onclick = null;
		ondblclick = null;
		onkeydown = null;
		onchange = null;
		actionAfterBatchSet = null;
		onblur = null;
		onfocus = null;
		bodyFontColor = null;
		bodyBold = false;
		bodyOblique = false;
		batchSet=false;
		maxLength=0;
		super.release();
	}

	/**
	 * The superclass JSON is parsed first, so any key it already wrote under one of these names is
	 * replaced. Null-valued string attributes are removed from the output by org.json's put.
	 */
	public String toJSON() throws Exception
	{
		String superJson=super.toJSON();
		JSONObject json = new JSONObject(superJson);
		json.put("bodyAlign", bodyAlign);
		json.put("required", required);
		json.put("hidden", hidden);
		json.put("readonly", readonly);
		json.put("width", width);
		json.put("widthFixed", widthFixed);

		json.put("onclick", onclick);
		json.put("ondblclick", ondblclick);
		json.put("onkeydown", onkeydown);
		json.put("onchange", onchange);
		json.put("actionAfterBatchSet", actionAfterBatchSet);
		json.put("onblur", onblur);
		json.put("onfocus", onfocus);
		json.put("bodyFontColor", bodyFontColor);
		json.put("bodyBold", bodyBold);
		json.put("bodyOblique", bodyOblique);
		json.put("batchSet", batchSet);
		json.put("maxLength",maxLength);
		return json.toString();
	}

	public void setBodyFontColor(String bodyFontColor)
	{
		this.bodyFontColor = bodyFontColor;
	}

	public void setBodyBold(boolean bodyBold)
	{
		this.bodyBold = bodyBold;
	}

	public void setBodyOblique(boolean bodyOblique)
	{
		this.bodyOblique = bodyOblique;
	}

	public void setBodyAlign(String bodyAlign)
	{
		this.bodyAlign = bodyAlign;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/**
	 * Called with true by MGridTagImpl.init for every text column of a readonly grid, which
	 * overrides a value set from the tag.
	 */
	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public void setWidthFixed(boolean widthFixed)
	{
		this.widthFixed = widthFixed;
	}

	public void setOnclick(String onclick)
	{
		this.onclick = onclick;
	}

	public void setOndblclick(String ondblclick)
	{
		this.ondblclick = ondblclick;
	}

	public void setOnkeydown(String onkeydown)
	{
		this.onkeydown = onkeydown;
	}

	public void setOnchange(String onchange)
	{
		this.onchange = onchange;
	}

	public void setOnblur(String onblur)
	{
		this.onblur = onblur;
	}

	public void setOnfocus(String onfocus)
	{
		this.onfocus = onfocus;
	}

	public void setBatchSet(boolean batchSet)
	{
		this.batchSet = batchSet;
	}

	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	public void setActionAfterBatchSet(String actionAfterBatchSet)
	{
		this.actionAfterBatchSet = actionAfterBatchSet;
	}

}
