/*
 * JSP tag for the page body. It is the root of the component tree or a panel inside another
 * MUISTagI. Its MUIBodyTagImpl is created in doStartTag so that the nested tags, which run between
 * start and end, can attach to it. At the top level, doStartTag reads the container size from the
 * _width and _height request parameters. doEndTag then sizes the implementation and prints the
 * page markup, the component-building script and the collected after-init script. A nested body
 * only hands its implementation to its parent. Failures go to JspExceptionHandler and are rethrown
 * wrapped in JspException.
 */
package com.solvovex.muif.taglib.body;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIBodyTag extends BodyTagSupport implements MUISTagI
{
    private static final long serialVersionUID = 1L;

    // 标签属性：backgroundImage
    private String backgroundImage = null;
    // 标签属性：backgroundColor
    private String backgroundColor = null;
    // 标签属性：backgroundSize
    private String backgroundSize = null;
    
    // 标签实现类
    private MUIBodyTagImpl impl = null;
    //当前标签容器宽度
    private int containerWidth = -1;
    //当前标签容器高度
    private int containerHeight = -1;
    //DOM ID
    private String domID = null;

    @Override
    public int doStartTag() throws JspException
    {
        try
        {
            // Created first so that nested tags' addChild calls during the body have a target.
            impl = new MUIBodyTagImpl();
            //初始化DOM ID
            domID = "mui_body_" + StringUtil.getUUID();

            //根级body的宽高完全由请求中的宽度参数和高度参数决定
            if (this.getParent() == null)
            {
                //从请求中获取宽度和高度的参数
                String width = pageContext.getRequest().getParameter("_width");
                String height = pageContext.getRequest().getParameter("_height");
                //获取失败，抛错
                if (width == null || "".equals(width) || height == null || "".equals(height))
                {
                    throw new JspException("本次请求中没有附带宽度参数或高度参数，Body标签无法进行宽度、高度布局计算，请检查请求参数!");
                }
                // Example: _width=1024 and _height=768 give a 1024 by 768 container. A non-numeric
                // value such as 12px makes parseInt throw NumberFormatException, which the catch
                // below handles the same way as a missing parameter.
                containerWidth = Integer.parseInt(width);
                containerHeight = Integer.parseInt(height);
            }
            
            // Body content is evaluated straight into the page output instead of being buffered as
            // in the badge tags. Children contribute through addChild rather than through their
            // text.
            return EVAL_BODY_INCLUDE;
        }
        catch (Exception e)
        {
            // Catches every failure in this method, including the JspException thrown above. It
            // writes a comment naming the servlet path, passes the error to JspExceptionHandler
            // and rethrows it wrapped. An IOException while writing the comment is only printed,
            // so the handler still runs.
            try
            {
                pageContext.getOut().print("<!--% " + ((HttpServletRequest) pageContext.getRequest()).getServletPath() + "%-->");
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
            JspExceptionHandler.HandleJspException(pageContext, e);    
            throw new JspException(e);
        }

    }

    @Override
    public int doEndTag() throws JspException
    {
        try
        {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

            //设置标签实现类属性变量
            impl.setBackgroundImage(backgroundImage);
            impl.setBackgroundColor(backgroundColor);
            impl.setBackgroundSize(backgroundSize);
            impl.setDomID(domID);
            //设置原始类型
            impl.setTagType(0);
            //设置原始宽度高度修饰模式
            impl.setHeightMode(2);
            impl.setWidthMode(2);
            // The trace comes from the __requestTraceStr__ request attribute. When it is absent an
            // empty string is used, so the hidden callStack div does not end up containing the
            // text null.
            if (request.getAttribute("__requestTraceStr__") != null)
            {
                impl.setCallStackJson((String) request.getAttribute("__requestTraceStr__"));
            }
            else
            {
                impl.setCallStackJson("");
            }
            impl.setJspPath(request.getServletPath());

            //如果当前body没有父标签(即当前body位于根节点位置)
            if(this.getParent() == null)
            {
                //输出前按容器宽度和高度进行校正
                impl.handleWidth(containerWidth);
                impl.handleHeight(containerHeight);

                //输出当前JSP路径注释
                pageContext.getOut().print("<!--% " + request.getServletPath() + "%-->");                
                //输出HTML
                pageContext.getOut().print(impl.genHTML());
                //输出JS
                pageContext.getOut().print("<script type=\"text/javascript\" _taglib_js_fragment defer=\"defer\">");
                pageContext.getOut().print(impl.genJS());
                pageContext.getOut().print("</script>");
                //输出AfterInitJS
                pageContext.getOut().print("<script type=\"text/javascript\" defer=\"defer\">");
                pageContext.getOut().print(impl.genAfterInitJS());
                pageContext.getOut().print("</script>");
            }
            //如果当前body存在父标签
            else
            {
                //将实现类挂接到实现类树上
                MUISTagI parentTag = (MUISTagI) this.getParent();
                parentTag.addChild(impl);
            }

            //重置标签状态
            this.release();
            
            return EVAL_PAGE;
        }
        catch (IOException e)
        {
            // Only IOException from writing output is caught here; a JspException from the
            // implementation propagates unchanged.
            JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException(e);
        }

    }

    @Override
    public void release()
    {
        super.release();
        backgroundImage = null;
        backgroundColor = null;
        backgroundSize = null;
        impl = null;
        containerWidth = -1;
        containerHeight = -1;
        domID = null;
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

    public void setBackgroundSize(String backgroundSize)
    {
        this.backgroundSize = backgroundSize;
    }
}
