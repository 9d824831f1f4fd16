/*
 * Renders a sheet container as a div with its id, name, content size and margins, wrapping the
 * HTML of every child in list order. Its script is a self-invoking function that constructs
 * MUISheetContainer from this node's JSON, which is the superclass JSON plus domID and name. Child
 * scripts are not passed to that constructor.
 */
package com.solvovex.muif.taglib.sheetContainer;

import com.solvovex.muif.taglib.MUISImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUISheetContainerTagImpl extends MUISImpl {
	private final int MIN_HEIGHT = 40; //最小高度
	private String name = null;
	private String domID = null;
	
	private String height = null;
	private String width = null;
	
	public String getHeight() {
		return height;
	}

	public String getWidth() {
		return width;
	}

	public MUISheetContainerTagImpl(){
	}
	
	public void init() throws JspException {
	}
	
	/**
	 * These are fixed sizes regardless of children: height MIN_HEIGHT (40) and width 400.
	 */
	public int calculateHeight() throws JspException{
		return MIN_HEIGHT;
	}

	public int calculateWidth() throws JspException {
		return 400;
	}

	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();
		
		// The bare _frame_sheetContainer attribute is written on every container div.
		html.append("<div id=\"" + domID + "\" _frame_sheetContainer name=\"" + name + "\"");
		html.append(" \tstyle=\""+"height:"+this.getContentHeight()+"px; width:" + this.getContentWidth() + "px;"
			+(this.getDisplayType()==0?"display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;":"")
			+" margin-top:"+this.getMarginTop()+"px; margin-right:"+this.getMarginRight()
			+"px; margin-bottom:"+this.getMarginBottom()+"px; margin-left:"+this.getMarginLeft()+"px;\" ");
		html.append("     class=\"mui-sheetcontainer\">");

		List<MUISImpl> childs = this.getChildren();
		for(int i=0;i<childs.size();i++){
			MUISImpl impl = childs.get(i);
			// Child markup is appended unfiltered, in list order.
			html.append(impl.genHTML());
		}

		html.append("</div>");
		
		return html.toString();
	}
	
	public String genJS()throws JspException{
		StringBuffer js = new StringBuffer();
		js.append("(function(){");
		js.append("\t \treturn new MUISheetContainer(" + this.toJSON());

		js.append("\t\t);");
		js.append("}())");
		return js.toString();
	}
	
	public String toJSON()throws JspException{
		try {
			JSONObject _obj = new JSONObject(super.toJSON());
			
			_obj.put("domID", domID);
			_obj.put("name", name);
			
			return _obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}
	
	public void addAfterInitJS(String js) throws JspException{
		MUISImpl parent = this.getParent();
		// Script registered after init is forwarded to the parent node, and a missing parent
		// raises a JspException.
		if(parent == null){
			throw new JspException("解析【MUISheetContainerTagImpl】时，找不到父元素。");
		}
		
		parent.addAfterInitJS(js);
	}
}
