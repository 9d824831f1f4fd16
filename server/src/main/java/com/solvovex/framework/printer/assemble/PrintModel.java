/*
 * Builds a print template from an Excel file: the static factory stores the given name and the
 * default sheet read from the file of that name, and callers read both through the getters. The
 * constructor and setters are private, so instances come only from the static factories.
 */
package com.solvovex.framework.printer.assemble;

import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.excelStru.ExcelSheet;

public class PrintModel
{
	private String modelName = null;

	private ExcelSheet sheet = null;

	private PrintModel()
	{
	}

	private void setModelName(String modelName)
	{
		this.modelName = modelName;
	}

	private void setSheet(ExcelSheet sheet)
	{
		this.sheet = sheet;
	}

	public String getModelName()
	{
		return modelName;
	}

	public ExcelSheet getSheet()
	{
		return sheet;
	}

	/**
	 * 以excel文件为模板构造PrintModel对象
	 * @param modelName 模板Excel文件名称
	 */
	public static PrintModel getPrintModelFromExcelFile(String modelName)
			throws PrinterAssembleException
	{
		PrintModel pm = new PrintModel();
		pm.setModelName(modelName);
		pm.setSheet(ExcelSheet.readDefaultSheetFromFile(modelName));
		return pm;
	}

	/**
	 * 以java byte数组为模板构造PrintModel对象，暂未实现，始终返回null
	 */
	public static PrintModel getPrintModelFromBytes(byte[] b)
	{
		return null;
	}
}
