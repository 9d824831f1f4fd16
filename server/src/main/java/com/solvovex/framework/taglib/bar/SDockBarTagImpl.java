/*
 * Holds the dock bar model built by SDockBarTag. It collects item impls in order and emits a
 * container div with four empty area divs. It also builds script that constructs an SDockBar from
 * its own JSON followed by each item's script. genJS queues a doActionAfterInit call on the parent
 * SImpl, so a parent must be set before rendering.
 */
package com.solvovex.framework.taglib.bar;

import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.taglib.SImpl;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class SDockBarTagImpl extends SImpl{
    private String name; 
    private String barSheetContainer;
    private String domID; 
    private String align;
    private String autoCloseMode;
    private int maxItemCount;
    /**
     * Items are kept in the order their tags ended, which becomes their order as constructor
     * arguments.
     */
    private ArrayList<SDockBarItemTagImpl> tabArr=new ArrayList<SDockBarItemTagImpl>();
    
    public String genJS() throws JspException{   	
    	// Goes through the override below, so it throws when this impl has no parent.
    	addAfterInitJS(" getObject(\""+name+"\").doActionAfterInit(); ");
        StringBuffer js=new StringBuffer(); 
        js.append("(function(){");       
        // With two items the output is "(function(){\t\treturn new
        // SDockBar({...},(function(){...}()),(function(){...}()));\t\t}())".
        js.append("\t\treturn new SDockBar("+toJSON());
        for(int i=0;i<tabArr.size();i++){
        	SDockBarItemTagImpl impl=tabArr.get(i);
        	js.append(","+impl.genJS());
        }
        js.append(");\t\t");
        js.append("}())");
        return js.toString();
    }   
    
    public String genHTML() {
    	StringBuffer html=new StringBuffer();
        // Only align "right" adds text-align; any other value, including null, keeps the default.
        // Display type 0 adds inline-block styling with fallbacks for older Internet Explorer. The
        // hidden flag's display:none comes last, so it overrides that styling.
        html.append("<div id=\""+domID+"\" name=\""+name+"\" class=\"dw-dockbar\" style=\""+
        		("right".equals(align)?"text-align:right;":"")+
        		"height:"+this.getContentHeight()+"px;width:"+this.getContentWidth()+"px;"+
				"margin-top:"+this.getMarginTop()+"px;margin-right:"+this.getMarginRight()+"px;margin-bottom:"+this.getMarginBottom()+"px;margin-left:"+this.getMarginLeft()+"px;"+
				((this.getDisplayType()==0)?"display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;":"")+
				(this.isHidden()?"display:none;":"")+"\">");
        html.append("\t\t<div class=\"dw-dockbar-aArea\"></div>");
        html.append("\t\t<div class=\"dw-dockbar-cArea\"></div>");
        html.append("\t\t<div class=\"dw-dockbar-dArea\"></div>");
        html.append("\t\t<div class=\"dw-dockbar-bArea\"></div>");
        html.append("</div>");
        return html.toString();
    }
    
  
	public void addBarItem(SDockBarItemTagImpl impl){
    	this.tabArr.add(impl);
    }
	
	public String toJSON() throws JspException{
    	try{
    		// Starts from the base class JSON, so its keys are kept unless one of the names below
    		// replaces them.
    		JSONObject jsonObject=new JSONObject(super.toJSON());
	    	jsonObject.put("name", this.name);
	    	jsonObject.put("barSheetContainer", this.barSheetContainer);
	        jsonObject.put("domID", this.domID);
	        jsonObject.put( "align", this.align);
	        jsonObject.put( "autoCloseMode", this.autoCloseMode);
	        // debugMode is read from the global config each time the JSON is built.
	        jsonObject.put( "debugMode", DebugModeConfig.getDebugMode());
	        jsonObject.put( "maxItemCount", this.maxItemCount);
	        return jsonObject.toString();
    	}catch(Exception e){
    		throw new JspException("解析DockBar标签【"+this.name+"】的属性时出错，请检查！",e);
    	}
    }

	public void setName(String name) {
		this.name = name;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}  

	public void setBarSheetContainer(String barSheetContainer) {
		this.barSheetContainer = barSheetContainer;
	}
	
	public void setAutoCloseMode(String autoCloseMode) {
		this.autoCloseMode = autoCloseMode;
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		SImpl parent =this.getParent();
		if(parent==null){
			throw new JspException("解析【SDockBarTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}

	/**
	 * Fixed size used for every dock bar: zero height here and 200 width below, whatever the
	 * number of items.
	 */
	@Override
	public int calculateHeight() throws JspException {	
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException {
		return 200;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public int getMaxItemCount() {
		return maxItemCount;
	}

	public void setMaxItemCount(int maxItemCount) {
		this.maxItemCount = maxItemCount;
	}

	@Override
	public void init() throws JspException {
		//不需要
	}
}
