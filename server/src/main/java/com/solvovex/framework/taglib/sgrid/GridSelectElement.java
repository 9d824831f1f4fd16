/*
 * Describes one grid column whose cell offers a list of options, and sends that column's settings
 * to the client as JSON. Tag attributes are set through the setters and reset to their defaults by
 * release. toJSON merges them, plus a nested cascade map, into the JSON that the superclass
 * produces. Four protected helpers build insertion-ordered option maps from four sources: a code
 * table looked up by code and filtered by prefix, a DataStore found by name in the page scopes, an
 * inline "value:label" list, or a DataObject stored as a request attribute for cascading lists.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.ApplicationUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridSelectElement extends GridColumnElement {
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	protected String bodyAlign = "left";
	@BizSceneTagAttr
	protected boolean required = false;
	@BizSceneTagAttr
	protected boolean hidden = false;
	@BizSceneTagAttr
	protected boolean readonly = false;
	@BizSceneTagAttr
	protected String width = "160";
	@BizSceneTagAttr
	protected boolean widthFixed = false;
	@BizSceneTagAttr
	protected String onclick = null;
	@BizSceneTagAttr
	protected String ondblclick = null;
	@BizSceneTagAttr
	protected String onkeydown = null;
	@BizSceneTagAttr
	protected String onchange = null;
	@BizSceneTagAttr
	protected String actionAfterBatchSet = null;
	@BizSceneTagAttr
	protected String onblur = null;
	@BizSceneTagAttr
	protected String onfocus = null;

	@BizSceneTagAttr
	protected String code = null;
	@BizSceneTagAttr
	protected String dsCode = null;
	@BizSceneTagAttr
	protected String prefix = null;
	@BizSceneTagAttr
	protected String arrayCode = null;
	@BizSceneTagAttr
	protected String cascadeDependOnTagName = null;
	@BizSceneTagAttr
	protected String cascadeDataSource = null;
	@BizSceneTagAttr
	protected String bodyFontColor = null;
	@BizSceneTagAttr
	protected boolean bodyBold = false;
	@BizSceneTagAttr
	protected boolean bodyOblique = false;
	@BizSceneTagAttr
	protected boolean batchSet = false;
	/**
	 * These two maps are filled only through their setters, carry no tag attribute annotation and
	 * are not cleared by release, so a value set once stays until it is replaced; toJSON reads
	 * cascadeCodeMap.
	 */
	protected LinkedHashMap<?, ?> codeMap;
	protected LinkedHashMap<?, ?> cascadeCodeMap;

	/**
	 * Each attribute goes back to the default it was declared with, then the superclass resets its
	 * own state, so a reused tag instance starts clean.
	 */
	public void release() {
		this.bodyAlign = "left";
		this.required = false;
		this.hidden = false;
		this.readonly = false;
		this.width = "160";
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

	/**
	 * The superclass JSON is parsed first and then overwritten key by key, so any same-named key
	 * set here replaces the superclass value. The cascade map is turned into an object of arrays,
	 * with one single-entry object per option, which keeps option order when the client reads it.
	 */
	public String toJSON() throws Exception {
		String str = super.toJSON();
		JSONObject jo = null;
		JSONObject cascadejo = null;

		// Example: {"A": {"1":"x","2":"y"}, "B": null} becomes {"A":[{"1":"x"},{"2":"y"}],"B":[]}.
		// When the map is null or empty, cascadejo stays null and no cascadeCodeMap key is
		// written. Inner values are cast to String, so they must be strings.
		if (cascadeCodeMap != null && !cascadeCodeMap.isEmpty()) {
			cascadejo = new JSONObject();
			for (Iterator<String> it = (Iterator<String>) cascadeCodeMap
					.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				LinkedHashMap<?, ?> linkedMap = (LinkedHashMap<?, ?>) cascadeCodeMap
						.get(key);

				JSONArray linkedArray = new JSONArray();
				if (linkedMap != null) {
					for (Iterator<String> linkedmapit = (Iterator<String>) linkedMap.keySet()
							.iterator(); linkedmapit.hasNext();) {
						JSONObject linkedObj = new JSONObject();

						String lkey = linkedmapit.next();
						linkedObj.put(lkey, (String) linkedMap.get(lkey));

						linkedArray.put(linkedObj);
					}
				}
				cascadejo.put(key, linkedArray);
			}
		}

		// With org.json, put with a null value removes the key, so attributes still null (onclick,
		// code and the like) are left out of the output rather than written as null.
		jo = new JSONObject(str);
		jo.put("bodyAlign", this.bodyAlign);
		jo.put("required", this.required);
		jo.put("hidden", this.hidden);
		jo.put("readonly", this.readonly);
		jo.put("width", this.width);
		jo.put("widthFixed", this.widthFixed);
		jo.put("onclick", this.onclick);
		jo.put("ondblclick", this.ondblclick);
		jo.put("onkeydown", this.onkeydown);
		jo.put("onchange", this.onchange);
		jo.put("actionAfterBatchSet", this.actionAfterBatchSet);
		jo.put("onblur", this.onblur);
		jo.put("onfocus", this.onfocus);
		jo.put("code", this.code);
		jo.put("dsCode", this.dsCode);
		jo.put("prefix", this.prefix);
		jo.put("arrayCode", this.arrayCode);
		jo.put("cascadeDependOnTagName", this.cascadeDependOnTagName);
		jo.put("cascadeDataSource", this.cascadeDataSource);
		jo.put("cascadeCodeMap", cascadejo);
		jo.put("bodyFontColor", this.bodyFontColor);
		jo.put("bodyBold", this.bodyBold);
		jo.put("bodyOblique", this.bodyOblique);
		jo.put("batchSet", this.batchSet);
		return jo.toString();
	}

	/**
	 * Looks up the code table by code and, when prefix is a non-empty comma list, keeps only the
	 * entries whose key starts with one of the prefixes, in their original order. With a prefix
	 * but no table the result is an empty map; with no prefix the table comes back as is, possibly
	 * null.
	 */
	protected LinkedHashMap<?, ?> getDataSourceByCode() {
		LinkedHashMap<?, ?> tempMap = (LinkedHashMap<?, ?>) ApplicationUtil
				.getCode(code);
		if (prefix != null && !"".equalsIgnoreCase(prefix)) {
			String[] prefixs = prefix.split(",");
			LinkedHashMap<?, ?> map = new LinkedHashMap<Object, Object>();
			if (tempMap != null) {
				LinkedHashMap<Object, Object> myTempMap = new LinkedHashMap<Object, Object>();
				// Keys and values are walked side by side; this pairs them correctly because a
				// LinkedHashMap yields keySet and values in the same insertion order. Keys are
				// cast to String.
				Iterator<?> it1 = (Iterator<String>) tempMap.keySet()
						.iterator();
				Iterator<?> it2 = (Iterator<String>) tempMap.values()
						.iterator();
				while (it1.hasNext()) {
					String key = (String) it1.next();
					Object value = it2.next();
					// Example: prefix "01,02" over keys "0101", "0201", "0301" keeps "0101" and
					// "0201". A key that matches two prefixes is just put twice with the same
					// value.
					for (int k = 0; k < prefixs.length; k++) {
						if (key.startsWith(prefixs[k]))
							myTempMap.put(key, value);
					}
				}
				return myTempMap;
			} else
				return map;
		}
		return tempMap;
	}

	/**
	 * findAttribute searches page, request, session and application scope in that order; if no
	 * store is found the result is null. Each row's "value" column becomes the key and its
	 * "content" column becomes the label. An empty store gives an empty map, and a repeated value
	 * overwrites the label but keeps the first position.
	 */
	protected LinkedHashMap<?, ?> getDataSourceByDsCode() throws JspException {
		LinkedHashMap<Object, Object> tempMap = null;
		DataStore ds = (DataStore) this.pageContext.findAttribute(dsCode);
		if (ds == null)
			return null;
		tempMap = new LinkedHashMap<Object, Object>();
		try {
			for (int ii = 0; ii < ds.size(); ii++) {
				DataObject dobj = ds.getRow(ii);
				Object obj1 = dobj.get("value");
				Object obj2 = dobj.get("content");
				String tempValue;

				// Only Integer, Double, Long, BigDecimal and String are accepted; anything else,
				// including null, ends the whole build with an exception.
				if (obj1 instanceof Integer || obj1 instanceof Double
						|| obj1 instanceof Long || obj1 instanceof BigDecimal
						|| obj1 instanceof String)
					tempValue = obj1.toString();
				else {
					throw new JspException(
							"标签在从后台取数据时出现异常:dsCode中列【value】对应的数据类型不是number或者string，请检查！");
				}

				if (obj2 instanceof Integer || obj2 instanceof Double
						|| obj2 instanceof Long || obj2 instanceof BigDecimal
						|| obj2 instanceof String)
					tempMap.put(tempValue, obj2.toString());
				else {
					throw new JspException(
							"标签在从后台取数据时出现异常:dsCode中列【content】对应的数据类型不是number或者string，请检查！");
				}
			}
			return tempMap;
		} catch (AppException e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("标签在从后台取数据时出现异常" + e.getClientDesc());
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("关闭数据库连接时出现异常" + e.getMessage());
		}
	}

	/**
	 * Parses an inline list such as "1:Yes,2:No" into {"1":"Yes","2":"No"}. arrayCode must be
	 * non-null, each entry must contain a colon or indexing part 1 throws, and any text after a
	 * second colon is dropped.
	 */
	protected LinkedHashMap<?, ?> getDataSourceByArrayCode()
			throws JspException {
		LinkedHashMap<Object, Object> tempMap = new LinkedHashMap<Object, Object>();
		String[] tempStrings = arrayCode.split(",");
		if (tempStrings == null)
			return null;
		for (int ii = 0; ii < tempStrings.length; ii++) {
			String[] tempStringss = tempStrings[ii].split(":");
			tempMap.put(tempStringss[0], tempStringss[1]);
		}
		return tempMap;
	}

	/**
	 * Returns an empty map when no dependency tag name or cascade data source is set, or when the
	 * request holds no DataObject under that name. Otherwise each key of that DataObject is copied
	 * with its value, which must be a LinkedHashMap because of the cast.
	 */
	@SuppressWarnings("unchecked")
	protected LinkedHashMap<?, LinkedHashMap<?, ?>> getCascadeCodeMap()
			throws AppException {
		LinkedHashMap<String, LinkedHashMap<?, ?>> linkedMap = new LinkedHashMap<String, LinkedHashMap<?, ?>>();
		if (cascadeDependOnTagName == null
				|| cascadeDependOnTagName.equals("")) {

		} else {
			if (cascadeDataSource == null || cascadeDataSource.equals(""))
				;
			else {
				DataObject dao = (DataObject) pageContext.getRequest()
						.getAttribute(cascadeDataSource);
				if (dao == null) {
					return linkedMap;
				}
				Set<String> set = (Set<String>) dao.keySet();
				for (Iterator<String> it = set.iterator(); it.hasNext();) {
					String key = it.next();
					linkedMap.put(key,
							(LinkedHashMap<String, String>) dao.get(key));
				}
			}
		}
		return linkedMap;
	}

	public void setCodeMap(LinkedHashMap<?, ?> codeMap) {
		this.codeMap = codeMap;
	}

	public void setCascadeCodeMap(LinkedHashMap<?, ?> cascadeCodeMap) {
		this.cascadeCodeMap = cascadeCodeMap;
	}

	/**
	 * Sets the same field as setBodyAlign, so either attribute name works.
	 */
	public void setAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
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
