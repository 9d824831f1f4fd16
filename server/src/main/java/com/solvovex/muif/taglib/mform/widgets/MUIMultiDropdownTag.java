/*
 * A JSP tag for a multi-select dropdown. doStartTag builds the option map from one source, tried
 * in the order code, dsCode, arrayCode. It rejects more than 100 options and loads per-key cascade
 * option maps from a request attribute. doEndTag copies every attribute and both maps into a
 * MUIMultiDropdownTagImpl, hands it to the enclosing tag, and calls release to reset the handler.
 * Attribute setters must run before doStartTag, since the data loading reads code, dsCode,
 * arrayCode, prefix and the cascade fields.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.ApplicationUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class  MUIMultiDropdownTag extends BodyTagSupport implements MUISTagI{
	private static final long serialVersionUID = 1L;
	private String name=null;
	private String domID=null;
	private String labelValue=null;
	private String value = null;
	private boolean hidden = false;
	private boolean required = false;	
	private boolean readonly = false;	
	private String invalidMessage=null;
	private String backgroundColor=null;
	private String placeholder=null;
	private String onchange=null;
	private String cascadeDependOnTagName = null;
	private String cascadeDataSource = null;
	/**
	 * Maps each key of the cascade DataObject to its own option map; it is never null after
	 * doStartTag.
	 */
	private LinkedHashMap cascadeCodeMap = null;
	private String code = null;
	private String dsCode = null;
	private String prefix = null;
	private String arrayCode = null;	
	/**
	 * Option value to display text, in source order; it stays null when no source is given or the
	 * dsCode attribute is absent.
	 */
	private LinkedHashMap codeMap = null;
	private MUIMultiDropdownTagImpl impl=null;
	
	//开始标签，做一些初始化工作。
	@Override
	public int doStartTag() throws JspException {		
		// The generated id replaces any domID set through setDomID before the tag starts.
		this.domID="__dw_mui_mform_msingledropdown_"+StringUtil.getUUID();		
		impl = new MUIMultiDropdownTagImpl();		
		try {
			// Only the first non-empty source is used; for example, a tag with both code and
			// arrayCode takes its options from code.
			if(code != null && !"".equals(code)){
				codeMap = getDataSourceByCode();
			}else if(dsCode != null && !"".equals(dsCode)){
				codeMap = getDataSourceByDsCode();
			}else if(arrayCode != null && !"".equals(arrayCode)){
				codeMap = getDataSourceByArrayCode();
			}
			// Up to 100 options pass and 101 fail. The AppException is caught just below like any
			// other failure.
			if(codeMap != null && codeMap.size() > 100){
				throw new AppException("下拉框【" + name + "】选项个数超过100条，请检查！");
			}
			cascadeCodeMap = getCascadeCodeMap();
		} catch (Exception e) {
			// Every failure is first passed to JspExceptionHandler with the page context, then
			// rethrown as a JspException carrying the original message.
			JspExceptionHandler.HandleJspException(this.pageContext, e);
			throw new JspException("解析标签时出现异常" + e.getMessage());
		}
		labelValue = LabelValueUtil.getLabelValue(labelValue);
		return EVAL_BODY_INCLUDE;
	}
	
	//结束标签，做一些收尾工作。
	@Override
	public int doEndTag() throws JspException {

		impl.setName(name);
		impl.setDomID(domID);
		impl.setLabelValue(labelValue);
		impl.setValue(value);
		impl.setOnchange(onchange);
		impl.setHidden(hidden);
		impl.setReadonly(readonly);
		impl.setRequired(required);		
		impl.setInvalidMessage(invalidMessage);
		impl.setBackgroundColor(backgroundColor);
		impl.setPlaceholder(placeholder);
		impl.setArrayCode(arrayCode);
		impl.setCode(code);
		impl.setDsCode(dsCode);
		impl.setPrefix(prefix);
		impl.setCodeMap(codeMap);
		impl.setCascadeDataSource(cascadeDataSource);
		impl.setCascadeDependOnTagName(cascadeDependOnTagName);
		impl.setCascadeCodeMap(cascadeCodeMap);

		//将自己加入父标签的children列表中
		MUISTagI parent = (MUISTagI)this.getParent();
		if(parent==null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		// release resets every attribute field to its default, so a reused handler does not carry
		// values into the next use.
		release();
		return super.doEndTag();
	}

	@Override
	public void release() {
		super.release();
		name=null;
		domID=null;
		labelValue=null;
		value = null;
		hidden = false;
		required = false;
		readonly = false;
		invalidMessage=null;
		backgroundColor=null;
		placeholder=null;
		onchange=null;
		cascadeDependOnTagName = null;
		cascadeDataSource = null;
		cascadeCodeMap = null;
		code = null;
		dsCode = null;
		prefix = null;
		arrayCode = null;		
		codeMap = null;
		impl=null;
	}
	
	/**
	 * Without a prefix, the map from ApplicationUtil.getCode is returned as is, possibly null. A
	 * prefix is a comma-separated list, and entries whose key starts with any listed prefix are
	 * kept in their original order. With prefix "01,02", keys 0101, 0201 and 0301 keep the first
	 * two. With a prefix and a null map, an empty map is returned.
	 */
	private LinkedHashMap getDataSourceByCode() {
		LinkedHashMap<String, String> mapResult=new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> map = (LinkedHashMap<String, String>)ApplicationUtil.getCode(code);
		
		if(prefix == null || "".equalsIgnoreCase(prefix)){
			mapResult = map;
		}else{
			String[] prefixs = prefix.split(",");
			LinkedHashMap<String, String> prefixMap = new LinkedHashMap<String, String>();
			
			
			if(map != null){
				prefixMap = new LinkedHashMap<String, String>();
				// Key and value iterators over the same LinkedHashMap advance in the same
				// insertion order, so each value pairs with its key.
				Iterator<String> iterKeys =  map.keySet().iterator();
				Iterator<String> iterValues =  map.values().iterator();
				while(iterKeys.hasNext()){
					String key = iterKeys.next();
					String value = iterValues.next();

					for(int i=0; i< prefixs.length; i++){
						// A key matching several prefixes is put again under the same key, so it
						// still appears once.
						if(key.startsWith(prefixs[i]))
						{
							prefixMap.put(key,value);
						}
					}
				}
				mapResult=prefixMap;
			}
		}
		return mapResult;
	}
	
	/**
	 * findAttribute searches all page scopes for the DataStore. If it is absent, null is returned
	 * and no options or limit check follow. Each row's "value" column becomes the key and its
	 * "content" column the text. A repeated value keeps its first position but takes the later
	 * content.
	 */
	private LinkedHashMap getDataSourceByDsCode() throws JspException {
		DataStore ds = (DataStore) pageContext.findAttribute(dsCode);
		if(ds == null){
			return null;
		}else{
			LinkedHashMap map = new LinkedHashMap();

			
			try {
				for(int i=0;i<ds.size();i++){
					map.put(ds.getString(i, "value"),ds.getString(i, "content"));
				}
				return map;
			} catch (AppException e) {
				JspExceptionHandler.HandleJspException(this.pageContext,e);
				throw new JspException("标签在从后台取数据时出现异常" + e.getClientDesc());
			} catch (Exception e) {
				JspExceptionHandler.HandleJspException(this.pageContext, e);
				throw new JspException("关闭数据库连接时出现异常" + e.getMessage());
			}
		}
	}
	
	/**
	 * Parses "a:Apple,b:Banana" into {a=Apple, b=Banana}. Each item needs a colon: the -1 limit
	 * keeps an empty value for "c:", while an item without a colon throws, which doStartTag
	 * reports through its catch. Extra colons split further, so "a:b:c" maps a to b.
	 */
	private LinkedHashMap getDataSourceByArrayCode() throws JspException {
		LinkedHashMap map = new LinkedHashMap();
		
		String[] s = arrayCode.split(",");
		
		if(s == null){
			return null;
		}else{
			for(int i=0; i<s.length;i++){
				String[] ss = s[i].split(":", -1);
				map.put(ss[0], ss[1]);
			}
			return map;
		}
	}
	
	/**
	 * Loads cascade data only when both cascadeDependOnTagName and cascadeDataSource are
	 * non-empty. It reads request attributes only, unlike dsCode, which searches every scope. A
	 * missing DataObject yields an empty map. Each key's nested map is limited to 100 entries the
	 * same way as the main options.
	 */
	private LinkedHashMap getCascadeCodeMap() throws AppException {
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		if(cascadeDependOnTagName!=null && !cascadeDependOnTagName.equals("") && cascadeDataSource!=null && !cascadeDataSource.equals("")){
			DataObject dataObject = (DataObject)pageContext.getRequest().getAttribute(cascadeDataSource);			
			if(dataObject == null){
				return linkedHashMap;
			}
			for(String key : (Set<String>)dataObject.keySet()){				
				LinkedHashMap dt = (LinkedHashMap)dataObject.get(key);	
				if(dt != null && dt.size() > 100){
					throw new AppException("级联下拉框【" + name + "】选项个数超过100条，请检查！");
				}
				linkedHashMap.put(key, dt);			
			}
		}
		return linkedHashMap;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}
	
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}
	
	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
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
	
	public void setCodeMap(LinkedHashMap codeMap) {
		this.codeMap = codeMap;
	}

	/**
	 * Valid only between doStartTag and doEndTag, while impl exists; children are stored on the
	 * impl, not on the tag.
	 */
	@Override
	public void addChild(MUISImpl child) throws JspException {
		impl.addChild(child);
	}

	@Override
	public List<MUISImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
}
