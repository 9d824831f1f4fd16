/*
 * Evaluates round(number,decimals) by scaling the number by ten per decimal, rounding at .5,
 * scaling back and formatting with exactly that many decimals. Bad arguments are logged with the
 * 1-based template row and column and give null.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;

import java.text.DecimalFormat;

public class RoundCellElement extends FunctionCellElement
{
    public RoundCellElement()
    {
    	super();
    	this.operator="round";
    }

	@Override
	public String getFunctionResult(PrintInfo printInfo) {
		if(functionPara == null)return null;		//round()返回null
		String operatorPare = functionPara.trim();
		try
		{
			String[] pareInfo = operatorPare.split(",");
			if (pareInfo.length > 2||pareInfo.length <= 0)
			{
				getParentCell().getParentSheet().addAsmErrIntoSet("在模板中第["+(getParentCell().getMRowId()+1)+"]行第["+(getParentCell().getMColumnId()+1)+"]列，不合法的表达式:" + this.getOperator() + "(" + operatorPare + ")");
				return null;
			}
			double d = Double.parseDouble(pareInfo[0]);
			// With a single argument this index throws, and the catch below reports it like any
			// other bad argument.
			int xiaosLen = Integer.parseInt(pareInfo[1]);
			int pow=1;
			String patt="#######0.";
			for(int i=0;i<xiaosLen;i++)
			{
				pow*=10;
				patt+="0";
			}
			double d2 = d *pow;
			// Adds one when the dropped fraction is at least .5. For 1.25 with one decimal, d2 is
			// 12.5 and truncates to 12; 0.5+0.5 reaches 1, giving 13, and 13/10 formats with
			// "#######0.0" as "1.3".
			d2=(long)d2+(((d2-(long)d2)+0.5)>=1? 1:0);
			DecimalFormat df=new DecimalFormat(patt);
			return df.format(d2/pow);
		}
		catch (Exception e)
		{
			getParentCell().getParentSheet().addAsmErrIntoSet("在模板中第["+(getParentCell().getMRowId()+1)+"]行第["+(getParentCell().getMColumnId()+1)+"]列，不合法的表达式:" + this.getOperator() + "(" + operatorPare + ")");
			return null;
		}
	}
}
