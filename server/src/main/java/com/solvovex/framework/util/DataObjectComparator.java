/*
 * Orders DataObject rows by one or more columns for sorting a DataStore. compare reads each listed
 * column from both rows and returns the first non-zero result of compareCell, so later columns
 * only break ties. compareCell chooses a numeric, date-text or pinyin-based string comparison from
 * the cell types and puts null cells after non-null ones.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

/**
 * 按列比较两行，列名可以是逗号连接的多列（前面的列优先）。
 * 单元格的比较与DataObjectFindComparator一致（数字按数值、日期按格式化文本、
 * 文字按拼音、null排在最后），以便排序后可以二分查找。
 */
public class DataObjectComparator implements Comparator<DataObject>
{
    /**
     * Trimmed column names in priority order. When the constructor gets null this stays null and
     * every pair compares equal.
     */
    private String[] columns;

    public DataObjectComparator(String columnName)
    {
        if (columnName != null)
        {
            // For example " name , age" becomes ["name", "age"] after the trim below.
            columns = columnName.split(",");
            for (int i = 0; i < columns.length; i++)
            {
                columns[i] = columns[i].trim();
            }
        }
    }

    public int compare(DataObject arg0, DataObject arg1)
    {
        if (columns == null)
            return 0;
        for (int i = 0; i < columns.length; i++)
        {
            Object obj1 = null;
            Object obj2 = null;
            // A column that fails to read leaves its value null, so that row is ordered as having
            // no value in that column.
            try
            {
                obj1 = arg0.getObject(columns[i], null);
                obj2 = arg1.getObject(columns[i], null);
            }
            catch (AppException e)
            {
            }
            int c = compareCell(obj1, obj2);
            if (c != 0)
                return c;
        }
        return 0;
    }

    protected int compareCell(Object obj0, Object obj1)
    {
        if (obj0 != null && obj1 != null)
        {
            // Only the first cell's type selects this branch. Both sides are compared as
            // BigDecimal built from their text, so Integer 5 and Double 5.0 compare equal.
            if (obj0 instanceof Integer || obj0 instanceof Double || obj0 instanceof Long || obj0 instanceof BigDecimal)
            {
                return new BigDecimal(obj0.toString()).compareTo(new BigDecimal(obj1.toString()));
            }
            else if (obj0 instanceof Date && obj1 instanceof Date)
            {
                try
                {
                    // Dates are compared by their text in the default format, so two times on the
                    // same day compare equal. A formatting error also yields 0.
                    return DateUtil.FormatDate((Date) obj0).compareTo(DateUtil.FormatDate((Date) obj1));
                }
                catch (AppException e)
                {
                    return 0;
                }
            }
            else
            {
                return compareChinese(obj0.toString(), obj1.toString());
            }
        }
        else if (obj0 == null && obj1 != null)
        {
            // compare(null, x) returns 1, so nulls sort last in ascending order.
            return 1;
        }
        else if (obj0 != null && obj1 == null)
        {
            return -1;
        }
        return 0;
    }

    private int compareChinese(String str1, String str2)
    {
        // At the first differing character, the first pinyin reading of each character is
        // compared. If either character has no reading (for example a Latin letter or a digit),
        // their code points are compared instead. Characters that share a reading fall through to
        // the next position.
        for (int i = 0; i < str1.length() && i < str2.length(); i++)
        {
            int c1 = str1.charAt(i);
            int c2 = str2.charAt(i);
            if (c1 != c2)
            {
                String p1 = pinyin((char) c1);
                String p2 = pinyin((char) c2);
                if (p1 == null || p2 == null)
                    return c1 - c2;
                if (!p1.equals(p2))
                    return p1.compareTo(p2);
            }
        }
        // If no position decides, the shorter string comes first, so "ab" sorts before "abc".
        // Plain compareTo only separates equal-length strings whose differing characters share
        // readings.
        if (str1.length() != str2.length())
            return str1.length() - str2.length();
        return str1.compareTo(str2);
    }

    private String pinyin(char c)
    {
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins == null) return null;
        // A character with several readings is ordered by its first one only.
        return pinyins[0];
    }
}
