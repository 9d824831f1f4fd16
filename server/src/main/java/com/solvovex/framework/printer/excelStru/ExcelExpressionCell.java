/*
 * A cell whose printed text comes from its CellElement; setElement must be called before
 * getResultString, or that call throws NullPointerException.
 */
package com.solvovex.framework.printer.excelStru;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.cellElements.CellElement;

public class ExcelExpressionCell extends ExcelCell
{

	private CellElement element;

	@Override
	public String getResultString(PrintInfo pi)
	{
		return element.getResult(pi);
		
	
	}

	public CellElement getElement()
	{
		return element;
	}

	public void setElement(CellElement element)
	{
		this.element = element;
	}
}
