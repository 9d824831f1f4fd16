/*
 * The server-side object behind the title-buttons tag, which renders its children as one group.
 * genHTML emits a hidden wrapper around a right-floated div carrying domID and name, and
 * concatenates each child's non-empty HTML in order. genJS emits a self-invoking function that
 * returns new TitleButtons(json, ...), adding each child's non-empty script as an extra argument.
 * The group takes no height or width, and it passes after-init scripts up to its parent.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class TitleButtonsTagImpl extends SImpl{

	private String domID;
	private String name;
	
	@Override
	public void init() throws JspException {
		
	}

	@Override
	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();
		
		html.append("<div style=\"display:none;\">");
		html.append("\t\t<div id=\""+domID+"\" name=\""+name+"\" style=\"float:right;\">");
		for(int i=0;i<getChildren().size();i++){
			String tempHTML = getChildren().get(i).genHTML();
			if(tempHTML != null && !"".equals(tempHTML)){
				html.append(tempHTML);
			}
		}
		html.append("\t\t</div>");
		html.append("</div>");
		return html.toString();
	}

	@Override
	public String genJS() throws JspException {
		StringBuffer js = new StringBuffer();
		
		js.append("(function(){");
		js.append("\t\treturn new TitleButtons(");
		js.append(toJSON());
		// E.g. two children whose scripts are A and B produce "new TitleButtons({...},A,B)";
		// children that return null or empty scripts are left out.
		for(int i=0;i<getChildren().size();i++){
			String tempJS = getChildren().get(i).genJS();
			if(tempJS != null && !"".equals(tempJS)){
				js.append("," + tempJS);
			}
		}
		js.append("\t\t);");
		js.append("}())");
        return js.toString();   
	}

	@Override
	public String toJSON() throws JspException {
        try
        {
            JSONObject json = new JSONObject(super.toJSON());
            json.put("name", name);
            json.put("domID", domID);
            return json.toString();
        }
        catch (Exception e)
        {
            throw new JspException("生成标签【titleButtons:" + name
                                   + "】属性JSON数据时出错！", e);
        }
	}

	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException {
		return 0;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setDomID(String domID) {
		this.domID = domID;
	}

	@Override
	public void addAfterInitJS(String script) throws JspException {
		
		SImpl parent = getParent();
		// After-init scripts are collected by an ancestor, so a tag with no parent throws instead
		// of keeping the script.
		if(parent == null){
			throw new JspException("解析【TitleButtonTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(script);
	}

}
