/*
 * Holds the layout attributes of one panel and turns them, with the panel's children, into markup
 * and script. genHTML writes a div whose inline style takes size, margins and display type from
 * the SImpl getters and whose classes come from the border flags, then adds each child's HTML.
 * genJS builds a LayoutPanel constructor call from toJSON and each child's script. The setters
 * must all be called before either generator runs, since neither reads anything else.
 */
package com.solvovex.framework.taglib.layout;

import com.solvovex.framework.taglib.SImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelTagImpl extends SImpl{
	
	private String backgroundColor;
	private String backgroundImage;
	private String name;	
	private String width;	
	private boolean border;	
	private String domID;
	private boolean leftBorder;
	private boolean rightBorder;
	private boolean topBorder;
	private boolean bottomBorder;
	private String height;
		
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public boolean isBorder() {
		return border;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setLeftBorder(boolean leftBorder) {
		this.leftBorder = leftBorder;
	}
	
	public void setRightBorder(boolean rightBorder) {
		this.rightBorder = rightBorder;
	}

	public void setTopBorder(boolean topBorder) {
		this.topBorder = topBorder;
	}

	public void setBottomBorder(boolean bottomBorder) {
		this.bottomBorder = bottomBorder;
	}

	public void setHeight(String height_) {
		this.height = height_;
	}

	public String getHeight() {
		return height;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	public String genHTML()throws JspException {
		
		StringBuffer sb = new StringBuffer();
		// frame_panel and layoutpanel are written as bare marker attributes on the div.
		sb.append("<div id=\"" + domID + "\" frame_panel " +  "name=\"" + name + "\" " + "layoutpanel ");
		// Height and width here are the numeric content sizes kept by SImpl, not the height and
		// width strings, so a "120px" string only shows up here if the tag also set a fixed
		// content height of 120.
		sb.append(" \tstyle=\"" + 
				  	    "height:" + getContentHeight() + "px; " +
				  	    "width:" + getContentWidth() + "px; " + 
				  		"margin-top:" + getMarginTop() + "px; " +
				  		"margin-right:" + getMarginRight() + "px; " +
				  		"margin-bottom:" + getMarginBottom() + "px; " + 
				  		"margin-left:" + getMarginLeft() + "px;" +
				  		/*
				  		 * 行内块显示时使用兼容旧版IE的写法
				  		 */
				  		(getDisplayType()==0?"display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;":"") +
				  		(this.isHidden()?"display:none;":""));
		// An empty or null background image or color adds no style.
		sb.append((this.backgroundImage==null||"".equals(this.backgroundImage))?("  "):"background:url(" + this.backgroundImage + ") no-repeat; ");
		sb.append((this.backgroundColor==null||"".equals(this.backgroundColor))?("  "):"background-color:" + this.backgroundColor + "; ");
		// This quote closes the style attribute opened above, so the background rules must stay
		// between the two.
		sb.append("\" ");				  		
		
		// Each true flag adds its own border class and each false one adds a space. For example,
		// with only the top flag set the attribute is "dw-panel" followed by spaces, then
		// "panel-top-border", then more spaces.
		sb.append("     class=\"dw-panel " + (leftBorder?"panel-left-border " : " ") + (rightBorder?"panel-right-border " : " ") + (topBorder?"panel-top-border " : " " )+ (bottomBorder?"panel-bottom-border " : " ") + "\">");
		
		/*
		 * 依次拼装所有子元素的HTML代码
		 */
		List<SImpl> children = getChildren();		
		// Child HTML is appended in child order, and children that produce empty output are
		// skipped.
		for(int i=0;i<children.size();i++){
			String HTML = children.get(i).genHTML();
			if(HTML != null && !"".equals(HTML))
				sb.append(HTML);
		}
		
		sb.append("</div>");
		
		
		return sb.toString();
		
	}
	
	public String genJS() throws JspException {
		
		try {
			StringBuffer sb = new StringBuffer();

			sb.append("(function(){");
			// Produces "(function(){ return new LayoutPanel(json, childJs, ...); }())". Each
			// non-empty child script is an extra constructor argument, in child order.
			sb.append("\t\treturn new LayoutPanel(");
			// The panel's own JSON is always the first constructor argument, before any child
			// script.
			sb.append(toJSON());
			// The children list is read again on every pass, so it must not change while the
			// script is built.
			for (int i = 0; i < getChildren().size(); i++) {
				SImpl impl = getChildren().get(i);
				String js = impl.genJS();
				if(js != null && !"".equals(js))
					sb.append("," + js);
			}
			sb.append("\t\t);" + "}())");
			

			return sb.toString();

		} catch (Exception e) {
			// Any failure, including one thrown by a child's genJS, reaches the caller wrapped in
			// a JspException.
			throw new JspException(e);
		}
	}

	/**
	 * Does nothing, so nothing has to be prepared before genHTML or genJS.
	 */
	@Override
	public void init() throws JspException
	{
		
	}		
	
	public String toJSON() throws JspException{
		
		try
		{
			// The base JSON from SImpl is extended here, and the three keys put below replace any
			// values it already held under the same names.
			String json =  super.toJSON();
			JSONObject jsonObj = new JSONObject(json);
			jsonObj.put("domID", domID);
			jsonObj.put("name", name);
			// With org.json, putting a null value removes the key, so a null height is left out of
			// the JSON.
			jsonObj.put("height", height);
			return jsonObj.toString();
		}catch(JSONException e)
		{
			throw new JspException(e);
		}		
		
	}
	
	/**
	 * Returns 0 whatever the panel holds, with no look at its children or attributes.
	 */
	public int calculateHeight() throws JspException {
		return 0;
	}


	/**
	 * Returns 10 whatever the panel holds, with no look at its children or attributes.
	 */
	public int calculateWidth() throws JspException {
		return 10;
	}

	public void addAfterInitJS(String js) throws JspException {
		
		// After-init script is passed up to the parent, so a panel with no parent cannot accept
		// it.
		SImpl parent = this.getParent();
		if(parent == null)
			throw new JspException("解析【PanelTagImpl】时，找不到父元素。");
		parent.addAfterInitJS(js);
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	
	
}
