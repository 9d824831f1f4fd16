/*
 * Caches jxl cell formats per thread so repeated cell writes reuse one format object per pattern.
 * All three getters share one thread-local map, keyed by the pattern string or by the fixed key
 * "text". A format is created and stored only on its first request. clearCellFormatMap drops the
 * current thread's map, so later calls on that thread start empty.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import jxl.write.DateFormat;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;

public class DwWritableCellFormat
{
    /**
     * Each thread sees its own map, which stays null until a getter stores its first format.
     */
    private static final ThreadLocal<DataObject> cfMap = new ThreadLocal<DataObject>();

    public static WritableCellFormat getTextCellFormat() throws AppException
    {
        DataObject cellFormatMap = cfMap.get();
        WritableCellFormat wcf = null;

        // A fresh map is attached to the thread only in the else branch, which always runs for an
        // empty map, so the first call both creates and stores it.
        if (cellFormatMap == null)
        {
            cellFormatMap = new DataObject();
        }

        if (cellFormatMap.containsKey("text"))
            wcf = (WritableCellFormat) cellFormatMap.get("text");
        else
        {
            wcf = new WritableCellFormat(NumberFormats.TEXT);
            cellFormatMap.put("text", wcf);
            cfMap.set(cellFormatMap);
        }
        return wcf;
    }

    public static WritableCellFormat getNumberCellFormat(String formatString) throws AppException
    {
        DataObject cellFormatMap = cfMap.get();
        WritableCellFormat wcf = null;
        if (cellFormatMap == null)
        {
            cellFormatMap = new DataObject();
        }
        if (cellFormatMap.containsKey(formatString))
            wcf = (WritableCellFormat) cellFormatMap.get(formatString);
        else
        {
            // The pattern, e.g. "0.00", builds a NumberFormat wrapped in a cell format and cached
            // under that same pattern string.
            NumberFormat nf = new NumberFormat(formatString);
            wcf = new WritableCellFormat(nf);
            cellFormatMap.put(formatString, wcf);
            cfMap.set(cellFormatMap);
        }
        return wcf;
    }

    public static WritableCellFormat getDateCellFormat(String formatString) throws AppException
    {
        DataObject cellFormatMap = cfMap.get();
        WritableCellFormat wcf = null;
        if (cellFormatMap == null)
        {
            cellFormatMap = new DataObject();
        }
        if (cellFormatMap.containsKey(formatString))
            wcf = (WritableCellFormat) cellFormatMap.get(formatString);
        else
        {
            DateFormat nf = new DateFormat(formatString);
            wcf = new WritableCellFormat(nf);
            cellFormatMap.put(formatString, wcf);
            cfMap.set(cellFormatMap);
        }
        return wcf;
    }

    /**
     * Drops this thread's cache; without this call, cached formats stay attached to the thread for
     * as long as it lives.
     */
    public static void clearCellFormatMap()
    {
        cfMap.set(null);
    }

}
