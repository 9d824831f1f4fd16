/*
 * Holds the rows behind a grid as a DSView over a DataStore and answers the grid's data requests.
 * It covers paging and JSON export, per-cell reads and typed writes, row selection, reordering and
 * deletion, required-field and duplicate-key checks, and column sums, maxima, minima and averages.
 * The column maps and lists given to the constructor drive all type handling:
 * normalizeCellDataByDataType coerces each value into the shape its column type expects, and
 * fillData, appendRow and insertRow pass every row through it before the row enters the view. Each
 * row carries a boolean under _row_selected, which the selection methods write and the
 * selected-row queries, checks and aggregates filter on. fillData or clear must run before any
 * method that reads dataSource, and dates travel to and from the client as yyyyMMddHHmmss text.
 */
package com.solvovex.framework.taglib.sgrid.gridDataSource;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>
 * <B>说明：</B> 包装grid的数据，基于对datastore的封装。
 * </P>
 * 
 */
public class GridDataSource implements Serializable
{
	/**
	 * 定义列类型——checkbox
	 */
	public static final String COLUMN_TYPE_CHECKBOX = "checkbox";
	
	/**
	 * 定义列类型——date
	 */
	public static final String COLUMN_TYPE_DATE="date";
	
	/**
	 * 定义列类型——number
	 */
	public static final String COLUMN_TYPE_NUMBER="number";
	
	/**
	 * 定义列类型——string
	 */
	public static final String COLUMN_TYPE_STRING="string";
	
	/**
	 * 定义标识是否选中列名
	 */
	private static final String SELECTED_STATE_COLUMN_KEY = "_row_selected";
	
	private static final long serialVersionUID = 6600998722170775302L;
	
	/**
	 * 线程同步信号，无任何业务意义
	 */
	private final String signal = "__signal";
	
	/**
	 * 当前行指针
	 */
	private int currentRowPoint;

	/**
	 * 该数据源的配置名
	 */
	private String name = null;

	/**
	 * 表格标题
	 */
	private String title = null;
	
	/**
	 * 缓存列名至类型的map映射
	 */
	private HashMap<String,String> columConfig = null;
	
	/**
	 * 缓存列名至列标题的map映射
	 */
	private HashMap<String,String> columNames = null;
		
	
	/**
	 * 必填列列表
	 */
	private ArrayList<String> requriedColumn = null;
	
	/**
	 *合计列列表
	 */
	private ArrayList<String> sumColumn = null;
	
	/**
	 *最大值列列表
	 */
	private ArrayList<String> maxColumn = null;
	
	/**
	 *最小值列列表
	 */
	private ArrayList<String> minColumn = null;
	
	/**
	 *平均值列列表
	 */
	private ArrayList<String> averageColumn = null;

	/**
	 * 列名至列类型的映射
	 */
	private HashMap<String,String> columType = null;
	
	/**
	 * 列名至sourceMask的映射
	 */
	private HashMap<String,String> dateColumnSourceMask = null;

	/**
	 * The live rows. This stays null until fillData or clear assigns a view, so every other method
	 * that reads it depends on one of those having run first. The move methods use it as a List
	 * through Collections.swap.
	 */
	private DSView dataSource;

	/**
	 * 构造方法	
	 * @param columConfig
	 * @param columNames
	 * @param requriedColumn
	 * @param sumColumn
	 * @param maxColumn
	 * @param minColumn
	 * @param averageColumn
	 * @param columType
	 * @param dateColumnSourceMask
	 */
	public GridDataSource(HashMap<String,String> columConfig,
			HashMap<String,String> columNames,
			ArrayList<String> requriedColumn,
			ArrayList<String> sumColumn,
			ArrayList<String> maxColumn,
			ArrayList<String> minColumn,
			ArrayList<String> averageColumn,
			HashMap<String,String> columType,
			HashMap<String,String> dateColumnSourceMask)
	{	
		// Each collection is kept by reference, not copied, so addRequiredColumn and
		// removeRequiredColumn change the very list the caller passed in. columConfig and
		// columType both map column names to types: the sum methods read columConfig, while
		// normalization, cell writes and the required and empty checks read columType. name and
		// title stay null until their setters run.
		this.columConfig = columConfig;
		this.requriedColumn = requriedColumn;
		this.sumColumn = sumColumn;
		this.maxColumn= maxColumn;
		this.minColumn= minColumn;
		this.averageColumn= averageColumn;
		this.columNames = columNames;	
		this.columType = columType;
		this.dateColumnSourceMask = dateColumnSourceMask;
	}
	
	/**
	 * 根据列类型，对记录对象进行转换。
	 * 
	 * @param rowData 待转换的grid的一条记录
	 */
	private void normalizeRowDataByColumnDataType(DataObject rowData) throws AppException
	{
		// A null row is rejected; an empty row is valid and simply receives every typed column's
		// default.
		if (rowData == null)
		{
			throw new AppException("normalizeRowDataByColumnDataType传入的参数【rowData】为null，请检查!");
		}
		
		if (columType.size() > 0)
		{
			// Every typed column is written back, including ones the row lacks: getObject yields
			// null for those and the per-type default replaces it. A fresh row therefore ends up
			// with checkbox "0", string "", number 0 and date null.
			for (String colName : columType.keySet())
			{
				String colType = columType.get(colName);
				Object value = rowData.getObject(colName, null);
				//rowData中不存在该列时取到null
				rowData.put(colName, normalizeCellDataByDataType(colName, value, colType));
			}
		}
	}

	/**
	 * 根据具体配置的列类型，判断Object的正确合法性，并做正确填充
	 * 
	 * @param colName 列名
	 * @param value Object待验证值
	 * @param colType 列类型
	 * @return 正确填充转换后的Object
	 */
	private Object normalizeCellDataByDataType(String colName, Object value, String colType) throws AppException
	{
		//checkbox的合法性校验及默认值填充
		if (COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType))
		{
			//容错处理normalizeRowDataByColumnDataType()、add()、insert()传入的row中不包含checkbox列					
			if (value != null)
			{
				// Only the string "1" survives as is. Any other string, including "" or "true",
				// becomes "0", while a non-string value such as a Boolean throws.
				if (value instanceof String)
				{
					String data = (String)value;
					if ("1".equals(data))
					{
						return value;
					}else{
						//容错，其他不合法情况均转0
						value = "0";		
					}
				}else{
					throw new AppException("Grid中的<ng:gridCheckbox>列【" + colName + "】能接收的数据只能选自于【\"\"、null、\"0\"、\"1\"】，当前值为【" + value + "】，请检查!");
				}
			}else{
				// A missing checkbox value defaults to unchecked.
				value = "0";	
			}		
		}else if(COLUMN_TYPE_STRING.equalsIgnoreCase(colType)){
			//Grid中的<ng:gridTextInput>字符串类型列，将Integer、Double、BigDecimal型的值转String
			if(value == null){
				// A missing string value becomes "", never null.
				value = "";
			}else if (!(value instanceof String)){
				// Only Integer, Double and BigDecimal are turned into text, and other non-string
				// types pass through unchanged. For example, Double 3.5 becomes "3.5" and Integer
				// 7 becomes "7".
				if(value instanceof Integer){
					value = Integer.toString( (Integer) value);
				}else if(value instanceof Double){
					value = Double.toString( (Double) value);
				}else if(value instanceof BigDecimal){
					value = ( (BigDecimal) value).toString();
				}
			}
		}else if (COLUMN_TYPE_DATE.equalsIgnoreCase(colType)){
			// A null date stays null, and a value that is neither a String nor a Number, such as a
			// Date, is returned as is.
			if (value != null){
				if (value instanceof String){
					String dateStr = (String)value;
					//容错，如果仅为Space，则当做空
					if ("".equals(dateStr.trim())){
						// Blank text becomes null rather than "", so date cells hold either a Date
						// or null.
						dateStr = null;
						value = dateStr;
					}else{
						// Non-blank text needs the column's sourceMask, which is the pattern
						// handed to DateUtil.stringToDate. A parse failure is rethrown with the
						// column, the value and the mask in the message.
						String colSourceMask = this.dateColumnSourceMask.get(colName);
						if (colSourceMask == null || "".equals(colSourceMask)){
							throw new AppException("Grid中的<ng:gridTextInput>日期类型列【" + colName + "】的日期数据来源为String类型，但未在标签上配置【sourceMask】属性，请检查!");
						}else{
							try {
								value = DateUtil.stringToDate(dateStr.toString(), colSourceMask);
							} catch (AppException aex) {
								throw new AppException("Grid中的<ng:gridTextInput>日期类型列【" + colName + "】，将数据【"+dateStr+"】按照sourceMask【"+colSourceMask+"】进行转换时出错，请检查数据源格式是否与标签上配置的sourceMask属性相匹配!");
							}
						}
					}
				}else if (value instanceof java.lang.Number){
					// A numeric source, such as an Integer whose digits match the mask, is turned
					// into its decimal text and then parsed with the column's sourceMask exactly
					// as string input is.
					String dateStr = value.toString();
					//容错，如果仅为Space，则当做空
					if ("".equals(dateStr.trim())){
						dateStr = null;
						value = dateStr;
					}else{
						String colSourceMask = this.dateColumnSourceMask.get(colName);
						if (colSourceMask == null || "".equals(colSourceMask)){
							throw new AppException("Grid中的<ng:gridTextInput>日期类型列【" + colName + "】的日期数据来源为Number类型，但未在标签上配置【sourceMask】属性，请检查!");
						}else{
							try {
								value = DateUtil.stringToDate(dateStr.toString(), colSourceMask);
							} catch (AppException aex) {
								throw new AppException("Grid中的<ng:gridTextInput>日期类型列【" + colName + "】，将数据【"+dateStr+"】按照sourceMask【"+colSourceMask+"】进行转换时出错，请检查数据源格式是否与标签上配置的sourceMask属性相匹配!");
							}
						}
					}					
				}
			}
			
		}else if(COLUMN_TYPE_NUMBER.equalsIgnoreCase(colType)){
			//Grid中的<ng:gridTextInput>数字类型列，空值转0，String型值须能转为Number，否则抛异常
			if (value == null){
				// The numeric default is the Integer 0, not a Double, so getCellValue renders such
				// a cell as "0".
				value = 0;
			}else if(value instanceof String){
				String numberStr = (String)value;
				//容错，如果仅为Space，则当做0
				if ("".equals(numberStr.trim())){
					// Blank text also becomes Integer 0.
					value = 0;
				}else{
					// Non-blank text is only checked for parseability, and the cell keeps the
					// original String, so "12.50" stays stored as "12.50".
					try {
						//仅校验能否转换，值保持原样
						StringUtil.stringToDouble(numberStr);
					} catch (AppException aex) {
						throw new AppException("Grid中的<ng:gridTextInput>数字类型列【" + colName + "】，数据【"+numberStr+"】不能转为Number类型，请检查!",aex);
					}
				}
			}
		}
		
