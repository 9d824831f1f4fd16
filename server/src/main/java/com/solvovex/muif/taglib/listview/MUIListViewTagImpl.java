/*
 * Rendering side of the list view. genHTML first runs the width layout from this component's
 * current box width. It then emits an empty div that carries the id, name, content size, margins
 * and visibility. genJS emits a self-invoking function that builds a MUIListView from toJSON's
 * output, passing each child's non-empty script as a further constructor argument. toJSON adds
 * this tag's attributes, the session key and the DataStore row count to the base class JSON. The
 * DataStore must be set before toJSON or genJS runs.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.framework.util.DataStore;
import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * listView标签对应的实现类
 */
public class MUIListViewTagImpl extends MUIListViewSImpl{
		
	//////////////////////////////////////设置各个属性变量,这些变量都可以有外部自动注入/////////////////////////////////////
	//名字
	private String name;
	//高度
	private String height;
	//数据源
	private String dataSource;
	//语义：点击事件
	private String onclick;
	
	//*********************************************以下的变量不需要被外部设置，采用默认的方式来设定**************
	//唯一标识符，方便页面js脚本取值
	private String domID;
	/**
	 * Key of the session entry holding the list data; it is sent to the client in the JSON.
	 */
	private String listViewSessionId;
	/**
	 * Set by the tag's doEndTag; toJSON reads its row count, so it must not be null at render
	 * time.
	 */
	private DataStore dataSourceDS;
	
	/**
	 * 本标签对象的构造函数
	 */
	public MUIListViewTagImpl(){
		super();
	}
	
	
	/**
	 * 生成本标签对应的html代码
	 */
	@Override
	public String genHTML() throws JspException{
		// Uses the box width already stored on this object, so it must be assigned before genHTML
		// runs. Children's widths are recomputed on each call.
		calculateListViewSImplWidth(this.getBoxWidth());
		StringBuffer buf = new StringBuffer();
		//属性
		buf.append("<div ");
		//属性
		buf.append("class=\"");
		buf.append("dw-mui-listview");
		buf.append("\" ");
		//定位样式信息
		buf.append("id=\"");
		buf.append(this.domID);
		buf.append("\" ");
		buf.append("name=\"");
		buf.append(this.name);
		buf.append("\" ");
		//样式信息
		buf.append("style=\"");
		buf.append("width:");
		buf.append(this.getContentWidth());
		buf.append("px; height:");
		buf.append(this.getContentHeight());
		buf.append("px;");
		//外边距信息
		buf.append("margin-top:");buf.append(this.getMarginTop());buf.append("px;");
		buf.append("margin-right:");buf.append(this.getMarginRight());buf.append("px;");
		buf.append("margin-bottom:");buf.append(this.getMarginBottom());buf.append("px;");
		buf.append("margin-left:");buf.append(this.getMarginLeft());buf.append("px;");
		//显示类型0为行内显示
		if(this.getDisplayType() == 0){
			// Inline display with the star-prefixed and "\0" forms, which are well-known legacy
			// Internet Explorer CSS hacks; in Java source the "\\0" prints as backslash-zero.
			buf.append("display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;");//水平对其方式
		}
		if(this.isHidden()){
			// Appended after any inline-block rule, so in the style attribute display:none takes
			// effect for a hidden list view.
			buf.append("display:none;");//隐藏起来的情况
		}
		buf.append("\">");//属性
		buf.append("</div>");//内容
		return buf.toString();
	}
	
	
	@Override
	public String genJS() throws JspException {
		StringBuffer buf = new StringBuffer();
		buf.append("(function(){");
		buf.append("\t\treturn new MUIListView(");
		buf.append(this.toJSON());
		// Each child script becomes one more argument after the JSON. A ListText child contributes
		// "(function(){ return new MUIListText({...}); }())".
		for(int i = 0 ; i < this.getChildren().size() ; i++){
			MUISImpl child = this.getChildren().get(i);
			String childJSTemp = child.genJS();
			// Null or empty child scripts are skipped so that no stray commas enter the argument
			// list.
			if(childJSTemp != null && !"".equals(childJSTemp)){
				buf.append(","+childJSTemp);
			}
		}
		buf.append("\t\t);");
		buf.append("}())");	
		
		return buf.toString();
	}
	//生成对应的JSON对象，包括各属性
	@Override
	public String toJSON() throws JspException{
		try {
			// Starts from the base class JSON and overrides or adds only this tag's keys.
			JSONObject json = new JSONObject(super.toJSON());
			
			json.put("domID", this.domID);
			json.put("height", this.height);
			json.put("name", this.name);
			json.put("onclick", this.onclick);
			json.put("listViewSessionId", listViewSessionId);
			// Throws NullPointerException if setDataSourceDS was never called; through the tag, a
			// DataStore is always supplied.
			json.put("rowCount", dataSourceDS.rowCount());
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	
	@Override
	public void addAfterInitJS(String js) throws JspException{
		MUISImpl parent = this.getParent();
		if(parent == null){
			// This component has no script hook of its own; post-init scripts bubble up to the
			// parent, and rendering fails without one.
			throw new JspException("解析【MUIDiyTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}
	
	/**
	 * 元素名字
	 * @return 
	 */
	public String getName() {
		return name;
	}
	/**
	 * 元素名字
	 * @param name 元素名字
	 */
	public void setName(String name) {
		this.name = name;
	}

	
	/**
	 * 高度
	 * @return
	 */
	public String getHeight() {
		return height;
	}
	
	/**
	 * 高度
	 * @param height 高度
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * DOM树中被解析出来的标签唯一标识
	 * @return
	 */
	public String getDomID() {
		return domID;
	}
	
	/**
	 * DOM树中被解析出来的标签唯一标识
	 * @param domID DOM
	 */
	public void setDomID(String domID) {
		this.domID = domID;
	}
	/**
	 * datasource
	 * @return
	 */
	public String getDataSource() {
		return dataSource;
	}
	
	/**
	 * datasource
	 * @param dataSource
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	/**
	 * 语义：点击事件
	 * 设置<code>onclick</code>属性值的方法，需要由TAGLIB引擎进行调用
	 * @param onclick 语义：点击事件
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	/**
	 * 返回<code>onclick</code>属性值的方法，可供本标签的Listener调用
	 * @return 语义：点击事件
	 */
	public String getOnclick() {
		return onclick;
	}
	/**
	 * 设置ListView的SessionId
	 * @param listViewSessionId
	 */
	public void setListViewSessionId(String listViewSessionId){
		this.listViewSessionId=listViewSessionId;
	}
	/**
	 * 获取ListView的SessionId
	 * @return
	 */
	public String getListViewSessionId(){
		return this.listViewSessionId;
	}
	
	/**
	 * 保存界面数据的DataStore
	 * @param dataSourceDS
	 */
	public void setDataSourceDS(DataStore dataSourceDS){
		this.dataSourceDS=dataSourceDS;
	}
	/**
	 * 获取保存界面数据的DataStore
	 * @return
	 */
	public DataStore getDataSourceDS(){
		
		return this.dataSourceDS;
	}
	
	/**
	 * 初始化本标签
	 */
	@Override
	public void init() throws JspException{
		
	}
	
	//计算本控件所需要的宽度
	@Override
	public int calculateWidth() throws JspException{
		// Fixed figure, independent of the data or the children; the actual rendered width comes
		// from calculateListViewSImplWidth.
		return 200;
	}
	
	//计算本控件所需要的高度
	@Override
	public int calculateHeight() throws JspException{
		return 0;
	}
}
