/*
 * Holds a segment's layout as an ordered list of SegmentLine rows. newLine creates each row with
 * the full column count and makes it the current row, so currentLine stays null until the first
 * call. hasLinkButton is a public flag.
 */
package com.solvovex.framework.taglib.segment;

import java.util.ArrayList;

public class SegmentMatrix {

	/**
	 * segment标签的列数
	 */
	private int segmentColCount;

	private ArrayList<SegmentLine> segmentLineList = new ArrayList<SegmentLine>();

	/*****************************************
	 * 运行时参数
	 *****************************************/

	/**
	 * 当前处理的行
	 */
	private SegmentLine currentLine;

	/**
	 * 本segment是否出现了一个按钮组
	 */
	public boolean hasLinkButton = false;

	public SegmentMatrix(int segmentColCount) {
		this.segmentColCount = segmentColCount;
	}

	public SegmentLine newLine() {
		SegmentLine newLine = new SegmentLine(segmentColCount);
		this.segmentLineList.add(newLine);
		this.currentLine = newLine;
		return newLine;
	}

	public SegmentLine getCurrentLine() {
		return currentLine;
	}

	public void setCurrentLine(SegmentLine currentLine) {
		this.currentLine = currentLine;
	}

	/**
	 * 按从1开始的行号取行
	 */
	public SegmentLine getSegmentLine(int rowNumber) {
		// Row numbers start at 1. A number past the last row returns null, while 0 or less reaches
		// get with a negative index and throws IndexOutOfBoundsException.
		if (this.segmentLineList.size() >= rowNumber) {
			return this.segmentLineList.get(rowNumber - 1);
		}
		return null;
	}

	public ArrayList<SegmentLine> getSegmentLineList() {
		return segmentLineList;
	}

}
