/*
 * JSP tag handler for the title of a collapsible block. It collects attributes through setters and
 * creates a CollapsibleBlockTitleTagImpl at the start tag, so nested tags can add children to it
 * through addChild. At the end tag it copies the attributes onto that impl and hands it to the
 * enclosing tag. It then resets every attribute to its default, since a JSP container may reuse
 * one handler instance for several occurrences of the tag.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class CollapsibleBlockTitleTag extends BodyTagSupport implements STagI
{
    private static final long serialVersionUID = 1L;
    @BizSceneTagAttr
    private String name = null;
    private String domID = null;
    @BizSceneTagAttr
    private String align = "left";
    @BizSceneTagAttr
    private String fontColor = null;
    @BizSceneTagAttr
    private boolean bold = true;
    @BizSceneTagAttr
    private String backgroundColor = null;
    @BizSceneTagAttr
    private boolean underline = false;
    @BizSceneTagAttr
    private String value = null;
    @BizSceneTagAttr
    private boolean oblique = false;
    
    
    private CollapsibleBlockTitleTagImpl impl = null;
    

    public CollapsibleBlockTitleTag()
    {
        super();
    }

    public int doStartTag() throws JspException
    {

        // 如果没有为标签指定name属性，则随机产生一个name
        domID = "__dw_sform_formTitle_"
                + StringUtil.getUUID();

        // domID has just been regenerated from a UUID, replacing anything passed to setDomID.
        if (name == null || "".equals(name))
        {
            name = domID;
        }

        // impl must exist before the body is evaluated, because nested tags register through
        // addChild and getChildren, which forward to it.
        impl = new CollapsibleBlockTitleTagImpl();
        
        //尝试获取多语言资源值
        value = LabelValueUtil.getLabelValue(value);
        
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        impl.setAlign(align);
        impl.setBackgroundColor(backgroundColor);
        impl.setBold(bold);
        impl.setDomID(domID);
        impl.setFontColor(fontColor);
        impl.setName(name);
        impl.setOblique(oblique);
        impl.setUnderline(underline);
        impl.setValue(value);
        
        impl.attachBizSceneTagInfo(this);

        // The enclosing tag must implement STagI. A null parent is reported as a missing body tag,
        // and a parent of another type fails the cast.
        STagI parent = (STagI) getParent();
        
        if(parent == null)
        {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }
        
        parent.addChild(impl);

        // Clears attributes and impl before super.doEndTag. After this, addChild and getChildren
        // fail with a null impl until the next doStartTag.
        release();

        return super.doEndTag();
    }

    public void release()
    {
        super.release();

        name = null;
        domID = null;
        align = "left";
        fontColor = null;
        bold = true;
        backgroundColor = null;
        underline = false;
        value = null;
        oblique = false;
        
        impl = null;
    }

    @Override
    public void addChild(SImpl child) throws JspException
    {
        // Valid only between doStartTag and release, while impl is set.
        impl.addChild(child);
    }

    @Override
    public List<SImpl> getChildren() throws JspException
    {
        
        return impl.getChildren();
    }

    public void setAlign(String align)
    {
        this.align = align;
    }

    public void setFontColor(String fontColor)
    {
        this.fontColor = fontColor;
    }

    public void setBold(boolean bold)
    {
        this.bold = bold;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setUnderline(boolean underline)
    {
        this.underline = underline;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setOblique(boolean oblique)
    {
        this.oblique = oblique;
    }

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    
}
