/*
 * Renders a menu bar as an empty div sized from the inherited content height and width, plus a
 * script that builds a client-side MenuBar from JSON. toJSON extends the base MImpl JSON with
 * domID, name, container and the debug mode flag. The call that runs after initialization goes to
 * the parent's after-init list or, with no parent, straight after the constructor.
 */
package com.solvovex.framework.mobileTaglib.mmenuBar;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.plugin.DebugModeConfig;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MMenuBarTagImpl extends MImpl {
	private String domID;
	private String name;
	private String container;
	
	public MMenuBarTagImpl() 
	{
		super();
	}
	
	public String genHTML() throws JspException {	
		// The div holds no markup; a hidden bar also gets display:none in its style.
		return new StringBuffer()
			.append("<div id=\""+domID+"\" name=\""+name+"\" class=\"dw-mmenubar\" style=\"height:"+this.getContentHeight()+"px;width:"+this.getContentWidth()+"px;"+(isHidden()?"display:none;":"")+"\">")
			.append("</div>")
			.toString();
	}
	
	public String genJS() throws JspException {	
		// The after-init call is handed to the parent before the constructor script is built.
		// A bar with no parent (MMenuBarTag writes it alone in its own script) gets the call
		// right after its constructor.
		String afterInitJS = "getObject(\""+this.name+"\").doActionAfterInit(); ";
		if (getParent() != null)
			addAfterInitJS(afterInitJS);
		return new StringBuffer()
			.append("new MenuBar("+this.toJSON()+")")
			.append(getParent() != null ? "" : ";" + afterInitJS)
			.toString();
	}
	
	public String toJSON() throws JspException
	{
		JSONObject obj;
		try {
			String openParent = super.toJSON();
			// The base JSON string is parsed back into an object so fields can be added; a key put
			// below replaces a base key with the same name.
			obj = new JSONObject(openParent);
			obj.put("domID", domID);
			obj.put("name", name);
			obj.put("container",container);
			obj.put("debugMode", DebugModeConfig.getDebugMode());
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		} catch (AppException e) {
			// An AppException thrown while building the JSON is wrapped so callers see only
			// JspException.
			throw new JspException(e);
		}
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	/**
	 * Forwards the script to the parent; with no parent it throws, which is why genJS checks for a
	 * parent first.
	 */
	public void addAfterInitJS(String script) 
		throws JspException 
	{
		MImpl parent = this.getParent();
		if(parent != null)
		{
			parent.addAfterInitJS(script);
		}else
		{
			throw new JspException("解析【MenuBarTagImpl】时，找不到父元素。");
		}

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	@Override
	public int calculateHeight() throws JspException {
		// Both sizes are constants that do not depend on children or attributes.
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException {
		return 200;
	}

	@Override
	public void init() throws JspException {
		
	}
}
