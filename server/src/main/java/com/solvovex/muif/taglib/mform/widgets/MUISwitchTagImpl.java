/*
 * Renders an on/off switch form widget two ways: as HTML and as a script call of the form new
 * MUISwitch(...); its fields are filled in by MUISwitchTag. genHTML builds a checkbox inside a
 * styled label and places child HTML in a suffix area. It then chooses a one- or two-column table
 * by whether labelValue is null. genJS passes the JSON from toJSON and each child's non-empty
 * script as arguments, and toJSON adds the boolean value to the JSON built by the parent classes.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUISwitchTagImpl extends MUITextElement  implements MUIFormElementImplI
{
	/**
	 * Initial on/off state; it reaches the page only through toJSON, since the checkbox in genHTML
	 * has no checked attribute.
	 */
	private boolean value;

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer labelBuffer=new StringBuffer();
		// The label div is written empty even when labelValue is set; the two-column layout still
		// gives it its own cell.
		labelBuffer.append("<div class=\"dw-mui-mform-switch-label\"></div>");
		
		StringBuffer widgetsBuffer=new StringBuffer();
		widgetsBuffer.append("<div class=\"dw-mui-mform-switch-widget-container\">");
		widgetsBuffer.append("<div class=\"dw-mui-mform-switch-widget-container-value\">");
		widgetsBuffer.append("<label class=\"dw-mui-mform-switch-widget\" >");
		// The checkbox has no name or id; the widget's name is placed on the outer div instead.
		widgetsBuffer.append("<input type=\"checkbox\" />");
		widgetsBuffer.append("<i></i>");
		widgetsBuffer.append("</label>");
		widgetsBuffer.append("</div>");
		widgetsBuffer.append("<div class=\"dw-mui-mform-switch-widgets-suffix\">");
		// Children are used only as MUISImpl here, with no cast to MUIFormElementImplI.
		for(int i=0;i<this.getChildren().size();i++)
		{
			MUISImpl child = this.getChildren().get(i);
			widgetsBuffer.append(child.genHTML());
		}
		widgetsBuffer.append("</div>");
		widgetsBuffer.append("</div>");
		
		StringBuffer htmlBuffer=new StringBuffer();
		// A null labelValue gives one cell with only the widget; otherwise the empty label div
		// takes the first cell and the widget the second.
		if(labelValue==null){
			htmlBuffer.append("<div class=\"dw-mui-mform-switch\" id=\""+domID+"\" name=\""+this.name+"\">");
			htmlBuffer.append("<table class=\"dw-mui-mform-switch-table\" id=\""+domID+"\">");
			htmlBuffer.append("<tbody>");
			htmlBuffer.append("<tr>");
			htmlBuffer.append("<td>");
			htmlBuffer.append(widgetsBuffer.toString());
			htmlBuffer.append("</td>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</tbody>");
			htmlBuffer.append("</table>");
			htmlBuffer.append("</div>");
		}else{
			htmlBuffer.append("<div class=\"dw-mui-mform-switch\" id=\""+domID+"\" name=\""+this.name+"\">");
			htmlBuffer.append("<table class=\"dw-mui-mform-switch-table\" id=\""+domID+"\">");
			htmlBuffer.append("<thead>");
			htmlBuffer.append("<tr>");
			htmlBuffer.append("<th class=\"dw-mui-mform-widgets-lable-th\"></th>");
			htmlBuffer.append("<th class=\"dw-mui-mform-widgets-value-th\"></th>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</thead>");
			htmlBuffer.append("<tbody>");
			htmlBuffer.append("<tr>");
			htmlBuffer.append("<td>");
			htmlBuffer.append(labelBuffer.toString());
			htmlBuffer.append("</td>");
			htmlBuffer.append("<td>");
			htmlBuffer.append(widgetsBuffer.toString());
			htmlBuffer.append("</td>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</tbody>");
			htmlBuffer.append("</table>");
			htmlBuffer.append("</div>");
		}
			
		return htmlBuffer.toString();
	}

	@Override
	public String genJS() throws JspException
	{
		try
		{
			StringBuffer jsbuffer=new StringBuffer();
			jsbuffer.append("new MUISwitch(");
			String json=this.toJSON();
			jsbuffer.append(json);
			// Only children whose script is non-null and non-empty add an argument, giving for
			// example new MUISwitch(json,childScript).
			for(int i=0;i<this.getChildren().size();i++){
				MUISImpl childImpl = this.getChildren().get(i);
				String childJs=childImpl.genJS();
				if(childJs!=null&&!"".equals(childJs)){
					jsbuffer.append(","+childImpl.genJS());
				}
			}
			jsbuffer.append(")");
			return jsbuffer.toString();
		}
		catch(Exception e)
		{
			throw new JspException("生成标签【MUISwitch:"+this.name+"】属性JSON数据时出错！",e);
		}
	}

	@Override
	public String toJSON() throws JspException
	{
		try
		{
			JSONObject innerObj = new JSONObject(super.toJSON());
			// value is stored as a JSON boolean and is false when setValue was never called.
			innerObj.put("value",this.value);			
			return innerObj.toString();
		}
		catch(JSONException e)
		{
			throw new JspException(e);
		}
	}


	@Override
	public int calculateElementHeight(int labelWidth) throws JspException
	{
		// A labelWidth of zero or less, or a hidden switch, gives height 0, and anything else
		// gives 40.
		if(labelWidth<=0) return 0;
		
		if(this.isHidden()) return 0;
		
		return  40;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	public void setValue(boolean value)
	{
		this.value = value;
	}

	@Override
	public String getLabelWidthScale()
	{
		// Width scales are not kept; both getters return null and both setters below ignore their
		// argument.
		return null;
	}

	@Override
	public String getValueWidthScale()
	{
		return null;
	}

	@Override
	public void init() throws JspException
	{
		
	}

	@Override
	public void setLabelWidthScale(String labelWidthScale)
	{
	}

	@Override
	public void setValueWidthScale(String labelValueWidthScale)
	{
	}
}
