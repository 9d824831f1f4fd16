/*
 * Serves as the common base for grid column tags and their impl objects. It holds the header text,
 * column name, footer text, bold, italic and colour styling, and a generated DOM id. A tag
 * subclass copies these fields into its impl through the setters. The impl then serialises them
 * with toJSON, which subclasses extend with their own keys. release puts every field back to its
 * default and draws a new DOM id, so a reused tag handler neither keeps old attributes nor repeats
 * an id.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.JSONObject;

public class MGridColumnElement extends BodyTagSupport{
	private static final long serialVersionUID = 1L;

	protected String head = null;//表头
	protected String name = null;//栏位名称
	
	protected boolean headBold= true;
	protected boolean headOblique= false;//是否斜体
	protected String headFontColor= null;
	
	protected String tail=null;
	protected String tailAlign=null;//表尾对齐方式
	protected boolean tailBold= false;
	protected boolean tailOblique= false;//是否斜体
	protected String tailFontColor= null;
	

	/**
	 * Each instance gets its own UUID when it is created, and release replaces it. Two columns
	 * therefore never share a DOM id, even when a tag handler is reused.
	 */
	protected String domID = StringUtil.getUUID();
	
	public void release(){
		head = null;
		name = null;
		headBold= true;
		headOblique= false;
		headFontColor= null;
		tail=null;
		tailAlign=null;
		tailBold= false;
		tailOblique= false;
		tailFontColor= null;
		domID = StringUtil.getUUID();
		// Own fields are reset before the parent's release, which clears the standard tag state.
		super.release();
	}
	
	public String toJSON() throws Exception{
		JSONObject colJSONObj = new JSONObject();

		// The head is passed through the label lookup at serialisation time, whatever was stored
		// by the setter.
		colJSONObj.put("head", LabelValueUtil.getLabelValue(this.head));
		// name must be set before serialisation, because it is lower-cased here. For example,
		// "UserName" is sent as "username".
		colJSONObj.put("name", this.name.toLowerCase());
		
		colJSONObj.put("headBold", this.headBold);
		colJSONObj.put("headOblique", this.headOblique);
		// With org.json, putting a null value removes the key. A colour, footer or footer
		// alignment left null is therefore absent from the JSON rather than sent as null.
		colJSONObj.put("headFontColor", this.headFontColor);
		
		colJSONObj.put("tailBold", this.tailBold);
		colJSONObj.put("tailOblique", this.tailOblique);
		colJSONObj.put("tailFontColor", this.tailFontColor);
		
		colJSONObj.put("tail", this.tail);
		colJSONObj.put("tailAlign", this.tailAlign);
		colJSONObj.put("domID", this.domID);

		return colJSONObj.toString();
	}
	public void setHead(String head) {
		this.head = head;
	}

	/**
	 * 设置栏位名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}
	public void setTailAlign(String tailAlign) {
		this.tailAlign = tailAlign;
	}

	public String getTail() {
		return tail;
	}

	public void setHeadBold(boolean headBold) {
		this.headBold = headBold;
	}

	public void setHeadOblique(boolean headOblique) {
		this.headOblique = headOblique;
	}

	public void setHeadFontColor(String headFontColor) {
		this.headFontColor = headFontColor;
	}

	public void setTailBold(boolean tailBold) {
		this.tailBold = tailBold;
	}

	public void setTailOblique(boolean tailOblique) {
		this.tailOblique = tailOblique;
	}

	public void setTailFontColor(String tailFontColor) {
		this.tailFontColor = tailFontColor;
	}

	
}
