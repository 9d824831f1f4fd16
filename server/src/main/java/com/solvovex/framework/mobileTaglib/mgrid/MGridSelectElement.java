/*
 * Base for select-style grid columns: holds the column's display, event-handler and data-source
 * attributes and adds them to the inherited column JSON. Option data can be read by three loaders:
 * a named code list filtered by key prefixes, a DataStore found in the page context, or an inline
 * value:text string. Cascading options come from a DataObject request attribute, and
 * setCascadeCodeMap stores the map that toJSON serializes per parent key. The constructor and
 * release assign the same defaults, so a released element starts over like a new one.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.ApplicationUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MGridSelectElement extends MGridColumnElement {
	private static final long serialVersionUID = 1L;
	
	protected LinkedHashMap<?,?> codeMap;
	protected LinkedHashMap<?,?> cascadeCodeMap;
	protected String bodyAlign;
	protected boolean required;
	protected boolean hidden;
	protected boolean readonly;
	protected String width;
	protected boolean widthFixed;
	protected String onclick;
	protected String ondblclick; 
	protected String onkeydown; 
	protected String onchange;
	protected String actionAfterBatchSet;
	protected String onblur;
	protected String onfocus;
	protected String code;
	protected String dsCode;
	protected String prefix;
	protected String arrayCode;
	protected String cascadeDependOnTagName;
	protected String cascadeDataSource;
	protected String bodyFontColor;
	protected boolean bodyBold;
	protected boolean bodyOblique;
	protected boolean batchSet;
	
	/**
	 * These defaults must match the ones in release; a new field has to be set in both places.
	 */
	public MGridSelectElement()
	{
		this.bodyAlign = "left";
		this.required = false;
		this.hidden = false;
		this.readonly = false;
		this.width = "90";
		this.widthFixed = false;
		this.onclick = null;
		this.ondblclick = null; 
		this.onkeydown = null; 
		this.onchange = null;
		this.actionAfterBatchSet = null;
		this.onblur = null;
		this.onfocus = null;
		this.code = null;
		this.dsCode = null;
		this.prefix = null;
		this.arrayCode = null;
		this.cascadeDependOnTagName = null;
		this.cascadeDataSource = null;
		this.bodyFontColor = null;
		this.bodyBold = false;
		this.bodyOblique = false;
		this.batchSet = false;
	}

	public void release()
	{
		this.bodyAlign = "left";
		this.required = false;
		this.hidden = false;
		this.readonly = false;
		this.width = "90";
		this.widthFixed = false;
		this.onclick = null;
		this.ondblclick = null; 
		this.onkeydown = null; 
		this.onchange = null;
		this.actionAfterBatchSet = null;
		this.onblur = null;
		this.onfocus = null;
		this.code = null;
		this.dsCode = null;
		this.prefix = null;
		this.arrayCode = null;
		this.cascadeDependOnTagName = null;
		this.cascadeDataSource = null;
		this.bodyFontColor = null;
		this.bodyBold = false;
		this.bodyOblique = false;
		this.batchSet = false;
		super.release();
	}
	
	public String toJSON() throws Exception
	{
		// super.toJSON has to return a JSON object string, because it is reparsed below before
		// this class's keys are added.
		String json=super.toJSON();
		JSONObject cascadeObj = null;
		// Each cascade key maps to an array of one-entry objects in map order, e.g.
		// {"A":{"a1":"x","a2":"y"}} becomes {"A":[{"a1":"x"},{"a2":"y"}]}; a null inner map gives
		// an empty array, and keys and inner values must be Strings because of the casts.
		if(this.cascadeCodeMap != null && !this.cascadeCodeMap.isEmpty())
		{
			cascadeObj = new JSONObject();
			for (Iterator iterator = this.cascadeCodeMap.keySet().iterator(); iterator.hasNext();) 
			{
				String key = (String)iterator.next();
				LinkedHashMap map = (LinkedHashMap) this.cascadeCodeMap.get(key);
				JSONArray jsArray=new JSONArray();
				if(map != null)
				{
					for (Iterator it1 = map.keySet().iterator(); it1.hasNext();) 
					{
						JSONObject jsObj=new JSONObject();  
						String key1 = (String)it1.next();
						jsObj.put(key1,(String)map.get(key1));
						jsArray.put(jsObj);
					}
				}
				cascadeObj.put(key, jsArray);
			}
		}
		
		JSONObject obj=new JSONObject(json);
		obj.put("bodyAlign", this.bodyAlign);
		obj.put("required", this.required);
		obj.put("hidden", this.hidden);
		obj.put("readonly", this.readonly);
		obj.put("width", this.width);
		obj.put("widthFixed", this.widthFixed);
		obj.put("onclick", this.onclick);
		obj.put("ondblclick", this.ondblclick);
		obj.put("onkeydown", this.onkeydown);
		obj.put("onchange", this.onchange);
		obj.put("actionAfterBatchSet", this.actionAfterBatchSet);
		obj.put("onblur", this.onblur);
		obj.put("onfocus", this.onfocus);
		obj.put("code", this.code);
		obj.put("dsCode", this.dsCode);
		obj.put("prefix", this.prefix);
		obj.put("arrayCode", this.arrayCode);
		obj.put("cascadeDependOnTagName", this.cascadeDependOnTagName);
		obj.put("cascadeDataSource", this.cascadeDataSource);
		// With no cascade map cascadeObj is null, and org.json removes a key put with null, so
		// cascadeCodeMap is then absent; the same holds for each null string attribute above.
		obj.put("cascadeCodeMap", cascadeObj);
		obj.put("bodyFontColor", this.bodyFontColor);
		obj.put("bodyBold", this.bodyBold);
		obj.put("bodyOblique", this.bodyOblique);
		obj.put("batchSet", this.batchSet);
		return obj.toString();
	}
	
	/**
	 * With no prefix the code list is returned unchanged, possibly null. A comma-separated prefix
	 * keeps entries whose key starts with any listed prefix, in the list's order: prefix "01,02"
	 * keeps "0101" and "0203" but drops "0301". A key matching two prefixes is put twice with the
	 * same text, so it still appears once.
	 */
	protected LinkedHashMap<?,?> getDataSourceByCode()
	{
		
		LinkedHashMap<String,String> codelist = (LinkedHashMap<String,String>)ApplicationUtil.getCode(code);
		if(prefix==null||"".equalsIgnoreCase(prefix)){
			return codelist;
		}else{
			String[] prefixs = prefix.split(",");			
			LinkedHashMap<String,String> newList = new LinkedHashMap<String,String>();
			if(codelist!=null){
				LinkedHashMap<String,Object> currList = new LinkedHashMap<String,Object>();
				// keySet and values of one LinkedHashMap iterate in the same order, so the two
				// iterators stay paired entry by entry.
				Iterator<String> vsiter = codelist.keySet().iterator();
				Iterator<String> wbiter = codelist.values().iterator();
				while (vsiter.hasNext()) {
					String value = vsiter.next();
					Object wenben = wbiter.next();
					for (int i = 0; i < prefixs.length; i++) {
						if(value.startsWith(prefixs[i]))
							currList.put(value, wenben);
					}
				}
				return currList;
			}else{
				// With a prefix but no code list, an empty map is returned instead of null.
				return new LinkedHashMap<String,String>();
			}
		}
	}
	
	/**
	 * 从后台的DataStore取数据，dsCode为取DataStore的标识。
	 * @return LinkedHashMap<String,String> key为value值，value为文本值。
	 * @throws JspException
	 */
	protected LinkedHashMap<?,?> getDataSourceByDsCode() throws JspException
	{
		// findAttribute searches the page, request, session and application scopes in that order;
		// a missing DataStore gives null rather than an empty map.
		DataStore ds = (DataStore)pageContext.findAttribute(dsCode);
		if(ds==null)
		{
			return null;
		}
		LinkedHashMap<Object,Object> map = new LinkedHashMap<Object,Object>();
		try {
			// Each row's value column becomes the key and its content column the text; a repeated
			// value keeps the last text but its first position.
			for(int i=0;i<ds.size();i++){
				map.put(ds.getString(i, "value"), ds.getString(i, "content"));
			}
			return map;
		}	
		catch (AppException e) 
		{
			// Both failures go to JspExceptionHandler before being rethrown, an AppException with
			// its client description and anything else with its message.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("标签在从后台取数据时出现异常"+e.getClientDesc());
		}
		catch (Exception e) 
		{
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("关闭数据库连接时出现异常"+e.getMessage());
		}
	}
	
	/**
	 * 数据的编码格式形如value1:wenben1,value2:wenben2,...,valuen:wenbenn
	 * @return LinkedHashMap<String,String> key为value值，value为文本值。
	 * @throws JspException
	 */
	protected LinkedHashMap<?,?> getDataSourceByArrayCode() throws JspException
	{
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		// arrayCode must be set and every entry needs a colon; e.g. "1:Yes,2:No,3:" gives {1=Yes,
		// 2=No, 3=""} because the -1 limit keeps the empty text after the last colon, and text
		// after a second colon is dropped.
		String[] codes = this.arrayCode.split(",");
		if(codes==null)
			return null;
		for(int i=0;i<codes.length;i++)
		{
			String values[] = codes[i].split(":", -1);
			map.put(values[0], values[1]);
		}
		return map;
	}
	
	protected LinkedHashMap<?, LinkedHashMap<?,?>> getCascadeCodeMap() throws AppException
	{
		LinkedHashMap<String,LinkedHashMap<?,?>> map = new LinkedHashMap<String,LinkedHashMap<?,?>>();
		// A missing or empty attribute yields an empty map, never null, so the result can be
		// iterated directly.
		if(this.cascadeDependOnTagName==null || this.cascadeDependOnTagName.equals(""))
		{
			return map;
		}
		if(this.cascadeDataSource==null || this.cascadeDataSource.equals(""))
		{
			return map;
		}
        // The request attribute must be a DataObject whose values are LinkedHashMaps. A missing
        // attribute gives no cascade options.
        DataObject dataObject = (DataObject)pageContext.getRequest().getAttribute(this.cascadeDataSource);
        if(dataObject == null)
        {
            return map;
        }
        for (Iterator iterator = dataObject.keySet().iterator(); iterator.hasNext();) 
        {
			String key = (String)iterator.next();
			// Keys must be Strings and values LinkedHashMaps, or the casts throw
			// ClassCastException.
			LinkedHashMap cascadeItem = (LinkedHashMap)dataObject.get(key);
			map.put(key, cascadeItem);
		}
		return map;
	}

	public void setCodeMap(LinkedHashMap<?,?> codeMap) {
		this.codeMap = codeMap;
	}

	public void setCascadeCodeMap(LinkedHashMap<?, ?> cascadeCodeMap) {
		this.cascadeCodeMap = cascadeCodeMap;
	}

	/**
	 * setAlign and setBodyAlign both write bodyAlign, so whichever runs last wins.
	 */
	public void setAlign(String align) {
		this.bodyAlign = align;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * Width is kept as text; MGridDropdownTagImpl parses it as an integer in getWidth.
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOndblclick(String ondblclick) {
		this.ondblclick = ondblclick;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setActionAfterBatchSet(String actionAfterBatchSet) {
		this.actionAfterBatchSet = actionAfterBatchSet;
	}

	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}

	public void setOnfocus(String onfocus) {
		this.onfocus = onfocus;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDsCode(String dsCode) {
		this.dsCode = dsCode;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setArrayCode(String arrayCode) {
		this.arrayCode = arrayCode;
	}

	public void setCascadeDependOnTagName(String cascadeDependOnTagName) {
		this.cascadeDependOnTagName = cascadeDependOnTagName;
	}

	public void setCascadeDataSource(String cascadeDataSource) {
		this.cascadeDataSource = cascadeDataSource;
	}

	public void setBodyAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}

	public void setBodyFontColor(String bodyFontColor) {
		this.bodyFontColor = bodyFontColor;
	}

	public void setBodyBold(boolean bodyBold) {
		this.bodyBold = bodyBold;
	}

	public void setBodyOblique(boolean bodyOblique) {
		this.bodyOblique = bodyOblique;
	}

	public void setBatchSet(boolean batchSet) {
		this.batchSet = batchSet;
	}
	
}
