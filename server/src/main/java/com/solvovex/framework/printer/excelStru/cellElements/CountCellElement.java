/*
 * Counts the cell positions in a six-part range argument
 * "startCol,startRow,endCol,endRow,hasDataRow,tbSideHead", laid out and validated as in
 * AvgCellElement. For loop rows, handleLoopRow uses the same page range of data rows as the
 * average and multiplies the visited rows by the column span, without reading any values. For
 * non-loop rows, handleNoLoopRow works from the coordinates alone. Validation failures return
 * null; evaluation failures are logged and return "0".
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.BreakColumn;
import com.solvovex.framework.printer.excelStru.DataSetElement;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelSheet;
import com.solvovex.framework.printer.parse.ParseException;
import com.solvovex.framework.printer.parse.ParseTool;
import com.solvovex.framework.util.DataStore;

public class CountCellElement extends FunctionCellElement{
    public CountCellElement()
    {
        this.operator="count";
    }

    @Override
    public String getFunctionResult(PrintInfo info) {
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
        errmsg.append("在模板文件中，行：[").append(rowid).append("],列：[").append(columnid).append("]");
        // Evaluating the expression here only serves the error message.
        errmsg.append(op).append("(").append(exp.getResult(info)).append(")");
        int count=0;
        try
        {
            String[] indexs=ParseTool.getStr(para);
            int indexnum=indexs.length;
            if(indexnum<6||6<indexnum)
            {
                sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
                return null;
            }
            // Converts the 1-based coordinates to 0-based ones. For example, "2,5,4,5" gives sc=1,
            // sr=4, ec=3, er=4.
            int sc=Integer.valueOf(indexs[0]).intValue()-1;
            int sr=Integer.valueOf(indexs[1]).intValue()-1;
            int ec=Integer.valueOf(indexs[2]).intValue()-1;
            int er=Integer.valueOf(indexs[3]).intValue()-1;
            boolean hasDataRow=Boolean.valueOf(indexs[4]);
            boolean tbSideHead=Boolean.valueOf(indexs[5]);
            if(sc>ec||sr>er)
            {
                sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
                return null;
            }
            // The loop flag comes from body index sr-1, which is one below the 0-based start row.
            boolean isloop=sheet.getExcelBody().get(sr-1).isLoop();

            try {
                if(isloop==true)
                    count=handleLoopRow(sc,sr,ec,er,hasDataRow,tbSideHead,info);
                else
                    count=handleNoLoopRow(sc,sr,ec,er,info);
            }catch (PrinterAssembleException e)
            {
                // The trace is printed in addition to being logged. count stays 0 and is returned
                // as "0".
                e.printStackTrace();
                sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
            }
        }catch (ParseException e)
        {
            sheet.addAsmErrIntoSet("不合法的表达式:"+para+"--"+errmsg.toString());
        }

        return Integer.toString(count);
    }

    private int handleLoopRow(int sc, int sr, int ec, int er, boolean hasDataRow, boolean tbSideHead, PrintInfo info)throws PrinterAssembleException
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
                // A loop row with no repeated data rows counts as zero.
                return 0;
            }
            BreakColumn bc=cell.getParentPage().getPageSettings().getBreakColumn(rowid);
            if(bc==null)
                step=1;
            else
                step=bc.getBreakColumns();

            // The page offset is the same as in the average. For example, page 2 with 30 lines per
            // page and step 1 gives start=30.
            start=(cell.getParentPage().getCurrentPage()-1)*linesPerPage*step;
            end=dw.rowCount();
            if(hasDataRow==true)
            {
                start=0;
            }else {
                if(tbSideHead==false)
                {
                    if(pageBreak==true) {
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
        int count=0;
        // Each visited data row adds ec-sc+1. For example, columns 2..4 over rows 80..99 give 20*3
        // = 60. With a side head, i advances by step, so one row per group is counted.
        for(int i=start;i < end && i < dw.rowCount();)
        {
            for(int j=sc;j<=ec;j++)
            {
                count++;
            }

            if(tbSideHead == false) {
                i++;
            }
            else
                i=i+step;
        }

        return count;
    }

    private int  handleNoLoopRow(int sc, int sr, int ec, int er, PrintInfo info)throws PrinterAssembleException
    {
        // A single-row range counts its width, so "2,5,4,5" gives 3, and a single-column range
        // counts its height. A range spanning several rows and several columns returns 0.
        if(sr==er)//横向求count
            return  ec-sc+1;
        else if(sc==ec)//纵向求count
            return er-sr+1;

        return 0;
    }
}
