/*
 * Builds a password input widget for a JSP page. The container sets attributes through the
 * setters. doStartTag then prepares a fresh PasswordTagImpl, a unique DOM id, the label and a
 * column span. doEndTag copies every attribute into that impl and hands it to the enclosing STagI
 * parent. When the parent is a FormTag and a label is present, the widget's width scale is derived
 * from the form's label:element ratio and the span. doStartTag must run before doEndTag because
 * impl is only created there, and release() at the end of doEndTag returns the fields to their
 * declared defaults for the next use of the handler.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.sform.FormTag;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PasswordTag extends BodyTagSupport implements STagI {

    private static final long serialVersionUID = 1L;

    // ---------各属性字段------------

    @BizSceneTagAttr
    private String invalideMessage;

    // 可以输入的最大长度
    @BizSceneTagAttr
    private int maxLength = 0;

    /**
     * Replaced in every doStartTag by a generated id, so a value given through setDomID does not
     * carry into doEndTag.
     */
    private String domID = null;

    /**
     * Created in doStartTag and cleared by release(), so it is null outside one start/end pair and
     * doEndTag depends on doStartTag having run.
     */
    private PasswordTagImpl impl = null;

    @BizSceneTagAttr
    private String align = null;

    @BizSceneTagAttr
    private String fontColor = null;

    @BizSceneTagAttr
    private boolean bold = false;

    @BizSceneTagAttr
    private String backgroundColor = null;

    @BizSceneTagAttr
    private boolean underline = false;

    @BizSceneTagAttr
    private boolean oblique = false;

    @BizSceneTagAttr
    private boolean border = true;

    @BizSceneTagAttr
    private String value = null;

    @BizSceneTagAttr
    private String onclick = null;

    @BizSceneTagAttr
    private String onkeydown = null;

    @BizSceneTagAttr
    private String onchange = null;

    @BizSceneTagAttr
    private String onblur = null;

    @BizSceneTagAttr
    private String onfocus = null;

    @BizSceneTagAttr
    private String ondblclick = null;

    @BizSceneTagAttr
    private String labelValue = null;

    @BizSceneTagAttr
    private boolean hidden = false;

    @BizSceneTagAttr
    private boolean required = false;

    @BizSceneTagAttr
    private boolean readonly = false;

    /**
     * Zero or less means not configured; doStartTag then derives it from whether a label is
     * present.
     */
    @BizSceneTagAttr
    private int colspan = 0;

    @BizSceneTagAttr
    private boolean nextTagFollowed = false;

    @BizSceneTagAttr
    private boolean widthFixed = false;

    @BizSceneTagAttr
    private int width = 0;

    @BizSceneTagAttr
    private String title = null;

    @BizSceneTagAttr
    private String name = null;

    // ---------各属性字段------------

    @Override
    public void addChild(SImpl impl) throws JspException {
    }

    @Override
    public List<SImpl> getChildren() throws JspException {
        return null;
    }

    @Override
    public int doStartTag() throws JspException {
        domID = "__dw_sform_password_" + StringUtil.getUUID();

        impl = new PasswordTagImpl();

        // Under the ext theme the label is resolved before the colspan checks, so those checks see
        // the resolved value; under the default theme it is resolved only after them, further
        // down.
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
            labelValue = LabelValueUtil.getLabelValue(labelValue);
        }

        // Example: no colspan and no label gives 1, no colspan with a label gives 2, and an
        // explicit colspan of 3 is kept as it is.
        if (colspan <= 0) {
            if (labelValue == null) {
                colspan = 1;
            } else {
                colspan = 2;
            }
        }

        // A label needs at least two columns, so an explicit colspan of 1 together with a label
        // fails the page instead of rendering.
        if (labelValue != null) {
            if (colspan <= 1) {
                throw new JspException("标签【" + name + "】配置了labelValue时，colspan属性必须大于1，当前colspan值为【"
                        + colspan + "】,请检查!");
            }
        }

        // Applied after the check, so a hidden field with a label must still pass validation but
        // always hands colspan 0 to the impl.
        if (hidden) {
            colspan = 0;
        }

        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
            labelValue = LabelValueUtil.getLabelValue(labelValue);
        }

        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspException {
        impl.setAlign(align);
        impl.setBackgroundColor(backgroundColor);
        impl.setBold(bold);
        impl.setBorder(border);
        impl.setColspan(colspan);
        impl.setDomID(domID);
        impl.setFontColor(fontColor);
        impl.setHidden(hidden);
        impl.setLabelValue(labelValue);
        impl.setName(name);
        impl.setNextTagFollowed(nextTagFollowed);
        impl.setOblique(oblique);
        impl.setOnblur(onblur);
        impl.setOnchange(onchange);
        impl.setOnclick(onclick);
        impl.setOndblclick(ondblclick);
        impl.setOnfocus(onfocus);
        impl.setOnkeydown(onkeydown);
        impl.setReadonly(readonly);
        impl.setRequired(required);
        impl.setTitle(title);
        impl.setUnderline(underline);
        impl.setValue(value);
        impl.setWidth(width);
        impl.setWidthFixed(widthFixed);
        impl.setMaxLength(maxLength);
        impl.setInvalideMessage(invalideMessage);

        // The cast throws ClassCastException if the enclosing tag is not an STagI; null means the
        // tag has no enclosing tag at all.
        STagI parent = (STagI) getParent();
        if (parent == null) {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }

        if (parent instanceof FormTag && labelValue != null) {

            if (!hidden) {
                String widthScale = ((FormTag) parent).getWidthScale();
                // widthScale must be two integers separated by a colon, such as "1:2"; anything
                // else makes parseInt or the [1] index throw.
                int labelWidth = Integer.parseInt(StringUtil.trim(widthScale
                        .split(":")[0]));
                int elementWidth = Integer.parseInt(StringUtil
                        .trim(widthScale.split(":")[1]));
                int baseWidth = labelWidth + elementWidth;
                // The integer product is taken first, then halved. For "1:2" and colspan 3,
                // baseWidth is 3, the total is 9 / 2.0 = 4.5 and elementWidthD is 3.5, giving
                // "2:7". With colspan 2 the result is "2:4", the same ratio as the form.
                double labelElementTotalWidth = baseWidth * colspan / 2.0;
                double elementWidthD = labelElementTotalWidth - labelWidth;

                // Both parts are doubled before the int cast, so a half-unit element width such as
                // 3.5 survives as 7 instead of being truncated.
                impl.setWidthScale(labelWidth * 2 + ":"
                        + (int) (elementWidthD * 2.0));
            } else {
                // A hidden field keeps the form's ratio unchanged.
                impl.setWidthScale(((FormTag) parent).getWidthScale());
            }

            impl.setFormWidthScale(((FormTag) parent).getWidthScale());

        } else {
            // Without a FormTag parent or without a label, a fixed "1:2" ratio is used and
            // formWidthScale is not set.
            impl.setWidthScale("1:2");
        }

        parent.addChild(impl);
        impl.attachBizSceneTagInfo(this);
        // Called after attachBizSceneTagInfo because it nulls impl, which that line still uses.
        release();
        return super.doEndTag();
    }

    /**
     * Resets each listed field to its declared initializer, including border back to true, so
     * values from one tag use do not leak into the next use of a pooled handler.
     */
    @Override
    public void release() {
        super.release();
        maxLength = 0;
        domID = null;
        impl = null;
        align = null;
        fontColor = null;
        bold = false;
        backgroundColor = null;
        underline = false;
        oblique = false;
        border = true;
        value = null;
        onclick = null;
        onkeydown = null;
        onchange = null;
        onblur = null;
        onfocus = null;
        ondblclick = null;
        labelValue = null;
        hidden = false;
        required = false;
        readonly = false;
        colspan = 0;
        nextTagFollowed = false;
        widthFixed = false;
        width = 0;
        title = null;
        name = null;
    }

    /**
     * The JSP container calls these setters for each attribute present, before doStartTag; their
     * values last until release().
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setOblique(boolean oblique) {
        this.oblique = oblique;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }

    public void setNextTagFollowed(boolean nextTagFollowed) {
        this.nextTagFollowed = nextTagFollowed;
    }

    public void setWidthFixed(boolean widthFixed) {
        this.widthFixed = widthFixed;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDomID(String domID) {
        this.domID = domID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInvalideMessage(String invalideMessage) {
        this.invalideMessage = invalideMessage;
    }
}
