package com.solvovex.framework.taglib.layout;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 水平布局面板 标签
 * 
 * @tag 水平布局面板
 */
public class HLayoutTag extends BodyTagSupport implements STagI
{

    private static final long serialVersionUID = 1L;

    /**
     * @type <font color="red">int</font>
     * @tagAttributeID 1
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.IDPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 四边框的统一外边距
     */
    private int margin = -1;

    /**
     * 上边框外边距
     * 
     * @type <font color="red">int</font>
     * @tagAttributeID 1
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.IDPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 上边框外边距
     */
    private int marginTop = -1;

    /**
     * 下边框外边距
     * 
     * @type <font color="red">int</font>
     * @tagAttributeID 1
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.IDPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 下边框外边距
     */
    private int marginBottom = -1;

    /**
     * 左边框外边距
     * 
     * @type <font color="red">int</font>
     * @tagAttributeID 1
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.IDPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 左边框外边距
     */
    private int marginLeft = -1;

    /**
     * 右边框外边距
     * 
     * @type <font color="red">int</font>
     * @tagAttributeID 1
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.IDPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 右边框外边距
     */
    private int marginRight = -1;

    /**
     * 设置水平面板背景图片
     * 
     * @type <font color="red">String</font>
     * @tagAttributeID 1
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.IDPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 设置水平面板背景图片
     */
    @BizSceneTagAttr
    private String backgroundImage = null;

    /**
     * 设置水平面板背景颜色
     * 
     * @type <font color="red">String</font>
     * @tagAttributeID 1
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.IDPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 设置水平面板背景颜色
     */
    @BizSceneTagAttr
    private String backgroundColor = null;

    /**
     * The impl is created anew in each doStartTag. Child tags attach to it while the body runs.
     */
    private HLayoutTagImpl impl = null;

    /**
     * ID属性
     */
    @BizSceneTagAttr
    private String name = null;

    /**
     * This id is generated per tag use, so two panels on one page never share it.
     */
    private String domID = null;// 转译后的ID值

    /**
     * <p>
     * 布局面板高度，可为auto或像素值
     * </p>
     * <p>
     * 此高度属性是对指定HTML标签的高度修饰，高度单位通常都是像素值
     * </p>
     * 
     * @example 例如：当用户在界面中使用HLayout面板高度为100px，则最终渲染出的Html文档中的</div>
     *          代码为<code>&lt;div id='hlayout' style='height:100px;'&gt;&lt;/div&gt;</code>
     * 
     * @type <font color="blue">AutoOrPxString</font>
     * @tagAttributeID 22
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.HeightPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 单栏面板布局高度
     */
    @BizSceneTagAttr
    private String height = null;

    /**
     * <p>
     * 布局面板宽度
     * </p>
     * <p>
     * 宽度属性是对指定HTML标签的宽度修饰，宽度单位通常都是像素值
     * </p>
     * 
     * @example 例如：当用户在界面中使用HLayout面板宽度为100px，则最终渲染出的Html文档中的</div>
     *          代码为<code>&lt;div id='hlayout' style='width:100px;'&gt;&lt;/div&gt;</code>
     * 
     * @type <font color="blue">AutoOrPxString</font>
     * @tagAttributeID 22
     * @required false
     * @rtexprvalue true
     * @editor com.solvovex.framework.designer.editor.WidthPropertyEditor
     * @defaultgroup 常用属性
     * @tagAttributeDescription 层状面板布局宽度
     */
    @BizSceneTagAttr
    private String width = null;

    /**
     * <p>
     * 标签是否隐藏 不设置默认值则默认为显示
     * </p>
     * 
     * @example 例如：hidden=true时，最终渲染出的Html文档中</p>
     *          代码为<code>&lt;div id='hlayout' style='display:none;'&gt;&lt;/div&gt;</code>
     * 
     * @type <font color="red">boolean</font>
     * @tagAttributeID 1
     * @required false
     * @rtexprvalue true
     * @editor HiddenPropertyEditor
     */
    @BizSceneTagAttr
    private boolean hidden = false;

    /**
     * 设置容器高度
     * 
     * @param height
     *            高度
     */
    public void setHeight(String height)
    {
        this.height = height;
    }

    /**
     * 设置容器宽度
     * 
     * @param width
     *            宽度
     */
    public void setWidth(String width)
    {
        this.width = width;
    }

