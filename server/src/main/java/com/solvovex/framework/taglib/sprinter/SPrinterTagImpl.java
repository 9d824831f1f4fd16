/*
 * Render model of the printer. genHTML emits a container sized from getContentWidth and
 * getContentHeight, holding a hidden preview iframe, a toolbar of button divs and an embedded
 * plugin object, all with ids built from domID. genJS wraps toJSON in an expression that
 * constructs a client-side SPrinter. toJSON extends the base JSON with those ids, the converted
 * print data and two flags read from the request bound to the current thread. calculateHeight and
 * calculateWidth return fixed values.
 */
package com.solvovex.framework.taglib.sprinter;

import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.smartPrinter.SPrinterUtil;
import com.solvovex.framework.systemmonitor.SysMonitorHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.SessionUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.json.JSONObject;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SPrinterTagImpl extends com.solvovex.framework.taglib.SImpl {
	private String name;
	private String dataSource;
	private String dataSourceHTML;
	private String domID;
	/**
	 * This is the value calculateHeight returns.
	 */
	private final int MINHEIGHT = 40;

	public SPrinterTagImpl() {
	}

	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();
		// Ids are domID plus a suffix. For domID "abc" they are "abc_container",
		// "abc_htmlPreview", "abc_btngroup", "abc_objectId" and "abc_embedId". The last two must
		// match objectId and embedId in toJSON.
		html.append("<div  id='" + domID + "_container' style=\"width:"
				+ getContentWidth() + "px; height:" + getContentHeight()
				+ "px;overflow:hidden;\">");
		html.append("<div id='" + domID + "' name='" + name + "'>");
		html.append("<iframe style= \"display:none;\" id='" + domID
				+ "_htmlPreview' width='" + getContentWidth() + "' height='"
				+ getContentHeight()
				+ "' frameborder=0 class=\"dw-sprinter-iframe\"></iframe>");
		html.append("<div id=\"" + domID
				+ "_btngroup\" class=\"dw-sprinter-btngroup\">");
		// The buttons are empty divs told apart only by name and class. The three divs named
		// spliter fall between the button groups.
		html.append("<div name=\"fitheight\" class=\"dw-sprinter-fitheight\"></div>"
				+ "<div name=\"normal\" class=\"dw-sprinter-normal\"></div>"
				+ "<div name=\"fitwidth\" class=\"dw-sprinter-fitwidth\"></div>"
				+ "<div name=\"spliter\" class=\"dw-sprinter-spliter\"></div>"
				+ "<div name=\"zoomin\" class=\"dw-sprinter-zoomin\"></div>"
				+ "<div name=\"zoomout\" class=\"dw-sprinter-zoomout\"></div>"
				+ "<div name=\"spliter\" class=\"dw-sprinter-spliter\"></div>"
				+ "<div name=\"goFirstPage\" class=\"dw-sprinter-goFirstPage\"></div>"
				+ "<div name=\"goPrevPage\"  class=\"dw-sprinter-goPrevPage\"></div>"
				+ "<div name=\"goNextPage\"  class=\"dw-sprinter-goNextPage\"></div>"
				+ "<div name=\"goLastPage\"  class=\"dw-sprinter-goLastPage\"></div>"
				+ "<div name=\"spliter\" class=\"dw-sprinter-spliter\"></div>"
				+ "<div name=\"description\" class=\"dw-sprinter-description\"></div>");
		html.append("</div>");
		html.append("<object TYPE=\"application/x-qt-plugin\" id='" + domID
				+ "_objectId' "
				+ "classid=\"clsid:2105C259-1E0C-4534-8141-A753534CB4CA\" width=0 height=0 style=\"overflow:hidden\">"
				+ "<param name=\"Caption\" value=\"\">"
				+ "<param name=\"Color\" value=\"white\">"
				+ "<embed id='" + domID
				+ "_embedId' TYPE=\"application/x-qt-plugin\" width=0 height=0></embed> "
				+ "</object>");
		html.append("</div>");
		html.append("</div>");
		return html.toString();
	}

	public String genJS() throws JspException {
		StringBuffer js = new StringBuffer();
		// The output has the shape "(function(){\t\treturn new SPrinter({...}\t\t);}())", an
		// immediately invoked function that yields the client object.
		js.append("(function(){").append("\t\treturn new SPrinter(")
				.append(toJSON()).append("\t\t);").append("}())");
		return js.toString();
	}

	public String toJSON() throws JspException {
		try {
			// Starting from super.toJSON keeps the base fields; the puts below add fields or
			// replace same-named ones.
			JSONObject o = new JSONObject(super.toJSON());
			o.put("name", name);
			o.put("domID", domID);
			o.put("objectId", domID + "_objectId");
			o.put("embedId", domID + "_embedId");
			o.put("hidden", isHidden());
			o.put("dataSource", dataSource);
			// dataSourceHTML is still null when the tag found no page attribute for its data
			// source.
			o.put("dataToBePrinted", SPrinterUtil.convert_DataToBePrinted_To_DataToBeTransferredToBrowser(dataSourceHTML));
			// A missing request binding, session user or licence lookup falls back to false for
			// both flags, so rendering still succeeds.
			try {
				ServletRequestAttributes requestAttr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
				HttpServletRequest request = requestAttr.getRequest();
				CurrentUser user = SessionUtil.getUser(request);
				o.put("debugMode", DebugModeConfig.getDebugMode());
				o.put("amILicensor", SysMonitorHandler.amILicensor(user.getUserid()));
			} catch (Exception e) {
				o.put("debugMode", false);
				o.put("amILicensor", false);
			}
			return o.toString();
		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setDataSourceHTML(String dataSourceHTML) {
		this.dataSourceHTML = dataSourceHTML;
	}

	public void init() throws JspException {

	}

	/**
	 * Scripts are forwarded to the parent; a printer with no parent fails.
	 */
	public void addAfterInitJS(String js) throws JspException {
		SImpl parent = getParent();
		if (parent == null)
			throw new JspException("解析【SprinterTagImpl】时，找不到父元素。");
		parent.addAfterInitJS(js);
	}

	public int calculateHeight() throws JspException {
		return MINHEIGHT;
	}

	public int calculateWidth() throws JspException {
		return 400;
	}

}
