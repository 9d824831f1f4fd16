/*
 * Finds the first template cell whose original content contains the evaluated argument text,
 * scanning row by row and then column by column. It returns that cell's 1-based position as the
 * single-cell range "col,row,col,row,true,false", the six-part form the avg and count elements
 * parse.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelRow;
import com.solvovex.framework.printer.excelStru.ExcelSheet;

import java.util.ArrayList;

public class BreakcolumnCellElement extends CellElement{
    public BreakcolumnCellElement()
    {
        this.operator="$B";
    }
    @Override
    public String getResult(PrintInfo info)
    {
        StringBuffer errmsg=new StringBuffer();
        // The argument is an expression element; its evaluated text is the substring being
        // searched for.
        String b=((CellElement)this.getValue()).getResult(info);
        ExcelCell cell=this.getParentCell();
        ExcelSheet sheet=cell.getParentSheet();
        ArrayList rows=sheet.getExcelBody();
        ExcelCell findcell=null;
        boolean find=false;
        for(int i=0;i<rows.size();i++)
        {
            ExcelRow row=(ExcelRow)rows.get(i);
            ArrayList cells=row.getCells();
            for(int j=0;j<cells.size();j++)
            {
                ExcelCell temp=(ExcelCell)cells.get(j);
                if(temp==null)
                    continue;
                // The match is by substring, so the first cell that contains the text anywhere
                // wins, even if another cell matches it exactly.
                if(temp.getOriginalContent().indexOf(b)>=0)
                {
                    findcell=temp;
                    find=true;
                    // break leaves only the column loop; the find flag checked below also ends the
                    // row loop.
                    break;
                }
            }
            if(find==true)
                break;
        }

        if(findcell==null)
        {
            errmsg.append("在模板文件中，行：[").append(cell.getMRowId()).append("],列：[").append(cell.getMColumnId()).append("]");
            errmsg.append(this.getOperator()).append("(").append(b).append(")");
            sheet.addAsmErrIntoSet(errmsg.toString());
            // When no cell matches, the error text is logged and is also returned as this
            // element's value.
            return errmsg.toString();
        }
        int row=findcell.getMRowId()+1;//从1开始
        int column=findcell.getMColumnId()+1;//从1开始

        // For example, a match at 0-based row 4 and column 2 yields "3,5,3,5,true,false".
        return new StringBuffer().append(column).append(",")
                .append(row).append(",").append(column).append(",")
                .append(row).append(",").append("true,false").toString();
    }
}
