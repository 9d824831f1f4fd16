/*
 * A JSP tag that renders a menu bar and ignores its body. doStartTag gives the bar a fresh DOM id,
 * which also becomes the name when none was set, and creates the MUIMenuBarTagImpl. doEndTag
 * configures that impl and either hands it to an enclosing MUISTagI or writes its HTML and a
 * deferred script block straight to the page. addChild relies on impl, which exists only between
 * doStartTag and release.
 */
package com.solvovex.muif.taglib.menubar;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIMenuBarTag extends BodyTagSupport implements MUISTagI 
{

	private static final long serialVersionUID = 1L;
	private String domID = null;
	private MUIMenuBarTagImpl impl = null;
	//属性
	private String name=null;
	private String container=null;
	/**
	 * Passed to the impl as its fixed content height in pixels.
	 */
	private static final int MENU_BAR_HEIGHT=54;
	public int doStartTag() throws JspException
	{
		this.domID="mui-menubar-"+StringUtil.getUUID();
		if(this.name==null||"".equals(this.name))
			this.name=this.domID;
		
		this.impl=new MUIMenuBarTagImpl();	
		// The body is skipped, so tags nested inside a menu bar are never evaluated.
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException
	{
		try{
			this.impl.setDomID(this.domID);
			this.impl.setName(this.name);
			this.impl.setContainer(this.container);
			this.impl.setHeightMode(0);
			this.impl.setFixContentHeight(MENU_BAR_HEIGHT);
			this.impl.setBorderTop(1);
			this.impl.setTagType(1);
			this.impl.setWidthMode(2);
			// An enclosing tag that is not a MUISTagI counts as no parent, so the bar is written
			// out directly instead of failing.
			MUISTagI parent=this.getParent() instanceof MUISTagI ? (MUISTagI)this.getParent() : null;
			if(parent!=null)
			{
				parent.addChild(this.impl);
			}
			else
			{
				JspWriter out=this.pageContext.getOut();
				out.println(this.impl.genHTML());			
				out.println("<script type=\"text/javascript\" defer=\"defer\">");
				out.println(this.impl.genJS());
				out.println("</script>");
			
			}
			// The impl has already been handed off or printed, so clearing the fields here does
			// not affect the output; name and container are not carried into the next use of this
			// instance.
			this.release();	
			return EVAL_PAGE;
		}
		catch(Exception e)
		{
			JspExceptionHandler.HandleJspException(this.pageContext, e);
			throw new JspException(e);
		}	
	}
	
	public void release()
	{
		super.release();
		this.domID =null;
		this.impl=null;
		this.name=null;
		this.container=null;
	}

	public void setName(String name) {
		this.name = name;
	}

	

	public void setContainer(String container) {
		this.container = container;
	}

	public void addChild(MUISImpl child) throws JspException {
		this.impl.addChild(child);		
	}

	public List<MUISImpl> getChildren() throws JspException {		
		return null;
	}
}
