/*
 * Concatenates a chain of elements into one string: first the wrapped element's result, then the
 * result of each element reached through getNextElement, in order.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;

public class StringCellElement extends CellElement
{
    public StringCellElement()
    {
    	super();
        operator="$S";
    }
    
	@Override
	public String getResult(PrintInfo printInfo)
	{
		StringBuffer strBuffer = new StringBuffer();
		CellElement el = (CellElement) this.getValue();
		strBuffer.append(el.getResult(printInfo));
		while (el.getNextElement() != null)
		{
			el = el.getNextElement();
			strBuffer.append(el.getResult(printInfo));
		}
		return strBuffer.toString();
	}
}
