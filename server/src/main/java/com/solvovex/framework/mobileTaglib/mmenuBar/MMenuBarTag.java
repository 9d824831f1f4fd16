/*
 * Implements a JSP tag that sets up a menu bar with a fresh DOM id and, when the tag closes,
 * renders it either alone or through an enclosing tag. doStartTag creates the id, the default name
 * and a new MMenuBarTagImpl. doEndTag loads that object with the attributes and fixed layout
 * settings, then prints its HTML and script, or hands it to a parent MTagI tag. release then
 * clears every field, so addChild and doEndTag depend on doStartTag having run first.
 */
package com.solvovex.framework.mobileTaglib.mmenuBar;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MMenuBarTag extends BodyTagSupport implements MTagI{
	/**
	 * Every bar gets this content height in pixels, because doEndTag always sets it with height
	 * mode 0.
	 */
	private static final int MENU_BAR_HEIGHT = 54;

	private static final long serialVersionUID = 1L;
	private String domID=null;
	private MMenuBarTagImpl impl=null;
	private String name=null;
	private String container=null;
	
	public int doStartTag() throws JspException {
		// A new id is made on each start; when no name attribute was given, the id is also the
		// name, and genJS looks the bar up by that name through getObject.
		domID ="mmenubar_"+StringUtil.getUUID();		
		if(this.name == null || "".equals(this.name))
		{
			this.name = domID;
		}
		impl = new MMenuBarTagImpl();
		// The body is never evaluated, so anything written between the opening and closing tags
		// has no effect.
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try 
		{	
			impl.setDomID(domID);
			impl.setName(name);
			impl.setContainer(container);
			impl.setHeightMode(0);
			impl.setFixContentHeight(MENU_BAR_HEIGHT);
			impl.setBorderTop(1);
			impl.setTagType(1);
			// Only an enclosing tag that implements MTagI counts as a parent; under any other tag
			// the bar writes itself to the page.
			MTagI parentTag= getParent() instanceof MTagI ? (MTagI)getParent() : null;	
			impl.setWidthMode(2);
			if(parentTag == null)
			{
				pageContext.getOut().println(impl.genHTML());
				pageContext.getOut().println("<script type=\"text/javascript\" defer=\"defer\">");
				pageContext.getOut().println(impl.genJS());
				pageContext.getOut().println("</script>");
			}else
			{
				// Nothing is printed here; the parent renders this bar as one of its children.
				parentTag.addChild(impl);
			}
			// Clearing name and container here keeps attribute values from carrying over if the
			// tag instance is reused.
			this.release();
			return SKIP_BODY|EVAL_PAGE;
		}catch (Exception e)
		{
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}
	
	public void release()
	{
		super.release();			
		this.domID = null;
		this.impl = null;
		this.name = null;
		this.container = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public void addChild(MImpl impl) throws JspException {
		// Valid only between doStartTag and doEndTag; at any other time impl is null.
		this.impl.addChild(impl);
	}

	public List<MImpl> getChildren() throws JspException {		
		return null;
	}	
}
