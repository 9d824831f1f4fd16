/*
 * JSP tag handler for a badge title. doStartTag creates the id, the default name and a
 * MUIBadgeTitleTagImpl. doEndTag copies the attributes, including backgroundColor, into it and
 * attaches it to the enclosing MUISTagI. Unlike the badge tag, it passes nested tags'
 * implementations into its own implementation, so children built in its body become part of the
 * title's subtree.
 */
package com.solvovex.muif.taglib.badge;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIBadgeTitleTag extends BodyTagSupport implements MUISTagI
{
    private static final long serialVersionUID = 1L;
    
    //标签属性：name
    private String name = null;
    //标签属性：iconId
    private String iconId = null;
    //标签属性：value
    private String value = null;
    //标签属性：backgroundColor
    private String backgroundColor = null;
    //DOM ID
    private String domID = null;
    //标签实现类
    private MUIBadgeTitleTagImpl impl = null;

    
    @Override
    public int doStartTag() throws JspException
    {
        //生成当前组件domID
        domID = "dw_mui_badge_title_" + StringUtil.getUUID();
        //生成当前组件name
        if (name == null || name.equals(""))
        {
            name = domID;
        }
        //创建标签实现类对象
        impl = new MUIBadgeTitleTagImpl();
        //解析嵌套子标签
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException
    {
        //设置标签实现类属性变量
        impl.setName(name);
        impl.setIconId(iconId);
        impl.setValue(value);
        impl.setBackgroundColor(backgroundColor);
        impl.setDomID(domID);

        //将实现类挂接到实体树上
        MUISTagI parentTag = (MUISTagI) this.getParent();
        if (parentTag != null)
        {
            parentTag.addChild(impl);
        }
        else
        {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }

        //重置标签状态
        this.release();
        
        return EVAL_PAGE;
    }

    @Override
    public void release()
    {
        super.release();
        name = null;
        iconId = null;
        value = null;
        backgroundColor = null;
        domID = null;
        impl = null;
    }

    @Override
    public void addChild(MUISImpl child) throws JspException
    {
        //将嵌套的子标签对象添加到当前标签内部，丰富当前标签树
        impl.addChild(child);
    }

    @Override
    public List<MUISImpl> getChildren() throws JspException
    {
        // Returns the implementation's own child list, the same one addChild fills.
        return impl.getChildren();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setIconId(String iconId)
    {
        this.iconId = iconId;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
}
