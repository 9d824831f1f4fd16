/*
 * Builds markup and script for a sheet container. Both HTML variants wrap the HTML of every child,
 * in list order, inside one div. genJS wraps a SheetContainer constructor in a function that is
 * invoked immediately, so the script is an expression whose value is the new object. toJSON is the
 * base MImpl JSON plus domID and name.
 */
package com.solvovex.framework.mobileTaglib.msheetContainer;

import com.solvovex.framework.mobileTaglib.MImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MSheetContainerTagImpl extends MImpl {

	private String name;

	private String height;

	private String width;

	private String domID;

	/**
	 * calculateHeight returns this value whatever the children are.
	 */
	private final int MIN_HEIGHT = 40;

	public String getHeight() {
		return height;
	}

	public String getWidth() {
		return width;
	}

	
	public MSheetContainerTagImpl() {
		super();
	}

	public String genHTML() throws JspException {	
		StringBuffer html = new StringBuffer();	
		html.append("<div id=\"" + domID + "\" _frame_sheetContainer name=\""	+ name + "\"");		
		// Size comes from the inherited content height and width. Display type 0 adds inline-block
		// layout with extra fallback declarations for other browsers. Margins are the tag's
		// resolved values, never negative.
		html.append(" \tstyle=\"height:"+this.getContentHeight()+"px; width:"+this.getContentWidth()+"px;"+(this.getDisplayType() == 0? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;":"")+" margin-top:"+this.getMarginTop()+"px; margin-right:"+this.getMarginRight()+"px; margin-bottom:"+this.getMarginBottom()+"px; margin-left:"+this.getMarginLeft()+"px;\" ");
					
		html.append("     class=\"dw-panel \">");
		// With no children, only the empty wrapper div is produced.
		List<MImpl> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {

			MImpl tmp = children.get(i);
			html.append(tmp.genHTML());
		}
		html.append(" </div>");
		return html.toString();
	}
	
	/**
	 * MSheetContainerTag uses this variant when it has no parent; it carries class
	 * dw-sheetContainer and no style attribute.
	 */
	public String __genHTML() throws JspException {
		List<MImpl> children = this.getChildren();
		int size = children.size();
		StringBuffer html = new StringBuffer();
		html.append("<div id=\"" + domID + "\" " + "name=\"" + name
				+ "\" class=\"dw-sheetContainer\">");
		for (int i = 0; i < size; i++) {
			MImpl tmp = children.get(i);
			html.append(tmp.genHTML());
		}
		html.append(" </div>");
		return html.toString();
	}

	public String genJS() throws JspException {
		StringBuffer js = new StringBuffer();
		// Because the function returns the new object, the output is one expression; the
		// standalone tag prints it alone inside a script element.
		js.append("(function(){")
				.append("\t \treturn\tnew SheetContainer(")
				.append(this.toJSON())
				.append("\t\t);")
				.append("}())");
		return js.toString();
	}

	public String toJSON() throws JspException {

		JSONObject obj;
		try {
			// The base JSON is parsed back so domID and name can be added, replacing any base keys
			// with those names.
			String openParent = super.toJSON();
			obj = new JSONObject(openParent);
			obj.put("domID", domID);
			obj.put("name", name);
			return obj.toString();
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

	/**
	 * Forwards the script to the parent, or throws if there is none.
	 */
	public void addAfterInitJS(String script) throws JspException {
		MImpl parent = this.getParent();
		if (parent != null) {
			parent.addAfterInitJS(script);
		} else {
			throw new JspException("解析【SheetContainerTagImpl】时，找不到父元素。");
		}

	}

	@Override
	public int calculateHeight() throws JspException {
		return MIN_HEIGHT;
	}

	@Override
	public int calculateWidth() throws JspException {
		return 400;
	}

	@Override
	public void init() throws JspException {

	}
}
