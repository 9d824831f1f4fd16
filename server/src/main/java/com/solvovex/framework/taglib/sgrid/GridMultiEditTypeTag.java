/*
 * Handles a multi-edit-type grid column tag. It collects column attributes with defaults (width
 * "160", all flags false). doStartTag normalizes head and creates a fresh
 * GridMultiEditTypeTagImpl. Nested popup-menu tags that run in between add their menus to that
 * impl through addPopMenu. doEndTag then copies its own and the inherited head, name, tail and
 * style attributes into the impl, registers it with the enclosing GridColumnsTag, attaches
 * scene-log info, and resets everything.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

public class GridMultiEditTypeTag extends GridColumnElement
{
    private static final long serialVersionUID = 1L;
    @BizSceneTagAttr
    private String width = "160";
    @BizSceneTagAttr
    private boolean widthFixed = false;
    @BizSceneTagAttr
    private boolean hidden = false;
    @BizSceneTagAttr
    private boolean readonly = false;
    @BizSceneTagAttr
    private boolean required = false;
    GridMultiEditTypeTagImpl impl = null;

    public GridMultiEditTypeTag()
    {

    }

    public int doStartTag() throws JspException
    {
        // A missing head becomes "" first, so the label lookup on the next line never receives
        // null.
        if (head == null)
            head = "";
        head = LabelValueUtil.getLabelValue(head);
        impl = new GridMultiEditTypeTagImpl();
        // 1 is EVAL_BODY_INCLUDE, so nested tags such as gridPopMenu run now and can reach impl
        // before doEndTag.
        return 1;
    }

    public int doEndTag() throws JspException
    {
        // 先设置父类GridColumnElement中属性
        impl.setHead(head);

        impl.setHidden(hidden);
        impl.setReadonly(readonly);
        impl.setRequired(required);
        impl.setName(name);
        impl.setTail(tail);
        impl.setTailAlign(tailAlign);
        impl.setWidth(width);
        impl.setWidthFixed(widthFixed);
        
        //设置列样式标签属性
       	impl.setHeadBold(headBold);
       	impl.setHeadFontColor(headFontColor);
       	impl.setHeadOblique(headOblique);
       	impl.setTailBold(tailBold);
       	impl.setTailFontColor(tailFontColor);
       	impl.setTailOblique(tailOblique);

        // The parent check runs only after every setter, so a misplaced tag throws here before
        // addColumn and no column is registered.
        if (!(getParent() instanceof GridColumnsTag))
        {
            throw new JspException(
                "名称为【" +
                name +
                "】的【gridHyperlink】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
        }

        ((GridColumnsTag)getParent()).addColumn(this.impl);
        this.impl.attachBizSceneTagInfo(this);
        // Fields are reset before super.doEndTag, so if the container reuses this handler, the
        // next use starts with width "160", false flags and no impl.
        release();
        return super.doEndTag();
    }

    public void release()
    {
        super.release();
        width = "160";
        widthFixed = false;
        hidden = false;
        readonly = false;
        required = false;
        impl = null;
    }

    /**
     * Delegates to impl, which exists only between its construction in doStartTag and release().
     */
    public void addPopMenu(GridPopMenuI popMenu)
    {
        this.impl.addPopMenu(popMenu);
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }


    public void setWidthFixed(boolean widthFixed)
    {
        this.widthFixed = widthFixed;
    }

}
