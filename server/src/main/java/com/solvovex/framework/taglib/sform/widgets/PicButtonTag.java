/*
 * Renders a picture button only when the current session user holds the configured function.
 * doStartTag creates the PicButtonTagImpl and a UUID-based DOM id, which also serves as the
 * default name. doEndTag checks the permission, copies the attributes into the impl and registers
 * it with the enclosing STagI parent. A user without the function gets no button, and the page
 * simply continues. release() clears the fields after each use.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PicButtonTag extends BodyTagSupport implements STagI {

    private static final long serialVersionUID = 1L;

    @BizSceneTagAttr
    private boolean disabled;

    /**
     * When null or empty, no permission check is made and the button is always added.
     */
    @BizSceneTagAttr
    private String functionId;

    @BizSceneTagAttr
    private String onclick;

    @BizSceneTagAttr
    private String title;

    @BizSceneTagAttr
    private int width;

    @BizSceneTagAttr
    private String name = null;

    private String domID = null;

    private PicButtonTagImpl impl = null;

    @BizSceneTagAttr
    private String iconId = null;

    @Override
    public void addChild(SImpl impl) throws JspException {
    }

    @Override
    public List<SImpl> getChildren() throws JspException {
        return null;
    }

    @Override
    public int doStartTag() throws JspException {

        domID = "dw_picButton_" + StringUtil.getUUID();

        impl = new PicButtonTagImpl();

        // A missing or empty name falls back to the generated DOM id, "dw_picButton_" followed by
        // the UUID.
        if (name == null || "".equals(name)) {
            name = domID;
        }

        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspException {
        boolean pass = true;
        try {
            if (functionId != null && !"".equals(functionId)) {
                pass = SessionUtil.getUser(
                        (HttpServletRequest) pageContext.getRequest())
                        .hasFunction(functionId);
            }
            // Denied: release() runs and EVAL_PAGE is returned without adding the impl or
            // attaching tag info, so nothing is rendered for this button.
            if (!pass) {
                release();
                return EVAL_PAGE;
            } else {
                impl.setDisabled(disabled);
                impl.setDomID(domID);
                impl.setName(name);
                impl.setOnclick(onclick);
                impl.setTitle(title);
                impl.setWidth(width);
                impl.setIconId(iconId);
                STagI parent = (STagI) getParent();
                if (parent == null) {
                    throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
                }
                parent.addChild(impl);
            }

        } catch (Exception e) {
            // Any exception in the try, including the missing-parent one above, goes to
            // JspExceptionHandler first and is then rethrown wrapped in a new JspException.
            JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException(e);
        }
        // Reached only when the button was added; release() afterwards nulls impl, so it must stay
        // last.
        impl.attachBizSceneTagInfo(this);
        release();
        return super.doEndTag();
    }

    @Override
    public void release() {
        super.release();
        impl = null;
        disabled = false;
        onclick = null;
        title = null;
        functionId = null;
        width = 0;
        name = null;
        domID = null;
        iconId = null;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDomID(String domID) {
        this.domID = domID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

}
