/*
 * Root tag of a mobile page. doStartTag creates the impl and a domID and, when there is no
 * enclosing tag, reads the container size from the _width and _height request parameters; nested
 * tags add their impls through addChild while the body runs. doEndTag fills the impl and, for a
 * top-level tag, sizes it and prints the HTML, the layout script and the after-init script, while
 * a nested body is handed to its parent. Failures go to JspExceptionHandler and are rethrown as
 * JspException.
 */
package com.solvovex.framework.mobileTaglib.mbody;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 手机端页面的最顶层标签。作为顶级标签时根据请求参数中的宽高进行布局计算，并输出HTML和JavaScript；
 * 否则作为子元素加入到父标签中。
 */
public class MBodyTag extends BodyTagSupport implements MTagI
{
    private static final long serialVersionUID = 1L;

    private String backgroundImage = null;
    private String backgroundColor = null;
    private MBodyTagImpl impl = null;
    /**
     * -1 means no size was read, which stays so for a nested body tag.
     */
    private int containerWidth =  -1;
    private int containerHeight = -1;
    private String domID = null;
  
    /**
     * body开始标记，创建实现类并读取容器宽高
     */
    public int doStartTag() throws JspException
    {
        try{
            impl = new MBodyTagImpl();
            domID = "dw_mbody_"+StringUtil.getUUID();
            if(getParent() == null)//只有顶级标签才必须有宽高设置,否则本次请求就非法
            {
                String width = ((HttpServletRequest)pageContext.getRequest()).getParameter("_width");
                String height = ((HttpServletRequest)pageContext.getRequest()).getParameter("_height");
                // Both parameters must be present and non-empty, e.g. _width=320&_height=480 gives
                // 320 by 480. A non-numeric value throws NumberFormatException, which the catch
                // below handles like a missing parameter.
                if(width == null || "".equals(width) || height == null || "".equals(height))
                {
                    throw new JspException("本次请求中没有附带宽度参数或高度参数，Body标签无法进行宽度、高度布局计算，请检查请求参数!");
                }
                else
                {
                    containerWidth = Integer.parseInt(width);
                    containerHeight = Integer.parseInt(height);
                }
            }
            // EVAL_BODY_INCLUDE writes the body straight through, while child tags still register
            // their impls through addChild.
            return EVAL_BODY_INCLUDE;
        }
        catch(Exception e){
            // The servlet path is written as an HTML comment before the handler runs, so the
            // failing page can be found in the output.
            JspWriter out = pageContext.getOut();
            try {
            	out.print("<!--% "+((HttpServletRequest)pageContext.getRequest()).getServletPath()
            			+"%-->");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            JspExceptionHandler.HandleJspException(pageContext,e);
            throw new JspException(e);
        }
    }

    /**
     * 此方法体死板
     * doEndTag -- 填充本标签实体并且输出HTML和JavaScript
     */
    public int doEndTag() throws JspException
    {
        try {
        	HttpServletRequest re = (HttpServletRequest)pageContext.getRequest();
        	impl.setBackgroundImage(backgroundImage);
        	impl.setBackgroundColor(backgroundColor);
        	impl.setDomID(domID);
        	impl.setTagType(0);
        	impl.setHeightMode(2);
        	impl.setWidthMode(2);
        	if(re.getAttribute("__requestTraceStr__")!=null){
        		impl.setCallStackJson((String)re.getAttribute("__requestTraceStr__"));
        		impl.setCallStackJson("");
        	}else{
        		impl.setCallStackJson("");
        	}
        	
        	impl.setJspPath(re.getServletPath());
        	// Only the top-level body prints; every nested impl is gathered under it and rendered
        	// through its genHTML and genJS.
        	if(getParent() == null)
        	{
        		// The container size read in doStartTag is passed in before any output is
        		// generated.
        		impl.handleWidth(containerWidth);
        		impl.handleHeight(containerHeight);
        		
        		pageContext.getOut().print("<!--% "+re.getServletPath()+"%-->");//获取jsp源文件的路径位置
        		pageContext.getOut().print(impl.genHTML());
        		//_taglib_js_fragment属性标记由标签库生成的js片段
        		pageContext.getOut().print("<script type=\"text/javascript\" _taglib_js_fragment defer=\"defer\">");
        		pageContext.getOut().print(impl.genJS());//初始化LayoutPanel面板
        		pageContext.getOut().print("</script>");
        		//afterInitFun集合，层级渲染完毕后置方法
        		pageContext.getOut().print("<script type=\"text/javascript\" defer=\"defer\">");
        		pageContext.getOut().print(impl.genAfterInitJS());
        		pageContext.getOut().print("</script>");
        	}
        	else
        	{
        		// A nested body joins its parent like any other child and prints nothing itself.
        		MTagI parentTag = (MTagI) getParent();
        		parentTag.addChild(impl);//加入到父标签的children集合中
        	}
        	// After release impl is null, so addChild and getChildren work only between doStartTag
        	// and this call.
        	release();
        	return EVAL_PAGE;
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext,e);
			throw new JspException(e);	
		}
    }

    /**
     * 此方法体死板
     */
    public void release()
    {
        super.release();
        doRelease();
    }

    /**
     *此方法体死板。释放tag标签内资源
     */
    private void doRelease()
    {
    	this.backgroundImage = null;
    	this.backgroundColor = null;
    	this.domID = null;
        this.impl = null;
        containerWidth =  -1;
	    containerHeight = -1;
    }

    /**
     * @see com.solvovex.framework.mobileTaglib.MTagI#addChild(com.solvovex.framework.mobileTaglib.MImpl)
     */
    public void addChild(MImpl child) throws JspException
    {
        // Delegates to the impl made in doStartTag, so children can be added only while this tag
        // is open.
        this.impl.addChild(child);
    }

    /**
     * @see com.solvovex.framework.mobileTaglib.MTagI#getChildren()
     */
    public List<MImpl> getChildren() throws JspException
    {
        return impl.getChildren();
    }
    

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
    
}
