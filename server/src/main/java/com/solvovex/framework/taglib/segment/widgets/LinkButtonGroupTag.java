/*
 * JSP tag that collects a link button group inside a segment. doStartTag generates one UUID,
 * derives three DOM ids and a default name from it, and resolves the display value. While the body
 * is processed, nested tags add their children straight into the impl through addChild. doEndTag
 * copies all attributes into the impl, attaches it to the parent only if it holds a link button,
 * and then resets the tag's fields with release. Because addChild and getChildren delegate to the
 * impl, they are only usable between doStartTag and doEndTag.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Title: linkButtonGroup标签类
 * Description: 解析segment tag中的 linkButtonGroup子标签
 */
public class LinkButtonGroupTag extends BodyTagSupport implements STagI
{

    private static final long serialVersionUID = 1L;

    @BizSceneTagAttr
    private String name = null;

    @BizSceneTagAttr
    private String value = null;

    @BizSceneTagAttr
    private String tip = null;

    /**
     * Defaults of 1 and 2; release restores both.
     */
    private int colspan = 1;

    private int buttonGroupColspan = 2;

    private LinkButtonGroupTagImpl impl = null;

    private String btnDomID = null;

    private String buttonGroupDomID = null;

    private String buttonGroupContainerDomID = null;

    @Override
    public int doStartTag() throws JspException
    {
        // A single UUID feeds all three DOM ids and the fallback name, so the ids belonging to one
        // group share the same suffix.
        String uuid = StringUtil.getUUID();

        btnDomID = "linkButtonGroup_btn" + uuid;

        buttonGroupDomID = "linkButtonGroup_groupButton" + uuid;

        buttonGroupContainerDomID = "linkButtonGroup_groupButtonContainer" + uuid;

        impl = new LinkButtonGroupTagImpl();

        if (name == null || "".equals(name))
        {
            name = uuid;
        }

        // A missing value becomes an empty string; any other value is resolved through
        // LabelValueUtil.
        if (value == null)
        {
            value = "";
        }
        else
        {
            value = LabelValueUtil.getLabelValue(value);
        }

        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspException
    {
        try
        {
            impl.setName(name);

            impl.setValue(value);

            impl.setTip(tip);

            impl.setColspan(colspan);

            impl.setButtonGroupColspan(buttonGroupColspan);

            impl.setBtnDomID(btnDomID);

            impl.setButtonGroupDomID(buttonGroupDomID);

            impl.setButtonGroupContainerDomID(buttonGroupContainerDomID);

            STagI stag = (STagI) getParent();

            if (stag == null) {
                throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
            }

            // A group without any link button is never attached, so it takes no place in the
            // segment layout.
            if (impl.hasLinkButton())
            {
                stag.addChild(impl);
            }
        }
        catch (Exception e)
        {
            // The exception is first reported through the page context and then rethrown wrapped
            // with the tag name.
            JspExceptionHandler.HandleJspException( pageContext, e );

            throw new JspException("解析标签<seg:linkButtonGroup>时出现异常", e);
        }

        // Runs after the try block, so it only happens when the impl was set up without error.
        impl.attachBizSceneTagInfo(this);

        release();

        return super.doEndTag();
    }

    @Override
    public void release()
    {
        super.release();

        name = null;

        colspan = 1;

        buttonGroupColspan = 2;

        value = null;

        tip = null;

        impl = null;

        btnDomID = null;

        buttonGroupDomID = null;

        buttonGroupContainerDomID = null;
    }

    @Override
    public void addChild(SImpl impl) throws JspException
    {
        this.impl.addChild(impl);
    }

    @Override
    public List<SImpl> getChildren() throws JspException
    {
        return this.impl.getChildren();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setTip(String tip)
    {
        this.tip = tip;
    }

    public void setColspan(int colspan)
    {
        this.colspan = colspan;
    }

    public void setButtonGroupColspan(int buttonGroupColspan)
    {
        this.buttonGroupColspan = buttonGroupColspan;
    }
}
