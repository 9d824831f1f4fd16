/*
 * Builds a form layout as a list of rows, where newLine creates each row with the matrix's current
 * column count, appends it and makes it the current row. setFormColCount affects only rows created
 * after the call.
 */
package com.solvovex.framework.taglib.sform;

import java.util.ArrayList;

/**
 * 表单中的std元素的布局形式。
 *
 */
public class FormMatrix {

	//FormMatrix由多个FormLine组成。
	private ArrayList<FormLine> formLineList = null;
	//FormMatrix的列数量。
	private int formColCount;
	private FormLine currentLine;
	
	public FormMatrix(int formColCount){
		this.formColCount = formColCount;
		this.formLineList = new ArrayList<FormLine>();
	}

	public FormLine newLine(){
		FormLine formLine = new FormLine(this.formColCount);
		this.formLineList.add(formLine);
		this.currentLine = formLine;
		return formLine;
	}
	
	/**
	 * Index is 1-based: with 3 lines, index 3 returns the last line and index 4 returns null.
	 */
	public FormLine getFormLine(int index){
		if (this.formLineList.size() >= index) {
			return this.formLineList.get(index - 1);
		} else {
			return null;
		}
	}
	
	public FormLine getCurrentLine(){
		return this.currentLine;
	}

	public ArrayList<FormLine> getFormLineList() {
		return formLineList;
	}
	
	public void setFormColCount(int formColCount){
		this.formColCount=formColCount;
	}
	
}
