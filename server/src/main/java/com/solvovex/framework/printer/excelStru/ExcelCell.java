/*
 * Abstract base for one template cell: it keeps the cell's positions, the jxl format, value type
 * and merge views used when writing, and links to its page and sheet. Subclasses supply
 * getResultString, which turns the cell into output text using a PrintInfo.
 */
package com.solvovex.framework.printer.excelStru;

import com.solvovex.framework.printer.assemble.LogicalPage;
import com.solvovex.framework.printer.data.PrintInfo;

import jxl.CellType;
import jxl.CellView;
import jxl.write.WritableCellFormat;

public abstract class ExcelCell
{
	private LogicalPage parentPage;// 所属页

	private String originalContent = null; // 原始excel cell的格式表达文本。

	/**
	 * The m-prefixed pair and the plain rowId and columnId pair are set separately, and nothing
	 * here keeps them consistent.
	 */
	private int mRowId = 0; // All position is exist for msga

	private int mColumnId = 0; // All position is exist for msga

	private int rowId = 0; // Belong to ExcelSheet, the position is relatized for msga

	private int columnId = 0; // Belong to ExcelSheet, the position is relatized for msga

	private int dsRowId = 0; // repeatRow的DataStore rowId

	/**
	 * Each cell gets its own WritableCellFormat, so changing one cell's format affects other cells
	 * only if the same object is passed to them through setFormat.
	 */
	private WritableCellFormat format = new WritableCellFormat();// 需要输出的文件格式必须遵守的规则

	/**
	 * Until setParentSheet is called, this is an ExcelSheet created just for this cell and is not
	 * shared with its row or with other cells.
	 */
	private ExcelSheet parentSheet = new ExcelSheet();// 每个ExcelCell都有它所属的Sheet

	private CellType type = CellType.LABEL;// 单元格中值的类型

	private CellView rowCellViews = new CellView();// 横向合并的单元格

	private CellView columnCellView = new CellView();// 纵向合并的单元格

	public String getOriginalContent()
	{
		return originalContent;
	}

	public void setOriginalContent(String originalContent)
	{
		this.originalContent = originalContent;
	}

	public int getMColumnId()
	{
		return mColumnId;
	}

	public void setMColumnId(int columnId)
	{
		mColumnId = columnId;
	}

	public int getMRowId()
	{
		return mRowId;
	}

	public void setMRowId(int rowId)
	{
		mRowId = rowId;
	}

	public int getRowId()
	{
		return rowId;
	}

	public void setRowId(int rowId)
	{
		this.rowId = rowId;
	}

	public ExcelSheet getParentSheet()
	{
		return parentSheet;
	}

	public void setParentSheet(ExcelSheet parentSheet)
	{
		this.parentSheet = parentSheet;
	}

	public int getColumnId()
	{
		return columnId;
	}

	public void setColumnId(int columnId)
	{
		this.columnId = columnId;
	}

	public int getDsRowId()
	{
		return dsRowId;
	}

	public void setDsRowId(int dsRowId)
	{
		this.dsRowId = dsRowId;
	}

	public LogicalPage getParentPage()
	{
		return parentPage;
	}

	public void setParentPage(LogicalPage parentPage)
	{
		this.parentPage = parentPage;
	}


	public CellType getType()
	{
		return type;
	}

	public void setType(CellType type)
	{
		this.type = type;
	}

	public CellView getColumnCellView()
	{
		return columnCellView;
	}

	public void setColumnCellView(CellView columnCellView)
	{
		this.columnCellView = columnCellView;
	}

	public CellView getRowCellViews()
	{
		return rowCellViews;
	}

	public void setRowCellViews(CellView rowCellViews)
	{
		this.rowCellViews = rowCellViews;
	}

	public WritableCellFormat getFormat()
	{
		return format;
	}

	public void setFormat(WritableCellFormat format)
	{
		this.format = format;
	}

	/**
	 * 返回单元格根据PrintInfo进行填充变量后的值
	 * @param pi
	 */
	public abstract String getResultString(PrintInfo pi);
	
	
}
