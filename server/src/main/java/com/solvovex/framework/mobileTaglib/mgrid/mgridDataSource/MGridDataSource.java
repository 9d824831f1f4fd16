/*
 * Holds a mobile grid's rows together with per-column settings, and offers reading, editing,
 * selection, validation, reordering and totals over those rows. Column types in columType decide
 * how cells are normalized when fillData loads rows, when appendRow or insertRow adds a blank row,
 * and when setCellValue writes one cell. Rows live in dataSource, which starts null and is set
 * only by fillData or clear, so one of these must run before any row method. Every row carries a
 * Boolean under "_row_selected" that the select methods change and the selected-row readers,
 * checks and sums read. Output leaves as cloned DataStores or as JSON text in which dates become
 * yyyyMMddHHmmss strings.
 */
package com.solvovex.framework.mobileTaglib.mgrid.mgridDataSource;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * grid对象的数据源。
 * 每行数据中的"_row_selected"列记录该行是否被选中。
 */
public class MGridDataSource implements Serializable {
    /**
     * 列属性
     */
    private HashMap<String, String> columConfig = null; //列属性数组
    /**
     * 列名
     */
    private HashMap<String, String> columNames = null; //列名数组id-name
    /**
     * 非空列
     */
    private ArrayList<String> requriedColumn = null; //必须输入的列 
    /**
     * 合计列
     */
    private ArrayList<String> sumColumn = null; //需要合计的列

    /**
     * 需要｀规范化｀以及｀校验｀的列及其数据类型
     */
    private HashMap<String, String> columType = null;
    /**
     * 日期型列对应的日期掩码，用得到的校验、转换类型为日期的数据
     */
    private HashMap<String, String> dateColumnSourceMask = null;


    /**
     * normalizeCellDataByDataType and setCellValue compare these type names against columType
     * values with equalsIgnoreCase, so "NUMBER" also matches there; calculateSum and
     * calculateSelectedSum compare columConfig values with case-sensitive equals instead.
     */
    public static final String COLUMN_TYPE_DATE = "date";
    public static final String COLUMN_TYPE_STRING = "string";
    public static final String COLUMN_TYPE_NUMBER = "number";
    public static final String COLUMN_TYPE_CHECKBOX = "checkbox";

    private static final long serialVersionUID = 6600998722170775302L;


    /**
     * All six maps and lists are kept by reference. addRequiredColumn and removeRequiredColumn
     * later change requriedColumn in place. Normalization reads columType and dateColumnSourceMask
     * with no null check, so both must be non-null. Column keys should be lowercase, because
     * getCellValue, setCellValue and calculateSelectedSum lowercase the names they are given
     * before lookup.
     */
    public MGridDataSource(HashMap<String, String> columConfig,
            HashMap<String, String> columNames,
            ArrayList<String> requriedColumn,
            ArrayList<String> sumColumn,
            HashMap<String, String> columType,
            HashMap<String, String> dateColumnSourceMask) {
        this.columConfig = columConfig;
        this.requriedColumn = requriedColumn;
        this.sumColumn = sumColumn;
        this.columNames = columNames;

        this.columType = columType;
        this.dateColumnSourceMask = dateColumnSourceMask;
    }

    /**
     * 规范化新增空白行的各列的数据默认值
     *
     * @param rowData
     * @throws AppException
     */
    private void normalizeRowDataByColumnDataType(DataObject rowData) throws AppException {
        // A null row gets an AppException. Otherwise each columType entry is read with default
        // null, normalized and written back, so every typed column ends up with a key even when
        // the row lacked it. For example, an empty new row with number column qty and string
        // column name gets qty=0 and name="". Columns missing from columType are left as they are.
        if (rowData != null) {
            if (this.columType.size() > 0) {
                for (String colName : this.columType.keySet()) {
                    String colType = this.columType.get(colName);
                    Object cellData = rowData.getObject(colName, null);
                    cellData = this.normalizeCellDataByDataType(colName, cellData, colType);
                    rowData.put(colName, cellData);
                }
            }
        } else {
            throw new AppException("normalizeRowDataByColumnDataType传入的参数【rowData】为null，请检查!");
        }
    }

