/*
 * JSP tag handler for a badge. doStartTag gives the component a DOM id and a default name, and
 * creates a MUIBadgeTagImpl. doEndTag copies the tag attributes into that object and hands it to
 * the enclosing MUISTagI through addChild. Anything nested inside the badge is dropped.
 */
package com.solvovex.muif.taglib.badge;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIBadgeTag extends BodyTagSupport implements MUISTagI
{
    private static final long serialVersionUID = 1L;

    // 标签属性：name
    private String name = null;
    // 标签属性：iconId
    private String iconId = null;
    // 标签属性：value
    private String value = null;
    // 标签属性：onclick
    private String onclick = null;

    // DOM ID
    private String domID = null;
    // 标签实现类
    private MUIBadgeTagImpl impl = null;

    @Override
    public int doStartTag() throws JspException
    {
        // 生成当前组件id
        domID = "dw_mui_badge_" + StringUtil.getUUID();
        // 未指定name时使用domID作为组件名称
        if (name == null || "".equals(name))
        {
            name = domID;
        }
        // 创建标签实现类对象
        impl = new MUIBadgeTagImpl();
        // 解析嵌套子标签
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException
    {
        // 设置标签实现类属性
        impl.setName(name);
        impl.setIconId(iconId);
        impl.setValue(value);
        impl.setOnclick(onclick);
        impl.setDomID(domID);
        
        // 将实现类挂接到实现类树上
        MUISTagI parentTag = (MUISTagI) this.getParent();
        if (parentTag == null)
        {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }
        else
        {
            parentTag.addChild(impl);
        }

        // 重置标签状态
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
        onclick = null;
        domID = null;
        impl = null;
    }

    @Override
    public void addChild(MUISImpl child) throws JspException
    {
        // Child implementations are ignored, and getChildren reports null.
        return;
    }

    @Override
    public List<MUISImpl> getChildren() throws JspException
    {
        return null;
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
    

    public void setOnclick(String onclick)
    {
        this.onclick = onclick;
    }
}
