/*
 * Holds one panel node of the component tree and renders it both as HTML markup and as a
 * JavaScript constructor call. genHTML and genJS each walk the children from getChildren in order
 * and place their output inside the panel's own, so nesting in the tree becomes nesting in the
 * output. Size, margins, display type and visibility come from inherited getters. This class adds
 * the name, DOM id, border classes and background.
 */
package com.solvovex.muif.taglib.panel;

import com.solvovex.muif.taglib.MUISImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIPanelTagImpl extends MUISImpl
{
	private String name = null;
	private boolean border = false;
	private String domID = null;
	private String width = null;
	private String height = null;

	private String backgroundImage = null;
	private String backgroundColor = null;

	private boolean leftBorder = false;
	private boolean rightBorder = false;
	private boolean topBorder = false;
	private boolean bottomBorder = false;

	public String genHTML() throws JspException
	{
		StringBuffer ret = new StringBuffer();

		ret.append("<div id=\"" + domID + "\" " + 
				"frame_panel " + 
				"name=\""+name+"\" " +
				"layoutpanel ");
		// The style uses computed content sizes, not the height and width strings; display type 0
		// adds inline-block rules, and a hidden panel or one with box height 0 gets display:none.
		ret.append(" \tstyle=\"" +
				"height:" + getContentHeight() + "px; " + 
				"width:" + getContentWidth() + "px; " + 
				"margin-top:"+getMarginTop()+"px; " +
				"margin-right:"+getMarginRight()+"px; "+
				"margin-bottom:"+getMarginBottom()+"px; "+
				"margin-left:"+getMarginLeft()+"px;"+(getDisplayType()==0?"display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;":"") + 
				(isHidden()||getBoxHeight()==0?"display:none;":"") + 
				(this.backgroundImage==null||"".equals(this.backgroundImage)?"  ":"background:url(" + this.backgroundImage + ") no-repeat; ") + 
				(this.backgroundColor==null||"".equals(this.backgroundColor)?"  ":"background-color:"+this.backgroundColor+"; ") + "\" ");

		// Each border flag adds its CSS class, or a single space when off.
		ret.append("     class=\"" + 
				"mui-panel " + 
				(leftBorder ? "panel-left-border " : " ") + 
				(rightBorder ? "panel-right-border " : " ") + 
				(topBorder ? "panel-top-border " : " ")
				+ (bottomBorder ? "panel-bottom-border " : " ") + "\">");

		// Child markup is appended in list order inside the div; null or empty results are
		// skipped.
		List<MUISImpl> childs = this.getChildren();
		for (int i = 0; i < childs.size(); i++)
		{
			String html = childs.get(i).genHTML();
			if (html != null && !"".equals(html))
				ret.append(html);
		}

		ret.append("</div>");
		return ret.toString();
	}

	public String genJS() throws JspException
	{
		try
		{
			StringBuffer ret = new StringBuffer();
			// Produces (function(){ return new MUIPanel(json, child1, child2...); }()), with each
			// non-empty child script passed as a further argument after the panel JSON.
			ret.append("(function(){");
			ret.append("\t\treturn new MUIPanel(");
			ret.append(this.toJSON());
	
			List<MUISImpl> childs = this.getChildren();
			for (int i = 0; i < childs.size(); i++)
			{
				MUISImpl child = childs.get(i);
				String js = child.genJS();
				if (js != null && !"".equals(js))
					ret.append("," + js);
			}
			ret.append("\t\t);");
			ret.append("}())");
			return ret.toString();
		}
		catch(Exception e)
		{
			// Any failure, including one from a child's genJS, is wrapped as a JspException.
			throw new JspException(e);
		}
	}

	public String toJSON() throws JspException
	{
		try
		{
			// Starts from the superclass JSON and adds domID and name, replacing any keys of the
			// same name.
			String json = super.toJSON();
			JSONObject retjson = new JSONObject(json);
			retjson.put("domID", this.domID);
			retjson.put("name", this.name);
			return retjson.toString();
		}
		catch(JSONException e)
		{
			throw new JspException(e);
		}
	}

	public void init() throws JspException
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public boolean isBorder()
	{
		return border;
	}

	public void setBorder(boolean border)
	{
		this.border = border;
	}

	public String getDomID()
	{
		return domID;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setLeftBorder(boolean leftBorder)
	{
		this.leftBorder = leftBorder;
	}

	public void setRightBorder(boolean rightBorder)
	{
		this.rightBorder = rightBorder;
	}

	public void setTopBorder(boolean topBorder)
	{
		this.topBorder = topBorder;
	}

	public void setBottomBorder(boolean bottomBorder)
	{
		this.bottomBorder = bottomBorder;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getHeight()
	{
		return this.height;
	}

	public void setBackgroundImage(String backgroundImage)
	{
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Forwards the script to the parent; the panel keeps none itself and throws if it has no
	 * parent.
	 */
	public void addAfterInitJS(String js) throws JspException
	{
		MUISImpl parent = this.getParent();
		if(parent==null)
			throw new JspException("解析【MPanelTagImpl】时，找不到父元素。");
		parent.addAfterInitJS(js);
	}

	/**
	 * Fixed results regardless of children or attributes: height 0 here and width 10 below.
	 */
	@Override
	public int calculateHeight() throws JspException
	{
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException
	{
		//固定10
		return 10;
	}

	public String getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
}
