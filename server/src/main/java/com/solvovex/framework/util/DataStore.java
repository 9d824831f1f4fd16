/*
 * DataStore holds rows as a list of DataObject, plus a map from column name to type kept in column
 * order. Cell accessors go through the bounds check in getRow. put grows the store as needed and
 * records a column's type from its first value. getTypeMap fills in unknown or null types from the
 * rows on each call, so column lists and typeList strings follow the current data. find, findAll
 * and filter compile a condition once into a Finder and test it row by row. expToString and
 * impFromString round-trip rows and types through Java serialization and Base64.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.dql.DataStoreStatement;
import com.solvovex.framework.dql.ExpressParser;
import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据集：DataObject的有序集合（行），附带列类型信息（typeList）。
 * find/findAll/filter的条件形如 "id == 5 and rid != null"，由dql引擎计算（见Finder）。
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
		// Copies row references only, so both stores share the same DataObject instances. The copy
		// gets its own type map, and a null source gives an empty store.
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
		// row must lie in 0..size()-1; checkRow reports any other value through Alert.notExist.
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
		// A null cell is returned as null by the cast. byte[], Blob and String values are
		// accepted, with String encoded as UTF-8; any other type raises FormatError.
		if (o == null || o instanceof byte[]) {
			return (byte[]) o;
		}
		if (o instanceof Blob) {
			return BlobUtil.getBytes((Blob) o);
		}
		if (o instanceof String) {
			return ((String) o).getBytes(StandardCharsets.UTF_8);
		}
		throw new AppException(ExceptionCode.FormatError, "第" + row + "行列[" + column + "]的值不是Blob");
	}

	public String getClobAsString(int row, String column) throws AppException {
		Object o = getObject(row, column);
		if (o == null || o instanceof String) {
			return (String) o;
		}
		// A Clob is read out in full, and its SQLException is wrapped in AppException. Any
		// remaining type goes through DataObject.toStringValue.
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

	/**
	 * Sets a cell; a row past the last one is added first, with empty rows up to it (callers fill
	 * a new store row by row, e.g. put(0, ...) on an empty store).
	 */
	public void put(int row, String column, Object value) throws AppException {
		// Calling put(3, ...) on an empty store adds four rows (0..3) first. A negative row skips
		// the loop and is reported by getRow.
		while (row >= 0 && row >= this.size()) {
			addRow();
		}
		getRow(row).put(column, value);
		// Only a column's first put records its type. A first null records the null type, which
		// getTypeMap later replaces from a real value.
		if (!typeMap.containsKey(column)) {
			typeMap.put(column, typeOf(value));
		}
	}

	// ---------------------------------------------------------------- rows and columns

	public void addRow() {
		// No type is recorded here. Columns of added rows are picked up when getTypeMap next scans
		// the rows.
		this.add(new DataObject());
	}

	public void addRow(DataObject row) {
		this.add(row);
	}

	/**
	 * 新增一行，已知的每一列都为null
	 */
	public void addRowWithDefaultColumns() throws AppException {
		// The new row has a null cell for each column, including columns known only from row
		// contents, because getTypeMap is used.
		this.add(newRowWithDefaultColumns());
	}

	public void insertRow(int row) throws AppException {
		insertRow(row, new DataObject());
	}

	public void insertRow(int row, DataObject dob) throws AppException {
		// row == size() is allowed and appends at the end.
		if (row < 0 || row > this.size()) {
			Alert.notExist("无效行号:" + row + ",当前DataStore共有" + this.size() + "行");
		}
		this.add(row, dob);
	}

	public void insertRowWithDefaultColumns(int row) throws AppException {
		insertRow(row, newRowWithDefaultColumns());
	}

	/**
	 * 删除一行，返回被删除的行
	 */
	public DataObject delRow(int row) throws AppException {
		checkRow(row);
		return this.remove(row);
	}

	/**
	 * Removes the cell from every row and drops the column's type.
	 */
	public void delColumn(String column) throws AppException {
		for (DataObject dob : this) {
			dob.remove(column);
		}
		typeMap.remove(column);
	}

	public String[] getColumnName() throws AppException {
		// Scanning through getTypeMap includes columns seen only in rows. The names come out in
		// the order the type map first received them.
		LinkedHashMap<String, String> map = getTypeMap();
		return map.keySet().toArray(new String[map.size()]);
	}

	public String getColumnType(String column) throws AppException {
		return getTypeMap().get(column);
	}

	public DataStore subDataStore(int from, int to) throws AppException {
		// from is inclusive and to is exclusive, so subDataStore(2, 5) holds rows 2, 3 and 4. The
		// rows are shared with this store, not copied.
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

	public DataStore combineDatastore(DataStore other) throws AppException {
		if (other == null) {
			return this;
		}
		// Appends the other store's row objects by reference and mutates this store. On a type
		// conflict, this store's existing type wins.
		this.addAll(other);
		for (Map.Entry<String, String> e : other.getTypeMap().entrySet()) {
			if (!typeMap.containsKey(e.getKey())) {
				typeMap.put(e.getKey(), e.getValue());
			}
		}
		return this;
	}

	// ---------------------------------------------------------------- type information

	/**
	 * 列类型串，格式 "col:s,col2:n,col3:d"
	 */
	public String getTypeList() throws AppException {
		StringBuffer buf = new StringBuffer();
		// Each entry is written as name:abbreviation. Types without an abbreviation, such as blob
		// and clob, are written in full.
		for (Map.Entry<String, String> e : getTypeMap().entrySet()) {
			if (buf.length() > 0) {
				buf.append(",");
			}
			buf.append(e.getKey()).append(":").append(abbreviation(e.getValue()));
		}
		return buf.toString();
	}

	public void setTypeList(String typeList) throws AppException {
		// Clears the old types first, so a null or blank string leaves no type information.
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
			// lastIndexOf keeps any earlier colons in the column name. p <= 0 means there is no
			// colon or the name is empty.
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
			// Keys go through String.valueOf. A null value becomes the null type, and other values
			// are lowercased and expanded by fullName.
			typeMap.put(String.valueOf(e.getKey()), fullName(e.getValue() == null ? null : e.getValue().toString()));
		}
	}

	/**
	 * 列名 -> 列类型全称。没有设置类型信息时，从各行的值推断。
	 */
	public LinkedHashMap<String, String> getTypeMap() throws AppException {
		// Every call scans every cell of every row. A column recorded as null keeps being
		// re-inferred until some row holds a non-null value. The live map is returned, so a caller
		// that edits it changes this store's types.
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
	 * 第一个满足条件的行号，没有则返回-1
	 */
	public int find(String expr) throws AppException {
		// The condition is parsed once; an empty condition raises DQLEXCEPTION here, before any
		// row is tested.
		Finder f = new Finder(expr);
		for (int i = 0; i < this.size(); i++) {
			if (f.matches(this.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 满足条件的所有行（按原顺序），行对象与本数据集共享
	 */
	public DataStore findAll(String expr) throws AppException {
		Finder f = new Finder(expr);
		DataStore ds = new DataStore();
		// The result gets a copy of the types, but its rows are this store's own objects.
		ds.typeMap.putAll(this.typeMap);
		for (int i = 0; i < this.size(); i++) {
			if (f.matches(this.get(i))) {
				ds.addRow(this.get(i));
			}
		}
		return ds;
	}

	/**
	 * 只保留满足表达式的行
	 */
	public void filter(String expr) throws AppException {
		// Matching rows keep their order and the type map is left unchanged.
		DataStore kept = findAll(expr);
		this.clear();
		this.addAll(kept);
	}

	/**
	 * 按列升序排序（本数据集），返回本数据集
	 */
	public DataStore sort(String column) throws AppException {
		// Collections.sort is stable, so rows with equal keys keep their relative order.
		Collections.sort(this, new DataObjectComparator(column));
		return this;
	}

	public DataStore sortdesc(String column) throws AppException {
		// Reversing the whole comparator also reverses where nulls go, so null cells come first in
		// descending order.
		Collections.sort(this, Collections.reverseOrder(new DataObjectComparator(column)));
		return this;
	}

	/**
	 * 多列排序，表达式如 "col1:asc,col2:desc"（方向缺省为asc，也可用空格分隔）
	 */
	public DataStore multiSort(String expr) throws AppException {
		if (expr == null || "".equals(expr.trim())) {
			return this;
		}
		String[] items = expr.split(",");
		String[] keys = new String[items.length];
		String[] orders = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			// Each item is split on a colon or whitespace, so "name desc" and "name:desc" are
			// equivalent. The direction is lowercased before DataObjectMultiComparator receives
			// it.
			String[] kv = items[i].trim().split("[:\\s]+");
			keys[i] = kv[0];
			orders[i] = kv.length > 1 ? kv[1].toLowerCase() : "asc";
		}
		Collections.sort(this, new DataObjectMultiComparator(keys, orders));
		return this;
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
			// A DataStore copy is serialized, so a subclass instance is written as a plain
			// DataStore. Rows that cannot be serialized raise an IOException, which is wrapped
			// below.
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
			// Contents and types are replaced only after the read succeeds. A decoding or class
			// error leaves this store unchanged.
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
		// super.clone is shallow: rows stay shared and the typeMap field would still point at the
		// same map. Copying the map keeps later type changes separate.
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

	/**
	 * 查找条件：形如 "id == 5 and rid != null"、"name == '张三' or (age >= 30 and age < 40)"，
	 * 比较符 == = != <> > < >= <= like，值可以不加引号，null表示空值。
	 * 条件翻译为dql表达式（值作为参数），逐行由dql引擎（ExpressParser、ALU）计算；
	 * 为使两边类型一致，比较前把行中的值和条件值统一：数字为BigDecimal，日期为Date，其余按字符串比较。
	 */
	private static class Finder {

		/**
		 * Tokens are single-quoted strings with backslash escapes, two-character operators (tried
		 * before the one-character ones), parentheses, and runs of other characters. For example
		 * "name=='a b' and age>=30" gives name, ==, 'a b', and, age, >=, 30.
		 */
		private static final Pattern TOKEN = Pattern.compile("'(?:[^'\\\\]|\\\\.)*'|==|!=|<>|>=|<=|=|>|<|\\(|\\)|[^\\s()=!<>]+");

		/**
		 * Parsed once in the constructor; each row gets a fresh copy of it.
		 */
		private final List<Object> postExp;

		/**
		 * columns and values are parallel lists. Entry k feeds shadow column "f"+k and statement
		 * parameter k+1.
		 */
		private final List<String> columns = new ArrayList<String>();

		private final List<String> values = new ArrayList<String>();

		/**
		 * Reused across matches calls; its parameters and row object are overwritten for each row.
		 */
		private final DataStoreStatement statement = new DataStoreStatement();

		Finder(String expr) throws AppException {
			if (expr == null || "".equals(expr.trim())) {
				throw new AppException(ExceptionCode.DQLEXCEPTION, "DataStore的查找条件为空");
			}
			List<String> tokens = new ArrayList<String>();
			Matcher m = TOKEN.matcher(expr);
			while (m.find()) {
				tokens.add(m.group());
			}
			StringBuffer dql = new StringBuffer();
			int i = 0;
			// Clauses and and/or keywords must alternate. Parentheses are copied as they are, at
			// any point.
			boolean expectClause = true;
			while (i < tokens.size()) {
				String t = tokens.get(i);
				if ("(".equals(t) || ")".equals(t)) {
					dql.append(t);
					i++;
				} else if (!expectClause && "and".equalsIgnoreCase(t)) {
					dql.append(" & ");
					expectClause = true;
					i++;
				} else if (!expectClause && "or".equalsIgnoreCase(t)) {
					dql.append(" | ");
					expectClause = true;
					i++;
				} else if (expectClause && i + 2 < tokens.size()) {
					clause(dql, t, tokens.get(i + 1), tokens.get(i + 2), expr);
					expectClause = false;
					i += 3;
				} else {
					throw new AppException(ExceptionCode.DQLEXCEPTION, "DataStore的查找条件有误：" + expr
							+ "，正确的格式为 <列名 比较符 值> and|or ...");
				}
			}
			// Still expecting a clause at the end means the condition ended after and/or.
			if (expectClause) {
				throw new AppException(ExceptionCode.DQLEXCEPTION, "DataStore的查找条件不完整：" + expr);
			}
			statement.setLogicExpress(dql.toString());
			postExp = ExpressParser.infixExpToPostExp(dql.toString());
		}

		private void clause(StringBuffer dql, String column, String op, String value, String expr) throws AppException {
			String o = op.toLowerCase();
			// 每个比较在影子行中用自己的列名，同一列在不同比较中可按不同类型统一
			String c = "f" + columns.size();
			if ("==".equals(o) || "=".equals(o)) {
				dql.append("(").append(c).append(" = ?)");
				param(column, value, 1);
			} else if ("!=".equals(o) || "<>".equals(o)) {
				dql.append("(").append(c).append(" ! ?)");
				param(column, value, 1);
			} else if (">".equals(o) || "<".equals(o)) {
				dql.append("(").append(c).append(" ").append(o).append(" ?)");
				param(column, value, 1);
			} else if (">=".equals(o) || "<=".equals(o)) {
				// ">=" and "<=" become two comparisons, each with its own parameter. As the first
				// clause, "age >= 30" yields "(f0 > ? | f0 = ?)", with columns [age, age] and
				// values [30, 30].
				dql.append("(").append(c).append(" ").append(o.charAt(0)).append(" ? | ").append(c).append(" = ?)");
				param(column, value, 2);
			} else if ("like".equals(o)) {
				dql.append("(").append(c).append(" like ?)");
				param(column, value, 1);
			} else {
				throw new AppException(ExceptionCode.DQLEXCEPTION, "DataStore的查找条件有不支持的比较符[" + op + "]：" + expr);
			}
		}

		private void param(String column, String value, int times) {
			for (int k = 0; k < times; k++) {
				columns.add(column);
				values.add(value);
			}
		}

		boolean matches(DataObject row) throws AppException {
			// 参与比较的列与条件值统一类型后放入一个影子行，由dql引擎计算
			DataObject shadow = new DataObject();
			// Cleared each row so parameters from the previous row never carry over.
			statement.para.clear();
			for (int k = 0; k < columns.size(); k++) {
				Object rowValue = row.get(columns.get(k));
				// Each slot is unified separately, so the same column can be numeric against one
				// literal and text against another.
				Object[] pair = unify(rowValue, values.get(k));
				shadow.put("f" + k, pair[0]);
				statement.para.put(Integer.valueOf(k + 1), pair[1]);
			}
			statement.setRowObject(shadow);
			// A copy is passed each time, so postExp itself is never handed to replaceParaAndKey.
			Object value = ExpressParser.doEval(statement.replaceParaAndKey(new ArrayList<Object>(postExp)));
			if (!(value instanceof Boolean)) {
				throw new AppException(ExceptionCode.DQLEXCEPTION, "where条件的返回值不是Boolean类型 逻辑表达式计算有误");
			}
			return ((Boolean) value).booleanValue();
		}

		/**
		 * Returns {row-side value, literal-side value} converted to a common type, trying the
		 * cases in order. With an Integer 5 in the row and the unquoted literal 5.0, both sides
		 * become BigDecimal, while '5' in quotes compares the text "5" with "5".
		 */
		private static Object[] unify(Object rowValue, String literal) throws AppException {
			if ("null".equalsIgnoreCase(literal)) {
				// the text "null" is empty too: callers mark a column not yet set with it (the OTI diagram tables)
				return new Object[] {rowValue == null || "null".equals(rowValue) ? null : comparable(rowValue), null};
			}
			boolean quoted = literal.length() >= 2 && literal.startsWith("'") && literal.endsWith("'");
			// Strips the quotes and turns \' into '.
			String text = quoted ? literal.substring(1, literal.length() - 1).replace("\\'", "'") : literal;
			if (rowValue == null) {
				return new Object[] {null, text};
			}
			if (rowValue instanceof Number && !quoted && MathUtil.isNumber(text)) {
				return new Object[] {new BigDecimal(rowValue.toString()), new BigDecimal(text.trim())};
			}
			if (rowValue instanceof Date) {
				try {
					// The literal is parsed with the mask list in DateUtil.stringToDate. If
					// parsing fails or gives null, the literal falls through and is compared as
					// text.
					Date d = DateUtil.stringToDate(text);
					if (d != null) {
						return new Object[] {rowValue, d};
					}
				} catch (AppException e) {
					// not a date: compared as text
				}
			}
			if (rowValue instanceof Boolean && ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text))) {
				return new Object[] {rowValue, Boolean.valueOf(text)};
			}
			return new Object[] {DataObject.toStringValue(rowValue), text};
		}

		private static Object comparable(Object v) {
			// Makes numeric cells BigDecimal for the null comparison as well.
			return v instanceof Number ? new BigDecimal(v.toString()) : v;
		}
	}

	/**
	 * A null value gets the null type, which getTypeMap treats as not yet known. Any type not
	 * listed below counts as string.
	 */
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

	/**
	 * Maps a full type name to its abbreviation for getTypeList; unknown names pass through
	 * unchanged.
	 */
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
		// Lowercasing makes "S" and "s" equivalent. An unknown name is returned lowercased.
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
