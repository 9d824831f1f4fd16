/*
 * JSP tag handler that collects a date box's attributes and hands them to a MUIDateBoxTagImpl
 * attached to the enclosing tag. doStartTag creates the impl, a fresh domID, a default mask and
 * the resolved label. Nested tags reach the impl through addChild while the body is evaluated.
 * doEndTag copies every attribute into the impl, registers it with the parent tag and resets the
 * handler through release, so impl is non-null only between doStartTag and that release.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIDateBoxTag extends BodyTagSupport implements MUISTagI
{
    private static final long serialVersionUID = 1L;

    private String name = null;

    private String domID = null;

    private String labelValue = null;

    private String value = null;

    private boolean hidden = false;

    private boolean required = false;

    private boolean readonly = false;

    private String invalidMessage = null;

    private String backgroundColor = null;

    private String placeholder = null;

    private String mask = null;

    private String onclick = null;

    private String onchange = null;

    private String onblur = null;

    private String onfocus = null;

    private String sourceType = null;

    private String sourceMask = null;

    /**
     * Created in doStartTag and cleared in release; addChild and getChildren depend on it being
     * set.
     */
    private MUIDateBoxTagImpl impl = null;

    public int doStartTag() throws JspException
    {
        // Attribute setters run before doStartTag in the JSP lifecycle, so this generated id
        // replaces any domID given as an attribute; StringUtil.getUUID supplies the unique part.
        this.domID = "__dw_mui_mform_mstringbox_" + StringUtil.getUUID();
        impl = new MUIDateBoxTagImpl();
        // An absent or empty mask falls back to the yyyy-MM-dd pattern before it is copied into
        // the impl.
        if (mask == null || "".equals(mask))
        {
            mask = "yyyy-MM-dd";
        }
        // The label attribute is passed through LabelValueUtil.getLabelValue here, before the body
        // runs and before doEndTag hands it to the impl.
        this.labelValue = LabelValueUtil.getLabelValue(this.labelValue);
        // EVAL_BODY_INCLUDE lets nested tags run, so they can add themselves as children of impl
        // through addChild.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        impl.setName(name);
        impl.setDomID(domID);
        impl.setLabelValue(labelValue);
        impl.setValue(value);

        impl.setOnblur(onblur);
        impl.setOnchange(onchange);
        impl.setOnclick(onclick);
        impl.setOnfocus(onfocus);

        impl.setHidden(hidden);
        impl.setReadonly(readonly);
        impl.setRequired(required);

        impl.setMask(mask);
        impl.setInvalidMessage(invalidMessage);
        impl.setBackgroundColor(backgroundColor);
        impl.setPlaceholder(placeholder);

        impl.setSourceMask(sourceMask);
        impl.setSourceType(sourceType);

        // The parent must implement MUISTagI or the cast throws. A null parent stops with a
        // JspException whose message says the body tag must be the page's top-level tag.
        MUISTagI parentTag = (MUISTagI) this.getParent();
        if (parentTag == null)
        {
            String gripe = "JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。";
            throw new JspException(gripe);
        }
        // The impl is handed to the parent before release, because release sets impl to null.
        parentTag.addChild(impl);

        // Clearing every field resets the handler, so a reused instance starts again from the
        // defaults in the field declarations.
        release();

        return super.doEndTag();
    }

    public void release()
    {
        super.release();
        this.name = null;
        this.domID = null;
        this.labelValue = null;
        this.value = null;
        this.hidden = false;
        this.required = false;
        this.readonly = false;
        this.invalidMessage = null;
        this.backgroundColor = null;
        this.placeholder = null;
        this.mask = null;
        this.onclick = null;
        this.onchange = null;
        this.onblur = null;
        this.onfocus = null;
        this.sourceType = null;
        this.sourceMask = null;
        impl = null;
    }

    /**
     * @param mask the mask to set
     */
    public void setMask(String mask)
    {
        this.mask = mask;
    }

    /**
     * @param backgroundColor the backgroundColor to set
     */
    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    /**
     * @param placeholder the placeholder to set
     */
    public void setPlaceholder(String placeholder)
    {
        this.placeholder = placeholder;
    }

    /**
     * @param invalidMessage the invalidMessage to set
     */
    public void setInvalidMessage(String invalidMessage)
    {
        this.invalidMessage = invalidMessage;
    }

    /**
     * @param onclick the onclick to set
     */
    public void setOnclick(String onclick)
    {
        this.onclick = onclick;
    }

    /**
     * @param onchange the onchange to set
     */
    public void setOnchange(String onchange)
    {
        this.onchange = onchange;
    }

    /**
     * @param onblur the onblur to set
     */
    public void setOnblur(String onblur)
    {
        this.onblur = onblur;
    }

    /**
     * @param onfocus the onfocus to set
     */
    public void setOnfocus(String onfocus)
    {
        this.onfocus = onfocus;
    }

    /**
     * @param domID the domID to set
     */
    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    /**
     * @param labelValue the labelValue to set
     */
    public void setLabelValue(String labelValue)
    {
        this.labelValue = labelValue;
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
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * @param hidden the hidden to set
     */
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    /**
     * @param required the required to set
     */
    public void setRequired(boolean required)
    {
        this.required = required;
    }

    /**
     * @param readonly the readonly to set
     */
    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
    }

    public void setSourceMask(String sourceMask)
    {
        this.sourceMask = sourceMask;
    }

    public void setSourceType(String sourceType)
    {
        this.sourceType = sourceType;
    }

    /**
     * Delegates to impl; a call outside the span from doStartTag to doEndTag finds impl null.
     */
    public void addChild(MUISImpl childImpl) throws JspException
    {
        impl.addChild(childImpl);
    }

    public List<MUISImpl> getChildren() throws JspException
    {
        return impl.getChildren();
    }
}
