/*
 * Renders a lane container. genHTML gives an empty div sized from SImpl's content size for use
 * inside a parent, and __genHTML gives a div filling 100% for standalone output. genJS builds a
 * client-side LaneContainer from toJSON, and children arrive through SImpl's addChild.
 */
package com.solvovex.framework.taglib.laneContainer;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class LaneContainerTagImpl extends SImpl 
{
	private String name;

	/**
	 * height and width keep the raw attribute strings, and this class's toJSON does not add them;
	 * layout uses the modes and fixed sizes set on SImpl.
	 */
	private String height;

	private String width;

	private String domID;
	
	private boolean showLaneSwitcher;
	
	/**
	 * 最小高度。
	 */
	private final int	MIN_HEIGHT		=	40;
	
	public String getHeight() {
		return height;
	}

	public String getWidth() {
		return width;
	}

	public LaneContainerTagImpl()
	{
	}
	
	@Override
	public String genHTML() throws JspException 
	{
		return new StringBuffer().append("<div id=\"" + domID+"\"  name=\""+name+"\"")
		 						 .append(" \tstyle=\"height:"+getContentHeight()+"px; width:"+getContentWidth()+"px;"+(this.getDisplayType()==0?"display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;":"")+"\" ")
		 						 .append("     class=\"dw-lanecontainer\">")
		 						 .append(" </div>").toString();
	} 
	
	public String __genHTML() throws JspException 
	{
		return new StringBuffer().append("<div id=\"" + domID+"\" name=\""+name+"\"")
		 						 .append(" \tstyle=\"height:100%;width:100%;\"")
		 						 .append("     class=\"dw-lanecontainer\">")
		 						 .append(" </div>").toString();
	} 
	
	public String genJS() throws JspException {
		StringBuffer sb=new StringBuffer();
		// Wrapped in an immediately invoked function so the whole expression yields the new
		// LaneContainer.
		sb.append("(function(){")
		.append("\t \treturn\tnew LaneContainer(")
		.append(toJSON())
		.append("\t\t);")
		.append("}())");
		return sb.toString();
	}
	
	/**
	 * 
	 * @return 父类JSON加上domID、name、showLaneSwitcher、tagType
	 * @throws JspException
	 */
	public String toJSON() throws JspException {
		try{
			String json=super.toJSON();
			JSONObject obj=new JSONObject(json);
			obj.put("domID", domID);
			obj.put("name", name);
			obj.put("showLaneSwitcher", showLaneSwitcher);
			// Overwrites any tagType from the SImpl JSON with 4, whatever tag type was set on the
			// impl.
			obj.put("tagType", 4);
			return obj.toString();
		}catch(Exception e){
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
	
	public boolean isShowLaneSwitcher() {
		return showLaneSwitcher;
	}

	public void setShowLaneSwitcher(boolean showLaneSwitcher) {
		this.showLaneSwitcher = showLaneSwitcher;
	}

	@Override
	public void addAfterInitJS(String afterInitJS) throws JspException {
		// After-init script is forwarded to the parent; with no parent, JspException is thrown.
		SImpl parent=this.getParent();
		if(parent==null){
			throw new JspException("解析【LaneContainerTagImpl】时，找不到父元素。");
		}else{
			parent.addAfterInitJS(afterInitJS);
		}
	}

	@Override
	public void init() throws JspException {
		
	}

	@Override
	public int calculateHeight() throws JspException {
		// Returns the fixed minimum of 40 for height; width is a constant 10.
		return MIN_HEIGHT;
	}

	@Override
	public int calculateWidth() throws JspException {
		return 10;
	}

}
