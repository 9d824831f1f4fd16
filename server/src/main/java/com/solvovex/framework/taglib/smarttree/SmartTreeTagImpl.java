/*
 * Renders a tree tag as an empty <ul> placeholder plus a script that builds a SmartTree on the
 * client from a JSON config. genHTML sizes and styles the placeholder according to the theme.
 * genJS registers a post-init call with the parent tag and wraps toJSON's output in a constructor
 * call. toJSON merges the base tag's JSON with the tree settings and an initPara object gathered
 * from child tags. The setters fill the fields that toJSON reads, so they must run before the
 * generate methods.
 */
package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.theme.ThemeNames;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartTreeTagImpl extends SImpl {

	private String leafSheetContainer;
	/**
	 * Fixed height reported by calculateHeight whenever the tree is visible; it does not depend on
	 * the number of nodes.
	 */
	private final int MIN_HEIGHT = 40;
	// 用于显示树节点上的复选框
	private boolean haveCheckBox;
	// 树的数据源使用的java类和方法
	private String className;
	private String initMethod;
	// 指定是否显示树节点图标，默认值false
	private boolean showIcon;
	// 用于控制树展示时，一级节点是否默认展开
	private boolean isExpandRoot;
	private boolean singlePath;
	private String domID;
	private String treeSessionId;
	
	private String treeName;

	@Override
	public void init() throws JspException {
	}

	@Override
	public String genHTML() throws JspException {
		StringBuffer bf = new StringBuffer();
		// Both theme branches emit the same markup except for the CSS class (ztree or ztreeExt),
		// and any other theme type yields an empty string. Each side is the content size less
		// 17px, so a 240px content height gives height:223px.
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default") ) {
			String displayStyle = "display:none;";
			bf.append(
			"<ul style=\"" +
					"height:" + (getContentHeight() - 17) + "px;" +
					"width:" + (getContentWidth() - 17) +  "px;" +
					"margin-top:" + getMarginTop() + "px;" +
					"margin-right:" + getMarginRight() + "px;" +
					"margin-bottom:" + getMarginBottom() + "px;" +
					"margin-left:" + getMarginLeft() + "px;" +  
					(isHidden() ? displayStyle : "")  + "\" " +
					"class=\"ztree\" " +
					"id=\"" + domID + "\" " +
					"name=\"" + treeName + "\"></ul>");
		}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext") ){
			String displayStyle = "display:none;";
			bf.append(
			"<ul style=\"" +
					"height:" + (getContentHeight() - 17) + "px;" +
					"width:" + (getContentWidth() - 17) +  "px;" +
					"margin-top:" + getMarginTop() + "px;" +
					"margin-right:" + getMarginRight() + "px;" +
					"margin-bottom:" + getMarginBottom() + "px;" +
					"margin-left:" + getMarginLeft() + "px;" +  
					(isHidden() ? displayStyle : "")  + "\" " +
					"class=\"ztreeExt\" " +
					"id=\"" + domID + "\" " +
					"name=\"" + treeName + "\"></ul>");
		}
		return bf.toString();
	}

	@Override
	public String genJS() throws JspException {
		StringBuffer bf = new StringBuffer();
		// Goes through this class's addAfterInitJS, so genJS throws when the tag has no parent.
		// The registered call looks the tree up by treeName, which is the same value put into the
		// config as name.
		addAfterInitJS(" getObject(\"" + treeName + "\").doActionAfterInit(); ");
		bf.append("(function(){");
		bf.append(
				"\t\treturn new SmartTree(" +
				 toJSON() + "\t\t);");
		bf.append("}())");
		return bf.toString();
	}

	@Override
	public String toJSON() throws JspException {
		try{
			JSONObject jo = new JSONObject();
			// 子标签以 "key:value" 形式提供初始化参数
			int i = 0;
			// The class-name check sits inside the loop, so it only fires when at least one child
			// tag exists; a tree with no children and no className passes.
			for (i = 0; i < getChildren().size(); i++) {
				if(className == null || "".equals(className)){
					throw new JspException("当前树没有配置后台对应java类，但传入初始化参数，使用方式不正确！");
				}
				SImpl sImpl = getChildren().get(i);
				// Each child tag's HTML must be "key:value": the key ends at the first colon and the
				// value, which may be empty or hold colons itself, is the rest.
				String[] str = sImpl.genHTML().split(":", 2);
				try {
					// A child rendering orgId:1001 yields initPara {"orgId":"1001"}, and a later
					// child with the same key overwrites the earlier value.
					jo.put(str[0], str[1]);
				} catch (JSONException e) {
					throw new JspException("解析初始化标签时出错："+e.getMessage(),e);
				}
			}
			// Tree settings are put after the base JSON is parsed, so they replace any same-named
			// keys from the base. With org.json, a null field value removes the key instead of
			// writing null.
			JSONObject jo1 = new JSONObject(super.toJSON());
			jo1.put("name", this.treeName);
			jo1.put("leafSheetContainer", this.leafSheetContainer);
			jo1.put("domID", this.domID);
			jo1.put("treeSessionId", this.treeSessionId);
			jo1.put("className", this.className);
			jo1.put("initMethod", this.initMethod);
			jo1.put("singlePath", this.singlePath);
			jo1.put("isExpandRoot", this.isExpandRoot);
			jo1.put("haveCheckBox", this.haveCheckBox);
			jo1.put("showIcon", this.showIcon);
			jo1.put("initPara", jo);
			
			jo1.put("debugMode", DebugModeConfig.getDebugMode());
			return jo1.toString();
		}catch (JSONException e) {
			throw new JspException(e);
		} catch (AppException e) {
			throw new JspException("解析初始化标签时出错："+e.getMessage(),e);
		}
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}
	public void setDomID(String domID) {
		this.domID = domID;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setInitMethod(String initMethod) {
		this.initMethod = initMethod;
	}
	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}
	// 用于复选框树使用
	public void setHaveCheckBox(boolean haveCheckBox) {
		this.haveCheckBox = haveCheckBox;
	}
	public void setTreeSessionId(String treeSessionId) {
		this.treeSessionId = treeSessionId;
	}
	public void setSinglePath(boolean singlePath) {
		this.singlePath = singlePath;
	}
	// 用于控制树展示时，一级节点是否默认展开
	public void setIsExpandRoot(boolean isExpandRoot) {
		this.isExpandRoot = isExpandRoot;
	}
	public void setLeafSheetContainer(String leafSheetContainer) {
		this.leafSheetContainer = leafSheetContainer;
	}

	@Override
	public int calculateHeight() throws JspException {
		// 当隐藏的时候，不占用高度
		if (isHidden()) {
			return 0;
		}
		return MIN_HEIGHT;
	}
	@Override
	public void addAfterInitJS(String jsString) throws JspException {
		// Delegates upward instead of storing the script, so the parent collects it; a missing
		// parent is treated as a usage error.
		SImpl p = getParent();
		if( p == null ){
			throw new JspException("解析【SmartTreeTagImpl】时，找不到父元素。");
		}else{
			p.addAfterInitJS(jsString);
		}
	}
	
	@Override
	public int calculateWidth() throws JspException {
		// Fixed width, independent of the content width that genHTML uses for the markup.
		return 200;
	}

}
