/*
 * Turns a $D reference into a position string. The child element's text names a dataset field, and
 * the sheet body is searched for the first cell whose original template content contains that
 * text. That cell's 1-based column and row are returned with two fixed flags.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelRow;
import com.solvovex.framework.printer.excelStru.ExcelSheet;

import java.util.ArrayList;

/**
 * 解析$D表达式，返回引用的数据集所在单元格的位置及分页标志
 * 
 *
 */
public class DatasetCellElement extends CellElement
{
	public DatasetCellElement()
	{
		this.operator = "$D";
	}
	public String getResult(PrintInfo eimp)
	{
		StringBuffer dsInfo = new StringBuffer();
		CellElement cellElement = (CellElement) this.getValue();
		String result = cellElement.getResult(eimp);
		
		ExcelCell cell = this.getParentCell();
		ExcelSheet parentSheet = cell.getParentSheet();
		
		StringBuffer errinfo = new StringBuffer();
		errinfo.append("在模板文件中，行：[");
        errinfo.append(cell.getMRowId());
        errinfo.append("],列：[");
        errinfo.append(cell.getMColumnId());
        errinfo.append("]");
        
        errinfo.append("单元格内容为：");
        errinfo.append(cell.getOriginalContent());
        errinfo.append("错误在：");
        errinfo.append(this.getOperator());
        errinfo.append("部分！");
		// indexOf <= 0 refuses text with no dot or with a leading dot: "ds.col" passes, while "ds"
		// and ".col" are recorded as errors and give null.
		if (result.indexOf(".") <= 0) 
		{
			parentSheet.addAsmErrIntoSet(errinfo.toString());
			return null;
		}
		
		// 查找内容中包含该数据集标识的单元格
		ArrayList<ExcelRow> rows = parentSheet.getExcelBody();
		ArrayList<ExcelCell> curRowCells;
		
		int count, i;
		ExcelCell curCell = null;
		boolean isOK = false;
		// Rows, then cells, are scanned in order, and the first match ends both loops; null cells
		// are skipped and the test is a substring match.
		for (count = 0; count < rows.size(); count++) {

			curRowCells = rows.get(count).getCells();
			for (i = 0; i < curRowCells.size(); i++) {
			
				ExcelCell rowCell = curRowCells.get(i);
				if (rowCell == null) {
					continue;
				}
				
				if (rowCell.getOriginalContent().indexOf(result) < 0) {
					continue;
				}
				
				curCell = rowCell;
				isOK = true;
				break;
			}

			if (isOK) {
				break;
			}
		}

		// With no match, the error text is recorded and also returned as the result.
		if (curCell == null) {
			parentSheet.addAsmErrIntoSet(errinfo.toString());
			return errinfo.toString();
		}
		
		//Excel统计是从1开始
		int startRow = curCell.getMRowId() + 1;
		int startCol = curCell.getMColumnId() + 1;
		
		// Example: a match at MRowId 3, MColumnId 1 gives "2,4,2,4,false,true", the
		// column,row,column,row,flag,flag order that max and min parse.
		dsInfo.append(startCol);
		dsInfo.append(",");
		dsInfo.append(startRow);
		dsInfo.append(",");
		dsInfo.append(startCol);
		dsInfo.append(",");
		dsInfo.append(startRow);
		dsInfo.append(",");
		
		// Dataset分页
		boolean isPageBreak = false;
		dsInfo.append(isPageBreak);
		dsInfo.append(",");
		
		// Dataset在一页中显示
		boolean isOnePage = true;
		dsInfo.append(isOnePage);
		
		return dsInfo.toString();
	}
}
