/*
 * JSP tag handler that builds a MenuBarTagImpl and either hands it to an enclosing STagI tag or
 * writes it into the page itself. doStartTag fixes a UUID-based domID, defaults name to it and
 * creates the impl while skipping the body; doEndTag configures and places the impl, then release
 * clears every field.
 */
package com.solvovex.framework.taglib.menubar;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 提供menubar的标签语法
 */
public class MenuBarTag extends BodyTagSupport implements STagI
{
	private static final long serialVersionUID = 1L;
	private String domID = null;
	private MenuBarTagImpl impl = null; 
	/**
	 * Fixed content height in pixels, given to the impl together with height mode 0.
	 */
	private static final int MENU_BAR_HEIGHT = 34;
	
	/*在Web端的名字*/
	@BizSceneTagAttr
	private String name = null;
	
	@BizSceneTagAttr
	private String container = null;
	
	@Override
	public void addChild(SImpl child) throws JspException
	{
		impl.addChild(child);
	}

	@Override
	public int doStartTag() throws JspException
	{
		this.domID = "menubar_" + StringUtil.getUUID();
		if(name == null || "".equals(name))
		{
			this.name = domID;
		}
		impl = new MenuBarTagImpl();
		return SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException
	{
		try
		{
			impl.setDomID(domID);
			impl.setName(name); 
			impl.setContainer(container);
			impl.setHeightMode(0);
			impl.setFixContentHeight(MENU_BAR_HEIGHT);
			impl.setTagType(1);
			impl.setWidthMode(2);
			
			// A parent that is not an STagI counts as no parent: the bar is then printed as HTML
			// followed by its own deferred script block.
			STagI parent = getParent() instanceof STagI ? (STagI) getParent() : null;
			if (parent != null)
			{
				parent.addChild(impl);
			}
			else
			{
				pageContext.getOut().println(impl.genHTML());
				pageContext.getOut().println("<script type=\"text/javascript\" defer=\"defer\">");
				pageContext.getOut().println(impl.genJS());
				pageContext.getOut().println("</script>");
			}
			this.impl.attachBizSceneTagInfo(this);
			// Clearing here resets name and container, so a reused handler does not keep the
			// previous tag's attribute values.
			this.release();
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
		domID = null;
		impl = null;
		name = null;
		container = null;
	}
	public void setName(String name)
	{
		this.name = name;
	}

	public void setContainer(String container)
	{
		this.container = container;
	}

	@Override
	public List<SImpl> getChildren() throws JspException
	{
		return null;
	}
}
