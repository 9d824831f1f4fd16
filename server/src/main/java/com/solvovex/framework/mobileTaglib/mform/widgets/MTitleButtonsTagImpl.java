/*
 * Renders a group of title buttons. The HTML is a hidden outer div around a right-floating div
 * that holds the children's HTML. The script is an immediately invoked function returning new
 * MTitleButtons(ownJSON, childScript...). It reports zero width and height, and passes after-init
 * script up to its parent.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class MTitleButtonsTagImpl extends MImpl {

	private String name = null;
	private String domID = null;
	
	public void init() throws JspException {
	}
	
	public String genHTML() throws JspException {
		StringBuffer result=new StringBuffer();
		result.append("<div style=\"display:none;\">") ;//外层容器，初始隐藏
		result.append("\t\t<div id=\""+this.domID+"\" name=\""+this.name+"\" style=\"float:right;\">") ;
		
		//子元素
		for (int i=0; i<this.getChildren().size(); i++){
			String tmp=this.getChildren().get(i).genHTML();
			if(tmp!=null&&!"".equals(tmp))
				result.append(tmp) ;
		}
		
		result.append("\t\t</div>") ;
		result.append("</div>") ;
		return result.toString();
	}

	public String genJS() throws JspException {
		StringBuffer js=new StringBuffer();		
		js.append("(function(){");
		js.append("\t\treturn new MTitleButtons(");
		js.append(this.toJSON());
		//子元素的JS作为后续构造参数
		for (int i=0; i<this.getChildren().size(); i++){
			String tmp=this.getChildren().get(i).genJS();
			if(tmp!=null&& !"".equals(tmp))
				js.append(","+tmp);
		}
		js.append("\t\t);");
		js.append("}())");
		return js.toString();
	}

	public String toJSON() throws JspException {
		try {
			// Adds name and domID to the parent's JSON; any failure becomes a JspException naming
			// the tag.
			JSONObject json = new JSONObject(super.toJSON());			
			json.put("name",this.name);
			json.put("domID",this.domID);
			return json.toString();
		}catch(Exception e) {
			throw new JspException("生成标签【titleButtons:"+this.name+"】属性JSON数据时出错！", e);
		}		
	}

	public void setName(String name){
		this.name = name;
	}
	
	public void setDomID(String domID){
		this.domID = domID;
	}

	/**
	 * Has no script list of its own: it forwards the script to its parent and throws if there is
	 * none.
	 */
	public void addAfterInitJS(String js) throws JspException {
		MImpl impl=this.getParent();
		if(impl==null) throw new JspException("解析【TitleButtonTagImpl】时，找不到父元素。");
		impl.addAfterInitJS(js);
	}
	
	/**
	 * Both sizes are zero, which matches the zero height and width modes the tag sets on it.
	 */
	public int calculateHeight() throws JspException {
		return 0;
	}

	public int calculateWidth() throws JspException {
		return 0;
	}
}
