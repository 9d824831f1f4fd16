/*
 * Holds the analysis results for one print template as mutable fields. The lists are stored and
 * returned as the same references, so adding to a list obtained from a getter changes the report
 * itself. Every field stays null until its setter is called, so readers must allow for a missing
 * list. Parse errors and asmErrorSet errors are kept apart, so each kind can be reported on its
 * own.
 */
package com.solvovex.framework.printer.excelStru;

import java.util.ArrayList;

/**
 * 打印模板分析报告：模板文件名、自定义变量、内置函数、数据集及解析、装配错误
 */
public class ExcelReport
{
	private String fileName;

	private ArrayList<String> variableSet;

	private ArrayList<String> functionSet;

	private ArrayList<DataSetElement> dataSet;

	private ArrayList<String> parseErrorSet;

	private ArrayList<String> asmErrorSet;

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public ArrayList<String> getVariableSet()
	{
		return variableSet;
	}

	public void setVariableSet(ArrayList<String> variableSet)
	{
		this.variableSet = variableSet;
	}

	public ArrayList<String> getFunctionSet()
	{
		return functionSet;
	}

	public void setFunctionSet(ArrayList<String> functionSet)
	{
		this.functionSet = functionSet;
	}

	public ArrayList<DataSetElement> getDataSet()
	{
		return dataSet;
	}

	public void setDataSet(ArrayList<DataSetElement> dataSet)
	{
		this.dataSet = dataSet;
	}

	public ArrayList<String> getParseErrorSet()
	{
		return parseErrorSet;
	}

	public void setParseErrorSet(ArrayList<String> parseErrorSet)
	{
		this.parseErrorSet = parseErrorSet;
	}

	public ArrayList<String> getAsmErrorSet()
	{
		return asmErrorSet;
	}

	public void setAsmErrorSet(ArrayList<String> asmErrorSet)
	{
		this.asmErrorSet = asmErrorSet;
	}
}
