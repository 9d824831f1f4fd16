/*
 * Model for an exceeded alarm item: it renders no HTML and emits JavaScript of the form new
 * ExceedItem({...}) from the inherited JSON, wrapping any serialization error in a JspException.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import javax.servlet.jsp.JspException;

public class ExceedItemTagImpl extends AlarmTypeElement implements AlarmTypeI
{

	private static final long serialVersionUID = 1L;
	
	public void init() throws JspException
	{
		
	}

	public String genHTML() throws JspException
	{
		StringBuffer html = new StringBuffer();	
		
		
		return html.toString();
	}

	public String genJS() throws JspException
	{
		
		StringBuffer js = new StringBuffer();		
		js.append("new ExceedItem(");
		try
		{
			js.append(this.toJSON());
		}
		catch (Exception e)
		{
			throw new JspException("生成标签属性JSON数据时出错！",e);
		}
		js.append(")");	
		return js.toString();
	}
	public String toJSON() throws Exception
	{
		String str = super.toJSON();
		return str;
	}
	
}
