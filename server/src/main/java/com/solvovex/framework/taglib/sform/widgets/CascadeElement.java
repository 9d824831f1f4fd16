/*
 * Select element with cascade settings: the name of the tag it depends on, a data source name and
 * a map of option lists, all added to the JSON built by SelectElement. toJSON turns the map into
 * an object keyed by code name. Each value is an array of one-entry objects, one per option value
 * and text, in the map's insertion order.
 */
package com.solvovex.framework.taglib.sform.widgets;

import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CascadeElement extends SelectElement{
	protected String cascadeDependOnTagName = null;
	protected String cascadeDataSource = null;
	/**
	 * Maps each code name to a LinkedHashMap of option value to display text; toJSON reads both
	 * levels as Strings.
	 */
	protected LinkedHashMap cascadeCodeMap = null;
	
	/**
	 * Clears only the cascade fields; the superclass release is not called.
	 */
	public void release(){
		cascadeDependOnTagName = null;
		cascadeDataSource = null;
		cascadeCodeMap = null;
	}
	
	public String toJSON() throws JspException{
		try{
			JSONObject codeOptionJSON = new JSONObject();
			if( this.cascadeCodeMap != null )
			 {
				 Iterator it1 = this.cascadeCodeMap.keySet().iterator();
				 while( it1.hasNext() )
				 {
					String codeName = (String)it1.next();
					LinkedHashMap option = (LinkedHashMap)this.cascadeCodeMap.get(codeName);
					JSONArray optionJSON = new JSONArray();
					// A null option map still yields an empty array under its code name. Example:
					// {A: {1: x, 2: y}} becomes {"A":[{"1":"x"},{"2":"y"}]}.
					if (option != null) {
						Iterator it11 = option.keySet().iterator();
						while (it11.hasNext()) {
							JSONObject optionItem = new JSONObject();
							String k = (String) it11.next();
							String v = (String) option.get(k);
							optionItem.put(k, v);
							optionJSON.put(optionItem);
						}
					}
					codeOptionJSON.put(codeName, optionJSON);
				}
			}
			
			JSONObject myJSON = new JSONObject( super.toJSON() );
			// With org.json, putting a null value removes the key, so unset names are left out of
			// the JSON rather than written as null.
			myJSON.put("cascadeDependOnTagName", this.cascadeDependOnTagName);
			myJSON.put("cascadeDataSource", this.cascadeDataSource);
			myJSON.put("cascadeCodeMap", codeOptionJSON);
			return  myJSON.toString();
		}catch(JSONException e) {
			throw new JspException(e);
		}
	}
	
	public void setCascadeDependOnTagName(String cascadeDependOnTagName){
		this.cascadeDependOnTagName = cascadeDependOnTagName;
	}
	
	public void setCascadeDataSource(String cascadeDataSource){
		this.cascadeDataSource = cascadeDataSource;
	}
	
	public void setCascadeCodeMap(LinkedHashMap cascadeCodeMap){
		this.cascadeCodeMap = cascadeCodeMap;
	}
	
}
