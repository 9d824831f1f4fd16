/*
 * JSP tag for one pop-menu entry: doStartTag creates a fresh PopMenuTagImpl, the body is included,
 * and doEndTag copies the three attributes into it and hands it to the enclosing STagI tag.
 * Afterwards release clears every field, since the container may reuse the tag instance for the
 * next occurrence on the page.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.STagI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * One entry of a pop menu (inside a button or a title): its label, the address or script it
 * opens and its icon.
 */
public class PopMenuTag extends BodyTagSupport
{
    private static final long serialVersionUID = 1L;
    @BizSceneTagAttr
    private String popValue = null;
    @BizSceneTagAttr
    private String href = null;
    @BizSceneTagAttr
    private String iconId = null;
    private PopMenuTagImpl impl = null;

    public int doStartTag() throws JspException
    {
        impl = new PopMenuTagImpl();
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        try
        {
            impl.setPopValue(popValue);
            impl.setHref(href);
            impl.setIconId(iconId);
            // A parent that is not an STagI fails this cast and, like a missing parent, is
            // reported through JspExceptionHandler and then rethrown as a JspException.
            STagI parent = (STagI) getParent();
            if (parent == null)
                throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
            parent.addChild(impl);
        }
        catch (Exception e)
        {
            JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException(e);
        }
        // This must run before release(), which nulls impl.
        impl.attachBizSceneTagInfo(this);
        release();
        return EVAL_PAGE;
    }

    /**
     * Resets the attributes so a reused instance starts empty; impl is nulled too, so each
     * doEndTag relies on a preceding doStartTag to create a new one.
     */
    public void release()
    {
        super.release();
        popValue = null;
        href = null;
        iconId = null;
        impl = null;
    }

    public void setPopValue(String popValue)
    {
        this.popValue = popValue;
    }

    public void setHref(String href)
    {
        this.href = href;
    }

    public void setIconId(String iconId)
    {
        this.iconId = iconId;
    }
}
