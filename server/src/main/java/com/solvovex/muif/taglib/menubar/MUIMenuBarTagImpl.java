/*
 * Produces the client-side parts of a menu bar. The HTML is an empty div sized from the content
 * width and height, with display:none when the bar is hidden. The script constructs MUIMenuBar
 * from a JSON object that extends the base JSON with domID, name, container and the debug mode,
 * then calls doActionAfterInit on the object looked up by name.
 */
package com.solvovex.muif.taglib.menubar;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIMenuBarTagImpl extends MUISImpl
{
	private String domID;
	private String name;
	private String container;
	public String genHTML() throws JspException
	{
		StringBuffer html=new StringBuffer();
		html.append("<div id=\""+this.domID+"\" name=\""+this.name+"\" class=\"mui-menubar\" style=\"height:"+this.getContentHeight()+"px;width:"+this.getContentWidth()+"px;"+(this.isHidden()?"display:none;":"")+"\">");
		html.append("</div>");
		return html.toString();
	}
	
	/**
	 * Queues the doActionAfterInit call on the parent impl before building the constructor call.
	 * With no parent (MUIMenuBarTag writes the bar alone in its own script), the call follows the
	 * constructor.
	 */
	public String genJS() throws JspException
	{
		String afterInitJS="getObject(\""+this.name+"\").doActionAfterInit(); ";
		if(this.getParent()!=null)
			this.addAfterInitJS(afterInitJS);
		StringBuffer js=new StringBuffer();	
		js.append("new MUIMenuBar("+this.toJSON()+")");	
		// Example with no parent and name bar1: new
		// MUIMenuBar({...});getObject("bar1").doActionAfterInit(); .
		return this.getParent()!=null ? js.toString() : js.append(";"+afterInitJS).toString();
	}
	
	public String toJSON() throws JspException
	{
		try {
			// Starting from the base class JSON keeps the common layout properties; only the
			// menu-bar keys are added or overwritten.
			JSONObject json=new JSONObject(super.toJSON());
			json.put("domID", this.domID);
			json.put("name",this.name);
			json.put("container", this.container);
			// AppException from reading the debug mode and JSONException from building the object
			// are both rethrown as JspException.
			json.put("debugMode",DebugModeConfig.getDebugMode());
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		} catch (AppException e) {
			throw new JspException(e);
		}
	}
	
	public void init()throws JspException{}
		
	/**
	 * Neither size depends on content: the height is 0 and the width is 200.
	 */
	public int calculateHeight() throws JspException {
		return 0;
	}

	public int calculateWidth() throws JspException 
	{
		return 200;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	/**
	 * Throws when there is no parent impl, because after-init code can only be queued on an
	 * ancestor; genJS calls this only when a parent exists.
	 */
	public void addAfterInitJS(String js) throws JspException 
	{
		MUISImpl parent=this.getParent();
		if(parent==null)
			throw new JspException("解析【MenuBarTagImpl】时，找不到父元素。");
		else
			parent.addAfterInitJS(js);
	}



	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name=name;
		
	}

	

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}
}