		// Column types outside the four constants, including a null type, leave the value
		// untouched.
		return value;
	}
	
	/**
	 * <P><B>说明：</B>	设置当前行位置。</P>
	 * @param currentRowNumber 行位置。
	 * @return 设置的行位置。
     */
	public int setCurrentRowNumber(int currentRowNumber)
	{
		// Only records the number; getCurrentRowNumber is the sole reader of currentRowPoint.
		currentRowPoint = currentRowNumber;
		return currentRowNumber;
	}
	
	/**
	 * <P><B>说明：</B>	返回当前行位置。	</P>
	 * @return 当前行位置。
     */
	public int getCurrentRowNumber()
	{
		return currentRowPoint;
	}
	
	/**
	 * <P><B>说明：</B>	给定行范围，返回指定的DataStore。																	
	 * </P>
	 * @param start 开始行行数。
	 * @param end 结束行行数。
	 * @return 给定范围的数据。注意范围区间左右闭。
     */
	public DataStore getRowsDS(int start,int end) throws AppException
	{
		// Both ends are inclusive. The capacity comes from the unclamped range, and end is then
		// clamped to the last row, so start 3 and end 9 on five rows yields rows 3 and 4. A start
		// past the clamped end gives an empty store.
		DataStore ds=new DataStore(end-start);

		if (end>=dataSource.size() ) end=dataSource.size()-1;
		for (;start<=end;start++)
		{
			ds.addRow(dataSource.getRow(start));
		}
		return ds;
	}

	/**
	 * <P><B>说明：</B>	给定行范围，返回json数据。</P>																			
	 * @param start 开始行行数。
	 * @param end 结束行行数。
	 * @return 给定范围的数据，构造json出错时返回null。注意范围区间左右闭。
     */
	public String getPagedRows(int start,int end) throws AppException
	{
		// total is the number of rows returned for this range, not the size of the whole data
		// source.
		DataStore ds=getRowsDS(start,end);
		
		JSONObject jo=new JSONObject();
		try
		{
			jo.put("total",ds.rowCount());
			// Rows here come from DataStore.toJSON rather than this class's toJson.
			jo.put("rows",new JSONArray(ds.toJSON()));
			return jo.toString();
		}
		catch(JSONException e)
		{
			// A JSON error makes the method return null, as its Javadoc states.
			new AppException("构造json信息出错，错误信息为："+e.getMessage());
			return null;
		}
	}

	/**
	 * <P><B>说明：</B>	给定行范围，返回这些行的数据。</P>																				
	 * @param start 开始行行数。
	 * @param rows 结束行行数。
	 * @return 给定范围的数据的JSON数组串。
     */
	
	public String getRows(int start,int rows) throws AppException
	{
		
		// The second argument is used as an inclusive end index, so getRows(2, 4) returns rows 2,
		// 3 and 4 as a JSON array built by toJson.
		DataStore ds=getRowsDS(start,rows);
		
		return toJson(ds);
	}

	/**
	 * <P><B>说明：</B>	给定行行数，返回该行的数据。</P>																				
	 * @param rowNumber 给定行行数。
	 * @return 给定行行数的数据的JSON数组串。
     */
	
	public String getRow(int rowNumber) throws AppException
	{
			// Start and end are the same index, so the result is a one-element JSON array, or "[]"
			// when the index is past the last row.
			return getRows(rowNumber, rowNumber);				
	}

	/**
	 * <P><B>说明：</B>	给定行行数，和列名，返回该行该列数据的字符串形式，如果null返回空字符串。</P>																				
	 * @param rowNumber 给定行行数。
	 * @param colName 给定列名。
	 * @return 给定行行数，和列名，返回该行该列数据的字符串形式，如果null返回空字符串。
     */
	
	public String getCellValue(int rowNumber, String colName) throws AppException
	{	
		// The name is lowered before lookup, so a mixed-case name reaches the same key as its
		// lower-case form.
		colName = colName.toLowerCase();
		DataObject rowData = dataSource.getRow(rowNumber);
		Object value = "";
		// A missing column yields "". If getObject still hands back null, value keeps its ""
		// start.
		Object s = rowData.getObject(colName, "");
		if(s!=null){
			value = s;
		}
		String result;
		
		//若为date类型，忽略value对象的详细类型，使用formatdate返回格式yyyyMMddHHmmss
		if(value instanceof Date){
			Date date = (Date)value;
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			result = df.format(date);
		}else{
			// Other values use toString, so a Double 0 reads "0.0" and an Integer 0 reads "0";
			// isRowEmpty and checkRequired compare against both forms.
			result = value.toString();	
		}
		return result;
	}
	
	/**
	 * <P><B>说明：</B>	获取数据源中所有行数据，用于将所有数据内容提交到服务器进行处理。为防止表现层进行非法操作，在此返回每行数据的克隆。</P>																				
	 * @param 无
	 * @return 该grid组件所代表的DS视图的数据的DataStore对象。
     */
	
	public DataStore getAllDS() throws AppException
	{
		// Each row is added as its clone rather than the live row, in view order.
		DataStore resultds = new DataStore();
		Iterator<DataObject> it = dataSource.iterator();
		while(it.hasNext())
		{
			DataObject dataObject = it.next();
			resultds.addRow(dataObject.clone());
		}
		return resultds;
	}
	
	/**
	 * <P><B>说明：</B>	获取数据源中所有被选中的行数据，返回每行数据的克隆。</P>																				
	 * @param 无
	 * @return 被选中行数据的DataStore对象。
     */
	
	public DataStore getSelectedDS() throws AppException
	{
		DataStore resultds = new DataStore();
		Iterator<DataObject> it = dataSource.iterator();
		while(it.hasNext())
		{
			DataObject row = it.next();
			// A row counts as selected when getBoolean reports true for _row_selected. fillData,
			// appendRow and insertRow give every row that key.
			if(row.getBoolean(SELECTED_STATE_COLUMN_KEY))
			{
				resultds.addRow(row.clone());
			}		
		}
		return resultds;
	}

	/**
	 * <P><B>说明：</B>	返回当前行DS，即所有被选中行数据的克隆。</P>																				
	 * @param 无 
	 * @return 当前行DS。
     */
	
	public DataStore getCurrentRowDS() throws AppException
	{	
		// Collects clones of all selected rows, which is the same result getSelectedDS gives;
		// currentRowPoint plays no part.
		DataStore resultds = new DataStore();
		Iterator<DataObject> it = dataSource.iterator();
		while(it.hasNext())
		{
			DataObject row = it.next();
			if(row.getBoolean(SELECTED_STATE_COLUMN_KEY))
			{
				resultds.addRow(row.clone());
			}		
		}
		return resultds;
				
		
	}
	
	/**
	 * <P><B>说明：</B>	返回所有被选中行的行号（从1开始）。</P>																					
	 * @param 无
	 * @return 行号的JSON数组串。
     */
	
	public String getSelectedRows() throws AppException
	{
		JSONArray ja = new JSONArray();
		DataObject dataobj = new DataObject();
		for(int i = 0; i < dataSource.size(); i++)
		{
			// Output indices are 1-based: if rows 0 and 2 are selected, the result is "[1,3]".
			dataobj = dataSource.get(i);
			if(dataobj.getBoolean(SELECTED_STATE_COLUMN_KEY))
			{
				ja.put(i + 1);
			}
		}	
		return ja.toString();
	}
	
	/**
	 * <P><B>说明：</B>	获取所有行数据到服务器。获取DS的所有数据，以json表现形式返回。用于提交到服务器进行处理。</P>																			
	 * @param 无
	 * @return 所有行的数据。
     */
	
	public String getAllRowData() throws AppException
	{
		// Serializes the live rows in view order through toJson, without cloning.
		return toJson(dataSource);
	}
	
	/**
	 * <P><B>说明：</B>	获取所有被选择的行数据到服务器。获取DS中被选中的数据，以json表现形式返回。用于提交到服务器进行处理。</P>																				
	 * @param 无
	 * @return 被选中的行的数据。
     */
	public String getSelectedRowData() throws AppException
	{
		// Only selected rows are included, taken as clones and then serialized through toJson.
		return toJson(getSelectedDS());
	}


	/**
	 * <P><B>说明：</B>	获取dataSource里的行数。</P>																				
	 * @param 无
	 * @return 行数。
     */	
	public int getRowCount()
	{
		return dataSource.rowCount();
	}
	
	/**
	 * <P><B>说明：</B>	获取所有选中的数据的行数。</P>																				
	 * @param 无
	 * @return 行数。
     */	
	public  int getSelectedRowCount() throws AppException
	{
		// Counts by building clones of the selected rows, so the cost grows with the amount of
		// selected data.
		return getSelectedDS().size();
	}

	/**
	 * <P><B>说明：</B>	外界传入的DataStore数据填充GridDataSource中的dataSource，设置默认值（主要为checkbox类型列处理）。</P>	
	 * @param ds 待绑定进dataSource中的DataStore值对象。
	 * @return dataSource中的行数。
     */	
	
	public int fillData(DataStore ds) throws AppException
	{
		DSView v;
		// The lock is a String literal, which Java interns, so every GridDataSource instance
		// synchronizes on the same object; only fillData takes this lock.
		synchronized (signal)
		{
			// The incoming store's rows are normalized in place, so the caller's DataStore is
			// changed and then becomes the backing store of the new view.
			Iterator<DataObject> it = ds.iterator();
			while(it.hasNext())
			{
				// The getBoolean call below, with a false default, turns a missing or unreadable
				// selection value into a real Boolean before normalization runs.
				DataObject crtRow = it.next();
				
				//对于selected列，可以错误处理为非法值，但不能没有
				crtRow.put(SELECTED_STATE_COLUMN_KEY,
						   crtRow.getBoolean(SELECTED_STATE_COLUMN_KEY,false));
				
				// If a row fails normalization, such as a date string without a sourceMask, the
				// fill stops with earlier rows already changed and dataSource still pointing at
				// the old view.
				normalizeRowDataByColumnDataType(crtRow);
			}
				
			v= new DSView(ds);
			// dataSource is replaced only after every row has passed normalization.
			dataSource = v;
		}
		
		// Returns the row count of the new view.
		return v.rowCount();
	}
	
	/**
	 * <P><B>说明：</B>	设置grid组件中单元格值。（包括checkbox、date、number、string）</P>	
	 * @param rowIndex 行索引
	 * @param colName 列名
	 * @param cellValue 单元格值
	 * @return void
     */	
	public void setCellValue(int rowIndex, String colName, String cellValue) throws AppException
	{
		// Only a negative index is rejected here; an index past the end is left to the view's put.
		if(rowIndex < 0)
		{
			throw new AppException("GridDataSource.setCellValue入参【rowIndex】不能小于0，请检查!");
		}
		
		if(colName == null || "".equals(colName))
		{
			throw new AppException("GridDataSource.setCellValue入参【colName】不能为空，请检查!");
		}
		
		try
		{
			// Lowering the name makes the type lookup and the written key match the lower-case
			// column names. A column with no entry in columType falls through every branch, and
			// nothing is written.
			colName = colName.toLowerCase();
			//筛选value的类型，进行相应的类型转化
			String colType = columType.get(colName);
			//1、checkbox类型	
			if(COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType))
			{
				// Null and "" both become "0"; "0" and "1" are stored as given, and any other text
				// is rejected.
				if(cellValue == null || "".equals(cellValue))
				{
					cellValue = "0";
				}
				else
				{
					if("0".equalsIgnoreCase(cellValue) || "1".equalsIgnoreCase(cellValue))
					{
						//值正确则不处理，在set的时候进行处理
					}
					else
					{
						throw new AppException("gridCheckbox列【" + colName + 
								"】识别不了即将填充的值【" + cellValue + "】，请检查! " +
								"gridCheckbox列能识别的值只能是【\"0\"、\"1\"、null、\"\"】中的一种!");
					}
				}
		
				dataSource.put(rowIndex, colName, cellValue);
			}
			//2、date类型
			else if(COLUMN_TYPE_DATE.equalsIgnoreCase(colType))
			{
				// Empty input clears the date to null. Otherwise the text must be in
				// yyyyMMddHHmmss form, the same form getCellValue and doToJson produce.
				if(cellValue == null || "".equals(cellValue))
				{
					dataSource.put(rowIndex, colName, null);
				}
				else
				{
					Date cellDate = DateUtil.stringToDate(cellValue, "yyyyMMddHHmmss");
					dataSource.put(rowIndex, colName, cellDate);
				}
			}
			//3、number类型
			else if(COLUMN_TYPE_NUMBER.equals(colType))
			{
				// Numbers are stored as Double, so a cell written as "5" later reads back as "5.0"
				// through getCellValue.
				Double result = 0.0;
				if(cellValue == null || "".equals(cellValue))
				{
					result = 0.0;
				}
				else
				{
					result = StringUtil.stringToDouble(cellValue);
				}
				
				dataSource.put(rowIndex, colName, result);
			}
			//4、string类型
			else if(COLUMN_TYPE_STRING.equals(colType))
			{
				// Null or "" is stored as "", so string cells never hold null after a write.
				if(cellValue == null || "".equals(cellValue))
				{
					cellValue = "";
				}
				dataSource.put(rowIndex, colName, cellValue);
			}
		}
		catch(AppException e)
		{
			// Any AppException from parsing or storing is rewrapped with a 1-based row number, so
			// rowIndex 0 is reported as row 1.
			throw new AppException("处理第【" + (rowIndex + 1) + "】行，【"+colName+"】列，【" + cellValue + "】数据时发生异常!", e);
		}
	}
	
	/**
	 * <P><B>说明：</B>	追加一条新的数据行，初始化当前列中的各个<ng->标签列下的值。</P>	
	 * @param 无
	 * @return 追加后的dataSource总行数。
     */	
	public int appendRow() throws AppException
	{
		DataObject rowData = new DataObject();
		// The selection flag is set before normalization so the new row matches what fillData
		// produces: _row_selected false plus each typed column's default.
		rowData.put(SELECTED_STATE_COLUMN_KEY, new Boolean(false));
		//设置默认值
		normalizeRowDataByColumnDataType(rowData);
		dataSource.appendRow(rowData);		
		// The returned count includes the new row.
		return dataSource.rowCount();
	}
	
	/**
	 * <P><B>说明：</B>	在指定的行位置处插入一条数据。</P>	
	 * @param rowIndex 待插入的行位置索引
	 * @return 应该插入到的行位置索引。
     */	
	public int insertRow(int rowIndex) throws AppException
	{
		DataObject rowData = new DataObject();
		rowData.put(SELECTED_STATE_COLUMN_KEY, new Boolean(false));
		//设置默认值
		normalizeRowDataByColumnDataType(rowData);
		// The row's final position is up to DSView.insertRow; the method returns the index it was
		// given.
		dataSource.insertRow(rowIndex, rowData);
		return rowIndex;
	}
		
	/**
	 * <P><B>说明：</B>	对Grid内数据进行上移动、下移动、置顶、置底操作。</P>
	 * @param rownumber 要移动的单条记录行或移动位置的基准记录行
	 * @return 返回移动过的新的数据行的索引位置。
     */
	public int moveUp(int rownumber)
	{
		// Row 0 cannot move up, so it is returned unchanged; any other row trades places with the
		// row above, and its new index is returned.
		if(rownumber == 0)
		{
			return rownumber;
		}
		
		int indexOne = rownumber;
		int indexTwo = indexOne - 1;

		swap(indexOne,indexTwo);
		return indexTwo;
	}
	
	/**
	 * Mirrors moveUp: the last row stays put, and any other row swaps with the row below,
	 * returning an index one higher.
	 */
	public int moveDown(int rownumber)
	{
		if(rownumber == dataSource.rowCount() -1)
		{
			return rownumber;
		}
		
		int indexOne = rownumber;
		int indexTwo = indexOne +1;

		swap(indexOne,indexTwo);
		return indexTwo;
		
	}
	
	/**
	 * Bubbles the row to index 0 one swap at a time, so the rows above it keep their order and
	 * each shift down by one: moveTop(3) on A B C D gives D A B C.
	 */
	public int moveTop(int rownumber)
	{
		if(rownumber == 0)
		{
			return rownumber;
		}
		while(rownumber>0)
		{
			int indexOne = rownumber;
			int indexTwo = indexOne -1;
			swap(indexOne,indexTwo);
			rownumber--;
		}
		return 0;
	}
		
	/**
	 * Bubbles the row to the last index one swap at a time, keeping the order of the rows after
	 * it: moveBottom(0) on A B C D gives B C D A.
	 */
	public int moveBottom(int rownumber)
	{
		if(rownumber == dataSource.rowCount() -1)
		{
			return rownumber;
		}
		
		while(rownumber<dataSource.rowCount()-1)
		{
			int indexOne = rownumber;
			int indexTwo = indexOne +1;
			
			swap(indexOne,indexTwo);
			rownumber++;	
		}
		
		return dataSource.rowCount()-1;
	}

	/**
	 * All reordering goes through Collections.swap on the view, and an index outside the view
	 * makes it throw IndexOutOfBoundsException.
	 */
	private void swap(int indexOne, int indexTwo) 
	{
		Collections.swap(dataSource, indexOne, indexTwo); 
	}
	/**
     * <P><B>说明：</B>	删除一行记录。</P>																					
	 * @param rowNumber 要删除行的行号。
	 * @return 此函数返回被删除的行号。
     */
	public int deleteRow(int rowNumber) throws AppException
	{
		// Returns the index passed in, not a new row count.
		dataSource.deleteRow(rowNumber);
		return rowNumber;
	}
	
	/**
	 * <P><B>说明：</B>	删除所有空行，特指所有行的所有<ng>标签数据都为空。</P>																					
	 * @param 无
	 * @return 删除空行后的数据。
     */
	public DataStore deleteEmptyRows() throws AppException
	{
		// Walking from the last row down means a deletion only shifts rows already visited, so no
		// row is skipped.
		for(int i = dataSource.rowCount()-1; i >=0; i--)
		{
			boolean isrowempty = isRowEmpty(i);
			if(isrowempty)
			{
				deleteRow(i);
			}
		}
		// The returned store is the live view itself, not a copy.
		return dataSource;
	}
	
	/** 
	 * <P><B>说明：</B>	判断单条记录数据是否为空——即当前列对应的数据列列表中各个列的数据值都为空，注意：只要该列定义不为checkbox，空值一定为null或“”；
	 * number列下“0.0”也视为空，而checkbox列定义下，空值为0   </P>
	 * @param rowNumber 判断此行记录值是否为空，根据列类型来判断。
	 * @return 返回True标识为空，否则为False
     */
	private boolean isRowEmpty(int rowNumber) throws AppException
	{
		// Only columns in columNames are checked, and a column whose type is none of the four
		// constants never marks the row as non-empty.
		for(String colname : this.columNames.keySet())
		{
			// getCellValue yields text, so a Date reads as its yyyyMMddHHmmss string and counts as
			// content.
			Object value = this.getCellValue(rowNumber, colname);
			
			//String
			String colType = columType.get(colname);
			
			if(COLUMN_TYPE_STRING.equalsIgnoreCase(colType) && (value != null) && (!"".equals(value)))
			{
				return false;
			}
			if(COLUMN_TYPE_DATE.equalsIgnoreCase(colType)
					&& (value != null) && (!"".equals(value)))
			{
				return false;
			}
			// A number counts as empty when it reads "", "0" or "0.0".
			if(COLUMN_TYPE_NUMBER.equalsIgnoreCase(colType)
					&& (value != null && !"".equals(value) && !"0".equals(value) && !"0.0".equals(value)))
			{
				return false;
			}
			// A checkbox counts as filled only when it reads "1"; "0" or "" leaves the row empty.
			if(COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType))
			{	
				// 此时value并不一定为null（其会根据默认值在前端自动设置，如“0”）
				if("1".equalsIgnoreCase(value.toString()))
				{
					return false;
				}	
			}			
		}
		// Reaching here means no checked column held content, which also covers an empty
		// columNames.
		return true;
	}

	/**
	 * <P><B>说明：</B>	grid组件清空，即dataSource中内容清空。</P>																					
     */	
	public void clear() throws AppException
	{
		// The old view is dropped and an empty one put in its place, which also gives dataSource a
		// value without fillData.
		dataSource = new DSView(new DataStore());
	}
	/**
	 * <P><B>说明：</B>	grid组件全选。																	
	 * </P>
	 * @param 无
     */
	
	public void selectAll() throws AppException
	{
		// An empty grid is skipped because selectByRange would reject the range 0 to -1.
		if(dataSource.rowCount() > 0)
		{
			selectByRange(0, dataSource.rowCount()-1);
		}		
	}
	
	
	
	/**
	 * <P><B>说明：</B>	给定行范围，进行范围选择。注意范围区间左右闭。																	
	 * </P>
	 * @param from 开始行。
	 * @param to 结束行。
     */
	public void selectByRange(int from, int to) throws AppException
	{
		// Both ends are inclusive and must lie within 0 to rowCount-1, with from not after to. A
		// bad range throws before any row changes.
		if(from < 0)
		{
			throw new AppException("选择范围条件错误，from["+from+"]不能小于0。");
		}
		if(to >= dataSource.rowCount())
		{
			throw new AppException("选择范围条件错误，to["+to+"]不能大于总行数["+dataSource.rowCount()+"]。");
		}
		if(from > to)
		{
			throw new AppException("选择范围条件错误，to["+to+"]不能小于from["+from+"]。");
		}
		while(from<=to)
		{
			// Selection is written as a Boolean true, which the getBoolean reads elsewhere pick
			// up.
			dataSource.put(from, SELECTED_STATE_COLUMN_KEY, true);
			from++;
		}	
	}
	/**
	 * <P><B>说明：</B>	grid组件全不选。																	
	 * </P>
	 * @param 无
     */
	
	public void unselectAll() throws AppException
	{
		// Uses the same empty-grid guard as selectAll.
		if(dataSource.rowCount() > 0)
		{
			unselectByRange(0, dataSource.rowCount()-1);
		}		
	}
	/**
	 * <P><B>说明：</B>	给定行范围，进行范围不选择。注意范围区间左右闭。																	
	 * </P>
	 * @param from 起始行。
	 * @param to 结束行。
     */
	public void unselectByRange(int from, int to) throws AppException
	{
		// Applies the same range rules as selectByRange and writes false into each row's flag.
		if(from < 0)
		{
			throw new AppException("选择范围条件错误，from["+from+"]不能小于0。");
		}
		if(to >= dataSource.rowCount())
		{
			throw new AppException("选择范围条件错误，to["+to+"]不能大于总行数["+dataSource.rowCount()+"]。");
		}
		if(from > to)
		{
			throw new AppException("选择范围条件错误，to["+to+"]不能小于from["+from+"]。");
		}
		while(from<=to)
		{
			dataSource.put(from, SELECTED_STATE_COLUMN_KEY, false);
			from++;
		}	
	}
	/**
     * <P><B>说明：</B>	反向选择一个数据源。																			
     * </P>
     * @param 无
     */
	
	public void invertSelect() throws AppException
	{
		for(int i=0; i<dataSource.rowCount();i++)
		{
			// Each row's flag is read and written back negated, so with rows 0 and 2 selected in a
			// three-row grid, only row 1 ends up selected.
			boolean b = dataSource.getBoolean(i, SELECTED_STATE_COLUMN_KEY);
			if(b)
			{
				dataSource.put(i, SELECTED_STATE_COLUMN_KEY, false);
			}
			else
			{
				dataSource.put(i, SELECTED_STATE_COLUMN_KEY, true);
			}
		}
		
	}
	
	/**
	 * <P><B>说明：</B>	给定行数数组，进行行选择。																	
	 * </P>
	 * @param a 行数数组。
     */
	
	public void selectByArray(ArrayList<Integer> a) throws AppException
	{
		// Rows are selected one by one through selectRow, so an out-of-range index throws after
		// the earlier indices in the list have already been selected.
		Iterator<Integer> it = a.iterator();
		while(it.hasNext())
		{
			Integer i = it.next();
			selectRow(i);
		}
		
	}
	
	/**
	 * <P><B>说明：</B>	给定行数数组，进行行不选择。																	
	 * </P>
	 * @param a 行数数组。
     */
	
	public void unselectByArray(ArrayList<Integer> a) throws AppException
	{
		// As in selectByArray, indices before a failing one stay unselected once the exception is
		// thrown.
		Iterator<Integer> it = a.iterator();
		while(it.hasNext())
		{
			Integer i = it.next();
			unselectRow(i);
		}
	}
	
	/**
	 * <P><B>说明：</B>	给定行数，进行行选择。																	
	 * </P>
	 * @param rowNumber 行号
     */
	
	public void selectRow(int  rowNumber) throws AppException
	{
		// Indices are 0-based here, unlike the 1-based numbers in getSelectedRows and in the check
		// results.
		if(rowNumber < 0 || rowNumber >= dataSource.rowCount())
		{
			throw new AppException("选择范围条件错误，rowNumber["+rowNumber
					+"]不能小于0，不能大于总行数["+dataSource.rowCount()+"]。");
		}
		dataSource.put(rowNumber, SELECTED_STATE_COLUMN_KEY, true);
	}
	
	/**
	 * <P><B>说明：</B>	给定行数，进行行不选择。																	
	 * </P>
	 * @param rowNumber 行号
     */
	
	public void unselectRow(int  rowNumber) throws AppException
	{
		if(rowNumber < 0 || rowNumber >= dataSource.rowCount())
		{
			throw new AppException("选择范围条件错误，rowNumber["+rowNumber
					+"]不能小于0，不能大于总行数["+dataSource.rowCount()+"]。");
		}
		dataSource.put(rowNumber, SELECTED_STATE_COLUMN_KEY, false);
	}
	
	/**
     * <P><B>说明：</B>	判断指定行是否选中。</P>																					
	 * @param rowNumber 要选中判断行的行号。
	 * @return 此函数返回该行的选择状态，选中为true，否则false。
     */
	public boolean isRowSelected(int rowNumber) throws AppException
	{
		// An out-of-range index throws rather than returning false.
		if(rowNumber < 0 || rowNumber >= dataSource.rowCount())
		{
			throw new AppException("选择范围条件错误，rowNumber["+rowNumber
					+"]不能小于0，不能大于总行数["+dataSource.rowCount()+"]。");
		}
		
		boolean isRowSelected = dataSource.getBoolean(rowNumber, SELECTED_STATE_COLUMN_KEY);
		return isRowSelected;
		
	}
	/**
	 * <P><B>说明：</B> 此方法提供必输校验。</P>
	 * @param json scope、columnZeroDisplayAsEmptyInfo两个参数。
	 * 			scope仅支持all、selected；
	 * 			columnZeroDisplayAsEmptyInfo为各数字列0值是否显示为空的JSON串。
	 * @return rownum、colhead（rownum、colname必须一起返回，否则前台无法进行精确定位并取得colmn值）
	 * @throws AppException、BusinessException
	 * @throws JSONException 
	 */
		public String checkRequired(DataObject json) throws BusinessException, AppException, JSONException 
		{
			// A non-empty title is wrapped in 【】 for display; otherwise the result carries an
			// empty title.
			String title = this.title;
			if ((title != null) && (!"".equals(title)))
				title = "【" + this.title + "】";
			else
				title = "";
		  	// The argument carries scope ("all" or "selected") and columnZeroDisplayAsEmptyInfo,
		  	// which is JSON object text mapping number column names to booleans.
		  	String scope=json.getString("scope");
		  	String columnZeroDisplayAsEmptyInfo = json.getString("columnZeroDisplayAsEmptyInfo");
		  	
		  	// Parsing this text up front means malformed JSON throws JSONException before any row
		  	// is checked.
		  	JSONObject columnZeroDisplayAsEmptyInfoJSON = new JSONObject(columnZeroDisplayAsEmptyInfo);
		  	
		  	JSONObject jo = new JSONObject();
		  	if ("all".equals(scope))
		  	{
		  		// Rows are scanned in order, and within a row the required columns in list order.
		  		// The first failure ends the method, so one call reports at most one missing cell.
		  		for(int i = 0; i < dataSource.rowCount(); i++)
		  		{
					for(int j = 0; j < requriedColumn.size(); j++)
					{
						String name = requriedColumn.get(j);
						String value = getCellValue(i, name);
						
						String colType = columType.get(name);
						
						if(COLUMN_TYPE_NUMBER.equalsIgnoreCase(colType))
						{
							// JSONObject.getBoolean throws JSONException when the column has no
							// entry, so every required number column needs one in the JSON even
							// when no value is zero.
							Boolean flag = (Boolean)columnZeroDisplayAsEmptyInfoJSON.getBoolean(name);
							//如果为数字类型，而且显示为空，则替换value为空，以通过check
							if(("0.0".equals(value) || "0".equals(value)) && flag)
							{
								value = "";
							}
						}
						
						// A cell counts as missing when its text is "". That covers an absent
						// column, an empty string column, a cleared date, and zeros blanked just
						// above.
						if(value == null || "".equals(value))
						{
							// rownum is 1-based and travels with colname so the client can locate
							// the exact cell; colhead is the column's caption from columNames.
							jo.put("rownum", i + 1);
							jo.put("colname", name);
							jo.put("colhead", columNames.get(name));
							jo.put("title", title);
							jo.put("checkresult", false);
							return jo.toString();
						}		
						else
						{
							if(COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType))
							{	
								// A required checkbox must be ticked, so "0" fails just as an
								// empty cell does.
								if("0".equals(value))
								{
									jo.put("rownum", i + 1);
									jo.put("colname", name);
									jo.put("colhead", columNames.get(name));
									jo.put("title", title);
									jo.put("checkresult", false);
									return jo.toString();	
								}
							}
						}
					}
		  		}
		  		// When every checked cell passes, checkresult true is the only key set.
		  		jo.put("checkresult", true);
		  	}
		  	else if ("selected".equals(scope))
		  	{
		  		for(int i = 0; i < dataSource.rowCount(); i++)
		  		{
		  			// Only rows whose selection flag is true are checked, with the same per-cell
		  			// rules as the all scope.
		  			DataObject rowData = dataSource.getRow(i);
		  			if(rowData.getBoolean(SELECTED_STATE_COLUMN_KEY))
		  			{
						for(int j = 0; j < requriedColumn.size(); j++)
						{
							String name = requriedColumn.get(j);
							String value = getCellValue(i, name);
							
							String colType = columType.get(name);
							
							if(COLUMN_TYPE_NUMBER.equalsIgnoreCase(colType))
							{
								Boolean flag = (Boolean)columnZeroDisplayAsEmptyInfoJSON.getBoolean(name);
								//如果为数字类型，而且显示为空，则替换value为空，以通过check
								if(("0.0".equals(value) || "0".equals(value)) && flag)
								{
									value = "";
								}
							}
							
							if(value == null || "".equals(value))
							{
								jo.put("rownum", i + 1);
								jo.put("colname", name);
								jo.put("colhead", columNames.get(name));
								jo.put("title", title);
								jo.put("checkresult", false);
								return jo.toString();
							}
							else
							{
								if(COLUMN_TYPE_CHECKBOX.equalsIgnoreCase(colType))
								{	
									if("0".equals(value))
									{
										jo.put("rownum", i + 1);
										jo.put("colname", name);
										jo.put("colhead", columNames.get(name));
										jo.put("title", title);
										jo.put("checkresult", false);
										return jo.toString();	
									}
								}
							}
						}
		  			}
		  		}
		  		jo.put("checkresult", true);
		  	}
		  	else
		  	{
		  		// Any other scope value throws.
		  		throw new AppException("入参仅支持all、selected!");
		  	}	
		  	
		  	return jo.toString();  	
	}
		

		/**
		 * <P><B>说明：</B>	对数据集数据列进行重复性判断，并返回行号。</P>																					
		 * @param colList 进行重复性判断的数据列字符串，以，隔开。
		 * @param beginRowNumber 起始判断行数，从0开始计数。
		 * @return String 重复行信息的JSON串，无重复时返回null
	     */
	public String checkRepeatedKeys(String colList, int beginRowNumber) throws AppException
	{
		if (null == colList || "".equals(colList))
		{
			throw new AppException("Grid.checkRepeatedKeys方法的入参colList不能为空，请检查！");
		}
		// Names are split on commas and trimmed one by one, and getCellValue lowers each name.
		String[] colNames = colList.split(",");
				
		Map<String, Integer> keyMap = new HashMap<String, Integer>();
		
		// Rows before beginRowNumber are neither checked nor remembered, so a repeat of an earlier
		// row is not reported.
		for (int rowIndex = beginRowNumber; rowIndex < this.getRowCount(); rowIndex++)
		{
			
			if (colNames.length > 0)
			{
				String colvalue = "";
				
				for (int j = 0; j < colNames.length; j++)
				{
					String colName = StringUtil.trim(colNames[j]);
					
					if(null != this.getCellValue(rowIndex, colName))
					{
						// Each part is prefixed with its length, which keeps different splits
						// apart: "ab" then "c" gives "2:ab1:c", while "a" then "bc" gives
						// "1:a2:bc". Cell text comes from getCellValue, so a Double 5 and the
						// string "5.0" compare equal.
						colvalue = colvalue + this.getCellValue(rowIndex, colName).length() + ":" + this.getCellValue(rowIndex, colName);
					}											
				}
				// On the first repeat, the result names the earliest row with that key and the
				// current row, both 1-based. The map keeps the earliest row because the method
				// returns before overwriting it.
				if (keyMap.containsKey(colvalue))
				{
					JSONObject jo = new JSONObject();
					try
					{
						jo.put("srcRowNum", keyMap.get(colvalue) + 1);
						jo.put("dstRowNum", rowIndex + 1);
						jo.put("msg", "值相等");
						return jo.toString();
					}
					catch (JSONException e)
					{
						new AppException(e);
					}
				}
				keyMap.put(colvalue, rowIndex);
			}
		}
		
		// null means no two rows from beginRowNumber onward share a key, which includes the case
		// of no such rows.
		return null;
	}
		
	/**
	 * <P><B>说明：</B>	对数据集数据列进行重复性判断，并返回行号，忽略空行。</P>																					
	 * @param colList 进行重复性判断的数据列字符串，以，隔开。
	 * @param beginRowNumber 起始判断行数，从0开始计数。
	 * @return String 重复行信息的JSON串，无重复时返回null
     */
	public String checkRepeatedKeysIgnoreEmptyRows(String colList, int beginRowNumber) throws AppException
	{
		if (null == colList || "".equals(colList))
		{
			throw new AppException("Grid.checkRepeatedKeysIgnoreEmptyRows方法的入参colList不能为空，请检查！");
		}
		String[] colNames = colList.split(",");
				
		Map<String, Integer> keyMap = new HashMap<String, Integer>();
		
		for (int rowIndex = beginRowNumber; rowIndex < this.getRowCount(); rowIndex++)
		{
			if (colNames.length > 0)
			{
				String colvalue = "";
				// keyText is the plain concatenation of the cells and serves only to spot rows
				// whose key columns are all empty.
				String keyText = "";
				
				for (int j = 0; j < colNames.length; j++)
				{
					String colName = StringUtil.trim(colNames[j]);
					
					if(null != this.getCellValue(rowIndex, colName))
					{
						keyText = keyText + this.getCellValue(rowIndex, colName);
						colvalue = colvalue + this.getCellValue(rowIndex, colName).length() + ":" + this.getCellValue(rowIndex, colName);
					}											
				}
				// Rows with every key column empty are skipped and not stored, so blank rows never
				// count as duplicates of each other.
				if("".equalsIgnoreCase(keyText))
				{
					continue;
				}
				if (keyMap.containsKey(colvalue))
				{
					JSONObject jo = new JSONObject();
					try
					{
						jo.put("srcRowNum", keyMap.get(colvalue) + 1);
						jo.put("dstRowNum", rowIndex + 1);
						jo.put("msg", "值相等");
						return jo.toString();
					}
					catch (JSONException e)
					{
						new AppException(e);
					}
				}
				keyMap.put(colvalue, rowIndex);
			}
		}
		
		return null;
	}
	/**
	 * <P><B>说明：</B>	设置过滤器方法，设置一个filter过滤到已有的最新的DataSource上</P>																					
	 * @param filter 过滤串。
	 * @return 返回DSView
     */
	public DSView setFilter(String filter) throws AppException
	{
		// The filter syntax is whatever DSView.setFilter accepts, and the same view object is
		// returned for further use.
		dataSource.setFilter(filter);
		return dataSource;
	}
	
	/**
	 * <P><B>说明：</B>	移除过滤器方法，移除一个已有的过滤器。</P>																					
	 * @return 返回DSView
     */
	public DSView removeFilter() throws AppException
	{
		dataSource.removeFilter();
		return dataSource;
		
	}
	
	/**
	 * <P><B>说明：</B>	计算DataSource中所有合计列的合计。</P>
	 * @return DataObject对象，列名至合计值。
	 * @throws AppException 需要计算合计的列不存在列定义或者类型不是数字型。
     */
	public DataObject calculateAllSum() throws AppException
	{
		// The result maps each configured sum column to its total, in sumColumn order.
		DataObject dataObject = new DataObject();
		Iterator<String>  it = this.sumColumn.iterator();
		while(it.hasNext())
		{
			String colName = it.next();
			Double result = calculateSum(colName);
			dataObject.put(colName, result);
		}
		
		return dataObject;
		
	}
	
	/**
	 * <P><B>说明：</B>	计算DataSource中某个列的合计。</P>
	 * @param colName 需要计算合计的列名，并且该列名的类型必须为数字型。
	 * @return 返回计算好的值。
	 * @throws AppException 需要计算合计的列不存在列定义或者类型不是数字型。
     */
	public Double calculateSum(String colName) throws AppException
	{		
		//判断前台页面传来的列名在定义里是否存在
		if(!this.columConfig.containsKey(colName))
		{
			throw new AppException("需要计算合计的列["+colName+"]不存在列定义。");
		}
		
		// The name is matched as given, unlike calculateSelectedSum, which lowers it first. Totals
		// are kept in BigDecimal and only turned into a double at the end.
		BigDecimal sum = new BigDecimal(0);
		DataObject dataobj = null;
		Object value = null;
		Iterator<DataObject>  it = this.dataSource.iterator();
		while(it.hasNext())
		{
			dataobj = it.next();
			// The type test sits inside the loop, so a non-number column throws only when there is
			// at least one row; with no rows the total is 0.0.
			if(!("number".equals(this.columConfig.get(colName))))
			{
				throw new AppException("需要计算合计的列["+colName+"]类型不是数字型，无法计算。");
			}
			
			// A missing cell reads as "" and adds nothing in the String branch.
			value = dataobj.getObject(colName, "");
			
			// Only Integer, Double, Long, BigDecimal and numeric text are summed; values of other
			// types, such as Float or Boolean, add nothing.
			if(value instanceof Integer)
			{
				Integer val = (Integer)value;
				sum = sum.add(new BigDecimal(val));
			}else if(value instanceof Double)
			{
				Double val = (Double)value;
				// new BigDecimal(double) takes the double's exact binary value, so 0.1 enters as a
				// value slightly above 0.1, and the final doubleValue rounds it back.
				sum = sum.add(new BigDecimal(val));
			}else if(value instanceof Long)
			{
				Long val = (Long)value;
				sum = sum.add(new BigDecimal(val));
			}else if(value instanceof BigDecimal)
			{
				sum = sum.add((BigDecimal)value);
			}else if(value instanceof String)
			{
				if(value != null && !"".equals(value))
				{		
					try
					{
						// Numeric strings such as "12.50", the form normalization keeps, are
						// parsed. Text that does not parse is printed to standard error and left
						// out of the total.
						Double v = Double.parseDouble((String)value);
						sum = sum.add(new BigDecimal(v));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		//将BigDecimal的sum转为double类型
		Double ret = sum.doubleValue();
		return ret;
	}
	
	/**
	 * <P><B>说明：</B>	计算DataSource中所有合计列在选中行上的合计值。</P>
	 * @param 无。
	 * @return dataObject 所有定义了合计属性的列的合计值。格式如下：{"sum1":11.0,"sum2":12.2}。
     */
	public DataObject calculateAllSelectedSum() throws AppException
	{
		
		DataObject dataObject = new DataObject();
		Iterator<String>  it = this.sumColumn.iterator();
		while(it.hasNext())
		{
			String colName = it.next();
			Double result = calculateSelectedSum(colName);
			dataObject.put(colName, result);
		}
		
		return dataObject;
		
	}
	
	/**
	 * <P><B>说明：</B>	计算DataSource中选中行某个列的合计。</P>
	 * @param columnName 需要计算合计的列名，并且该列名的类型必须为数字型。
	 * @return 返回计算好的值。
	 * @throws AppException 需要计算合计的列不存在列定义或者类型不是数字型。
     */
	public Double calculateSelectedSum(String columnName) throws AppException
	{	
		if(columnName == null || "".equals(columnName))
		{
			throw new AppException("calculateSelectedSum方法入参【columnName】不能为空，请检查!");
		}
		
		// The name is lowered before both the definition check and the cell lookup.
		String colName = columnName.toLowerCase();
		
		//判断前台页面传来的列名在定义里是否存在
		if(!this.columConfig.containsKey(colName))
		{
			throw new AppException("需要计算合计的列["+colName+"]不存在列定义。");
		}
		
		BigDecimal sum = new BigDecimal(0);
		DataObject dataobj = null;
		Object value = null;
		
		//只计算选中的行
		Iterator<DataObject>  it = this.dataSource.iterator();
		while(it.hasNext())
		{
			dataobj = it.next();	
			// Unselected rows are skipped before the type check, so a non-number column with no
			// selected rows returns 0.0 instead of throwing.
			if(!dataobj.getBoolean(SELECTED_STATE_COLUMN_KEY))
			{
				continue;
			}
					
			//判断该列是否是数字类型的列
			if(!("number".equals(this.columConfig.get(colName))))
			{
				throw new AppException("需要计算合计的列["+colName+"]类型不是数字型，无法计算。");
			}
			
			value = dataobj.getObject(colName, "");
			
			if(value instanceof Integer)
			{
				Integer val = (Integer)value;
				sum = sum.add(new BigDecimal(val));
			}else if(value instanceof Double)
			{
				Double val = (Double)value;
				sum = sum.add(new BigDecimal(val));
			}else if(value instanceof Long)
			{
				Long val = (Long)value;
				sum = sum.add(new BigDecimal(val));
			}else if(value instanceof BigDecimal)
			{
				sum = sum.add((BigDecimal)value);
			}else if(value instanceof String)
			{
				if(value != null && !"".equals(value))
				{		
					try
					{
						Double v = Double.parseDouble((String)value);
						sum = sum.add(new BigDecimal(v));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		//将BigDecimal的sum转为double类型
		Double ret = sum.doubleValue();
		return ret;
	}
	
	
	
	/**
	 * <P><B>说明：JSON序列化datastore</B>	把DataStore使用JSON数组形式表示.</P>																					
	 * @param ds 需要序列化的DataStore。
	 * @return JSON字符串。
     */
	public String toJson(DataStore ds) throws AppException
	{
		JSONObject jo = null;
		JSONArray ja = null;

		try
		{
			// Each row goes through doToJson, so only columns in columNames plus _row_selected
			// appear. The text is parsed back into a JSONObject so the array holds objects, not
			// quoted strings.
			ja = new JSONArray();
			for (int i = 0; i < ds.size(); i++)
			{
				DataObject rowData = ds.getRow(i);
				jo = new JSONObject(doToJson(rowData));
				ja.put(jo);
			}
		}
		catch (JSONException e)
		{
			throw new AppException(e);
		}

		// An empty store gives "[]".
		return ja.toString();
	}
	
	/**
	 * <P><B>说明：JSON序列化DataObject</B>	JSON序列化，不包含行序号，仅有数据列名与值信息.</P>																					
	 * @param rowData 需要序列化的DataObject。
	 * @return JSON字符串。
     */
	private String doToJson(DataObject rowData) throws AppException
	{

		JSONObject jo = null;
		try
		{
			jo = new JSONObject();

			// Keys follow columNames' HashMap key set, so their order in the output is not fixed.
			for (String colName : this.columNames.keySet())
			{
				Object o = rowData.getObject(colName, null);
				if (o == null)
				{
					// Null or missing cells become "", so the client always sees every column.
					jo.put(colName, "");
				}
				else if (o instanceof com.solvovex.framework.util.DataStore)
				{
					// A nested DataStore becomes a JSON array through its own toJSON.
					jo.put(colName, new JSONArray(((com.solvovex.framework.util.DataStore) o).toJSON()));
				}
				else if (o instanceof Double)
				{
					jo.put(colName, ((Double) o).doubleValue());
				}
				else if (o instanceof Date)
				{
					// Dates use yyyyMMddHHmmss, matching getCellValue and the format setCellValue
					// parses.
					jo.put(colName, DateUtil.FormatDate((Date) o, "yyyyMMddHHmmss"));
				}
				else if (o instanceof Number)
				{
					jo.put(colName, (Number) o);
				}
				else if (o instanceof Boolean)
				{
					jo.put(colName, (Boolean) o);
				}
				else
				{
					// Anything else, Strings included, is written as its toString text.
					jo.put(colName, o.toString());
				}
			}
			
			// The selection flag is always emitted, false when the row lacks it, so the client can
			// rely on the key.
			if (rowData.containsKey(SELECTED_STATE_COLUMN_KEY))
			{
				jo.put(SELECTED_STATE_COLUMN_KEY, rowData.getBoolean(SELECTED_STATE_COLUMN_KEY));
			}
			else
			{
				jo.put(SELECTED_STATE_COLUMN_KEY, false);
			}

		}
		catch (JSONException e)
		{
			throw new AppException(e);
		}

		return jo.toString();
	}


	/**
	  * <P><B>说明：</B>	多字段排序方法</P>																				
	  * @param sortExpr 排序串。SQL形式表达式。例如："agrt_no   asc,cont_start_date  asc"
	  * @return DataStore ds 排序后的DataStore数据。
     */
	public DataStore sort(String sortExpr) throws AppException
	{
		// Sorting reorders the live view in place and returns it; the expression is SQL-like, for
		// example "col_a asc, col_b desc".
		dataSource.multiSort(sortExpr);		
		return dataSource;	
	}
	
	/**
	 * 返回列名至列标题的map
	 * @return 列名至列标题的map
	 */
	public HashMap<String,String> getColumNames()
	{
		// Returns the map itself, so a caller's changes affect which columns doToJson and
		// isRowEmpty visit.
		return columNames;
	}

	/**
	 *  返回表格数据源名称
	 * @return 表格数据源名称
	 */
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * 设置表头
	 * @param title
	 */
	public void setTitle(String title)
	{
		// Only checkRequired reads the title, and it wraps a non-empty title in 【】.
		this.title = title;
	}
	
	/**
	 * <P><B>说明：</B>添加指定必填列。</P>
	 * @param colName 将指定列名的列设置为必填列。
	 */
	public void addRequiredColumn(String colName) throws AppException
	{
		// The name must be a key of columNames, compared as given without lowering.
		if(!columNames.containsKey(colName))
		{
			throw new AppException("grid数据列中不包含name为【" + colName + "】的列！");
		}
		
		boolean isExist = false;
		// Adding a column already in the list changes nothing, so names added through here appear
		// at most once.
		if(requriedColumn.contains(colName))
		{
			isExist = true;
		}
		
		if(!isExist)
		{
			requriedColumn.add(colName);
		}
	}
	
	/**
	 * <P><B>说明：</B>移除指定必填列。</P>
	 * @param colName 将指定列名的列从必填列中移出。
	 */
	public void removeRequiredColumn(String colName) throws AppException
	{
		if(!columNames.containsKey(colName))
		{
			throw new AppException("grid数据列中不包含name为【" + colName + "】的列！");
		}
		
		boolean isExist = false;
		if(requriedColumn.contains(colName))
		{
			isExist = true;
		}
		
		if(isExist)
		{
			// remove(Object) drops only the first matching entry.
			requriedColumn.remove(colName);
		}
	}
	
	/**
	 * <P><B>说明：</B>	将给定的起始位置到结束位置记录块移动到目标位置。</P>
	 * @param from 记录块的起始位置
	 * @param to 记录块的结束位置
	 * @param target 记录块的目标位置
	 * @return void
     */
	public void moveBlock(int from, int to, int target) throws AppException
	{
		// A target inside the block, bounds included, leaves the rows unchanged.
		if(target >= from && target <= to)
		{
			// 给定的目标位置存在于给定的记录块内部(包括但不仅限于边界)，则不移动
			return;
		}
		else if(target < from)
		{
			// 向上移动
			int crtTo = -1;
			// Moving up, each block row from top to bottom is bubbled up d = from - target places,
			// so the block keeps its order and starts at target: rows 0..5 with from 3, to 4,
			// target 1 become 0 3 4 1 2 5.
			int d = from - target;
			for(int i=from; i<=to; i++)
			{
				crtTo = i;
				for(int j=0; j < d; j++)
				{
					swap(crtTo, crtTo - 1);
					--crtTo;
				}
			}	
		}
		else if(target > to)
		{
			// 向下移动
			int crtFrom = -1;
			// Moving down, d = target - to - 1, and rows are bubbled from the bottom of the block
			// upward, so the block ends just above the row that was at target: rows 0..5 with from
			// 1, to 2, target 4 become 0 3 1 2 4 5.
			int d = (target - to) - 1;
			for(int i=to; i>=from; i--)  //保证顺序不能倒,位置依次向下移动
			{
				crtFrom = i;
				for(int j=0; j < d; j++)
				{
					swap(crtFrom, crtFrom + 1);
					++crtFrom;
				}
			}	
		}
	}
	
	/**
	 * Shifts rows from..to down by one place; a block already ending on the last row stays put.
	 */
	public void moveDownBlock(int from, int to) throws AppException
	{
		
		if(to == dataSource.rowCount()-1)  //块位于底部
		{
			return ;
		}
		
		int blockrow = to-from + 1;
		
		// Each outer pass rotates rows from..to+1 left by one, and blockrow passes bring the row
		// below the block to the top of that window: A B C D with from 0, to 1 becomes C A B D.
		for(int i = 0; i < blockrow; i++)//把每行往下移，块就往下移i行
		{
			for(int j =from; j <to+1; j++)
			{
				
				int indexOne = j;
				int indexTwo = indexOne +1;
				
				swap(indexOne,indexTwo);
			}
		}
		
	}
	
	/**
	 * Moves rows from..to to the end of the view, keeping their order; a block already at the
	 * bottom stays put.
	 */
	public void moveBottomBlock(int from, int to) throws AppException
	{
		if(to == dataSource.rowCount()-1)  //块位于底部
		{
			return ;
		}
		
		int blockrow = to-from + 1;
		
		for(int i = 0; i < blockrow; i++)//把每行往下移，块就往下移i行
		{
			// Each pass carries the row at from all the way to the last index, and after blockrow
			// passes the whole block sits at the bottom: A B C D E with from 0, to 1 becomes C D E
			// A B.
			for(int j =from; j <dataSource.rowCount()-1; j++)//块下面行数，移几行块就往下移几行
			{
				
				int indexOne = j;
				int indexTwo = indexOne +1;
				
				swap(indexOne,indexTwo);
			}
		}
		
	}
	
	/**
	 * <P><B>说明：</B>	删除连续块记录。</P>
	 * @param from 记录块的起始位置
	 * @param to 记录块的结束位置
	 */
	public void deleteRowBlock(int from, int to) throws AppException
	{
		dataSource.deleteRowBlock(from, to);
	}
	
	/**
	 * Sorts clones of all rows in descending order on the column and reads the first row as a
	 * double, and an empty grid gives 0.0. Because the copy is sorted, the grid's own row order is
	 * unchanged.
	 */
	public Double calculateMax(String columnName) throws AppException{
		DataStore ds = getAllDS();
		ds = ds.sortdesc(columnName);
		Double max = 0.0;
		if(ds.size() > 0){
			max = ds.getDouble(0,columnName);
		}
        return max;
	}
	/**
	 * <P><B>说明：</B>	实现了合计标签上所有列最大值计算功能</P>																				
	 * @param 无
	 * @return DataObject 列名至最大值
     */
	public DataObject calculateAllMax() throws AppException{
		// The result maps each configured max column to its value, in maxColumn order.
		DataObject dataObject = new DataObject();
		Iterator<String>  it = this.maxColumn.iterator();
		while(it.hasNext())
		{
			String colName = it.next();
			Double result = calculateMax(colName);
			dataObject.put(colName, result);
		}
		return dataObject;
	}
	/**
	 * <P><B>说明：</B>	实现了勾选行中的列最大值功能</P>																				
	 * @param columnName 列名
	 * @return Double 最大值
     */
	public Double calculateSelectedMax(String columnName) throws AppException{
		// Works like calculateMax but over clones of the selected rows only, returning 0.0 when
		// none are selected.
		DataStore ds = getSelectedDS();
		ds = ds.sortdesc(columnName);
		Double max = 0.0;
		if(ds.size() > 0){
			max = ds.getDouble(0,columnName);
		}
        return max;
	}
	/**
	 * <P><B>说明：</B>	实现了合计标签上所有列的勾选行中的列最大值功能</P>																				
	 * @param 无
	 * @return DataObject 列名至最大值
     */
	public DataObject calculateAllSelectedMax() throws AppException{
		DataObject dataObject = new DataObject();
		Iterator<String>  it = this.maxColumn.iterator();
		while(it.hasNext())
		{
			String colName = it.next();
			Double result = calculateSelectedMax(colName);
			dataObject.put(colName, result);
		}
		return dataObject;
	}
	
	/**
	 * <P><B>说明：</B>	实现了最小值计算功能</P>																				
	 * @param columnName 列名
	 * @return Double 最小值
     */
	public Double calculateMin(String columnName) throws AppException{
		// Uses the same descending sort as calculateMax and reads the last row, so the smallest
		// value comes from the bottom of the sorted copy.
		DataStore ds = getAllDS();
		ds = ds.sortdesc(columnName);
		Double min = 0.0;
		if(ds.size() > 0){
			min = ds.getDouble(ds.size()-1,columnName);
		}
        return min;
	}
	
	/**
	 * <P><B>说明：</B>	实现了合计标签上所有列最小值计算功能</P>																				
	 * @param 无
	 * @return DataObject 列名至最小值
     */
	public DataObject calculateAllMin() throws AppException{
		DataObject dataObject = new DataObject();
		Iterator<String>  it = this.minColumn.iterator();
		while(it.hasNext())
		{
			String colName = it.next();
			Double result = calculateMin(colName);
			dataObject.put(colName, result);
		}
		return dataObject;
	}
	
	/**
	 * <P><B>说明：</B>	实现了选中行最小值计算功能</P>																				
	 * @param columnName 列名
	 * @return Double 最小值
     */
	public Double calculateSelectedMin(String columnName) throws AppException{
		// Takes the bottom row of the descending sort over selected-row clones, returning 0.0 when
		// none are selected.
		DataStore ds = getSelectedDS();
		ds = ds.sortdesc(columnName);
		Double min = 0.0;
		if(ds.size() > 0){
			min = ds.getDouble(ds.size()-1,columnName);
		}
        return min;
	}
	
	/**
	 * <P><B>说明：</B>	实现了合计标签上所有列选中行最小值计算功能</P>																				
	 * @param 无
	 * @return DataObject 列名至最小值
     */
	public DataObject calculateAllSelectedMin() throws AppException{
		DataObject dataObject = new DataObject();
		Iterator<String>  it = this.minColumn.iterator();
		while(it.hasNext())
		{
			String colName = it.next();
			Double result = calculateSelectedMin(colName);
			dataObject.put(colName, result);
		}
		return dataObject;
	}
	/**
	 * <P><B>说明：</B>	实现了算术平均数计算功能</P>																				
	 * @param columnName 列名
	 * @return Double 平均值
     */
	public Double calculateAverage(String columnName) throws AppException{
		Double average = 0.0;
		// Divides the column total by the full row count, so rows with empty or unparseable cells
		// still count in the divisor: a total of 10 over 4 rows gives 2.5.
		if(this.getRowCount()>0)
		    average = calculateSum(columnName)/this.getRowCount();
		return average;
	}
	
	/**
	 * <P><B>说明：</B>	实现了合计标签上所有列算术平均数计算功能</P>																				
	 * @param 无
	 * @return DataObject 列名至平均值
     */
	public DataObject calculateAllAverage() throws AppException{
		DataObject dataObject = new DataObject();
		Iterator<String>  it = this.averageColumn.iterator();
		while(it.hasNext())
		{
			String colName = it.next();
			Double result = calculateAverage(colName);
			dataObject.put(colName, result);
		}
		return dataObject;
	}
	
	/**
	 * <P><B>说明：</B>	实现了选中行数算术平均数计算功能</P>																				
	 * @param columnName 列名
	 * @return Double 平均值
     */
	public Double calculateSelectedAverage(String columnName) throws AppException{
		Double average = 0.0;
		// The divisor is the number of selected rows; with none selected, the result is 0.0 and
		// calculateSelectedSum is not called.
		if(this.getSelectedRowCount()>0)
		average = calculateSelectedSum(columnName)/this.getSelectedRowCount();
		return average;		
	}
	
	/**
	 * <P><B>说明：</B>	实现了合计标签上所有列选中行算术平均数计算功能</P>																				
	 * @param 无
	 * @return DataObject 列名至平均值
     */
	public DataObject calculateAllSelectedAverage() throws AppException{
		DataObject dataObject = new DataObject();
		Iterator<String>  it = this.averageColumn.iterator();
		while(it.hasNext())
		{
			String colName = it.next();
			Double result = calculateSelectedAverage(colName);
			dataObject.put(colName, result);
		}
		return dataObject;
	}
}
