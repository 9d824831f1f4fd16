/*
 * Server-side model of one menu bar that renders its markup and the script that constructs it.
 * genHTML emits an outer div sized from the inherited content height and width, holding four empty
 * area divs; genJS emits a new MenuBar(...) call fed by toJSON, which adds domID, name, container
 * and the debug flag to the inherited JSON. The after-init call goes up the parent chain through
 * addAfterInitJS when a parent exists, or is appended to the script otherwise.
 */
package com.solvovex.framework.taglib.menubar;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuBarTagImpl extends SImpl
{
	private String domID;
	private String name;
	private String container;
	
	@Override
	public int calculateHeight() throws JspException
	{
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException
	{
		return 200;
	}

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer html = new StringBuffer();
		// name is never empty when MenuBarTag fills the impl, because the tag defaults it to
		// domID.
		html.append("<div id=\"" + domID + "\" name=\"" + name + "\" class=\"dw-menubar\" style=\"height:" + this.getContentHeight() + "px;width:" + this.getContentWidth() + "px;" + (this.isHidden() ? "display:none;" : "") + "\">");
		html.append("\t\t<div class=\"dw-menubar-aArea\"></div>");
		html.append("\t\t<div class=\"dw-menubar-cArea\"></div>");
		html.append("\t\t<div class=\"dw-menubar-dArea\"></div>");
		html.append("\t\t<div class=\"dw-menubar-bArea\"></div>");
		html.append("</div>");
		return html.toString();
	}
	public String genJS() throws JspException
	{
		// Inside a parent the after-init call is queued on it. A bar with no parent (MenuBarTag
		// writes it alone in its own script) gets the call right after its constructor.
		String afterInitJS = "getObject(\"" + name + "\").doActionAfterInit(); ";
		if (getParent() != null)
			addAfterInitJS(afterInitJS);
		StringBuffer js = new StringBuffer();
		js.append("new MenuBar(" + this.toJSON() + ")");
		return getParent() != null ? js.toString() : js.append(";" + afterInitJS).toString();
	}
	@Override
	public void init() throws JspException
	{
	}
	@Override
	public String toJSON() throws JspException
	{
		try
		{
			String json = super.toJSON();
			JSONObject jo = new JSONObject(json);
			jo.put("domID", domID);
			jo.put("name", name);
			// org.json drops a key put with a null value, so an unset container is left out of the
			// JSON rather than sent as null.
			jo.put("container" , container);
			jo.put("debugMode", DebugModeConfig.getDebugMode());
			return jo.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		} catch (AppException e) {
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
	@Override
	public void addAfterInitJS(String js) throws JspException
	{
		SImpl parent = getParent();
		// genJS only calls this when a parent exists, so a standalone bar never reaches this
		// exception.
		if(parent == null)
		{
		throw new JspException("解析【MenuBarTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getContainer()
	{
		return container;
	}
	public void setContainer(String container)
	{
		this.container = container;
	}
}
