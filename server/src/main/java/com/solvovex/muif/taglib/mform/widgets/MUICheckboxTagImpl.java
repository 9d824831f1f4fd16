/*
 * Renders a checkbox form widget as an HTML fragment and as the JavaScript that constructs its
 * client object. genHTML builds the markup from the name, domID, valueAlign and labelValue fields.
 * genJS wraps toJSON's output in a MUICheckbox constructor call, followed by each child's script.
 * toJSON layers this widget's settings over the JSON from MUISImpl. The fields are filled through
 * the setters before any output method runs, and the sizing methods return fixed values.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUICheckboxTagImpl extends MUISImpl implements MUIFormElementImplI
{
    private String name;

    /**
     * Checked state, sent to the client through toJSON; genHTML does not write it into the markup.
     */
    private boolean value;

    private String labelValue;

    private boolean hidden;

    /**
     * Compared against "left" in genHTML, so it must be set before genHTML runs because the
     * comparison is called on this field.
     */
    private String valueAlign;

    private String backgroundColor;

    private boolean readonly;

    private String onchange;

    private String invalidMessage;

    /**
     * Written as the id of both the outer div and the table in genHTML, and sent as domID in the
     * JSON.
     */
    private String domID;

    @Override
    public String genHTML() throws JspException
    {
        // The label cell holds an empty div; labelValue only decides whether this cell is emitted,
        // and its text travels to the client in the JSON.
        StringBuffer labelBuffer = new StringBuffer().append("<div class=\"dw-mui-mform-checkbox-label\"></div>");

        StringBuffer widgetsBuffer = new StringBuffer();
        widgetsBuffer.append("<div class=\"dw-mui-mform-checkbox-widgets\">");
        widgetsBuffer.append("<div class=\"dw-mui-mform-checkbox-widgets-value\">");
        // With "left" the label div comes before the input; any other value, such as "right", puts
        // the input first.
        if (valueAlign.equals("left"))
        {
            widgetsBuffer.append("<div class=\"dw-mui-mform-checkbox-widget-label\"></div>");
            widgetsBuffer.append("<input name=\"" + name + "\" type=\"checkbox\" class=\"dw-mui-mform-checkbox-widgets-value-input\" />");
        }
        else
        {
            widgetsBuffer.append("<input name=\"" + name + "\" type=\"checkbox\" class=\"dw-mui-mform-checkbox-widgets-value-input\" />");
            widgetsBuffer.append("<div class=\"dw-mui-mform-checkbox-widget-label\"></div>");
        }
        widgetsBuffer.append("</div>");
        widgetsBuffer.append("</div>");

        StringBuffer rootBuffer = new StringBuffer();

        // Without a label the widget sits in a single-cell table. With one, a header row of two th
        // cells is added, and the body row pairs the label cell with the widget cell.
        if (labelValue == null)
        {
            rootBuffer.append("<div class=\"dw-mui-mform-checkbox\" id=\"" + domID + "\">");
            rootBuffer.append("<table class=\"dw-mui-mform-checkbox-table\" id=\"" + domID + "\">");
            rootBuffer.append("<tbody>");
            rootBuffer.append("<tr>");
            rootBuffer.append("<td>");
            rootBuffer.append(widgetsBuffer.toString());
            rootBuffer.append("</td>");
            rootBuffer.append("</tr>");
            rootBuffer.append("</tbody>");
            rootBuffer.append("</table>");
            rootBuffer.append("</div>");
        }
        else
        {
            rootBuffer.append("<div class=\"dw-mui-mform-checkbox\" id=\"" + domID + "\">");
            rootBuffer.append("<table class=\"dw-mui-mform-checkbox-table\" id=\"" + domID + "\">");

            rootBuffer.append("<thead>");
            rootBuffer.append("<tr>");
            rootBuffer.append("<th class=\"dw-mui-mform-widgets-lable-th\"></th>");
            rootBuffer.append("<th class=\"dw-mui-mform-widgets-value-th\"></th>");
            rootBuffer.append("</tr>");
            rootBuffer.append("</thead>");

            rootBuffer.append("<tbody>");
            rootBuffer.append("<tr>");

            rootBuffer.append("<td>");
            rootBuffer.append(labelBuffer.toString());
            rootBuffer.append("</td>");

            rootBuffer.append("<td>");
            rootBuffer.append(widgetsBuffer.toString());
            rootBuffer.append("</td>");

            rootBuffer.append("</tr>");
            rootBuffer.append("</tbody>");
            rootBuffer.append("</table>");
            rootBuffer.append("</div>");
        }
        return rootBuffer.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        try
        {
            StringBuffer buffer = new StringBuffer();

            // The result has the form new MUICheckbox({...},childJS1,childJS2). Children whose
            // script is null or empty, such as MUIFormElement's default, add nothing and no comma.
            buffer.append("new MUICheckbox(");
            buffer.append(toJSON());
            for (int i = 0; i < getChildren().size(); i++)
            {
                MUISImpl impl = getChildren().get(i);
                String subJS = impl.genJS();
                if (subJS == null || "".equals(subJS))
                    continue;
                buffer.append("," + impl.genJS());
            }
            buffer.append(")");

            return buffer.toString();
        }
        catch (Exception e)
        {
            throw new JspException("生成标签【MUIPassword:" + name + "】属性JSON数据时出错！", e);
        }
    }

    @Override
    public String toJSON() throws JspException
    {
        try
        {
            // Starts from the parent's JSON, so its keys are kept and the keys below are added, or
            // overwrite parent keys with the same name.
            String superStr = super.toJSON();
            JSONObject baseObj = new JSONObject(superStr);
            // With org.json, putting a null value removes the key, so unset string fields such as
            // labelValue or onchange are absent from the output rather than null.
            baseObj.put("name", this.name);
            baseObj.put("value", this.value);
            baseObj.put("labelValue", this.labelValue);
            baseObj.put("hidden", this.hidden);
            baseObj.put("valueAlign", this.valueAlign);
            baseObj.put("backgroundColor", this.backgroundColor);
            baseObj.put("readonly", this.readonly);
            baseObj.put("onchange", this.onchange);
            baseObj.put("invalidMessage", this.invalidMessage);
            baseObj.put("domID", this.domID);
            return baseObj.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    @Override
    public void addAfterInitJS(String js) throws JspException
    {

    }

    @Override
    public void init() throws JspException
    {

    }

    @Override
    public int calculateWidth() throws JspException
    {
        return 0;
    }

    @Override
    public int calculateHeight() throws JspException
    {
        return 0;
    }

    @Override
    public int calculateElementHeight(int labelWidthPercentage) throws JspException
    {
        // Fixed at 40 whatever label width percentage is passed, while calculateWidth and
        // calculateHeight report 0.
        return 40;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public String getLabelWidthScale()
    {
        return null;
    }

    @Override
    public String getValueWidthScale()
    {
        return null;
    }

    @Override
    public void setLabelWidthScale(String widthScale)
    {

    }

    /**
     * The String overload from the interface leaves the boolean value untouched; only
     * setValue(boolean) changes it.
     */
    @Override
    public void setValue(String value)
    {

    }

    @Override
    public void setValueWidthScale(String widthScale)
    {

    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param value the value to set
     */
    public void setValue(boolean value)
    {
        this.value = value;
    }

    /**
     * @param labelValue the labelValue to set
     */
    public void setLabelValue(String labelValue)
    {
        this.labelValue = labelValue;
    }

    /**
     * @param hidden the hidden to set
     */
    @Override
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    /**
     * @param valueAlign the valueAlign to set
     */
    public void setValueAlign(String valueAlign)
    {
        this.valueAlign = valueAlign;
    }

    /**
     * @param backgroundColor the backgroundColor to set
     */
    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    /**
     * @param readonly the readonly to set
     */
    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
    }

    /**
     * @param onchange the onchange to set
     */
    public void setOnchange(String onchange)
    {
        this.onchange = onchange;
    }

    /**
     * @param invalidMessage the invalidMessage to set
     */
    public void setInvalidMessage(String invalidMessage)
    {
        this.invalidMessage = invalidMessage;
    }

    /**
     * @param domID the domID to set
     */
    public void setDomID(String domID)
    {
        this.domID = domID;
    }

}
