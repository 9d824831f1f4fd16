/*
 * Holds a grid title's display settings and child impls, and turns them into client-side script.
 * genJS builds a constructor call whose first argument is the JSON from toJSON, followed by each
 * child's script. toJSON extends the base MImpl JSON with the title fields. After-init script is
 * passed up to the parent. Width, height and HTML are fixed values.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.mobileTaglib.MImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MGridTitleTagImpl extends MImpl
{
    private String value;
    private String fontColor;
    private String backgroundColor;
    private boolean bold;
    private boolean oblique;
    private String domID;

    /**
     * For example, with child A yielding "a()" and child B yielding "", the result is "new
     * MGridTitle({...},a())". Children whose script is null or empty are skipped.
     */
    public String genJS() throws JspException
    {
	try
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append("new MGridTitle(");
	    sb.append(toJSON());
	    for (int i = 0; i < this.getChildren().size(); i++)
	    {
		MImpl child = this.getChildren().get(i);
		String js = child.genJS();
		if (js == null || "".equals(js))
		{
		    continue;
		}
		sb.append("," + child.genJS());
	    }
	    sb.append(")");
	    return sb.toString();
	}
	catch (JspException e)
	{
	    throw new JspException(e);
	}
    }

    public String toJSON() throws JspException
    {
	try
	{
	    // Starts from the base class JSON so common fields are kept; the puts below replace any
	    // base key with the same name.
	    String super_JSON = super.toJSON();

	    JSONObject jsonObj = new JSONObject(super_JSON);

	    // org.json removes a key when put is given null, so unset string fields, such as a null
	    // fontColor, are left out of the JSON rather than sent as null.
	    jsonObj.put("domID", domID);
	    jsonObj.put("value", value);
	    jsonObj.put("fontColor", fontColor);
	    jsonObj.put("backgroundColor", backgroundColor);
	    jsonObj.put("bold", bold);
	    jsonObj.put("oblique", oblique);

	    return jsonObj.toString();
	}
	catch (JSONException e)
	{
	    throw new JspException(e);
	}
    }

    public void setFontColor(String fontColor)
    {
	this.fontColor = fontColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
	this.backgroundColor = backgroundColor;
    }

    public void setBold(boolean bold)
    {
	this.bold = bold;
    }

    public void setOblique(boolean oblique)
    {
	this.oblique = oblique;
    }

    public String getValue()
    {
	return value;
    }

    public void setValue(String value)
    {
	this.value = value;
    }

    public void setDomID(String domID)
    {
	this.domID = domID;
    }

    /**
     * The script is collected by an ancestor; a title with no parent cannot place it and fails.
     */
    public void addAfterInitJS(String js) throws JspException
    {
	MImpl parent = this.getParent();
	if (parent == null)
	{
	    throw new JspException("解析【MGridTitleTagImpl】时，找不到父元素。");
	}
	parent.addAfterInitJS(js);
    }

    @Override
    public void init() throws JspException
    {
    }

    /**
     * Layout size is constant: width 10 and height 0, whatever the content.
     */
    public int calculateWidth() throws JspException
    {
	return 10;
    }

    public int calculateHeight() throws JspException
    {
	return 0;
    }

    public String genHTML() throws JspException
    {
	// No markup of its own; the title exists on the page only through genJS.
	return "";
    }

}