    /**
     * 根据数据类型对接口数据进行规范化：校验数据类型的合法性、做类型转换
     *
     * @param colName
     * @param cellData
     * @param colType
     * @return
     * @throws AppException
     */
    private Object normalizeCellDataByDataType(String colName, Object cellData, String colType) throws AppException {
        // A null or unknown colType matches no branch, because equalsIgnoreCase(null) returns
        // false, and the cell is returned unchanged. Date cells: null stays null, blank text
        // becomes null, other text is parsed with the column's sourceMask, and a Date is kept.
        // Cell types other than String and Date pass through untouched.
        if (MGridDataSource.COLUMN_TYPE_DATE.equalsIgnoreCase(colType)) {
            //日期类型单元格数据的规范化
            if (cellData != null) {
                if (cellData instanceof String) {
                    //日期来源与String类型的规范化
                    String value = (String) cellData;
                    if ("".equals(value.trim())) {
                        cellData = null;
                    } else {
                        //转换日期数据
                        String sourceMask = this.dateColumnSourceMask.get(colName);
                        // A date column fed text needs a non-empty mask in dateColumnSourceMask.
                        // Without one the method fails even when the text is well formed.
                        if (sourceMask == null || "".equals(sourceMask)) {
                            throw new AppException("Grid中的<ng:gridTextInput>日期类型列【" + colName + "】的日期数据来源为String类型，但未在标签上配置【sourceMask】属性，请检查!");
                        } else {
                            try {
                                cellData = DateUtil.stringToDate(value, sourceMask);
                            } catch (AppException e) {
                                throw new AppException("Grid中的<ng:gridTextInput>日期类型列【" + colName + "】，将数据【" + value + "】按照sourceMask【" + sourceMask + "】进行转换时出错，请检查数据源格式是否与标签上配置的sourceMask属性相匹配!");
                            }
                        }
                    }
                } else if (cellData instanceof java.util.Date) {
                    //日期来源于java.util.Date类型的数据保持原样
                }
            }
        } else if (MGridDataSource.COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType)) {
            //"多选框"类型单元格数据的规范化
            if (cellData != null) {
                // Only the exact text "1" survives. Any other text, including "", "0" or "yes",
                // becomes "0", and null also becomes "0". A non-text value, such as the Integer 1,
                // throws.
                if (cellData instanceof String) {
                    String value = (String) cellData;
                    if ("1".equals(value)) {
                        //【1】代表选中，保持原值
                        cellData = value;
                    } else {
                        //【其他】代表未选中
                        cellData = "0";
                    }
                } else //checkbox列的取值在接口中只能来自于【""、null、"0"、"1"】
                {
                    throw new AppException("Grid中的<ng:gridCheckbox>列【" + colName + "】能接收的数据只能选自于【\"\"、null、\"0\"、\"1\"】，当前值为【" + cellData + "】，请检查!");
                }
            } else {
                //【null】代表未选中
                cellData = "0";
            }
        } else if (MGridDataSource.COLUMN_TYPE_STRING.equalsIgnoreCase(colType)) {
            //"字符串"类型单元格数据的规范化
            if (cellData == null) {
                // Null becomes "". An Integer 5 becomes "5" and a Double 2.5 becomes "2.5". A
                // String is kept, and any other type, such as a Long or a Date, is kept
                // unconverted.
                cellData = "";
            } else {
                if (cellData instanceof String) {

                } else if (cellData instanceof Integer) {
                    cellData = Integer.toString(((Integer) cellData).intValue());
                } else if (cellData instanceof Double) {
                    cellData = Double.toString(((Double) cellData).doubleValue());
                }
            }
        } else if (MGridDataSource.COLUMN_TYPE_NUMBER.equalsIgnoreCase(colType)) {
            //"数字"类型单元格数据的规范化
            if (cellData == null) {
                // Null and blank text both become the Integer 0, not a Double. setCellValue stores
                // Double 0.0 instead, so getCellValue can return "0" or "0.0" for a zero, and
                // checkRequired accepts both.
                cellData = 0;
            } else if (cellData instanceof String) {
                String value = (String) cellData;
                if ("".equals(value.trim())) {
                    cellData = 0;
                } else {
                    // Non-blank text is only test-parsed and stays a String; for example "12.50"
                    // is kept as "12.50", and the sum methods parse it again later. Number objects
                    // that are not text pass through unchanged.
                    try {
                        //仅校验能否转为数字，原值保持不变
                        StringUtil.stringToDouble(value);
                    } catch (AppException e) {
                        throw new AppException("Grid中的<ng:gridTextInput>数字类型列【" + colName + "】，数据【" + value + "】不能转为Number类型，请检查!", e);
                    }
                }
            }
        }

