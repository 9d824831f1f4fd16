/*
 * Builds a client-side text-input grid column. toJSON adds the column's settings to the parent's
 * JSON, and genJS wraps that JSON in a GridTextInput constructor call followed by a ColMenu
 * holding the pop-up menus. Menus must be added through addPopMenu before genJS runs, and they are
 * emitted in the order they were added. The has* checks read summary flags from the inherited tail
 * text, while sum, average, max and min hold values that are set separately.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

/**
 * Grid column that edits text. Its settings are serialized by toJSON and passed to the client-side
 * GridTextInput constructor by genJS.
 */
public class GridTextInputTagImpl extends GridTextElement implements
		GridColumnI {
	private static final long serialVersionUID = 1L;
	private String dataType;
	private String mask;
	private boolean zeroDisplayAs0;
	/**
	 * Starts empty rather than null, so genJS never sees null here unless something reassigns it.
	 */
	private ArrayList<GridPopMenuI> gridPopMenu = new ArrayList<GridPopMenuI>();
	private String sourceType;
	private String sourceMask;
	private double sum;
	private String tabFn;
	private double average;
	private double max;
	private double min;
	private String onmouseover;
	private String onmouseout;

	@Override
	public String genJS() throws JspException {
		try {
			StringBuffer sb = new StringBuffer();

			sb.append("new GridTextInput(" + toJSON());

			// With no menus added this check still passes, so an empty "ColMenu( )" argument is
			// emitted.
			if (gridPopMenu != null) {
				sb.append("\t\t, new ColMenu( \t");
				for (int i = 0; i < gridPopMenu.size(); i++) {
					// The first menu has no leading comma so the ColMenu arguments stay a valid
					// list.
					if (i == 0) {
						sb.append(gridPopMenu.get(i).genJS());
					} else {
						sb.append("\t\t," + gridPopMenu.get(i).genJS());
					}
				}
				sb.append("\t\t)\t\t");
			}

			sb.append(")");

			return sb.toString();
		} catch (Exception e) {
			throw new JspException(e.getMessage(), e);
		}
	}

	public void addPopMenu(GridPopMenuI pm) {
		gridPopMenu.add(pm);
	}

	@Override
	public String toJSON() throws Exception {
		String json = super.toJSON();

		// The parent JSON is reparsed so more keys can be added; a key set below replaces a parent
		// key with the same name.
		JSONObject obj = new JSONObject(json);

		// In org.json, putting a null value removes the key, so an unset string field is left out
		// of the output instead of appearing as null.
		obj.put("dataType", dataType);
		obj.put("mask", mask);
		obj.put("zeroDisplayAs0", zeroDisplayAs0);
		obj.put("sourceType", sourceType);
		obj.put("sourceMask", sourceMask);
		// Doubles default to 0.0, so sum, average, max and min are always written, even when they
		// were never set.
		obj.put("sum", sum);
		obj.put("tabFn", tabFn);
		obj.put("average", average);
		obj.put("max", max);
		obj.put("min", min);
		obj.put("onmouseover", onmouseover);
		obj.put("onmouseout", onmouseout);
		
		return obj.toString();
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void setZeroDisplayAs0(boolean zeroDisplayAs0) {
		this.zeroDisplayAs0 = zeroDisplayAs0;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceMask(String sourceMask) {
		this.sourceMask = sourceMask;
	}

	@Override
	public String getHead() throws JspException {
		return this.head;
	}

	@Override
	public String getName() throws JspException {
		return this.name;
	}

	@Override
	public int getWidth() throws JspException {
		// The width string is parsed on each call: "120" gives 120, while a null or non-numeric
		// width throws NumberFormatException.
		return Integer.parseInt(this.width);
	}
	
	public void setSum(double sum){
		this.sum = sum;
	}

	public String getDataType() {
		return dataType;
	}

	public String getMask() {
		return mask;
	}

	public boolean hasSum() {
		// This is a case-insensitive substring test on tail, so "Sum,Max" enables both sum and
		// max. The same rule applies to hasMax, hasMin and hasAverage.
		if (tail != null && tail.toLowerCase().indexOf("sum") != -1)
			return true;
		else
			return false;
	}

	@Override
	public boolean getRequired() throws JspException {
		return required;
	}

	public String getSourceMask() {
		return sourceMask;
	}

	public String getTabFn() {
		return tabFn;
	}

	public void setTabFn(String tabFn) {
		this.tabFn = tabFn;
	}

	public boolean hasMax() {
		if (tail != null && tail.toLowerCase().indexOf("max") != -1)
			return true;
		else
			return false;
	}

	public boolean hasMin() {
		if (tail != null && tail.toLowerCase().indexOf("min") != -1)
			return true;
		else
			return false;
	}

	public boolean hasAverage() {
		// Only the full word "average" in tail matches here, so a shorter form such as "avg" does
		// not turn it on.
		if (tail != null && tail.toLowerCase().indexOf("average") != -1)
			return true;
		else
			return false;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public String getOnmouseover() {
		return onmouseover;
	}

	public void setOnmouseover(String onmouseover) {
		this.onmouseover = onmouseover;
	}

	public String getOnmouseout() {
		return onmouseout;
	}

	public void setOnmouseout(String onmouseout) {
		this.onmouseout = onmouseout;
	}
	
}
