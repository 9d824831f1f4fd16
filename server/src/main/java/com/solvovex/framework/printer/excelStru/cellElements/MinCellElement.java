/*
 * Computes the smallest value in a rectangle given by six arguments: corner columns and rows, a
 * divide flag and an ignore-break flag. Loop rows go to handleLoopRow, which reads the bound
 * DataStore inside the current page or column band. Other rows go to handleNoLoopRow, which
 * evaluates template cells. Exceptions from argument parsing and both handlers are recorded on the
 * parent sheet and shown as an empty string.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.BreakColumn;
import com.solvovex.framework.printer.excelStru.DataSetElement;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelRow;
import com.solvovex.framework.printer.excelStru.ExcelSheet;
import com.solvovex.framework.printer.parse.ParseException;
import com.solvovex.framework.printer.parse.ParseTool;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;

/**
 * 求区域内的最小值：
 * min(左上角列A，左上角行B，右下角列C，右下角行D，是否分栏E，是否忽略分页F)
 * E、F取值为true或false
 * 
 *
 */
public class MinCellElement extends FunctionCellElement
{
	public MinCellElement()
	{
		this.operator = "min";
	}
	
	public String getFunctionResult(PrintInfo eimp)
	{
		StringBuffer errmsg = new StringBuffer();
		if (functionPara == null) return null;

		String function = functionPara.trim();
		ExcelCell curCell = this.getParentCell();
		ExcelSheet parentSheet = curCell.getParentSheet();

		String operator = this.getOperator();
		CellElement valueElement = (CellElement) this.getValue();
		int columId = curCell.getMColumnId();
		int rowId = curCell.getMRowId();

		errmsg.append("在模板文件中，行：[");
		errmsg.append(rowId);
		errmsg.append("],列：[");
		errmsg.append(columId);
		errmsg.append("]");
		errmsg.append(operator);
		errmsg.append("(");
		// The parameter element is evaluated a second time just for the message.
		errmsg.append(valueElement.getResult(eimp));
		errmsg.append(")");
		
		String[] intParam;
		double min = Double.NaN;
		try
		{
			intParam = ParseTool.getStr(function);
			
			int paramLen = intParam.length;
			// Any count other than six returns null rather than an empty string.
			if (paramLen < 6 || 6 < paramLen)
			{
				parentSheet.addAsmErrIntoSet("不合法的表达式:" + function + "--" + errmsg.toString());
				return null;
			}
	
			// 参数从1开始，转为从0开始的下标
			int leftTopColumn    = Integer.valueOf(intParam[0]) - 1;
			int leftTopRow       = Integer.valueOf(intParam[1]) - 1;
			int rightBottomColumn= Integer.valueOf(intParam[2]) - 1;
			int rightBottomRow   = Integer.valueOf(intParam[3]) - 1;
			boolean isDivide	 = Boolean.valueOf(intParam[4]);
			// Only "true", in any letter case, sets a flag. Example: min(1,4,3,4,false,true) gives
			// columns 0..2 on row 3, a one-row rectangle.
			boolean isIgnoreBreak = Boolean.valueOf(intParam[5]);
			if (leftTopColumn > rightBottomColumn || leftTopRow > rightBottomRow) 
			{
				parentSheet.addAsmErrIntoSet("不合法的表达式:" + function + "--" + errmsg.toString());
				return null;
			}

			// leftTopRow is lowered once more for the body index, so B=4 reads body entry 2; with
			// B=1 the index is -1 and the catch-all below records the error.
			boolean isLoop = parentSheet.getExcelBody().get(leftTopRow - 1).isLoop();
			try
			{
				if (isLoop) 
				{
					min = handleLoopRow(leftTopColumn, leftTopRow, rightBottomColumn, rightBottomRow, isDivide,isIgnoreBreak,eimp);
				}
				else 
				{
					min = handleNoLoopRow(leftTopColumn, leftTopRow, rightBottomColumn, rightBottomRow,eimp);
				}	
			}
			catch (PrinterAssembleException e) {
				parentSheet.addAsmErrIntoSet("不合法的表达式:" + function + "--" + errmsg.toString());
			}
		}
		catch (ParseException e1)
		{
			parentSheet.addAsmErrIntoSet("不合法的表达式:" + function + "--" + errmsg.toString());
		}
		catch (Exception e2)
		{
			parentSheet.addAsmErrIntoSet("不合法的表达式:" + function + "--" + errmsg.toString());
		}
		
		return Double.isNaN(min) ? "": String.valueOf(min);
	}
	
