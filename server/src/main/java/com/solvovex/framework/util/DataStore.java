package com.solvovex.framework.util;

import com.solvovex.framework.dql.DataStoreStatement;
import com.solvovex.framework.dql.ExpressParser;
import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据集：DataObject的有序集合（行），附带列类型信息（typeList）。
 * find/findAll/filter使用dql表达式，如 "id == 5 and name != null"、"nvl[col,?]"。
 */
public class DataStore extends ArrayList<DataObject> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 列名 -> 列类型全称（string/number/date/boolean/blob/clob/null），按列的出现顺序
	 */
	private LinkedHashMap<String, String> typeMap = new LinkedHashMap<String, String>();

	public DataStore() {
		super();
	}

	public DataStore(int initialCapacity) {
		super(initialCapacity);
	}

	public DataStore(DataStore src) {
		super(src == null ? new ArrayList<DataObject>() : src);
		if (src != null) {
			this.typeMap.putAll(src.typeMap);
		}
	}

	public int rowCount() {
		return this.size();
	}

	// ---------------------------------------------------------------- cell access

	public DataObject getRow(int row) throws AppException {
		checkRow(row);
		return this.get(row);
	}

	public Object getObject(int row, String column) throws AppException {
		return getRow(row).getObject(column);
	}

	public String getString(int row, String column) throws AppException {
		return getRow(row).getString(column);
	}

	public int getInt(int row, String column) throws AppException {
		return getRow(row).getInt(column);
	}

	public double getDouble(int row, String column) throws AppException {
		return getRow(row).getDouble(column);
	}

	public boolean getBoolean(int row, String column) throws AppException {
		return getRow(row).getBoolean(column);
	}

	public Date getDate(int row, String column) throws AppException {
		return getRow(row).getDate(column);
	}

	public String getDateToString(int row, String column, String mask) throws AppException {
		return getRow(row).getDateToString(column, mask);
	}

	public Date getStringDate(int row, String column, String mask) throws AppException {
		return getRow(row).getDatePara(column, mask);
	}

	public String getBlob(int row, String column) throws AppException {
		return getRow(row).getBlob(column);
	}

	public byte[] getBlobAsByteArray(int row, String column) throws AppException {
		Object o = getObject(row, column);
		if (o == null || o instanceof byte[]) {
			return (byte[]) o;
		}
		if (o instanceof Blob) {
			return BlobUtil.getBytes((Blob) o);
		}
		if (o instanceof String) {
			return ((String) o).getBytes();
		}
		throw new AppException(ExceptionCode.FormatError, "第" + row + "行列[" + column + "]的值不是Blob");
	}

	public String getClobAsString(int row, String column) throws AppException {
		Object o = getObject(row, column);
		if (o == null || o instanceof String) {
			return (String) o;
		}
		if (o instanceof Clob) {
			try {
				return StringUtil.clob2string((Clob) o);
			} catch (SQLException e) {
				throw new AppException(e);
			}
		}
		return DataObject.toStringValue(o);
	}

	public boolean containsItem(int row, String column) throws AppException {
		return getRow(row).containsKey(column);
	}

	public void put(int row, String column, Object value) throws AppException {
		getRow(row).put(column, value);
		if (!typeMap.containsKey(column)) {
			typeMap.put(column, typeOf(value));
		}
	}

	// ---------------------------------------------------------------- rows and columns

	public void addRow() {
		this.add(new DataObject());
	}

	public void addRow(DataObject row) {
		this.add(row);
	}

	/**
	 * 新增一行，已知的每一列都为null
	 */
	public void addRowWithDefaultColumns() throws AppException {
		this.add(newRowWithDefaultColumns());
	}

	public void insertRow(int row) throws AppException {
		insertRow(row, new DataObject());
	}

	public void insertRow(int row, DataObject dob) throws AppException {
		if (row < 0 || row > this.size()) {
			Alert.notExist("无效行号:" + row + ",当前DataStore共有" + this.size() + "行");
		}
		this.add(row, dob);
	}

	public void insertRowWithDefaultColumns(int row) throws AppException {
		insertRow(row, newRowWithDefaultColumns());
	}

	public DataObject delRow(int row) throws AppException {
		checkRow(row);
		return this.remove(row);
	}

	public void delColumn(String column) throws AppException {
		for (DataObject dob : this) {
			dob.remove(column);
		}
		typeMap.remove(column);
	}

	public String[] getColumnName() throws AppException {
		LinkedHashMap<String, String> map = getTypeMap();
		return map.keySet().toArray(new String[map.size()]);
	}

	public String getColumnType(String column) throws AppException {
		return getTypeMap().get(column);
	}

	public DataStore subDataStore(int from, int to) throws AppException {
		if (from < 0 || to > this.size() || from > to) {
			Alert.notExist("无效行范围:" + from + "-" + to + ",当前DataStore共有" + this.size() + "行");
		}
		DataStore ds = new DataStore(to - from);
		for (int i = from; i < to; i++) {
			ds.addRow(this.get(i));
		}
		ds.typeMap.putAll(this.typeMap);
		return ds;
	}

	public void combineDatastore(DataStore other) throws AppException {
		if (other == null) {
			return;
		}
		this.addAll(other);
		for (Map.Entry<String, String> e : other.getTypeMap().entrySet()) {
			if (!typeMap.containsKey(e.getKey())) {
				typeMap.put(e.getKey(), e.getValue());
			}
		}
	}

	// ---------------------------------------------------------------- type information

	/**
	 * 列类型串，格式 "col:s,col2:n,col3:d"
	 */
	public String getTypeList() throws AppException {
		StringBuffer buf = new StringBuffer();
		for (Map.Entry<String, String> e : getTypeMap().entrySet()) {
			if (buf.length() > 0) {
				buf.append(",");
			}
			buf.append(e.getKey()).append(":").append(abbreviation(e.getValue()));
		}
		return buf.toString();
	}

	public void setTypeList(String typeList) throws AppException {
		typeMap.clear();
		if (typeList == null || "".equals(typeList.trim())) {
			return;
		}
		String[] items = typeList.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if ("".equals(item)) {
				continue;
			}
			int p = item.lastIndexOf(":");
			if (p <= 0) {
				Alert.FormatError("DataStore的typeList格式有误：" + typeList);
			}
			typeMap.put(item.substring(0, p).trim(), fullName(item.substring(p + 1).trim()));
		}
	}

	@SuppressWarnings("rawtypes")
	public void setTypeList(Map types) throws AppException {
		typeMap.clear();
		if (types == null) {
			return;
		}
		for (Iterator it = types.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			typeMap.put(String.valueOf(e.getKey()), fullName(e.getValue() == null ? null : e.getValue().toString()));
		}
	}

	/**
	 * 列名 -> 列类型全称。没有设置类型信息时，从各行的值推断。
	 */
	public LinkedHashMap<String, String> getTypeMap() throws AppException {
		for (DataObject dob : this) {
			for (Object key : dob.keySet()) {
				String col = String.valueOf(key);
				String t = typeMap.get(col);
				if (t == null || QuickDataStore.TYPE_NULL.equals(t)) {
					typeMap.put(col, typeOf(dob.get(key)));
				}
			}
		}
		return typeMap;
	}

	// ---------------------------------------------------------------- find, filter, sort (dql)

	/**
	 * 第一个满足表达式的行号，没有则返回-1
	 */
	public int find(String expr) throws AppException {
		DataStoreStatement st = newStatement(expr);
		List<Object> postExp = ExpressParser.infixExpToPostExp(expr);
		for (int i = 0; i < this.size(); i++) {
			if (matches(st, postExp, this.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 满足表达式的所有行（按原顺序），行对象与本数据集共享
	 */
	public DataStore findAll(String expr) throws AppException {
		DataStoreStatement st = newStatement(expr);
		List<Object> postExp = ExpressParser.infixExpToPostExp(expr);
		DataStore ds = new DataStore();
		ds.typeMap.putAll(this.typeMap);
		for (int i = 0; i < this.size(); i++) {
			if (matches(st, postExp, this.get(i))) {
				ds.addRow(this.get(i));
			}
		}
		return ds;
	}

	/**
	 * 只保留满足表达式的行
	 */
	public void filter(String expr) throws AppException {
		DataStore kept = findAll(expr);
		this.clear();
		this.addAll(kept);
	}

	public DataStore sort(String column) throws AppException {
		Collections.sort(this, new DataObjectComparator(column));
		return this;
	}

	public DataStore sortdesc(String column) throws AppException {
		Collections.sort(this, Collections.reverseOrder(new DataObjectComparator(column)));
		return this;
	}

	/**
	 * 多列排序，表达式如 "col1:asc,col2:desc"（方向缺省为asc，也可用空格分隔）
	 */
	public void multiSort(String expr) throws AppException {
		if (expr == null || "".equals(expr.trim())) {
			return;
		}
		String[] items = expr.split(",");
		String[] keys = new String[items.length];
		String[] orders = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			String[] kv = items[i].trim().split("[:\\s]+");
			keys[i] = kv[0];
			orders[i] = kv.length > 1 ? kv[1].toLowerCase() : "asc";
		}
		Collections.sort(this, new DataObjectMultiComparator(keys, orders));
	}

	// ---------------------------------------------------------------- conversions

	public String toJSON() throws AppException {
		return toJSONArray().toString();
	}

	JSONArray toJSONArray() throws AppException {
		JSONArray ja = new JSONArray();
		for (DataObject dob : this) {
			ja.put(dob.toJSONObject());
		}
		return ja;
	}

	/**
	 * 把数据集（含类型信息）序列化为字符串，与impFromString互逆
	 */
	public String expToString() throws AppException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(new DataStore(this));
			oos.close();
			return SecUtil.base64Encode(bos.toByteArray());
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	public void impFromString(String str) throws AppException {
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(SecUtil.base64Decode(str)));
			DataStore ds = (DataStore) ois.readObject();
			ois.close();
			this.clear();
			this.addAll(ds);
			this.typeMap = new LinkedHashMap<String, String>(ds.typeMap);
		} catch (IOException e) {
			throw new AppException(e);
		} catch (ClassNotFoundException e) {
			throw new AppException(e);
		}
	}

	@Override
	public DataStore clone() {
		DataStore ds = (DataStore) super.clone();
		ds.typeMap = new LinkedHashMap<String, String>(this.typeMap);
		return ds;
	}

	// ---------------------------------------------------------------- helpers

	private DataObject newRowWithDefaultColumns() throws AppException {
		DataObject dob = new DataObject();
		for (String col : getTypeMap().keySet()) {
			dob.put(col, null);
		}
		return dob;
	}

	private void checkRow(int row) throws AppException {
		if (row < 0 || row >= this.size()) {
			Alert.notExist("无效行号:" + row + ",当前DataStore共有" + this.size() + "行");
		}
	}

	private DataStoreStatement newStatement(String expr) throws AppException {
		if (expr == null || "".equals(expr.trim())) {
			throw new AppException(ExceptionCode.DQLEXCEPTION, "DataStore的查找表达式为空");
		}
		DataStoreStatement st = new DataStoreStatement();
		st.setResultSet(this);
		st.setLogicExpress(expr);
		return st;
	}

	private static boolean matches(DataStoreStatement st, List<Object> postExp, DataObject row) throws AppException {
		st.setRowObject(row);
		Object value = ExpressParser.doEval(st.replaceParaAndKey(new ArrayList<Object>(postExp)));
		if (!(value instanceof Boolean)) {
			throw new AppException(ExceptionCode.DQLEXCEPTION, "where条件的返回值不是Boolean类型 逻辑表达式计算有误");
		}
		return ((Boolean) value).booleanValue();
	}

	static String typeOf(Object v) {
		if (v == null) {
			return QuickDataStore.TYPE_NULL;
		}
		if (v instanceof Number) {
			return QuickDataStore.TYPE_NUMBER;
		}
		if (v instanceof Date) {
			return QuickDataStore.TYPE_DATE;
		}
		if (v instanceof Boolean) {
			return QuickDataStore.TYPE_BOOLEAN;
		}
		if (v instanceof byte[] || v instanceof Blob) {
			return QuickDataStore.TYPE_BLOB;
		}
		if (v instanceof Clob) {
			return QuickDataStore.TYPE_CLOB;
		}
		return QuickDataStore.TYPE_STRING;
	}

	private static String abbreviation(String type) {
		if (QuickDataStore.TYPE_STRING.equals(type)) {
			return QuickDataStore.TYPE_STRING_AB;
		} else if (QuickDataStore.TYPE_NUMBER.equals(type)) {
			return QuickDataStore.TYPE_NUMBER_AB;
		} else if (QuickDataStore.TYPE_DATE.equals(type)) {
			return QuickDataStore.TYPE_DATE_AB;
		} else if (QuickDataStore.TYPE_BOOLEAN.equals(type)) {
			return QuickDataStore.TYPE_BOOLEAN_AB;
		} else if (QuickDataStore.TYPE_NULL.equals(type)) {
			return QuickDataStore.TYPE_NULL_AB;
		}
		return type;
	}

	private static String fullName(String type) {
		if (type == null) {
			return QuickDataStore.TYPE_NULL;
		}
		String t = type.toLowerCase();
		if (QuickDataStore.TYPE_STRING_AB.equals(t)) {
			return QuickDataStore.TYPE_STRING;
		} else if (QuickDataStore.TYPE_NUMBER_AB.equals(t)) {
			return QuickDataStore.TYPE_NUMBER;
		} else if (QuickDataStore.TYPE_DATE_AB.equals(t)) {
			return QuickDataStore.TYPE_DATE;
		} else if (QuickDataStore.TYPE_BOOLEAN_AB.equals(t)) {
			return QuickDataStore.TYPE_BOOLEAN;
		} else if (QuickDataStore.TYPE_NULL_AB.equals(t)) {
			return QuickDataStore.TYPE_NULL;
		}
		return t;
	}
}
