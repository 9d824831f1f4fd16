/*
 * Renders a single-line text box form widget two ways: as HTML and as a script call of the form
 * new MUIStringBox(...). genHTML writes the label text from labelValue straight into the markup
 * and places child HTML in a suffix area. It then picks a one- or two-column table by whether
 * labelValue is null. genJS passes the JSON from toJSON plus each child's non-empty script, and
 * toJSON adds the mask and maximum length to the JSON built by the parent classes.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIStringBoxTagImpl extends MUITextElement implements MUIFormElementImplI
{
	/**
	 * Input mask that reaches the page only through toJSON; genHTML does not use it.
	 */
	private String mask;
	/**
	 * Stays 0 when setMaxLength is never called, and that 0 is still written to the JSON because a
	 * primitive int always has a value.
	 */
	private int maxLength;

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer labelBuffer=new StringBuffer();
		// The label text is inserted as-is; when labelValue is null this fragment would read null,
		// but it is then never used because the one-column layout is chosen.
		labelBuffer.append("<div class=\"dw-mui-mform-stringbox-label\">"+this.labelValue+"</div>");
		StringBuffer widgetsBuffer=new StringBuffer();
		widgetsBuffer.append("<div class=\"dw-mui-mform-stringbox-widgets\">");
		widgetsBuffer.append("<div class=\"dw-mui-mform-stringbox-widgets-value\">");
		widgetsBuffer.append("<table style=\"width:100%;\">");
		widgetsBuffer.append("<tbody>");
		widgetsBuffer.append("<tr>");
		widgetsBuffer.append("<td>");
		// When isHidden() is true only the input gets display:none; the surrounding divs and the
		// required marker are still written.
		widgetsBuffer.append("<input name=\""+this.name+"\" type=\"text\" tabIndex=-1 class=\"dw-mui-mform-stringbox-widgets-value-input\""+"style=\""+(this.isHidden()?"display:none;":"")+"\"/>");
		widgetsBuffer.append("</td>");
		widgetsBuffer.append("</tr>");
		widgetsBuffer.append("</tbody>");
		widgetsBuffer.append("</table>");
		// The readonly mask is shown or hidden here on the server from the readonly field, not
		// through a client binding.
		widgetsBuffer.append("<label class=\"dw-mui-mform-widget-readonlyMask\""+"style=\""+(this.readonly?"":"display:none;")+"\""+"></label>");		
		widgetsBuffer.append("</div>");
		widgetsBuffer.append("<div class=\"dw-mui-mform-stringbox-widgets-suffix\">");
		// Each child must be both a MUIFormElementImplI and a MUISImpl or the casts throw
		// ClassCastException; child HTML goes into the suffix div in list order.
		for(int i=0;i<this.getChildren().size();i++)
		{
			MUIFormElementImplI child = (MUIFormElementImplI) this.getChildren().get(i);
			widgetsBuffer.append(((MUISImpl)child).genHTML());
		}
		widgetsBuffer.append("</div>");
		widgetsBuffer.append("</div>");
		
		StringBuffer htmlBuffer=new StringBuffer();
		// A null labelValue gives a single-cell table with only the widget; otherwise a two-column
		// table puts the label first and the widget second.
		if(labelValue==null){
			htmlBuffer.append("<div class=\"dw-mui-mform-stringbox\" id=\""+domID+"\">");
			htmlBuffer.append("<span class=\"dw-mui-mform-widget-required\""+"style=\""+(required?"":"display:none;")+"\""+">*</span>");
			htmlBuffer.append("<table class=\"dw-mui-mform-stringbox-table\" >");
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
			htmlBuffer.append("<div class=\"dw-mui-mform-stringbox\" id=\""+domID+"\">");
			htmlBuffer.append("<span class=\"dw-mui-mform-widget-required\""+"style=\""+(required?"":"display:none;")+"\""+">*</span>");
			htmlBuffer.append("<table class=\"dw-mui-mform-stringbox-table\">");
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
			jsbuffer.append("new MUIStringBox(");
			String json=this.toJSON();
			jsbuffer.append(json);
			for(int i=0;i<this.getChildren().size();i++){
				MUISImpl childImpl = this.getChildren().get(i);
				// Only non-empty child scripts become extra constructor arguments after the JSON.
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
			throw new JspException("生成标签【MUIStringBox:"+this.name+"】属性JSON数据时出错！",e);
		}
	}

	@Override
	public String toJSON() throws JspException
	{
		try
		{
			JSONObject innerObj = new JSONObject(super.toJSON());
			innerObj.put("mask",this.mask);			
			// maxLength is stored as a JSON number, for example 0 or 20, while a null mask leaves
			// the mask key out.
			innerObj.put("maxLength",this.maxLength);			
			return innerObj.toString();
		}
		catch(JSONException e)
		{
			throw new JspException(e);
		}
	}

	public void setMask(String mask)
	{
		this.mask = mask;
	}

	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	@Override
	public int calculateElementHeight(int labelWidth) throws JspException
	{
		// A labelWidth of zero or less, or a hidden box, gives height 0, and any other case gives
		// 40; labelWidth 0 yields 0 even for a visible box.
		if(labelWidth<=0) return 0;
		
		if(this.isHidden()) return 0;
		
		return  40;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public String getLabelWidthScale()
	{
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
