/*
 * Averages a block of cells given by a six-part argument
 * "startCol,startRow,endCol,endRow,hasDataRow,tbSideHead", in 1-based coordinates, which is the
 * same form BreakcolumnCellElement returns. getFunctionResult checks the argument and then takes
 * one of two paths, depending on whether the start row is a loop row. handleLoopRow reads values
 * directly from the row's data set, over the range of data rows that belongs to the current page.
 * handleNoLoopRow sums the rendered results of the template cells. Both paths return NaN when they
 * visit no cell, and getFunctionResult turns NaN into an empty string. Parse and evaluation errors
 * are logged on the sheet rather than propagated.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.BreakColumn;
import com.solvovex.framework.printer.excelStru.DataSetElement;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelRow;
import com.solvovex.framework.printer.excelStru.ExcelSheet;
import com.solvovex.framework.printer.parse.ParseException;
import com.solvovex.framework.printer.parse.ParseTool;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;

public class AvgCellElement extends FunctionCellElement {

    public AvgCellElement()
    {
        this.operator="avg";
    }
    @Override
    public String getFunctionResult(PrintInfo info) {
        String result="";
        StringBuffer errmsg=new StringBuffer();
        if(this.functionPara==null)
            return null;
        String para=this.functionPara.trim();
        ExcelCell cell=this.getParentCell();
        ExcelSheet sheet=cell.getParentSheet();
        String op=this.getOperator();
        CellElement exp=(CellElement)this.getValue();
        int columnid=cell.getMColumnId();
        int rowid=cell.getMRowId();
        // The prefix is built before parsing, so that every logged message names the template row
        // and column and the evaluated expression.
        errmsg.append("在模板文件中，行：[").append(rowid).append("],列：[").append(columnid).append("]");
        errmsg.append(op).append("(").append(exp.getResult(info)).append(")");
        try
        {
            String[] indexs=ParseTool.getStr(para);
            int indexnum=indexs.length;
            // The argument must split into exactly six parts. Any other count is logged, and the
            // method returns null.
            if(indexnum<6||6<indexnum)
            {
                sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
                return null;
            }
            // Converts the 1-based coordinates to 0-based ones. For example, "2,3,4,8" gives sc=1,
            // sr=2, ec=3, er=7.
            int sc=Integer.valueOf(indexs[0]).intValue()-1;
            int sr=Integer.valueOf(indexs[1]).intValue()-1;
            int ec=Integer.valueOf(indexs[2]).intValue()-1;
            int er=Integer.valueOf(indexs[3]).intValue()-1;
            boolean hasDataRow=Boolean.valueOf(indexs[4]);
            boolean tbSideHead=Boolean.valueOf(indexs[5]);
            // A reversed range such as "4,3,2,8" gives sc=3 and ec=1. It is rejected here with a
            // null result.
            if(sc>ec||sr>er)
            {
                sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
                return null;
            }
            // The loop flag is read from the body entry at index sr-1. An argument start row of 3
            // gives sr=2, so index 1 is read.
            boolean isloop=sheet.getExcelBody().get(sr-1).isLoop();

            double s=0.00;
            try {
                if(isloop==true)
                {
                    s=handleLoopRow(sc,sr,ec,er,hasDataRow,tbSideHead,info);
                }else {
                    s=handleNoLoopRow(sc,sr,ec,er,info);
                }
            }catch (PrinterAssembleException e1)
            {
                // Evaluation failures return an empty string. Failures in validating the argument
                // return null.
                sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
                return "";
            }
            catch (AppException e2)
            {
                sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString()+"，在从数据集中取数据时出错！");
                return "";
            }

            // NaN means that no cell was visited, and in that case result keeps its empty-string
            // value.
            if(!Double.isNaN(s))
                result=String.valueOf(s);
        }catch (ParseException e)
        {
            sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
            return "";
        }

        return result;
    }

    private double handleLoopRow(int sc,int sr,int ec, int er, boolean hasDataRow, boolean tbSideHead, PrintInfo info) throws PrinterAssembleException,AppException
    {
        ExcelCell cell=this.getParentCell();
        ExcelSheet sheet=cell.getParentSheet();
        DataSetElement dse=cell.getParentPage().getPageSettings().getDataSetElementByRowid(sr);
        String dsname=dse.getDsName();
        DataStore dw=dse.getDataStore(dsname,info);
        int linesPerPage=sheet.getLinesPerPage();
        boolean pageBreak=sheet.isPageBreak();
        int step = 1;
        int start=0;
        int end=0;
        // In a range inside a single row that spans several columns, only the data row this cell
        // is bound to is averaged.
        if(sr == er && sc != ec)
        {
            //同一行内横向计算，只取当前数据行
            start=cell.getDsRowId();
            end=start+1;
        }else {
            int rowid=dse.getRowId();
            int loopLen=sheet.getLoopSizeFromRowid(rowid);
            if(loopLen<=0)
            {
                // The row has no repeated data rows, so the method reports "nothing to average"
                // with NaN.
                return Double.NaN;
            }
            BreakColumn bc=cell.getParentPage().getPageSettings().getBreakColumn(rowid);
            if(bc==null)
                step=1;
            else
                step=bc.getBreakColumns();

            // This skips the data rows of earlier pages. For example, page 3 with 20 lines per
            // page and a step of 2 gives start = 2*20*2 = 80.
            start=(cell.getParentPage().getCurrentPage()-1)*linesPerPage*step;
            end=dw.rowCount();
            if(hasDataRow==true)
            {
                // With hasDataRow, the whole data set is used, from row 0 up to rowCount.
                start=0;
            }else {
                if(tbSideHead==false)
                {
                    if(pageBreak==true) {
                        // With page breaks, end is clamped to one page's worth of rows. With
                        // start=80, 20 lines and step 2, end becomes 120 if the data set is
                        // larger.
                        if(start+linesPerPage*step < end)
                        {
                            end = start+linesPerPage*step;
                        }
                    }
                }else {
                    //联合分组的列的个数，拆分成联合分组的组数
                    if(bc==null)
                        throw new PrinterAssembleException("未配置分栏列！");
                    int dscid=getParentCell().getColumnId();
                    // The data-row offset for a side-head layout comes from how far this cell's
                    // column lies past the break column's end, passed with the break column length
                    // to ParseTool.getDivTop.
                    int noloopColLen=dscid-bc.getEndColumn();
                    int beginColId=bc.getBreakColumnLen();
                    int dsOffset=0;
                    if(noloopColLen<=0)
                        dsOffset=0;
                    else
                        dsOffset=ParseTool.getDivTop(noloopColLen,beginColId);
                    start=start+dsOffset;
                    if(pageBreak == false) {
                        end = start + ParseTool.getDivTop(end, step)*step;
                    }else {
                        end=start+linesPerPage*step;
                    }
                }
            }
        }

        double sum=0.00;
        int count=1;
        // The rowCount bound stops the loop at the last data row even when end lies beyond it.
        // With a side head, i advances by step, so only one row per group is visited.
        for(int i=start;i < end && i < dw.rowCount();)
        {
            for(int j=sc;j<=ec;j++)
            {
                String colname=dse.getColumnName(j,sr,dsname);
                try {
                    Object obj = dw.getObject(i, colname);
                    // A null value adds nothing to the sum but is still counted at count++. It
                    // therefore lowers the average as a zero would.
                    if(obj!=null) {
                        sum += Double.parseDouble(obj.toString());
                    }
                    count++;
                }catch (AppException e)
                {
                   // An AppException from the data store is rethrown as a new plain AppException.
                   // Any other failure, such as a non-numeric value or an unknown column, becomes
                   // a PrinterAssembleException.
                   throw new AppException();
                }
                catch (Exception e) {
                    throw new PrinterAssembleException("数据集[" + dsname + "]中不存在第[" + i + "]行的[" + colname + "]列!");
                }
            }
            if(tbSideHead == false) {
                i++;
            }
            else
                i=i+step;
        }
        // count starts at 1, so count-1 is the number of cells visited. For example, 4 cells
        // summing to 10 leave count=5, and the average is 10/4 = 2.5.
        if(count != 1)
            sum=sum/(count - 1);
        else
            sum=Double.NaN;
        return sum;
    }

    /**
     * Reads the rendered text of template cells in rows sr..er through rows.get(i-1) and in
     * columns sc..ec through cells.get(j). Null cells and empty strings are counted but add
     * nothing to the sum. Any exception, including non-numeric text or an index out of range,
     * becomes a PrinterAssembleException.
     */
    private double handleNoLoopRow(int sc,int sr,int ec,int er, PrintInfo info)throws PrinterAssembleException
    {
        double sum=0.00;
        int count=1;
        try {
            ExcelSheet sheet = this.getParentCell().getParentSheet();
            ArrayList rows=sheet.getExcelBody();
            for(int i=sr;i<=er;i++)
            {
                ExcelRow row=(ExcelRow)rows.get(i-1);
                ArrayList cells=row.getCells();
                for(int j=sc;j<=ec;j++)
                {
                    ExcelCell cell=(ExcelCell)cells.get(j);
                    if(cell!=null)
                    {
                        String s=cell.getResultString(info);
                        if(s!=null&&!"".equals(s))
                            sum+=Double.parseDouble(s);
                    }
                    count++;
                }
            }
        }catch (Exception e)
        {
            throw new PrinterAssembleException("处理普通行求平均时出错！");
        }

        if(count != 1)
            sum=sum/(count - 1);
        else
            sum=Double.NaN;
        return sum;
    }
}
