/*
 * Render-side model of a form label. It holds the label's style flags and text and produces three
 * outputs: a div whose data-bind expression reads those properties on the client, a script
 * expression that constructs an SLabel from their JSON, and the height the text needs for layout.
 * LabelTag fills it through the setters before the parent collects it. genHTML, genJS and toJSON
 * only read that stored state.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormUtil;
import com.solvovex.framework.taglib.theme.ThemeNames;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelTagImpl extends AdjustableColspanSimpleElement implements FormElementImplI
{
	private String align;
	private String backgroundColor;
	private boolean bold;
	private String fontColor;
	private boolean oblique;
	private boolean underline;
	private String value;

	/**
	 * Nothing to prepare here, because all state comes from the setters.
	 */
	@Override
	public void init() throws JspException {
	
	}
	@Override
	public String genHTML() throws JspException {
		StringBuffer html=new StringBuffer();
		// The two themes differ only in the CSS class; for any other theme name the method returns
		// an empty string.
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
		// Only id and name are filled in on the server; the style values are resolved on the
		// client from the binding expression.
		html.append("<div class=\"dw-sform-label\"" +
				"id=\""+domID+"\" name=\""+name+"\" data-bind=\"html: value, attr:{title:title},style: {" +
					"   fontWeight: bold() ? 'bold' : 'normal',  " +	
					"  color: fontColor()," +
					"    textDecoration: underline() ? 'underline' : ''," +
					"    backgroundColor: backgroundColor()," +
					"    textAlign: align() ? align : 'right'," +
					"    fontStyle: oblique() ? 'oblique' : ''" +
					" }\"></div>");
		}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			html.append("<div class=\"dw-sform-label-ext\"" +
					"id=\""+domID+"\" name=\""+name+"\" data-bind=\"html: value, attr:{title:title},style: {" +
						"   fontWeight: bold() ? 'bold' : 'normal',  " +	
						"  color: fontColor()," +
						"    textDecoration: underline() ? 'underline' : ''," +
						"    backgroundColor: backgroundColor()," +
						"    textAlign: align() ? align : 'right'," +
						"    fontStyle: oblique() ? 'oblique' : ''" +
						" }\"></div>");
		}
		return html.toString();
	}
	@Override
	public String genJS() throws JspException {
		try
		{
			// The JSON is built inside the try so that any failure is reported with this label's
			// name.
			String json = this.toJSON();

			StringBuffer js = new StringBuffer();
			// The result is a constructor call, e.g. new SLabel({...}), not a full statement.
			js.append("new SLabel(").append(json).append(")");

			return js.toString();
		}catch(Exception e){
			throw new JspException("生成标签【label："+name+"】属性JSON数据时出错！",e);
		}
	}
	@Override
	public String toJSON() throws JspException {
		try{
			// Starts from the base element's JSON and adds the label-only keys. With org.json,
			// putting a null value removes the key, so an unset align, color or value is simply
			// absent.
			String json=super.toJSON();
			JSONObject jsonobj=new JSONObject(json);
			jsonobj.put("align",align);
			jsonobj.put("fontColor",fontColor);
			jsonobj.put("backgroundColor",backgroundColor);
			jsonobj.put("value",value);
			jsonobj.put("bold",bold);
			jsonobj.put("underline",underline);
			jsonobj.put("oblique",oblique);
			return jsonobj.toString();
		}catch(JSONException e){
			throw new JspException(e);
		}
	}
	@Override
	public int getItemColspan()
	{
		// colspan and nextTagFollowed are stored by the base class; these overrides expose them to
		// the form layout.
		return this.colspan;
	}
	@Override
	public boolean getNextFollowed()
	{
		return this.nextTagFollowed;
	}
	@Override
	public String getName()
	{
		return name;
	}
	@Override
	public void setValue(String value)
	{
		this.value=value;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
	public void setOblique(boolean oblique) {
		this.oblique = oblique;
	}
	@Override
	public void setItemColspan(int colspan)
	{
		this.colspan=colspan;
	}

	//标签宽度为0时为隐藏型标签；宽度>0时为填写型标签，需要再计算内容实际所占的高度，再加上标签自身的边框、边距、填充的高度
	@Override
	public int calculateElementHeight(int columnWidth) throws JspException {
		// Subtracts the horizontal margins, borders and paddings from the column width. For
		// example, a 100-wide column with the ext padding of 10 on each side, and every other
		// horizontal spacing 0, leaves 80 for the text.
		int contentWidth=columnWidth-this.getMarginLeft()-this.getBorderLeft()-this.getPaddingLeft()-this.getPaddingRight()-this.getBorderRight()-this.getMarginRight();
		// With no room for text, the label contributes no height.
		if(contentWidth<=0)
				return 0;
		// Adds the vertical spacing to the text height at that width; in the ext theme, with
		// borders and vertical padding 0, the 5 top and 5 bottom margins add 10.
		return FormUtil.calcTextContentHeight(this.value,contentWidth)+this.getMarginTop()+this.getBorderTop()+this.getPaddingTop()+this.getPaddingBottom()+this.getBorderBottom()+this.getMarginBottom();
	}
	
}
