/*
 * Renders the title bar of a collapsible block in two forms, HTML from genHTML and a JS
 * constructor call from genJS, both driven by the same text and style fields that the setters
 * fill. genHTML nests the collapse button, the styled text and the children's HTML inside one
 * outer div. genJS passes toJSON and then the children's script output, so the browser object
 * receives the same settings that shaped the markup.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.FormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-width title bar for a collapsible block. It renders the text plus the HTML of its children,
 * which sit in a button group on the right.
 */
public class CollapsibleBlockTitleTagImpl extends FullColspanSimpleElement implements FormElementImplI
{
    /**
     * Title text. It stays null until setValue is called, and genHTML then replaces null with "".
     */
    private String value;
    /**
     * align and fontColor are written into the text div's inline style exactly as given.
     */
    private String align;
    private String fontColor;
    /**
     * Each of these three flags chooses between two CSS values in genHTML and is also sent to the
     * client as a JSON boolean.
     */
    private boolean bold;
    private String backgroundColor;
    private boolean underline;
    private boolean oblique;
    
    @Override
    public String genHTML() throws JspException
    {
        StringBuffer html = new StringBuffer();
        
        // This also overwrites the field, so toJSON called after genHTML yields "" instead of
        // null.
        if (value == null) value = "";
        
        // A null backgroundColor leaves the background-color declaration empty rather than
        // omitting it.
        html.append("<div id=\"" + domID + "\" name=\"" + name
                + "\" class=\"dw-sform-collapsibleBlockTitle\""
                + "style=\"background-color:" + (backgroundColor == null ? "" : backgroundColor) + ";\">");
        
        // This empty div always comes before the text, whatever the children are.
        html.append("<div class=\"dw-sform-collapsibleBlockTitle-collapbtn \"></div>");
        
        html.append("<div class=\"dw-sform-collapsibleBlockTitle-text\" style=\""
                + "font-weight:" + (bold ? "bold" : "normal") + ";" 
                + "text-decoration:" + (underline ? "underline" : "none") + ";"
                + "font-style:" + (oblique ? "oblique" : "normal") + ";"
                + "text-align:" + align + ";"
                + "color:" + fontColor + ";"
                + "\">" + value + "</div>");
        
        html.append("\t\t<div class=\"dw-sform-collapsibleBlockTitle-btngroup\">");

        // Children render in order inside the button group. Empty HTML is skipped.
        for (int i = 0; i < getChildren().size(); i++)
        {
            String btnHtml = getChildren().get(i).genHTML();
            
            if (btnHtml != null && !"".equals(btnHtml)) html.append(btnHtml);
        }
        
        html.append("\t\t</div>");
        html.append("</div>");
        
        return html.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        try
        {
            StringBuffer js = new StringBuffer();

            js.append("new SCollapsibleBlockTitle(");

            js.append(toJSON());

            for (int i = 0; i < getChildren().size(); i++)
            {
                // Constructor arguments are the title JSON followed by each child's non-empty JS,
                // in child order.
                SImpl child = getChildren().get(i);

                String childJsCode = child.genJS();

                if (childJsCode != null && !"".equals(childJsCode))
                {
                    js.append("," + child.genJS());
                }
            }

            js.append(")");

            return js.toString();
        }
        catch (Exception ex)
        {
            // Any failure, including a JspException thrown by a child's genJS, is rewrapped here
            // with the generic message.
            throw new JspException("生成标签属性JSON数据时出错！", ex);
        }
    }

    public String toJSON() throws JspException
    {
        try
        {
            String props = super.toJSON();

            // The superclass properties are parsed and then extended. org.json removes a key when
            // its value is null, so unset string fields are absent from the result.
            JSONObject jo = new JSONObject(props);
            jo.put("value", value);
            jo.put("align", align);
            jo.put("fontColor", fontColor);
            jo.put("backgroundColor", backgroundColor);
            jo.put("domID", domID);
            // The boolean flags are always present in the JSON because primitives are never null.
            jo.put("bold", bold);
            jo.put("underline", underline);
            jo.put("oblique", oblique);

            return jo.toString();
        }
        catch (JSONException ex)
        {
            throw new JspException(ex);
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void init() throws JspException
    {
        
    }

    @Override
    public void setItemColspan(int colspan)
    {
        
    }

    @Override
    public void setValue(String value)
    {
        this.value = value;
    }
    /**
     * This returns "" rather than null after genHTML has run on an unset value.
     */
    public String getValue()
    {
        return value;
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

    @Override
    public boolean getNextFollowed()
    {
        return false;
    }

    /**
     * The block's genHTML renders a colspan of 0 as a hidden cell, but only for items that are not
     * FullColspanElement instances. BlockLine.addItem subtracts this 0 from the remaining count,
     * so the row's remaining columns are left unchanged.
     */
    @Override
    public int getItemColspan()
    {
        // 撑满整行的情况下，不需要设置本方法，传递给父容器的colspan属性即可
        return 0;
    }

    /**
     * Fixed 45 px, the same as the block's built-in head allowance. A block whose first child is a
     * title drops that allowance and counts the title's row instead.
     */
    public int calculateElementHeight(int eleWidth) throws JspException
    {
        return 45;
    }

}
