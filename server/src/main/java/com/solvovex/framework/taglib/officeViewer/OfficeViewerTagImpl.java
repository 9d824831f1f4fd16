/*
 * Renders the office viewer. genHTML emits a div wrapping an embedded plugin object, and genJS
 * emits an immediately run script that builds an OfficeViewer from the JSON that toJSON produces.
 * Both rely on domID, so the object element's id is the div's id followed by "_officeviewer".
 */
package com.solvovex.framework.taglib.officeViewer;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class OfficeViewerTagImpl extends SImpl{
	private String name;
	private String dataSource;
	private String onDestroy;
	private String domID;
	private String data;
	
	@Override
	public String genHTML() throws JspException {
		StringBuffer sb = new StringBuffer();
		// The div's pixel width and height come from getContentWidth and getContentHeight on the
		// SImpl base class.
		sb.append("<div  id='" + domID + "' name = \"" + name + "\" style=\"width:" + this.getContentWidth() + "px; height:" + this.getContentHeight() + "px;overflow:hidden;\">");
		sb.append("<OBJECT  id='" + domID + "_officeviewer'  style=\"width:100%;height:100%;\" CLASSID=\"clsid:00460182-9E5E-11d5-B7C8-B8269041DD57\" TYPE=\"application/x-qt-plugin\"></OBJECT>");
		sb.append("</div>");
		return sb.toString();
	}

	@Override
	public String genJS() throws JspException {
		try{
			StringBuffer sb = new StringBuffer();
			sb.append("(function(){")
				.append("\t\treturn new OfficeViewer(")
				.append(this.toJSON())
				.append("\t\t);")
				.append("}())"); 
			return sb.toString();
		}catch(Exception e){
			throw new JspException("生成标签【OfficeViewer:" + this.name + "】属性JSON数据时出错！", e);
		}
	}
	

	@Override
	public void init() throws JspException {
	}

	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException {
		return 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getOnDestroy() {
		return onDestroy;
	}

	public void setOnDestroy(String onDestroy) {
		this.onDestroy = onDestroy;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	@Override
	public String toJSON() throws JspException {
		try{
			// Starts from the base class's JSON and adds the viewer fields. With org.json, putting
			// a null value removes the key, so an unset data or onDestroy is left out rather than
			// written as null. dataSource itself is not sent, only the data it resolved to.
			String json = super.toJSON();
			JSONObject jsonObj = new JSONObject(json);
			jsonObj.put("name", name);
			jsonObj.put("domID",domID);
			jsonObj.put("onDestroy", onDestroy);
			jsonObj.put("data", data);
			return jsonObj.toString();
		}catch(Exception e){
			throw new JspException(e);
		}
	}
	@Override
	public void addAfterInitJS(String js) throws JspException {
	}
}
