/*
 * Renders a check box list inside an sform. genHTML builds a table of inputs from codeMap. genJS
 * wraps toJSON in a constructor call for the client class named by getJsClassName.
 * calculateElementHeight estimates the pixel height that the form layout reserves for the list.
 * Checked state comes from the comma-separated value, matched against each code. The hooks
 * getInputType, getCssName and getJsClassName let a subclass reuse the same markup with another
 * input type and other class names. Fields such as codeMap, value, name, colspan, readonly and
 * labelValue are inherited.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormUtil;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check box list of an sform: one check box per code of codeMap, countPerRow to a line. The value
 * holds the checked codes separated by commas.
 */
public class CheckboxListTagImpl extends SelectElement implements FormElementImplI
{
    /**
     * Items per line; rowCount and genHTML treat 0 or below as 1.
     */
    private int countPerRow = 1;
    private boolean showSelectAll;
    private String widthScale;
    private String formWidthScale;
    private String invalideMessage;

    public void init() throws JspException
    {
    }

    /**
     * The input type of each item: checkbox here, radio for the radio list.
     */
    protected String getInputType()
    {
        return "checkbox";
    }

    protected String getCssName()
    {
        return "checkboxlist";
    }

    protected String getJsClassName()
    {
        return "SCheckboxList";
    }

    protected boolean isChecked(String key)
    {
        if (value == null || "".equals(value))
        {
            return false;
        }
        // Codes are matched whole, case-sensitively and untrimmed, so value "a, b" checks "a" but
        // not "b", because the second part is " b".
        List<String> values = Arrays.asList(value.split(","));
        return values.contains(key);
    }

    private int itemCount()
    {
        // Select-all counts as one item, so 3 codes plus select-all give 4.
        return (codeMap == null ? 0 : codeMap.size()) + (showSelectAll ? 1 : 0);
    }

    private int rowCount()
    {
        int perRow = countPerRow > 0 ? countPerRow : 1;
        int n = itemCount();
        // Ceiling division; e.g. 4 items at 3 per row give (4+2)/3 = 2 rows, and an empty list
        // still reserves 1 row.
        return n == 0 ? 1 : (n + perRow - 1) / perRow;
    }

