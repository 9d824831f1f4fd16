/*
 * Holds one picture button's attributes and turns them into script: genJS wraps toJSON in a
 * MGridPicButton constructor call. The inherited layout and markup hooks are answered with empty
 * values: genHTML returns null and both size calculations return 0. The setters are filled by
 * MGridPicButtonTag at the end of its tag.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.mobileTaglib.MImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MGridPicButtonTagImpl extends MImpl {
	
	protected String onclick;
	private String iconCls;
	private String iconPath;
	protected boolean disabled;
	private String iconId;
	private String title;

	@Override
	public String genJS() throws JspException {
		try
		{
			StringBuffer sb = new StringBuffer();
			// The two leading tabs only indent the generated script, which reads e.g. new
			// MGridPicButton({"iconCls":"x","disabled":false}).
			sb.append("\t\tnew MGridPicButton(" + this.toJSON());
			sb.append(")");
			return sb.toString();
		}
		catch (Exception e)
		{
			// Any failure, including a JspException from toJSON, is wrapped once more as a
			// JspException.
			throw new JspException(e);
		}
	}
	
	@Override
	public void addAfterInitJS(String script) throws JspException {
		
	}

	public void addTitleButton() {
		
	}
	
	@Override
	public String toJSON() throws JspException {
		try
		{
			// org.json drops a key whose value is null, so unset string attributes are left out of
			// the object while disabled, a primitive, is always written.
			JSONObject obj=new JSONObject();
			obj.put("onclick", this.onclick);
			obj.put("iconCls", this.iconCls);
			obj.put("disabled", this.disabled);
			obj.put("iconPath", this.iconPath);
			obj.put("iconId", this.iconId);
			obj.put("title", this.title);
			return obj.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}
	
	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}
	@Override
	public int calculateWidth() throws JspException {
		return 0;
	}
	
	@Override
	public void init() throws JspException {
		
	}
	
	@Override
	public String genHTML() throws JspException {
		return null;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
