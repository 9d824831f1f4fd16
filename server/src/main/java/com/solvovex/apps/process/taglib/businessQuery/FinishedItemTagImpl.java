/*
 * Model for a finished alarm item that adds no HTML. Its genJS wraps the inherited JSON of style
 * attributes and domID as new FinishedItem({...}) and turns any serialization error into a
 * JspException.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import javax.servlet.jsp.JspException;

public class FinishedItemTagImpl extends AlarmTypeElement implements AlarmTypeI
{

	private static final long serialVersionUID = 1L;
	
	public FinishedItemTagImpl() {
		super();
	}

	public void init() throws JspException
	{
		
	}

	public String genHTML() throws JspException
	{
		StringBuffer html = new StringBuffer();
		return html.toString();
	}

	@Override
	public String genJS() throws JspException
	{
		
		StringBuffer js = new StringBuffer();		
		js.append("new FinishedItem(");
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
	@Override
	public String toJSON() throws Exception
	{
		String str = super.toJSON();
		return str;
	}

}
