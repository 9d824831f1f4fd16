/*
 * Renders an sform field made of a label and a single input, together with its client-side script
 * object and its layout height. genHTML writes a table whose CSS class names come from getTagName,
 * genJS wraps toJSON in a constructor call for the matching script class, and
 * calculateElementHeight tells the form how tall the field is for a given width. The theme is read
 * from ThemeNames.THEME_TYPE on every call: "ext" splits the line by widthScale, while "default"
 * gives the label one column. Name, labelValue, colspan and the style flags are inherited.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormUtil;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An sform field of a label and one input element (password, file), laid out like the text
 * input. Subclasses name the input type and the tag.
 */
public abstract class LabelledInputElement extends TextElement implements FormElementImplI
{
    /**
     * Ratio "label:widget" such as "2:3", read only under the ext theme: each side is trimmed and
     * parsed as an int, giving the two column spans in genHTML and the label's share of the width
     * in calculateElementHeight.
     */
    private String widthScale;
    /**
     * Not read here except to be passed to the client in toJSON.
     */
    private String formWidthScale;
    /**
     * Only passed to the client in toJSON.
     */
    private String invalideMessage;

    /**
     * The input element's type attribute.
     */
    protected abstract String getInputType();

    /**
     * The tag's name: the CSS classes are dw-sform-[name in lower case], the script object is
     * S[Name].
     */
    protected abstract String getTagName();

    /**
     * Height of the input line.
     */
    protected abstract int getWidgetHeight();

    /**
     * Attributes of the input element beyond name, type and style.
     */
    protected String getInputAttributes()
    {
        // Whatever a subclass returns is appended right after the closing quote of the class
        // attribute, so it must start with a space.
        return "";
    }

    /**
     * Nothing to prepare; all output is built in genHTML and toJSON.
     */
    public void init() throws JspException
    {
    }

