/*
 * Tracks one row of a form layout: addItem appends each non-null element and subtracts its colspan
 * from the columns left, which start at the form's column count.
 */
package com.solvovex.framework.taglib.sform;

import com.solvovex.framework.taglib.sform.widgets.FullColspanElement;

import java.util.ArrayList;

/**
 * 表单中的一行。
 *
 */
public class FormLine {

	//对应的SFormElement列表。
	private ArrayList<FormElementImplI> itemList = null;
	//行中剩余的列数量。
	private int remainingColCount;
	
	public FormLine(int formColCount)
	{
		this.itemList = new ArrayList<FormElementImplI>();
		this.remainingColCount = formColCount;
	}

	public void addItem(FormElementImplI item){
		if(item!=null){
			this.itemList.add(item);
			// 允许自适应全行的布局
			if(item instanceof FullColspanElement) {
				this.remainingColCount = 0;
			}else{
				this.remainingColCount -= item.getItemColspan();
			}
		}
	}
	
	public int getRemainingColCount() {
		return remainingColCount;
	}

	public ArrayList<FormElementImplI> getItemList() {
		return itemList;
	}
	
}
