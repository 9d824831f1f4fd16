/*
 * JSP tag for a lane container; nested tags register their SImpl parts with it through addChild.
 * doStartTag creates the LaneContainerTagImpl. doEndTag copies attributes and size modes into it
 * and either hands it to an enclosing STagI or, when there is none, writes its HTML and a deferred
 * script straight to the page.
 */
package com.solvovex.framework.taglib.laneContainer;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LaneContainerTag extends BodyTagSupport implements STagI
{
	private static final long serialVersionUID = 1L;

	private String name=null;

	private String height=null;

	private String width=null;

	private String domID=null;
	
	private boolean showLaneSwitcher = true;
	
	private LaneContainerTagImpl impl=null;
	
	public int doStartTag() throws JspException {
		domID="dw_lanecontainer_"+StringUtil.getUUID();
		if(name==null||"".equals(name)){
			name=domID;
		}
		impl = new LaneContainerTagImpl();
		// Body output goes straight to the page and nested tags run now, calling addChild while
		// impl exists.
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		try{
			impl.setName(this.name);
			impl.setHeight(height);
			impl.setWidth(width);
			impl.setDomID(domID);
			impl.setShowLaneSwitcher(showLaneSwitcher);
			
			if(height==null||"".equals(height)){
				impl.setHeightMode(2);
			}else{
	     		// Height and width follow one rule: empty gives mode 2; otherwise any "px" drops
	     		// the last two characters, so "250px" becomes 250 before parseInt.
	     		if(height.indexOf("px")>-1){
	     			 height=height.substring(0,height.length()-2);
	     		}
	     		impl.setHeightMode(0);
	     		impl.setFixContentHeight(Integer.parseInt(height));
	     	}
			
			if(width==null||"".equals(width)){
				impl.setWidthMode(2);
			}else{
	     		if(width.indexOf("px")>-1){
	     			 width=width.substring(0,width.length()-2);
	     		}
	     		impl.setWidthMode(0);
	     		impl.setFixContentWidth(Integer.parseInt(width));
	     	}
			
			impl.setTagType(1);
			
			// Unlike HTMLTag, a missing or non-STagI parent is allowed; the container then renders
			// on its own using __genHTML, which fills 100% of its enclosing element.
			STagI parent=this.getParent() instanceof STagI ? (STagI)this.getParent() : null;
			if(parent!=null){
		     	parent.addChild(impl);
			}else{
	 			 pageContext.getOut().println(impl.__genHTML());
	 			 pageContext.getOut().println("<script type=\"text/javascript\" defer=\"defer\">");
				 pageContext.getOut().println(impl.genJS());
				 pageContext.getOut().println("</script>");
			}
			
     		release();
		}catch(Exception e){
			 JspExceptionHandler.HandleJspException(pageContext,e);
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}
	
	
	public void release(){
		super.release();
		name=null;
		height=null;
		width=null;
		domID=null;
		// Restores the attribute default so a reused handler shows the switcher unless told
		// otherwise.
		showLaneSwitcher = true;
		impl=null;
	}
	
	public void addChild(SImpl simpl)throws JspException {
		impl.addChild(simpl);
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	public void setShowLaneSwitcher(boolean showLaneSwitcher) {
		this.showLaneSwitcher = showLaneSwitcher;
	}
	
	public int doAfterBody()
    	throws JspException
	{
    	// The body is evaluated once only.
    	return SKIP_BODY;
	}
	
}
