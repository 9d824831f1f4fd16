/*
 * Splits the argument on commas with ParseTool.getWordBySpilt and joins the first two words with
 * no separator. Any later words are ignored.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.parse.ParseTool;

import java.util.ArrayList;

public class ConcatCellElement extends FunctionCellElement{
    public ConcatCellElement()
    {
        this.operator="concat";
    }
    @Override
    public String getFunctionResult(PrintInfo info) {
        String result=null;
        String para=null;
        if(this.functionPara==null)
            return null;
        para=this.functionPara.trim();
        try
        {
            ArrayList words=ParseTool.getWordBySpilt(para,",");
            result=words.get(0).toString()+words.get(1).toString();
        }catch (Exception e)
        {
            // Fewer than two words makes get(1) throw. The error is logged, and null is returned.
            this.getParentCell().getParentSheet().addAsmErrIntoSet("装配问题:"+this.getOperator()+"方法，参数["+para+"]");
        }
        return result;
    }
}
