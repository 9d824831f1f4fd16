/*
 * Holds the rows of a non-empty DataStore in an ArrayList together with its column type map, so
 * rows can be sorted and then searched by binary search. Conditions like "barcode = 102 and status
 * = 3" are parsed by getConditions, and each value is converted by its column's type.
 * findRowNumber sorts on the joined column names when the recorded sort state does not match, then
 * runs Collections.binarySearch with a probe row and a comparator built from the conditions.
 * findAll widens that single hit to its neighbouring matches. The remaining getters mirror
 * DataStore's read API by delegating to the row.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;

import java.io.Serializable;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * QuickDataStore实现，QuickDataStore的API同时保证对新旧版本的兼容。
 * 方便高速的多条件对比运算。 应适用于大量数据完全放入缓存中。
 */

public class QuickDataStore implements Serializable
{

    private static final long                                serialVersionUID    = 1L;

    /** 保存ds数据的集合 */
    private ArrayList<DataObject>                            container           = null;

    /** 当前container的排序字段 */
    private String                                           sortColumn;

    /** 排序类型，正序(AES)或是逆序(DES) */
    private String                                           sortOrder;

    /** 排过序的标记 */
    private boolean                                          isSorted            = false;

    /**从DataStore返回来的字段返回，包括值类型，字段名称*/                                                                                                                        
    private LinkedHashMap<String, String>                    columnTypeMap;

    /** 正序 */
    public static final String                               SORT_ORDER_AES      = "AES";
    /** 逆序 */
    public static final String                               SORT_ORDER_DES      = "DES";

    /**
     * Full type names as returned by getColumnType; the map from DataStore may hold either these
     * or the abbreviations below.
     */
    public static final String                               TYPE_BOOLEAN        = "boolean";
    public static final String                               TYPE_STRING         = "string";
    public static final String                               TYPE_DATE           = "date";
    public static final String                               TYPE_NUMBER         = "number";
    public static final String                               TYPE_NULL           = "null";

    //字段类型的缩写
    public static final String                               TYPE_BOOLEAN_AB     = "b";
    public static final String                               TYPE_STRING_AB      = "s";
    public static final String                               TYPE_DATE_AB        = "d";
    public static final String                               TYPE_NUMBER_AB      = "n";
    public static final String                               TYPE_NULL_AB        = "l";
    /**
     * For blob and clob the abbreviation and the full name are the same string, so
     * convertTypeAbbreviation maps them to themselves.
     */
    public static final String                               TYPE_BLOB_AB        = "blob";
    public static final String                               TYPE_BLOB           = "blob";
    public static final String                               TYPE_CLOB_AB        = "clob";
    public static final String                               TYPE_CLOB           = "clob";

    /**
     * QuickDataStore的构造方法。需要在该方法中生成高速的QuickData运算后的数据容器。
     * 如果DataStore为null或者不存在数据（rowCount()=0），那将抛出异常信息
     * 
     * @throws AppException
     */
    public QuickDataStore(DataStore ds) throws AppException
    {
        // A null or empty source is refused, so a successfully built store starts with at least
        // one row and a non-null container.
        if(ds == null || ds.rowCount() == 0)
            throw new AppException(-1, "传入的DataStore参数为空。");
        // The type map is kept as DataStore returned it; getColumnType, getTypeList and
        // getColumnName all read from it.
        this.columnTypeMap = ds.getTypeMap();
        if(this.container == null)
        {
            // 设置ArrayList的大小
            this.container = new ArrayList<DataObject>(ds.rowCount());
        }
        // 把DataStore内的数据复制入容器
        for (DataObject obj : ds)
        {
            // Rows keep DataStore's iteration order until a sort reorders them.
            this.container.add(obj);
        }
    }

    // ################操作方法区域 start######################
    /**
     * 获得容器内的原始数据集合。
     */
    public ArrayList<DataObject> getData()
    {
        // Returns the live list, so reordering it from outside breaks the order that the recorded
        // sort state promises to findRowNumber.
        return container;
    }

    /**
     * 按正序对容器中的列进行排序。
     * 
     * @param columnName
     *            String：需要排序的列名
     * @exception AppException
     */
    public void sort(String columnName) throws AppException
    {
        sort(columnName, SORT_ORDER_AES);
    }