    /**
     * 设置是否隐藏
     * 
     * @param hidden
     *            是否隐藏
     */
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    /**
     * The impl must exist before the body is evaluated, because nested tags call addChild on it.
     */
    public int doStartTag() throws JspException
    {
        impl = new HLayoutTagImpl();
        domID = "dw_hlayout_" + StringUtil.getUUID();
        // If no name attribute is given, the generated domID is used as the name.
        if (this.name == null || "".equals(this.name))
        {
            this.name = this.domID;
        }
        // -1 means "not set". A side that is not set takes margin, or 0 if margin is not set
        // either. For example, margin=5 and marginTop=2 give top 2 and 5 on the other sides.
        if (marginTop == -1)
        {
            marginTop = margin == -1 ? 0 : margin;
        }
        if (marginRight == -1)
        {
            marginRight = margin == -1 ? 0 : margin;
        }
        if (marginBottom == -1)
        {
            marginBottom = margin == -1 ? 0 : margin;
        }
        if (marginLeft == -1)
        {
            marginLeft = margin == -1 ? 0 : margin;
        }
        // Any other negative value is rejected. For example, margin=-3 with no side set makes all
        // four sides -3 and fails here.
        if (marginLeft < 0 || marginTop < 0 || marginRight < 0 || marginBottom < 0)
        {
            throw new JspException("对名为【" + this.name + "】的标签【" + this.getClass().getName()
                    + "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
        }
        // The body goes straight to the page output. Child tags register themselves with this tag
        // during that pass.
        return BodyTagSupport.EVAL_BODY_INCLUDE;
    }

    public int doAfterBody() throws JspException
    {
        // 0 is SKIP_BODY, so the body is evaluated only once.
        return 0;
    }

    public int doEndTag() throws JspException
    {
        try
        {
            impl.setName(this.name);
            impl.setDomID(this.domID);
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
            // "auto" matches in any letter case and selects heightMode 1. A missing or empty
            // height selects mode 2.
            if ("auto".equalsIgnoreCase(height))
            {
                // 高度随内容自适应
                impl.setHeightMode(1);
            }
            else if(height!=null&&!"".equals(height))
            {
            	// Any "px" in the value cuts the last two characters: "100px" becomes 100. A value
            	// like "50%" makes parseInt throw, and the catch below reports it.
            	if (height.indexOf("px") > -1)
                {
                    // impl.setHeight above already received the value before this cut, so the impl
                    // keeps the "px" form.
                    height = height.substring(0, height.length() - 2);
                }
                // 固定高度
                impl.setHeightMode(0);
                impl.setFixContentHeight(Integer.parseInt(height));
            }else
            {
            	impl.setHeightMode(2);
            }
        
            if ("auto".equalsIgnoreCase(width))
            {
                // 宽度随内容自适应
                impl.setWidthMode(1);
            }
            else if (width == null || "".equals(width))
            {
                impl.setWidthMode(2);
            }
            else
            {
                // The same cut applies to width: "200px" gives 200. A non-numeric remainder fails
                // in parseInt.
                if (width.indexOf("px") > -1)
                {
                    width = width.substring(0, width.length() - 2);
                }
                // 固定宽度
                impl.setWidthMode(0);
                impl.setFixContentWidth(Integer.parseInt(width));
            }
            // This runs after the body, so every child added during the body gets its display type
            // set.
            impl.init();
            // If the parent tag does not implement STagI, the cast throws. The catch below reports
            // that failure.
            STagI parent = (STagI)this.getParent();

            if (parent == null)
            {
                throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
            }
            parent.addChild(impl);// 把当前标签对象加入父标签的children列表
            impl.attachBizSceneTagInfo(this);
            // The fields are reset so a container-reused instance starts with the defaults. The
            // impl is already owned by the parent.
            release();
        }
        catch (Exception e)
        {
            // The handler sees the page context first, and the error is then rethrown to stop page
            // processing.
            JspExceptionHandler.HandleJspException(this.pageContext, e);
            throw new JspException(e);
        }
        return BodyTagSupport.EVAL_PAGE;
    }

    /**
     * The reset values must match the field initializers. The -1 margins are what the fallback in
     * doStartTag relies on.
     */
    public void release()
    {
        super.release();
        this.name = null;
        this.domID = null;
        this.backgroundImage = null;
        this.backgroundColor = null;
        this.impl = null;
        this.margin = -1;
        this.marginTop = -1;
        this.marginRight = -1;
        this.marginBottom = -1;
        this.marginLeft = -1;
        this.height = null;
        this.width = null;
        this.hidden = false;
    }

    /**
     * This is valid only between doStartTag and doEndTag. Outside that span impl is null.
     */
    public void addChild(SImpl impl) throws JspException
    {
        this.impl.addChild(impl);
    }

    /**
     * 获取子标签列表
     * 
     * @return List<SImpl>
     */
    public List<SImpl> getChildren() throws JspException
    {
        return this.impl.getChildren();
    }

    /**
     * 设置水平面板背景图片
     * 
     * @param backgroundImage
     *            面板背景图片
     */
    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    /**
     * 设置水平面板背景颜色
     * 
     * @param backgroundColor
     *            面板背景颜色
     */
    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置ID属性
     * 
     * @param name
     *            模块ID名称
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 设置上边框外边距
     * 
     * @param marginTop
     *            上边框外边距
     */
    public void setMarginTop(int marginTop)
    {
        this.marginTop = marginTop;
    }

    /**
     * 设置右边框外边距
     * 
     * @param marginRight
     *            右边框外边距
     */
    public void setMarginRight(int marginRight)
    {
        this.marginRight = marginRight;
    }

    /**
     * 设置下边框外边距
     * 
     * @param marginBottom
     *            下边框外边距
     */
    public void setMarginBottom(int marginBottom)
    {
        this.marginBottom = marginBottom;
    }

    /**
     * 设置左边框外边距
     * 
     * @param marginLeft
     *            左边框外边距
     */
    public void setMarginLeft(int marginLeft)
    {
        this.marginLeft = marginLeft;
    }

    /**
     * 设置四边框统一外边距
     * 
     * @param margin
     *            四边框统一外边距
     */
    public void setMargin(int margin)
    {
        this.margin = margin;
    }
}
