/*
 * Returns the sheet's total page count for totalPage(). An argument inside the parentheses, or a
 * missing PrintInfo, is recorded as a data problem in the sheet's error set. The count is still
 * computed and returned; only a null parameter returns null.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.ExcelCell;

public class TotalPageCellElement extends FunctionCellElement
{
    public TotalPageCellElement()
    {
    	super();
    	this.operator="totalPage";
    }

	@Override
	public String getFunctionResult(PrintInfo printInfo)
	{
		if(functionPara == null)return null;
		String operatorPare = functionPara.trim();
		ExcelCell cell=this.getParentCell();
		String operator = this.getOperator();
		int col=cell.getMColumnId();
		int row=cell.getMRowId();
		StringBuffer allExpStr= new StringBuffer();
		allExpStr.append("在模板文件中，行：[");
		allExpStr.append(row);
		allExpStr.append("],列：[");
		allExpStr.append(col);
		allExpStr.append("]");
		allExpStr.append(operator);
		allExpStr.append("(");
		allExpStr.append(operatorPare);
		allExpStr.append(")");
		// The message built above uses the 0-based template row and column.
		if (	(operatorPare!= null && !"".equals(operatorPare)) || printInfo== null){
				cell.getParentSheet().addAsmErrIntoSet("数据存在问题:"+allExpStr.toString());
		}
		//获取总页数。
		return  String.valueOf(cell.getParentSheet().getTotalPages(printInfo));
	}

}
