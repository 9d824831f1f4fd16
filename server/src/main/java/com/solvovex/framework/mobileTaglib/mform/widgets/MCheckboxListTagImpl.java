/*
 * Renders a check box list as HTML and as a client-side constructor call built from the inherited
 * JSON plus countPerRow. It also reports the height the form layout needs. The inherited codeMap
 * supplies each item's code and label, and the comma-separated value decides which items are
 * checked. The protected hooks for input type, CSS name, JS class and checked test let a subclass
 * reuse the same rendering for another input kind.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import java.util.Arrays;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check box list of a mobile form: one check box per code of codeMap, countPerRow to a line. The
 * value holds the checked codes separated by commas.
 */
public class MCheckboxListTagImpl extends MSelectElement implements MFormElementImplI
{
    /**
     * The number of items per line. Zero or a negative value is treated as 1 wherever it is used;
     * the setter does not reject it.
     */
    private int countPerRow = 1;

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
        return "MCheckboxList";
    }

    protected boolean isChecked(String key)
    {
        if (value == null || "".equals(value))
        {
            return false;
        }
        // Matches each comma-separated code exactly. Value "1,12" checks codes 1 and 12 but not 2,
        // and spaces around commas are not trimmed.
        return Arrays.asList(value.split(",")).contains(key);
    }

    private int rowCount()
    {
        int perRow = countPerRow > 0 ? countPerRow : 1;
        int n = codeMap == null ? 0 : codeMap.size();
        // Uses ceiling division: 7 codes at 3 per row give (7+2)/3 = 3 rows. A null or empty map
        // still counts as one row, so the height is never zero for a visible list.
        return n == 0 ? 1 : (n + perRow - 1) / perRow;
    }

    public void init() throws JspException
    {
    }

    public String genHTML() throws JspException
    {
        String css = "dw-mform-" + getCssName();
        int perRow = countPerRow > 0 ? countPerRow : 1;

        StringBuffer inputSb = new StringBuffer();
        inputSb.append("<div style=\"position:relative; width:100%;\">");
        inputSb.append("<table class=\"" + css + "-items\"" + (hidden ? " style=\"display:none;\"" : "") + "><tbody><tr>");
        if (codeMap != null)
        {
            // Keys and values are walked with two iterators in step, which relies on the map
            // returning them in matching order. The items appear in the map's iteration order.
            Iterator itKeys = codeMap.keySet().iterator();
            Iterator itValues = codeMap.values().iterator();
            int n = 0;
            while (itKeys.hasNext())
            {
                String key = (String) itKeys.next();
                String label = (String) itValues.next();
                // A new table row opens before every perRow-th item after the first. With perRow
                // 3, the items at positions 3 and 6, counting from 0, each start a row.
                if (n > 0 && n % perRow == 0)
                {
                    inputSb.append("</tr><tr>");
                }
                inputSb.append("<td><label style=\"font-weight:" + (bold ? "bold" : "normal") + ";"
                        + "text-decoration:" + (underline ? "underline" : "none") + ";"
                        + "font-style:" + (oblique ? "oblique" : "normal") + ";"
                        + "color:" + fontColor + ";\">");
                // Every item shares the element's name, so all checked codes are submitted
                // together. Readonly items are rendered disabled.
                inputSb.append("<input type=\"" + getInputType() + "\" name=\"" + name + "\" value=\"" + key + "\" tabIndex=-1"
                        + (isChecked(key) ? " checked=\"checked\"" : "")
                        + (readonly ? " disabled=\"true\"" : "") + "/>");
                inputSb.append(label);
                inputSb.append("</label></td>");
                n++;
            }
        }
        inputSb.append("</tr></tbody></table>");
        inputSb.append("</div>");

        StringBuffer tableSb = new StringBuffer();
        tableSb.append("<table class=\"" + css + "\" id=\"" + domID + "\" name=\"" + name + "\">");
        // Without a label, the items fill a single cell. With a label, a header row of two empty
        // th cells carries the label and value column classes, and the label takes the first body
        // cell.
        if (labelValue == null)
        {
            tableSb.append("<tbody><tr><td>").append(inputSb).append("</td></tr></tbody>");
        }
        else
        {
            tableSb.append("<thead><tr><th class=\"dw-mform-widgets-lable-th\"></th><th class=\"dw-mform-widgets-value-th\"></th></tr></thead>");
            tableSb.append("<tbody><tr>");
            tableSb.append("<td><div class=\"" + css + "-label\">" + labelValue + "</div></td>");
            tableSb.append("<td>").append(inputSb).append("</td>");
            tableSb.append("</tr></tbody>");
        }
        tableSb.append("</table>");
        return tableSb.toString();
    }

    public String genJS() throws JspException
    {
        try
        {
            // Any failure while building the JSON becomes a JspException that names the tag kind
            // and the element name.
            return new StringBuffer().append("new " + getJsClassName() + "(").append(toJSON()).append(")").toString();
        }
        catch (Exception e)
        {
            throw new JspException("生成标签【" + getCssName() + "：" + name + "】属性JSON数据时出错！", e);
        }
    }

    public String toJSON() throws JspException
    {
        try
        {
            // Starts from the superclass JSON and adds countPerRow as set. The client therefore
            // sees the raw setting even when it is zero or negative.
            JSONObject jo = new JSONObject(super.toJSON());
            jo.put("countPerRow", countPerRow);
            return jo.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    /**
     * One line of items per countPerRow codes, at least as high as the wrapped label (30 % of the
     * width, like the other mobile widgets).
     */
    public int calculateElementHeight(int widthPerColspan) throws JspException
    {
        // Hidden elements and non-positive widths take no height.
        if (widthPerColspan <= 0 || hidden)
        {
            return 0;
        }
        // The label width is 30% of the column width less 13. For example, width 200 gives
        // floor(60 - 13) = 47.
        int labelWidth = (int) Math.floor(widthPerColspan * 0.3 - 6.0 - 6.0 - 1.0);
        int titleHeight = MFormUtil.calcTextContentHeight(this.labelValue, labelWidth);
        int rowsHeight = rowCount() * 40;
        // Each item row counts 40, and the taller of the rows and the label wins, plus 8. With 7
        // codes at 3 per row and a label shorter than 120, the result is 120 + 8 = 128.
        return Math.max(rowsHeight, titleHeight) + 3 + 3 + 1 + 1;
    }

    public int getItemColspan()
    {
        return colspan;
    }

    public void setItemColspan(int colspan)
    {
        this.colspan = colspan;
    }

    public boolean getNextFollowed()
    {
        return nextTagFollowed;
    }

    public String getName()
    {
        return this.name;
    }

    public void setCountPerRow(int countPerRow)
    {
        this.countPerRow = countPerRow;
    }
}