    /**
     * Only the "default" and "ext" themes produce markup; any other theme gives "".
     */
    public String genHTML() throws JspException
    {
        StringBuffer html = new StringBuffer();
        // The theme name is compared ignoring case, so "EXT" also selects the ext branch.
        boolean ext = ThemeNames.THEME_TYPE.equalsIgnoreCase("ext");
        if (!ext && !ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
        {
            return "";
        }
        String suffix = ext ? "-ext" : "";
        // For the tag "fileSelector" this gives "dw-sform-fileselector", so the label class is
        // "dw-sform-fileselector-label" or, under ext, "dw-sform-fileselector-label-ext".
        String css = "dw-sform-" + getTagName().toLowerCase();
        StringBuffer labelDiv = new StringBuffer();
        labelDiv.append("<div class=\"" + css + "-label" + suffix + "\">");
        labelDiv.append(labelValue);
        labelDiv.append("</div>");

        StringBuffer widget = new StringBuffer();
        widget.append("<div style=\"position:relative; width:100%;\">");
        // Style values come from the inherited flags; a null backgroundColor leaves the property
        // empty, and a hidden field hides only the input, not its label.
        widget.append("<input name=\"" + name + "\" type=\"" + getInputType() + "\" tabIndex=-1 class=\"" + css + "-widget" + suffix + "\""
                + getInputAttributes()
                + " style=\"font-weight:" + (bold ? "bold" : "normal") + ";"
                + "text-decoration:" + (underline ? "underline" : "none") + ";"
                + "font-style:" + (oblique ? "oblique" : "normal") + ";"
                + "background-color:" + (backgroundColor != null ? backgroundColor : "") + ";"
                + "text-align:" + align + ";"
                + "color:" + fontColor + ";"
                + (isHidden() ? "display:none;" : "")
                + "\"/>");
        // The read-only mask and the required star are always written and are only hidden with
        // display:none when their flag is off.
        widget.append("<label class=\"dw-sform-widget-readonlyMask" + suffix + "\" style=\"" + (readonly ? "" : "display:none;") + "\"></label>");
        widget.append("<span class=\"dw-sform-widget-required" + suffix + "\" style=\"" + (required ? "" : "display:none;") + "\">*</span>");
        widget.append("</div>");

        html.append("<table class=\"" + css + suffix + "\" id=\"" + domID + "\">");
        // Without a label the widget fills one cell, with no header row and no use of colspan or
        // widthScale.
        if (labelValue == null)
        {
            html.append("<tbody><tr><td>").append(widget).append("</td></tr></tbody>");
        }
        else
        {
            // Default theme: the label takes one column and the input the rest, so colspan 4 gives
            // spans 1 and 3.
            int labelColspan = 1;
            int widgetColspan = colspan - 1;
            if (ext)
            {
                // Ext theme: widthScale " 2 : 3 " gives label span 2 and input span 3, and colspan
                // is not used.
                labelColspan = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
                widgetColspan = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
            }
            html.append("<thead><tr>");
            // An empty header row with one th per column, five for "2:3", fixes the column count
            // that the colspans below refer to.
            for (int i = 1; i <= labelColspan + widgetColspan; i++)
            {
                html.append("<th></th>");
            }
            html.append("</tr></thead>");
            html.append("<tbody><tr>");
            html.append("<td colspan=\"" + labelColspan + "\">").append(labelDiv).append("</td>");
            html.append("<td colspan=\"" + widgetColspan + "\">").append(widget).append("</td>");
            html.append("</tr></tbody>");
        }
        html.append("</table>");
        return html.toString();
    }

    public String genJS() throws JspException
    {
        try
        {
            String tag = getTagName();
            // The tag name with its first letter upper-cased names the script class: "password"
            // gives "new SPassword({...})" and "fileSelector" gives "new SFileSelector({...})".
            return new StringBuffer("new S" + tag.substring(0, 1).toUpperCase() + tag.substring(1) + "(").append(toJSON())
                    .append(")").toString();
        }
        catch (Exception e)
        {
            // Any failure while building the JSON, a JspException from toJSON included, is wrapped
            // with the tag and field name.
            throw new JspException("生成标签【" + getTagName() + ":" + name + "】属性JSON数据时出错！", e);
        }
    }

    public String toJSON() throws JspException
    {
        try
        {
            // Starts from the text element's JSON and puts the keys below over it, so a same-named
            // key from super is replaced.
            JSONObject json = new JSONObject(super.toJSON());
            // With org.json, putting a null value removes the key, so unset fields are missing
            // from the JSON rather than null.
            json.put("invalideMessage", invalideMessage);
            json.put("widthScale", widthScale);
            json.put("formWidthScale", formWidthScale);
            json.put("labelValue", labelValue);
            json.put("colspan", colspan);
            return json.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    /**
     * Same measure as the text input: the wrapped label, at least one input line, plus padding.
     */
    public int calculateElementHeight(int width) throws JspException
    {
        // A zero or negative width measures as 0.
        if (width <= 0)
        {
            return 0;
        }
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
        {
            // One column's width less 6 on each side; width 600 with colspan 2 leaves 288 for the
            // label text.
            int maxTextWidth = width / colspan - 6 - 6;
            int contentHeight = FormUtil.calcTextContentHeight(labelValue, maxTextWidth);
            int h = Math.max(getWidgetHeight(), contentHeight);
            // Adds 20 (9 + 9 + 1 + 1) to the taller of label text and input line: with an input
            // height of 24 and label text 15 high, the result is 44.
            return h + 9 + 9 + 1 + 1;
        }
        else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
        {
            // Without a label h stays 0, so the field measures the 38 minimum.
            int h = 0;
            if (labelValue != null)
            {
                int scale = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
                // The label's share of the width less 10 on each side, multiplied before dividing
                // to keep integer precision: width 500 and "1:4" give 500*1/5 - 20 = 80.
                int textWidth = (width * scale / (scale + Integer.parseInt(StringUtil.trim(widthScale.split(":")[1])))) - 10 - 10;
                // A required label is measured with its leading star, then 5 is added above and
                // below.
                h = FormUtil.calcTextContentHeight(required ? "*" + labelValue : labelValue, textWidth) + 5 + 5;
            }
            // Never less than 38.
            return h > 38 ? h : 38;
        }
        // Themes other than default and ext measure 0, matching the empty markup from genHTML.
        return 0;
    }

    /**
     * Colspan accessors for the form layout; the value set here is the one genHTML and the
     * default-theme height use.
     */
    public int getItemColspan()
    {
        return this.colspan;
    }

    public void setItemColspan(int colspan)
    {
        this.colspan = colspan;
    }

    /**
     * Returns the inherited nextTagFollowed flag as it was set.
     */
    public boolean getNextFollowed()
    {
        return this.nextTagFollowed;
    }

    public String getName()
    {
        return this.name;
    }

    public void setWidthScale(String widthScale)
    {
        this.widthScale = widthScale;
    }

    public void setFormWidthScale(String formWidthScale)
    {
        this.formWidthScale = formWidthScale;
    }

    public void setInvalideMessage(String invalideMessage)
    {
        this.invalideMessage = invalideMessage;
    }
}