	/**
	 * Fixes a half-open range [startPos, endPos) of DataStore rows. It then compares columns
	 * leftTopColumn..rightBottomColumn of each visited row, naming them through the DataSetElement
	 * bound to leftTopRow. Failures in the scan become PrinterAssembleException.
	 */
	private double handleLoopRow(int leftTopColumn, int leftTopRow, int rightBottomColumn, int rightBottomRow, boolean isDivide, boolean isIgnoreBreak,PrintInfo eimp)
			throws PrinterAssembleException
	{
		int startColumn, endColumn; // 循环行起始和结束的列编号
		int startPos, endPos;		// 数据集中的行索引范围
		int calcRowCountPerPage = 1; // 每次前进的数据行数

		ExcelCell curCell = this.getParentCell();
		ExcelSheet parentSheet = curCell.getParentSheet();

		// 查找leftTopRow的dataSetElement
		DataSetElement dsElement = curCell.getParentPage()
				.getPageSettings().getDataSetElementByRowid(leftTopRow);
		String dsName = dsElement.getDsName();
		DataStore dsStore = dsElement.getDataStore(dsName, eimp);

		// One row with several columns covers only the dataset row behind the current cell.
		if (leftTopRow == rightBottomRow && leftTopColumn != rightBottomColumn)
		{
			startPos = curCell.getDsRowId();
			endPos = startPos + 1;
		}
		else
		{
			// 得到其dsRowId
			int dsRowId = dsElement.getRowId();
			// No loop rows means NaN, shown as an empty string.
			if (parentSheet.getLoopSizeFromRowid(dsRowId) <= 0) 
			{
				return Double.NaN;
			}
			
			BreakColumn breakElement = curCell.getParentPage().getPageSettings().getBreakColumn(dsRowId);
			if (null == breakElement)
			{
				calcRowCountPerPage = 1;
			}
			else
			{
				// The break column count enters the page size and, in divide mode, the stride;
				// with no break column it is 1.
				calcRowCountPerPage = breakElement.getBreakColumns();
			}
			
			boolean isPageBreak = parentSheet.isPageBreak();
			int linesPerPage = parentSheet.getLinesPerPage();
			
			// 当前页之前已占用的数据行数
			int pageOffset = (curCell.getParentPage().getCurrentPage() - 1) * linesPerPage * calcRowCountPerPage;
			startPos = 0;
			endPos = dsStore.rowCount();

			if (!isIgnoreBreak)
			{
				if (!isDivide) 
				{
					if (isPageBreak) 
					{
						// Continuing the example: countRow is 60, so 100 rows give 30..59 and 45
						// rows give 30..44.
						int countRow = linesPerPage * calcRowCountPerPage + pageOffset;
						if (countRow < endPos) 
						{
							startPos = pageOffset;
							endPos = countRow;
						} 
						else 
						{
							startPos = pageOffset;
						}
					} 
					else
					{
						startPos = pageOffset;
					}
				} 
				else 
				{
					// 计算起始和结束行数
					int startRow = getParentCell().getColumnId() - breakElement.getEndColumn();
					int breakColumnsLen = breakElement.getBreakColumnLen();
					if (startRow > 0)
					{
						startRow = ParseTool.getDivTop(startRow, breakColumnsLen);
					}
					else
					{
						startRow = 0;
					}
					startPos = startRow + pageOffset;
					if (! isPageBreak) 
					{
						// The loop's rowCount test keeps reads inside the dataset when this bound
						// passes its end.
						endPos = startPos + ParseTool.getDivTop(endPos,
								calcRowCountPerPage) * calcRowCountPerPage;
					}
					else
					{
						endPos = startPos + linesPerPage * calcRowCountPerPage;
					}
				}
			}
		}
			
		// 已求出startPos,endPos
		startColumn = leftTopColumn;
		endColumn = rightBottomColumn;

		try
		{
			double minValue,curValue;

			// Unlike max, the raw object is tested, so only a String equal to "" counts as empty.
			// Other objects go through toString and Double.parseDouble, and a null or empty value
			// seeds 0.
			Object curValueObj = dsStore.getObject(startPos, dsElement.getColumnName(startColumn, leftTopRow, dsName));
			if ( (curValueObj == null) || ("".equals(curValueObj)) )
			{
				minValue = 0d;
			}
			else
			{
				minValue = Double.parseDouble(curValueObj.toString());
			}
			
			while ((startPos < endPos) && (startPos < dsStore.rowCount()))
			{
				for (int colId = startColumn; colId <= endColumn; colId++)
				{
					curValueObj = dsStore.getObject(startPos, dsElement.getColumnName(colId, leftTopRow, dsName));
					
					if ( (curValueObj == null) || ("".equals(curValueObj)) ) {
						continue;
					}
					curValue = Double.parseDouble(curValueObj.toString());

					if (curValue < minValue)
					{
						minValue = curValue;
					}
				}
				
				// 分栏时按每次前进的数据行数跳过
				if (isDivide)
				{
					// Example: startPos 2 with 2 break columns visits rows 2, 4, 6 and so on.
					startPos += calcRowCountPerPage;
				}
				else
				{
					startPos++;
				}
			}
			return minValue;
		} catch (Exception e)
		{
			throw new PrinterAssembleException("在循环行中求最大值时出错!");
		}
	}