    /**
     * 对容器中的列进行排序。
     * 
     * @param columnName
     *            String：需要排序的列名
     * @param order
     *            String：QuickDataStore中的静态类的排序类型
     * @exception AppException
     */
    public void sort(String columnName, String order) throws AppException
    {
        // Both arguments are checked before sorting, and an unknown order is rejected before
        // sorting too, so an invalid call leaves the container and the sort state untouched.
        if (columnName == null)
        {
            throw new AppException("传入的参数【columnName】为空，请联系开发人员。");
        }

        if (order == null)
        {
            throw new AppException("传入的参数【order】为空，请联系开发人员。");
        }

        if (SORT_ORDER_AES.equals(order))
        {
            // columnName is passed whole to DataObjectComparator; findRowNumber hands it
            // comma-joined names such as "barcode,status".
            Collections.sort(container, new DataObjectComparator(columnName));
        }
        else if (SORT_ORDER_DES.equals(order))
        {
            // Descending order reverses the same comparator, which findRowNumber mirrors by
            // negating its search comparator.
            Collections.sort(container, Collections.reverseOrder(new DataObjectComparator(columnName)));
        }
        else
        {
            throw new AppException("传入的参数【order】为错误，请引用【QuickDataStore】中的静态参数，请联系开发人员。");
        }
        // Sort state is recorded only after a successful sort; findRowNumber compares sortColumn
        // with its joined column names to decide whether to sort again.
        sortColumn = columnName;
        sortOrder = order;
        isSorted = true;
    }

    /**
     * 取得容器内的行数。
     * 
     * @return int
     */
    public int getRowCount()
    {
        // The constructor always sets the container, so for any constructed store this returns the
        // same count as rowCount.
        return (container == null) ? 0 : container.size();
    }

    /**
     * 取得指定行号的DataObject。
     * 
     * @param row
     *            int：行数
     * @return DataObject
     */
    public DataObject getRow(int row)
    {

        // An out-of-range row throws IndexOutOfBoundsException from ArrayList; checkRow is not
        // used here.
        return container.get(row);
    }

    /**
     * 快速查找容器中的第一个复合条件的DataObject行号，需先对列进行排序。
     * 
     * @param condition
     *            String：condition的格式为"{columnname} {comparison
     *            symbol} {value}" 例如 barcode = 102 barcode > 102 barcode <
     *            102 barcode <> 压铸001 barcode < 10 and {status} = 3 真惊喜的情况：
     *            onlineDate = "2000-10-20 00:00:00" 认为不相等
     * @return int
     * @exception AppException
     */
    public int findRowNumber(String condition) throws AppException
    {
        // <0则表示没有找到复合条件的DataObject
        int rtnIndex = -1;
        // 返回符合条件的行
        Condition conditions[] = getConditions(condition);
        // 在排序的过程中，是按照column排列组合的顺序进行排序的，column在前，则越的数据越前。
        // 所以在寻找数据的时候，一定要与事先排序的顺序一致。
        StringBuffer cName = new StringBuffer("");
        // 比较标志
        DataObject dc = new DataObject();
        // Probe row used as the binarySearch key: it carries only this marker entry, and each
        // comparison pairs a container row with it under the condition-based comparator.
        dc.put("__compareObj__", "__compareObj__");
        // 获得column集合
        for (Condition c : conditions)
        {
            // Joins column names with commas in condition order, so "barcode = 102 and status = 3"
            // gives "barcode,status", which must equal sortColumn for the existing sort to be
            // reused.
            if (!cName.toString().equals(""))
            {
                cName.append(",");
            }
            cName.append(c.getColumnName());
        }
        // 没有排过序，或者为排过序的类型不相同
        if (!(isSorted && (sortColumn.equals(cName.toString()))))
        {
            // Re-sorts in ascending order; a matching existing sort keeps its order, even when
            // that order is descending.
            sort(cName.toString());
        }
        Comparator<DataObject> comparator = null;
        // If sortOrder is neither constant, no search runs and -1 is returned.
        if (SORT_ORDER_AES.equals(sortOrder))
        {
            comparator = new DataObjectFindComparator(conditions);
            // Binary search needs the container ordered the way the comparator sees it, which the
            // sort above on the same columns provides.
            rtnIndex = Collections.binarySearch(container, dc, comparator);
        }
        else if (SORT_ORDER_DES.equals(sortOrder))
        {
            final Comparator<DataObject> findComparator = new DataObjectFindComparator(conditions);
            comparator = new Comparator<DataObject>()
            {
                public int compare(DataObject o1, DataObject o2)
                {
                    // Negating the sign flips each comparison to match the reversed sort; signum
                    // keeps the value within -1..1, so the negation cannot overflow.
                    return -Integer.signum(findComparator.compare(o1, o2));
                }
            };
            rtnIndex = Collections.binarySearch(container, dc, comparator);
        }

        // 没有找到则返回-1
        return (rtnIndex >= 0) ? rtnIndex : -1;

    }

