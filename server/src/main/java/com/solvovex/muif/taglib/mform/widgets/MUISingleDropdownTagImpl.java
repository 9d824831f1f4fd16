/*
 * Renders a single-choice dropdown form widget two ways: as HTML markup and as a script call of
 * the form new MUISingleDropdown(...). genHTML builds a label fragment and a widget fragment, with
 * each child's HTML placed in the widget's suffix area. It then wraps them in a one- or two-column
 * table, chosen by whether the inherited labelValue is null. genJS passes the JSON from toJSON,
 * then each child's non-empty script, as constructor arguments. toJSON extends the parent's JSON
 * with the invalid message and placeholder kept in this class.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUISingleDropdownTagImpl extends MUICascadeElement  implements MUIFormElementImplI
{
	/**
	 * Validation message added to the JSON by toJSON; it is only set through setInvalidMessage and
	 * is not written into the HTML.
	 */
	private String invalidMessage;
	/**
	 * Placeholder text that reaches the page only through toJSON; the input written by genHTML
	 * carries no placeholder attribute.
	 */
	private String placeholder;

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer labelBuffer=new StringBuffer();
		// The label div is written empty even though labelValue is known on the server; its text
		// is left to the data-bind attribute.
		labelBuffer.append("<div class=\"dw-mui-mform-singledropdown-label\" data-bind=\"text: labelValue\"></div>");
		
		StringBuffer widgetsBuffer=new StringBuffer();
		widgetsBuffer.append("<div class=\"dw-mui-mform-singledropdown-widgets\" style=\"position:relative; width:100%;\">");
		widgetsBuffer.append("<div class=\"dw-mui-mform-singledropdown-widgets-value\">");
		widgetsBuffer.append("<table style=\"width:100%;\">");
		widgetsBuffer.append("<tbody>");
		widgetsBuffer.append("<tr>");
		widgetsBuffer.append("<td>");
		// The input is readonly with tabIndex -1, so it is not typed into or tabbed to; its shown
		// value and background colour come from the data-bind attribute. Its id is
		// singledropdown_input_ plus domID, so a domID of abc gives singledropdown_input_abc.
		widgetsBuffer.append("<input  "+"name=\""+this.name+"\" "+"id=\"singledropdown_input_"+domID+"\""+" readonly=\"readonly\" tabIndex=-1 class=\"dw-mui-mform-singledropdown-widgets-value-input\" type=\"text\" data-bind=\"value: selectedContents, style: {   backgroundColor: backgroundColor(), },\" />");
		widgetsBuffer.append("</td>");
		widgetsBuffer.append("<td style=\"width:15px;\">");
		widgetsBuffer.append("<div class=\"dw-mui-mform-arrow\"></div>");
		widgetsBuffer.append("</td>");
		widgetsBuffer.append("</tr>");
		widgetsBuffer.append("</tbody>");
		widgetsBuffer.append("</table>");
		// This label repeats selectedContents and is shown only while the client-side readonly
		// binding is true, rather than being decided on the server.
		widgetsBuffer.append("<label class=\"dw-mui-mform-widget-readonlyMask\" data-bind=\"text: selectedContents,  visible:readonly,style: {   backgroundColor: backgroundColor(), },\"></label>");
		widgetsBuffer.append("</div>");
		widgetsBuffer.append("<div class=\"dw-mui-mform-singledropdown-widgets-suffix\">");
		// Each child is cast to MUIFormElementImplI and then to MUISImpl, so a child that lacks
		// either type fails with ClassCastException; child HTML is appended in list order inside
		// the suffix div.
		for(int i=0;i<this.getChildren().size();i++)
		{
			MUIFormElementImplI child = (MUIFormElementImplI) this.getChildren().get(i);
			widgetsBuffer.append(((MUISImpl)child).genHTML());
		}
		widgetsBuffer.append("</div>");
		widgetsBuffer.append("</div>");
		
		StringBuffer htmlBuffer=new StringBuffer();
		// A null labelValue gives a single-cell table holding only the widget; any other value
		// gives a header row and a two-cell body row with the label first and the widget second.
		if(labelValue==null){
			htmlBuffer.append("<div class=\"dw-mui-mform-singledropdown\" id=\""+domID+"\">");
			// The asterisk is always emitted and only hidden with display:none when required is
			// false, so it exists in the markup either way.
			htmlBuffer.append("<span class=\"dw-mui-mform-widget-required\""+"style=\""+(required?"":"display:none;")+"\""+">*</span>");
			htmlBuffer.append("\t\t<table class=\"dw-mui-mform-singledropdown-table\" id=\""+domID+"\"> \t");
			htmlBuffer.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append(widgetsBuffer.toString());
			htmlBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("</div>");
		}else{
			htmlBuffer.append("<div class=\"dw-mui-mform-singledropdown\" id=\""+domID+"\">");
			htmlBuffer.append("<span class=\"dw-mui-mform-widget-required\""+"style=\""+(required?"":"display:none;")+"\""+">*</span>");
			htmlBuffer.append("\t\t<table class=\"dw-mui-mform-singledropdown-table\" id=\""+domID+"\"> \t");
			htmlBuffer.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t   <th class=\"dw-mui-mform-widgets-lable-th\"></th> \t\t");
			htmlBuffer.append("\t\t\t\t   <th class=\"dw-mui-mform-widgets-value-th\"></th>\t    ");
			htmlBuffer.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append(labelBuffer.toString());
			htmlBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append(widgetsBuffer.toString());
			htmlBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("</div>");
		}
			
		return htmlBuffer.toString();
	}

	@Override
	public String genJS() throws JspException
	{
		// Any exception from toJSON or from a child's genJS is caught below and rethrown as a
		// JspException that names this tag and keeps the cause.
		try
		{
			StringBuffer jsbuffer=new StringBuffer();
			jsbuffer.append("new MUISingleDropdown(");
			String json=this.toJSON();
			jsbuffer.append(json);
			// Children whose script is null or empty are skipped, so with two children where one
			// returns an empty string the output is new MUISingleDropdown(json,childScript) with a
			// single extra argument.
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
			throw new JspException("生成标签【MUISingleDropdown:"+this.name+"】属性JSON数据时出错！",e);
		}
	}

	@Override
	public String toJSON() throws JspException
	{
		try
		{
			// The parent's JSON string is parsed back into an object, so the two keys put here
			// replace any same-named keys from the parent; with org.json, putting a null value
			// removes the key instead of storing null.
			JSONObject innerObj = new JSONObject(super.toJSON());
			innerObj.put("invalidMessage",this.invalidMessage);			
			innerObj.put("placeholder",this.placeholder);			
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
		// The height is a fixed 26 whatever labelWidth is passed and whether or not the widget is
		// hidden.
		return  26;
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

	public String getInvalidMessage()
	{
		return invalidMessage;
	}

	@Override
	public String getLabelWidthScale()
	{
		// Width scales are not kept here; both getters return null and both setters below ignore
		// their argument.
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

	@Override
	public String getName()
	{
		return this.name;
	}

	public void setPlaceholder(String placeholder)
	{
		this.placeholder=placeholder;
	}
	
	public String getPlaceholder()
	{
		return placeholder;
	}

}
