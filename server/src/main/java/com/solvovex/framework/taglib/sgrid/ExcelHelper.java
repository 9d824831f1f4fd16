/*
 * Turns a DataStore of rows into the bytes of an .xls workbook, using a second DataStore that
 * describes each output column by header text, field name, type and format mask. dsToExcel asks
 * getSheetNum how many sheets the rows need and gives each sheet its own slice of rows. Each sheet
 * gets a header row and is then filled column by column. The finished workbook is written to a
 * byte array. Both methods size a sheet by EXPORT_ROWCOUNT_IN_ONE_SHEET, so they must keep using
 * the same constant.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelHelper
{
    /**
     * Data rows per sheet; with the header row this makes 65536 rows, the row limit of the .xls
     * format that HSSFWorkbook writes.
     */
    private static final int EXPORT_ROWCOUNT_IN_ONE_SHEET = 65535;

    /**
     * Returns null when ds has no rows, otherwise the workbook bytes. Any exception thrown while
     * building or writing is rethrown as AppException. colds needs one row per output column with
     * the items columnName, name, type and mask.
     */
    public static byte[] dsToExcel(DataStore ds, DataStore colds) throws
        AppException
    {
        ByteArrayOutputStream excel = null;

        byte[] result = null;

        try
        {
            if (ds.size() <= 0)
            {
                result = null;
            }
            else
            {

                int sheetNum = getSheetNum(ds);//计算excel内需要的sheet的数量
                HSSFWorkbook wb = new HSSFWorkbook();//建立新HSSFWorkbook对象

                //进行多Sheet循环
                for (int k = 0; k < sheetNum; k++)
                {
                    // Sheets are named sheet0, sheet1 and so on, in the order of their row slices.
                    HSSFSheet sheet = wb.createSheet("sheet" + k);//建立新的sheet对象

                    HSSFRow headerRow = sheet.createRow(0); //建立表头的行

                    // Header cells take their text from columnName and get the text format "@";
                    // the header occupies row 0 of every sheet.
                    for (int c = 0; c < colds.size(); c++)
                    {
                        HSSFCell cell = headerRow.createCell(c);
                        HSSFCellStyle cellStyle = wb.createCellStyle();
                        HSSFDataFormat format = wb.createDataFormat();
                        cell.setCellValue(colds.getString(c, "columnName"));
                        cellStyle.setDataFormat(format.getFormat("@"));
                        cell.setCellStyle(cellStyle);
                    }
                    //excel每个sheet最大限制行数是65535,每个sheet里面使用的行数
                    int startRow = k * EXPORT_ROWCOUNT_IN_ONE_SHEET;
                    // Only the last sheet ends at ds.size(). For 70000 rows, sheet 0 is given 0
                    // and 65535 and sheet 1 is given 65535 and 70000.
                    int endRow = k == (sheetNum - 1) ?
                        ds.size() :
                        (k + 1) * EXPORT_ROWCOUNT_IN_ONE_SHEET;
                    DataStore newds = ds.subDataStore(startRow, endRow);
                    //进行多列循环
                    for (int j = 0; j < colds.size(); j++)
                    {
                        // One style is built per column before the row loop and shared by all of
                        // that column's data cells, so each column carries a single format.
                        HSSFRow dataRow;
                        //列样式
                        HSSFCellStyle cellStyleD = wb.
                            createCellStyle();
                        HSSFDataFormat formatD = wb.createDataFormat();
                        String type = colds.getString(j, "type"); //数据类型
                        String mask = colds.getString(j, "mask"); //日期mask
                        String name = colds.getString(j, "name"); //列名

                        //进行多行循环
                        for (int i = 0; i < newds.size(); i++)
                        {

                            // The sheet is filled column by column, so the first column creates
                            // each data row, one below its index to leave room for the header, and
                            // later columns fetch that same row. With an empty colds, no data rows
                            // are created.
                            if (j == 0)
                            {
                                //第一列建行
                                dataRow = sheet.createRow(i + 1);
                            }
                            else
                            {
                                dataRow = sheet.getRow(i + 1);
                            }
                            //建单元格
                            HSSFCell datacell = dataRow.createCell(j);

                            // A missing item becomes an empty string for strings, a blank cell for
                            // dates and 0 for numbers. A type other than string, date or number is
                            // written like a string with the text format.
                            if (type.equalsIgnoreCase("string"))
                            {
                                String cellValue = newds.containsItem(i, name) ?
                                    newds.getString(i, name) : "";
                                datacell.setCellValue(cellValue);
                                cellStyleD.setDataFormat(formatD.
                                    getFormat("@"));
                                datacell.setCellStyle(cellStyleD);
                            }
                            else if (type.equalsIgnoreCase("date"))
                            {
                                Date dateValue = newds.containsItem(i, name) ?
                                    newds.getDate(i, name) : null;
                                // When the date is absent, the cell stays empty but still gets the
                                // mask style.
                                if (dateValue != null)
                                {
                                    datacell.setCellValue(dateValue);
                                }
                                cellStyleD.setDataFormat(formatD.
                                    getFormat(mask));
                                //在excel中显示日期类型数据
                                datacell.setCellStyle(cellStyleD);
                            }
                            else if (type.equalsIgnoreCase("number"))
                            {
                                double cellValue = newds.containsItem(i, name) ?
                                    newds.getDouble(i, name) : 0;
                                datacell.setCellValue(cellValue);
                                cellStyleD.setDataFormat(formatD.
                                    getFormat(mask));
                                datacell.setCellStyle(cellStyleD);
                            }
                            else
                            {String cellValue = newds.containsItem(i, name) ?
                                newds.getString(i, name) : "";
                            datacell.setCellValue(cellValue);
                            cellStyleD.setDataFormat(formatD.
                                getFormat("@"));
                            datacell.setCellStyle(cellStyleD);
                            }
                        } //多行循环
                    } //多列循环
                } //多Sheet循环

                // The stream exists only once the workbook is complete, so finally has something
                // to close only on this path.
                excel = new ByteArrayOutputStream();
                wb.write(excel);
                result = excel.toByteArray();
            }
        }
        catch (Exception ex)
        {
            throw new AppException(ex);
        }
        finally
        {
            if (excel != null)
            {
                try
                {
                    excel.close();
                }
                catch (IOException ex1)
                {
                    ex1.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Computes the ceiling of ds.size() divided by the sheet size by repeated subtraction. For
     * 70000 rows, one full pass leaves 4465 and the remainder adds a sheet, giving 2. Exactly
     * 65535 rows gives 1, and 0 rows gives 0.
     */
    private static int getSheetNum(DataStore ds)
    {
        int count = ds.size();
        int sheetcount = 0;
        while (count / EXPORT_ROWCOUNT_IN_ONE_SHEET > 0)
        {
            count -= EXPORT_ROWCOUNT_IN_ONE_SHEET;
            sheetcount++;
        }
        if (count > 0)
        {
            sheetcount++;
        }
        return sheetcount;
    }
  }