    /**
     * 快速查找容器中的第一个复合条件的DataObject，需先对列进行排序。
     * 
     * @param condition
     *            String：condition的格式为"{columnname} {comparison
     *            symbol} {value}" 例如 barcode = 102 barcode > 102 barcode <
     *            102 barcode <> 压铸001 barcode < 10 and {status} = 3 真惊喜的情况：
     *            onlineDate = "2000-10-20 00:00:00" 认为不相等
     * @return DataObject
     * @exception AppException
     */
    public DataObject find(String condition) throws AppException
    {
        // Returns null when findRowNumber reports no match.
        int rowNumber = findRowNumber(condition);
        if (rowNumber >= 0)
            return container.get(rowNumber);
        return null;
    }

    /**
     * 快速查找容器中的复合条件的DataObject，需先对列进行排序。
     * 
     * @param condition
     *            String：condition的格式为"{columnname} {comparison
     *            symbol} {value}" 例如 barcode = 102 barcode > 102 barcode <
     *            102 barcode <> 压铸001 barcode < 10 and {status} = 3 真惊喜的情况：
     *            onlineDate = "2000-10-20 00:00:00" 认为不相等
     * @return DataStore
     * @exception AppException
     */
    public DataStore findAll(String condition) throws AppException
    {
        // Conditions are parsed here as well as inside findRowNumber, to build the comparator used
        // by the neighbour scans.
        Condition conditions[] = getConditions(condition);
        int rowNumber = findRowNumber(condition);
        DataStore ds = new DataStore();
        DataObject dc = new DataObject();
        dc.put("__compareObj__", "__compareObj__");
        Comparator<DataObject> comparator = null;
        // The ascending comparator serves either sort order because the scans only test
        // compare(...) == 0, which negation does not change.
        comparator = new DataObjectFindComparator(conditions);
        // Collections.binarySearch may land on any of several equal rows, so matches are collected
        // by walking outward from the hit until a row fails the conditions.
        if (rowNumber >= 0)
        {
            // 设置找到的第一个匹配的行
            ds.addRow(container.get(rowNumber));

            // 反向找
            DataObject obj = null;
            // Backward scan that stops at the first non-matching row, relying on the sort to keep
            // matches contiguous. Rows are added nearest first, so if rows 3, 4 and 5 match and
            // the hit is 4, the result holds 4, 3, 5.
            for (int i = rowNumber - 1; i >= 0; i--)
            {
                obj = container.get(i);
                if (comparator.compare(obj, dc) == 0)
                {
                    ds.addRow(obj);
                }
                else
                {
                    break;
                }
            }
            // 正向找
            for (int i = rowNumber + 1; i < getRowCount(); i++)
            {
                // Forward scan toward the end of the container, with the same stop rule.
                obj = container.get(i);
                if (comparator.compare(obj, dc) == 0)
                {
                    ds.addRow(obj);
                }
                else
                {
                    break;
                }
            }
        }
        // When nothing matches, the result is an empty DataStore rather than null.
        return ds;
    }

    /**
     * 根据给出的参数列名， 从columnTypeMap中找到相应列名的值类型。总是返回小写
     * 
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @exception AppException
     */
    public String getColumnType(String columnName) throws AppException
    {
        // The lookup key is lower-cased, so the type map must hold lower-case column names to be
        // found; a missing key gives null and falls through to string.
        String type = columnTypeMap.get(columnName.toLowerCase());
        // 如果为date类型
        if (TYPE_DATE.equals(type) || TYPE_DATE_AB.equals(type))
        {
            return TYPE_DATE;
        }
        else if (TYPE_NUMBER.equals(type) || TYPE_NUMBER_AB.equals(type))
        {
            return TYPE_NUMBER;
        }
        else if (TYPE_BOOLEAN.equals(type) || TYPE_BOOLEAN_AB.equals(type))
        {
            return TYPE_BOOLEAN;
        }
        else if (TYPE_STRING.equals(type) || TYPE_STRING_AB.equals(type))
        {
            return TYPE_STRING;
        }
        else if(TYPE_BLOB.equals(type) || TYPE_BLOB_AB.equals(type))
        {
            return TYPE_BLOB;
        }
        else if(TYPE_CLOB.equals(type) || TYPE_CLOB_AB.equals(type))
        {
            return TYPE_CLOB;
        }
        else
        {
            // 其余情况（包括为空）按string处理
            return TYPE_STRING;
        }
    }

