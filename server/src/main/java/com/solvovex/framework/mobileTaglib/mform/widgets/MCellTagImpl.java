/*
 * Renders a form cell: a single-row DataStore first fills the named children, then genHTML wraps
 * each child's markup in its own table cell. genJS emits an MCell constructor call with this
 * element's JSON followed by each child's script.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.jsp.JspException;

public class MCellTagImpl extends
		MAdjustableColspanContainerElement implements
		MFormElementImplI
{
	// 用于填充子控件值的数据源
	private DataStore data = new DataStore();

	public MCellTagImpl()
	{
		
	}

	public String genHTML() throws JspException
	{
		// 取出所包含的独立控件
		List<MImpl> childs = this.getChildren();
		if (data != null)
		{
			try
			{
				// Only zero or one row is allowed; this exception is caught by the block below and
				// rethrown with the parsing message and itself as the cause.
				if (data.rowCount() > 1)
				{
					throw new JspException("Cell标签【"+this.getName()+"】的数据源格式错误！");
				}
				if(data.rowCount() > 0)
				{
					// 用数据源第一行的数据填充同名的子控件
					DataObject row = data.getRow(0);
					for(int i=0;i<childs.size();i++)
					{
						// Every child must implement MFormElementImplI; any other child fails this
						// cast, and the error is rewrapped below.
						MFormElementImplI child = (MFormElementImplI) childs.get(i);
						String name = child.getName();
						if(name == null || "".equals(name))
							continue;	// 无名称字段，直接跳过
						if(row.containsKey(child.getName()))
						{
							Object value = row.getObject(child.getName());
							String temp = null;
							// A null or empty value clears the child, a Date becomes a
							// year-to-second digit string, an Integer becomes its decimal text and
							// anything else uses toString; children whose names are absent from
							// the row are left untouched.
							if(value == null || "".equals(value))
								temp = null;
							else if(value instanceof Date)
								temp = DataFormat.formatValue(value,"yyyyMMddHHmmss");
							else if(value instanceof Integer)
								temp = value+"";
							else
								temp = value.toString();
							child.setValue(temp);
						}
					}
				}
			}catch(Exception e)
			{
				throw new JspException("解析Cell标签【"+this.getName()+"】的数据源出错！",e);
				
			}
		}

		StringBuffer sb = new StringBuffer();
		sb
				.append("<table id=\"" + domID
						+ "\" name=\"" + getName()
						+ "\" class=\"dw-mform-cell\" >");
		// 隐藏的子控件所在单元格不显示
		for (int i = 0; i < childs.size(); i++)
		{
			MImpl child = childs.get(i);
			// Hidden children still produce their markup and only get display:none, so they stay
			// in the page.
			if (child.isHidden())
			{
				sb.append("<td class=\"dw-mform-cell-item\" style=\"vertical-align:middle;display:none;\">");
				String childStr = child.genHTML();
				if (childStr != null && !"".equals(childStr))
					sb.append(childStr);
				sb.append("</td>");
			} else
			{
				sb.append("<td class=\"dw-mform-cell-item\" style=\"vertical-align:middle;\">");
				String childStr = child.genHTML();
				if (childStr != null && !"".equals(childStr))
					sb.append(childStr);
				sb.append("</td>");
			}
		}

		sb.append("</table>");
		return sb.toString();
	}

	public String genJS() throws JspException
	{
		try
		{
			// The list from getChildren must be an ArrayList; otherwise the cast fails and is
			// reported as a JSON generation error.
			ArrayList<MImpl> children = (ArrayList<MImpl>) this
					.getChildren();

			StringBuffer rv = new StringBuffer();
			rv.append("new MCell(");
			rv.append(this.toJSON());

			for (int i = 0; i < children.size(); i++)
			{
				MImpl child = children.get(i);
				String jsStr = child.genJS();
				if (jsStr != null && !"".equals(jsStr))
					rv.append("," + child.genJS());
			}

			rv.append(")");

			return rv.toString();
		} catch (Exception e)
		{
			throw new JspException("生成标签【cell:" + name + "】属性JSON数据时出错！", e);
		}
	}

	public int getItemColspan()
	{
		return this.colspan;
	}

	public boolean getNextFollowed()
	{
		return this.nextTagFollowed;
	}

	public String getName()
	{
		return this.name;
	}

	public void setValue(String value)
	{
		// Cell标签自身不接收value
	}

	public void setItemColspan(int colspan)
	{
		this.colspan = colspan;
	}
	
	public void setData(DataStore data)
	{
		this.data = data;
	}

	public int calculateElementHeight(int width) throws JspException {
		// Fixed at 42 whatever the width or the children.
		return 14 * 3;
	}

	public void init() throws JspException {
	}

}
