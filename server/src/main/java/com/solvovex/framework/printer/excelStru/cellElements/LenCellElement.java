/*
 * Implements len(a): returns the character count of the trimmed parameter as text, e.g. "  ab "
 * gives "2"; a null parameter gives null.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;

/**
 * 解析len(a)表达式
 * 
 *
 */
public class LenCellElement extends FunctionCellElement
{
	public LenCellElement()
	{
		this.operator = "len";
	}
	
	public String getFunctionResult(PrintInfo eimp)
	{
		if(functionPara == null)
			return null;
		
		return String.valueOf(functionPara.trim().length());
	}
}
