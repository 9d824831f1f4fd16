/*
 * Looks up a single named value in PrintInfo, using the key produced by the wrapped element. A
 * missing value gives null. A PrinterAssembleException from the lookup is recorded in the sheet's
 * error set as an unknown variable and also gives null.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.ExcelSheet;

public class VariableCellElement extends CellElement
{
    public VariableCellElement()
    {
    	super();
        operator = "$V";
    }

	@Override
	public String getResult(PrintInfo printInfo)
	{
		String key = ((CellElement) this.getValue()).getResult(printInfo);
		ExcelSheet context = this.getParentCell().getParentSheet();
		try
		{
			Object value = printInfo.getSingleValue(key);
			if (value == null)
				return null;
			return value.toString();
		} catch (PrinterAssembleException e)
		{
			context.addAsmErrIntoSet("不存在变量表达式:" + key);
		}
		return null;
	}

}
