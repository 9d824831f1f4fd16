/*
 * Turns a picture-button JSP tag into an MPicButtonTagImpl and attaches it to the enclosing MTagI
 * parent. The button is left out of the page when a functionId is set and the session user lacks
 * that function. doStartTag fixes the DOM id and name, and doEndTag copies the fields into the
 * impl, adds it and calls release() so the instance is reset for reuse.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MPicButtonTag extends BodyTagSupport  implements MTagI
{
	private static final long serialVersionUID = 1L;

	private String name = null;
	private String domID = null;
	private MPicButtonTagImpl impl = null;

	private boolean disabled;
	private String onclick;
	private String title;
	private String functionId;
	private int width;//按钮宽度
	private String iconId=null;

	public int doStartTag() throws JspException
	{
		
		
		// A use without a domID gets a new UUID-based id. The name falls back to that id when empty, so the
		// name is never null in the impl.
		if(domID == null || "".equals(domID)){
			domID = "dw_mpicButton_" + StringUtil.getUUID();
		}
		
		impl = new MPicButtonTagImpl();
		
		if (name == null || "".equals(name))
		{
			name = domID;
		}		
		
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException
	{
		try
		{
			//权限控制
			if(this.functionId!=null&&!"".equals(functionId)){
				if(!SessionUtil.getUser((HttpServletRequest)this.pageContext.getRequest()).hasFunction(this.functionId))
				{
					// When access is denied, the fields are reset and EVAL_PAGE is returned, so
					// the rest of the page still renders without this button.
					release();
					return EVAL_PAGE;
				}
			}
			impl.setDisabled(disabled);
			impl.setDomID(domID);
			impl.setName(name);
			impl.setOnclick(onclick);
			impl.setTitle(title);
			impl.setWidth(width);
			impl.setIconId(iconId);
			MTagI parent = (MTagI)getParent();
			if(parent==null)
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			parent.addChild(impl);

		}
		catch (Exception e)
		{			
			// Any failure, including a missing body parent, is reported to the page handler and
			// then rethrown wrapped in a JspException.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
		
		release();
		return super.doEndTag();
	}

	public void release()
	{
		super.release();
		impl = null;
		disabled = false;
		onclick = null;
		title = null;
		functionId = null;
		width = 0;
		name = null;
		domID = null;
		iconId = null;
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public void setOnclick(String onclick){
		this.onclick = onclick;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setFunctionId(String functionId)
	{
		this.functionId = functionId;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setIconId(String iconId)
	{
		this.iconId = iconId;
	}
	
	/**
	 * No child widgets are accepted: addChild ignores its argument and getChildren returns null.
	 */
	@Override
	public void addChild(MImpl impl) throws JspException
	{
		
		
	}

	@Override
	public List<MImpl> getChildren() throws JspException
	{
		
		return null;
	}
}
