/*
 * Renders one icon column. toJSON adds onclick, body alignment, visibility and width to the JSON
 * from GridColumnElement. genJS wraps that in a GridIcon constructor call, followed by a ColMenu
 * of the scripts of the menus held in gridPopMenu.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class GridIconTagImpl extends GridColumnElement implements
		GridColumnI {

	private static final long serialVersionUID = 1L;

	private String bodyAlign;

	private boolean hidden;

	private String onclick;

	private String width;

	private boolean widthFixed;
	private ArrayList<GridPopMenuI> gridPopMenu = new ArrayList<GridPopMenuI>();

	public String genJS() throws JspException {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("   new GridIcon(" + this.toJSON());
			if (gridPopMenu != null) {
				sb.append("\t\t, new ColMenu( \t");
				// The first menu is written bare and later ones get a comma prefix; an empty list
				// still gives an empty ColMenu call.
				for (int i = 0; i < gridPopMenu.size(); i++) {
					if (i == 0) {
						sb.append(gridPopMenu.get(i).genJS());
					} else {
						sb.append("\t\t," + gridPopMenu.get(i).genJS());
					}
				}
				sb.append("\t\t\t)\t\t");
			}
			sb.append("\t\t)  ");
			return sb.toString();
		} catch (Exception ex) {
			// Any failure, whether from the JSON work or from a menu's genJS, is rethrown as a
			// JspException that wraps the cause.
			throw new JspException(ex);
		}
	}

	public String toJSON() throws Exception {
		String j = super.toJSON();
		JSONObject jo = new JSONObject(j);
		jo.put("onclick", onclick);
		jo.put("bodyAlign", bodyAlign);
		jo.put("hidden", hidden);
		jo.put("width", width);
		jo.put("widthFixed", widthFixed);
		return jo.toString();
	}

	public String getHead() throws JspException {
	
		return head;
	}

	public String getName() throws JspException {
	
		return name;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	public int getWidth() throws JspException {
		// "50" gives 50; null or non-numeric text throws NumberFormatException.
		return Integer.parseInt(width);
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;

	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public boolean getRequired() throws JspException {
		// Icon columns never report themselves as required.
		return false;
	}

	public void setBodyAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
