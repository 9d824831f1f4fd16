/*
 * JSP tag handler for a form title that builds a MUIFormTitleTagImpl, fills it from the tag
 * attributes when the tag ends, and attaches it to the enclosing MUISTagI. doStartTag creates the
 * impl and a generated id. doEndTag copies background color, id, name, value and icon id into the
 * impl before registering it. release then returns every field to its default.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIFormTitleTag extends BodyTagSupport implements MUISTagI
{
    private static final long serialVersionUID = 1L;

    private String name = null;

    private String domID = null;

    private String backgroundColor = null;

    private String value = null;

    private MUIFormTitleTagImpl impl = null;

    /**
     * Defaults to tag_form_title and is reset to that value in release, while the other fields go
     * back to null.
     */
    private String iconId = "tag_form_title";

    public int doStartTag() throws JspException
    {
        this.domID = "__dw_mui_mform_mformTitle_" + StringUtil.getUUID();
        // Without a name, the generated domID is used as the name, so both become
        // __dw_mui_mform_mformTitle_ followed by the UUID.
        if (this.name == null || "".equals(this.name))
        {
            this.name = this.domID;
        }
        impl = new MUIFormTitleTagImpl();
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        impl.setBackgroundColor(backgroundColor);
        impl.setDomID(domID);
        impl.setName(name);
        impl.setValue(value);
        impl.setIconId(iconId);

        MUISTagI parentTag = (MUISTagI) this.getParent();
        if (parentTag == null)
        {
            String gripe = "JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。";
            throw new JspException(gripe);
        }
        // Registering must come before release, because release sets impl to null.
        parentTag.addChild(impl);

        release();

        return super.doEndTag();
    }

    public void release()
    {
        super.release();
        this.name = null;
        this.domID = null;
        this.backgroundColor = null;
        this.value = null;
        impl = null;
        this.iconId = "tag_form_title";
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setIconId(String iconId)
    {
        this.iconId = iconId;
    }

    /**
     * Only valid while impl exists, between doStartTag and the release in doEndTag.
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
