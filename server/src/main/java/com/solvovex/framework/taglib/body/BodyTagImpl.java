/*
 * Builds the markup and script for one body layout. genHTML writes a sized div with optional
 * background styles, a hidden block holding the JSP path and the call-stack text, and then each
 * child's HTML. genJS writes an immediately invoked function that constructs a LayoutPanel from
 * this object's JSON followed by each child's script. addAfterInitJS passes snippets upward to the
 * parent impl, or keeps them locally when there is no parent, and genAfterInitJS emits the kept
 * snippets.
 */
package com.solvovex.framework.taglib.body;

import com.solvovex.framework.taglib.FieldSet.FieldSetTagImpl;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.theme.ThemeNames;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyTagImpl extends SImpl
{


	private String backgroundColor;
	private String backgroundImage;
	private String backgroundPosition;
	private String jspPath;
	private String callStackJson;
	private String domID;
	private String title;
	/**
	 * Holds snippets only when this impl has no parent to pass them to.
	 */
	private ArrayList<String> afterInitFun = new ArrayList<String>();

	

	@Override
	public void init() throws JspException {
		
	}

	@Override
	public String genHTML() throws JspException {
		// For each background property that is null or empty, two spaces are written in its place.
		StringBuffer buff = new StringBuffer();
		buff.append(
				"<div id=\""
						+ domID
						+ "\" class=\"dw-body\" style=\"width:"
						+ getContentWidth()
						+ "px; height:"
						+ getContentHeight()
						+ "px;"
						+ (backgroundImage != null && !"".equals(backgroundImage) ? "background:url("
								+ backgroundImage + ") no-repeat; "
								: "  ")
						+ (backgroundColor != null && !"".equals(backgroundColor) ? "background-color:"
								+ backgroundColor + "; "
								: "  ")
						+ (backgroundPosition != null && !"".equals(backgroundPosition) ? "background-position:"
								+ backgroundPosition + "; "
								: "  ") + "\"" + "_frame_refreshable" + ">");
		
		// A hidden block keeps the JSP path and call stack available in the page without
		// displaying them.
		buff.append("<div id=\"callStackTraceInfo_" + domID + "\" style=\"display:none;\">");
		buff.append("<div id=\"jspPath\">" + getJspPath() + "</div>");
		buff.append("<div id=\"callStack\">" + getCallStackJson() + "</div>");
		buff.append("</div>");

		for (int i = 0; i < getChildren().size(); i++) {
			SImpl child = getChildren().get(i);
			String ele = child.genHTML();
			// Children that return null or empty HTML add nothing.
			if (ele != null && !"".equals(ele)) {
				buff.append(ele);
			}

		}
		buff.append("</div>");
				
		return buff.toString();
	}

	@Override
	public String genJS() throws JspException {
		try
		{
			StringBuffer buff = new StringBuffer();
		
			buff.append("(function(){");
			// Example: two children whose scripts are "a" and "b" produce "(function(){\t\treturn
			// new LayoutPanel({...},a,b\t\t);}())".
			buff.append("\t\treturn new LayoutPanel(");
			buff.append(this.toJSON());		
			
			for (int i = 0; i < getChildren().size(); i++) {
				SImpl child = getChildren().get(i);
				String ele = child.genJS();
				if (ele != null && !"".equals(ele)) {
					buff.append("," + ele);
				}
			}
			
			buff.append("\t\t);");
			
			buff.append("}())");
		
			
			return buff.toString();
		}
		catch(Exception e)
		{
			throw new JspException(e);
		}

	 
	}

	public String genAfterInitJS() throws JspException
	{		
		StringBuffer buf=new StringBuffer();
		
		// The leading semicolon separates this from any preceding script; with no snippets the
		// result is ";(function(){}());".
		buf.append(";(function(){");
		for(int i = 0; i < afterInitFun.size(); i++)
		{
			String fun = afterInitFun.get(i);
			buf.append(";"+fun);
		}
		buf.append("}());");
		return buf.toString();
	}
	
	@Override
	public int calculateWidth() throws JspException {
		return 0;
	}

	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}
	
	@Override
	public void addAfterInitJS(String js) throws JspException {
		//首先得到当前Tag对象的父元素
		SImpl parent = this.getParent();
		
		// Under "ext", a fieldset created by BodyTag (hasTag false) is skipped, so snippets go to
		// the container above it.
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
		{//找到为换肤而订立的fieldset元素
			if(parent!=null&&parent instanceof FieldSetTagImpl)
			{
				FieldSetTagImpl fieldSetTagImpl=(FieldSetTagImpl)parent;
				if(!fieldSetTagImpl.isHasTag())
				{//判断是否是为换肤而订立的标签
					parent=parent.getParent();	
				}
			}			
		}		
		
		// When the skipped fieldset has no parent, parent becomes null and the snippet is kept
		// here; BodyTag then prints it through genAfterInitJS.
		if (parent != null) {
			// 有父元素，则由父元素处理该js
			parent.addAfterInitJS(js);
		}
		else {
			// 没有父元素，则由自己处理该js
			afterInitFun.add(js);
		}
	}
	
	@Override
	public String toJSON() throws JspException
	{
		try
		{
			// Extends the superclass JSON with domID so the LayoutPanel script can find its
			// element; a JSON parse error is rethrown as a JspException.
			String str=super.toJSON();			
			JSONObject json=new JSONObject(str);
			//HTML_ID
			json.put("domID",this.domID);	
			return json.toString();
		}
		catch(JSONException e)
		{
			throw new JspException(e);
		}				
	}

	public String getDomID()
	{
		return domID;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public String getBackgroundImage()
	{
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage)
	{
		this.backgroundImage = backgroundImage;
	}

	public String getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundPosition(String backgroundPosition)
	{
		this.backgroundPosition=backgroundPosition;
	}
	
	public String getBackgroundPosition()
	{
		return backgroundPosition;
	}

	public void setJspPath(String jspPath)
	{
		this.jspPath = jspPath;
	}

	public String getJspPath()
	{
		return jspPath;
	}

	public void setCallStackJson(String callStackJson)
	{
		this.callStackJson = callStackJson;
	}

	public String getCallStackJson()
	{
		return callStackJson;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

}
