/*
 * Renders a page "body" layout tag as HTML plus JavaScript, or attaches it as a child of an
 * enclosing tag. doStartTag creates a fresh BodyTagImpl and a unique DOM id; a root tag reads its
 * size from the request, and a nested tag may compute a nesting level under the "ext" theme.
 * Nested tags add their impl to the parent tag, and nested children of this tag reach the impl
 * through addChild while the body is evaluated. doEndTag copies the tag attributes onto the impl
 * and then writes it out, hands it to the parent, or wraps it in a generated fieldset. It resets
 * the tag with release() before returning.
 */
package com.solvovex.framework.taglib.body;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.FieldSet.FieldSetTag;
import com.solvovex.framework.taglib.FieldSet.FieldSetTagImpl;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.layout.PanelTag;
import com.solvovex.framework.taglib.tab.TabPageTag;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class BodyTag extends BodyTagSupport implements STagI
{

    private static final long serialVersionUID = 1L;
    @BizSceneTagAttr
    private String backgroundImage = null;
    @BizSceneTagAttr
    private String backgroundColor = null;
    @BizSceneTagAttr
    private String backgroundPosition = null;
    /**
     * Created in doStartTag and nulled in release(), so addChild and getChildren only work between
     * those two calls.
     */
    private BodyTagImpl impl = null;
    /**
     * Set from the request only for a root tag; nested tags keep -1.
     */
    private int containerWidth = -1;
    private int containerHeight = -1;
    private String domID = null;

    private String title=null;
    private boolean expandable=true;
    /**
     * Nesting depth, used only under the "ext" theme; nested BodyTags read it through getLevel()
     * to compute their own level.
     */
    private int level=0;

    /**
     * True when doEndTag must wrap the impl in a generated FieldSetTagImpl instead of adding it
     * directly to the parent.
     */
    private boolean transferFlag=false;

    @Override
    public int doStartTag() throws JspException
    {
        try
        {
            impl = new BodyTagImpl();
            // A UUID suffix keeps each body's element id unique when several bodies appear on one
            // page.
            domID = "dw_body_" + StringUtil.getUUID();

            // Only a top-level body needs the container size, because nested ones are laid out by
            // their parent.
            if (getParent() == null)
            {
                String widthStr = this.pageContext.getRequest().getParameter("_width");
                String heightStr = this.pageContext.getRequest().getParameter("_height");

                // A missing or empty "_width" or "_height" parameter aborts the tag, since the
                // root layout cannot be sized without both.
                if ((widthStr == null)|| "".equals(widthStr) || (heightStr == null)|| "".equals(heightStr))
                {
                    throw new JspException("\u672c\u6b21\u8bf7\u6c42\u4e2d\u6ca1\u6709\u9644\u5e26\u5bbd\u5ea6\u53c2\u6570\u6216\u9ad8\u5ea6\u53c2\u6570\uff0cBody\u6807\u7b7e\u65e0\u6cd5\u8fdb\u884c\u5bbd\u5ea6\u3001\u9ad8\u5ea6\u5e03\u5c40\u8ba1\u7b97\uff0c\u8bf7\u68c0\u67e5\u8bf7\u6c42\u53c2\u6570!");
                }
                else
                {
                    // A non-numeric value throws NumberFormatException, which the catch below
                    // reports and rethrows as a JspException.
                    containerWidth = Integer.parseInt(widthStr);
                    containerHeight = Integer.parseInt(heightStr);
                }
            }
            else
            {
                // Without a title no level is computed and transferFlag stays false, so an
                // untitled body is never wrapped.
                if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext") && title!=null)
                {//计算level、转换标识
                    Tag parent=this.getParent();
                    // Walks up to the nearest FieldSet, Body or Panel ancestor and copies its
                    // level; other tag types are skipped.
                    while(parent!=null)
                    {
                        if(parent instanceof FieldSetTag)
                        {//如果的Parent是Fieldset
                            FieldSetTag fieldSetTag=(FieldSetTag)parent;
                            this.level=fieldSetTag.getLevel();
                            break;
                        }
                        else if(parent instanceof BodyTag)
                        {
                            BodyTag bodyTag=(BodyTag)parent;
                            this.level=bodyTag.getLevel();
                            break;
                        }
                        else if(parent instanceof PanelTag)
                        {
                            PanelTag panelTag=(PanelTag)parent;
                            this.level=panelTag.getLevel();
                            break;
                        }

                        parent=parent.getParent();
                    }
                    // Restarts from the direct parent for the second walk.
                    parent=this.getParent();
                    //如果parent中没有FieldSet、BodyTag、PanelTag，判断是否有TabPage，若有则表示第一层
                    if(this.level==0)
                    {
                        // A TabPage anywhere above counts as level 1.
                        while(parent!=null && title!=null)
                        {
                            if(parent instanceof TabPageTag)
                            {
                                this.level=1;
                                break;
                            }

                            parent=parent.getParent();
                        }
                    }
                    // Example: an enclosing panel at level 1 gives level 1, which is below 2, so
                    // transferFlag becomes true and the level becomes 2; an enclosing fieldset at
                    // level 2 leaves the level at 2 with no wrapping.
                    if(this.level<2)
                    {
                        //需要创建FieldSet对象的标识，程序运行的正式结果是生成相应的FieldSet的对象
                        transferFlag=true;
                        this.level+=1;
                    }
                    else
                    {//不需要创建FieldSet对象的标识
                        transferFlag=false;
                    }
                }
            }
            return EVAL_BODY_INCLUDE;
        }
        catch (Exception e)
        {
            try
            {
                // Writes an HTML comment with the servlet path before handling the error, so the
                // failing JSP can be identified in the page source.
                this.pageContext.getOut().print(
                        "<!--% " + ((HttpServletRequest) this.pageContext.getRequest()).getServletPath() + "%-->");
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            JspExceptionHandler.HandleJspException(this.pageContext, e);
            // Rethrows after the handler so the JSP engine still sees the failure.
            throw new JspException(e);
        }

    }

    @Override
    public int doEndTag() throws JspException
    {

        try
        {
            HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();

            impl.setBackgroundImage(backgroundImage);
            impl.setBackgroundColor(backgroundColor);
            impl.setDomID(domID);
            impl.setBackgroundPosition(backgroundPosition);
            impl.setTitle(this.title);
            // These fixed type and size-mode values are passed unchanged to the impl.
            impl.setTagType(0);
            impl.setHeightMode(2);
            impl.setWidthMode(2);
            // Falls back to an empty string, because genHTML concatenates the value and a null
            // would print as "null".
            if (request.getAttribute("__requestTraceStr__") != null)
            {
                impl.setCallStackJson((String) request.getAttribute("__requestTraceStr__"));
            }
            else
            {
                impl.setCallStackJson("");
            }
            impl.setJspPath(request.getServletPath());

            // The "default" theme and the "ext" theme without wrapping follow the same output
            // path.
            if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
            {
                if (getParent() == null)
                {
                    // 处理根body的宽度
                    impl.handleWidth(containerWidth);
                    // 由于是根body，同时需要处理高度
                    impl.handleHeight(containerHeight);
                    // 有布局计算信息，开始生成js和html
                    pageContext.getOut().print("<!--% " + request.getServletPath() + "%-->");
                    // Order matters: HTML first, then the layout script marked with
                    // _taglib_js_fragment, then a second deferred script that runs the collected
                    // after-init snippets.
                    pageContext.getOut().print(impl.genHTML());
                    // 此处是大段js，需要设定标志，用于生成框架使用
                    pageContext.getOut().print("<script type=\"text/javascript\" _taglib_js_fragment defer=\"defer\">");
                    pageContext.getOut().print(impl.genJS());
                    pageContext.getOut().print("</script>");

                    pageContext.getOut().print("<script type=\"text/javascript\" defer=\"defer\">");
                    pageContext.getOut().print(impl.genAfterInitJS());
                    pageContext.getOut().print("</script>");

                }
                else
                {
                    // 需要作为子标签添加到父标签中
                    ((STagI) (this.getParent())).addChild(impl);
                }
            }
            else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
            {
                // transferFlag can only be true when a parent exists, because doStartTag sets it
                // in the nested branch.
                if(!transferFlag)
                {
                    if (getParent() == null)
                    {
                        // 处理根body的宽度
                        impl.handleWidth(containerWidth);
                        // 由于是根body，同时需要处理高度
                        impl.handleHeight(containerHeight);
                        // 有布局计算信息，开始生成js和html
                        pageContext.getOut().print("<!--% " + request.getServletPath() + "%-->");
                        pageContext.getOut().print(impl.genHTML());
                        // 此处是大段js，需要设定标志，用于生成框架使用
                        pageContext.getOut().print("<script type=\"text/javascript\" _taglib_js_fragment defer=\"defer\">");
                        pageContext.getOut().print(impl.genJS());
                        pageContext.getOut().print("</script>");

                        pageContext.getOut().print("<script type=\"text/javascript\" defer=\"defer\">");
                        pageContext.getOut().print(impl.genAfterInitJS());
                        pageContext.getOut().print("</script>");
                    }
                    else
                    {
                        // 需要作为子标签添加到父标签中
                        ((STagI) (this.getParent())).addChild(impl);
                    }
                }
                else
                {
                    /*
                    * body标签完成后的父标签是个容器对象，如panel、tabPage等
                    * 需要实现的是在此创建FieldSetTagImpl对象，作为父标签的子对象存在
                    * body作为FieldSetTagImpl对象的子对象存在
                    * */
                    STagI parentContainer=(STagI)(this.getParent());
                    //fieldSetTagImpl子对象str的初始化
                    FieldSetTagImpl fieldSetTagImpl=new FieldSetTagImpl();
                    String str= "dw_fieldSet_" +StringUtil.getUUID();
                    //fieldSetTagImpl对象在父标签中的位置布局
                    fieldSetTagImpl.setBorderLeft(1);
                    fieldSetTagImpl.setBorderRight(1);
                    fieldSetTagImpl.setBorderTop(1);
                    fieldSetTagImpl.setBorderBottom(1);
                    fieldSetTagImpl.setName(str);
                    fieldSetTagImpl.setDomID(str);
                    fieldSetTagImpl.setMarginBottom(10);
                    fieldSetTagImpl.setMarginLeft(10);
                    fieldSetTagImpl.setMarginRight(10);
                    fieldSetTagImpl.setMarginTop(10);
                    // The fieldset shows the body's title as its label and takes the level
                    // computed in doStartTag.
                    fieldSetTagImpl.setExpandable(this.expandable);
                    fieldSetTagImpl.setLabelValue(this.title);
                    fieldSetTagImpl.setLevel(this.level);
                    fieldSetTagImpl.setMinHeight(40);
                    // Marking the fieldset as having no tag of its own lets
                    // BodyTagImpl.addAfterInitJS skip it and pass snippets to the real parent.
                    fieldSetTagImpl.setHasTag(false);//此fieldset由body标签生成，并非页面中的fieldset标签
                    fieldSetTagImpl.setHeightMode(2);
                    fieldSetTagImpl.setWidthMode(2);
                    fieldSetTagImpl.setTagType(6);
                    //将body标签添加到fieldSetTagImpl中，fieldSetTagImpl中的children即为body对象
                    fieldSetTagImpl.addChild(impl);
                    //如果父标签是TabPage，去掉左右边距
                    if(this.getParent() instanceof TabPageTag)
                    {
                        fieldSetTagImpl.setMarginLeft(0);
                        fieldSetTagImpl.setMarginRight(0);
                    }
                    //处理fieldSetTagImpl的宽度、高度
                    fieldSetTagImpl.handleWidth(containerWidth);
                    fieldSetTagImpl.handleHeight(containerHeight);

                    //没有父容器时直接输出
                    if(parentContainer==null)
                    {
                        pageContext.getOut().print(fieldSetTagImpl.genHTML());
                        pageContext.getOut().print("<script type=\"text/javascript\" _taglib_js_fragment defer=\"defer\">");
                        pageContext.getOut().print(fieldSetTagImpl.genJS());
                        pageContext.getOut().print("</script>");

                        pageContext.getOut().print("<script type=\"text/javascript\" defer=\"defer\">");
                        // The after-init script comes from the body impl, not the fieldset,
                        // because the body keeps the snippets when its fieldset has no parent.
                        pageContext.getOut().print(impl.genAfterInitJS());
                        pageContext.getOut().print("</script>");
                    }
                    else
                    {
                        //将生成的fieldSetTagImpl子对象加入到父标签对象中
                        parentContainer.addChild(fieldSetTagImpl);
                    }

                }

            }
            // Runs before release(), because release() clears the fields that this tag instance
            // still holds.
            impl.attachBizSceneTagInfo(this);

            // Resetting here makes a reused tag instance start each use with the defaults declared
            // on the fields.
            release();
            return EVAL_PAGE;

        }
        catch (Exception e)
        {
            JspExceptionHandler.HandleJspException(this.pageContext, e);
            throw new JspException(e);
        }

    }

    @Override
    public void release()
    {
        super.release();
        backgroundImage = null;
        backgroundColor = null;
        backgroundPosition = null;
        domID = null;
        impl = null;
        containerWidth = -1;
        containerHeight = -1;

        title=null;
        expandable=true;
        level=0;

        // All values match the field initializers, so a reused instance behaves like a new one.
        transferFlag=false;
    }

    
    
    @Override
    public void addChild(SImpl child) throws JspException {
		// Nested tags call this during body evaluation; the children are then emitted by
		// impl.genHTML and impl.genJS.
		impl.addChild(child);
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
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

    public void setBackgroundPosition(String backgroundPosition)
    {
        this.backgroundPosition = backgroundPosition;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public boolean isExpandable()
    {
        return expandable;
    }

    public void setExpandable(boolean expandable)
    {
        this.expandable = expandable;
    }

}