    // ################操作方法区域 end######################

    // ################以下方法是为了兼容DataStore设计 start######################

    /**
     * 取得DataStore的总记录数。
     * 
     * @return int ：DataStore返回的总记录数。
     */
    public final int rowCount()
    {
        return container.size();
    }

    /**
     * 获取指定行列上的值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return Object ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public Object getObject(int row, String columnName) throws AppException
    {
        // Each of these getters resolves the row through getRow and leaves the type conversion to
        // DataObject.
        return getRow(row).getObject(columnName);
    }

    /**
     * 获取指定行列上的值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return String ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public String getString(int row, String columnName) throws AppException
    {
        return getRow(row).getString(columnName);
    }

    /**
     * 获取指定行列上的值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return double ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public double getDouble(int row, String columnName) throws AppException
    {
        return getRow(row).getDouble(columnName);
    }

    /**
     * 获取指定行列上的值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return Double ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public Double getDoubleClass(int row, String columnName) throws AppException
    {
        return getRow(row).getDoubleClass(columnName);
    }

    /**
     * 获取指定行列上的值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return int ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public int getInt(int row, String columnName) throws AppException
    {
        return getRow(row).getInt(columnName);
    }

    /**
     * 获取指定行列上的值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return Integer ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public Integer getIntClass(int row, String columnName) throws AppException
    {
        return getRow(row).getIntClass(columnName);
    }

    /**
     * 获取指定行列上的值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return boolean ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public boolean getBoolean(int row, String columnName) throws AppException
    {
        return getRow(row).getBoolean(columnName);
    }

    /**
     * 获取指定行列上的值：获取BLOB型值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return String ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public String getBlob(int row, String columnName) throws AppException
    {
        return getRow(row).getBlob(columnName);
    }

    /**
     * 获取指定行列上的值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return Date ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public Date getDate(int row, String columnName) throws AppException
    {
        return getRow(row).getDate(columnName);
    }

    /**
     * 获取指定行列上的值：获取Clob型值。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @return Clob ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public Clob getClob(int row, String columnName) throws AppException
    {
        return getRow(row).getClob(columnName);
    }

    /**
     * 将String类型的数据按照pattern转换成date型。
     * 
     * @param row
     *            int：DataStore中某行的值。
     * @param columnName
     *            String ：DataStore中对应值的列名。
     * @param pattern
     *            String ：日期类型格式。
     * @return Date ：DataStore中相应行列上的值。
     * @exception AppException
     */
    public Date getStringDate(int row, String columnName, String pattern) throws AppException
    {
        // Passes the pattern to DataObject.getDatePara, which reads the column using it.
        return getRow(row).getDatePara(columnName, pattern);
    }

    public String getDateToString(int row, String columnName, String pattern) throws AppException
    {
        return getRow(row).getDateToString(columnName, pattern);
    }

    /**
     * 取得通过搜索条件(startRow <= 符合条件的行 < endRow) 生成的新的数据集
     * 
     * @param startRow
     *            起始行
     * @param endRow
     *            终止行
     */
    public DataStore subDataStore(int startRow, int endRow) throws AppException
    {
        // Returns null rather than an empty DataStore when there are no rows, which can happen
        // once removeRow has emptied the store.
        DataStore ds = null;
        if (this.rowCount() == 0)
        {
            // 返回空
            return ds;
        }
        // startRow must be a valid row; endRow may also equal rowCount to reach the last row,
        // since the copied range excludes endRow.
        checkRow(startRow);
        if (endRow != this.rowCount())
            checkRow(endRow);
        // Capacity is one more than the rows copied; with 10 rows, subDataStore(2, 10) copies rows
        // 2 to 9, eight rows.
        ds = new DataStore(endRow - startRow + 1);
        for (int i = startRow; i < endRow; i++)
        {
            ds.addRow(this.getRow(i));
        }
        // 加入 column type信息
        ds.setTypeList(this.getTypeList());
        return ds;
    }

