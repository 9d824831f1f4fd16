/*
 * Renders one tab page from the values set by its tag. genHTML emits a scrollable div sized from
 * the content height and width of the base class, followed by an iframe and the markup of each
 * child. genJS emits an expression that constructs a client-side TabPage from toJSON plus each
 * child's script. toJSON extends the base JSON with the page's attributes. It also turns the
 * assistKey shortcut text into a key-code object. Size queries return fixed values, and after-init
 * scripts are passed on to the parent.
 */
package com.solvovex.framework.taglib.tab;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.SImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabPageTagImpl extends SImpl {
	/**
	 * Reported by calculateHeight as the page's own height, whatever its children contain.
	 */
	private final int MIN_HEIGHT = 40;
	
	protected String name;
	
	protected String labelValue;
	
	protected String defaultDisplay;
    
    protected String  labelColor;
    
    protected String onclick;
    
    protected String monTags;
    
    private ArrayList<String> gridList;
    
    private String domID;
    private String height;
    
    private int tabHeadTextMinWidth;
    private String assistKey;
    
	public void init() throws JspException {
		
	}

	
	public String genHTML() throws JspException {
		StringBuffer ret = new StringBuffer();
		
		// Height and width come from the base-class content size, not from the height field of
		// this class.
		ret.append("<div class=\"dw-stab-bodys-tabPage\" id=\"" + this.domID + "\" name=\"" + this.name + "\" " +
				" \tstyle=\"height:" + this.getContentHeight() +"px;" +
							 "width:" + this.getContentWidth() + "px; " +
							 "overflow:auto;\">");
		ret.append("\t\t<iframe scrolling='no' frameborder='0' class=\"dw-stab-bodys-tabPageIframe\" ></iframe>");
		List<SImpl> children = this.getChildren();
		
		// Children whose markup is null or empty add nothing, so they leave no gaps.
		for(int i = 0; i < children.size(); i++){
			String str = children.get(i).genHTML();
			
			if(str != null && !"".equals(str)){
				ret.append(str);
			}
		}
		ret.append("</div>");
		
		return ret.toString();
	}

	
	public String genJS() throws JspException {
		StringBuffer ret = new StringBuffer();
		ret.append("(function(){");
		// The result has the shape "(function(){ return new TabPage({...},childJs1,childJs2);
		// }())". Each non-empty child script becomes one more constructor argument after the JSON.
		ret.append("\t\treturn new TabPage(");
		
		ret.append(this.toJSON());
		
		List<SImpl> children = this.getChildren();
		
		for(int i = 0; i < children.size(); i++){
			SImpl child = children.get(i);
			
			String str = child.genJS();
			
			if(str == null || "".equals(str)){
				continue;
			}
			
			ret.append("," + str);
		}
		ret.append("\t\t);");
		ret.append("}())");
		
		
		return ret.toString();
	}

	
	public String toJSON() throws JspException {
		JSONObject json;
		
		try {
			// Starting from the base JSON keeps the shared fields, and the puts below add to them
			// or overwrite them.
			json = new JSONObject(super.toJSON());
			
			json.put("name", this.name);
			json.put("defaultDisplay", this.defaultDisplay);
			json.put("labelValue", this.labelValue);
			json.put("labelColor", this.labelColor);
			json.put("onclick", this.onclick);
			json.put("hidden", this.isHidden());
			json.put("domID", this.domID);
			// The grid-name list is sent under the key gridName.
			json.put("gridName", this.gridList);
			json.put("tabHeadTextMinWidth", this.tabHeadTextMinWidth);
			json.put("monTags", this.monTags);
			json.put("assistKey", this.assistKey);
			// The shortcut object is itself a JSON string, so it is stored as a string value
			// inside this JSON.
			json.put("assistKeyObject", this.getAssistKeyObjectByAssistKeyStr(this.assistKey));
			
			return json.toString();
		} catch (JSONException e) {
			// Parse errors and bad shortcut text both surface as a JspException that names the tab
			// page.
			throw new JspException("解析TabPage标签【" + this.name + "】的属性时出错，请检查！", e);
		} catch (AppException e) {
			throw new JspException("解析TabPage标签【" + this.name + "】的属性时出错，请检查！", e);
		}
	}
	
	

	public void setName(String name) {
		this.name = name;
	}



	public void setDomID(String domID) {
		this.domID = domID;
	}
	
	public void setmonTags(String monTags) {
		this.monTags=monTags;
	}
	
	public String getmonTags()
	{
		return this.monTags;
	}


	public void setHeight(String height) {
		this.height=height;
	}
	
	public String getHeight()
	{
		return this.height;
	}

	public String getLabelValue() {
		return labelValue;
	}

	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}

	public String getDefaultDisplay() {
		return defaultDisplay;
	}

	public void setDefaultDisplay(String defaultDisplay) {
		this.defaultDisplay = defaultDisplay;
	}
	
	public String getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(String labelColor) {
		this.labelColor = labelColor;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public ArrayList<String> getGridList() {
		return gridList;
	}

	public void setGridList(ArrayList<String> gridList) {
		this.gridList = gridList;
	}
	
	public String getName()
	{
		return this.name;
	}


	public String getDomID() {
		return domID;
	}
	
	public int getTabHeadTextMinWidth() {
		return tabHeadTextMinWidth;
	}


	public void setTabHeadTextMinWidth(int tabHeadTextMinWidth) {
		this.tabHeadTextMinWidth = tabHeadTextMinWidth;
	}
	
	public void setAssistKey(String assistKey){
		this.assistKey = assistKey;
	}
	
	/**
	 * A tab page keeps no after-init scripts of its own; it forwards them to its parent and fails
	 * when it has none.
	 */
	public void addAfterInitJS(String js) throws JspException{
		SImpl parent = this.getParent();
		
		if(parent == null){
			throw new JspException("解析【TabPageTagImpl】时，找不到父元素。");
		}
		
		parent.addAfterInitJS(js);
	}
	
	/**
	 * Parses text such as "Ctrl+3" into a JSON string of modifier flags and key codes; null or
	 * empty text gives null. Example: "Ctrl+3" gives ctrlKey true, altKey false, keyCodes [51,
	 * 99]. That is the main-row digit code, then its numeric-keypad code. Any part it does not
	 * recognise throws AppException.
	 */
	private String getAssistKeyObjectByAssistKeyStr(String assistKey) throws JSONException, AppException{
		if(assistKey == null || assistKey.equals("")){
			return null;
		}
		
		// The regex splits on a literal plus sign. A doubled "++" gives an empty part, which
		// matches no case and throws.
		String[] arr = assistKey.split("\\+");
		
		JSONObject json = new JSONObject();
		String s;
		JSONArray keyCodeJSONArray = new JSONArray();
		
		// Both flags default to false and become true only when their modifier appears.
		json.put("ctrlKey", false);
		json.put("altKey", false);
		
		for(int i = 0; i < arr.length; i++){
			s = arr[i].trim().toLowerCase();
			
			if(s.equals("ctrl")){
				json.put("ctrlKey", true);
			}else if(s.equals("alt")){
				json.put("altKey", true);
			}else if(s.length() == 1){
				//某一个按键
				int keyCode = s.toUpperCase().charAt(0);
				
				// After upper-casing, letters fall in 65 to 90 ("a" becomes 65), which matches
				// their key codes.
				if(keyCode < 91 && keyCode > 64){
					keyCodeJSONArray.put(keyCode);
				}else if(keyCode <= 57 && keyCode >= 48){
					keyCodeJSONArray.put(keyCode);//数字
					
					//数字对应的小键盘键码
					keyCode = keyCode - 48 + 96;
					keyCodeJSONArray.put(keyCode);
				}else{
					throw new AppException("TabPage属性[assistKey : + " + assistKey + "]配置错误");
				}
			}else if(s.equals("f1")){
				keyCodeJSONArray.put(112);
			}else if(s.equals("f2")){
				keyCodeJSONArray.put(113);
			}else if(s.equals("f3")){
				keyCodeJSONArray.put(114);
			}else if(s.equals("f4")){
				keyCodeJSONArray.put(115);
			}else if(s.equals("f5")){
				keyCodeJSONArray.put(116);
			}else if(s.equals("f6")){
				keyCodeJSONArray.put(117);
			}else if(s.equals("f7")){
				keyCodeJSONArray.put(118);
			}else if(s.equals("f8")){
				keyCodeJSONArray.put(119);
			}else if(s.equals("f9")){
				keyCodeJSONArray.put(120);
			}else if(s.equals("f10")){
				keyCodeJSONArray.put(121);
			}else if(s.equals("f11")){
				keyCodeJSONArray.put(122);
			}else if(s.equals("f12")){
				keyCodeJSONArray.put(123);
			}else{
				throw new AppException("TabPage属性[assistKey : + " + assistKey + "]配置错误");
			}
		}
		
		// A shortcut made only of modifiers, such as "ctrl+alt", has no key code and is rejected.
		if(keyCodeJSONArray.length() < 1){
			throw new AppException("TabPage属性[assistKey : + " + assistKey + "]配置错误");
		}
		
		json.put("keyCodes", keyCodeJSONArray);
		
		return json.toString();
	}

	@Override
	public int calculateHeight() throws JspException {
		return this.MIN_HEIGHT;
	}

	@Override
	public int calculateWidth() throws JspException {
		// TabPage本身不计算宽度，返回固定值
		return 10;
	}

	public int getMIN_HEIGHT() {
		return MIN_HEIGHT;
	}
}
