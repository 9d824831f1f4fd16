/*
 * Implements int(a): the trimmed parameter is split with ParseTool.getWordBySpilt on ".", and the
 * first piece is parsed as a long. On any failure the expression is rebuilt from the operator,
 * "(", the parameter element's toString and ")".
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.parse.ParseTool;

/**
 * 解析int(a)表达式 
 * 若a为数字的字符串  则为转换成int型；
 * 若不为数字的字符串，则不进行转换，原样输出；
 * 
 *
 */
public class IntCellElement extends FunctionCellElement
{
	public IntCellElement()
	{
		this.operator = "int";
	}
	
	public String getFunctionResult(PrintInfo eimp)
	{
		if(functionPara == null)
			return null;
		
		String newStr = functionPara.trim();
		try
		{
			newStr = String.valueOf(Long.parseLong(ParseTool.getWordBySpilt(newStr, ".").get(0).toString()));
		}
		catch (Exception e)
		{
			newStr = this.getOperator() + "(" + this.getValue().toString() + ")";
		}
		
		return newStr;
	}
}
