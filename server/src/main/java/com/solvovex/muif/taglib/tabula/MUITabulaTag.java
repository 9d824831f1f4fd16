/*
 * Reads a panel's attributes from the JSP page, normalises them and passes them to a
 * MUITabulaTagImpl that the enclosing component tag adopts. doStartTag creates the impl and a
 * unique DOM id, defaults the name to that id and resolves the four margins. The body is included
 * once, and nested tags add their components to the impl through addChild. doEndTag copies the
 * attributes over, turns the height and width strings into layout modes and pixel sizes, runs
 * init, attaches the impl to the parent and resets every field.
 */
package com.solvovex.muif.taglib.tabula;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 面板组件JSP标签,实现MUISTagI接口
 */
public class MUITabulaTag extends BodyTagSupport implements MUISTagI
{

    private static final long serialVersionUID = 1L;

    private String            name             = null;

    private String            domID            = null;

    private String            backgroundImage  = null;

    private String            backgroundColor  = null;

    private MUITabulaTagImpl  impl             = null;

    /**
     * 外边距分为上、右、下、左四个边距。单独设置的marginTop,marginRight,
     * marginBottom,marginLeft优先于margin;未单独设置的边距使用margin
     * 指定的值,margin也未设置时为0。
     */
    private int               margin           = -1;

    /**
     * The value -1 marks a side as unset, and doStartTag replaces it with margin or 0, so an
     * explicitly given -1 is also read as unset.
     */
    private int               marginTop        = -1;

    private int               marginRight      = -1;

    private int               marginBottom     = -1;

    private int               marginLeft       = -1;

    private String            height           = null;

    private String            width            = null;

    private boolean           hidden           = false;

    public int doStartTag() throws JspException
    {
        // The impl must exist before the body runs, because nested tags hand their components to
        // addChild, which writes into it.
        impl = new MUITabulaTagImpl();
        domID = "mui_tabula_" + StringUtil.getUUID();
        // An unset or empty name falls back to the generated DOM id, which is then also the name
        // shown in the margin error message.
        if(name == null || "".equals(name))
        {
            name = domID;
        }
        //如果没有在标签中指定marginTop，marginBottom，marginLeft，marginRight，则使用margin，margin也未指定时为0
        if(marginTop == -1)
        {
            marginTop = margin == -1 ? 0 : margin;
        }
        if(marginRight == -1)
        {
            marginRight = margin == -1 ? 0 : margin;
        }
        if(marginBottom == -1)
        {
            marginBottom = margin == -1 ? 0 : margin;
        }
        if(marginLeft == -1)
        {
            marginLeft = margin == -1 ? 0 : margin;
        }
        // Only explicitly given negatives reach this check, for example marginTop=-3, or margin=-2
        // with no side set. For margin=5 and marginTop=10, the sides resolve to top 10, right 5,
        // bottom 5, left 5.
        if(marginLeft < 0 || marginTop < 0 || marginRight < 0 || marginBottom < 0)
        {
            throw new JspException("对名为【" + name + "】的标签【" + this.getClass().getName() + "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
        }

        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        try
        {
            impl.setName(name);
            impl.setDomID(domID);
            impl.setBackgroundImage(backgroundImage);
            impl.setBackgroundColor(backgroundColor);
            impl.setMarginBottom(marginBottom);
            impl.setMarginLeft(marginLeft);
            impl.setMarginRight(marginRight);
            impl.setMarginTop(marginTop);
            impl.setHeight(height);
            impl.setWidth(width);
            impl.setHidden(hidden);
            impl.setTagType(2);
            // Height chooses the mode: "auto" in any case gives 1, null or empty gives 2, and any
            // other value is a fixed pixel height with mode 0.
            if("auto".equalsIgnoreCase(height))
            {
                impl.setHeightMode(1);
            }
            else if(height == null || "".equals(height))
            {
                impl.setHeightMode(2);
            }
            else
            {
                // A value containing px loses its last two characters, so "300px" becomes "300"
                // and parses as 300; a non-numeric remainder makes parseInt throw, and the catch
                // reports it.
                if(height.indexOf("px") > -1)
                {
                    height = height.substring(0, height.length() - 2);
                }
                impl.setHeightMode(0);
                impl.setFixContentHeight(Integer.parseInt(height));
            }
            // Width has no auto form: null or empty gives mode 2, and any other value is parsed
            // like a fixed height.
            if(!(width == null || "".equals(width)))
            {
                if(width.indexOf("px") > -1)
                {
                    width = width.substring(0, width.length() - 2);
                }
                impl.setWidthMode(0);
                impl.setFixContentWidth(Integer.parseInt(width));
            }
            else
            {
                impl.setWidthMode(2);
            }
            // init runs after every nested component has been added, since their tags ended before
            // this one, so it sees the complete child list.
            impl.init();
            MUISTagI parent = (MUISTagI) getParent();
            if(parent == null)
            {
                throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
            }
            parent.addChild(impl);
            // This call comes before release, which clears the fields and drops this tag's
            // reference to the impl; the parent keeps the impl it was given.
            impl.attachBizSceneTagInfo(this);
            release();
            return EVAL_PAGE;
        }
        catch(Exception e)
        {
            // Any failure, such as a bad number, a missing parent or a failed cast, goes to the
            // page's exception handler and is then rethrown wrapped in a JspException.
            JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException(e);
        }

    }

    public void release()
    {
        super.release();
        name = null;
        domID = null;
        backgroundImage = null;
        backgroundColor = null;
        impl = null;
        margin = -1;
        marginTop = -1;
        marginRight = -1;
        marginBottom = -1;
        marginLeft = -1;
        height = null;
        width = null;
        hidden = false;
    }

    public void addChild(MUISImpl child) throws JspException
    {
        impl.addChild(child);
    }

    public List<MUISImpl> getChildren() throws JspException
    {
        return impl.getChildren();
    }

    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setMarginTop(int marginTop)
    {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight)
    {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom)
    {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft)
    {
        this.marginLeft = marginLeft;
    }

    public void setMargin(int margin)
    {
        this.margin = margin;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    @Override
    public int doAfterBody() throws JspException
    {
        // Returning SKIP_BODY means the body is evaluated only once.
        return BodyTagSupport.SKIP_BODY;
    }

}
