/*
 * Base for function elements: getResult first evaluates the parameter element into functionPara,
 * then calls the subclass's getFunctionResult, which reads that field, so the two steps must stay
 * in this order.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;

/**
 *函数
 * 
 *
 */
public abstract class FunctionCellElement extends CellElement
{
    
	protected String functionPara = null;
	
	/**
	 * 获取表达式计算的结果
	 * 
	 * 
	 */
	public String getResult(PrintInfo eimp)
	{
		CellElement paraElement = (CellElement) getValue();
		functionPara = paraElement.getResult(eimp);
		
		String result = getFunctionResult(eimp);
		
		//Function后面紧随的是只能是空串或者函数
		if(getNextElement() != null)
		{
			CellElement nextElement = getNextElement();
			if(!(nextElement instanceof TextCellElement))
				result += nextElement.getResult(eimp);
		}
		
		return result;
	}
	
	/**
	 * 具体的函数完成计算，函数参数functionPara已经由getResult填充
	 */
	protected String getFunctionResult(PrintInfo eimp)
	{
		return "";
	};
}
