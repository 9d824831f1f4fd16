/*
 * Renders a fieldset container as an outer div with inline size and margin styles, an optional
 * title bar chosen by nesting level, and a scrolling content div holding the children's HTML.
 * genJS emits a matching client-side FieldSet constructor call, whose arguments are this
 * component's JSON followed by each child's script. toJSON extends the base JSON with the DOM id
 * and name. Both height calculations reserve 40 pixels for the title bar and border, the same
 * amount genHTML subtracts from the content area. After-init scripts are passed up to the parent
 * component.
 */
package com.solvovex.framework.taglib.FieldSet;

import com.solvovex.framework.taglib.SImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldSetTagImpl extends SImpl
{
	private String 	name;
	private String 	domID; 
	private String  labelValue;
	private boolean expandable;
	/**
	 * A value of 1 or 2 selects the title bar classes; any other value renders no title bar.
	 */
	private int level;
	private int minHeight;
	/**
	 * Set true by FieldSetTag when the component comes from a tag.
	 */
	private boolean hasTag;

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer result = new StringBuffer();
		result.append("<div id=\"" + domID + "\" frame_panel name=\"" + name + "\" layoutpanel ");
		// displayType 0 adds inline-block styling with legacy-browser variants. A hidden fieldset
		// gets display:none appended after it, which overrides the inline-block display.
		result.append(" \tstyle=\" width:" + getContentWidth() + "px; height:" + getContentHeight() + "px; margin-top:"
				+ getMarginTop() + "px; margin-right:" + getMarginRight() + "px; margin-bottom:" + getMarginBottom()
				+ "px; margin-left:" + getMarginLeft() + "px;" + ((this.getDisplayType() == 0) ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "") + (isHidden() ? "display:none" : "") + "\" ");
		result.append("     class=\"dw-fieldSet\">");
		// Level 2 uses the child rectangle and label classes and level 1 the top-level ones; the
		// collapse button appears only when expandable is set.
		if(level == 2)
		{
			result.append("<div class='dw-fieldSet-title '>");
			result.append("<div class='dw-fieldSet-title-rectangle-child '></div>");
			result.append("<div id='dw-fieldSet-label-" + domID + "' class='dw-fieldSet-title-childLabel '>" + labelValue + "</div>");
			if(expandable)
			{
				result.append("<div class='dw-fieldSet-btn dw-fielSet-btn-uparrow' id='dw-fieldSet-btn-" + domID + "' title='收缩'></div>");
			}
			result.append("</div>");
		}
		else if(level == 1)
		{
			result.append("<div class='dw-fieldSet-title '>");
			result.append("<div class='dw-fieldSet-title-rectangle '></div>");
			result.append("<div id='dw-fieldSet-label-" + domID + "' class='dw-fieldSet-title-label '>" + labelValue + "</div>");
			if(expandable)
			{
				result.append("<div class='dw-fieldSet-btn dw-fielSet-btn-uparrow' id='dw-fieldSet-btn-" + domID + "' title='收缩'></div>");
			}
			result.append("</div>");
		}
		// Content height is the container height minus the 40 pixel title reserve, e.g. 300 gives
		// 260, and overflowing content scrolls.
		result.append("<div class='dw-fieldSet-content' style='width:100%;height:" + (getContentHeight()-40) + "px;overflow:auto;' id='dw-fieldSet-content-" + domID + "'>");
		List<SImpl> childs = getChildren();
		for(int i=0;i<childs.size();i++)
		{
			String temp = childs.get(i).genHTML();
			// Children that produce null or empty HTML are skipped.
			if(temp!= null && !"".equals(temp))
			{
				result.append(temp);
			}
		}
		result.append("</div>");		
		result.append("</div>");
		return result.toString();
	}

	@Override
	public String genJS() throws JspException
	{
		try
		{
			StringBuffer result = new StringBuffer();
			result.append("(function(){");

			// Each non-empty child script becomes an extra constructor argument. For example, two
			// children give new FieldSet(json,a,b) inside a function that is called at once.
			result.append("		return new FieldSet(");
			result.append(toJSON());
			
			for(int i=0;i<getChildren().size();i++)
			{
				String temp = getChildren().get(i).genJS();
				if(temp!=null && !"".equals(temp))
				{
					result.append("," + temp);
				}
			}
			
			result.append("		);");
			result.append("}())");
			return result.toString();
		}
		catch (Exception e)
		{
            throw new JspException(e);		
		}	
	}
	
	@Override
	public String toJSON() throws JspException
	{
		try
		{
			// Parses the base JSON and adds domID and name on top; a parse failure is rethrown as
			// JspException.
			String temp = super.toJSON();
			JSONObject jobj = new JSONObject(temp);
			jobj.put("domID", domID);
			jobj.put("name", name);
			return jobj.toString();
		}
		catch (JSONException e)
		{
            throw new JspException(e);		
		}
	}
	
	/**
	 * 该容器需要的高度（含顶部标题栏文件等）
	 */
	public int caculateNeedBoxHeight() throws JspException
	{
		// For each child, height modes 0 and 1 count the needed box height, mode 2 counts only the
		// minimum height, and any other mode throws. For example, a mode 1 child needing 100 and a
		// mode 2 child with minimum 50 give 100 + 50 + 40 = 190, and no children give 40.
		int result = 0;
		for(int i=0;i<getChildren().size();i++)
		{
			int temp = 0;
			SImpl curTag = getChildren().get(i);
			int heightMode = curTag.getHeightMode();
			if(heightMode == 0 || heightMode == 1)
			{
				temp = curTag.getNeedBoxHeight();
			}
			else if (heightMode == 2)
			{
				temp = curTag.getMinHeight();
			}
			else
			{
				throw new JspException("标签【" + curTag.getClass().getName() + "】标签高度类型【" + heightMode + "】，未正确初始化!");
			}
			result += temp;
		}
		result += 40;
		return result;
	}	

	/**
	 * 计算该容器的高度（子元素所需高度加上标题栏及边框高度）
	 */
	public int calculateHeight() throws JspException
	{
		List<SImpl> childs = this.getChildren();
		int result = 0;
		// Unlike caculateNeedBoxHeight, this sums the needed box heights without looking at height
		// mode; a null or empty child list gives just the 40 pixel reserve.
		if(childs != null && this.getChildren().size()>0)
		{
			int tempHeight = 0;
			for(int i=0;i<this.getChildren().size();i++)
			{
				tempHeight += getChildren().get(i).getNeedBoxHeight();
			}
			result = tempHeight;
		}
		else
		{
			result = 0;
		}
		result = result + 40;//需要流出顶部标题栏和容器的边框高度
		return result;
	}
	
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDomID()
	{
		return domID;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	@Override
	public void addAfterInitJS(String s) throws JspException
	{
		// After-init scripts are collected up the ancestor chain, so a fieldset with no parent
		// component throws instead of accepting them.
		SImpl parent = this.getParent();
		if(parent==null)
		{
			throw new JspException("解析【FieldSetTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(s);
	}

	public String getLabelValue()
	{
		return labelValue;
	}

	public void setLabelValue(String labelValue)
	{
		this.labelValue = labelValue;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public boolean isExpandable()
	{
		return expandable;
	}

	public void setExpandable(boolean expandable)
	{
		this.expandable = expandable;
	}

	@Override
	public int getMinHeight()
	{
		return minHeight;
	}

	@Override
	public void setMinHeight(int minHeight)
	{
		this.minHeight = minHeight;
	}

	public boolean isHasTag()
	{
		return hasTag;
	}

	public void setHasTag(boolean hasTag)
	{
		this.hasTag = hasTag;
	}

	@Override
	public int calculateWidth() throws JspException
	{
		// Width is a fixed 10 regardless of the children.
		return 10;
	}

	@Override
	public void init() throws JspException
	{
		
	}

}
