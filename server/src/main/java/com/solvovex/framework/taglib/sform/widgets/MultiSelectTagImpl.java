/*
 * Renders a multi-select form widget for a JSP form tag. genHTML builds a table-based layout whose
 * markup depends on ThemeNames.THEME_TYPE ("default" or "ext"). genJS wraps the JSON from toJSON
 * in a client-side SMultiSelect constructor call. calculateElementHeight estimates the pixel
 * height used when laying out the form. The inherited fields name, domID, labelValue, colspan and
 * required are shared by all three. In the ext theme, widthScale is parsed as "label:input" both
 * when rendering and when measuring, so it must be set before either runs whenever a label is
 * present.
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
 * Multi-select widget whose hidden input submits the selected value under the tag's name, while a
 * visible input and a pop-up box of checkboxes show the choices.
 */
public class MultiSelectTagImpl extends CascadeElement implements FormElementImplI
{
    /**
     * 边框显示
     */
    private boolean border = true;

    /**
     * 校验提示内容
     */
    private String  invalideMessage;

    /**
     * 标签与下拉框宽度比例
     */
    private String  widthScale;

    /**
     * 整体标签与下拉框宽度比例
     */
    private String  formWidthScale;

    public MultiSelectTagImpl()
    {
        super();
    }

    // 实现抽象方法
    @Override
    public void init() throws JspException
    {
    }

    // 生成标签初始化化脚本
    public String genJS() throws JspException
    {

        StringBuffer buffer = new StringBuffer();
        // The result has the form new SMultiSelect({...}), with the attribute JSON embedded
        // directly as the constructor argument.
        buffer.append("new SMultiSelect(");

        try
        {
            buffer.append(this.toJSON());
        } catch (Exception e)
        {
            // Any failure while building the JSON, including the JspException thrown by toJSON, is
            // rewrapped with the tag name so the failing tag can be found in the page.
            throw new JspException("生成标签【multiSelect：" + name + "】属性JSON数据时出错！", e);
        }

        buffer.append(")");

        return buffer.toString();
    }

