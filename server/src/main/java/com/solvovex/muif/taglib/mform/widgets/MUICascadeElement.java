/*
 * Extends the select element with cascade data: the name of the element it depends on, a data
 * source, and a map from keys to ordered label/value maps. toJSON turns that map of maps into JSON
 * arrays and merges them with the parent's JSON.
 */
package com.solvovex.muif.taglib.mform.widgets;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MUICascadeElement extends MUISelectElement {
	
	protected String cascadeDependOnTagName=null;
	protected String cascadeDataSource=null;
	protected LinkedHashMap cascadeCodeMap=null;
	
	/**
	 * Resets only this class's three fields.
	 */
	public void release() {
		this.cascadeDependOnTagName=null;
		this.cascadeDataSource=null;
		this.cascadeCodeMap=null;
	}
	
	/**
	 * Each outer key maps to an array of single-entry objects, one per inner entry, in the inner
	 * map's insertion order. Example: {"A": {"1":"One","2":"Two"}} becomes
	 * "cascadeCodeMap":{"A":[{"1":"One"},{"2":"Two"}]}. A null inner map gives an empty array, and
	 * a null outer map gives an empty object.
	 */
	public String toJSON() throws JspException {
		try{
			JSONArray cascadeLabelValueList =null;
			JSONObject cascadeCodeMap=new JSONObject();
			if(this.cascadeCodeMap!=null){
				Set<String> keySet =this.cascadeCodeMap.keySet();
				for(String key:keySet){
					LinkedHashMap lvm = (LinkedHashMap)this.cascadeCodeMap.get(key);
					// A new array for each key keeps one key's entries from being added to another
					// key's array.
					cascadeLabelValueList=new JSONArray();
					if(lvm!=null){
						Iterator<String> it =lvm.keySet().iterator();
						while(it.hasNext()){
							JSONObject tempJSb =new JSONObject();
							String tempKey =it.next();
							String tempValue =(String)lvm.get(tempKey);
							tempJSb.put(tempKey, tempValue);
							cascadeLabelValueList.put(tempJSb);
						}
					} 
					cascadeCodeMap.put(key,  cascadeLabelValueList);
				}
			}
			JSONObject json = new JSONObject(super.toJSON());
			json.put("cascadeDependOnTagName",this.cascadeDependOnTagName);
			json.put("cascadeDataSource",this.cascadeDataSource);
			json.put("cascadeCodeMap",cascadeCodeMap);
			return json.toString();
		}catch(JSONException e){
			throw new JspException(e);
		}
	}
	
	public void setCascadeDependOnTagName(String cascadeDependOnTagName) {
		this.cascadeDependOnTagName = cascadeDependOnTagName;
	}
	public void setCascadeDataSource(String cascadeDataSource) {
		this.cascadeDataSource = cascadeDataSource;
	}
	public void setCascadeCodeMap(LinkedHashMap cascadeCodeMap) {
		this.cascadeCodeMap = cascadeCodeMap;
	}
	
	
}
