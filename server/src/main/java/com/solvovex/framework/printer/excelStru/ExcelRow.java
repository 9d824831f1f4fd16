/*
 * Holds one template row: its cells in order, two row positions, and, for loop rows, the DataStore
 * row they stand for.
 */
package com.solvovex.framework.printer.excelStru;

import java.util.ArrayList;

public class ExcelRow {                        //建立一个row对象，
	private int dsRowId;                       // 循环行对应的DataStore rowId
	private ArrayList<ExcelCell> cells = new ArrayList<ExcelCell>(); //给"数组"生成这个对象
	private int mRowId = 0;
	private int rowID  = 0;
	private boolean isLoop =false;
	private  ExcelSheet parentSheet = new ExcelSheet();
	
	public ExcelSheet getParentSheet() {
		return parentSheet;
	}
	public void setParentSheet(ExcelSheet parentSheet) {
		this.parentSheet = parentSheet;
	}
	public boolean isLoop() {
		return isLoop;
	}
	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}
	/**
	 * Appends one cell at the end; the int overload inserts at a position, and the list overload
	 * replaces the whole list.
	 */
	public void setCells(ExcelCell cell) {
		this.cells.add(cell);                   //"数组"中添加一个ExcelCell的对象，（那么我岂不是也可以添加ExcelExpressionCell对象 ，因为它们都是Cell类型）
	}
	/**
     *在index的位置插入一个新的cell
	 */
	public void setCells( int index, ExcelCell cell) {
		// The cell at index and every cell after it shift right by one, and index must lie between
		// 0 and the current size or ArrayList throws IndexOutOfBoundsException.
		this.cells.add(index,cell);
	}
	public int getMRowId() {
		return mRowId;
	}
	public void setMRowId(int rowId) {
		mRowId = rowId;	
	}
	public int getRowID() {
		return rowID;
	}
	public void setRowID(int rowID) {
		this.rowID = rowID;
	}
	public int getDsRowId() {
		return dsRowId;
	}
	public void setDsRowId(int dsRowId) {
		this.dsRowId = dsRowId;
	}
	/**
	 * Returns the live list, so any change the caller makes also changes this row.
	 */
	public ArrayList<ExcelCell> getCells() {
		return cells;					
	}
	public void setCells(ArrayList<ExcelCell> cells) {
		this.cells = cells;
	}	
}
