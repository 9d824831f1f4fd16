/*
 * Holds a layout panel's settings and renders it in two forms. genHTML writes a div carrying the
 * DOM id, name, pixel sizes and margins, display rules, background and border classes, with each
 * child's HTML nested inside. genJS writes a script expression that builds a LayoutPanel from the
 * toJSON output followed by each child's script. Sizes, margins, display type and hidden state
 * come from inherited MImpl members that the tag sets before rendering.
 */
package com.solvovex.framework.mobileTaglib.mlayout;

import com.solvovex.framework.mobileTaglib.MImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MPanelTagImpl extends MImpl {
	
	private String domID;
	private String name;
	private boolean leftBorder;
	private boolean rightBorder;
	private boolean topBorder;
	private boolean bottomBorder;
	private String height;
	private String width;
	
	private String backgroundImage;
	private String backgroundColor;
	private boolean border;
	
	
	@Override
	public String genHTML() throws JspException {
		
		StringBuffer buffer = new StringBuffer();
				
		buffer.append("<div id=\""+domID+"\" frame_panel name=\""+name+"\" layoutpanel " );

		// Display type 0 lays the panel out inline-block, with the starred and \0 declarations
		// aimed at older Internet Explorer engines; a hidden panel or one whose box height is 0
		// also gets display:none. Blank background values add only spaces.
		buffer.append(" 	" + "style=\""
				+ "height:" + getContentHeight() + "px; "
				+ "width:" + getContentWidth() + "px; "
				+ "margin-top:" + getMarginTop() + "px; " + "margin-right:"
				+ getMarginRight() + "px; " + "margin-bottom:"
				+ getMarginBottom() + "px; " + "margin-left:"
				+ getMarginLeft() + "px;"
				
				+ (getDisplayType() == 0 ? (
						"display:inline-block;"
						+ "*display:inline;"
						+ "zoom:1;" 
						+ "vertical-align:bottom;"
						+ "vertical-align:baseline\\0;"
						) : "" )
						
				+ (isHidden() || getBoxHeight() == 0 ? ("display:none;") : "")
				+ (backgroundImage == null || "".equals(backgroundImage) ? "  " : "background:url("+backgroundImage+") no-repeat; ")
				+ (backgroundColor == null	|| "".equals(backgroundColor) ? "  " : "background-color:"+ backgroundColor	+ "; ")+
				"\" ");

		 // One class per flagged side follows dw-panel; an unflagged side leaves just a space.
		 buffer.append("     class=\"dw-panel "
				 +(this.leftBorder ?"panel-left-border " : " " )
				 +(this.rightBorder ?"panel-right-border " : " " )
				 +(this.topBorder ?"panel-top-border " : " " )
				 +(this.bottomBorder ?"panel-bottom-border " : " " )
				  +"\">");

		List<MImpl> children = getChildren();
		for( int i=0; i<children.size(); i++ )
		{
			String s = children.get(i).genHTML();
			// Children that render nothing are skipped, so they leave no trace inside the div.
			if( s!=null && !"".equals(s) )
			{
				buffer.append(s);
			}
		}
		buffer.append("</div>");
		return buffer.toString();
	}


	@Override
	public void init() throws JspException {
		
	}


	@Override
	public String genJS() throws JspException{
		try {
			StringBuffer buffer = new StringBuffer();
			
			// For two children rendering a and b the result is (function(){ return new
			// LayoutPanel({...},a,b );}()): the panel's JSON comes first, then each non-empty
			// child script as a further argument.
			buffer.append( "(function(){" );
			
			buffer.append( "		return new LayoutPanel(" );
			buffer.append( toJSON() );
			
			for( int i=0; i<getChildren().size(); i++ )
			{
				String s = getChildren().get(i).genJS();
				if( s!=null && !"".equals(s) )
				{
					buffer.append( "," + s );
				}
			}
			buffer.append( "		);" );
			buffer.append("}())");
			return buffer.toString();
		}
		catch (Exception e)
		{
			throw new JspException(e);
		}
	}


	@Override
	public String toJSON() throws JspException {
		try
		{
			// Starts from the inherited JSON and adds domID and name, replacing any keys of those
			// names it already had.
			String s = super.toJSON();
			JSONObject jo = new JSONObject(s);
			
			jo.put("domID", domID);
			jo.put("name", name);
			
			return jo.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}
	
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

	/**
	 * Fixed return values, independent of the panel's settings or children.
	 */
	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}


	@Override
	public int calculateWidth() throws JspException {
		return 10;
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

	public void setHeight(String height) {
		this.height = height;
	}

	public String getHeight() {
		return height;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	/**
	 * Panels keep no after-init scripts of their own; each one goes to the parent, and a panel
	 * without a parent is an error.
	 */
	@Override
	public void addAfterInitJS(String js) throws JspException
	{
		MImpl m = this.getParent();
		if( m==null )
		{
			throw new JspException("解析【"+MPanelTagImpl.class.getSimpleName()+"】时，找不到父元素。");
		}
		else
		{
			m.addAfterInitJS(js);
			return;
		}
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

}
