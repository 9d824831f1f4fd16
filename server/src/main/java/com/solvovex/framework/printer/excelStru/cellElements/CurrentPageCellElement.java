/*
 * Returns the number of the page this cell is on as text. The function expects an empty argument.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.ExcelCell;

public class CurrentPageCellElement extends FunctionCellElement {
    public CurrentPageCellElement()
    {
        this.operator="currentPage";
    }
    @Override
    public String getFunctionResult(PrintInfo info) {
        String result="";
        StringBuffer errmsg=new StringBuffer();
        // A null argument returns null before the page is looked up.
        if(this.functionPara==null)
            return null;
        String para=this.functionPara.trim();
        ExcelCell cell=this.getParentCell();
        String op=this.getOperator();
        CellElement exp=(CellElement)this.getValue();
        int columnid=cell.getMColumnId();
        int rowid=cell.getMRowId();
        errmsg.append("在模板文件中，行：[").append(rowid).append("],列：[").append(columnid).append("]");
        errmsg.append(op).append("(").append(exp.getResult(info)).append(")");
        // A non-empty argument is logged as an invalid expression, but the page number is still
        // returned.
        if(para==null||"".equals(para))
        {
        }else {
            cell.getParentSheet().addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
        }

        // The value is taken from the cell's parent page at the time of evaluation, so it changes
        // as the same template cell is rendered on successive pages.
        result=String.valueOf(cell.getParentPage().getCurrentPage());
        return result;
    }
}
