/*
 * Tracks one row of a segment's layout: items are kept left to right, while a count of free
 * columns starts at the segment's column count and shrinks as items are added.
 */
package com.solvovex.framework.taglib.segment;

import com.solvovex.framework.taglib.segment.widgets.SegmentMessageTagImpl;
import com.solvovex.framework.taglib.segment.widgets.SegmentTitleTagImpl;

import java.util.ArrayList;

public class SegmentLine {

	/**
	 * 从左到右的Segment标签子元素列表
	 */
	private ArrayList<SegmentElementImplI> itemList = new ArrayList<SegmentElementImplI>();

	/**
	 * 当前行还能容纳的colspan数量
	 */
	private int remainingColCount;

	public SegmentLine(int segmentColCount) {
		this.remainingColCount = segmentColCount;
	}

	public void addItem(SegmentElementImplI item) {
		if (null == item) {
			return;
		}
		this.itemList.add(item);
		// A title or message claims the rest of the row, so the count drops to 0. Any other item
		// subtracts its colspan: 4 columns less colspans of 1 and 2 leaves 1. Nothing stops the
		// count from going below 0.
		if (item instanceof SegmentTitleTagImpl || item instanceof SegmentMessageTagImpl) {
			this.remainingColCount = 0;
		} else {
			this.remainingColCount = this.remainingColCount - item.getItemColspan();
		}
	}

	public ArrayList<SegmentElementImplI> getItemList() {
		return itemList;
	}

	public int getRemainingColCount() {
		return remainingColCount;
	}

	public void setRemainingColCount(int remainingColCount) {
		this.remainingColCount = remainingColCount;
	}

}
