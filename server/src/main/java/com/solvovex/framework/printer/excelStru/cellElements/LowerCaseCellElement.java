/*
 * Implements lowerCase(a): returns the trimmed parameter lower-cased with the default locale, e.g.
 * " LUCY " gives "lucy"; a null parameter gives null.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;

/**
 *解析表达式 lowerCase("LUCY");
 * @return  lucy
 *
 */
public class LowerCaseCellElement extends FunctionCellElement
{
	public LowerCaseCellElement()
	{
		this.operator = "lowerCase";
	}
	
	public String getFunctionResult(PrintInfo eimp)
	{
		if(functionPara == null)
			return null;
		
		return functionPara.trim().toLowerCase();
	}
}
