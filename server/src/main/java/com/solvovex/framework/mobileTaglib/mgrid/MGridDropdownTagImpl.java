/*
 * Builds the client script for a dropdown grid column: genJS wraps toJSON in a MGridDropdown
 * constructor call, and toJSON adds the option list as codeArray on top of the inherited
 * select-column JSON.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MGridDropdownTagImpl extends MGridSelectElement implements MGridColumnI{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Hides the inherited codeMap, and setCodeMap below overrides the parent's setter (both erase
	 * to LinkedHashMap), so option maps set through either land in this field.
	 */
	private LinkedHashMap codeMap;
	
	public LinkedHashMap getCodeMap() {
		return codeMap;
	}
	public void setCodeMap(LinkedHashMap codeMap) {
		this.codeMap = codeMap;
	}
	public String genJS() throws JspException {
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("new MGridDropdown(" + this.toJSON());
			sb.append(")");
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new JspException(e.getMessage(), e);
		}
	}

	public String toJSON() throws Exception
	{
		String json=super.toJSON();
		JSONObject obj=new JSONObject(json);
		JSONArray jsArray=new JSONArray();
		// Each entry becomes a one-key object in map order, e.g. {"01":"Yes","02":"No"} gives
		// [{"01":"Yes"},{"02":"No"}]; keys must be Strings, and with no map codeArray is still
		// written, empty.
		if (codeMap != null) {
			Set set=codeMap.keySet();
            Iterator it=set.iterator();
            while(it.hasNext()){
            	String key=(String) it.next();
            	Object obj1=codeMap.get(key);
            	JSONObject jsObj=new JSONObject();
            	jsObj.put(key, obj1);
            	jsArray.put(jsObj);
            }
		}
		obj.put("codeArray", jsArray);
		return obj.toString();
	}
	public String getHead() throws JspException {
		return head;
	}
	public String getName() throws JspException {
		return name;
	}
	/**
	 * Parses the inherited width text, "90" by default, giving 90; a non-numeric width throws
	 * NumberFormatException.
	 */
	public int getWidth() throws JspException {
		return Integer.parseInt(width);
	}
	public boolean getRequired() throws JspException {
		return required;
	}
}