    /**
     * 取得columnTypeMap的字符串表现形式。
     * 
     * @return String
     */
    public String getTypeList() throws AppException
    {
        // Produces "column:type" pairs in the map's insertion order, each type swapped between
        // full name and abbreviation, so {id=number, name=s} gives "id:n,name:string".
        if (columnTypeMap == null)
            return null;
        StringBuffer buf = new StringBuffer();
        String column;
        String type;
        for (Iterator<String> iter = columnTypeMap.keySet().iterator(); iter.hasNext();)
        {
            column = iter.next();
            type = columnTypeMap.get(column);
            type = convertTypeAbbreviation(type);
            buf.append(column);
            buf.append(":");
            buf.append(type);
            buf.append(",");
        }
        // Strips the single trailing comma left by the loop; an empty map yields an empty string.
        String lastTypeMap = buf.toString();
        if (lastTypeMap != null && lastTypeMap.endsWith(","))
        {
            lastTypeMap = lastTypeMap.substring(0, lastTypeMap.length() - 1);
        }
        return lastTypeMap;
    }

    /**
     * 获取DataStore所有的列名。
     * 
     * @return String []：DataStore所有列名组成的String数组。
     */
    public String[] getColumnName() throws AppException
    {
        // Names come from the type map in its insertion order, so the array order matches
        // getTypeList; the result is null when there is no map.
        if (this.columnTypeMap == null)
            return null;
        String[] columnName = new String[this.columnTypeMap.keySet().size()];
        int i = 0;
        for (Iterator<String> iter = this.columnTypeMap.keySet().iterator(); iter.hasNext();)
        {
            columnName[i] = iter.next();
            i++;
        }
        return columnName;
    }

    /**
     * 获取columnTypeMap
     * 
     * @return LinkedHashMap
     */
    public LinkedHashMap<String, String> getTypeMap() throws AppException
    {
        return this.columnTypeMap;
    }

    /**
     * 获取某列的值
     * 
     * @return Collection
     */
    public Collection<Object> getColumn(String columnName) throws AppException
    {
        // One value per row in the container's current order, so a sort changes the order of the
        // result.
        ArrayList<Object> coll = new ArrayList<Object>();
        int rowCount = rowCount();
        for (int i = 0; i < rowCount; i++)
        {
            coll.add(i, this.getObject(i, columnName));
        }
        return coll;
    }

    // ################以下方法是为了兼容DataStore设计 end######################

    /**
     * 在DS的字段类型全称与缩写之间互相转换：string <-> s，number <-> n，date <-> d
     * 
     * @param type
     * @return 返回转换后的类型
     */
    private static String convertTypeAbbreviation(String type)
    {
        // A null type returns null, and so does any type not listed below.
        String rtn = null;
        if (type == null)
        {
            return rtn;
        }
        // Full names convert to abbreviations and abbreviations back to full names, while blob and
        // clob stay as they are.
        if (type.equals(QuickDataStore.TYPE_STRING))
            rtn = QuickDataStore.TYPE_STRING_AB;
        else if (type.equals(QuickDataStore.TYPE_NUMBER))
            rtn = QuickDataStore.TYPE_NUMBER_AB;
        else if (type.equals(QuickDataStore.TYPE_DATE))
            rtn = QuickDataStore.TYPE_DATE_AB;
        else if (type.equals(QuickDataStore.TYPE_BOOLEAN))
            rtn = QuickDataStore.TYPE_BOOLEAN_AB;
        else if (type.equals(QuickDataStore.TYPE_NULL))
            rtn = QuickDataStore.TYPE_NULL_AB;
        //把缩写的字段类型转换成全称
        else if (type.equals(QuickDataStore.TYPE_STRING_AB))
            rtn = QuickDataStore.TYPE_STRING;
        else if (type.equals(QuickDataStore.TYPE_NUMBER_AB))
            rtn = QuickDataStore.TYPE_NUMBER;
        else if (type.equals(QuickDataStore.TYPE_DATE_AB))
            rtn = QuickDataStore.TYPE_DATE;
        else if (type.equals(QuickDataStore.TYPE_BOOLEAN_AB))
            rtn = QuickDataStore.TYPE_BOOLEAN;
        else if (type.equals(QuickDataStore.TYPE_NULL_AB))
            rtn = QuickDataStore.TYPE_NULL;
        else if (type.equals(QuickDataStore.TYPE_BLOB))
            rtn = QuickDataStore.TYPE_BLOB;
        else if (type.equals(QuickDataStore.TYPE_BLOB_AB))
            rtn = QuickDataStore.TYPE_BLOB;
        else if (type.equals(QuickDataStore.TYPE_CLOB))
            rtn = QuickDataStore.TYPE_CLOB;
        else if (type.equals(QuickDataStore.TYPE_CLOB_AB))
            rtn = QuickDataStore.TYPE_CLOB;
        return rtn;
    }

