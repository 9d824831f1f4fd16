/*
 * A HashMap whose typed getters convert the stored value, whether a String, Number, Date, JDBC LOB
 * or nested map, into the requested type, and whose JSON methods turn whole trees into org.json
 * objects and back, nested DataObject and DataStore values recursing. String keys fall back to a
 * case-insensitive match in get and containsKey, and every getter goes through these two. When a
 * key is present with a null value, getters without a default give 0, false or null rather than
 * throwing.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据对象：键值对容器，框架各层之间传递数据的基本单元。
 * 单参数的取值方法在键不存在时抛出AppException；带默认值的方法在键不存在或值为null时返回默认值。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DataObject extends HashMap implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataObject() {
		super();
	}

	public DataObject(Map m) {
		super(m);
	}

	/**
	 * 键不区分大小写：没有该键时取大小写不同的同名键（查询结果的列名为小写，取值处也写作大写或驼峰）
	 */
	public Object get(Object key) {
		// Exact match first; a key present with a null value returns null without trying other
		// spellings.
		Object v = super.get(key);
		if (v != null || !(key instanceof String) || super.containsKey(key)) {
			return v;
		}
		// Only a String key with no exact match reaches the slower case-insensitive search.
		Object k = keyIgnoringCase((String) key);
		return k == null ? null : super.get(k);
	}

	public boolean containsKey(Object key) {
		if (super.containsKey(key)) {
			return true;
		}
		return key instanceof String && keyIgnoringCase((String) key) != null;
	}

	private Object keyIgnoringCase(String key) {
		// The all-lower-case spelling is a single hash lookup; only when it fails are all keys
		// scanned, and among several keys differing only in case the first one met in HashMap
		// order wins.
		String lower = key.toLowerCase();
		if (super.containsKey(lower)) {
			return lower;
		}
		for (Object k : keySet()) {
			if (k instanceof String && key.equalsIgnoreCase((String) k)) {
				return k;
			}
		}
		return null;
	}

	/**
	 * 取值：键不存在时抛出异常
	 */
	public Object getObject(String key) throws AppException {
		if (!this.containsKey(key)) {
			throw new AppException(ExceptionCode.NotExist, "DataObject中不存在键[" + key + "]");
		}
		return this.get(key);
	}

	public Object getObject(String key, Object def) throws AppException {
		Object o = this.get(key);
		return o == null ? def : o;
	}

	public String getString(String key) throws AppException {
		return toStringValue(getObject(key));
	}

	public String getString(String key, String def) throws AppException {
		Object o = this.get(key);
		return o == null ? def : toStringValue(o);
	}

	public int getInt(String key) throws AppException {
		return toInt(key, getObject(key));
	}

	public int getInt(String key, int def) throws AppException {
		Object o = this.get(key);
		return o == null ? def : toInt(key, o);
	}

	// Unlike getInt, which turns a null value into 0, this keeps null.
	public Integer getIntClass(String key) throws AppException {
		Object o = getObject(key);
		return o == null ? null : Integer.valueOf(toInt(key, o));
	}

	// There is no default variant; null and blank text give 0, and text is parsed through
	// BigDecimal and truncated, so "12.9" gives 12.
	public long getLong(String key) throws AppException {
		Object o = getObject(key);
		if (o == null) {
			return 0;
		}
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		try {
			String s = o.toString().trim();
			return "".equals(s) ? 0 : new BigDecimal(s).longValue();
		} catch (NumberFormatException e) {
			throw new AppException(ExceptionCode.FormatError, "DataObject中键[" + key + "]的值[" + o + "]不是数字");
		}
	}

	public double getDouble(String key) throws AppException {
		return toDouble(key, getObject(key));
	}

	public double getDouble(String key, double def) throws AppException {
		Object o = this.get(key);
		return o == null ? def : toDouble(key, o);
	}

	public Double getDoubleClass(String key) throws AppException {
		Object o = getObject(key);
		return o == null ? null : Double.valueOf(toDouble(key, o));
	}

	public boolean getBoolean(String key) throws AppException {
		return toBoolean(getObject(key));
	}

	public boolean getBoolean(String key, boolean def) throws AppException {
		Object o = this.get(key);
		return o == null ? def : toBoolean(o);
	}

	public Date getDate(String key) throws AppException {
		return toDate(getObject(key));
	}

	public Date getDate(String key, Date def) throws AppException {
		Object o = this.get(key);
		return o == null ? def : toDate(o);
	}

	/**
	 * 按给定格式把字符串值转换为日期
	 */
	public Date getDatePara(String key, String mask) throws AppException {
		// A stored Date is returned as is and blank text as null; only other text is parsed with
		// mask.
		Object o = getObject(key);
		if (o == null || o instanceof Date) {
			return (Date) o;
		}
		String s = o.toString().trim();
		if ("".equals(s)) {
			return null;
		}
		return DateUtil.stringToDate(s, mask);
	}

	public String getDateToString(String key, String mask) throws AppException {
		// Parses with getDate's conversion without a mask, then formats with mask.
		Date d = getDate(key);
		return d == null ? null : DateUtil.FormatDate(d, mask);
	}

	public DataStore getDataStore(String key) throws AppException {
		Object o = getObject(key);
		return castDataStore(key, o);
	}

	public DataStore getDataStore(String key, DataStore def) throws AppException {
		Object o = this.get(key);
		return o == null ? def : castDataStore(key, o);
	}

	public DataObject getDataObject(String key) throws AppException {
		Object o = getObject(key);
		return castDataObject(key, o);
	}

	public DataObject getDataObject(String key, DataObject def) throws AppException {
		Object o = this.get(key);
		return o == null ? def : castDataObject(key, o);
	}

	public Clob getClob(String key) throws AppException {
		Object o = getObject(key);
		if (o == null || o instanceof Clob) {
			return (Clob) o;
		}
		throw new AppException(ExceptionCode.FormatError, "DataObject中键[" + key + "]的值不是Clob");
	}

	/**
	 * Blob、byte[]（按UTF-8，与Sql.setBlob(int, String)一致）或Clob的值以字符串返回
	 */
	public String getBlob(String key) throws AppException {
		Object o = getObject(key);
		if (o == null) {
			return null;
		}
		if (o instanceof byte[]) {
			return new String((byte[]) o, StandardCharsets.UTF_8);
		}
		if (o instanceof Blob) {
			return new String(BlobUtil.getBytes((Blob) o), StandardCharsets.UTF_8);
		}
		if (o instanceof Clob) {
			try {
				return StringUtil.clob2string((Clob) o);
			} catch (SQLException e) {
				throw new AppException(e);
			}
		}
		// Any other type gives its toString text.
		return o.toString();
	}

	public String toJSON() throws AppException {
		return toJSONObject().toString();
	}

	JSONObject toJSONObject() throws AppException {
		JSONObject json = new JSONObject();
		try {
			for (Iterator it = this.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				// Keys are written as their String.valueOf text, so a non-String key becomes its
				// text.
				json.put(String.valueOf(e.getKey()), toJSONValue(e.getValue()));
			}
		} catch (JSONException e) {
			throw new AppException(e);
		}
		return json;
	}

	static Object toJSONValue(Object v) throws AppException {
		if (v == null) {
			// null becomes JSONObject.NULL so the key stays in the JSON.
			return JSONObject.NULL;
		}
		if (v instanceof DataStore) {
			return ((DataStore) v).toJSONArray();
		}
		if (v instanceof DataObject) {
			return ((DataObject) v).toJSONObject();
		}
		// Dates and LOBs become text by the rules of toStringValue, e.g. a Timestamp as
		// "yyyy-MM-dd HH:mm:ss".
		if (v instanceof Date || v instanceof byte[] || v instanceof Blob || v instanceof Clob) {
			return toStringValue(v);
		}
		if (v instanceof Number || v instanceof Boolean || v instanceof String) {
			return v;
		}
		// Any other object is sent as its toString text.
		return v.toString();
	}

	public static DataObject parseJSON(String json) throws AppException {
		// Null or empty text throws instead of giving an empty record.
		if (json == null || "".equals(json)) {
			throw new AppException("入参json为空，请检查!");
		}
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (JSONException e) {
			throw new AppException(e);
		}
	}

	static DataObject fromJSONObject(JSONObject json) throws JSONException {
		DataObject dob = new DataObject();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			Object v = json.get(key);
			// JSON null is stored as a present key with a null value, so containsKey is true and
			// getString returns null.
			if (v == JSONObject.NULL) {
				v = null;
			} else if (v instanceof JSONObject) {
				v = fromJSONObject((JSONObject) v);
			} else if (v instanceof JSONArray) {
				JSONArray ja = (JSONArray) v;
				DataStore ds = new DataStore();
				for (int i = 0; i < ja.length(); i++) {
					Object r = ja.get(i);
					// Each array element becomes a row; an element that is not an object becomes
					// an empty row, so [1, {"a":2}] gives two rows, the first empty.
					ds.addRow(r instanceof JSONObject ? fromJSONObject((JSONObject) r) : new DataObject());
				}
				v = ds;
			}
			dob.put(key, v);
		}
		return dob;
	}

	@Override
	public DataObject clone() {
		// HashMap.clone is shallow: the copy shares the stored values, so a nested DataObject or
		// DataStore changed through one is seen through the other.
		return (DataObject) super.clone();
	}

	// ---------------------------------------------------------------- conversions

	static String toStringValue(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof String) {
			return (String) o;
		}
		// Timestamp extends Date, so it is tested first to keep its time part.
		if (o instanceof java.sql.Timestamp) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
		}
		if (o instanceof Date) {
			// 只有日期的值按缺省日期格式，带时间的值带上时间
			String day = new SimpleDateFormat(GlobalNames.DateFormatString).format((Date) o);
			String time = new SimpleDateFormat("HH:mm:ss").format((Date) o);
			// A value at exactly midnight prints only the day; one at 9:30 prints the day followed
			// by " 09:30:00".
			return "00:00:00".equals(time) ? day : day + " " + time;
		}
		if (o instanceof BigDecimal) {
			return ((BigDecimal) o).toPlainString();
		}
		if (o instanceof Double || o instanceof Float) {
			double d = ((Number) o).doubleValue();
			// Whole values below 1e15 print without ".0": 12.0 gives "12" and 1.5 gives "1.5",
			// while 1e20 goes through BigDecimal as "100000000000000000000".
			if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
				return String.valueOf((long) d);
			}
			return BigDecimal.valueOf(d).toPlainString();
		}
		if (o instanceof byte[]) {
			return new String((byte[]) o, StandardCharsets.UTF_8);
		}
		if (o instanceof Clob) {
			try {
				return StringUtil.clob2string((Clob) o);
			} catch (Exception e) {
				// A Clob that cannot be read falls back to its toString text.
				return o.toString();
			}
		}
		return o.toString();
	}

	private static int toInt(String key, Object o) throws AppException {
		if (o == null) {
			return 0;
		}
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		if (o instanceof Boolean) {
			// true gives 1, false 0.
			return ((Boolean) o).booleanValue() ? 1 : 0;
		}
		String s = o.toString().trim();
		if ("".equals(s)) {
			return 0;
		}
		try {
			// Text is parsed as a decimal and truncated, so "12.9" gives 12; beyond int range only
			// the low 32 bits remain, so "3000000000" gives -1294967296.
			return new BigDecimal(s).intValue();
		} catch (NumberFormatException e) {
			throw new AppException(ExceptionCode.FormatError, "DataObject中键[" + key + "]的值[" + s + "]不是整数");
		}
	}

	private static double toDouble(String key, Object o) throws AppException {
		if (o == null) {
			return 0;
		}
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		String s = o.toString().trim();
		if ("".equals(s)) {
			return 0;
		}
		try {
			// Any text Double.parseDouble accepts, "1e3" included, is allowed.
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new AppException(ExceptionCode.FormatError, "DataObject中键[" + key + "]的值[" + s + "]不是数字");
		}
	}

	private static boolean toBoolean(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		}
		if (o instanceof Number) {
			// A number counts as true only when its int part is nonzero, so 0.5 is false.
			return ((Number) o).intValue() != 0;
		}
		String s = o.toString().trim();
		// Only "true", "y" (any case) and "1" are true; "yes" or "on" give false rather than an
		// error.
		return "true".equalsIgnoreCase(s) || "1".equals(s) || "y".equalsIgnoreCase(s);
	}

	private static Date toDate(Object o) throws AppException {
		if (o == null) {
			return null;
		}
		if (o instanceof Date) {
			return (Date) o;
		}
		String s = o.toString().trim();
		if ("".equals(s)) {
			return null;
		}
		// Non-blank text is parsed by DateUtil.stringToDate without a mask.
		return DateUtil.stringToDate(s);
	}

	private static DataStore castDataStore(String key, Object o) throws AppException {
		if (o == null || o instanceof DataStore) {
			return (DataStore) o;
		}
		// a grid posted by the browser comes as the JSON array of its rows
		if (o instanceof String && ((String) o).trim().startsWith("[")) {
			return DataStoreUtil.parseJSON((String) o);
		}
		// Any other value type is a FormatError.
		throw new AppException(ExceptionCode.FormatError, "DataObject中键[" + key + "]的值不是DataStore");
	}

	private static DataObject castDataObject(String key, Object o) throws AppException {
		if (o == null || o instanceof DataObject) {
			return (DataObject) o;
		}
		if (o instanceof Map) {
			// Any other Map is copied into a new DataObject, so changes to the result do not reach
			// the stored map.
			return new DataObject((Map) o);
		}
		throw new AppException(ExceptionCode.FormatError, "DataObject中键[" + key + "]的值不是DataObject");
	}
}
