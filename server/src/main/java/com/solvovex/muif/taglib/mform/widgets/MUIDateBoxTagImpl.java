/*
 * Produces a date input widget's HTML and client-side constructor script, using the inherited
 * name, domID, labelValue, required and readonly fields. genHTML wraps a text input, a readonly
 * overlay and the children's HTML in a label/value table. genJS emits a MUIDateBox constructor
 * call built from toJSON plus each child's script, and toJSON adds mask, sourceMask and sourceType
 * to the inherited JSON. calculateElementHeight tells the form how much vertical space the widget
 * needs.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIDateBoxTagImpl extends MUITextElement implements MUIFormElementImplI
{

    /**
     * Display pattern; MUIDateBoxTag defaults it to yyyy-MM-dd before calling setMask.
     */
    private String mask;

    private String sourceMask;

    private String sourceType;

    @Override
    public int calculateElementHeight(int labelWidthPercentage) throws JspException
    {
        // A zero or negative label width percentage, or a hidden widget, takes no height.
        // Otherwise the height is MUIFORM_TEXTINPUT_HEIGHT, so passing 30 for a visible box gives
        // 40.
        if (labelWidthPercentage <= 0)
            return 0;
        if (isHidden())
            return 0;

        return MUIFormElement.MUIFORM_TEXTINPUT_HEIGHT;
    }

    @Override
    public String genHTML() throws JspException
    {
        StringBuffer labelBuffer = new StringBuffer();
        // labelValue is concatenated as is, but when it is null the branch below leaves
        // labelBuffer out of the page.
        labelBuffer.append("<div class=\"dw-mui-mform-datebox-label\">" + this.labelValue + "</div>");

        StringBuffer widgetsBuffer = new StringBuffer();
        widgetsBuffer.append("<div class=\"dw-mui-mform-datebox-widgets\">");
        widgetsBuffer.append("<div class=\"dw-mui-mform-datebox-widgets-value\">");
        widgetsBuffer.append("<table style=\"width:100%;\">");
        widgetsBuffer.append("<tbody>");
        widgetsBuffer.append("<tr>");
        widgetsBuffer.append("<td>");
        // A hidden widget keeps its input in the markup under its name, styled display:none.
        widgetsBuffer.append("<input name=\"" + name + "\" type=\"text\" tabIndex=-1 class=\"dw-mui-mform-datebox-widgets-value-input\"style=\"" + (isHidden() ? "display:none;" : "") + "\"/>");
        widgetsBuffer.append("</td>");
        widgetsBuffer.append("</tr>");
        widgetsBuffer.append("</tbody>");
        widgetsBuffer.append("</table>");
        // The readonly overlay label is always emitted and is only shown when readonly is true.
        widgetsBuffer.append("<label class=\"dw-mui-mform-widget-readonlyMask\"style=\"" + (this.readonly?"":"display:none;") + "\"></label>");
        widgetsBuffer.append("</div>");

        widgetsBuffer.append("<div class=\"dw-mui-mform-datebox-widgets-suffix\">");
        // Each child must implement MUIFormElementImplI and extend MUISImpl, because both casts
        // are applied. Its HTML lands in the suffix div after the value area.
        for (int i = 0; i < getChildren().size(); i++)
        {
            MUIFormElementImplI impl = (MUIFormElementImplI) getChildren().get(i);
            widgetsBuffer.append(((MUISImpl) impl).genHTML());
        }
        widgetsBuffer.append("</div>");
        widgetsBuffer.append("</div>");

        StringBuffer rootBuffer = new StringBuffer();

        // Both layouts carry the required asterisk, shown only when required is true; only the
        // labelled layout adds the header row and the label cell.
        if (this.labelValue == null)
        {
            rootBuffer.append("<div class=\"dw-mui-mform-datebox\" id=\"" + domID + "\">");
            rootBuffer.append("<span class=\"dw-mui-mform-widget-required\"style=\"" + (this.required?"":"display:none;") + "\">*</span>");
            rootBuffer.append("<table class=\"dw-mui-mform-datebox-table\" id=\"" + domID + "\">");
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
            rootBuffer.append("<div class=\"dw-mui-mform-datebox\" id=\"" + domID + "\">");
            rootBuffer.append("<span class=\"dw-mui-mform-widget-required\"style=\"" + (this.required?"":"display:none;") + "\">*</span>");
            rootBuffer.append("<table class=\"dw-mui-mform-datebox-table\" id=\"" + domID + "\">");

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

            // For a box with two children where one returns an empty script, the result is new
            // MUIDateBox({...},childJS).
            buffer.append("new MUIDateBox(");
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
            // Wraps any failure, including one from a child, in a JspException that names the tag
            // and its name.
            throw new JspException("生成标签【MUIDateBox:" + name + "】属性JSON数据时出错！", e);
        }
    }

    @Override
    public String toJSON() throws JspException
    {
        try
        {
            String superStr = super.toJSON();
            JSONObject baseObj = new JSONObject(superStr);
            // These keys are added to the inherited JSON, and a null value leaves its key out
            // because org.json's put removes it.
            baseObj.put("mask", this.mask);
            baseObj.put("sourceMask", this.sourceMask);
            baseObj.put("sourceType", this.sourceType);
            return baseObj.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    @Override
    public void init() throws JspException
    {

    }

    /**
     * @param mask the mask to set
     */
    public void setMask(String mask)
    {
        this.mask = mask;
    }

    /**
     * @return the mask
     */
    public String getMask()
    {
        return mask;
    }

    /**
     * @param sourceMask the sourceMask to set
     */
    public void setSourceMask(String sourceMask)
    {
        this.sourceMask = sourceMask;
    }

    /**
     * @return the sourceMask
     */
    public String getSourceMask()
    {
        return sourceMask;
    }

    /**
     * @param sourceType the sourceType to set
     */
    public void setSourceType(String sourceType)
    {
        this.sourceType = sourceType;
    }

    /**
     * @return the sourceType
     */
    public String getSourceType()
    {
        return sourceType;
    }

    /**
     * Width scales are not stored: both setters ignore their argument, and both getters return
     * null.
     */
    @Override
    public void setValueWidthScale(String widthScale)
    {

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
    public void setLabelWidthScale(String widthScale)
    {

    }

    @Override
    public String getValueWidthScale()
    {
        return null;
    }
}