    /**
     * 根据类型将String类型的值转换成正式的对象值，其余类型返回null。
     * 
     * @param value
     * @param type
     * @return
     * @throws AppException
     */
    private Object getObjectValue(String value, String type) throws AppException
    {
        // Only date, number, boolean and string produce a value; blob, clob or any other type
        // returns null.
        Object obj = null;
        if (value == null || type == null)
        {
            return obj;
        }
        // Dates go through DateUtil.stringToDate. Numbers are parsed with Double.parseDouble,
        // which throws NumberFormatException on non-numeric text, then rounded to 10 decimal
        // places by MathUtil.round. Booleans use Boolean.parseBoolean, so any text other than
        // true, in any case, gives false.
        if (type.equals(QuickDataStore.TYPE_DATE))
        {
            // 转成date
            obj = DateUtil.stringToDate(value);
        }
        else if (type.equals(QuickDataStore.TYPE_NUMBER))
        {
            // 转成数字 只保留小数10位
            obj = MathUtil.round(Double.parseDouble(value), 10);
        }
        else if (type.equals(QuickDataStore.TYPE_BOOLEAN))
        {
            // 转成boolean
            obj = Boolean.valueOf(Boolean.parseBoolean(value));
        }
        else if (type.equals(QuickDataStore.TYPE_STRING))
        {
            obj = value;
        }
        return obj;
    }

    /**
     * 判断指定行号是否有效，如果无效，将抛出异常。
     * 
     * @param row
     * @throws AppException
     */
    private void checkRow(int row) throws AppException
    {
        // Valid rows run from 0 to rowCount() - 1; failures are reported through Alert.notExist
        // with the row and the count.
        if (row < 0 || row >= this.rowCount())
        {
            Alert.notExist("无效行号:" + row + ",当前DataStore共有" + this.rowCount() + "行");
        }
    }

    /**
     * 获取条件中的column和value
     * 
     * @param condition
     *            java.lang.String
     * @return com.solvovex.framework.util.Condition[]
     * @exception com.solvovex.framework.exception.AppException
     *                异常说明。
     */
    private Condition[] getConditions(String condition) throws AppException
    {
        // The appended separator yields a trailing empty piece that String.split drops, so
        // "barcode = 102 and status = 3" splits into two pieces; the separator is the lower-case
        // word "and" with single spaces around it.
        String cons[] = (condition + " and ").split(" and ");
        Condition conditions[] = new Condition[cons.length];
        for (int i = 0; i < cons.length; i++)
        {
            cons[i] = cons[i].trim();
            // Each piece splits on runs of spaces and must give exactly three tokens, so a value
            // cannot contain a space; "barcode <> 压铸001" gives column barcode, operator <> and
            // value 压铸001.
            String s[] = cons[i].split(" +");
            if (s.length != 3)
                Alert.FormatError("DataStore Find 条件出错，正确的格式为\n<列名 比较符 值> and !!");
            // {column}Condition
            Condition con = new Condition();
            con.setColumnName(s[0]);
            con.setOperator(s[1]);
            con.setValue(s[2]);
            // 获得值
            con.setObjValue(getObjectValue(s[2], getColumnType(s[0])));
            conditions[i] = con;
        }
        return conditions;
    }

    /**
     * 删除指定行号的DataRow
     * 
     * @param rowNo
     * @throws AppException
     */
    public void removeRow(int rowNo) throws AppException
    {
        // Only the upper bound is tested here; a negative rowNo fails in ArrayList.remove with
        // IndexOutOfBoundsException. Removal keeps the relative order of the remaining rows, so an
        // existing sort stays valid.
        if (rowNo >= this.getRowCount())
        {
            throw new AppException("删除的行号[" + rowNo + "]超过当前集合的最大值[" + this.rowCount() + "]，请检查。");
        }
        container.remove(rowNo);
    }

    public String getSortColumn()
    {
        return sortColumn;
    }

    /**
     * Changing the sort state by hand does not reorder the container; findRowNumber trusts these
     * values when deciding whether to re-sort before its binary search.
     */
    public void setSortColumn(String sortColumn)
    {
        this.sortColumn = sortColumn;
    }

    public String getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public boolean isSorted()
    {
        return isSorted;
    }

    public void setSorted(boolean isSorted)
    {
        this.isSorted = isSorted;
    }

}
