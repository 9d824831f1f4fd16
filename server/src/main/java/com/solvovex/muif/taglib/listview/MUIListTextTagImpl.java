package com.solvovex.muif.taglib.listview;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListText标签对应的实现类
 * 这个标签不作为容器标签，也不负责生成HTML代码。
 */
public class MUIListTextTagImpl extends MUIListViewSImpl {

	///////////////////////////////////////////////////////////////////接收本标签对应的JSP标签的属性配置信息///////////////////////////////////////////////////////////////////
	private String name;
	private String domID;
	private String onclick;
	private String lineHeight;
	private int maxRowspan;		
	private boolean fontBold;
	private boolean fontOblique;
	private String fontSize;
	private String fontColor;
	private boolean fontUnderline;
	private int finalFontSize;
	private int finalLineHeight;

	public MUIListTextTagImpl(){
		super();
	}		
	
	/**
	 * 生成本标签对应的html代码
	 * @return 本标签对应的html代码
	 */
	@Override
	public String genHTML() throws JspException{
		// This returns an empty string, so the tag adds no markup of its own.
		StringBuffer buf = new StringBuffer();
		buf.append("");
		return buf.toString();
	}
	
	
	/**
	 * 生成本标签对应的js代码
	 * @return 本标签对应的js代码
	 */	
	@Override
	public String genJS() throws JspException{
		// This returns a self-invoking function whose value is new MUIListText(json). For example:
		// (function(){\t\treturn new MUIListText({...}\t\t);}()). MUIListViewTagImpl.genJS appends
		// this text as an extra constructor argument.
		StringBuffer buf = new StringBuffer();
		buf.append("(function(){");
		buf.append("\t\treturn new MUIListText(");
		buf.append(toJSON());	
		buf.append("\t\t);");
		buf.append("}())");	
		
		return buf.toString();

	}
	//生成对应的JSON对象，包括各属性
	@Override
	public String toJSON() throws JspException {	
		try {
			// The JSON starts from the base class JSON. Keys set below overwrite any base keys
			// with the same name. In org.json, put with a null value removes the key, so a null
			// name, onclick or fontColor is simply absent.
			JSONObject json = new JSONObject(super.toJSON());
			
			json.put("name", name);//name
			json.put("domID", domID);//domID 
			json.put("lineHeight", lineHeight);//行间距 
			json.put("maxRowspan", maxRowspan);//最多行数 
			json.put("onclick", onclick);//点击事件
			json.put("fontBold", fontBold);//粗体
			 json.put("fontOblique", fontOblique);//斜体
			 json.put("fontSize", fontSize);//字体大小
			 json.put("fontColor", fontColor);//字体颜色
			 json.put("fontUnderline", fontUnderline);//下划线
			 // finalFontSize and finalLineHeight stay 0 unless the setters were called.
			 // MUIListTextTag.doEndTag always sets them before the impl is attached.
			 json.put("finalFontSize", finalFontSize);//实际字体大小
			 json.put("finalLineHeight", finalLineHeight);//实际行高
			return json.toString();
		} catch (JSONException e) {
			// The JSONException is wrapped so the caller only has to handle JspException.
			throw new JspException(e);
		}
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		// After-init JS is passed up to the parent. This impl must already be attached to a
		// parent, or the call throws.
		MUISImpl parent = this.getParent();
		if(parent == null){
			throw new JspException("解析【MUIDiyTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}
	
	/**
	 * 标签名字
	 * @return 标签名字
	 */
	public String getName() {
		return name;
	}
	/**
	 * 标签名字
	 * @param name 标签名字
	 */
	public void setName(String name) {
		this.name = name;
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
	 * 设置onclick类型的属性，需要由TAGLIB引擎进行调用
	 * @param onclick  onclick类型的属性值
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	
	/**
	 * 返回onclick类型的属性，可供本标签的Listener调用
	 * @return onclick类型的属性
	 */
	public String getOnclick() {
		return onclick;
	}
	/**
	 *行间距：正常normal，紧凑tight
	 * 				
	 * 设置<code>lineHeight</code>属性值的方法，需要由TAGLIB引擎进行调用
	 * @param lineHeight 行间距 
	 */
	public void setLineHeight(String lineHeight) {
		this.lineHeight = lineHeight;
	}
	/**
	 * 返回<code>lineHeight</code>属性值的方法，可供本标签的Listener调用
	 * @return 行间距
	 */
	public String getLineHeight() {
		return lineHeight;
	}
	/**
	 * 最多几行				
	 * @param maxRowspan 最多几行
	 */
	public void setMaxRowspan(int maxRowspan) {
		this.maxRowspan = maxRowspan;
	}
	
	/**
	 * 返回<code>maxRowspan</code>属性值的方法，可供本标签的Listener调用
	 * @return 最多几行
	 */
	public int getMaxRowspan() {
		return maxRowspan;
	}
	
	/**
	 * 设置<code>fontBold</code>属性值的方法，需要由TAGLIB引擎进行调用,字体加粗
	 * @param fontBold  布尔属性值
	 */
	public void setFontBold(boolean fontBold) {
		this.fontBold = fontBold;
	}


	/**
	 * 返回<code>fontBold</code>属性值的方法，可供本标签的Listener调用
	 * @return 字体加粗
	 */
	public boolean isFontBold() {
		return fontBold;
	}
	
	/**
	 * 设置<code>fontOblique</code>属性值的方法，需要由TAGLIB引擎进行调用，字体斜体
	 * @param fontOblique  布尔属性值
	 */
	public void setFontOblique(boolean fontOblique) {
		this.fontOblique =fontOblique;
	}
	
	/**
	 * 返回<code>fontOblique</code>属性值的方法，可供本标签的Listener调用
	 * @return 字体斜体
	 */
	public boolean isFontOblique() {
		return fontOblique;
	}
	
	/**
	 * 字体颜色
	 */
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	/**
	 * 返回<code>fontColor</code>属性值的方法，可供本标签的Listener调用
	 * @return 字体颜色
	 */
	public String getFontColor() {
		return fontColor;
	}
	/**
	 * 字号大小：small小号，medium中，large大号
	 * 设置<code>fontSize</code>属性值的方法，需要由TAGLIB引擎进行调用
	 * @param fontSize 字号大小：small小号，medium中，large大号
	 */
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	/**
	 * 返回<code>fontSize</code>属性值的方法，可供本标签的Listener调用
	 * @return 字号大小：small小号，medium中，large大号
	 */
	public String getFontSize() {
		return fontSize;
	}
	/**
	 * 语义：加下划线
	 * 设置<code>fontUnderline</code>属性值的方法，需要由TAGLIB引擎进行调用
	 * @param fontUnderline 布尔属性值
	 */
	public void setFontUnderline(boolean fontUnderline) {
		this.fontUnderline = fontUnderline;
	}
	/**
	 * 返回<code>fontUnderline</code>属性值的方法，可供本标签的Listener调用
	 * @return 加下划线
	 */
	public boolean isFontUnderline() {
		return fontUnderline;
	}
	/**
	 * 设置实际字体大小
	 * @param finalFontSize 实际字体大小
	 */
	public void setFinalFontSize(int finalFontSize) {
		this.finalFontSize = finalFontSize;
	}
	/**
	 * 返回实际字体大小
	 * @return 实际字体大小
	 */
	public int getFinalFontSize(){
		return finalFontSize;
	}
	/**
	 * 设置实际行高
	 * @param finalLineHeight 实际行高
	 */
	public void setFinalLineHeight(int finalLineHeight) {
		this.finalLineHeight = finalLineHeight;
	}
	/**
	 * 返回实际行高
	 * @return 实际行高
	 */
	public int getFinalLineHeight(){
		return finalLineHeight;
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
		// The width is fixed at 200 and the height at 0, whatever the attribute values.
		return 200;
	}
	
	//计算本控件所需要的高度
	@Override
	public int calculateHeight() throws JspException{
		return 0;
	}

}
