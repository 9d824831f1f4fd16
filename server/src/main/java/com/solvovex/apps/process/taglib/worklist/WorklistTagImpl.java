/*
 * Builds the markup and client-side script of a work list from the values its tag handler sets and
 * the item models added through addColumn. genHTML writes a container sized by the inherited
 * content size and margins, then the first title item's HTML and an empty item area. genJS emits a
 * self-invoking function that returns new Worklist(json, item1, item2, ...), so the items are
 * built on the client. calculateHeight gives the fixed height or a minimum, and calculateWidth a
 * constant.
 */
package com.solvovex.apps.process.taglib.worklist;

import com.solvovex.apps.process.taglib.businessQuery.AlarmTypeI;
import com.solvovex.apps.process.taglib.businessQuery.ListTitleTagImpl;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.taglib.SImpl;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class WorklistTagImpl extends SImpl {
	/**
	 * The height calculateHeight reports in any mode other than the fixed mode 0.
	 */
	private final int MIN_HEIGHT = 40;
	private ArrayList<AlarmTypeI> AlarmTypeArr = new ArrayList<AlarmTypeI>();
	private String columnCount;
	private String name;
	private String height;
	private String refreshIconVisible;
	private String refreshInterval;
	private String callbackFn;
	private String scope;
	private String showtlsj;
	private String refreshCallBackFn;
	private String domID;
	/**
	 * Used both as the name attribute of the item area in genHTML and as a JSON value, so the
	 * markup and the script carry the same name.
	 */
	private String wl_items_name = "wl_items";
	private String aggSupportedFlag;
	private String showEmptyPic;

	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();
		// Height, width and margins come from the inherited getters. Display type 0 adds
		// inline-block positioning, and other values leave the container a block.
		html.append(new StringBuilder("<div id=\"").append(domID).append("\" name=\"").append(name).append("\" style=\"height:").append(getContentHeight()).append("px;")
				.append("width:").append(getContentWidth()).append("px; margin-top:").append(getMarginTop())
				.append("px; margin-right:").append(getMarginRight()).append("px; margin-bottom:").append(getMarginBottom())
				.append("px; margin-left:").append(getMarginLeft())
				.append("px;")
				.append(getDisplayType()==0?"display:inline-block;vertical-align:bottom;vertical-align:baseline\\0;":"") 
				.append("\">")
				.toString());
		// titleCnt stops the loop at the second title item, so only the first is rendered; later
		// titles still reach genJS.
		int titleCnt = 0;
		for (int i = 0; i < AlarmTypeArr.size(); i++) {
			if (AlarmTypeArr.get(i) instanceof ListTitleTagImpl) {
				if(titleCnt==1){
					//List标题不唯一时，只显示第一个标题
					break;
				}
				html.append(" <div style=\"height:30px;position:relative;\">\t  ")
						.append(((ListTitleTagImpl) AlarmTypeArr.get(i)).genHTML()).append(" </div>");
				titleCnt = 1;
			}
		}
		// The item area is left empty here. Its id is domID plus _wl_items, for example
		// abc_wl_items, and its height comes from getBodyHeight.
		html.append("  \t\t<div id=\"" + domID + "_wl_items\" name=\"" +wl_items_name+ "\" style=\"overflow:hidden;height:" + (getBodyHeight() ) + "px;\">\t  ")
				.append("    \t\t</div>")
				.append("</div>");
		return html.toString();
	}

	/**
	 * Reserves 30px only when the list holds a title item, e.g. content height 200 gives 170; a
	 * list without a title keeps all 200.
	 */
	private int getBodyHeight(){
		for (int i = 0; i < AlarmTypeArr.size(); i++) {
			if (AlarmTypeArr.get(i) instanceof ListTitleTagImpl) {
				return getContentHeight() - 30;
			}
		}
		return getContentHeight();
	}
	
	public String genJS() throws JspException {
		StringBuffer js = new StringBuffer();
		js.append("(function(){");
		js.append("\treturn new Worklist(");
		js.append(toJSON());
		// Each item's constructor call becomes another argument. With one warning item the result
		// reads (function(){\treturn new Worklist({...},new WarnItem({...})\t);}()).
		if (AlarmTypeArr != null) {
			for (int i = 0; i < AlarmTypeArr.size(); i++) {
				js.append("," + AlarmTypeArr.get(i).genJS());
			}
		}
		js.append("\t);").append("}())");
		return js.toString();
	}

	public String toJSON() throws JspException {
		try {
			String json = super.toJSON();
			// Extends the superclass JSON. org.json's put removes a key whose value is null, so
			// unset fields such as callbackFn are left out rather than sent as null.
			JSONObject jo = new JSONObject(json);
			jo.put("name", name);
			jo.put("columnCount", columnCount);
			jo.put("height", height);
			jo.put("refreshIconVisible", refreshIconVisible);
			jo.put("refreshInterval", refreshInterval);
			jo.put("callbackFn", callbackFn);
			jo.put("scope", scope);
			jo.put("refreshCallBackFn", refreshCallBackFn);
			jo.put("domID", domID);
			jo.put("showtlsj", showtlsj);
			jo.put("wl_items_name", wl_items_name);
			jo.put("aggSupportedFlag", aggSupportedFlag);
			jo.put("showEmptyPic",showEmptyPic);
			jo.put("debug",DebugModeConfig.getDebugMode());
			return jo.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		} catch (AppException e) {
			throw new JspException(e);
		}
	}

	public void addColumn(AlarmTypeI column) {
		AlarmTypeArr.add(column);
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

	public void setRefreshIconVisible(String refreshIconVisible) {
		this.refreshIconVisible = refreshIconVisible;
	}

	public void setRefreshInterval(String refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public void setRefreshCallBackFn(String refreshCallBackFn) {
		this.refreshCallBackFn = refreshCallBackFn;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setShowtlsj(String showtlsj) {
		this.showtlsj = showtlsj;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setCallbackFn(String callbackFn) {
		this.callbackFn = callbackFn;
	}

	@Override
	public void init() throws JspException {
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		// Scripts to run after initialisation are passed up to the parent, so a list without a
		// parent cannot accept them.
		SImpl parent = getParent();
		if(parent == null) {
			throw new JspException("解析【WorklistTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}

	@Override
	public int calculateHeight() throws JspException {
		// Mode 0 parses the stored height string; every other mode reports MIN_HEIGHT.
		if(getHeightMode() == 0) {
			return Integer.parseInt(this.height);
		} else {
			return MIN_HEIGHT;
		}
	}
	
	@Override
	public int calculateWidth() throws JspException {
		return 200;
	}

	public void setAggSupportedFlag(String aggSupportedFlag) {
		this.aggSupportedFlag = aggSupportedFlag;
	}

	public void setShowEmptyPic(String showEmptyPic) {
		this.showEmptyPic = showEmptyPic;
	}
}
