/*
 * Defines the JSP tag for the body of a list-of-values page. doStartTag creates the impl, a DOM id
 * and a unique return-function name, and reads the layout size from request parameters when the
 * tag has no parent. doEndTag passes configuration to the impl and can build a centered OK-button
 * bar by driving the button tags' lifecycle in code. A top-level tag then lays out and writes the
 * whole page; a nested tag hands its impl to the parent MTagI. Any exception is first passed to
 * JspExceptionHandler and then rethrown wrapped.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.mobileTaglib.mform.widgets.MButtonTag;
import com.solvovex.framework.mobileTaglib.mform.widgets.MButtonsTag;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class MLovBodyTag extends BodyTagSupport implements MTagI
{
    private static final long serialVersionUID = 1L;
    private MLovBodyTagImpl impl = null;
    /**
     * True by default, so the OK button bar is built unless turned off.
     */
    private boolean haveLovButtons = true;
    private String returnAction = null;
    private String dataWindowName = null;
    /**
     * Stays -1 unless read from the request; only a top-level tag uses the container size.
     */
    private int containerWidth = -1;
    private int containerHeight = -1;
    private String domID = null;
    private String autoFillCondition = null;
    private DataStore dataWindowDataSource = null;
    private MGridTagImpl lovImpl = null;

    public int doStartTag() throws JspException
    {
	try
	{
	    impl = new MLovBodyTagImpl();
	    this.domID = StringUtil.getUUID();
	    // The name is "mlovbody_" plus a UUID; the OK button's onclick calls this function, and
	    // getReturnAction exposes the same name.
	    returnAction = "mlovbody_" + StringUtil.getUUID();

	    // 没有父标签时，从请求参数中取宽度、高度
	    if (this.getParent() == null)
	    {
		String param_width = pageContext.getRequest().getParameter("_width");
		String param_height = pageContext.getRequest().getParameter("_height");
		// A missing or empty value for either parameter fails here; a non-numeric value makes
		// parseInt throw, which is caught below.
		if (param_width == null || "".equals(param_width) || param_height == null || "".equals(param_height))
		{
		    throw new JspException("本次请求中没有附带宽度参数或高度参数，Body标签无法进行宽度、高度布局计算，请检查请求参数!");
		}
		containerWidth = Integer.parseInt(param_width);
		containerHeight = Integer.parseInt(param_height);

	    }
	    return Tag.EVAL_BODY_INCLUDE;
	}
	catch (Exception e)
	{
	    // Lets the handler act on the page context before the error is rethrown as JspException.
	    JspExceptionHandler.HandleJspException(pageContext, e);
	    throw new JspException(e);
	}
    }

    public int doEndTag() throws JspException
    {
	try
	{
	    // findAttribute searches page, request, session and application scope in that order; the
	    // value found must be a DataObject or the cast fails.
	    impl.setQueryParamsDO((DataObject) pageContext.findAttribute("__jsp_custom_para"));
	    impl.setHaveLovButtons(haveLovButtons);
	    impl.setLovDS(dataWindowDataSource);
	    impl.setDataWindowName(dataWindowName);
	    impl.setReturnAction(returnAction);
	    impl.setDomID(domID);
	    impl.setAutoFillCondition(autoFillCondition);
	    impl.setLovImpl(lovImpl);

	    if (haveLovButtons)
	    {
		MButtonsTag buttons = new MButtonsTag();
		// Page context and parent are set before doStartTag, as tag handlers require before their
		// lifecycle methods run.
		buttons.setPageContext(pageContext);
		buttons.setParent(this);
		buttons.setName("lovButtons");
		buttons.setAlign("center");
		buttons.doStartTag();
		buttons.doInitBody();

		MButtonTag okButton = new MButtonTag();
		okButton.setName("lov_Button");
		okButton.setTitle("确定");
		okButton.setValue("确定");
		// For example, the button's onclick becomes "mlovbody_<uuid>();", calling the return
		// function named in doStartTag.
		okButton.setOnclick(returnAction + "();");
		okButton.setParent(buttons);
		okButton.setPageContext(pageContext);
		okButton.doInitBody();
		okButton.doStartTag();
		okButton.doAfterBody();
		okButton.doEndTag();
		buttons.doAfterBody();
		buttons.doEndTag();
	    }
	    impl.setTagType(0);
	    impl.setHeightMode(2);
	    impl.setWidthMode(2);
	    if (this.getParent() == null)
	    {
		// Only the top-level tag sizes itself from the request values; a nested body gets its
		// layout through the parent.
		impl.handleWidth(containerWidth);
		impl.handleHeight(containerHeight);

		HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();

		if (request.getAttribute("__requestTraceStr__") != null)
		{
		    // The request trace, when present, is written into the page as an HTML comment wrapped
		    // in "<!--#" and "#-->".
		    pageContext.getOut().print("<!--# " + request.getAttribute("__requestTraceStr__") + "#-->");
		    impl.setCallStackJson((String) request.getAttribute("__requestTraceStr__"));
		    impl.setCallStackJson("");
		}
		else
		{
		    impl.setCallStackJson("");
		}

		impl.setJspPath(request.getServletPath());
		// The servlet path is recorded on the impl and also written as an HTML comment wrapped in
		// "<!--%" and "%-->".
		pageContext.getOut().print("<!--% " + request.getServletPath() + "%-->");

		// Output order is HTML, then the tag-lib JS fragment, then the after-init script, each
		// script block deferred.
		pageContext.getOut().print(impl.genHTML());

		// JS片段输出
		pageContext.getOut().print("<script type=\"text/javascript\" _taglib_js_fragment defer=\"defer\">");
		// The first script tag carries the _taglib_js_fragment attribute; the after-init script
		// goes in a separate, unmarked block.
		pageContext.getOut().print(impl.genJS());
		pageContext.getOut().print("</script>");

		pageContext.getOut().print("<script type=\"text/javascript\" defer=\"defer\">");
		pageContext.getOut().print(impl.genAfterInitJS());
		pageContext.getOut().print("</script>");
	    }
	    else
	    {
		((MTagI) this.getParent()).addChild(impl);
	    }

	    // Runs after either branch; on an exception the fields stay set until the container
	    // releases the handler.
	    release();
	    return EVAL_PAGE;
	}
	catch (Exception e)
	{
	    JspExceptionHandler.HandleJspException(pageContext, e);
	    throw new JspException(e);
	}
    }

    public void release()
    {
	super.release();
	// Restores the declared defaults, including -1 sizes and buttons enabled, so a reused handler
	// starts clean.
	impl = null;
	haveLovButtons = true;
	returnAction = null;
	dataWindowName = null;
	containerWidth = -1;
	containerHeight = -1;
	domID = null;
	autoFillCondition = null;
	dataWindowDataSource = null;
	lovImpl = null;
    }

    @Override
    public void addChild(MImpl child) throws JspException
    {
	impl.addChild(child);
    }

    @Override
    public List<MImpl> getChildren() throws JspException
    {
	return impl.getChildren();
    }

    public String getReturnAction()
    {
	return returnAction;
    }

    public void setHaveLovButtons(boolean haveLovButtons)
    {
	this.haveLovButtons = haveLovButtons;
    }

    public boolean isHaveLovButtons()
    {
	return haveLovButtons;
    }

    public void setDataWindowName(String dataWindowName)
    {
	this.dataWindowName = dataWindowName;
    }

    public void setAutoFillCondition(String autoFillCondition)
    {
	this.autoFillCondition = autoFillCondition;
    }

    public void setDataWindowDataSource(DataStore dataWindowDataSource)
    {
	this.dataWindowDataSource = dataWindowDataSource;
    }

    public void setLovImpl(MGridTagImpl lovImpl)
    {
	// Stored here and passed unchanged to the impl in doEndTag.
	this.lovImpl = lovImpl;
    }

}
