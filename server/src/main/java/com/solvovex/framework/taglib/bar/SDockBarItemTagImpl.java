/*
 * Holds one dock bar item's settings and renders them as client-side script. genJS wraps toJSON in
 * an immediately invoked function that constructs an SDockBarItem. attachBizSceneTagInfo
 * reflectively copies every BizSceneTagAttr field from the tag and its superclasses into a JSON
 * map. It also records the tag class name and a data refresh type, then overrides some event or
 * readonly attributes according to the widget type. These extra keys are written to the JSON only
 * while the biz scene log flag is on.
 */
package com.solvovex.framework.taglib.bar;

import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.sform.widgets.ButtonTag;
import com.solvovex.framework.taglib.sform.widgets.CheckboxListTag;
import com.solvovex.framework.taglib.sform.widgets.CheckboxTag;
import com.solvovex.framework.taglib.sform.widgets.CollapsibleBlockTag;
import com.solvovex.framework.taglib.sform.widgets.DropdownTag;
import com.solvovex.framework.taglib.sform.widgets.FileSelectorTag;
import com.solvovex.framework.taglib.sform.widgets.LovInputTag;
import com.solvovex.framework.taglib.sform.widgets.MultiLineTextTag;
import com.solvovex.framework.taglib.sform.widgets.MultiSelectTag;
import com.solvovex.framework.taglib.sform.widgets.PasswordTag;
import com.solvovex.framework.taglib.sform.widgets.PicButtonTag;
import com.solvovex.framework.taglib.sform.widgets.PopMenuTag;
import com.solvovex.framework.taglib.sform.widgets.RadioTag;
import com.solvovex.framework.taglib.sform.widgets.SmallerButtonTag;
import com.solvovex.framework.taglib.sform.widgets.TextInputTag;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class SDockBarItemTagImpl {
    private String name; 
    private String title;
    private String url;
    private String domID; 
    private String onSelect;
    private String onUnSelect;
    private boolean closeable;
    private String bizSceneTagName;
    /**
     * Starts empty so toJSON can emit it even when attachBizSceneTagInfo was never called.
     */
    private JSONObject bizSceneTagAttrs=new JSONObject();
    private String bizSceneDataRefreshType;
    
    /**
     * The result is "(function(){\t\treturn new SDockBarItem({...}); }())", which
     * SDockBarTagImpl.genJS appends as one more constructor argument.
     */
    public String genJS() throws JspException{
    	 StringBuffer js=new StringBuffer();
         js.append("(function(){");
         js.append("\t\treturn new SDockBarItem("+toJSON()+"); ");
         js.append("}())");
         return js.toString();
    }
    
    public String toJSON() throws JspException{
    	try{
    		JSONObject jsonObject=new JSONObject();
        	// org.json removes a key when its value is null, so unset attributes such as url are
        	// absent from the output instead of being null.
        	jsonObject.put("name",this.name);
        	jsonObject.put("title",this.title);
        	jsonObject.put("url",this.url);
        	jsonObject.put("domID", this.domID);
        	jsonObject.put("onSelect", this.onSelect);
        	jsonObject.put("onUnSelect", this.onUnSelect);
        	jsonObject.put("closeable", this.closeable);
        	if(BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE){
        		jsonObject.put("bizSceneTagName", this.bizSceneTagName);
            	jsonObject.put("bizSceneTagAttrs", this.bizSceneTagAttrs);
            	jsonObject.put("bizSceneDataRefreshType", this.bizSceneDataRefreshType);
        	}
           
            return jsonObject.toString();
    	}catch(Exception e){
    		// Any JSON failure is rewrapped with the item name so the faulty tag can be found.
    		throw new JspException("解析DockBar标签【"+this.name+"】的属性时出错，请检查！",e);
    	}
        
    }

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setOnSelect(String onSelect) {
		this.onSelect = onSelect;
	}

	public void setOnUnSelect(String onUnSelect) {
		this.onUnSelect = onUnSelect;
	}

	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}
	
	/**
	 * Walks from the concrete class up to, but not including, Object, so inherited annotated
	 * fields are included too. Superclasses are visited later, so if a superclass has a field with
	 * the same name, its value overwrites the subclass's entry.
	 */
	public void attachBizSceneTagInfo(BodyTagSupport bodyTag){
		Class c=bodyTag.getClass();
		 while(c!=Object.class){
			 //一直找到顶级父类为止，获取所有属性
			 //获取类声明的属性
			 Field[] fieldarr=c.getDeclaredFields();  
			 for(int i=0;i<fieldarr.length;i++){  
				 Field field=fieldarr[i];
				 // Needed because the annotated fields are private; without it get would throw
				 // IllegalAccessException.
				 field.setAccessible(true);
				 //获取属性头顶的所有注解
				 Annotation[] annotationarr = field.getDeclaredAnnotations();
				 for(int j=0;j<annotationarr.length;j++){
					 if(annotationarr[j] instanceof BizSceneTagAttr ){
						 String name=field.getName();
						 Object value=null;
						 try {
							// If a read fails, the error is printed, that one attribute is left
							// out, and the loop goes on.
							value = field.get(bodyTag);
							this.bizSceneTagAttrs.put(name, value);
						} catch (Exception e) {
							e.printStackTrace();
						}
					 }
				 }
			 }
			 c=c.getSuperclass();
		 } 
		 // This is the tag's fully qualified class name, for example
		 // com.solvovex.framework.taglib.bar.SDockBarItemTag.
		 this.bizSceneTagName=genBizSceneTagNameByTagInstance(bodyTag);
		 this.bizSceneDataRefreshType=genBizSceneTagDataRefreshTypeByTagInstance(bodyTag);
		 try {
			// Runs after the reflective copy, so its values replace the ones read from the tag;
			// for example, a ButtonTag's onclick becomes "". A JSONException is only printed, and
			// the attributes gathered so far are kept.
			bizSceneTagEventsDisable(bodyTag);
		}catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Uses an else-if chain, so only the first matching type applies; a class that is a subtype of
     * two listed tags gets the earlier branch only. Event widgets have their handlers blanked, and
     * input widgets are forced readonly. A dock bar tag matches none of them and is left
     * unchanged.
     */
    private void bizSceneTagEventsDisable(BodyTagSupport bodyTag) throws JSONException{
    	//逐个标签处理
    	if (bodyTag instanceof CollapsibleBlockTag) {
    		 bizSceneTagAttrs.put("onExpand", "");
    		 bizSceneTagAttrs.put("onCollapse", "");
		} else if (bodyTag instanceof CheckboxTag) {			
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof FileSelectorTag) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof MultiLineTextTag) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof PasswordTag) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof RadioTag) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof CheckboxListTag) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof DropdownTag) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof MultiSelectTag) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof TextInputTag) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof LovInputTag ) {
			 bizSceneTagAttrs.put("readonly", true);
		} else if (bodyTag instanceof ButtonTag ) {
			 bizSceneTagAttrs. put("onclick", "");
		} else if (bodyTag instanceof PicButtonTag ) {
			 bizSceneTagAttrs.put("onclick", "");
		} else if (bodyTag instanceof PopMenuTag ) {
			 bizSceneTagAttrs. put("href", "");
		} else if (bodyTag instanceof SmallerButtonTag ) {
			 bizSceneTagAttrs. put("onclick", "");
		}
    }
    
    /**
     * Returns "dataSource" as soon as any class in the hierarchy below Object declares a field
     * with that name, and "setBizSceneData" otherwise.
     */
    private String genBizSceneTagDataRefreshTypeByTagInstance(BodyTagSupport bodyTag) {
		Class c=bodyTag.getClass();
		while(c!=Object.class){
			//一直找到顶级父类为止，获取所有属性
			//获取类声明的属性
			Field[] fieldarr=c.getDeclaredFields();  
			for(int i=0;i<fieldarr.length;i++){  
				Field field=fieldarr[i];
				field.setAccessible(true);
				String name=field.getName();
				// Trimmed before comparing, so only an exact field name matches.
				if(name.trim().equals("dataSource")){
					return "dataSource";
				}
			}
			c=c.getSuperclass();
		} 
		return "setBizSceneData";
	}
    
    private String genBizSceneTagNameByTagInstance(BodyTagSupport bodyTag) {
    	return bodyTag.getClass().getName();
	}

    /**
     * Returns null because SDockBarTagImpl uses only the item's genJS output and takes no HTML
     * from items.
     */
    public String genHTML() {
    	return null;
    }
}
