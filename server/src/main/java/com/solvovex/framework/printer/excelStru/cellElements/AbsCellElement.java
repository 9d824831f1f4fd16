/*
 * Computes the absolute value of the function argument text and returns it as a string. An
 * argument containing a dot is parsed as a Double and any other as a Long.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;

public class AbsCellElement extends FunctionCellElement{
    public AbsCellElement()
    {
        this.operator="abs";
    }
    @Override
    protected String getFunctionResult(PrintInfo info) {
        String result=null;
        String para;
        if(this.functionPara==null)
            return null;
        para=this.functionPara.trim();
        int pointLoc=para.indexOf(".");
        try {
            // Any dot selects Double, so "-3.5" gives "3.5" and "-7"
            // gives "7". ".5" takes the Double path and gives "0.5".
            if (pointLoc >= 0)
                result=String.valueOf(Math.abs(new Double(para).doubleValue()));
            else
                result=String.valueOf(Math.abs(new Long(para).longValue()));
        }
        catch (Exception e)
        {
            // A non-numeric argument is recorded in the sheet's assembly-error set instead of
            // thrown, and the method then returns null.
            this.getParentCell().getParentSheet().addAsmErrIntoSet("装配问题:"+this.getOperator()+"方法，参数["+para+"]");
        }
        return result;
    }
}
