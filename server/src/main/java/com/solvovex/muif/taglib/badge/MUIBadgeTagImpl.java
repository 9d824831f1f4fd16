/*
 * Holds the badge attributes copied in by MUIBadgeTag and renders the badge in two parts. genHTML
 * writes a fixed div skeleton that carries only the id and name. genJS writes a script expression
 * that builds a MUIBadge from toJSON, so the icon, value and click handler reach the page only as
 * JSON. The layout sizes report zero, and after-init script fragments passed to this node are not
 * kept.
 */
package com.solvovex.muif.taglib.badge;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIBadgeTagImpl extends MUISImpl
{
    // 标签属性：name
    private String name;
    // 标签属性：iconId
    private String iconId;
    // 标签属性：value
    private String value;
    // 标签属性：onclick
    private String onclick;
    // DOM ID
    private String domID;

    @Override
    public void init() throws JspException
    {

    }

    @Override
    public String genHTML() throws JspException
    {
        StringBuffer retSB = new StringBuffer();
        // The id and name are written into the markup as they are. The inner icon and text divs
        // are the same for every badge and are left empty here.
        retSB.append("<div class=\"dw-mui-badge\""
                + "id=\"" + domID + "\" "
                + "name=\"" + name + "\" "
                + ">");
        //固定写法
        retSB.append("	<div class=\"dw-mui-badge-icon-container\">");
        retSB.append("		<div class=\"dw-mui-badge-icon\" style=\"background-size:35px 35px !important;\"></div>");
        retSB.append("	</div>");
        retSB.append("	<div class=\"dw-mui-badge-text-container\">");
        retSB.append("		<div class=\"dw-mui-badge-text\"></div>");
        retSB.append("	</div>");
        retSB.append("</div>");

        return retSB.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        StringBuffer retSB = new StringBuffer();
        // Wrapping the constructor call in an immediately invoked function makes the result one
        // expression, e.g. (function(){ return new MUIBadge({"name":"n1",...}); }()), which a
        // parent panel can place in its argument list.
        retSB.append("(function(){");
        retSB.append("		return new MUIBadge(");
        retSB.append(toJSON());
        retSB.append("		);");
        //固定写法
        retSB.append("}())");

        return retSB.toString();
    }

    @Override
    public String toJSON() throws JspException
    {
        JSONObject retJSON;
        try
        {
            // Starts from the base class's JSON so that its keys are kept. Each put replaces a
            // same-named key, and with org.json a null value removes the key, so an attribute that
            // was never set is absent rather than null.
            retJSON = new JSONObject(super.toJSON());
            retJSON.put("name", name);
            retJSON.put("iconId", iconId);
            retJSON.put("value", value);
            retJSON.put("onclick", onclick);
            retJSON.put("domID", domID);
        }
        catch (JSONException e)
        {
            // The JSON error is rethrown as JspException, the only checked exception this method
            // declares.
            throw new JspException(e);
        }
        
        return retJSON.toString();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public void setIconId(String iconId)
    {
        this.iconId = iconId;
    }

    public String getIconId()
    {
        return this.iconId;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setOnclick(String onclick)
    {
        this.onclick = onclick;
    }

    public String getOnclick()
    {
        return this.onclick;
    }

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    public String getDomID()
    {
        return domID;
    }

    @Override
    public void addAfterInitJS(String afterInitJS) throws JspException
    {
        

    }

    @Override
    public int calculateHeight() throws JspException
    {
        // Reports zero for both dimensions; nothing in the badge feeds a computed size.
        return 0;
    }

    @Override
    public int calculateWidth() throws JspException
    {
        return 0;
    }
}
