/*
 * Adds a colspan count and a nextTagFollowed flag to the JSON produced by the parent element.
 * release zeroes both before the parent's own reset.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

//***************************************************************************************/
//提供两个表单元素通用的组织布局属性。
//***************************************************************************************/
public class MAdjustableColspanElement extends MFormEntityElement{
	protected int colspan = 0;
	protected boolean nextTagFollowed = false ;
	public void release(){
		colspan = 0 ;
		nextTagFollowed = false;
		super.release();
	}	
	/**
	 * 构建一组colspan相关的属性的JSON。
	 */
	public String toJSON() throws JspException{
		try {
			String superStr= super.toJSON();
			// The parent's keys come first, and a parent key named colspan or nextTagFollowed
			// would be overwritten here. With the defaults, the output gains "colspan":0 and
			// "nextTagFollowed":false.
			JSONObject obj = new JSONObject(superStr);	 
			obj.put("colspan", colspan);
			obj.put("nextTagFollowed", nextTagFollowed);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}		
	}	
	
	public void setColspan(int colspan) {
		this.colspan = colspan;
	}
	public void setNextTagFollowed(boolean nextTagFollowed) {
		this.nextTagFollowed = nextTagFollowed;
	}  
	 
}
