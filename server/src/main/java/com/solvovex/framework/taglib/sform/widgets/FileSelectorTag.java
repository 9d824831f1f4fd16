/*
 * JSP tag handler for a file selector widget. It collects page attributes through its setters and
 * turns them into a FileSelectorTagImpl node, which it attaches to the enclosing tag's element
 * tree. doStartTag creates the node and a unique DOM id, resolves the label through LabelValueUtil
 * depending on the theme type, and settles colspan. doEndTag copies the attributes onto the node,
 * derives the label-to-widget width scale from an enclosing FormTag, registers the node with the
 * parent and resets the handler. The two phases share state through the instance fields, so
 * doEndTag depends on doStartTag having run earlier in the same use.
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
import javax.servlet.jsp.tagext.Tag;

/**
 * 文件选择控件
 * 
 */
public class FileSelectorTag extends BodyTagSupport implements STagI {

    private static final long serialVersionUID = 1L;

    /**
     * Generated fresh in doStartTag, so any value passed to setDomID before the tag starts is
     * overwritten.
     */
    private String            domID               = null;
    /**
     * Node built in doStartTag and handed to the parent in doEndTag; release() sets it back to
     * null afterwards.
     */
    private FileSelectorTagImpl impl            = null;

    @BizSceneTagAttr
    private String            align               = null;
    @BizSceneTagAttr
    private String            fontColor           = null;
    @BizSceneTagAttr
    private boolean           bold                = false;
    @BizSceneTagAttr
    private String            backgroundColor     = null;
    @BizSceneTagAttr
    private boolean           underline           = false;
    @BizSceneTagAttr
    private boolean           oblique             = false;
    @BizSceneTagAttr
    private boolean           border              = true;
    @BizSceneTagAttr
    private String            value               = null;
    @BizSceneTagAttr
    private String            onclick             = null;
    @BizSceneTagAttr
    private String            onkeydown           = null;
    @BizSceneTagAttr
    private String            onchange            = null;
    @BizSceneTagAttr
    private String            onblur              = null;
    @BizSceneTagAttr
    private String            onfocus             = null;
    @BizSceneTagAttr
    private String            ondblclick          = null;
    @BizSceneTagAttr
    private String            labelValue          = null;
    @BizSceneTagAttr
    private boolean           hidden              = false;
    @BizSceneTagAttr
    private boolean           required            = false;
    @BizSceneTagAttr
    private boolean           readonly            = false;
    /**
     * 0 means unset: doStartTag replaces it with 1, or with 2 when a label is present, and a
     * hidden widget ends up with 0.
     */
    @BizSceneTagAttr
    private int               colspan             = 0;
    @BizSceneTagAttr
    private boolean           nextTagFollowed     = false;
    @BizSceneTagAttr
    private boolean           widthFixed          = false;
    @BizSceneTagAttr
    private int               width               = 0;
    @BizSceneTagAttr
    private String            title               = null;
    @BizSceneTagAttr
    private String            name                = null;
    @BizSceneTagAttr
    private String            invalideMessage; //无效提示信息

    public int doStartTag() throws JspException {
        domID = "__dw_sform_fileselector_" + StringUtil.getUUID();
        impl = new FileSelectorTagImpl();
        // Under the ext theme the label is resolved before the colspan checks, so those checks see
        // the resolved value. Under the default theme it is resolved only after them, and under
        // any other theme it is never resolved.
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
            labelValue = LabelValueUtil.getLabelValue(labelValue);
        }
        // Example: no labelValue and colspan left at 0 gives 1; a labelValue with colspan 0 gives
        // 2; an explicit positive colspan is kept as given.
        if (colspan <= 0) {
            if (labelValue == null) {
                colspan = 1;
            } else {
                colspan = 2;
            }
        }
        // A label needs a column of its own, so a label with an explicit colspan of 1 is rejected
        // here. A colspan of 0 has already been raised to 2 above and passes.
        if (labelValue != null && colspan <= 1) {
            throw new JspException("标签【" + name + "】配置了labelValue时，colspan属性必须大于1，当前colspan值为【" + colspan + "】,请检查!");
        }
        // Hidden widgets occupy no columns. This runs after the label check, so a hidden widget
        // with a label still needs a valid colspan.
        if (hidden) {
            colspan = 0;
        }
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
            labelValue = LabelValueUtil.getLabelValue(labelValue);
        }

        // Body content is written straight to the output; nested tags add nothing, because
        // addChild ignores them.
        return Tag.EVAL_BODY_INCLUDE;
    }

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
        impl.setInvalideMessage(invalideMessage);
        // The parent must implement STagI, since a parent of another type fails this cast. A
        // missing parent is reported as a missing body tag.
        STagI parentTag = (STagI) getParent();
        if (parentTag == null) {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }
        // Only a labelled widget inside a FormTag gets a scale derived from the form's widthScale.
        // Hidden widgets take the form's scale unchanged, and both cases also record the form
        // scale on the node.
        if (parentTag instanceof FormTag && labelValue != null) {
            if (!hidden) {
                String widthScale = ((FormTag) parentTag).getWidthScale();
                // widthScale must have the form "label:value" with integer parts, otherwise the
                // split indexing or parseInt throws.
                int labelWidth = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
                int valueWidth = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
                // The product is computed in int before dividing by 2.0. Example: form scale "1:2"
                // with colspan 4 gives (1+2)*4/2.0-1 = 5.0, so the scale is "2:10". With colspan 3
                // it gives 3.5, and 3.5*2 gives "2:7".
                double widgetWidth = (labelWidth+valueWidth)*colspan/2.0-labelWidth;
                impl.setWidthScale(labelWidth*2+":"+(int)(widgetWidth*2));
            } else {
                impl.setWidthScale(((FormTag) parentTag).getWidthScale());
            }
            impl.setFormWidthScale(((FormTag) parentTag).getWidthScale());
        } else {
            // Outside a FormTag, or when there is no label, a fixed 1:2 scale is used and no form
            // scale is set.
            impl.setWidthScale("1:2");
        }
        // The node is registered before release(), so it keeps the attribute values copied above.
        parentTag.addChild(impl);
        // Runs while this handler's fields still hold the page's attribute values, because
        // release() resets them next.
        impl.attachBizSceneTagInfo(this);
        release();

        return super.doEndTag();
    }

    /**
     * Nested child nodes are discarded, so a file selector has no children.
     */
    public void addChild(SImpl child) throws JspException {
    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    public List<SImpl> getChildren() throws JspException {
        return null;
    }

    /**
     * Resets the attribute fields to the initial values from their declarations, including border
     * back to true. This way a handler instance the container reuses does not carry attributes
     * over from an earlier use.
     */
    public void release() {
        super.release();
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
