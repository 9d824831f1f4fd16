/*
 * Render model for a business list: it keeps the list's settings and its item models, and produces
 * the HTML container plus the JavaScript that builds the list in the browser. genHTML emits an
 * outer div sized and spaced from the SImpl layout values, a header holding the first title item,
 * and an empty items div for the client script to fill. genJS passes this object's JSON, followed
 * by each item's script, to a Businesslist constructor. For layout it reports a fixed minimum
 * height of 40 and a width of 200.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.taglib.SImpl;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessListTagImpl extends SImpl
{
	private String name;
	/**
	 * Items in the order their tags closed; title items and alarm items share this list.
	 */
	private ArrayList<AlarmTypeI> AlarmTypeArr = new ArrayList<AlarmTypeI>();
	private String columnCount;
	private String height;
	private String refreshIconVisible;
	private String refreshInterval;
	
	/**
	 * Name of the inner items div, also sent in the JSON so the client script can find it.
	 */
	private String bl_items_name="bl_items";
	private String refreshCallBackFn;
	private String domID;

	public String genHTML() throws JspException
	{
		StringBuffer html = new StringBuffer();
		boolean flag = false;
		
		// Display type 0 renders the container inline-block; other display types add no display
		// rule.
		html.append("<div id=\""+domID+"\" name=\""+name+"\" style=\"" +
				"height:"+this.getContentHeight()+"px;" +
				"width:"+this.getContentWidth()+"px; " +
				"margin-top:"+this.getMarginTop()+"px; " +
				"margin-right:"+this.getMarginRight()+"px; " +
				"margin-bottom:"+this.getMarginBottom()+"px; " +
				"margin-left:"+this.getMarginLeft()+"px;" +
				(this.getDisplayType()==0?"display:inline-block;vertical-align:bottom;vertical-align:baseline\\0":"")+"\">");
		//只输出第一个标题
		for(int i=0;i<AlarmTypeArr.size();i++)
		{
			// flag turns true after the first title and the next title stops the loop, so at most
			// one 30px header is emitted.
			if(AlarmTypeArr.get(i) instanceof ListTitleTagImpl)
			{
				if(flag)
					break;
				else
				{
					html.append(" <div style=\"height:30px;position:relative;\">\t  ");
					html.append(((ListTitleTagImpl)AlarmTypeArr.get(i)).genHTML());
					html.append(" </div>");
					flag = true;
				}			
			}
		}
		// The items div is left empty here. Its height leaves out the header whenever a title item
		// exists.
		html.append("    \t\t<div name=\""+this.bl_items_name+"\" style=\"overflow:hidden;height:"+this.getBodyHeight()+"px;\">\t  ");
		html.append("    \t\t</div>");
		html.append("</div>");

		return html.toString();
	}
	/**
	 * Subtracts the 30px header only when the list has a title item. Example: content height 200
	 * with a title item gives 170; without one it stays 200.
	 */
	private int getBodyHeight()
	{
		for(int i=0;i<AlarmTypeArr.size();i++)
		{
			if(AlarmTypeArr.get(i) instanceof ListTitleTagImpl)
				return this.getContentHeight()-30;
		}
		return this.getContentHeight();
	}
	public String genJS() throws JspException
	{
		StringBuffer js = new StringBuffer();

		js.append("(function(){");
		// Each item's genJS output follows the JSON as one more constructor argument, for example
		// new Businesslist({...},new ExceedItem({...})).
		js.append("return new Businesslist(");
		js.append(this.toJSON());
		if(AlarmTypeArr != null)
		{
			for(int i=0;i<AlarmTypeArr.size();i++)
			{
				js.append(","+AlarmTypeArr.get(i).genJS());
			}
		}
		js.append(");");
		js.append("}())");
		
		return js.toString();
	}
	public String toJSON() throws JspException
	{
		try
		{ 
			// Starts from the SImpl JSON and adds this list's fields; a JSON or application error
			// is rethrown as JspException.
			String str = super.toJSON();
			JSONObject obj = new JSONObject(str);
			obj.put("name", name);
			obj.put("columnCount", columnCount);
			obj.put("height", height);
			obj.put("refreshIconVisible", this.refreshIconVisible);
			obj.put("refreshInterval", refreshInterval);
			obj.put("bl_items_name", bl_items_name);
			obj.put("domID", domID);
			obj.put("refreshCallBackFn", refreshCallBackFn);
			obj.put("debug", DebugModeConfig.getDebugMode());
			return obj.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
		catch (AppException e)
		{
			throw new JspException(e);
		}

	}
	
	public void addColumn(AlarmTypeI t) {
		AlarmTypeArr.add(t);
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}	
	public void setColumnCount(String columnCount)
	{
		this.columnCount = columnCount;
	}
	
	public void setRefreshInterval(String refreshInterval)
	{
		this.refreshInterval = refreshInterval;
	}
	
	public void setRefreshIconVisible(String refreshIconVisible)
	{
		this.refreshIconVisible = refreshIconVisible;
	}
	public void setRefreshCallBackFn(String refreshCallBackFn)
	{
		this.refreshCallBackFn = refreshCallBackFn;
	}
	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void addAfterInitJS(String js) throws JspException
    {
        // Script to run after initialization is passed up to the parent; a list with no parent
        // raises JspException.
        SImpl p = this.getParent();

        if (p == null)
        {
        	throw new JspException("解析【BusinessListTagImpl】时，找不到父元素。");

        }
        p.addAfterInitJS(js);
    }
	
	public void init() throws JspException
	{
		
		
	}
	public int calculateHeight() throws JspException
	{
		// The fixed minimum of 40 set in the constructor.
		return MIN_HEIGHT;
	}
	public int calculateWidth() throws JspException
	{
		return 200;
	}
	public BusinessListTagImpl()
	{
		super();
		this.MIN_HEIGHT=40;
	}
	private final int MIN_HEIGHT;
}
