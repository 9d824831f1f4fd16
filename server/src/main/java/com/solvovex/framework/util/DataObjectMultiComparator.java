/*
 * Sorts DataObject rows by several columns, each with its own direction, using the compareCell
 * inherited from DataObjectComparator. The first column whose values differ decides the order.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

public class DataObjectMultiComparator extends DataObjectComparator
{
    private String[] keys = null;
    private String[] orders = null;
    private static final String ORDER_ASC = "asc";
    private static final String ORDER_DESC = "desc";

    /**
     * Names and directions are trimmed and paired by index, so orderNames needs at least as many
     * entries as keyNames.
     */
    public DataObjectMultiComparator(String[] keyNames, String[] orderNames)
    {
        super(null);

        keys = new String[keyNames.length];
        orders = new String[orderNames.length];
        for (int i = 0; i < keyNames.length; i++)
        {
            keys[i] = keyNames[i].trim();
        }
        for (int k = 0; k < orderNames.length; k++)
        {
            orders[k] = orderNames[k].trim();

        }
    }

    public int compare(DataObject obj1, DataObject obj2)
    {
        int result = 0;
        for (int i = 0; i < keys.length; i++)
        {
            Object property1 = null;
            Object property2 = null;
            try
            {
                // A read that throws leaves the property null.
                property1 = obj1.getObject(keys[i], null);
            }
            catch (AppException e)
            {
            }

            try
            {
                property2 = obj2.getObject(keys[i], null);
            }
            catch (AppException ex1)
            {
            }
            int c = compareCell(property1, property2);
            if (c != 0)
            {
                // Direction matching is case sensitive. A direction other than "asc" or "desc"
                // ignores the difference and moves to the next key. For "desc", any positive rank,
                // such as 3, becomes -1.
                if (ORDER_ASC.equals(orders[i]))
                {
                    result = c;
                    break;
                }
                else
                {
                    if (ORDER_DESC.equals(orders[i]))
                    {
                        if (c > 0)
                            result = -1;
                        else if (c < 0)
                            result = 1;
                        break;
                    }
                }
            }
        }
        return result;
    }

}
