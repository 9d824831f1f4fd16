/*
 * Produces the markup and script for a frame. genHTML outputs a div whose id is domID and whose
 * class is mui-mframe. genJS outputs a self-invoking function that returns new MUIMFrame, passing
 * the JSON from toJSON followed by the script of each child. toJSON is the parent's JSON with
 * domID added.
 */
package com.solvovex.muif.taglib.mFrame;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIMFrameTagImpl extends MUISImpl {
	// 框架自己的domID
	private String domID;

	@Override
	public void init() throws JspException {

	}

	@Override
	public void addAfterInitJS(String js) throws JspException {

	}

	@Override
	public String genHTML() throws JspException {
		StringBuffer sbHTML = new StringBuffer();

		// 构造文档
		sbHTML.append("<div id=\"" + domID + "\"")
				.append("     class=\"mui-mframe\">").append("</div>");

		return sbHTML.toString();
	}

	@Override
	public String genJS() throws JspException {
		try {
			StringBuffer sbJS = new StringBuffer();
			// For domID mui_mframe_x with no children, the result is (function(){\t\treturn new
			// MUIMFrame({...,"domID":"mui_mframe_x"}\t\t);}()).
			sbJS.append("(function(){");
			sbJS.append("\t\treturn new MUIMFrame(");
			sbJS.append(toJSON());

			// 获取并添加所有Children的JS.
			String js;
			// Each child whose script is non-empty becomes one more constructor argument after a
			// comma; a null or empty child script is skipped.
			for (int i = 0; i < getChildren().size(); i++) {
				js = getChildren().get(i).genJS();
				if (js != null && !"".equals(js)) {
					sbJS.append("," + js);
				}
			}

			sbJS.append("\t\t);").append("}())");
			return sbJS.toString();
		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	@Override
	public String toJSON() throws JspException {
		try {
			// 父类生成的基础JSON
			String json = super.toJSON();

			// The parent's JSON string is parsed and domID is added, overwriting any domID key it
			// already had.
			JSONObject jo = new JSONObject(json);

			jo.put("domID", domID);
			return jo.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	@Override
	public int calculateWidth() throws JspException {
		// The frame reports no computed size and returns 0 for both dimensions.
		return 0;

	}

	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

}
