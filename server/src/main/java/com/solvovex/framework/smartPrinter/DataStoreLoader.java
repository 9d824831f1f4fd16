/*
 * Feeds the rows of a DataStore to JasperReports as a report data source: the engine calls next to
 * move a row cursor forward, then getFieldValue to read each field of that row, using the field's
 * name as the column name. After reset the store is gone, so next returns false and rowCount
 * returns 0.
 */
package com.solvovex.framework.smartPrinter;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * 此类告诉iReport如何读取数据，其本身是一个数据源类，只是从DataStore中读取的数据
 */
public class DataStoreLoader implements JRDataSource {
    private DataStore iDsToPrint;
    /**
     * Zero-based index of the current row; -1 means next has not been called yet.
     */
    private int iCurrentLine;

    public DataStoreLoader(DataStore aAllLines) {
        iDsToPrint = aAllLines;
        iCurrentLine = -1;
    }

    public Object getFieldValue(JRField field) throws JRException {
        if (iDsToPrint == null) {
            return null;
        }
        if (iCurrentLine > iDsToPrint.rowCount() - 1) {
            return null;
        }
        try {
            return this.iDsToPrint.getObject(iCurrentLine, field.getName());
        } catch (AppException e) {
            throw new JRException("获取数据集中的变量" + field.getName() + "】时，出现错误：" + e.getMessage());
        }
    }

    public boolean next() throws JRException {
        if (iDsToPrint == null) {
            return false;
        }
        if (iDsToPrint.rowCount() == 0) {
            return false;
        }

        // Incrementing before the bound check means the first call moves from -1 to row 0; with 3
        // rows, calls return true three times, then false.
        iCurrentLine++;

        if (iCurrentLine < this.iDsToPrint.rowCount()) {
            return true;
        } else {
            return false;
        }

    }

    public int rowCount() {
        if (iDsToPrint == null) {
            return 0;
        } else {
            return iDsToPrint.rowCount();
        }
    }

    public void reset() {
        iDsToPrint = null;
        iCurrentLine = -1;
    }
}
