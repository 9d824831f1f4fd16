/*
 * Adds the event handler strings, validation message and placeholder shared by text-like widgets
 * on top of MUIBaseElement. toJSON puts these six values into the parent's JSON, and release
 * clears them after the parent's own release.
 */
package com.solvovex.muif.taglib.mform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUITextElement extends MUIBaseElement
{
	protected String onclick=null;
	protected String onchange=null;
	protected String onblur=null;
	protected String onfocus=null;
	protected String invalidMessage=null;
	protected String placeholder=null;
	
	/**
	 * Subclasses call this through super.toJSON and then add their own keys, so a subclass putting
	 * the same key name replaces the value set here. With org.json, a null field removes its key
	 * rather than storing null.
	 */
	public String toJSON() throws JspException
	{
		try
		{
			JSONObject innerObj = new JSONObject(super.toJSON());
			innerObj.put("onclick",this.onclick);			
			innerObj.put("onchange",this.onchange);			
			innerObj.put("onblur",this.onblur);	
			innerObj.put("onfocus",this.onfocus);	
			innerObj.put("invalidMessage",this.invalidMessage);			
			innerObj.put("placeholder",this.placeholder);			
			return innerObj.toString();
		}
		catch(JSONException e)
		{
			throw new JspException(e);
		}	
	}	
	
	public void release()
	{
		// The parent's state is reset first, then the six fields of this class are set back to
		// null.
		super.release();
		
		onclick=null;
		onchange=null;
		onblur=null;
		onfocus=null;
		invalidMessage=null;
		placeholder=null;
	}
	
	public void setOnclick(String onclick)
	{
		this.onclick=onclick;
	}

	public void setOnchange(String onchange)
	{
		this.onchange=onchange;
	}
	
	public void setOnfocus(String onfocus)
	{
		this.onfocus=onfocus;
	}

	public void setOnblur(String onblur)
	{
		this.onblur=onblur;
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage=invalidMessage;
	}
	
	public void setPlaceholder(String placeholder)
	{
		this.placeholder=placeholder;
	}
	
	public String getOnblur()
	{
		return this.onblur;
	}
	
	public String getOnfocus()
	{
		return this.onfocus;
	}
	
	public String getOnchange()
	{
		return this.onchange;
	}
	
	public String getOnclick()
	{
		return this.onclick;
	}
	
	public String getInvalidMessage()
	{
		return this.invalidMessage;
	}

	public String getPlaceholder()
	{
		return this.placeholder;
	}
}
