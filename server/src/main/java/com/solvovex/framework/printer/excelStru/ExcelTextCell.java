/*
 * A cell whose printed result is always its original template text, whatever print info is passed.
 */
package com.solvovex.framework.printer.excelStru;

import com.solvovex.framework.printer.data.PrintInfo;

public class ExcelTextCell extends ExcelCell{

    public String getResultString(PrintInfo pi) {
       return this.getOriginalContent();
    }

}