    /**
     * Only the "default" and "ext" themes produce markup; any other theme gives "".
     */
    public String genHTML() throws JspException
    {
        boolean ext = ThemeNames.THEME_TYPE.equalsIgnoreCase("ext");
        if (!ext && !ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
        {
            return "";
        }
        // The ext theme uses the same class names with an -ext suffix.
        String suffix = ext ? "-ext" : "";
        String css = "dw-sform-" + getCssName();
        int perRow = countPerRow > 0 ? countPerRow : 1;

        StringBuffer items = new StringBuffer();
        items.append("<div style=\"position:relative; width:100%;\">");
        items.append("<table class=\"" + css + "-items" + suffix + "\"><tbody><tr>");
        // n counts the cells already written, select-all included, so line wrapping runs across
        // both kinds of cell.
        int n = 0;
        if (showSelectAll)
        {
            // The select-all box gets its own name (name plus __selectAll), so it does not share
            // the name of the code inputs.
            items.append("<td><label><input type=\"checkbox\" name=\"" + name + "__selectAll\" tabIndex=-1"
                    + (readonly ? " disabled=\"disabled\"" : "") + "/>\u5168\u9009</label></td>");
            n++;
        }
        if (codeMap != null)
        {
            // The two iterators stay in step because a Map's keySet and values views iterate in
            // the same order.
            Iterator itKeys = codeMap.keySet().iterator();
            Iterator itValues = codeMap.values().iterator();
            while (itKeys.hasNext())
            {
                String key = (String) itKeys.next();
                String label = (String) itValues.next();
                // Opens a new row before every perRow-th cell; e.g. with select-all and perRow 2,
                // the rows are select-all with the first code, then the second and third codes.
                if (n > 0 && n % perRow == 0)
                {
                    items.append("</tr><tr>");
                }
                items.append("<td><label style=\"font-weight:" + (bold ? "bold" : "normal") + ";"
                        + "text-decoration:" + (underline ? "underline" : "none") + ";"
                        + "font-style:" + (oblique ? "oblique" : "normal") + ";"
                        + "color:" + fontColor + ";\">");
                // Every code input shares name, so a checked set is submitted as repeated values;
                // disabled inputs are left out of an HTML form submission.
                items.append("<input type=\"" + getInputType() + "\" name=\"" + name + "\" value=\"" + key + "\" tabIndex=-1"
                        + (isChecked(key) ? " checked=\"checked\"" : "")
                        + (readonly ? " disabled=\"disabled\"" : "") + "/>");
                items.append(label);
                items.append("</label></td>");
                n++;
            }
        }
        items.append("</tr></tbody></table>");
        // The required marker is always written and only hidden when the element is not required.
        items.append("<span class=\"dw-sform-widget-required" + suffix + "\" style=\"" + (required ? "" : "display:none;") + "\">*</span>");
        items.append("</div>");

        StringBuffer html = new StringBuffer();
        html.append("<table class=\"" + css + suffix + "\" id=\"" + domID + "\"" + (hidden ? " style=\"display:none;\"" : "") + ">");
        // Without a label, the items fill a single cell; with one, the label and the items take
        // separate column spans.
        if (labelValue == null)
        {
            html.append("<tbody><tr><td>").append(items).append("</td></tr></tbody>");
        }
        else
        {
            // Default theme: the label takes 1 column and the items the rest, e.g. colspan 4 gives
            // 1 and 3. The ext theme reads both spans from widthScale as "label:widget", e.g.
            // "1:3".
            int labelColspan = 1;
            int widgetColspan = colspan - 1;
            if (ext)
            {
                labelColspan = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
                widgetColspan = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
            }
            html.append("<thead><tr>");
            // The empty header row fixes the table's column count at the sum of both spans.
            for (int i = 1; i <= labelColspan + widgetColspan; i++)
            {
                html.append("<th></th>");
            }
            html.append("</tr></thead>");
            html.append("<tbody><tr>");
            html.append("<td colspan=\"" + labelColspan + "\"><div class=\"" + css + "-label" + suffix + "\">" + labelValue + "</div></td>");
            html.append("<td colspan=\"" + widgetColspan + "\">").append(items).append("</td>");
            html.append("</tr></tbody>");
        }
        html.append("</table>");
        return html.toString();
    }

    public String genJS() throws JspException
    {
        try
        {
            // Produces an expression such as new SCheckboxList({...}) with the JSON from toJSON.
            return new StringBuffer("new " + getJsClassName() + "(").append(toJSON()).append(")").toString();
        }
        catch (Exception e)
        {
            throw new JspException("生成标签【" + getCssName() + ":" + name + "】属性JSON数据时出错！", e);
        }
    }

    public String toJSON() throws JspException
    {
        try
        {
            // Starts from the parent's JSON and puts this list's settings on top, so a key of the
            // same name set here replaces the parent's value.
            JSONObject json = new JSONObject(super.toJSON());
            json.put("countPerRow", countPerRow);
            json.put("showSelectAll", showSelectAll);
            json.put("invalideMessage", invalideMessage);
            json.put("widthScale", widthScale);
            json.put("formWidthScale", formWidthScale);
            json.put("colspan", colspan);
            return json.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    /**
     * One line of items per countPerRow codes; the label may wrap over more lines.
     */
    public int calculateElementHeight(int width) throws JspException
    {
        // With a non-positive width there is no room, so no height is reserved.
        if (width <= 0)
        {
            return 0;
        }
        int itemsHeight = rowCount() * FormElement.FORM_CHECKBOXLIST_HEIGHT_PERROW;
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
        {
            // Default theme: the label text width is one column's share minus 6 on each side; e.g.
            // width 400 and colspan 4 give 100 - 12 = 88. The result is the taller of items and
            // label, plus fixed extras totalling 20.
            int maxTextWidth = width / colspan - 6 - 6;
            int contentHeight = FormUtil.calcTextContentHeight(labelValue, maxTextWidth);
            return Math.max(itemsHeight, contentHeight) + 9 + 9 + 1 + 1;
        }
        else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
        {
            int h = 0;
            if (labelValue != null)
            {
                int scale = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
                // Ext theme: the label width is its part of the widthScale ratio minus 10 on each
                // side; e.g. width 400 and "1:3" give 400*1/4 - 20 = 80. A required label is
                // measured with a leading "*".
                int textWidth = (width * scale / (scale + Integer.parseInt(StringUtil.trim(widthScale.split(":")[1])))) - 10 - 10;
                h = FormUtil.calcTextContentHeight(required ? "*" + labelValue : labelValue, textWidth) + 5 + 5;
            }
            h = Math.max(h, itemsHeight + 5 + 5);
            // Never less than 38, even for one short row.
            return h > 38 ? h : 38;
        }
        // Any other theme reserves 0, in line with the empty markup from genHTML.
        return 0;
    }

    public int getItemColspan()
    {
        // The same colspan drives both the layout and the default-theme split between label and
        // items.
        return this.colspan;
    }

    public void setItemColspan(int colspan)
    {
        this.colspan = colspan;
    }

    public boolean getNextFollowed()
    {
        // Reads the inherited nextTagFollowed flag unchanged.
        return this.nextTagFollowed;
    }

    public String getName()
    {
        return this.name;
    }

    public void setCountPerRow(int countPerRow)
    {
        this.countPerRow = countPerRow;
    }

    public void setShowSelectAll(boolean showSelectAll)
    {
        this.showSelectAll = showSelectAll;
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