    // 生成标签HTML
    public String genHTML() throws JspException
    {
        StringBuffer out = new StringBuffer();

        // The theme name is compared without regard to case; any theme other than default or ext
        // leaves out empty, so genHTML returns an empty string.
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
        {
            // 生成label标签内容
            StringBuffer labelHTML = new StringBuffer();
            // The label text is not written on the server; the div gets it on the client through
            // the labelValue binding.
            labelHTML.append("<div class=\"dw-sform-multiselect-label\" data-bind=\"text: labelValue\"></div>");

            StringBuffer multiselectHTML = new StringBuffer();

            // 生成input内容
            StringBuffer inputHTML = new StringBuffer();
            inputHTML.append("<div style=\"position:relative; width:100%; height:100%\">");
            // Only this hidden input carries the field name, so the submitted value is whatever is
            // bound to selectedOption, not the displayed text.
            inputHTML
                    .append("\t\t<input name=\""
                            + this.name
                            + "\" style=\"display:none;\" type='text' data-bind=\"value: selectedOption\"/>");
            // The visible input shows selectedContents and gets its font and colour styling and
            // event handlers from bindings; tabIndex=-1 keeps it out of keyboard tab order. Its
            // id, multiselect_input_ plus domID, pairs with the box id below.
            inputHTML
                    .append("\t\t<input id=\"multiselect_input_"
                            + this.domID
                            + "\" tabIndex=-1 class=\"dw-sform-multiselect-widget\" type=\"text\" data-bind=\"value: selectedContents, attr:{title: title},hasFocus : hasFocus,style: {   fontWeight: bold() ? 'bold' : 'normal',    color: fontColor(),    textDecoration: underline() ? 'underline' : '',    textAlign: align() ? align : 'left',    backgroundColor: backgroundColor(),    fontStyle: oblique() ? 'oblique' : '' },css: borderStyle, event: { \t  keydown:onkeydown,    click:onclick,    dblclick:ondblclick,    focus:onfocus }\" />");
            // This label overlays the input with the same text and styling and is shown only while
            // readonly is true.
            inputHTML
                    .append("\t\t<label class=\"dw-sform-widget-readonlyMask\" data-bind=\"text: selectedContents, " +
                    		" visible:readonly,attr:{title: title},style: {   fontWeight: bold() ? 'bold' : 'normal',    color: fontColor(),    textDecoration: underline() ? 'underline' : 'none',    textAlign: align() ? align : 'left',    backgroundColor: backgroundColor(),    fontStyle: oblique() ? 'oblique' : 'normal' },css: borderStyle\"></label>");
            inputHTML.append("\t\t<span data-bind=\"visible : required\" class=\"dw-sform-widget-required\">*</span>");
            inputHTML.append("</div>");

            // 生成Box内容
            StringBuffer boxHTML = new StringBuffer();

            // The box id is multiselect_box_ plus domID, so each widget on a page needs a distinct
            // domID for its input and box to be told apart.
            boxHTML.append("<div id=\"multiselect_box_" + this.domID + "\" class=\"dw-sform-multiselect-showbox\">");

            boxHTML.append("\t\t<div class=\"dw-sform-multiselect-showbox-btns\">");
            boxHTML.append("\t\t\t<button name=\"closeBtn\" class=\"dw-sform-multiselect-showbox-btns-btn\">关闭</button>");
            boxHTML.append("\t\t\t<button data-bind=\"click: unselectAll\" class=\"dw-sform-multiselect-showbox-btns-btn\">清空</button>");
            boxHTML.append("\t\t\t<button data-bind=\"click: selectAll\" class=\"dw-sform-multiselect-showbox-btns-btn\">全选</button >");
            boxHTML.append("\t\t</div>");

            // foreach repeats the item block once per entry of availableOptions; each checkbox
            // binds checked and value and is disabled while readonly.
            boxHTML.append("\t\t<div data-bind=\"foreach: availableOptions\" class=\"dw-sform-multiselect-showbox-items\">");
            boxHTML.append("\t\t\t<div class=\"dw-sform-multiselect-showbox-items-item\">");
            boxHTML.append("\t\t\t\t<input type='checkbox' class=\"dw-sform-multiselect-showbox-items-item-chk\" data-bind=\"checked: checked, value:value, disable: readonly\"/>");
            boxHTML.append("\t\t\t\t<label data-bind=\"text:content\" class=\"dw-sform-multiselect-showbox-items-item-text\"></label>");
            boxHTML.append("\t\t\t</div>");
            boxHTML.append("\t\t</div>");

            boxHTML.append("</div>");

            // 没有标签
            if (labelValue == null)
            {
                // Without a label the widget is a one-cell table holding the input area followed
                // by the option box.
                multiselectHTML.append("\t\t<table class=\"dw-sform-multiselect\" id=\"" + this.domID + "\"> \t");

                multiselectHTML.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append(inputHTML.toString());
                multiselectHTML.append(boxHTML.toString());
                multiselectHTML.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            }
            else
            {
                multiselectHTML.append("\t\t<table class=\"dw-sform-multiselect\" id=\"" + this.domID + "\"> \t");

                multiselectHTML.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
                // One empty header cell per colspan fixes the table's column count; for example,
                // colspan 4 gives 4 header cells, a label cell spanning 1 and an input cell
                // spanning 3.
                for (int i = 1; i <= this.colspan; i++)
                {
                    multiselectHTML.append("\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t\t\t");
                }
                multiselectHTML.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t\t<td colspan=\"1\">\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append(labelHTML.toString());
                multiselectHTML.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
                // The input cell takes the rest of the columns, colspan - 1; with colspan 1 this
                // writes colspan="0".
                multiselectHTML.append("\t\t\t\t\t<td colspan=\"" + (this.colspan - 1) + "\">"
                        + "\t\t\t\t\t");
                multiselectHTML.append(inputHTML.toString());
                multiselectHTML.append(boxHTML.toString());
                multiselectHTML.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            }

            out = multiselectHTML;
        }
        else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
        {
            // 生成label标签内容
            StringBuffer labelHTML = new StringBuffer();
            // The label text span is left empty here and the required star is bound to required,
            // so the ext label also gets its content on the client.
            labelHTML
                    .append("<div class=\"dw-sform-multiselect-label-ext\"><span class=\"dw-sform-multiselect-label-text-ext\"></span><span data-bind=\"visible : required\" class=\"dw-sform-widget-required-ext\">*</span></div>");

            StringBuffer multiselectHTML = new StringBuffer();

            // 生成input内容
            StringBuffer inputHTML = new StringBuffer();
            inputHTML.append("<div style=\"position:relative; width:100%; height:100%\">");
            // The star is put next to the input only when the field is required and has no label;
            // with a label, the star lives in the label cell instead.
            if (required && labelValue == null)
            {
                inputHTML
                        .append("<span data-bind=\"visible : required\" class=\"dw-sform-widget-requiredWithoutLabel-ext\">*</span>");
            }
            inputHTML
                    .append("\t\t<input name=\""
                            + this.name
                            + "\" style=\"display:none;\" type='text' data-bind=\"value: selectedOption\"/>");
            inputHTML
                    .append("\t\t<input id=\"multiselect_input_"
                            + this.domID
                            + "\" tabIndex=-1 class=\"dw-sform-multiselect-widget-ext\" type=\"text\" data-bind=\"value: selectedContents, attr:{title: title},hasFocus : hasFocus,style: {   fontWeight: bold() ? 'bold' : 'normal',    color: fontColor(),    textDecoration: underline() ? 'underline' : '',    textAlign: align() ? align : 'left',    backgroundColor: backgroundColor(),    fontStyle: oblique() ? 'oblique' : '' },css: borderStyle, event: { \t  keydown:onkeydown,    click:onclick,    dblclick:ondblclick,    focus:onfocus }\" />");
            inputHTML
                    .append("\t\t<label class=\"dw-sform-widget-readonlyMask-ext\" data-bind=\"text: selectedContents, " +
                    		" visible:readonly,attr:{title: title},style: {   fontWeight: bold() ? 'bold' : 'normal',    color: fontColor(),    textDecoration: underline() ? 'underline' : 'none',    textAlign: align() ? align : 'left',    backgroundColor: backgroundColor(),    fontStyle: oblique() ? 'oblique' : 'normal' },css: borderStyle\"></label>");
            inputHTML.append("</div>");

            // 生成Box内容
            StringBuffer boxHTML = new StringBuffer();

            boxHTML.append("<div id=\"multiselect_box_" + this.domID + "\" class=\"dw-sform-multiselect-showbox\">");

            boxHTML.append("\t\t<div class=\"dw-sform-multiselect-showbox-btns\">");
            boxHTML.append("\t\t\t<button name=\"closeBtn\" class=\"dw-sform-multiselect-showbox-btns-btn\">关闭</button>");
            boxHTML.append("\t\t\t<button data-bind=\"click: unselectAll\" class=\"dw-sform-multiselect-showbox-btns-btn\">清空</button>");
            boxHTML.append("\t\t\t<button data-bind=\"click: selectAll\" class=\"dw-sform-multiselect-showbox-btns-btn\">全选</button >");
            boxHTML.append("\t\t</div>");

            boxHTML.append("\t\t<div data-bind=\"foreach: availableOptions\" class=\"dw-sform-multiselect-showbox-items\">");
            boxHTML.append("\t\t\t<div class=\"dw-sform-multiselect-showbox-items-item\">");
            boxHTML.append("\t\t\t\t<input type='checkbox' class=\"dw-sform-multiselect-showbox-items-item-chk\" data-bind=\"checked: checked, value:value, disable: readonly\"/>");
            boxHTML.append("\t\t\t\t<label data-bind=\"text:content\" class=\"dw-sform-multiselect-showbox-items-item-text\"></label>");
            boxHTML.append("\t\t\t</div>");
            boxHTML.append("\t\t</div>");

            boxHTML.append("</div>");

            // 没有标签
            if (labelValue == null)
            {
                multiselectHTML.append("\t\t<table class=\"dw-sform-multiselect-ext\" id=\"" + this.domID + "\"> \t");

                multiselectHTML.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append(inputHTML.toString());
                multiselectHTML.append(boxHTML.toString());
                multiselectHTML.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            }
            else
            {
                // 标签宽与输入内容宽的比例
                int labelWidthScale = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
                // widthScale must look like "1:3" with integer parts around a colon. A null value
                // throws NullPointerException, a non-integer part throws NumberFormatException,
                // and a value without a colon throws ArrayIndexOutOfBoundsException. With "1:3"
                // the table gets 4 header cells, the label cell spans 1 and the input cell spans
                // 3.
                int inputWidthScale = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));

                multiselectHTML.append("\t\t<table class=\"dw-sform-multiselect-ext\" id=\"" + this.domID + "\"> \t");

                multiselectHTML.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
                for (int i = 1; i <= labelWidthScale + inputWidthScale; i++)
                {
                    multiselectHTML.append("\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t\t\t");
                }
                multiselectHTML.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t\t<td colspan=\"" + labelWidthScale + "\">\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append(labelHTML.toString());
                multiselectHTML.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t\t<td colspan=\"" + inputWidthScale + "\">"
                        + "\t\t\t\t\t");
                multiselectHTML.append(inputHTML.toString());
                multiselectHTML.append(boxHTML.toString());
                multiselectHTML.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
                multiselectHTML.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            }

            out = multiselectHTML;
        }
        // out stays the empty buffer created above when neither theme matched.
        return out.toString();
    }

    // 生成标签属性json串
    public String toJSON() throws JspException
    {
        try
        {
            // Starts from the parent's JSON and adds this widget's settings. With org.json, put
            // with a null value removes the key, so an unset invalideMessage, labelValue,
            // widthScale or formWidthScale is simply absent from the output.
            JSONObject obj = new JSONObject(super.toJSON());
            obj.put("border", this.border);
            obj.put("invalideMessage", this.invalideMessage);
            obj.put("labelValue", this.labelValue);
            obj.put("widthScale", this.widthScale);
            obj.put("colspan", this.colspan);
            obj.put("formWidthScale", this.formWidthScale);

            return obj.toString();
        } catch (JSONException e)
        {
            // JSON errors are turned into JspException so callers deal with one exception type.
            throw new JspException(e);
        }

    }

    // 计算多选框高度 用以渲染表单
    public int calculateElementHeight(int theWidth) throws JspException
    {
        // 输入宽度为0时 元素高度为0
        if (theWidth <= 0)
        {
            // A width of zero or less means the element takes no space, so no theme logic runs.
            return 0;
        }

        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
        {
            // 默认行数为一行时 高度
            int rows = 25;

            // 单元格内容宽度减去左右各6边框宽度
            int contentWidth = theWidth / this.colspan - 6 - 6;
            // 计算内容高度
            int contentHeight = FormUtil.calcTextContentHeight(this.labelValue, contentWidth);
            // The default theme measures the label against one column's share of the width minus
            // 12 px of borders, using integer division; for example, width 400 and colspan 4 give
            // 100 - 12 = 88. The 25 px single-line height is a floor, and 9 + 9 + 2 = 20 px is
            // then added, so a label no taller than 25 gives 45. A colspan of 0 would throw
            // ArithmeticException here.
            if (rows <= contentHeight)
                rows = contentHeight;
            // 加上上下各9边框
            rows += 9;
            // 加上上下各9单元格Padding
            rows += 9;
            // 加上上下各1边界填空
            rows += 1 + 1;
            return rows;
        }
        else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
        {
            // 默认行数为一行时 高度为38
            int rows = 0;
            // With no label, rows stays 0 and the 38 px floor below decides the height.
            if (this.labelValue != null)
            {
                // 标签宽与输入内容宽的比例
                int labelWidthScale = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
                int inputWidthScale = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));

                // The label column gets its proportional share of the width; for example, width
                // 400 with widthScale "1:3" gives 400 * 1 / 4 = 100, and after 20 px of padding
                // the text is measured against 80. A required field is measured with a leading "*"
                // because that star sits in the label cell.
                int labelAreaWidth = theWidth * labelWidthScale / (labelWidthScale + inputWidthScale);
                // label 单元格内容宽度减去左右各10 padding
                int contentWidth = labelAreaWidth - 10 - 10;
                // 计算内容高度
                String showValue = (this.required ? "*" + this.labelValue : this.labelValue);
                int contentHeight = FormUtil.calcTextContentHeight(showValue, contentWidth);

                // The measured text height plus 10 px of vertical padding is the candidate height.
                rows = contentHeight;

                // 加上上下各5单元格Padding
                rows += 5 + 5;
            }

            // Heights below 38 are raised to 38, so a short label and a missing label give the
            // same height.
            if (38 > rows)
                rows = 38;
            return rows;
        }
        // Unknown themes report zero height, matching the empty HTML genHTML returns for them.
        return 0;
    }

    // 计算多选框的宽度 用以渲染表单
    public int calculateWidth() throws JspException
    {
        // The width is fixed at 200 whatever the attributes are.
        return 200;
    }

    // 获取输入元素列距
    public int getItemColspan()
    {
        // Returns the same colspan that genHTML and the default-theme height use for column
        // layout.
        return this.colspan;
    }

    @Override
    public void setItemColspan(int colspan)
    {
        // Overwrites the colspan later read by genHTML, toJSON and calculateElementHeight, so set
        // it before rendering.
        this.colspan = colspan;
    }

    // 获取nextTagFollowed标志
    public boolean getNextFollowed()
    {
        // Reports the inherited nextTagFollowed flag unchanged.
        return this.nextTagFollowed;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    public String getWidthScale()
    {
        return widthScale;
    }

    public void setWidthScale(String widthScale)
    {
        // Expected in the form "label:input" with integer parts, as parsed in the ext theme.
        this.widthScale = widthScale;
    }

    public String getFormWidthScale()
    {
        return formWidthScale;
    }

    public void setFormWidthScale(String formWidthScale)
    {
        // Within this class the value only goes into the JSON output.
        this.formWidthScale = formWidthScale;
    }

    // get、set方法
    public void setBorder(boolean border)
    {
        // Within this class the value only goes into the JSON output as border.
        this.border = border;
    }

    public void setInvalideMessage(String invalideMessage)
    {
        // Within this class the value only goes into the JSON output as invalideMessage.
        this.invalideMessage = invalideMessage;
    }

}