	/**
	 * Evaluates template cells through getResultString, skipping null cells and empty results.
	 * Rows use body.get(i - 1) and columns index directly, so min(1,2,2,3,...) seeds from body row
	 * 0, cell 0, then reads body rows 0..1 and cells 0..1.
	 */
	private double handleNoLoopRow(int leftTopColumn, int leftTopRow, int rightBottomColumn, int rightBottomRow,PrintInfo eimp)
			throws PrinterAssembleException
	{
		try{
	 		
			// 得到body中的cells
			ExcelSheet sheet = this.getParentCell().getParentSheet();
			ArrayList<ExcelRow> body = sheet.getExcelBody();
			ExcelCell cell;

			int i, j;
			ArrayList<ExcelCell> rowCells;
			ExcelRow excelRow;
			double minValue, curValue;
			
			// 以起始行中第一个单元格的结果作为初始值, 为空则为0
			excelRow = body.get(leftTopRow - 1);
			rowCells = excelRow.getCells();
			cell = rowCells.get(leftTopColumn);

			minValue = 0d;
			if (cell != null) {
				String curValueStr = cell.getResultString(eimp);
				if ( (curValueStr == null) || ("".equals(curValueStr)) )
				{
					minValue = 0d;
				}
				else
				{
					minValue = Double.parseDouble(curValueStr);
				}
			}

			// 计算最小值
			i = leftTopRow;
			while (i <= rightBottomRow) 
			{
				// 得到第i行的cells
				excelRow = body.get(i - 1);
				rowCells = excelRow.getCells();

				for (j = leftTopColumn; j <= rightBottomColumn; j++) 
				{
					cell = rowCells.get(j);
					if (cell == null) 
					{
						continue;
					}

					String curValueStr = cell.getResultString(eimp);
					if ( (curValueStr == null) || ("".equals(curValueStr)) )
					{
						continue;
					}
					curValue = Double.parseDouble(curValueStr);
					if(curValue < minValue)
					{
						minValue = curValue;
					}
				}
				i++;
			}
			return minValue;
		}
		catch (Exception e1)
		{
			throw new PrinterAssembleException("在求普通行最小值时出错！");
		}
	}	
}