        return cellData;
    }

    /**
     * Row key for the selection flag. fillData, appendRow and insertRow always set it, and
     * doToJson always emits it, with false when it is absent.
     */
    private static final String SELECTED_STATE_COLUMN_KEY = "_row_selected";
    /**
     * 数据存储对象，最核心的对象
     */
    private MDSView dataSource;
    /**
     * fillData locks on this string. Because it is an interned string literal, the lock is the
     * same object in every instance, so fillData calls on different grids also wait for one
     * another.
     */
    private final String signal = "__signal";

    /**
     * 数据字段的属性值
     */
    private String name = null; //数据源是和grid绑定的，同名
    private String title = null; //数据源title 和grid绑定的，同名
    /**
     * Only setCurrentRowNumber and getCurrentRowNumber touch this field; no row operation reads
     * it.
     */
    private int currentRowPoint; //grid 数据指针

    /**
     * 设置当前数据指针指向
     *
     * @param rowNumber:当前行号
     * @return
     */
    public int setCurrentRowNumber(int rowNumber) {
        // The row number is stored without any bounds check, and the argument is returned
        // unchanged.
        this.currentRowPoint = rowNumber;
        return rowNumber;
    }

    /**
     * 获取当前数据指针
     *
     * @return int：获取当前行号
     */
    public int getCurrentRowNumber() {
        return currentRowPoint;
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    ///////以上基本数据区                    //
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    /**
     * 取得连续若干行的数据
     *
     * @param fromRow:起始行数
     * @param count:终止行数
     * @return DataStore:返回获得的框架DataStore数据集合
     */
    public DataStore getRowsDS(int fromRow, int count) throws AppException {
        // count is used as an inclusive last index, not as a length, and it is clamped to
        // size()-1. With 10 rows, getRowsDS(8, 20) clamps count to 9 and returns rows 8 and 9.
        // getRow(3) becomes getRows(3, 3), which returns one row. Unlike getAllDS, the rows are
        // added without clone().
        DataStore ds = null;

        ds = new DataStore(count - fromRow);
        if (count >= dataSource.size()) {
            count = dataSource.size() - 1;
        }
        for (int i = fromRow; i <= count; i++) {
            DataObject dataObject = dataSource.getRow(i);
            ds.addRow(dataObject);
        }
        return ds;
    }

    /**
     * Returns JSON with "total", which is the number of rows in this slice and not the grid's
     * size, and "rows", built from DataStore.toJSON. With 25 rows, getPagedRows(0, 9) gives total
     * 10. A JSONException makes the method return null.
     */
    public String getPagedRows(int fromRow, int count) throws AppException {
        DataStore ds = null;
        ds = getRowsDS(fromRow, count);
        JSONObject store = new JSONObject();
        try {
            store.put("total", ds.rowCount());
            store.put("rows", new JSONArray(ds.toJSON()));
            return store.toString();
        } catch (JSONException e) {
            new AppException("构造json信息出错，错误信息为：" + e.getMessage());
            return null;
        }
    }

    /**
     * 取得连续若干行的数据
     *
     * @param fromRow:起始行数
     * @param count:终止行数
     * @return String:返回值为数据集合的Json字符形式
     */
    public String getRows(int fromRow, int count) throws AppException {
        // Goes through toJson and doToJson, so only columns listed in columNames, plus
        // "_row_selected", appear in the output. This differs from getPagedRows, which serializes
        // all keys through DataStore.toJSON.
        DataStore ds = null;
        ds = getRowsDS(fromRow, count);
        return toJson(ds);
    }

    /**
     * 取得任意行数据
     *
     * @param rowNumber:行号
     * @return String:返回值为数据集合的Json字符形式
     */
    public String getRow(int rowNumber) throws AppException {
        return getRows(rowNumber, rowNumber);
    }

    /**
     * 取得任意行,任意列数据
     *
     * @param rowNumber:行号
     * @param colName:列名
     * @return String:单元格的字符串形式，日期按yyyyMMddHHmmss格式化
     */
    public String getCellValue(int rowNumber, String colName) throws AppException {
        String str = "";
        // The column name is lowercased before lookup, so row keys must be lowercase. Missing and
        // null cells both give "". A Double 0 gives "0.0", which is one of the texts checkRequired
        // compares for zero-as-empty.
        colName = colName.toLowerCase();
        DataObject dobj = dataSource.getRow(rowNumber);
        Object obj = dobj.getObject(colName, "");//获取列数据
        if (obj == null) {
            obj = "";
        }
        // A new formatter is built on every call. It uses the same pattern that setCellValue
        // parses for date columns, so a date read here can be written back unchanged.
        if (obj instanceof java.util.Date) {
            //如果列内容是日期格式需要重新格式化为字符串形式
            java.util.Date sdate = (java.util.Date) obj;
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
            str = f.format(sdate);
        } else {
            str = obj.toString();
        }

        return str;
    }

    /**
     * 取得全部的数据--DataStore格式代码
     *
     * @return
     * @throws AppException
     */
    public DataStore getAllDS() throws AppException {
        // Every row passes through clone() before it is added, so the returned store holds
        // separate row objects from dataSource.
        DataStore ds = new DataStore();
        for (DataObject dobj : dataSource) {
            ds.addRow(dobj.clone());
        }
        return ds;
    }

    /**
     * 取得选中行的数据--DataStore格式代码
     *
     * @return
     * @throws AppException
     */
    public DataStore getSelectedDS() throws AppException {
        DataStore ds = new DataStore();
        for (DataObject dobj : dataSource) {
            // getBoolean is called without a default. This relies on the flag being present, which
            // is true for rows entered through fillData, appendRow or insertRow.
            Boolean obj = dobj.getBoolean(SELECTED_STATE_COLUMN_KEY);
            if (obj.booleanValue()) {
                ds.addRow(dobj.clone());
            }
        }
        return ds;
    }

    /**
     * 取得选中行的索引行标
     *
     * @return
     * @throws AppException
     */
    public String getSelectedRows() throws AppException {
        // Indexes in the result are 1-based. With rows 0 and 2 selected the result is "[1,3]".
        JSONArray obj = new JSONArray();
        DataObject dobj = new DataObject();

        for (int i = 0; i < dataSource.size(); i++) {
            dobj = dataSource.get(i);
            Boolean objb = dobj.getBoolean(SELECTED_STATE_COLUMN_KEY);
            if (objb.booleanValue()) {
                obj.put(i + 1);
            }
        }
        return obj.toString();
    }

    /**
     * 取得全部的数据
     *
     * @return String:返回值为数据集合的Json字符形式
     */
    public String getAllRowData() throws AppException {
        // The live view itself is passed to toJson as a DataStore, and no copy is made.
        return toJson(dataSource);
    }

    /**
     * 取得选中的行数据
     *
     * @return String:返回值为数据集合的Json字符形式
     */
    public String getSelectedRowData() throws AppException {
        return toJson(getSelectedDS());
    }

    /**
     * 获取grid数据源总行数
     *
     * @return int:返回值为数据集合的rowNumber
     */
    public int getRowCount() {
        return dataSource.rowCount();
    }

    /**
     * 获取选中的行数
     *
     * @return
     * @throws AppException
     */
    public int getSelectedRowCount() throws AppException {
        // Builds a full cloned DataStore of the selected rows only to count it.
        return getSelectedDS().size();
    }

    /**
     * 给grid填充数据
     *
     * @param ds(DataStore)
     * @return
     */
    public int fillData(DataStore ds) throws AppException {
        // The rows yielded by ds are changed in place with put before they are wrapped, so the
        // caller's rows gain the flag and the normalized values.
        synchronized (this.signal) {
            //数据规范化处理
            for (DataObject dob : ds) {
                //如果接口数据里不存在【_row_selected】则默认为false
                Boolean select = dob.getBoolean(SELECTED_STATE_COLUMN_KEY, false);
                dob.put(SELECTED_STATE_COLUMN_KEY, select);
                //规范化各列的数据
                this.normalizeRowDataByColumnDataType(dob);
            }
            // The previous view is discarded entirely, and the returned count lets the caller
            // learn the new size.
            dataSource = new MDSView(ds);
            return dataSource.rowCount();
        }
    }

    /**
     * 设置某行，某字段的值
     *
     * @param rowNumber(int)
     * @param colName(String)：修改的列
     * @param value(String)：修改的值
     *                         按列类型转换后存储
     * @return
     */
    public void setCellValue(int rowNumber, String colName, String value) throws AppException {

        // Only negative row numbers are rejected here; an index past the end is left for
        // dataSource.put to handle.
        if (rowNumber < 0) {
            throw new AppException("GridDataSource.setCellValue入参【rowIndex】不能小于0，请检查!");
        }
        if (colName == null || "".equals(colName)) {
            throw new AppException("GridDataSource.setCellValue入参【colName】不能为空，请检查!");
        }

        try {
            // The name is lowercased before the columType lookup. A column without a type matches
            // no branch, so nothing is written and no error is raised.
            colName = colName.toLowerCase();
            String colType = this.columType.get(colName);
            // Only "0", "1", null and "" are accepted. null and "" are stored as "0", so a
            // checkbox cell never holds null after this call.
            if (MGridDataSource.COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType)) {
                //对于checkbox类型的列，value只能是【"0"、"1"、null、""】其中一种
                if ((value == null) || "".equals(value)) {
                    value = "0";
                } else if ("0".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value)) {
                    //合法数值，不做处理
                } else {
                    throw new AppException("gridCheckbox列【" + colName + "】识别不了即将填充的值【" + value + "】，请检查! gridCheckbox列能识别的值只能是【\"0\"、\"1\"、null、\"\"】中的一种!");
                }
                this.dataSource.put(rowNumber, colName, value);
            } else if (MGridDataSource.COLUMN_TYPE_DATE.equalsIgnoreCase(colType)) {
                //对于日期类型的列，value按照yyyyMMddHHmmss格式进行解析，还可以是null、""
                if (value == null || "".equals(value)) {
                    // An empty value stores null. Any other value is parsed with the fixed pattern
                    // yyyyMMddHHmmss, not with the column's sourceMask that fillData uses, so the
                    // input must be 14-digit text like the output of getCellValue.
                    this.dataSource.put(rowNumber, colName, null);
                } else {
                    //将接受的String类型日期转为java.util.Date
                    Date dt = DateUtil.stringToDate(value, "yyyyMMddHHmmss");
                    //存放规范的java.util.Date类型对象
                    this.dataSource.put(rowNumber, colName, dt);
                }
            } else if (MGridDataSource.COLUMN_TYPE_NUMBER.equalsIgnoreCase(colType)) {
                //对于数字类型的列，如果发现取值既不是null也不是""，则尝试将其转为Double以判别是否为合法数据
                Double outDouble = 0.;
                // Empty input stores 0.0, and other text is parsed, so "12" is stored as Double
                // 12.0. Text that cannot be parsed throws AppException from stringToDouble, which
                // the catch below wraps.
                if (value == null || "".equals(value)) {
                    outDouble = 0.;
                } else {
                    outDouble = StringUtil.stringToDouble(value);
                }
                //存放规范的Double类型对象
                this.dataSource.put(rowNumber, colName, outDouble);
            } else if (MGridDataSource.COLUMN_TYPE_STRING.equalsIgnoreCase(colType)) {
                //对于字符型的列，当前实现是【null】也会转为【""】存放
                if (value == null || "".equals(value)) {
                    // Null and "" are both stored as "". Other text is stored as given.
                    value = "";
                }
                this.dataSource.put(rowNumber, colName, value);
            }
        } catch (AppException e) {
            // The message shows a 1-based row, so rowNumber 4 is reported as row 5, and it shows
            // the already lowercased column name. The original exception is attached as the cause.
            throw new AppException("处理第【" + (rowNumber + 1) + "】行，【" + colName + "】列，【" + value + "】数据时发生异常!", e);
        }
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    ///////以上数据的添加、插入、修改        //
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    /**
     * 默认在最后增加空白行
     *
     * @return rowNumber.int
     * @throws AppException
     */
    public int appendRow() throws AppException {
        // The new row gets flag false and typed defaults: number 0, string "", checkbox "0", and
        // date null. The returned value is the new row count, so the new row's index is that count
        // minus one.
        DataObject dob = new DataObject();
        dob.put(SELECTED_STATE_COLUMN_KEY, new Boolean(false));
        this.normalizeRowDataByColumnDataType(dob);

        dataSource.appendRow(dob);
        return dataSource.rowCount();
    }

    /**
     * 插入空白行
     *
     * @param rowNumber(int)：当前选中行，前插
     * @return rowNumber （int)
     */
    public int insertRow(int rowNumber) throws AppException {
        // The blank row is normalized the same way as in appendRow, and insertRow places it at
        // rowNumber, in front of the row that was there. The argument is returned as the new row's
        // index.
        DataObject dob = new DataObject();
        dob.put(SELECTED_STATE_COLUMN_KEY, new Boolean(false));
        this.normalizeRowDataByColumnDataType(dob);

        dataSource.insertRow(rowNumber, dob);
        return rowNumber;
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    ///////////行编辑

    /**
     * 行上移
     *
     * @param rowNumber (int)
     * @return rowIndex (int)
     */
    public int moveUp(int rowNumber) {
        // Returns the row's new index. Row 0 stays where it is, and other indexes are not
        // range-checked before swap.
        if (rowNumber == 0) {
            return rowNumber;
        }// 当前的行为第一行，返回自身的行号。
        else {

            int i = rowNumber - 1;
            swap(rowNumber, i);
            return i;
        }
    }

    /**
     * 行下移
     *
     * @param rowNumber (int)
     * @return rowIndex (int)
     */
    public int moveDown(int rowNumber) {
        // Returns the row's new index. The last row stays where it is.
        if (rowNumber == dataSource.rowCount() - 1) {
            return rowNumber;
        }// 当前的行为最后一行，返回自身的行号。
        else {
            int i = rowNumber + 1;
            swap(rowNumber, i);
            return i;
        }
    }

    /**
     * 将选中的置为grid顶端
     *
     * @param rowNumber (int)
     * @return rowIndex (int)
     */
    public int moveTop(int rowNumber) {
        if (rowNumber == 0)
            return rowNumber; //当前的行为第一行，返回自身的行号。
        else {
            // Adjacent swaps carry the row upward one step at a time, so the other rows keep their
            // order. For rows A,B,C,D, moveTop(2) gives C,A,B,D.
            for (; rowNumber > 0; rowNumber--) {
                swap(rowNumber, rowNumber - 1);
            }
            return 0;
        }
    }

    /**
     * 将选中置于grid底端
     *
     * @param rowNumber (int)
     * @return rowIndex (int)
     */
    public int moveBottom(int rowNumber) {
        if (rowNumber == dataSource.rowCount() - 1) {
            return rowNumber;
        }// 当前的行为最后一行，返回自身的行号。
        else {
            // At the start of each pass rowNumber equals i, so each swap exchanges the neighbours
            // i and i+1, carrying the row down. For A,B,C,D, moveBottom(1) gives A,C,D,B.
            for (int i = rowNumber; i < dataSource.rowCount() - 1; i++) {
                swap(rowNumber, i + 1);
                rowNumber = i + 1;
            }
            return dataSource.rowCount() - 1;
        }
    }

    private void swap(int index1, int index2) {
        // Every reordering method ends here. Collections.swap needs dataSource to be a List, and
        // an index out of range throws IndexOutOfBoundsException.
        Collections.swap(dataSource, index1, index2);
    }

    public int deleteRow(int rowNumber) throws AppException {
        // Deletion is delegated to the view, and the argument is returned unchanged.
        dataSource.deleteRow(rowNumber);
        return rowNumber;
    }

    public void clear() throws AppException {
        // Replaces the rows with an empty view. This also gives a non-null dataSource without a
        // call to fillData.
        DataStore ds = new DataStore();
        dataSource = new MDSView(ds);
    }


    /////////////////////////////////////////// 选中效果 ////////////////////////////////////////////

    /**
     * 全选整个grid
     */
    public void selectAll() throws AppException {
        // The guard matters because on an empty grid selectByRange(0, -1) would throw, since from
        // would be greater than to.
        if (dataSource.rowCount() > 0) {
            this.selectByRange(0, dataSource.rowCount() - 1);
        }
        return;
    }

    /**
     * 在grid中按照范围选中
     *
     * @param fromRow:起始
     * @param toRow
     * @return
     */
    public void selectByRange(int fromRow, int toRow) throws AppException {
        // Both ends are inclusive and must satisfy 0 <= fromRow <= toRow < rowCount. Validation
        // finishes before any row is changed, so a bad range changes nothing.
        if (fromRow < 0) {
            throw new AppException("选择范围条件错误，from[" + fromRow + "]不能小于0。");
        }
        if (toRow >= dataSource.rowCount()) {
            throw new AppException("选择范围条件错误，to[" + toRow + "]不能大于总行数[" + dataSource.rowCount() + "]。");
        }
        if (fromRow > toRow) {
            throw new AppException("选择范围条件错误，to[" + toRow + "]不能小于from[" + fromRow + "]。");
        }
        for (int i = fromRow; i <= toRow; i++) {
            dataSource.put(i, SELECTED_STATE_COLUMN_KEY, true);
        }
        return;
    }

    /**
     * 全部取消选中整个grid
     */
    public void unselectAll() throws AppException {
        if (dataSource.rowCount() > 0) {
            this.unselectByRange(0, dataSource.rowCount() - 1);
        }
        return;
    }

    /**
     * 在grid中按照范围取消选中
     *
     * @param fromRow
     * @param toRow
     * @return
     */
    public void unselectByRange(int fromRow, int toRow) throws AppException {
        // The same inclusive range rules apply as in selectByRange; only the value written, false,
        // differs.
        if (fromRow < 0) {
            throw new AppException("选择范围条件错误，from[" + fromRow + "]不能小于0。");
        }
        if (toRow >= dataSource.rowCount()) {
            throw new AppException("选择范围条件错误，to[" + toRow + "]不能大于总行数[" + dataSource.rowCount() + "]。");
        }
        if (fromRow > toRow) {
            throw new AppException("选择范围条件错误，to[" + toRow + "]不能小于from[" + fromRow + "]。");
        }
        for (int i = fromRow; i <= toRow; i++) {
            dataSource.put(i, SELECTED_STATE_COLUMN_KEY, false);
        }
        return;
    }

    /**
     * Grid全反选
     *
     * @throws AppException
     */
    public void invertSelect() throws AppException {
        // The flag of each row is read and flipped in place, one row at a time.
        for (int i = 0; i < dataSource.rowCount(); i++) {
            boolean isSelected = dataSource.getBoolean(i, SELECTED_STATE_COLUMN_KEY);
            if (isSelected) {
                dataSource.put(i, SELECTED_STATE_COLUMN_KEY, false);
            } else {
                dataSource.put(i, SELECTED_STATE_COLUMN_KEY, true);
            }
        }
        return;
    }

    /**
     * 按数组中的行号选中
     *
     * @param selectArray
     * @return
     * @throws AppException
     */
    public void selectByArray(ArrayList<Integer> selectArray) throws AppException {
        // Rows are processed in list order. The first invalid index throws, rows selected before
        // it stay selected, and a null element fails on unboxing.
        for (Integer integer : selectArray) {
            int i = integer;
            this.selectRow(i);
        }
        return;
    }

    /**
     * 按数组中的行号取消选中
     *
     * @param selectArray
     * @return
     * @throws AppException
     */
    public void unselectByArray(ArrayList<Integer> selectArray) throws AppException {
        // Rows are processed in list order. The first invalid index throws, and rows unselected
        // before it stay unselected.
        for (Integer integer : selectArray) {
            int i = integer;
            this.unselectRow(i);
        }
        return;
    }

    /**
     * 在grid中选中指定的一行
     *
     * @param rowNumber
     * @return
     */
    public void selectRow(int rowNumber) throws AppException {
        // Valid indexes run from 0 to rowCount-1.
        if (rowNumber < 0 || rowNumber >= dataSource.rowCount()) {
            throw new AppException("选择范围条件错误，rowNumber[" + rowNumber + "]不能小于0，不能大于总行数[" + dataSource.rowCount() + "]。");
        }
        dataSource.put(rowNumber, SELECTED_STATE_COLUMN_KEY, true);
    }

    /**
     * 在grid中取消选中指定的一行
     *
     * @param rowNumber
     * @return
     */
    public void unselectRow(int rowNumber) throws AppException {
        if (rowNumber < 0 || rowNumber >= dataSource.rowCount()) {
            throw new AppException("选择范围条件错误，rowNumber[" + rowNumber + "]不能小于0，不能大于总行数[" + dataSource.rowCount() + "]。");
        }
        dataSource.put(rowNumber, SELECTED_STATE_COLUMN_KEY, false);
    }

    /**
     * 判断grid中指定的一行是否选中
     *
     * @param rowNumber
     * @return
     */
    public boolean isRowSelected(int rowNumber) throws AppException {
        // The flag is read through the view with the same bounds that selectRow uses.
        if (rowNumber < 0 || rowNumber >= dataSource.rowCount()) {
            throw new AppException("选择范围条件错误，rowNumber[" + rowNumber + "]不能小于0，不能大于总行数[" + dataSource.rowCount() + "]。");
        }
        return dataSource.getBoolean(rowNumber, SELECTED_STATE_COLUMN_KEY);
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    ///////以上客户端控件功能                //
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    /**
     * 判断grid控件已输入数据是否有未输入项，不能为空的项数据不能为空 all代表全部，selected代表选中行
     *
     * @param params(DataObject)(scope,columnZeroDisplayAsEmptyInfo)
     * @return
     * @throws AppException
     * @throws JSONException
     */
    public boolean checkRequired(DataObject params) throws BusinessException, AppException, JSONException {
        // The title is put into error messages only when it was set through setTitle and is not
        // empty.
        String titleTmp = "";
        //判断title属性是否初始化
        if (this.title != null && !"".equals(this.title)) {
            titleTmp = "【" + this.title + "】";
        }
        // params must hold "scope" and "columnZeroDisplayAsEmptyInfo". The second is JSON text
        // mapping column id to a boolean, and malformed text throws JSONException.
        String scope = params.getString("scope");
        String zeroAsEmptyStr = params.getString("columnZeroDisplayAsEmptyInfo");
        JSONObject zeroAsEmpty = new JSONObject(zeroAsEmptyStr);

        //检查全部数据行
        if ("all".equals(scope)) {
            // Cells are checked row by row, in requriedColumn order within each row. The first
            // empty or unchecked cell ends the check with a BusinessException whose message uses a
            // 1-based row number.
            for (int i = 0; i < dataSource.rowCount(); i++) {
                for (int j = 0; j < requriedColumn.size(); j++) {
                    String colId = requriedColumn.get(j);
                    String colVal = getCellValue(i, colId);

                    String colType = this.columType.get(colId);
                    if (MGridDataSource.COLUMN_TYPE_NUMBER.equalsIgnoreCase(colType)) {
                        // org.json getBoolean throws JSONException when the key is missing. Every
                        // required number column therefore needs an entry, even for rows where the
                        // value is not zero.
                        Boolean zeroAsEmptyFlat = zeroAsEmpty.getBoolean(colId);
                        // A zero loaded by fillData reads as "0", and one written by setCellValue
                        // reads as "0.0". With the flag true, both count as empty. Text such as
                        // "0.00" kept by fillData does not.
                        if (("0.0".equals(colVal) || "0".equals(colVal)) && zeroAsEmptyFlat) {
                            colVal = "";
                        }
                    }
                    if (colVal == null || "".equals(colVal)) {
                        throw new BusinessException("数据窗口" + titleTmp + "中的第" + (++i) + "行中【" + columNames.get(colId) + "】列为空，请检查！");
                    } else if (MGridDataSource.COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType)) {
                        if (colVal.equals("0")) {
                            throw new BusinessException("数据窗口" + titleTmp + "中的第" + (++i) + "行中【" + columNames.get(colId) + "】列未选中，请检查！");
                        }
                    }
                }
            }

        }

        else if ("selected".equals(scope)) {
            // Only rows whose flag is true are checked; every other rule is the same as for "all".
            for (int i = 0; i < dataSource.rowCount(); i++) {
                DataObject row = dataSource.getRow(i);
                Boolean rowSelectedFlat = row.getBoolean(SELECTED_STATE_COLUMN_KEY);
                if (rowSelectedFlat) {
                    for (int j = 0; j < requriedColumn.size(); j++) {
                        String colId = requriedColumn.get(j);
                        String colVal = getCellValue(i, colId);

                        String colType = this.columType.get(colId);
                        if (MGridDataSource.COLUMN_TYPE_NUMBER.equalsIgnoreCase(colType)) {
                            Boolean zeroAsEmptyFlat = zeroAsEmpty.getBoolean(colId);
                            if (("0.0".equals(colVal) || "0".equals(colVal)) && zeroAsEmptyFlat) {
                                colVal = "";
                            }
                        }
                        if (colVal == null || "".equals(colVal)) {
                            throw new BusinessException("数据窗口" + titleTmp + "中的第" + (++i) + "行中【" + columNames.get(colId) + "】列为空，请检查！");
                        } else if (MGridDataSource.COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType)) {
                            if (colVal.equals("0")) {
                                throw new BusinessException("数据窗口" + titleTmp + "中的第" + (++i) + "行中【" + columNames.get(colId) + "】列未选中，请检查！");
                            }
                        }
                    }
                }
            }
        } else {
            // Any other scope, including null, is rejected.
            throw new AppException("入参仅支持all、selected!");
        }
        // The method only ever returns true; a failed check is reported by an exception.
        return true;
    }

    /**
     * grid中检查主键重复或联合主键重复
     *
     * @param colList(String):主键列表
     * @param startRow(int):验证起始行
     */
    public String checkRepeatedKeys(String colList, int startRow) throws AppException {
        // Rows before startRow are not checked. The key of a row is the text of its key cells,
        // each prefixed by its length, joined in colList order, with each name trimmed. Returns
        // JSON with the 1-based srcRowNum
        // of the earlier row and dstRowNum of the first later duplicate, or null if no duplicate
        // is found.
        String result = null;
        if (colList == null || "".equals(colList)) {
            throw new AppException("MGrid.checkRepeatedKeys方法的入参colList不能为空，请检查！");
        }
        // Names are split on commas and each is trimmed, so "a, b" reads columns a and b. startRow
        // is not range-checked.
        String[] col = colList.split(",");
        String colValue = new String();
        HashMap hm = new HashMap();
        for (int i = startRow; i < dataSource.rowCount(); i++) {

            if (col.length > 0) {
                // The length prefix keeps different splits apart. Key cells "ab","c" give
                // "2:ab1:c", while "a","bc" give "1:a2:bc", so the two rows are not taken as
                // duplicates.
                colValue = "";
                for (int j = 0; j < col.length; j++) {
                    String c = StringUtil.trim(col[j]);
                    if (getCellValue(i, c) != null)
                        colValue += getCellValue(i, c).length() + ":" + getCellValue(i, c);
                }
                // hm maps each key text to the row index where it was first seen. The first repeat
                // returns at once. For rows 0 and 3 with equal keys the result is
                // {"srcRowNum":1,"dstRowNum":4,"msg":"值相等"}.
                if (hm.containsKey(colValue)) {
                    //result最多只返回第一对重复的行
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("srcRowNum", ((Integer) hm.get(colValue)).intValue() + 1);
                        obj.put("dstRowNum", (i + 1));
                        obj.put("msg", "值相等");
                        result = obj.toString();
                        return result;
                    } catch (JSONException e) {
                        new AppException(e);
                    }

                }
                hm.put(colValue, i);
            }
        }
        return result;
    }

    /**
     * grid中检查主键重复或联合主键重复
     * grid中选中key全部为空的不参与检查
     *
     * @param colList(String):主键列表
     * @param startRow(int):验证起始行
     */
    public String checkRepeatedKeysIgnoreEmptyRows(String colList, int startRow) throws AppException {
        // Works like checkRepeatedKeys. In addition, keyText joins the raw cell texts only to test
        // whether every key cell is empty.
        String result = null;
        if (colList == null || "".equals(colList)) {
            throw new AppException("MGrid.checkRepeatedKeysIgnoreEmptyRows方法的入参colList不能为空，请检查！");
        }
        String[] col = colList.split(",");
        String colValue = new String();
        HashMap hm = new HashMap();
        for (int i = startRow; i < dataSource.rowCount(); i++) {

            if (col.length > 0) {
                colValue = "";
                String keyText = "";
                for (int j = 0; j < col.length; j++) {
                    String c = StringUtil.trim(col[j]);
                    if (getCellValue(i, c) != null) {
                        keyText += getCellValue(i, c);
                        colValue += getCellValue(i, c).length() + ":" + getCellValue(i, c);
                    }
                }
                // Rows whose key cells all read "" are neither compared nor recorded. A number
                // cell holding 0 reads as "0" and is not empty, so such rows are still checked.
                if (!"".equalsIgnoreCase(keyText)) {
                    if (hm.containsKey(colValue)) { //result最多只返回第一对重复的行
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("srcRowNum", ((Integer) hm.get(colValue)).intValue() + 1);
                            obj.put("dstRowNum", (i + 1));
                            obj.put("msg", "值相等");
                            result = obj.toString();
                            return result;
                        } catch (JSONException e) {
                            new AppException(e);
                        }

                    }
                    hm.put(colValue, i);
                }
            }
        }
        return result;
    }

    /////////////////////////////////////////// 过滤效果 ////////////////////////////////////////////
    /**
     * grid过滤
     *
     * @param filter
     * @return
     */
    public MDSView setFilter(String filter) throws AppException {
        // The filter text goes to the view unchanged, and the live view is returned rather than a
        // copy.
        dataSource.setFilter(filter);
        return dataSource;
    }

    /**
     * The live view is returned rather than a copy.
     */
    public MDSView removeFilter() throws AppException {
        dataSource.removeFilter();
        return dataSource;
    }

    /**
     * 计算所有的合计列
     */
    public DataObject calculateAllSum() throws AppException {
        // Builds one Double entry per name in sumColumn, keyed by that name as given.
        DataObject dob = new DataObject();

        for (String col : sumColumn) {
            Double obj = calculateSum(col);
            dob.put(col, obj);

        }
        return dob;
    }

    /**
     * 计算某一列的合计
     */
    public Double calculateSum(String column) throws AppException {
        // The column must be a key in columConfig whose value is exactly "number". The type test
        // sits inside the row loop, so an empty grid returns 0.0 without ever checking the type.
        if (!this.columConfig.containsKey(column)) {
            throw new AppException("需要计算合计的列[" + column + "]不存在列定义。");
        }
        // The total is accumulated in BigDecimal and returned as a double. Double cells enter
        // through new BigDecimal(double), which keeps the exact binary value.
        BigDecimal sum = new BigDecimal(0);
        for (DataObject dobj : dataSource) {
            if (!MGridDataSource.COLUMN_TYPE_NUMBER.equals(this.columConfig.get(column))) {
                throw new AppException("需要计算合计的列[" + column + "]类型不是数字型，无法计算。");
            } else {
                // Integer, Double, Long and BigDecimal cells are added directly. Text is parsed,
                // with "" counted as 0, and other types are ignored. For example Integer 2, Double
                // 1.5 and "3" sum to 6.5.
                Object data = dobj.getObject(column, "");
                if (data instanceof Integer) {
                    Integer i = (Integer) data;
                    sum = sum.add(new BigDecimal(i.intValue()));
                } else if (data instanceof Double) {
                    Double i = (Double) data;
                    sum = sum.add(new BigDecimal(i.doubleValue()));
                } else if (data instanceof Long) {
                    Long i = (Long) data;
                    sum = sum.add(new BigDecimal(i.longValue()));
                } else if (data instanceof BigDecimal) {
                    sum = sum.add((BigDecimal) data);
                } else {
                    if (data instanceof String) {
                        String tmp = (String) data;
                        if (tmp == null || "".equals(tmp)) {
                            tmp = "0";
                        }
                        try {
                            Double d = Double.parseDouble(tmp);
                            sum = sum.add(new BigDecimal(d.doubleValue()));
                        } catch (Exception e) {
                            // Text that cannot be parsed, such as "abc", prints a stack trace and
                            // is left out of the sum; the loop continues.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return sum.doubleValue();
    }

    /**
     * 计算所有的选中的合计列
     */
    public DataObject calculateAllSelectedSum() throws AppException {
        // Names come from sumColumn in their original case, while calculateSelectedSum looks them
        // up lowercased, and the result keys keep the original case.
        DataObject dob = new DataObject();
        for (String col : sumColumn) {
            Double obj = calculateSelectedSum(col);
            dob.put(col, obj);
        }
        return dob;
    }

    /**
     * 计算某一列选中行的合计
     */
    public Double calculateSelectedSum(String columnName) throws AppException {

        // Unlike calculateSum, this method rejects a null or empty name and lowercases it. Only
        // rows whose flag is true are added, and the number-type check runs only when a selected
        // row is reached.
        if (columnName == null || "".equals(columnName)) {
            throw new AppException("calculateSelectedSum方法入参【columnName】不能为空，请检查!");
        }
        columnName = columnName.toLowerCase();
        if (!this.columConfig.containsKey(columnName)) {
            throw new AppException("需要计算合计的列[" + columnName + "]不存在列定义。");
        }
        BigDecimal sum = new BigDecimal(0);
        for (DataObject dobj : dataSource) {
            boolean isSelected = dobj.getBoolean(SELECTED_STATE_COLUMN_KEY);
            if (isSelected) {
                if (!MGridDataSource.COLUMN_TYPE_NUMBER.equals(this.columConfig.get(columnName))) {
                    throw new AppException("需要计算合计的列[" + columnName + "]类型不是数字型，无法计算。");
                } else {
                    Object data = dobj.getObject(columnName, "");
                    if (data instanceof Integer) {
                        Integer i = (Integer) data;
                        sum = sum.add(new BigDecimal(i.intValue()));
                    } else if (data instanceof Double) {
                        Double i = (Double) data;
                        sum = sum.add(new BigDecimal(i.doubleValue()));
                    } else if (data instanceof Long) {
                        Long i = (Long) data;
                        sum = sum.add(new BigDecimal(i.longValue()));
                    } else if (data instanceof BigDecimal) {
                        sum = sum.add((BigDecimal) data);
                    } else {
                        if (data instanceof String) {
                            String tmp = (String) data;
                            if (tmp == null || "".equals(tmp)) {
                                tmp = "0";
                            }
                            try {
                                Double d = Double.parseDouble(tmp);
                                sum = sum.add(new BigDecimal(d.doubleValue()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return sum.doubleValue();
    }

    /**
     * 将DataStore数据集转Json
     *
     * @param dataSource
     * @return
     * @throws AppException
     */
    public String toJson(DataStore dataSource) throws AppException {

        // Rows are emitted in the store's index order. Each row's JSON text from doToJson is
        // parsed back into a JSONObject before it is added to the array.
        try {
            JSONArray jo = new JSONArray();
            for (int i = 0; i < dataSource.size(); i++) {
                DataObject dob = dataSource.getRow(i);
                jo.put(new JSONObject(doToJson(dob)));
            }
            return jo.toString();
        } catch (JSONException e) {
            throw new AppException(e);
        }
    }

    /**
     * 将DataObject数据集转为Json
     *
     * @param dataSource
     * @return
     * @throws AppException
     */
    private String doToJson(DataObject dataSource) throws AppException {
        try {
            JSONObject jo = new JSONObject();

            // Only keys of columNames are written; other row keys are dropped. A missing or null
            // cell becomes "", and a nested DataStore becomes an array. For example, {qty:3,
            // name:null} gives {"qty":3,"name":""}.
            for (String col : this.columNames.keySet()) {
                Object cv = dataSource.getObject(col, null);
                if (cv == null) {
                    jo.put(col, "");
                } else if (cv instanceof DataStore) {
                    JSONArray sub = new JSONArray(((DataStore) cv).toJSON());
                    jo.put(col, sub);
                } else {
                    if (cv instanceof Double) {
                        jo.put(col, ((Double) cv).doubleValue());
                    } else if (cv instanceof java.util.Date) {
                        // Dates use the same yyyyMMddHHmmss pattern that getCellValue uses and
                        // setCellValue parses.
                        jo.put(col, DateUtil.FormatDate((java.util.Date) cv, "yyyyMMddHHmmss"));
                    } else {
                        if (cv instanceof Number)
                            jo.put(col, (Number) cv);
                        else if (cv instanceof Boolean)
                            jo.put(col, (Boolean) cv);
                        else
                            jo.put(col, cv.toString());
                    }
                }
            }
            //这样在存到前台数据源的时候，也带入了_row_selected
            if (dataSource.containsKey(SELECTED_STATE_COLUMN_KEY)) {
                Boolean rowSelected = dataSource.getBoolean(SELECTED_STATE_COLUMN_KEY);
                jo.put(SELECTED_STATE_COLUMN_KEY, rowSelected);
            } else {
                jo.put(SELECTED_STATE_COLUMN_KEY, false);
            }

            return jo.toString();
        } catch (JSONException e) {
            throw new AppException(e);
        }
    }

    /**
     * grid排序
     *
     * @param sortexp
     * @return
     */
    public DataStore sort(String sortexp) throws AppException {
        // Sorts the live view with the given expression, and the view itself is returned.
        dataSource.multiSort(sortexp);
        return dataSource;
    }

    /**
     * Returns the map held by this object, not a copy.
     */
    public HashMap<String, String> getColumNames() {
        return this.columNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The title is read only by checkRequired, which uses it in its error messages.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 可以为某列增加必输效果
     *
     * @param colName
     * @throws AppException
     */
    public void addRequiredColumn(String colName) throws AppException {
        // The name is matched against columNames as given, without lowercasing. A name already
        // present is not added twice, so the list stays free of duplicates.
        if (!this.columNames.containsKey(colName)) {
            throw new AppException("grid数据列中不包含name为【" + colName + "】的列！");
        } else {
            if (!this.requriedColumn.contains(colName)) {
                this.requriedColumn.add(colName);
            }
        }
    }

    /**
     * 可以为某列去掉必输效果
     *
     * @param colName
     * @throws AppException
     */
    public void removeRequiredColumn(String colName) throws AppException {
        // The name must be a known column. Removing a column that is not required does nothing.
        if (!this.columNames.containsKey(colName)) {
            throw new AppException("grid数据列中不包含name为【" + colName + "】的列！");
        } else {
            if (this.requriedColumn.contains(colName)) {
                this.requriedColumn.remove(colName);
            }
        }
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    ///////以下多行（块）操作功能            //
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    /**
     * 基于选中多行（单块选中行）的拖动，将块移动到目标行处
     *
     * @param fromRow   块起始行
     * @param toRow     块结束行
     * @param targetRow 目标行
     * @throws AppException
     */
    public void moveBlock(int fromRow, int toRow, int targetRow) throws AppException {
        // A target inside the block does nothing. When the target is above, each block row from
        // the top bubbles up disLen steps. Rows A..F with moveBlock(3,4,1) give A,D,E,B,C,F, so
        // the block starts at the target row.
        if (targetRow >= fromRow && targetRow <= toRow) {
            return;
        } else if (targetRow < fromRow) {
            int disLen = fromRow - targetRow;
            for (int i = fromRow; i <= toRow; i++) {
                int row = i;
                for (int j = 0; j < disLen; j++) {
                    this.swap(row, (row - 1));
                    row--;
                }
            }
        } else if (targetRow > toRow) {
            // When the target is below, the lowest block row moves first and every block row moves
            // disLen steps down. With A..F, moveBlock(1,2,5) gives A,D,E,B,C,F, so the block ends
            // directly above the row that was at the target.
            int disLen = targetRow - toRow - 1;
            for (int i = toRow; i >= fromRow; i--) {
                int row = i;
                for (int j = 0; j < disLen; j++) {
                    this.swap(row, (row + 1));
                    row++;
                }
            }
        }
    }

    /**
     * 基于多行选择（块）的整体下移
     *
     * @param fromRow:块起始行
     * @param toRow:块结束行
     * @throws AppException
     */
    public void moveDownBlock(int fromRow, int toRow) throws AppException {
        // 块的结束行已是最后一行时不做处理
        if (toRow == dataSource.rowCount() - 1) {
            // Nothing is done when the block already ends at the last row.
            return;
        }
        // Each pass carries the row at fromRow down to toRow+1. After one pass per block row, the
        // row that was below the block sits at fromRow. For A,B,C,D,E, moveDownBlock(1,2) gives
        // A,D,B,C,E.
        int rownum = toRow - fromRow + 1;
        for (int o = 0; o < rownum; o++) {
            for (int i = fromRow; i < toRow + 1; i++) {
                int j = i + 1;
                this.swap(i, j);
            }
        }
    }

    public void moveBottomBlock(int fromRow, int toRow) throws AppException {
        if (toRow == dataSource.rowCount() - 1) {
            return;
        }

        // Each pass carries the row at fromRow to the last index. After one pass per block row,
        // the block ends the grid in its original order: A,B,C,D,E with (1,2) gives A,D,E,B,C.
        int rownum = toRow - fromRow + 1;
        for (int o = 0; o < rownum; o++) {
            for (int i = (fromRow); i < dataSource.rowCount() - 1; i++) {
                int j = i + 1;
                this.swap(i, j);
            }
        }
    }

    /**
     * 基于多行选中的删除
     *
     * @param fromRow
     * @param toRow
     * @throws AppException
     */
    public void deleteRowBlock(int fromRow, int toRow) throws AppException {
        // The whole range is handed to the view in a single call, with no bounds check here.
        dataSource.deleteRowBlock(fromRow, toRow);
    }
}
