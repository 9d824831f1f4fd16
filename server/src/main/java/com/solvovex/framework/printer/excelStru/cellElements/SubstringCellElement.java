/*
 * Evaluates substring(text,begin,length) by splitting the argument with ParseTool and cutting
 * length characters from index begin. For the parts "abcdef", "1" and "3" it returns "bcd". Any
 * failure, such as a non-number or an out-of-range index, is logged and gives an empty string.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.parse.ParseTool;

import java.util.ArrayList;

public class SubstringCellElement extends FunctionCellElement
{
    public SubstringCellElement()
    {
    	super();
    	this.operator="substring";
    }

	@Override
	public String getFunctionResult(PrintInfo printInfo)
	{
		if(functionPara == null)return null;		//substring()返回null
		String operatorPare = functionPara.trim();
		try
		{
			ArrayList pareInfo = ParseTool.getWordBySpilt(operatorPare, ",");
			String printdDatas = pareInfo.get(0).toString();
			int begin = Integer.valueOf(pareInfo.get(1).toString());
			int lenth = Integer.valueOf(pareInfo.get(2).toString());
			String rtnstr = printdDatas.substring(begin, begin + lenth);
			return rtnstr;
		} catch (Exception e)
		{
			getParentCell().getParentSheet().addAsmErrIntoSet("装配问题:"+this.getOperator()+"方法，参数["+operatorPare+"]");
			return "";
		}
	}
}
