/*
 * Holds the display and event attributes of a text form element and turns them into JSON. toJSON
 * starts from the superclass JSON and adds each attribute under a key equal to its field name.
 * release returns every field declared here to its declared initial value, so a reused instance
 * starts from the same state as a new one. Subclasses can read and change the fields directly
 * because they are protected.
 */
package com.solvovex.framework.taglib.sform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class TextElement extends AdjustableColspanSimpleElement
{
    private static final long serialVersionUID = 1L;
    
    protected String align=null;
    protected String fontColor=null;
    protected boolean bold=false;
    protected String backgroundColor=null;
    protected boolean underline=false;
    protected boolean oblique=false;
    /**
     * border is the only boolean that starts true; release puts it back to true, so a reset
     * element still reports a border.
     */
    protected boolean border=true;
    protected String value=null;
    protected String onclick=null;
    protected String onkeydown=null;
    protected String onchange=null;
    protected String onblur=null;
    protected String onfocus=null;
    protected String ondblclick=null;
    protected String labelValue=null;
    protected boolean required=false;
    protected boolean readonly=false;
    public TextElement()
    {
        super();
    }
    
    public String toJSON() throws JspException 
    {
        try
        {
            // Extends the superclass JSON rather than replacing it. Null strings are left out
            // because org.json removes a key put with null, while the booleans are always written,
            // e.g. an element with only value "abc" set still sends bold false and border true.
            JSONObject jobj = new JSONObject(super.toJSON());
            jobj.put("align",align);
            jobj.put("fontColor",fontColor);
            jobj.put("bold",bold);
            jobj.put("backgroundColor",backgroundColor);
            jobj.put("underline",underline);
            jobj.put("oblique",oblique);
            jobj.put("border",border);
            jobj.put("value",value);
            jobj.put("onclick",onclick);
            jobj.put("onkeydown",onkeydown);
            jobj.put("onchange",onchange);
            jobj.put("onblur",onblur);
            jobj.put("onfocus",onfocus);
            jobj.put("ondblclick",ondblclick);
            jobj.put("labelValue",labelValue);
            jobj.put("required",required);
            jobj.put("readonly",readonly);
            return jobj.toString();
        }
        catch (JSONException e)
        {
            // A JSONException is wrapped so that callers only have to handle JspException.
            throw new JspException(e);
        }

    }
    
    /**
     * Only the fields declared in this class are reset, and the values match the initializers
     * above; when a field's default changes, change both places together.
     */
    public void release()
    {
        align=null;
        fontColor=null;
        bold=false;
        backgroundColor=null;
        underline=false;
        oblique=false;
        border=true;
        value=null;
        onclick=null;
        onkeydown=null;
        onchange=null;
        onblur=null;
        onfocus=null;
        ondblclick=null;
        labelValue=null;
        required=false;
        readonly=false;
    }

    public void setAlign(String align)
    {
        this.align = align;
    }

    public void setFontColor(String fontColor)
    {
        this.fontColor = fontColor;
    }

    public void setBold(boolean bold)
    {
        this.bold = bold;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setUnderline(boolean underline)
    {
        this.underline = underline;
    }

    public void setOblique(boolean oblique)
    {
        this.oblique = oblique;
    }

    public void setBorder(boolean border)
    {
        this.border = border;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setOnclick(String onclick)
    {
        this.onclick = onclick;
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

    public void setOndblclick(String ondblclick)
    {
        this.ondblclick = ondblclick;
    }

    public void setLabelValue(String labelValue)
    {
        this.labelValue = labelValue;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
    }
}
