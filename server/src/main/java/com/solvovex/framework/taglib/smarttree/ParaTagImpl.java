/*
 * Holds one tree parameter as a leaf element whose only output is the text key:value; it adds no
 * script and no size of its own.
 */
package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

/**
 *功能：树节点的参数对
 */
public class ParaTagImpl extends SImpl {
	
	//参数的名称
	private String key;
	//参数的值
	private String value;
	
	public void init() throws JspException {}
	
	public String genJS() throws JspException {
		return null;
	}
	
	public String genHTML() throws JspException {
		// With key "a" and value "1" this yields a:1; a field never set prints as null.
		return key + ":" + value;
	}
	
	public int calculateHeight() throws JspException {
		return 0;
	}
	
	public int calculateWidth() throws JspException {
		return 0;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void addAfterInitJS(String js) throws JspException {
		// Script is forwarded to the parent element, so this element must already be attached to
		// one.
		SImpl parent = getParent();
		if(parent==null){
			throw new JspException("解析【ParaTagImpl】时，找不到父元素。");
		}else{
			parent.addAfterInitJS(js);
		}
	}
}
