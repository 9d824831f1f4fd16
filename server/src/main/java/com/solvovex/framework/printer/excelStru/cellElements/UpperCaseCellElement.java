/*
 * Returns the trimmed raw parameter text of upperCase() in upper case, or null when there is no
 * parameter at all.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;

public class UpperCaseCellElement extends FunctionCellElement
{
    public UpperCaseCellElement()
    {
    	super();
    	this.operator="upperCase";
    }

	@Override
	public String getFunctionResult(PrintInfo printInfo)
	{
		if(functionPara == null)return null;		//upperCase()返回null
		return functionPara.trim().toUpperCase();
	}
}
