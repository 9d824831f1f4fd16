/*
 * Render-side model of a button, filled in by ButtonTag. genHTML emits a span with the caption
 * link. A second assist link follows when an assist action is set, or when a material code is set
 * and PDID support is on. In the ext theme the span's class follows the level. toJSON merges the
 * attributes, the parsed shortcut and the children's HTML as a context menu into the parent JSON.
 * genJS wraps that in an immediately invoked function that returns new SButton, with each child's
 * script as a further argument.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagNames;
import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.theme.ThemeNames;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonTagImpl extends AbstractButton implements FormElementImplI {
	private boolean widthFixed;
    private String value;
    private String assistIcon;
	private String assistTip;
	private String assistJSAction;
	private String metrialForPDID;
	
	private int level;

	private boolean reset;
	
	private boolean bold;
	private String fontColor;
	private String assistKey;
	
	

    /**
     * The default and ext branches build the same link markup and differ only in the span's class;
     * any other theme yields an empty string.
     */
    public String genHTML() throws JspException {
        StringBuffer buf = new StringBuffer();
        
        if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
	        buf.append("<span id=\"" + domID + "\" class=\"dw-textButton\">");
	        buf.append("<a name=\"" + name + "\" class='dw-textButton-text' href=\"###\"");
	        // A null or empty title falls back to the caption as the tooltip.
	        if(title==null||"".equals(title)){
	        	buf.append(" title=\""+value+"\" ");
	        }else{
	        	buf.append(" title=\""+title+"\" ");
	        }
	        
			buf.append(" style=\" ");
			// Font weight is always written; color only when fontColor is non-empty.
			buf.append(" font-weight:"+(bold?"bold":"normal")+"; ");
			if(fontColor!=null&&!fontColor.equals("")){
				buf.append(" color:"+fontColor+"; ");
			}
			buf.append("\" >");
            buf.append(value);
	        buf.append("</a>");
	        // The assist link appears when an assist action is set, or when PDID material support
	        // is on and a material code is set; it carries a disabled attribute when the button is
	        // disabled.
	        if(assistJSAction!=null || (STagNames.PDID_MATERIAL_SUPPORTED&&metrialForPDID!=null)){
	        	buf.append("<a name=\"assistButton\" type=\"button\" class=\"dw-textButton-assistbtn\" href=\"###\" ");
	        	if(disabled){
	        		buf.append(" disabled ");
				}
				if(assistTip!=null){
					buf.append(" title=\""+assistTip+"\" \t\t");
				}
				buf.append(">");
				buf.append("</a>");
	        }
	        buf.append("</span>");
        }else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
        	// Levels 1, 2 and 3 pick the ext span class; ButtonTag supplies the level from a
        	// ButtonsTag parent or defaults it to 3.
        	if(this.getLevel()==1){
        		buf.append("<span id=\"" + domID + "\" class=\"dw-textButton-level1-ext\">");
        	}
        	else if(this.getLevel()==2){
        		buf.append("<span id=\"" + domID + "\" class=\"dw-textButton-level2-ext\">");
        	}
        	else if(this.getLevel()==3){
        		buf.append("<span id=\"" + domID + "\" class=\"dw-textButton-level3-ext\">");
        	}
        		        
	        buf.append("<a name=\"" + name + "\" class='dw-textButton-text' href=\"###\"");
	        if(title==null||"".equals(title)){
	        	buf.append(" title=\""+value+"\" ");
	        }else{
	        	buf.append(" title=\""+title+"\" ");
	        }
	        
			buf.append(" style=\" ");
			buf.append(" font-weight:"+(bold?"bold":"normal")+"; ");
			if(fontColor!=null&&!fontColor.equals("")){
				buf.append(" color:"+fontColor+"; ");
			}
			buf.append("\" >");
            buf.append(value);
	        buf.append("</a>");
	        if(assistJSAction!=null || (STagNames.PDID_MATERIAL_SUPPORTED&&metrialForPDID!=null)){
	        	buf.append("<a name=\"assistButton\" type=\"button\" class=\"dw-textButton-assistbtn\" href=\"###\" ");
	        	if(disabled){
	        		buf.append(" disabled ");
				}
				if(assistTip!=null){
					buf.append(" title=\""+assistTip+"\" \t\t");
				}
				buf.append(">");
				buf.append("</a>");
	        }
	        buf.append("</span>");
        }
        
        
        return buf.toString();
    }

	/**
	 * Buttons report zero height and zero colspan, and ignore setItemColspan and init.
	 */
	@Override
	public int calculateElementHeight(int fileInputHeight) throws JspException {
		return 0;
	}

	@Override
	public int getItemColspan() {
		return 0;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean getNextFollowed() {
		return false;
	}

	@Override
	public void init() throws JspException {
	}



	@Override
	public void setItemColspan(int itemColspan) {
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}
	
	public void setAssistJSAction(String assistJSAction) {
		this.assistJSAction = assistJSAction;
	}
	
	public void setAssistIcon(String assistIcon) {
		this.assistIcon = assistIcon;
	}
	
	public void setAssistTip(String assistTip) {
		this.assistTip = assistTip;
	}


	public void setMetrialForPDID(String metrialForPDID) {
		this.metrialForPDID = metrialForPDID;
	}

	public String toJSON() throws JspException {
	        try {
	            JSONObject temp = new JSONObject(super.toJSON());
	            temp.put("widthFixed", widthFixed);
	            temp.put("value", value);
				temp.put("assistJSAction", assistJSAction);
				temp.put("assistIcon", assistIcon);
				temp.put("assistTip", assistTip);
				temp.put("metrialForPDID", metrialForPDID);
				temp.put("disabled", this.disabled);
				temp.put("level", this.level);
				temp.put("reset",this.reset);
				
				temp.put("bold", this.bold);
				temp.put("fontColor", this.fontColor);
				temp.put("assistKey", this.assistKey);
				
				// The parsed shortcut is stored as a JSON string, not a nested object, and is
				// absent when no shortcut is set, because the helper then returns null.
				temp.put("assistKeyObject",getAssistKeyObjectByAssistKeyStr(this.assistKey));
				
				
	           
	            // The children's HTML is joined in order into one contextmenu string, which is
	            // empty when there are none.
	            StringBuffer node = new StringBuffer();
	            
	            for (int i = 0; i < this.getChildren().size(); i++) {
	                SImpl element = this.getChildren().get(i);
	                node.append(element.genHTML());
	                
	            }
	            temp.put("contextmenu", node.toString());
	            
	            return temp.toString();
	        } catch (JSONException e) {
	            throw new JspException(e);
	        } catch (AppException e) {
	        	throw new JspException(e);
			}
	    }

	@Override
	public String genJS() throws JspException {
	        try {
	            StringBuffer s = new StringBuffer();
	            ArrayList<SImpl> components = (ArrayList<SImpl>) this.getChildren();
	            // Output shape: (function(){ return new SButton(json, childJs1, ...); }()).
	            s.append("(function(){");
	            s.append("\t\treturn new SButton(");
	            s.append(this.toJSON());
	            // Children whose genJS returns null or empty are skipped, so no stray commas
	            // appear between constructor arguments.
	            for (int i = 0; i < components.size(); i++) {
	                String tmp = components.get(i).genJS();
	                if (tmp != null && !"".equals(tmp)) {
	                    s.append("," + tmp);
	                }
	            }
	            
	            s.append("\t\t);");
	            s.append("}())");
	            return s.toString();
	        } catch (Exception e) {
	            throw new JspException("生成标签【button:" + this.name + "】属性JSON数据时出错！", e);
	        }
	 }

	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}
	
	public void setBold(boolean bold){
		this.bold = bold;
	}
	
	public void setFontColor(String fontColor){
		this.fontColor = fontColor;
	}
	
	public void setAssistKey(String assistKey){
		this.assistKey = assistKey;
	}
	
	
	// 将形如"ctrl+alt+s"的快捷键配置转换为包含ctrlKey、altKey和keyCodes的JSON字符串
	private String getAssistKeyObjectByAssistKeyStr(String assistKey) throws JSONException, AppException {
		
		// A null or empty setting means no shortcut; toJSON then omits assistKeyObject.
		if(assistKey == null || assistKey.equals("")){
			return null;
		}
		
		
		// Parts are split on + and matched case-insensitively after trimming, so "Ctrl + S" works.
		String keys[] = assistKey.split("\\+");
		JSONObject assistKeyObject = new JSONObject();
		JSONArray keyCodes = new JSONArray();
		
		
		// Both modifier flags start false and only turn true when ctrl or alt appears; repeats are
		// harmless.
		assistKeyObject.put("ctrlKey", false);
		assistKeyObject.put("altKey", false);
		for(int i = 0 ; i < keys.length ; i ++){
			String key = keys[i].trim().toLowerCase();
			if(key.equals("ctrl")){
				assistKeyObject.put("ctrlKey", true);
			}
			else if( key.equals("alt" ) ){
				assistKeyObject.put("altKey", true);
			}
			else if( key.length() == 1 ){//英文字母或数字
				// Letters map to their upper-case character code, e.g. s gives 83. A digit gives
				// both its character code and the numeric-keypad code 48 higher, e.g. 5 gives 53
				// and 101. Any other single character is rejected.
				int ka = key.toUpperCase().charAt(0);
				if(ka < 91 && ka > 64){
					keyCodes.put(ka);
				} else if(ka <= 57 && ka >= 48){
					keyCodes.put(ka);
					keyCodes.put(ka - 48 + 96);					
				}
				else{
					throw new AppException("Button属性[assistKey : + "+assistKey+"]配置错误");
				}
			}
			else if(key.equals("f1")){
				keyCodes.put(112);
			}
			else if(key.equals("f2")){
				keyCodes.put(113);
			}
			else if(key.equals("f3")){
				keyCodes.put(114);
			}
			else if(key.equals("f4")){
				keyCodes.put(115);
			}
			else if(key.equals("f5")){
				keyCodes.put(116);
			}
			else if(key.equals("f6")){
				keyCodes.put(117);
			}
			else if(key.equals("f7")){
				keyCodes.put(118);
			}
			else if(key.equals("f8")){
				keyCodes.put(119);
			}
			else if(key.equals("f9")){
				keyCodes.put(120);
			}
			else if(key.equals("f10")){
				keyCodes.put(121);
			}
			else if(key.equals("f11")){
				keyCodes.put(122);
			}
			else if(key.equals("f12")){
				keyCodes.put(123);
			}
			else{
				// Any other part, such as shift or a whole word, is a configuration error.
				throw new AppException("Button属性[assistKey : + "+assistKey+"]配置错误");
			}
		}
		// At least one non-modifier key is required, so ctrl+alt alone is rejected.
		if(keyCodes.length()<1){
			throw new AppException("Button属性[assistKey : + "+assistKey+"]配置错误");
		}
		// Trace: ctrl+s gives ctrlKey true, altKey false and keyCodes [83].
		assistKeyObject.put("keyCodes", keyCodes);
		return assistKeyObject.toString();
	}	
	
	
}
