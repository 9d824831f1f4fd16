/*
 * Renders the body of a list-of-values popup. It runs in one of two modes. With no parent tag, it
 * reads the container size from the _width and _height request parameters, lays itself out, and
 * writes its HTML and scripts directly. Inside another tag, it hands its impl to that parent
 * through STagI.addChild. Unless haveLovButtons is false, doEndTag also builds a button bar whose
 * confirm button calls the generated returnAction function. Child tags attach to impl between
 * doStartTag and doEndTag, and release() resets all state at the end.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.sform.widgets.PicButtonTag;
import com.solvovex.framework.taglib.sform.widgets.TitleButtonsTag;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class LovBodyTag extends BodyTagSupport implements STagI{

	private static final long serialVersionUID = 1L;

	private LovBodyTagImpl impl = null;
	private boolean haveLovButtons = true;
	private String returnAction = null;
	private String dataWindowName = null;
	/**
	 * The value -1 means "not read". Only the top-level mode assigns the container size and passes
	 * it to handleWidth/handleHeight.
	 */
	private int containerWidth = -1;
	private int containerHeight = -1;
	
	private String domID = null;
	private String autoFillCondition = null;
	
	private DataStore dataWindowDataSource = null;
	private GridTagImpl lovImpl = null;
	
	@Override
	public int doStartTag() throws JspException{
		try{
			impl = new LovBodyTagImpl();
			domID = StringUtil.getUUID();
			// Each invocation generates a new function name of the form "lovbody_" plus a UUID.
			// The confirm button's onclick below calls it as "lovbody_<uuid>();".
			returnAction = "lovbody_" +  StringUtil.getUUID();
			
			if(this.getParent() == null){ //如果是利用lovpopform.jsp弹出的参照窗口中的body,那么，就要用寻找参照窗口的宽、高度参数.
				String width = pageContext.getRequest().getParameter("_width");
				String height = pageContext.getRequest().getParameter("_height");
				// A missing or empty size parameter raises the error below. A non-numeric value
				// makes parseInt throw instead. Both reach the catch, which passes the error to
				// JspExceptionHandler and then rethrows it wrapped.
				if (width == null || "".equals(width) || height == null || "".equals(height)) {
					//如果没有附带宽度参数和高度参数，要报错！
					throw(new JspException("本次请求中没有附带宽度参数或高度参数，Body标签无法进行宽度、高度布局计算，请检查请求参数!"));
				} else {
					containerWidth = Integer.parseInt(width);
					containerHeight = Integer.parseInt(height);
				}
			}

		    return Tag.EVAL_BODY_INCLUDE;
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw (new JspException(e));
		}
	}
	
	@Override
	public int doEndTag() throws JspException{
		try{
			// findAttribute searches page, request, session and application scope in turn, and
			// yields null if the attribute is absent from all of them.
			impl.setQueryParamsDO((DataObject) pageContext.findAttribute("__jsp_custom_para"));
			impl.setHaveLovButtons(haveLovButtons);
			impl.setLovDS(dataWindowDataSource);
			impl.setDataWindowName(dataWindowName);
			impl.setReturnAction(returnAction);
			impl.setDomID(this.domID);
			impl.setAutoFillCondition(autoFillCondition); //<lovBody/>无此属性，此值默认为NULL
			
			impl.setLovImpl(this.lovImpl);
			
			//以下标签系统帮补齐
			if(haveLovButtons){
				TitleButtonsTag tb = new TitleButtonsTag();
				tb.setPageContext(pageContext);
				tb.setParent(this);
				tb.setName("lovButtons");
				tb.doStartTag();
				tb.doInitBody();
				
				PicButtonTag btn = new PicButtonTag();
				btn.setName("lov_Button");
				btn.setTitle("确定");
				btn.setIconId("tag_lov_check");
				btn.setOnclick(returnAction +"();");
				btn.setParent(tb);
				btn.setPageContext(this.pageContext);
				btn.doInitBody();
				btn.doStartTag();
				btn.doAfterBody();
				btn.doEndTag();
				
				tb.doAfterBody();
				tb.doEndTag();
			}
			
			impl.setTagType(0);
			impl.setHeightMode(2);
			impl.setWidthMode(2);
			
			// No parent tag means this is the top of the popup page. In that case output is
			// written here rather than delegated.
			if (this.getParent() == null) {
				impl.handleWidth(containerWidth);
				impl.handleHeight(containerHeight);
				
				HttpServletRequest request = (HttpServletRequest)(pageContext.getRequest());
				// When a request trace string is present, it is echoed in an HTML comment and
				// passed to impl as the call-stack JSON. Otherwise an empty string is passed.
				if(request.getAttribute("__requestTraceStr__") != null)
				{
					pageContext.getOut().print("<!--# " + 
							String.valueOf(request.getAttribute("__requestTraceStr__")) + "#-->");
					impl.setCallStackJson((String)request.getAttribute("__requestTraceStr__"));
				}
				else
				{
					impl.setCallStackJson("");
				}
				impl.setJspPath(request.getServletPath());
				pageContext.getOut().print("<!--% " + request.getServletPath() + "%-->");
				
				// The markup is written first and the two script blocks follow. genJS goes in the
				// block marked _taglib_js_fragment, and genAfterInitJS goes in the second block.
				pageContext.getOut().print(impl.genHTML());
				pageContext.getOut().print("<script type=\"text/javascript\" _taglib_js_fragment defer=\"defer\">");
				pageContext.getOut().print(impl.genJS());
				pageContext.getOut().print("</script>");
				pageContext.getOut().print("<script type=\"text/javascript\" defer=\"defer\">");
				pageContext.getOut().print(impl.genAfterInitJS());
				pageContext.getOut().print("</script>");
			}else{
				((STagI)getParent()).addChild(impl);
			}
			
			// release() discards impl and restores the defaults before the page continues, so the
			// next use of this handler starts clean.
			release();
			return Tag.EVAL_PAGE;
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw (new JspException(e));
		}	 
	}
	
	@Override
	public void release(){
		 super.release();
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
	public void addChild(SImpl impl) throws JspException{
		this.impl.addChild(impl);
	}
	
	@Override
	public List<SImpl> getChildren() throws JspException{
		return this.impl.getChildren();
	}
		
	public String getReturnAction(){
		return this.returnAction;
	}
	
	public void setHaveLovButtons(boolean haveLovButtons){
		this.haveLovButtons = haveLovButtons;
	}
	
	public void setDataWindowName(String dataWindowName){
		this.dataWindowName = dataWindowName;
	}
	
	public void setAutoFillCondition(String autoFillCondition){
		this.autoFillCondition = autoFillCondition;
	}

	public void setDataWindowDataSource(DataStore ds) {
		this.dataWindowDataSource = ds;
	}

	public void setLovImpl(GridTagImpl value) {
		this.lovImpl = value;
	}

}
