/*
 * Renders a form title row as HTML and as a client-side constructor call. genHTML builds an outer
 * div that holds an optional icon, the escaped title text and a suffix div with the children's
 * HTML. genJS emits "new MUIFormTitle(" followed by toJSON and then each child's JS as further
 * arguments. toJSON adds value, backgroundColor, domID and iconId to the parent's JSON. Because
 * genHTML can replace a null value with "", calling it first changes what toJSON later sends for
 * value.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIFormTitleTagImpl extends MUIFormEntityElement implements MUIFormElementImplI {

	private String value;
	private String backgroundColor;
	private String iconId;
	
	@Override
	public String genHTML() throws JspException {
		StringBuffer sb = new StringBuffer();
		// The empty string is written back into the field, not just used locally, so it is also
		// what later toJSON calls see.
		if (value==null)
			value = "";
		// A null backgroundColor still emits the property with an empty value, as
		// "background-color:;".
		sb.append("<div id=\"" + domID + "\" class=\"dw-mui-mform-mformTitle\""
				+ "style=\"background-color:" + (backgroundColor == null ? "" : escapeHtml(backgroundColor)) + ";" +"\">");
		// The icon block appears only for a non-empty iconId. Its class is built from the escaped
		// id, so iconId "home" yields dw_icon_home_normal.
		if(iconId != null && !"".equals(iconId)){
			sb.append("<div class=\"dw-mui-mform-mformTitle-icon \">");
			sb.append("<div class=\" dw-mui-mform-mformTitle-icon-icon"+" dw_icon_"+escapeHtml(iconId)+"_normal\" style=\"background-size:20px 20px !important;\"></div>");
			sb.append("</div>");
		}
		sb.append("<div class=\"dw-mui-mform-mformTitle-text\">"+ escapeHtml(value) + "</div>");
		sb.append("<div class=\"dw-mui-mform-mformTitle-suffix\">");
		// Children render in list order inside the suffix div, and a child returning null or ""
		// adds nothing.
		for (int i = 0; i < getChildren().size(); i++) {
			String child = getChildren().get(i).genHTML();
			if (child != null && !"".equals(child)) {
				sb.append(child);
			}
		}
		sb.append("</div>");
		sb.append("</div>");
		return sb.toString();
	}

	@Override
	public String genJS() throws JspException {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("new MUIFormTitle(");
			sb.append(this.toJSON());
			// Each non-empty child script becomes an extra constructor argument after the JSON,
			// giving new MUIFormTitle({...},childJs1,childJs2).
			for (int i = 0; i < getChildren().size(); i++) {
				MUISImpl impl = getChildren().get(i);
				String js = impl.genJS();
				if (js != null && !"".equals(js)) {
					sb.append("," + impl.genJS());
				}
			}
			sb.append(")");

			return sb.toString();

		} catch (Exception e) {
			throw new JspException("生成标签属性JSON数据时出错！", e);
		}
	}

	@Override
	public String toJSON() throws JspException {
		try {
			String fatherChars = super.toJSON();
			JSONObject obj = new JSONObject(fatherChars);
			obj.put("value",value);
			obj.put("backgroundColor", backgroundColor);
			obj.put("domID", domID);
			obj.put("iconId", iconId);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}

	}

	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Replaces the five HTML-special characters, e.g. a<"b" becomes a&lt;&quot;b&quot;. Null stays
	 * null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	@Override
	public int calculateElementHeight(int formCellWidth) throws JspException {
		// The title occupies a fixed 45 whatever the cell width is.
		return 45;
	}

	/**
	 * This element keeps no width scales: both getters return null and both setters discard their
	 * argument.
	 */
	@Override
	public String getLabelWidthScale() {	
		return null;
	}

	@Override
	public void setLabelWidthScale(String labelWidthScale) {
		
	}

	@Override
	public String getValueWidthScale() {
		
		return null;
	}

	@Override
	public void setValueWidthScale(String valueWidthScale) {
		
	}

}
