/*
 * A JSP tag for a form; its body tags add their field impls through addChild into a MUIFormTagImpl
 * created in doStartTag. doEndTag sets the data source name and the DataStore found under that
 * name, chooses layout modes by hidden, runs init and passes the impl to the enclosing MUISTagI.
 * That parent is required. The tag writes nothing to the page itself.
 */
package com.solvovex.muif.taglib.mform;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIFormTag extends BodyTagSupport implements MUISTagI {

	private static final long serialVersionUID = 1L;
	private String name=null;
	private String dataSource=null;
	private String domID=null;
	private MUIFormTagImpl impl=null;
	private String widthScale=null;
	private boolean hidden=false;
	
	public int doStartTag() throws JspException
	{
		this.domID="__dw_mui_mform_mform_"+StringUtil.getUUID();
		if(this.name==null || "".equals(this.name))
		{
			this.name=this.domID;
		}
		this.impl=new MUIFormTagImpl();
		this.impl.setMarginLeft(1);
		this.impl.setMarginRight(1);
		// The body is evaluated so nested field tags can find this tag as their parent and call
		// addChild while impl exists.
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException
	{
		try{
			this.impl.setDataSource(this.dataSource);
			this.impl.setDomID(domID);
			this.impl.setName(this.name);
			this.impl.setWidthScale(this.widthScale);
			if(this.dataSource!=null&&!"".equals(this.dataSource))
			{
				// findAttribute searches page, request, session and application scope in that
				// order. A missing attribute, or one that is not a DataStore, sets data to null,
				// and the form renders without bound values.
				Object obj=this.pageContext.findAttribute(this.dataSource);
				
				DataStore data=null;
				
				if(obj instanceof DataStore)
				{
					data=(DataStore)obj;
				}
				this.impl.setData(data);
			}
			
			this.impl.setHidden(hidden);
			// A hidden form gets a fixed content width and height of zero.
			if(hidden)
			{
				this.impl.setHeightMode(0);
				this.impl.setFixContentHeight(0);
				
				this.impl.setWidthMode(0);
				this.impl.setFixContentWidth(0);
			}
			else
			{
				this.impl.setHeightMode(1);
				this.impl.setWidthMode(2);
			}
			
			this.impl.setTagType(1);
			// init must follow setWidthScale, because it applies the default 30%/70% label and
			// value split only when widthScale is null.
			this.impl.init();
			// A null parent means the form is outside any enclosing tag, and it is rejected; the
			// cast expects any parent to be a MUISTagI.
			MUISTagI parent=(MUISTagI)this.getParent();
			if(parent==null)
			{
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}
			parent.addChild(this.impl);
			// The parent now holds the impl, so clearing the fields before super.doEndTag does not
			// lose the form.
			this.release();
			return super.doEndTag();
		}catch(Exception e)
		{
			JspExceptionHandler.HandleJspException(this.pageContext, e);
			throw new JspException(e);
		}
	}
	
	public void release()
	{
		this.name=null;
		this.dataSource=null;
		this.domID=null;
		this.impl=null;
		this.widthScale=null;
		this.hidden=false;
	}

	public void setName(String name)
	{
		this.name=name;
	}
	
	public void setDataSource(String dataSource)
	{
		this.dataSource=dataSource;
	}
	
	public String getDataSource()
	{
		return this.dataSource;
	}
	
	public void setHidden(boolean hidden)
	{
		this.hidden=hidden;
	}
	
	public List<MUISImpl> getChildren() throws JspException
	{		
		return this.impl.getChildren();
	}
	
	public void addChild(MUISImpl child) throws JspException 
	{		
		this.impl.addChild(child);
	}

}
