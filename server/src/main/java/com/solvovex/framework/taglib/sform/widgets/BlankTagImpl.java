/*
 * Renders an empty form cell: the HTML is a single div whose class depends on the active theme,
 * and the script side is a new SBlank built from this element's JSON plus its colspan.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.theme.ThemeNames;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class BlankTagImpl extends FormElement implements FormElementImplI {
	private int colspan;

	@Override
	public String genHTML() throws JspException {
		// Only the default and ext themes produce markup; any other theme gets an empty string.
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			return "<div class=\"dw-sform-blank\"></div>";
		}
		else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			return "<div class=\"dw-sform-blank-ext\"></div>";
		}
		return "";
	}

	@Override
	public String genJS() throws JspException {
		try {
			StringBuffer s = new StringBuffer();
			s.append("new SBlank(");
			s.append(this.toJSON());
			s.append(")");
			return s.toString();
		} catch (Exception e) {
			throw new JspException("生成标签属性JSON数据时出错！", e);
		}
	}

	@Override
	public String toJSON() throws JspException {
		try {
			JSONObject temp = new JSONObject(super.toJSON());
			temp.put("colspan", this.colspan);
			return temp.toString();
		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	/**
	 * Item colspan and the plain colspan setter share one field, so setItemColspan and setColspan
	 * overwrite each other.
	 */
	@Override
	public int getItemColspan() {
		return this.colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	@Override
	public void setItemColspan(int itemColspan) {
		this.colspan = itemColspan;
	}

	@Override
	public int calculateElementHeight(int fileInputHeight) throws JspException {
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			return 40;
		}
		else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			return 25;
		}
		return 0;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public boolean getNextFollowed() {
		return false;
	}

	@Override
	public void init() throws JspException {
	}

	@Override
	public void setValue(String value) {
	}

}
