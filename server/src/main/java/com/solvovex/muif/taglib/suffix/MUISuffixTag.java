/*
 * Collects nested components under a suffix container and hands that container to the enclosing
 * component tag when this tag closes. doStartTag creates a fresh MUISuffixTagImpl and a unique DOM
 * id. Nested tags end before this one, and they reach the impl through addChild. doEndTag then
 * sets the impl's height and width modes and tag type and attaches it to the parent.
 */
package com.solvovex.muif.taglib.suffix;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUISuffixTag extends BodyTagSupport implements MUISTagI
{

    private static final long serialVersionUID = 1L;

    private MUISuffixTagImpl  impl             = null;

    private String            domID            = null;

    public int doStartTag() throws JspException
    {
        // This must run before the body, because nested tags call addChild, which writes straight
        // into this impl.
        impl = new MUISuffixTagImpl();
        domID = "mui_suffix_" + StringUtil.getUUID();
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        try
        {
            impl.setDomID(domID);
            impl.setHeightMode(2);
            impl.setWidthMode(2);
            impl.setTagType(1);
            // If the parent is not a MUISTagI, the cast fails, and the catch below reports that
            // like any other error.
            MUISTagI parent = (MUISTagI) getParent();
            if(parent == null)
            {
                throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
            }
            parent.addChild(impl);
            release();
            return super.doEndTag();
        }
        catch(Exception e)
        {
            JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException(e);
        }
    }

    public void release()
    {
        domID = null;
    }

    public void addChild(MUISImpl child) throws JspException
    {
        impl.addChild(child);
    }

    public List<MUISImpl> getChildren() throws JspException
    {
        return impl.getChildren();
    }

}
