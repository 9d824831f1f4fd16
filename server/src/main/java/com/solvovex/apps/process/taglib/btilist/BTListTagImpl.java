/*
 * Renders the list container. genHTML emits an outer div sized and margined from the layout
 * values, at most one 30px title row, and an empty items div. genJS emits a self-invoking function
 * that builds a BTList from this object's JSON plus one script argument per registered entry.
 * calculateHeight uses the fixed height in mode 0 and 40 otherwise, and calculateWidth is fixed at
 * 200.
 */
package com.solvovex.apps.process.taglib.btilist;

import com.solvovex.apps.process.taglib.businessQuery.AlarmTypeI;
import com.solvovex.apps.process.taglib.businessQuery.ListTitleTagImpl;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.taglib.SImpl;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BTList标签的实现类
 */
public class BTListTagImpl extends SImpl {

	private String name;
	private String height;
	private String columnCount;
	private String refreshInterval;
	private String refreshIconVisible;
	private String refreshCallBackFn;
	private String domID;
	/**
	 * Entries in registration order; ListTitleTagImpl entries also produce a title row in the
	 * HTML.
	 */
	private ArrayList<AlarmTypeI> AlarmTypeArr = new ArrayList<AlarmTypeI>();
	/**
	 * Name of the items div, also sent in the JSON so the script side receives the same value.
	 */
	private String bl_items_name = "bl_items";
	
	public BTListTagImpl() {
	}

	public String genHTML() throws JspException {
		StringBuffer out = new StringBuffer();
		// 开始标签,输出当前元素的DIV		
		out.append("<div id=\""+domID+"\" name=\"" + name + "\" style=\"height:" + 
	        this.getContentHeight()+"px;width:"+this.getContentWidth()+"px;margin-top:"+
				this.getMarginTop() + "px;margin-right:" + this.getMarginRight() + "px;margin-bottom:" + this.getMarginBottom() + "px;margin-left:"+this.getMarginLeft()+"px;"+		
				(getDisplayType()==0?"display:inline-block;vertical-align:bottom;vertical-align:baseline\\0;":"")+	
				"\">");
		// Only the first title is rendered; the loop stops at a second one.
		boolean hasTitle = false;
		for (int i = 0; i < AlarmTypeArr.size(); i++){
			if(AlarmTypeArr.get(i) instanceof  ListTitleTagImpl){
				if(hasTitle)break;
				// The 30px here must match the amount getBodyHeight subtracts.
				out.append(" <div style=\"height:30px;position:relative;\">\t  ");
                out.append(((ListTitleTagImpl)AlarmTypeArr.get(i)).genHTML());
                out.append(" </div>");
                hasTitle = true;
			}
		}
		out.append(
	    	    "    \t\t<div name=\""+bl_items_name+"\" style=\"overflow:hidden;height:"+getBodyHeight()+"px;\">\t  ");
		out.append("    \t\t</div>");
	
		// 结束标签
		out.append("</div>");
		return out.toString();
	}

	/**
	 * Subtracts the 30px title row only when the list has a title item; e.g. a content height
	 * of 200 with a title gives 170.
	 */
	private int getBodyHeight() {
        for(int i=0;i<this.AlarmTypeArr.size();i++){
            //有标题时，减掉标题行的30px
            if(this.AlarmTypeArr.get(i) instanceof ListTitleTagImpl)
                return getContentHeight()-30;
        }
        //没有标题，占满整个DIV
        return getContentHeight();
    }

    public String genJS() throws JspException {
		StringBuffer out = new StringBuffer();
		// The self-invoking function makes the whole script one expression that returns the list.
		out.append("(function(){");
		out.append("return new BTList(");
		out.append(toJSON());
		
		if(AlarmTypeArr!=null){
			for (int i = 0; i < AlarmTypeArr.size(); i++) {
				// Every entry, titles included, becomes a further argument, e.g. new
				// BTList({...},new BTItem({...}),new BTItem({...})).
				out.append("," + AlarmTypeArr.get(i).genJS());
			}
		}
		out.append(");");
		out.append("}())");
		return out.toString();
	}

	public String toJSON() throws JspException {
		try {
			// Starts from the superclass JSON and then overlays the list's own fields.
			String out = super.toJSON();			
			JSONObject json = new JSONObject(out);	
			json.put("name", this.name);
			json.put("columnCount", this.columnCount);
			json.put("height", this.height);
			json.put("refreshIconVisible", this.refreshIconVisible);
			json.put("refreshInterval", this.refreshInterval);
			json.put("refreshCallBackFn", this.refreshCallBackFn);
			json.put("domID", this.domID);
			json.put("bl_items_name", this.bl_items_name);
			// The debug flag is read at render time, not stored on the object.
			json.put("debug",DebugModeConfig.getDebugMode());
			return json.toString();
		}
		catch (JSONException e) {
			throw new JspException(e);
		}
		catch (AppException e) {
			throw new JspException(e);
		}
	}

	public void addColumn(AlarmTypeI i){
		this.AlarmTypeArr.add(i);
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}	
    public void setColumnCount(String columnCount) {
        this.columnCount = columnCount;
    }
	public void setRefreshInterval(String refreshInterval) {
		this.refreshInterval = refreshInterval;
	}
    
	public void setRefreshIconVisible(String refreshIconVisible) {
		this.refreshIconVisible = refreshIconVisible;
	}
	public void setRefreshCallBackFn(String refreshCallBackFn) {
        this.refreshCallBackFn = refreshCallBackFn;
    }
	
	public void setDomID(String domID) {
		this.domID = domID;
	}
	private final int MIN_HEIGHT = 40;
	/**
	 * Mode 0 parses the height that BTListTag has already stripped of px; the fit mode reports the
	 * 40px minimum.
	 */
	public int calculateHeight() throws JspException {
		if (getHeightMode() == 0) {
			return Integer.parseInt(height);
		}
		else {
			return MIN_HEIGHT;
		}
		
	}

	public void addAfterInitJS(String js) throws JspException {
		// Script is forwarded to the parent; without one, rendering fails.
		SImpl parent = getParent();
		if (parent == null) {
			throw new JspException("解析【BTListTagImpl】时，找不到父元素。");
		}
		else {
			parent.addAfterInitJS(js);
		}
	}
	
	public void init() throws JspException {
	
	}
	
	public int calculateWidth() throws JspException {
		// Always 200.
		int width=200;
		return width;
	}
	
}
