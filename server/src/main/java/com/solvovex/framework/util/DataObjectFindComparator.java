/*
 * Ranks DataObject rows against an ordered list of conditions, each giving a column name, an
 * operator and a value. compare reads both sides' values per condition, ranks them with
 * compareCell, and maps that rank through the condition's operator with decodeCompare. It stops at
 * the first nonzero outcome. compareCell orders numbers by decimal value, dates by formatted text,
 * and all other values with compareChinese, which ranks Chinese characters by pinyin reading.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

import net.sourceforge.pinyin4j.PinyinHelper;


public class DataObjectFindComparator implements Comparator<DataObject>
{
    /**
     * Conditions are checked in array order, so a nonzero outcome from an earlier condition hides
     * every later one.
     */
    Condition[] conditions;

    public DataObjectFindComparator(Condition[] conditions)
    {
        this.conditions = conditions;
    }

    public int compare(DataObject arg0, DataObject arg1)
    {
        int c = 0;
        for (int i = 0; i < conditions.length; i++)
        {
            Object obj1 = null;
            Object obj2 = null;
            try
            {
                // Only whether this read throws matters. A row that answers the marker key stands
                // for the condition itself and contributes the condition's value. Otherwise the
                // column value is read, and it stays null if that read fails too.
                arg0.getObject("__compareObj__");
                obj1 = conditions[i].getObjValue();
            }
            catch (AppException e)
            {
                try
                {
                    obj1 = arg0.getObject(conditions[i].getColumnName(), null);
                }
                catch (AppException e1)
                {
                }
            }

            try
            {
                arg1.getObject("__compareObj__");
                obj2 = conditions[i].getObjValue();
            }
            catch (AppException e)
            {
                try
                {
                    obj2 = arg1.getObject(conditions[i].getColumnName(), null);
                }
                catch (AppException e1)
                {
                }
            }
            // Example: arg0 holds 7 in the column, arg1 is a marker row, and the condition is ">"
            // 5. compareCell gives 1 and decodeCompare turns it into 0, so the loop moves on to
            // the next condition.
            c = decodeCompare(compareCell(obj1, obj2), conditions[i].getOperator());
            if (c != 0)
                break;
        }
        return c;
    }

    /**
     * Returns 0 when the raw rank i satisfies the operator and a nonzero value otherwise. "=="
     * passes i through unchanged. An unknown operator yields -2, which also stops the loop in
     * compare.
     */
    private int decodeCompare(int i, String operator)
    {
        if ("==".equals(operator))
            return i;
        else if ("!=".equals(operator))
        {
            if (i == 0)
                return -1;
            else
                return 0;
        }
        else if (">".equals(operator))
        {
            if (i > 0)
                return 0;
            else
                return -1;
        }
        else if ("<".equals(operator))
        {
            if (i < 0)
                return 0;
            else
                return 1;
        }
        else if (">=".equals(operator))
        {
            if (i < 0)
                return -1;
            else
                return 0;
        }
        else if ("<=".equals(operator))
        {
            if (i > 0)
                return 1;
            else
                return 0;
        }
        else
            return -2;
    }

    /**
     * Nulls sort after any non-null value, and two nulls count as equal. The branch is chosen by
     * obj0's class alone, so obj1 is converted or cast to match it.
     */
    private int compareCell(Object obj0, Object obj1)
    {
        if (obj0 != null && obj1 != null)
        {
            if (obj0.getClass().getName().equals("java.lang.Integer") || obj0.getClass().getName().equals("java.lang.Double") || obj0.getClass().getName().equals("java.lang.Long") || obj0.getClass().getName().equals("java.math.BigDecimal"))
            {
                // Both sides go through their decimal text. Integer 5 and Double 5.0 compare equal
                // because BigDecimal.compareTo ignores scale.
                return new BigDecimal(obj0.toString()).compareTo(new BigDecimal(obj1.toString()));
            }
            else if (obj0.getClass().getName().equals("java.util.Date"))
            {
                try
                {
                    // Dates rank by DateUtil's formatted text. A formatting failure is printed and
                    // the pair counts as equal.
                    return DateUtil.FormatDate((Date) obj0).compareTo(DateUtil.FormatDate((Date) obj1));
                }
                catch (AppException e)
                {
                    e.printStackTrace();
                    return 0;
                }
            }
            else if (obj0.getClass().getName().equals("java.sql.Date"))
            {
                try
                {
                    return DateUtil.FormatDate((java.sql.Date) obj0).compareTo(DateUtil.FormatDate((java.sql.Date) obj1));
                }
                catch (AppException e)
                {
                    e.printStackTrace();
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
            return 1;
        }
        else if (obj0 != null && obj1 == null)
        {
            return -1;
        }
        return 0;
    }

    /**
     * Walks the common prefix to the first pair of differing chars. If either char has no pinyin
     * reading, the pair is ordered by char code. Otherwise the first readings are compared as
     * strings, and chars that share a reading let the walk continue.
     */
    private int compareChinese(String str1, String str2)
    {
        for (int i = 0; i < str1.length() && i < str2.length(); i++)
        {
            int c1 = str1.charAt(i);
            int c2 = str2.charAt(i);
            if (Character.isSupplementaryCodePoint(c1) || Character.isSupplementaryCodePoint(c2))
            {
                i++;
            }
            if (c1 != c2)
            {
                if (Character.isSupplementaryCodePoint(c1) || Character.isSupplementaryCodePoint(c2))
                {
                    return c1 - c2;
                }
                String p1 = pinyin((char) c1);
                String p2 = pinyin((char) c2);
                if (p1 == null || p2 == null)
                    return c1 - c2;

                // For example, 李 and 张 have readings starting "li" and "zhang", so 李 sorts first
                // whatever their char codes.
                if (!p1.equals(p2))
                    return p1.compareTo(p2);
            }
        }
        // When the common prefix is equal, the shorter string sorts first: "ab" against "abc"
        // gives -1. Strings of the same readings and length compare by their char codes, as
        // DataObjectComparator sorts them.
        if (str1.length() != str2.length())
            return str1.length() - str2.length();
        return str1.compareTo(str2);
    }

    private String pinyin(char c)
    {
        // pinyin4j returns null for a char with no Hanyu reading. For a char with several
        // readings, only the first is used.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins == null) return null;
        return pinyins[0];
    }
}
