/*
 * Renders a resource title as a div that carries its id, name, size, margins and optional
 * background, followed by its value text and each child's HTML. genJS emits a self-invoking script
 * that constructs MUIResTitle from this node's JSON plus each child's script. toJSON extends the
 * superclass JSON with domID and name. Script registered after init is passed up to the parent
 * node.
 */
package com.solvovex.muif.taglib.restitle;

import com.solvovex.muif.taglib.MUISImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIResTitleTagImpl extends MUISImpl {
	private String domID = null;
	private String name = null;
	private String value = null;
	private String backgroundImage = null;
	private String backgroundColor = null;

	public MUIResTitleTagImpl(){
	}

	public void init() throws JspException {
	}
	
	/**
	 * These are fixed sizes that ignore content and children: height 0 and width 10.
	 */
	public int calculateHeight() throws JspException {
		return 0;
	}

	public int calculateWidth() throws JspException {
		return 10;
	}

	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();
		html.append("<div id=\"" + domID + "\" name=\"" + name + "\"");
		// Display type 0 adds inline-block rules, and display:none is added when the hidden flag
		// is set or the box height is 0. A background image or colour is written only when it is
		// non-null and non-empty.
		html.append(" \tstyle=\"height:"+getContentHeight()+"px; width:" + getContentWidth() + "px; margin-top:"
				+ getMarginTop() + "px; margin-right:" + getMarginRight() + "px; margin-bottom:" + getMarginBottom()
				+ "px; margin-left:" + getMarginLeft() + "px;"
				+ (getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "")
				+(isHidden()||getBoxHeight()==0?"display:none;":"")		+ (backgroundImage==null||"".equals(backgroundImage)?"  ":"background:url(" + backgroundImage + ") no-repeat; ")
				+ (backgroundColor==null||"".equals(backgroundColor)?"  ":"background-color:" + backgroundColor + "; ")
				+ "\" ");
		html.append("     class=\"mui-restitle\">");
		
		// The value text is inserted unchanged, before any children.
		if(value!=null){
			html.append(value);
		}
		
		List<MUISImpl> childs = this.getChildren();
		for(int i=0;i<childs.size();i++){
			MUISImpl impl = childs.get(i);
			String impl_html = impl.genHTML();
			// Children that render null or empty markup are skipped.
			if(impl_html!=null && !"".equals(impl_html)){
				html.append(impl_html);
			}
		}
		
		html.append("</div>");
		return html.toString();
	}
	
	public String genJS()throws JspException{
		try {
			StringBuffer js = new StringBuffer();
			js.append("(function(){");
			js.append("\t\treturn new MUIResTitle("+this.toJSON());
			// Each non-empty child script becomes another constructor argument, so two children
			// give new MUIResTitle(json,childA,childB).
			for(int i=0;i<this.getChildren().size();i++){
				MUISImpl impl = this.getChildren().get(i);
				String childJS = impl.genJS();
				if(childJS!=null && !"".equals(childJS)){
					js.append("," + childJS);
				}
			}
			js.append("\t\t);");
			js.append("}())");
			return js.toString();
		} catch (Exception e) {
			throw new  JspException(e);
		}
	}
	
	public String toJSON() throws JspException {
		try {
			// The superclass JSON is parsed and extended rather than rebuilt, so its keys are kept
			// while domID and name are added or replaced.
			String json =  super.toJSON();
			JSONObject _obj = new JSONObject(json);
			_obj.put("domID", domID);
			_obj.put("name", name);
			return _obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	public void addAfterInitJS(String js) throws JspException{
		MUISImpl parent = this.getParent();
		// Without a parent there is nowhere to collect the script, so the call fails at once.
		if(parent == null){
			throw new JspException("解析【MPanelTagImpl】时，找不到父元素。");
		}
		
		parent.addAfterInitJS(js);
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
