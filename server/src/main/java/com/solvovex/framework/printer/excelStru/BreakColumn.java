/*
 * Immutable description of a rectangular template area and how many times it is repeated across
 * the page. All four bounds are inclusive.
 */
package com.solvovex.framework.printer.excelStru;

/**
 * 分栏信息：模板中从(startRow,startColumn)到(endRow,endColumn)的区域，横向重复打印为breakColumns栏。
 */
public class BreakColumn
{
	private int startRow;

	private int endRow;

	private int startColumn;

	private int endColumn;

	private int breakColumns;

	public BreakColumn(int startRow, int endRow, int startColumn, int endColumn, int breakColumns)
	{
		this.startRow = startRow;
		this.endRow = endRow;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
		this.breakColumns = breakColumns;
	}

	public int getStartRow()
	{
		return startRow;
	}

	public int getEndRow()
	{
		return endRow;
	}

	public int getStartColumn()
	{
		return startColumn;
	}

	public int getEndColumn()
	{
		return endColumn;
	}

	public int getBreakColumns()
	{
		return breakColumns;
	}

	/**
	 * 每栏的列数
	 */
	public int getBreakColumnLen()
	{
		// Columns 2 to 5 give 5 - 2 + 1 = 4. If endColumn is less than startColumn, the result is
		// zero or negative.
		return endColumn - startColumn + 1;
	}
}
