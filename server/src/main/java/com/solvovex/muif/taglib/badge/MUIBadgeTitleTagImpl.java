/*
 * Holds the attributes of a badge title copied in by MUIBadgeTitleTag. genHTML writes a fixed
 * markup skeleton with the id and name. genJS emits a script expression that constructs a
 * MUIBadgeTitle from toJSON, where the icon, value and background colour travel. Layout sizes
 * report zero, and after-init fragments passed in are not stored.
 */
package com.solvovex.muif.taglib.badge;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIBadgeTitleTagImpl extends MUISImpl
{
    //标签属性：name
    private String name;
    //标签属性：iconId
    private String iconId;
    //标签属性：value
    private String value;
    //标签属性：backgroundColor
    private String backgroundColor;
    //DOM ID
    private String domID;

    @Override
    public void init() throws JspException
    {
        
    }

    @Override
    public String genHTML() throws JspException
    {
        StringBuffer retSB = new StringBuffer();
        retSB.append("<div class=\"dw-mui-badge-title\" " + "id=\"" + domID + "\" " + "name=\"" + name + "\" "
                + ">");
        // The icon and text divs are the same for every title and start empty; only the outer div
        // carries the id and name.
        retSB.append("	<div class=\"dw-mui-badge-title-icon\" style=\"background-size:20px 20px !important;\"></div>");
        retSB.append("	<div class=\"dw-mui-badge-title-text\"></div>");
        retSB.append("</div>");
        
        return retSB.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        StringBuffer retSB = new StringBuffer();
        // Produces one self-contained expression, for example (function(){ return new
        // MUIBadgeTitle({"domID":"dw_mui_badge_title_...",...}); }()), so a parent panel can pass
        // it as a constructor argument.
        retSB.append("(function(){");
        retSB.append("		return new MUIBadgeTitle(");
        retSB.append(toJSON());
        retSB.append("		);");
        retSB.append("}())");

        
        return retSB.toString();
    }
    
    @Override
    public String toJSON() throws JspException
    {
        JSONObject retJSON;
        try
        {
            // Adds the title's fields on top of the base JSON, replacing same-named keys. Under
            // org.json a null value removes the key, so an unset backgroundColor is simply absent.
            retJSON = new JSONObject(super.toJSON());
            retJSON.put("name", name);
            retJSON.put("iconId", iconId);
            retJSON.put("value", value);
            retJSON.put("backgroundColor", backgroundColor);
            retJSON.put("domID", domID);
        }
        catch (JSONException e)
        {
            // Wrapped as JspException so callers deal with a single exception type.
            throw new JspException(e);
        }
        
        return retJSON.toString();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setIconId(String iconId)
    {
        this.iconId = iconId;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    @Override
    public void addAfterInitJS(String afterInitJS) throws JspException
    {
        

    }

    @Override
    public int calculateHeight() throws JspException
    {
        // Reports zero height and width; the title contributes no computed size.
        return 0;
    }

    @Override
    public int calculateWidth() throws JspException
    {
        return 0;
    }
}
