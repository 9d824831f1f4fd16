/*
 * Moves tabular data between DBF files and DataStore objects. On the import side, getStreamByFile
 * turns an uploaded .DBF file into an in-memory stream. importToDS or getDataStoreFromDBF then
 * read that stream with a GBK-decoding DBFReader, match the configured columns against the
 * trimmed, upper-cased header names, convert each cell by its declared type and add one DataObject
 * per record read. None of the import methods closes the stream it is given; closeInputStream is
 * there for that. On the export side, exportFromDS and writeDataStoreToDBF build DBFField
 * definitions from a configuration, copy every DataStore row into a DBFWriter and stream the
 * GBK-encoded file to an HTTP response as a download, while genDBFByDataStore returns the same
 * kind of file as bytes.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class DBFUtil {

	/**
	 * 通过前台上传的文件创建输入流
	 * 
	 */
	public static InputStream getStreamByFile(CommonsMultipartFile jbsjwj) throws AppException, BusinessException {
		// Stays null when no file is given, so a null argument returns null rather than an empty
		// stream.
		ByteArrayInputStream dbfIn = null;
		if (null != jbsjwj) {
			String filename = jbsjwj.getOriginalFilename();
			// Any name containing .DBF in any letter case passes; for data.xls the message shows
			// 【.xls】, and for a name without a dot it shows the whole name.
			if (filename.toUpperCase().indexOf(".DBF") < 0) {
				String suffix = filename.lastIndexOf(".") < 0 ? filename : filename.substring(filename.lastIndexOf("."), filename.length());
				throw new BusinessException("文件读取失败，系统不支持【" + suffix + "】数据文件,请检查！");
			}
			try {
				// The whole upload is copied into memory, so the returned stream holds no file
				// handle; any failure to read the bytes becomes a BusinessException carrying the
				// cause's message.
				dbfIn = new ByteArrayInputStream(jbsjwj.getBytes());
			} catch (Exception e) {
				throw new BusinessException("文件读取异常，获取文件流时出错!" + "错误信息为：" + e.getMessage());
			}
		}
		return dbfIn;
	}

	/**
	 * 关闭输入流
	 * 
	 */
	public static void closeInputStream(InputStream in) throws AppException {
		// A null stream is ignored; a failure on close is passed to Alert.FileError with the
		// cause's message instead of being thrown from here.
		if (null != in) {
			try {
				in.close();
			} catch (Exception e) {
				Alert.FileError("文件读取异常，关闭文件流时出错!" + "错误信息为：" + e.getMessage());
			}
		}
	}

	/**
	 * 读取DBF文件的输入流，从指定行开始返回DataStore
	 * 
	 */
	public static DataStore getDataStoreFromDBF(InputStream in, int beginRow, DataStore dsDefine) throws AppException, BusinessException {
		// Delegates with an end row of 100000000; because the other overload lowers the end row to
		// the record count, this reads from beginRow to the last record. For a 10-record file and
		// beginRow 3, zero-based records 3 to 9 become seven rows.
		return getDataStoreFromDBF(in, beginRow, 100000000, dsDefine);
	}

	/**
	 * 将DBF文件中的正文信息导入到dataStore中，此方法用于配置的导入
	 * 
	 * @param in
	 * @param info
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "null" })
	public static DataStore importToDS(InputStream in, String info) throws AppException, BusinessException {
		DataStore dataStore = new DataStore();
		try {
			// info is a comma-separated list of key:column:type triples, for example
			// amt:3:double,name:NAME:string; the key names the value in each DataObject, the
			// column is a 1-based position or a header name, and the type picks the conversion.
			String[] info_a = info.split(",");
			String[] exportCloumns_a = new String[info_a.length];
			String[] keys_a = new String[info_a.length];
			String[] types_a = new String[info_a.length];
			for (int i = 0; i < info_a.length; i++) {
				String[] columnInfo_a = info_a[i].split(":");
				if (columnInfo_a.length != 3) {
					throw new AppException("配置的DBF导出信息格式【" + info + "】错误，请检查！");
				}
				keys_a[i] = columnInfo_a[0];
				exportCloumns_a[i] = columnInfo_a[1];
				types_a[i] = columnInfo_a[2];
			}
			DBFReader dbfreader = new DBFReader(in);
			// The charset is set before any record is read, so character fields decode as GBK.
			dbfreader.setCharactersetName("GBK");
			// Header names come back trimmed and upper-cased, which is why column names below are
			// compared with equalsIgnoreCase.
			String[] columnNames = getColumnsByDBF(dbfreader);
			int len = columnNames.length;
			Object recordObjects[]; // 每一行数据
			// The type list is attached only when the first triple has a non-empty type; int and
			// double are both recorded as number, and other types are stored lower-cased under the
			// key as given.
			if (types_a.length > 0 && types_a[0] != null && !types_a[0].equalsIgnoreCase("")) {
				HashMap rowTypeList = new HashMap();

				for (int i = 0; i < keys_a.length; i++) {
					if ("int".equalsIgnoreCase(types_a[i].toLowerCase()) || "double".equalsIgnoreCase(types_a[i].toLowerCase())) {
						rowTypeList.put(keys_a[i], "number");
					} else {
						rowTypeList.put(keys_a[i], types_a[i].toLowerCase());
					}
				}
				dataStore.setTypeList(rowTypeList);
			}
			// One DBF record is consumed per pass; a null record adds no row while c still
			// advances, so error messages keep counting records from 1.
			for (int c = 0; c < dbfreader.getRecordCount(); c++) {
				DataObject dataObject = new DataObject();
				recordObjects = dbfreader.nextRecord();
				if (recordObjects != null) {
					for (int i = 0; i < keys_a.length; i++) {
						String key = keys_a[i];
						String type = types_a[i];
						int index = -1;
						String columneName = exportCloumns_a[i];

						// 优先根据列序号取值
						try {
							// A numeric column is turned into a zero-based index, so 3 gives 2. A
							// non-number leaves index at -1, and 0 also yields -1, so both fall
							// through to the lookup by name.
							index = Integer.parseInt(columneName) - 1;
						} catch (Exception e) {
						}

						// 列序号不合法时，根据列名取值
						if (columnNames != null && index == -1) {
							// The first header that matches the name in any case wins, so NAME,
							// name and Name all find the same column.
							for (int j = 0; j < columnNames.length; j++) {
								if (columnNames[j].equalsIgnoreCase(columneName)) {
									index = j;
									break;
								}
							}
						}
						// A configured column that matches neither a position nor a name stops the
						// whole import, because only DBFException is caught below.
						if (index == -1) {
							throw new AppException("导入的DBF文件中不存在配置的列【" + columneName + "】");
						}
						// The field definition, not the Java value, picks the branch: its type
						// code decides how recordObjects[index] is cast.
						DBFField field = dbfreader.getField(index);
						// With no declared type each value keeps the Java type of its DBF field,
						// and character values are trimmed.
						if (type == null || "".equalsIgnoreCase(type)) {
							if (67 == field.getDataType())// DBF中Character类
							{
								dataObject.put(key, ((String) recordObjects[index]).trim());
							} else if (78 == field.getDataType())// DBF中number类
							{
								dataObject.put(key, (Double) recordObjects[index]);
							} else if (68 == field.getDataType())// DBF中date类
							{
								dataObject.put(key, (Date) recordObjects[index]);
							} else// 取默认数据
							{
								dataObject.put(key, recordObjects[index]);
							}
						} else {
							// For string, numbers become their toString text, a null number stays
							// null, and dates are formatted by DateUtil.dateToString.
							if ("string".equalsIgnoreCase(type)) {
								if (67 == field.getDataType())// DBF中Character类
								{
									dataObject.put(key, ((String) recordObjects[index]).trim());
								} else if (78 == field.getDataType())// DBF中number类
								{
									dataObject.put(key, recordObjects[index] == null ? null : recordObjects[index].toString());
								} else if (68 == field.getDataType())// DBF中date类
								{
									dataObject.put(key, DateUtil.dateToString((Date) recordObjects[index]));
								} else// 取默认数据
								{
									dataObject.put(key, ((String) recordObjects[index]).trim());
								}
							} else if ("double".equalsIgnoreCase(type)) {
								// For double, blank text becomes 0.0 and other text is parsed, so
								// " 12.5 " gives 12.5 and "abc" raises a BusinessException naming
								// row c+1 and column index+1; date and other field types are
								// refused.
								double value;
								if (67 == field.getDataType())// DBF中Character类
								{
									try {
										String string = (String) recordObjects[index];
										String newString = string.trim();
										if (newString.equalsIgnoreCase("")) {
											value = 0d;
										} else {
											value = Double.valueOf(string).doubleValue();
										}
									} catch (Exception e) {
										throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望数字类型的值，但存在文本类型的值");
									}
								} else if (78 == field.getDataType())// DBF中number类
								{
									value = ((Double) recordObjects[index]).doubleValue();
								} else if (68 == field.getDataType())// DBF中date类
								{
									throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望数字类型的值，但存在日期类型的值");
								} else// 取默认数据
								{
									throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望数字类型的值，但存在非法类型的值");
								}
								dataObject.put(key, value);
							} else if ("int".equalsIgnoreCase(type)) {
								// For int, blank text becomes 0 and any other text must be a whole
								// number after trimming, so "7.5" is refused; numeric fields are
								// truncated by intValue, so 7.9 gives 7.
								int value;
								if (67 == field.getDataType())// DBF中Character类
								{
									try {
										String string = (String) recordObjects[index];
										String newString = string.trim();
										if (newString.equalsIgnoreCase("")) {
											value = 0;
										} else {
											value = Integer.valueOf(newString).intValue();
										}
									} catch (Exception e) {
										throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望数字类型的值，但存在文本类型的值");
									}
								} else if (78 == field.getDataType())// DBF中number类
								{
									value = ((Number) recordObjects[index]).intValue();
								} else if (68 == field.getDataType())// DBF中date类
								{
									throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望数字类型的值，但存在日期类型的值");
								} else// 取默认数据
								{
									throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望数字类型的值，但存在非法类型的值");
								}
								dataObject.put(key, value);
							} else if ("date".equalsIgnoreCase(type)) {
								// For date, blank text gives null, other text goes through
								// DateUtil.stringToDate, and any failure there is reported as text
								// found where a date was expected.
								Date value;
								if (67 == field.getDataType())// DBF中Character类
								{
									try {
										String string = (String) recordObjects[index];
										String newString = string.trim();
										if (newString.equalsIgnoreCase("")) {
											value = null;
										} else {
											value = DateUtil.stringToDate(newString);
										}
									} catch (Exception e) {
										throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望日期类型的值，但存在文本类型的值");
									}
								} else if (78 == field.getDataType())// DBF中number类
								{
									throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望日期类型的值，但存在数字类型的值");
								} else if (68 == field.getDataType())// DBF中date类
								{
									value = (Date) recordObjects[index];
								} else// 取默认数据
								{
									throw new BusinessException("第" + (c + 1) + "行第" + (index + 1) + "列期望日期类型的值，但存在非法类型的值");
								}
								dataObject.put(key, value);
							} else {
								// An unknown declared type stops the import; this message reports
								// only the DBF column position.
								throw new BusinessException("第" + (index + 1) + "列定义了非法的数据类型");
							}
						}

					}
					dataStore.addRow(dataObject);
				}
			}
			return dataStore;
		} catch (DBFException e) {
			// Reader errors from the DBF library are rewrapped as a BusinessException with the
			// original as cause; the AppException and BusinessException thrown above are not
			// caught here.
			throw new BusinessException("DBF文件中读取数据出错!", e);
		}
	}

	/**
	 * 读取DBF文件的输入流，返回DataStore
	 * 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "null" })
	public static DataStore getDataStoreFromDBF(InputStream in, int beginRow, int endRow, DataStore dsDefine) throws AppException, BusinessException {
		DataStore dsTmp = new DataStore();
		try {
			DBFReader dbfreader = new DBFReader(in);
			dbfreader.setCharactersetName("GBK");

			// The range check uses the requested end row before it is clamped, so beginRow 20 with
			// endRow 100000000 on a 10-record file passes and returns an empty DataStore.
			if (beginRow > endRow) {
				throw new BusinessException("开始行行号大于结束行行号");
			}
			// endRow is exclusive and is lowered to the record count, so the loop below never asks
			// the reader for more records than the file has.
			if (dbfreader.getRecordCount() < endRow) {
				endRow = dbfreader.getRecordCount();
			}
			String[] columnNames = getColumnsByDBF(dbfreader);

			int len = columnNames.length;

			// Without a definition every DBF column is imported under its upper-cased header name
			// and treated as required; with one, the number of definition rows sets the number of
			// output columns.
			if (dsDefine == null || dsDefine.size() == 0) {
				dsDefine = new DataStore();
			}
			else {
				len = dsDefine.size();
			}
			// 根据配置信息进行导入，数据的顺序按配置文件来
			String[] columnToPosition = new String[len];//导入后的键名
			String[] columnMap = new String[len];//DBF中的列名
			String[] importColumnTypes = new String[len];//列类型
			String[] required = new String[len];//是否必须

			// Each definition row i may carry columnName (the DBF header to read), name (the
			// output key, defaulting to columnName), type, and required (defaulting to true).
			for (int i = 0; i < len; i++) {
				if (dsDefine.size() > 0 && dsDefine.containsItem(i, "columnName")) {
					columnMap[i] = dsDefine.getString(i, "columnName");
				}
				else if (dsDefine.size() == 0) {
					columnMap[i] = columnNames[i];
				}
				if (dsDefine.size() > 0 && dsDefine.containsItem(i, "name")) {
					columnToPosition[i] = dsDefine.getString(i, "name");
				}
				else {
					columnToPosition[i] = columnMap[i];
				}
				if (dsDefine.size() > 0 && dsDefine.containsItem(i, "type")) {
					importColumnTypes[i] = dsDefine.getString(i, "type");
				}
				if (dsDefine.size() > 0 && dsDefine.containsItem(i, "required")) {
					required[i] = dsDefine.getString(i, "required");
				}
				else {
					required[i] = "true";
				}
			}
			HashMap rowTypeList = null;
			// As in importToDS, the type list is set only when the first column declares a type;
			// here types are stored lower-cased without mapping int or double.
			if (importColumnTypes.length > 0 && importColumnTypes[0] != null && !importColumnTypes[0].equalsIgnoreCase("")) {
				rowTypeList = new HashMap();

				for (int i = 0; i < len; i++) {
					rowTypeList.put(columnToPosition[i], importColumnTypes[i] == null ? null : importColumnTypes[i].toLowerCase());
				}
				dsTmp.setTypeList(rowTypeList);
			}
			int i, c;
			Object recordObjects[]; // 每一行数据

			// The reader is sequential, so records before beginRow are still read and discarded;
			// with beginRow 2 and endRow 5, records 0 and 1 are skipped and records 2, 3 and 4
			// become rows.
			for (c = 0; c < endRow; c++) {
				if (c >= beginRow) {
					DataObject dataObject = new DataObject();
					recordObjects = dbfreader.nextRecord();
					if (recordObjects != null) {
						for (i = 0; i < len; i++) {
							int index = -1;
							String key = columnToPosition[i];
							String type = importColumnTypes[i];
							String columneName = columnMap[i];
							String requiredValue = required[i];
							if (columnNames != null) {
								// Columns are found by header name only, unlike importToDS, which
								// also accepts a position.
								for (int j = 0; j < columnNames.length; j++) {
									if (columnNames[j].equalsIgnoreCase(columneName)) {
										index = j;
										break;
									}
								}
							}
							else {
								index = i;
							}
							if (index == -1) {
								// A missing column marked required (true in any case) aborts the
								// import; any other required value just leaves that key out of
								// every row.
								if (requiredValue.equalsIgnoreCase("true")) {
									throw new BusinessException("DBF中不存在列名为【" + columneName + "】的列");
								}
								else// 此列标注为非必须列，则忽略此列的导入操作
								{
									continue;
								}
							}

							DBFField field = dbfreader.getField(index);
							// The conversions follow importToDS, except that the numeric type must
							// be declared as number; int or double here is refused as an illegal
							// type.
							if (type == null || "".equalsIgnoreCase(type)) {
								if (67 == field.getDataType())// DBF中Character类
								{
									dataObject.put(key, ((String) recordObjects[index]).trim());
								}
								else if (78 == field.getDataType())// DBF中number类
								{
									dataObject.put(key, (Double) recordObjects[index]);
								}
								else if (68 == field.getDataType())// DBF中date类
								{
									dataObject.put(key, (Date) recordObjects[index]);
								}
								else// 取默认数据
								{
									dataObject.put(key, recordObjects[index]);
								}
							}
							else {
								if (type.equalsIgnoreCase("string")) {
									if (67 == field.getDataType())// DBF中Character类
									{
										dataObject.put(key, ((String) recordObjects[index]).trim());
									}
									else if (78 == field.getDataType())// DBF中number类
									{
										dataObject.put(key, recordObjects[index] == null ? null : recordObjects[index].toString());
									}
									else if (68 == field.getDataType())// DBF中date类
									{
										dataObject.put(key, DateUtil.dateToString((Date) recordObjects[index]));
									}
									else// 取默认数据
									{
										dataObject.put(key, ((String) recordObjects[index]).trim());
									}
								}
								else if (type.equalsIgnoreCase("number")) {
									// Blank text becomes 0.0, and an empty numeric field becomes
									// null; text that does not parse raises an error.
									if (67 == field.getDataType())// DBF中Character类
									{
										try {
											String string = (String) recordObjects[index];
											String newString = string.trim();
											if (newString.equalsIgnoreCase("")) {
												dataObject.put(key, 0d);
											}
											else {
												dataObject.put(key, Double.valueOf(string).doubleValue());
											}
										}
										catch (Exception e) {
											// c and index are bumped only to print 1-based
											// positions; the method throws right after, so the
											// loop never sees the changed values. Row numbers
											// count every record in the file, including those
											// before beginRow.
											throw new BusinessException("第" + ++c + "行第" + ++index + "列期望数字类型的值，但存在文本类型的值");
										}
									}
									else if (78 == field.getDataType())// DBF中number类
									{
										if (recordObjects[index] == null) {
											dataObject.put(key, null);
										}
										else {
											dataObject.put(key, (Double) recordObjects[index]);
										}
									}
									else if (68 == field.getDataType())// DBF中date类
									{
										throw new BusinessException("第" + ++c + "行第" + ++index + "列期望数字类型的值，但存在日期类型的值");
									}
									else// 取默认数据
									{
										throw new BusinessException("第" + ++c + "行第" + ++index + "列期望数字类型的值，但存在非法类型的值");
									}
								}
								else if (type.equalsIgnoreCase("date")) {
									Date value;
									if (67 == field.getDataType())// DBF中Character类
									{
										try {
											String string = (String) recordObjects[index];
											String newString = string.trim();
											if (newString.equalsIgnoreCase("")) {
												value = null;
											}
											else {
												value = DateUtil.stringToDate(newString);
											}
										}
										catch (Exception e) {
											throw new BusinessException("第" + ++c + "行第" + ++index + "列期望日期类型的值，但存在文本类型的值");
										}
									}
									else if (78 == field.getDataType())// DBF中number类
									{
										throw new BusinessException("第" + ++c + "行第" + ++index + "列期望日期类型的值，但存在数字类型的值");
									}
									else if (68 == field.getDataType())// DBF中date类
									{
										value = (Date) recordObjects[index];
									}
									else// 取默认数据
									{
										throw new BusinessException("第" + ++c + "行第" + ++index + "列期望日期类型的值，但存在非法类型的值");
									}
									dataObject.put(key, value);
								}
								else {
									throw new BusinessException("第" + ++index + "列定义了非法的数据类型");
								}
							}
						}
						dsTmp.addRow(dataObject);
					}
				}
				else {
					// 跳过其他不需要读取数据的行
					dbfreader.nextRecord();
				}
			}
			return dsTmp;
		}
		catch (DBFException e) {
			throw new BusinessException("DBF文件中读取数据出错!", e);
		}
	}

	/**
	 * 返回DBF文件的列名
	 * 
	 */
	private static String[] getColumnsByDBF(DBFReader dbfreader) throws BusinessException {
		try {
			String[] columns = new String[dbfreader.getFieldCount()];
			for (int i = 0; i < columns.length; i++) {
				// Names are trimmed and upper-cased here, so every lookup against this array must
				// ignore case or use upper-case names.
				columns[i] = dbfreader.getField(i).getName().trim().toUpperCase();
			}
			return columns;
		}
		catch (DBFException e) {
			throw new BusinessException("从DBF里获取标题信息时出错！");
		}
	}

	/**
	 * 导出DBF文件，此方法用于配置的导出
	 * @param resp
	 * @param fileName
	 * @param ds
	 * @param info
	 * @throws AppException
	 */
	@SuppressWarnings({ "unchecked", "null" })
	public static void exportFromDS(HttpServletResponse resp, String fileName, DataStore ds, String info) throws AppException {
		OutputStream outStream = null;
		com.linuxense.javadbf.DBFWriter writer;
		// fieldLength and precision are declared outside the column loop, so a column that does
		// not set them keeps the previous column's values. Every date column reuses whatever the
		// last column set.
		int fieldLength = 0;
		int precision = 0;
		// Column types come from the DataStore's type map, looked up with the key lower-cased; a
		// key with no type, or an unknown one, is exported as a character column.
		LinkedHashMap typeList = ds.getTypeMap();// 得到数据类型
		try {
			// Here info holds key:columnName:length triples; the third part is a length, not a
			// type, for example amt:AMOUNT:10.2.
			String[] info_a = info.split(",");
			DBFField fields[]; // 列信息
			fields = new DBFField[info_a.length];
			for (int i = 0; i < info_a.length; i++) {
				String[] columnInfo_a = info_a[i].split(":");
				if (columnInfo_a.length != 3) {
					throw new AppException("配置的DBF导出信息格式【" + info + "】错误，请检查！");
				}
				String key = columnInfo_a[0];
				String columneName = columnInfo_a[1];
				String length = columnInfo_a[2];
				String columnType = (String) typeList.get(key.toLowerCase());
				if ("string".equals(columnType) || "s".equals(columnType)) {
					if (length.indexOf(".") != -1)// 不支持界面显示长度配置
					{
						throw new AppException("只有数字列支持【" + length + "】长度配置方式！");
					}
					fieldLength = Integer.parseInt(length);
					columnType = "string";
				}
				else if ("number".equals(columnType) || "n".equals(columnType)) {
					// A length of x.y means x digits before the point and y after: 10.2 gives
					// precision 2 and a field length of 10 + 2 + 1 = 13, the 1 being the point.
					if (length.indexOf(".") != -1)// 如果长度表示为x.y
					{
						precision = Integer.parseInt(length.split("\\.")[1], 10);// 设置显示小数点后几位
						fieldLength = Integer.parseInt(length.split("\\.")[0], 10) + Integer.parseInt(length.split("\\.")[1], 10) + 1;// 界面显示长度,包括小数点
						columnType = "number";
					}
					else {
						fieldLength = Integer.parseInt(length);
						// Resetting precision matters because it is shared across columns; without
						// this a plain 8 after a 10.2 column would inherit two decimals.
						precision = 0;
						columnType = "number";
					}
				}
				else if ("date".equals(columnType) || "d".equals(columnType)) {
					if (length.indexOf(".") != -1)// 不支持界面显示长度配置
					{
						throw new AppException("只有数字列支持【" + length + "】长度配置方式！");
					}
					columnType = "date";
				}
				else {
					// A column with no known type becomes a character column, and an x.y length is
					// still accepted and counted like a number's, so 10.2 gives 13 characters.
					if (length.indexOf(".") != -1)// 如果长度表示为x.y
					{
						precision = Integer.parseInt(length.split("\\.")[1], 10);// 设置显示小数点后几位
						fieldLength = Integer.parseInt(length.split("\\.")[0], 10) + Integer.parseInt(length.split("\\.")[1], 10) + 1;// 界面显示长度,包括小数点
						columnType = "string";
					}
					else {
						fieldLength = Integer.parseInt(length);
						columnType = "string";
					}
				}

				fields[i] = new com.linuxense.javadbf.DBFField(); // 列信息
				fields[i].setName(columneName);
				fields[i].setFieldLength(fieldLength);
				if ("string".equalsIgnoreCase(columnType)) {
					fields[i].setDataType(DBFField.FIELD_TYPE_C);
				}
				else if ("number".equalsIgnoreCase(columnType)) {
					fields[i].setDataType(DBFField.FIELD_TYPE_N);
					fields[i].setDecimalCount(precision);
				}
				else if ("date".equalsIgnoreCase(columnType)) {
					fields[i].setDataType(DBFField.FIELD_TYPE_D);
				}
				else {
					throw new AppException("导出文件设置中有不允许的列类型");
				}
			}
			writer = new com.linuxense.javadbf.DBFWriter();
			writer.setFields(fields);
			// Each data row is built in configuration order; the triples are split again here, and
			// the short forms s, n and d are normalised the same way as above.
			for (int j = 0; j < ds.size(); j++) {
				Object recordObjects[] = new Object[info_a.length]; // 每一行数据
				for (int i = 0; i < info_a.length; i++) {
					String[] columnInfo_a = info_a[i].split(":");
					String key = columnInfo_a[0];
					key = key.toLowerCase();
					String columnType = (String) typeList.get(key);
					if ("string".equals(columnType) || "s".equals(columnType)) {
						columnType = "string";
					}
					else if ("number".equals(columnType) || "n".equals(columnType)) {
						columnType = "number";
					}
					else if ("date".equals(columnType) || "d".equals(columnType)) {
						columnType = "date";
					}
					if ("string".equalsIgnoreCase(columnType)) {
						recordObjects[i] = ds.getString(j, key);
					}
					else if ("number".equalsIgnoreCase(columnType)) {
						// Numbers are read with getDouble and boxed as Double for the writer.
						recordObjects[i] = new Double(ds.getDouble(j, key));
					}
					else if ("date".equalsIgnoreCase(columnType)) {
						recordObjects[i] = ds.getDate(j, key);
					}
					else {
						recordObjects[i] = ds.getString(j, key);
					}
				}
				writer.addRecord(recordObjects);
			}
			// The response is reset only after every record is in the writer, so a configuration
			// error thrown earlier leaves the response untouched; reset clears any headers or
			// buffered output set before.
			resp.reset();
			// The file name is URL-encoded as UTF-8 so non-ASCII names survive the
			// Content-Disposition header; a space becomes +.
			String filen = URLEncoder.encode(fileName, "UTF-8");
			resp.setContentType("application/x-download");
			resp.addHeader("Content-Disposition", "attachment; filename=" + filen);
			outStream = resp.getOutputStream();
			// Character fields are written as GBK, the same charset the import methods read with.
			writer.setCharactersetName("GBK");
			writer.write(outStream);
			outStream.flush();
		}
		catch (IOException e) {
			// An IOException is passed on to the caller as an AppException.
			throw new AppException(e);
		}
		finally {
			// The response stream is closed even when writing fails; a failure to close is passed
			// to Alert.FileError.
			if (outStream != null) {
				try {
					outStream.close();
				}
				catch (Exception e) {
					Alert.FileError("文件读取异常，可能是文件损坏或不存在!错误信息为：" + e.getMessage());
				}
			}
		}
	}

	/**
	 * 下载DBF文件，写数据到DBF使用
	 * 
	 */
	public static void writeDataStoreToDBF(HttpServletResponse resp, String fileName, DataStore dsFinal, DataStore dsTitle) throws AppException {
		OutputStream outStream = null;
		com.linuxense.javadbf.DBFWriter writer;
		String columnName;// 列对应的英文名称
		String dataType;// 数据类型
		String dataMask = "";
		int fieldLength;// 长度
		// The DataStore must have exactly as many columns as dsTitle has rows; each dsTitle row
		// describes one DBF field by columnName (header), name (key in dsFinal), type, mask and
		// length.
		if (dsFinal.getColumnName().length != dsTitle.size()) {
			throw new AppException("数据集的列数和您给出的标题的列数不一致，请检查");
		}
		DBFField fields[]; // 列信息
		fields = new DBFField[dsTitle.size()];
		for (int i = 0; i < dsTitle.size(); i++) {
			columnName = dsTitle.getString(i, "columnName");
			dataType = dsTitle.getString(i, "type");
			dataMask = dsTitle.getString(i, "mask");
			// Length is used as given for every type, date included.
			fieldLength = dsTitle.getInt(i, "length");
			fields[i] = new com.linuxense.javadbf.DBFField(); // 列信息
			fields[i].setName(columnName);
			fields[i].setFieldLength(fieldLength);
			// Type names match in any case, but short forms such as s or n are not accepted here,
			// unlike exportFromDS.
			if (dataType.equalsIgnoreCase("string")) {
				fields[i].setDataType(DBFField.FIELD_TYPE_C);
			}
			else if (dataType.equalsIgnoreCase("number")) {
				fields[i].setDataType(DBFField.FIELD_TYPE_N);
				// The decimal count is the number of characters after the point in the mask.
				// "#,##0.00" has its point at 5 and length 8, giving 8 - 1 - 5 = 2. A mask with
				// no point sets no decimal count.
				if (dataMask.indexOf(".") >= 0) {
					int precision = dataMask.length() - 1 - dataMask.indexOf(".");
					fields[i].setDecimalCount(precision);
				}
			}
			else if (dataType.equalsIgnoreCase("date")) {
				fields[i].setDataType(DBFField.FIELD_TYPE_D);
			}
			else {
				throw new AppException("导出文件设置中有不允许的列类型");
			}
		}

		try {
			writer = new com.linuxense.javadbf.DBFWriter();
			writer.setFields(fields);
			int rowCount = dsFinal.size();
			for (int j = 0; j < rowCount; j++) {
				// Field order in each record follows dsTitle, whatever the column order inside
				// dsFinal.
				Object recordObjects[] = new Object[dsTitle.size()]; // 每一行数据
				for (int i = 0; i < dsTitle.size(); i++) {

					String columnName2 = dsTitle.getString(i, "name");
					String type = dsTitle.getString(i, "type");
					if (type.equalsIgnoreCase("string")) {
						recordObjects[i] = dsFinal.getString(j, columnName2);
					}
					else if (type.equalsIgnoreCase("number")) {
						recordObjects[i] = new Double(dsFinal.getDouble(j, columnName2));
					}
					else if (type.equalsIgnoreCase("date")) {
						recordObjects[i] = dsFinal.getDate(j, columnName2);
					}
					else {
						recordObjects[i] = dsFinal.getString(j, columnName2);
					}
				}
				writer.addRecord(recordObjects);
			}
			// As in exportFromDS, the response is touched only after all records are in the
			// writer.
			resp.reset();
			String filen = URLEncoder.encode(fileName, "UTF-8");
			resp.setContentType("application/x-download");
			resp.addHeader("Content-Disposition", "attachment; filename=" + filen);
			outStream = resp.getOutputStream();
			writer.setCharactersetName("GBK");
			writer.write(outStream);
			outStream.flush();
		}
		catch (IOException e) {
			throw new AppException(e);
		}
		finally {
			if (outStream != null) {
				try {
					outStream.close();
				}
				catch (Exception e) {
					Alert.FileError("文件读取异常，可能是文件损坏或不存在!错误信息为：" + e.getMessage());
				}
			}
		}
	}

	/**
	 * 生成DBF文件字节数组，供服务端写数据到DBF使用
	 * 
	 * @param dsFinal
	 * @param dsTitle
	 * @return
	 * @throws AppException
	 */
	public static byte[] genDBFByDataStore(DataStore dsFinal, DataStore dsTitle) throws AppException {
		com.linuxense.javadbf.DBFWriter writer;
		String columnName;// 列对应的英文名称
		String dataType;// 数据类型
		String dataMask = "";
		int fieldLength;// 长度
		// Field definitions and record building match writeDataStoreToDBF; only the destination
		// differs, an in-memory buffer instead of the response.
		if (dsFinal.getColumnName().length != dsTitle.size()) {
			throw new AppException("数据集的列数和您给出的标题的列数不一致，请检查");
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DBFField fields[]; // 列信息
		fields = new DBFField[dsTitle.size()];
		for (int i = 0; i < dsTitle.size(); i++) {
			columnName = dsTitle.getString(i, "columnName");
			dataType = dsTitle.getString(i, "type");
			dataMask = dsTitle.getString(i, "mask");
			fieldLength = dsTitle.getInt(i, "length");
			fields[i] = new com.linuxense.javadbf.DBFField(); // 列信息
			fields[i].setName(columnName);
			fields[i].setFieldLength(fieldLength);
			if (dataType.equalsIgnoreCase("string")) {
				fields[i].setDataType(DBFField.FIELD_TYPE_C);
			}
			else if (dataType.equalsIgnoreCase("number")) {
				fields[i].setDataType(DBFField.FIELD_TYPE_N);
				if (dataMask.indexOf(".") >= 0) {
					int precision = dataMask.length() - 1 - dataMask.indexOf(".");
					fields[i].setDecimalCount(precision);
				}
			}
			else if (dataType.equalsIgnoreCase("date")) {
				fields[i].setDataType(DBFField.FIELD_TYPE_D);
			}
			else {
				throw new AppException("导出文件设置中有不允许的列类型");
			}
		}

		try {
			writer = new com.linuxense.javadbf.DBFWriter();
			writer.setFields(fields);
			int rowCount = dsFinal.size();
			for (int j = 0; j < rowCount; j++) {
				Object recordObjects[] = new Object[dsTitle.size()]; // 每一行数据
				for (int i = 0; i < dsTitle.size(); i++) {

					String columnName2 = dsTitle.getString(i, "name");
					String type = dsTitle.getString(i, "type");
					if (type.equalsIgnoreCase("string")) {
						recordObjects[i] = dsFinal.getString(j, columnName2);
					}
					else if (type.equalsIgnoreCase("number")) {
						recordObjects[i] = new Double(dsFinal.getDouble(j, columnName2));
					}
					else if (type.equalsIgnoreCase("date")) {
						recordObjects[i] = dsFinal.getDate(j, columnName2);
					}
					else {
						recordObjects[i] = dsFinal.getString(j, columnName2);
					}
				}
				writer.addRecord(recordObjects);
			}
			// The whole file is built in memory and returned as one array, so a large DataStore
			// needs a matching amount of heap.
			writer.setCharactersetName("GBK");
			writer.write(bos);
			bos.flush();
			return bos.toByteArray();
		}
		catch (IOException e) {
			throw new AppException(e);
		}
		finally {
			try {
				// Closing a ByteArrayOutputStream has no effect on its data, and toByteArray has
				// already returned a copy.
				bos.close();
			}
			catch (IOException e) {
				throw new AppException(e);
			}
		}
	}
}
