/*
 * Holds the option-source attributes shared by list-style form elements and serializes them, with
 * the resolved option map, into the parent element's JSON. Tag handlers fill it through the
 * setters, including an already-resolved codeMap, before toJSON is called. release resets each
 * field declared here after the parent's own reset.
 */
package com.solvovex.muif.taglib.mform.widgets;

import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MUISelectElement extends MUIBaseElement
{

	/** 标签属性：系统代码 */
	protected String code = null;

	/** 标签属性:动态代码名称 */
	protected String dsCode = null;

	/** 标签属性:代码前缀 */
	protected String prefix = null;

	/** 标签属性：数组代码名称 */
	protected String arrayCode = null;

	/** 标签属性:改变事件（JS函数） */
	protected String onchange = null;

	/** 用于保存代码表标签的属性 */
	@SuppressWarnings("rawtypes")
	protected LinkedHashMap codeMap = null;

	/**
	 * Clears only the option-source fields declared in this class; the inherited attributes are
	 * left to super.release.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void release()
	{
		super.release();
		// 初始化属性
		this.code = null;
		this.dsCode = null;
		this.prefix = null;
		this.arrayCode = null;
		this.onchange = null;
		this.codeMap = null;
	}

	/**
	 * 转换成JSON数据
	 * 
	 * @return 转换后的JSON数据
	 * @throws JspException 转换异常
	 */
	@SuppressWarnings("unchecked")
	public String toJSON() throws JspException
	{
		try
		{
			// 属性为Array类型，需单独处理
			JSONArray codeArray = new JSONArray();
			// Each map entry becomes a one-key object, in map order, so {1=Yes, 2=No} becomes
			// [{"1":"Yes"},{"2":"No"}]. A null map yields an empty array. Keys must be strings, or
			// the cast below fails.
			if (codeMap != null)
			{
				Object key = null;
				Object value = null;

				Iterator it = codeMap.keySet().iterator();
				while (it.hasNext())
				{
					key = it.next();
					value = codeMap.get(key);
					JSONObject obj = new JSONObject();
					obj.put((String) key, value);
					codeArray.put(obj);
				}

			}

			// Attributes are layered onto a reparse of the parent's JSON. With org.json, putting a
			// null value removes the key, so unset attributes are absent rather than null.
			JSONObject jsonObject = new JSONObject(super.toJSON());

			jsonObject.put("onchange", this.onchange);
			jsonObject.put("code", this.code);
			jsonObject.put("dsCode", this.dsCode);
			jsonObject.put("prefix", this.prefix);
			jsonObject.put("arrayCode", this.arrayCode);
			jsonObject.put("codeArray", codeArray);
			return jsonObject.toString();

		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	/**
	 * 设置系统代码
	 * 
	 * @param code
	 */
	public void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * 设置动态代码
	 * 
	 * @param dsCode
	 */
	public void setDsCode(String dsCode)
	{
		this.dsCode = dsCode;
	}

	/**
	 * 设置数组代码
	 * 
	 * @param arrayCode 代码
	 */
	public void setArrayCode(String arrayCode)
	{
		this.arrayCode = arrayCode;
	}

	/**
	 * 设置onchange事件
	 * 
	 * @param onchange 事件
	 */
	public void setOnchange(String onchange)
	{
		this.onchange = onchange;
	}

	/**
	 * 设置代码数组
	 * 
	 * @param codeMap 代码数组
	 */
	@SuppressWarnings("rawtypes")
	public void setCodeMap(LinkedHashMap codeMap)
	{
		// The options must already be resolved by the caller; toJSON reads this map as it was
		// passed in.
		this.codeMap = codeMap;
	}

	/**
	 * 设置代码前缀
	 * 
	 * @param prefix 代码前缀
	 */
	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

}
