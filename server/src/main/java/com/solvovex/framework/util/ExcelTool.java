/*
 * Turns uploaded legacy .xls files into DataStore rows and writes DataStore rows back into jxl
 * sheets. Reading runs getStreamByFile, then getExcelFileByStream, getSheet and
 * getDataStoreBySheet, with closeWorkbook and closeInputStream called in a finally block, as
 * getDataStoreFromFile does. Writing runs createWorkbook and createSheet, then writeTitleToSheet,
 * writeDataStoreToSheet and optionally writeSumValueToSheet, and ends with writeWbootAndClose.
 * Both directions are driven by a metadata DataStore with one row per column, read through the
 * items columnName, name, type, required, mask and sum. The class holds no state of its own; every
 * method is static.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.LabelCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Blank;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class ExcelTool {

	public ExcelTool() {
	}

	/**
	 * A null upload yields a null stream rather than an error; otherwise the whole file is copied
	 * into memory through getBytes, so the returned stream does not depend on the upload staying
	 * open.
	 */
	public static InputStream getStreamByFile(CommonsMultipartFile file)
			throws AppException, BusinessException {
		InputStream in;
		if (file == null) {
			in = null;
		} else {
			// 如果文件名称不包含.xls后缀就是非excel文件。
			String fileName = file.getOriginalFilename();// 得到原始文件名
			// The check is a case-insensitive substring test, so "report.xlsx" passes here and
			// only fails later in getExcelFileByStream; "data.csv" is rejected with "【.csv】", and
			// a name with no dot is rejected with "【】".
			if (fileName.toLowerCase().indexOf(".xls") < 0) {
				int dotIndex = fileName.lastIndexOf(".");
				String str = dotIndex < 0 ? "" : fileName.substring(dotIndex,
						fileName.length());
				throw new BusinessException("文件读取失败，系统不支持【" + str
						+ "】数据文件,请检查！");
			}
			try {
				in = new ByteArrayInputStream(file.getBytes());
			} catch (Exception e) {
				throw new BusinessException("文件读取异常，获取文件流时出错!错误信息为："
						+ e.getMessage());
			}
		}
		return in;
	}

	/**
	 * A null stream is ignored; a failing close is reported through Alert.FileError instead of
	 * being rethrown as a BusinessException.
	 */
	public static void closeInputStream(InputStream in) throws AppException {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				Alert.FileError("文件读取异常，关闭文件流时出错!错误信息为：" + e.getMessage());
			}
		}
	}

	public static Workbook getExcelFileByStream(InputStream in)
			throws AppException, BusinessException {
		Workbook workbook = null;// jxl工作簿
		try {
			jxl.WorkbookSettings settings = new WorkbookSettings();
			// Cell validation is turned off in jxl's settings before parsing; this does not change
			// which cell values are read.
			settings.setCellValidationDisabled(true);
			// Any parse failure, whatever its cause, is reported with the same message asking for
			// an xls file, because jxl only reads the older binary format.
			workbook = Workbook.getWorkbook(in, settings);
		} catch (Exception e) {
			throw new BusinessException("目前暂不支持office2007，请用转成xls文件");
		}
		return workbook;
	}

	/**
	 * Must come after reading is finished, since jxl sheets and cells taken from this workbook
	 * belong to it.
	 */
	public static void closeWorkbook(Workbook workbook) throws AppException {
		try {
			workbook.close();
		} catch (Exception e) {
			Alert.FileError("文件读取异常，关闭文件流时出错!错误信息为：" + e.getMessage());
		}
	}

	public static Sheet getSheet(Workbook workbook, int index)
			throws AppException {
		Sheet sheet = workbook.getSheet(index);
		return sheet;
	}

	public static Sheet getSheetBySheetName(Workbook workbook, String sheetName)
			throws AppException {
		Sheet sheet = workbook.getSheet(sheetName);
		return sheet;
	}

	public static Sheet[] getSheets(Workbook workbook) throws AppException {
		if (workbook == null) {
			throw new AppException("入参Workbook不能为空，请检查!");
		}
		return workbook.getSheets();
	}

	/**
	 * Visibility is simply the negation of jxl's hidden flag; a null sheet is rejected before jxl
	 * is touched.
	 */
	public static boolean isSheetVisible(Sheet sheet) throws AppException {
		if (sheet == null) {
			throw new AppException("入参Sheet不能为空，请检查!");
		}
		return !sheet.isHidden();
	}

	/**
	 * Passing an empty metadata store means the header row alone defines the columns, so calling
	 * this overload with nHeadRow -1 always ends in the "没有定义列结构" error.
	 */
	public static DataStore getDataStoreBySheet(Sheet sheet, int nHeadRow,
			int nStartRow, int nEndRow) throws AppException, BusinessException {
		DataStore metadata = new DataStore();
		return getDataStoreBySheet(sheet, nHeadRow, nStartRow, nEndRow,
				metadata);
	}

	/**
	 * Uses each cell's displayed text as the column name; the array is only as long as the cell
	 * array jxl returns for that row, which can be shorter than the sheet's full column count.
	 */
	public static String[] getColumnsBySheet(Sheet sheet, int nHeadRow)
			throws AppException {
		Cell[] headerCells = sheet.getRow(nHeadRow);
		String[] column = new String[headerCells.length];
		for (int i = 0; i < headerCells.length; i++) {
			column[i] = headerCells[i].getContents();
		}
		return column;
	}

	/**
	 * Reads rows nStartRow up to but not including nEndRow into one DataObject per row, keyed by
	 * display name. nHeadRow -1 means the sheet has no header row, in which case metadata must
	 * supply the columns and they are matched by position.
	 */
	@SuppressWarnings("unchecked")
	public static DataStore getDataStoreBySheet(Sheet sheet, int nHeadRow,
			int nStartRow, int nEndRow, DataStore metadata) throws AppException,
			BusinessException {
		DataStore ds = new DataStore();
		String[] excelHeader;
		DataStore dsMetaData;

		String[] headName, columnName, headTypeName, columnRequired;

		int nTotalColumn;
		if (nHeadRow >= nStartRow) {
			throw new BusinessException("标题行行号大于等于开始行数，请检查");
		}
		if (nStartRow > nEndRow) {
			throw new BusinessException("开始行行号大于结束行行号");
		}

		// nEndRow is clamped to the sheet's row count; for example, getDataStoreFromFile passes
		// 65535, and a 40-row sheet then reads rows 1 to 39.
		if (sheet.getRows() < nEndRow) {
			nEndRow = sheet.getRows();
		}

		if (nHeadRow != -1) { // 存在标题
			excelHeader = getColumnsBySheet(sheet, nHeadRow);
			if (metadata == null || metadata.size() == 0) {
				nTotalColumn = excelHeader.length;
				dsMetaData = new DataStore();
			} else {
				// When metadata is given, it decides both the column count and the order, and
				// header columns not named in metadata are ignored.
				nTotalColumn = metadata.size();
				dsMetaData = metadata;
			}
		} else { // 不存在标题
			nTotalColumn = sheet.getColumns();
			if (metadata == null || metadata.size() == 0) {
				throw new BusinessException("没有定义列结构，不能导入");
			}
			nTotalColumn = metadata.size();
			dsMetaData = metadata;
			excelHeader = null;
		}

		headName = new String[nTotalColumn];
		columnName = new String[nTotalColumn];
		headTypeName = new String[nTotalColumn];
		columnRequired = new String[nTotalColumn];
		for (int i = 0; i < nTotalColumn; i++) {
			if (dsMetaData.size() > 0
					&& dsMetaData.containsItem(i, "columnName")) {
				columnName[i] = dsMetaData.getString(i, "columnName");
			} else {
				// Without a metadata columnName, the header text at the same position is used, so
				// the key to look up is the header itself.
				columnName[i] = excelHeader[i];
			}

			if (dsMetaData.size() > 0 && dsMetaData.containsItem(i, "name")) { // 不存在name，就用column代替
				headName[i] = dsMetaData.getString(i, "name");
			} else {
				headName[i] = columnName[i];
			}

			if (dsMetaData.size() > 0 && dsMetaData.containsItem(i, "type")) { // 不存在type,则不检查类型
				headTypeName[i] = dsMetaData.getString(i, "type");
			}

			// Columns default to required, so a metadata column absent from the header aborts the
			// import unless required is set to something other than "true".
			if (dsMetaData.size() > 0
					&& dsMetaData.containsItem(i, "required")) // 不存在required,默认都是必填列
				columnRequired[i] = dsMetaData.getString(i, "required");
			else
				columnRequired[i] = "true";
		}
		// 如果有类型定义，再检查，后面的数据自动转成指定类型
		if (nTotalColumn > 0
				&& headTypeName[0] != null
				&& (!( headTypeName[0].equalsIgnoreCase(""))) ) {
			// The type list is built only when the first column declares a non-empty type; it maps
			// display names to lowercased type names, and columns without a type are left out.
			HashMap<String, String> hw = new HashMap<String, String>();
			for (int i = 0; i < nTotalColumn; i++) {
				if (headTypeName[i] != null) {
					hw.put(headName[i], headTypeName[i].toLowerCase());
				}
			}
			ds.setTypeList(hw);
		}

		// 如果有类型定义，再检查，后面的数据自动转成指定类型
		DataObject data;
		data = null;
		for (int i = nStartRow; i < nEndRow; i++) {
			data = new DataObject();
			for (int k = 0; k < nTotalColumn; k++) {
				String name = headName[k];
				String type = headTypeName[k];
				String columnname = columnName[k];
				String required = columnRequired[k];

				// With a header, the sheet column is found by a case-insensitive match of
				// columnName against the header texts, and the first match wins; without a header,
				// metadata position k is used as the sheet column directly.
				int column = k;
				if (excelHeader != null) {
					column = -1;
					for (int ii = 0; ii < excelHeader.length; ii++) {
						if (excelHeader[ii].equalsIgnoreCase(columnname)) {
							column = ii;
							break;
						}
					}
					if (column == -1) {
						if (required.equalsIgnoreCase("true"))
							throw new BusinessException("Excel中不存在列名为【"
									+ columnname + "】的列");
						else
							continue;
					}
				}
				Cell cell = sheet.getCell(column, i);

				// A declared type converts the cell or throws; with no type, the cell's native jxl
				// value is stored as it is.
				if (type != null && !(type.equalsIgnoreCase(""))) {
					if (type.equalsIgnoreCase("string")) {
						String str = "";
						// For string columns, numbers keep their formatted display text and dates
						// are rendered by DateUtil.dateToString.
						if (cell.getType() == CellType.LABEL) {
							str = ((LabelCell) cell).getString();
						} else if (cell.getType() == CellType.NUMBER) {
							str = cell.getContents();
						} else if (cell.getType() == CellType.DATE) {
							DateCell dc = (DateCell) cell;
							str = DateUtil.dateToString(dc.getDate());
						} else if (cell.getType() == CellType.EMPTY) {
							str = "";
						} else {
							str = cell.getContents();
						}
						data.put(name, str);
					} else if (type.equalsIgnoreCase("number")) {
						double value = 0;
						if (cell.getType() == CellType.LABEL) {
							LabelCell lc = (LabelCell) cell;
							try {
								if (!lc.getString().trim()
										.equalsIgnoreCase("")) {
									// A blank or whitespace-only text cell stays 0; otherwise the
									// raw, untrimmed text is parsed, so " 12" with a leading space
									// still goes through Double.valueOf as given.
									value = Double.valueOf(lc.getString());
								}
							} catch (Exception e) {
								// The pre-increments turn zero-based indexes into the one-based
								// row and column numbers shown to the user; for example, i=4 and
								// k=2 are reported as row 5, column 3. The throw leaves the loops,
								// so the changed indexes are never used again.
								throw new BusinessException("第" + (++i) + "行第"
										+ (++k) + "列期望数字类型的值，但存在文本类型的值");
							}

						} else if (cell.getType() == CellType.NUMBER
								|| cell.getType() == CellType.NUMBER_FORMULA) {
							NumberCell nc = (NumberCell) cell;
							value = nc.getValue();
						} else if (cell.getType() == CellType.DATE) {
							throw new BusinessException("第" + (++i) + "行第"
									+ (++k) + "列期望数字类型的值，但存在日期类型的值");
						} else if (cell.getType() == CellType.EMPTY) {
							// Empty numeric cells become 0, so an empty cell and a real zero
							// cannot be told apart afterwards.
							value = 0;
						} else {
							throw new BusinessException("第" + (++i) + "行第"
									+ (++k) + "列期望数字类型的值，但存在非法类型的值");
						}

						data.put(name, value);
					} else if (type.equalsIgnoreCase("date")) {
						Date value = null;
						if (cell.getType() == CellType.LABEL) {
							LabelCell lc = (LabelCell) cell;
							try {
								if (!lc.getString().trim()
										.equalsIgnoreCase("")) {
									// Text in a date column is parsed by DateUtil.stringToDate;
									// any parse failure becomes the "文本类型" error.
									value = DateUtil.stringToDate(lc
											.getString());
								}
							} catch (Exception e) {
								throw new BusinessException("第" + (++i) + "行第"
										+ (++k) + "列期望日期类型的值，但存在文本类型的值");
							}

						} else if (cell.getType() == CellType.NUMBER) {
							// Plain numeric cells are rejected for date columns; only cells that
							// jxl already types as DATE or DATE_FORMULA are accepted.
							throw new BusinessException("第" + (++i) + "行第"
									+ (++k) + "列期望日期类型的值，但存在数字类型的值");
						} else if (cell.getType() == CellType.DATE
								|| cell.getType() == CellType.DATE_FORMULA) {
							DateCell dc = (DateCell) cell;
							value = dc.getDate();
						} else if (cell.getType() == CellType.EMPTY) {
							value = null;
						} else {
							throw new BusinessException("第" + (++i) + "行第"
									+ (++k) + "列期望日期类型的值，但存在非法类型的值");
						}

						data.put(name, value);
					} else {
						// An unknown type name aborts the whole import on the first data row, and
						// the message gives only the column number.
						throw new BusinessException("第" + (++k) + "列定义了非法的数据类型");
					}
				} else {
					if (cell.getType() == CellType.LABEL) {
						LabelCell lc = (LabelCell) cell;
						data.put(name, lc.getString());
					} else if (cell.getType() == CellType.NUMBER) {
						NumberCell nc = (NumberCell) cell;
						data.put(name, nc.getValue());
					} else if (cell.getType() == CellType.DATE) {
						DateCell dc = (DateCell) cell;
						data.put(name, dc.getDate());
					} else if (cell.getType() == CellType.EMPTY) {
						data.put(name, null);
					} else {
						data.put(name, cell.getContents());
					}
				}
			}
			// Every row in range is added, even when all its cells are empty; removeBlankRow or
			// removeBlankRowWithTrim can filter those rows afterwards.
			ds.addRow(data);
		}
		return ds;
	}

	/**
	 * If Alert.FileError returns instead of throwing, this method returns null.
	 */
	public static WritableWorkbook createWorkbook(OutputStream out)
			throws AppException {
		WritableWorkbook workbook = null;
		try {
			workbook = Workbook.createWorkbook(out);
		} catch (Exception e) {
			Alert.FileError("文件写入异常，写文件流时出错!错误信息为：" + e.getMessage());
		}
		return workbook;
	}

	/**
	 * The stream is flushed before it is closed, and any failure is rethrown as an AppException.
	 */
	public static void closeOutputStream(OutputStream out) throws AppException {
		if (out != null) {
			try {
				out.flush();
				out.close();
			} catch (Exception e) {
				throw new AppException("在下载时构建excel文件出现错误。" + e.getMessage());
			}
		}
	}

	public static WritableSheet createSheet(WritableWorkbook workbook,
			String sheetName, int nPageNumber) throws AppException {
		WritableSheet sheet = workbook.createSheet(sheetName, nPageNumber);
		return sheet;

	}

	/**
	 * jxl only writes the file contents when write is called, so write must come before close; the
	 * shared DwWritableCellFormat map is cleared first.
	 */
	public static void writeWbootAndClose(WritableWorkbook workbook)
			throws Exception {
		DwWritableCellFormat.clearCellFormatMap();
		workbook.write();
		workbook.close();
	}

	public static void writeTitleToSheet(WritableSheet sheet, int titleIndex,
			DataStore metadata) throws AppException, RowsExceededException,
			WriteException {
		// Writes one header cell per metadata row, putting the columnName of metadata row i into
		// sheet column i.
		for (int i = 0; i < metadata.size(); i++) {
			sheet.addCell(new Label(i, titleIndex, metadata.getString(i,
					"columnName"), DwWritableCellFormat.getTextCellFormat()));
		}
	}

	public static void writeDataStoreToSheet(WritableSheet sheet, int rowIndex,
			DataStore metadata, DataStore datastore) throws AppException,
			RowsExceededException, WriteException {
		// Fills the sheet one column at a time; sheet row k takes data row k - rowIndex, so with
		// rowIndex 1 and three data rows, sheet rows 1 to 3 are written. A missing item becomes ""
		// for string and untyped columns, an unformatted blank cell for dates, and 0 for numbers.
		for (int i = 0; i < metadata.size(); i++) {
			WritableCell cell = null;
			String type = metadata.getString(i, "type");
			String mask = metadata.getString(i, "mask");
			for (int k = rowIndex; k < (datastore.size() + rowIndex); k++) {
				if (type.equalsIgnoreCase("string")) {
					String value = "";
					if (datastore.containsItem(k - rowIndex,
							metadata.getString(i, "name"))) {
						value = datastore.getString(k - rowIndex,
								metadata.getString(i, "name"));
					}

					cell = (WritableCell) new Label(i, k, value,
							DwWritableCellFormat.getTextCellFormat());
				} else if (type.equalsIgnoreCase("date")) {
					Date value = null;
					if (datastore.containsItem(k - rowIndex,
							metadata.getString(i, "name"))) {
						value = datastore.getDate(k - rowIndex,
								metadata.getString(i, "name"));
					}
					cell = ExcelTool.writeDateCellValue(i, mask, k, value);
				} else if (type.equalsIgnoreCase("number")) {
					double value = 0;
					if (datastore.containsItem(k - rowIndex,
							metadata.getString(i, "name"))) {
						value = datastore.getDouble(k - rowIndex,
								metadata.getString(i, "name"));
					}
					cell = ExcelTool.writeNumberCellValue(i, mask, k, value);
				} else {
					String value = "";
					if (datastore.containsItem(k - rowIndex,
							metadata.getString(i, "name"))) {
						value = datastore.getString(k - rowIndex,
								metadata.getString(i, "name"));
					}
					cell = (WritableCell) new Label(i, k,value, DwWritableCellFormat.getTextCellFormat());

				}
				sheet.addCell(cell);
			}
		}
	}

	/**
	 * The mask chooses the number format through DwWritableCellFormat.
	 */
	public static WritableCell writeNumberCellValue(int column, String mask,
			int row, double value) throws AppException {
		jxl.write.Number cell = new jxl.write.Number(column, row, value,
				DwWritableCellFormat.getNumberCellFormat(mask));
		return (WritableCell) cell;
	}

	public static WritableCell writeDateCellValue(int column, String mask,
			int row, Date value) throws AppException {
		WritableCell cell;
		// A null date becomes a Blank cell with no format, so the mask is not applied to it.
		if (value == null) {
			cell = (WritableCell) new Blank(column, row);
		} else {
			cell = (WritableCell) new DateTime(column, row, value,
					DwWritableCellFormat.getDateCellFormat(mask));
		}
		return cell;
	}

	/*************************************************************
	 * 封装公共方法
	 *************************************************************/

	// 上传excel文档
	public static DataStore getDataStoreFromFile(CommonsMultipartFile file)
			throws AppException, BusinessException {
		InputStream in = getStreamByFile(file);
		Workbook workbook = null;
		try {
			workbook = getExcelFileByStream(in);
			Sheet currentSheet = getSheet(workbook, 0);
			// Reads only the first sheet, with row 0 as the header, no metadata, and data from row
			// 1 onward.
			return getDataStoreBySheet(currentSheet, 0, 1, 65535);
		} finally {
			// Closing runs even when parsing throws; the workbook is null here if
			// getExcelFileByStream failed.
			if (workbook != null) {
				ExcelTool.closeWorkbook(workbook);
			}
			ExcelTool.closeInputStream(in);
		}
	}

	// 删除空行
	public static DataStore removeBlankRow(DataStore ds) throws AppException {
		DataStore ds2 = new DataStore();
		for (int i = 0; i < ds.size(); i++) {
			DataObject dataObject = ds.getRow(i);
			// A row is dropped only when every value is null, "" or a Double equal to 0.0; for
			// example, {a:0.0, b:""} is removed, while {a:"0"} is kept because the String "0" is
			// not a Double.
			boolean nouse = true;
			for (Object item : dataObject.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				if (entry.getValue() != null
						&& (!entry.getValue().equals(""))
						&& (!entry.getValue().equals(new Double("0.0")))) {
					nouse = false;
					break;
				}
			}
			if (!nouse) {
				ds2.addRow(dataObject);
			}
		}
		return ds2;
	}

	// 删除空行 并且 去除空格后比较
	public static DataStore removeBlankRowWithTrim(DataStore ds)
			throws AppException {
		DataStore ds2 = new DataStore();
		for (int i = 0; i < ds.size(); i++) {
			DataObject dataObject = ds.getRow(i);
			boolean nouse = true;
			for (Object item : dataObject.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				// Same rule as removeBlankRow, except values are compared by their trimmed
				// toString, so "  " also counts as blank.
				if (entry.getValue() != null
						&& (!entry.getValue().toString().trim().equals(""))
						&& (!entry.getValue().equals(new Double("0.0")))) {
					nouse = false;
					break;
				}
			}
			if (!nouse) {
				ds2.addRow(dataObject);
			}
		}
		return ds2;
	}

	// 生成总计row，如果metadata的sum为true，求和
	public static void writeSumValueToSheet(WritableSheet sheet, int rowIndex,
			DataStore metadata, DataStore datastore) throws AppException,
			RowsExceededException, WriteException {
		for (int i = 0; i < metadata.size(); i++) {
			String name = metadata.getString(i, "name");
			String sum = metadata.getString(i, "sum");
			String mask = metadata.getString(i, "mask");
			// Only columns whose sum item is "true", ignoring case, get a total; it is written
			// into the same column index at rowIndex using that column's mask, and rows lacking
			// the item are skipped.
			if ("true".equalsIgnoreCase(sum)) {
				double sumvalue = 0;
				for (int k = 0; k < datastore.rowCount(); k++) {
					if (datastore.containsItem(k, name)) {
						sumvalue += datastore.getDouble(k,name);
					}
				}
				sheet.addCell(writeNumberCellValue(i, mask, rowIndex, sumvalue));

			}
		}
	}
}
