/*
 * Builds a jxl writable cell at fixed target coordinates from an ExcelCell's original content,
 * keeping the cell's format. The format chooses between a DateTime, a Number and a Label. Any
 * content that does not parse as the chosen type falls back to a Label holding the raw text.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.excelStru.ExcelCell;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jxl.CellType;
import jxl.biff.FormatRecord;
import jxl.format.Format;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

public class CellAssister {
    /**
     * The target column and row are passed unchanged to every jxl cell constructor.
     */
    private int columnid;
    private int rowid;
    private ExcelCell cell;

    public CellAssister(int columnid,int rowid,ExcelCell cell)
    {
        this.columnid=columnid;
        this.rowid=rowid;
        this.cell=cell;
    }

    //判断单元格的类型
    private CellType getCellType()
    {
        // The cell's own type is the default. When the format is a FormatRecord, its number check
        // runs after its date check, so a record reporting both yields NUMBER.
        CellType type=null;
        type=cell.getType();
        WritableCellFormat format=cell.getFormat();
        if(format==null)
        {
            type=cell.getType();
        }else
        {
            Format f=format.getFormat();
            if(f instanceof FormatRecord)
            {
                FormatRecord fr=(FormatRecord)f;
                if(fr.isDate())
                    type=CellType.DATE;
                if(fr.isNumber())
                    type=CellType.NUMBER;
            }

        }

        return type;
    }

    //判断单元格的数据，将其设置为日期型、数字型与文本型，有可能造成
    //表达式不能正确的解析为原来的内容与格式
    public WritableCell getCell()
    {
        WritableCell ret;
        WritableCellFormat format=cell.getFormat();
        CellType type=this.getCellType();
        String final_excel=cell.getOriginalContent();
        try {
            if(CellType.DATE == type)// 如果是时间型的数据
           {
               // The pattern matches the text produced by java.util.Date.toString(). The US locale
               // makes day and month names parse in English.
               String formatDateStr = "EEE MMM dd HH:mm:ss zzz yyyy";
               SimpleDateFormat formatter = new SimpleDateFormat(formatDateStr,
                       Locale.US);
               // 将字符串转换成日期
               Date date = formatter.parse(final_excel);
               ret = new DateTime(columnid, rowid, date, format);
           } else if(CellType.NUMBER == type)// 如果是数字型的数据
           {
               // Non-numeric text throws here and is handled by the Label fallback below.
               double d = Double.valueOf(final_excel).doubleValue();
               ret = new jxl.write.Number(columnid, rowid, d, format);
           } else
           {
               ret = new Label(columnid, rowid, final_excel, format);
           }
        }catch (Exception e)
        {
            // Any parse failure writes the original text as a label with the same format, so the
            // cell is never dropped.
            ret=new Label(columnid, rowid, final_excel, format);
        }
        return ret;
    }
}
