/*
 * Reads legacy .xls uploads through Apache POI HSSF into a DataStore of DataObject rows, and
 * writes DataStore rows back into a sheet. On the read path, getStreamByFile turns an upload into
 * an in-memory stream and getExcelFileByStreamWithPOI parses it into a workbook. getSheet then
 * picks a sheet, and getDataStoreByHSSFSheet maps cells to keys using a header row, a column mask
 * DataStore whose rows carry columnName, name and type, or both. The removeBlankRow variants
 * filter the result afterwards. The write path uses the same mask layout: writeTitleToSheet writes
 * the columnName headers and writeDataStoreToSheet writes values in formats chosen by each mask
 * row's type and mask.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * ExcelTool是Excel文件导入导出工具类，提供将excel文件读取成DataStore，
 * 以及将DataStore导出为Excel文件结构的操作。 <br>
 * <br>
 * 
 */
public class ExcelToolWithPOI {

	/**
	 * 根据上传Excel文件获取文件输入流<br>
	 * <br>
	 * <ul>
	 * <li>输入：SpringMvc组件接收到的上传Excel文件
	 * <li>输出：上传Excel文件InputStream流
	 * </ul>
	 */
	public static InputStream getStreamByFile(CommonsMultipartFile uploadFile) throws AppException, BusinessException {
		// Stays null for a null upload, so callers get null back rather than an exception in that
		// case.
		InputStream inputStream = null;
		if (uploadFile != null) {
			//目前暂不支持office2007
			if (uploadFile.getOriginalFilename().indexOf(".xlsx") > 0) {
				throw new BusinessException("目前暂不支持office2007，请用转成xls文件");
			}
			try {
				// The upload's bytes are wrapped in a ByteArrayInputStream, so reading the
				// returned stream does no further I/O on the upload.
				inputStream = new ByteArrayInputStream(uploadFile.getBytes());
			} catch (Exception e) {
				// Read failures are reported through Alert.FileError with the cause's message
				// instead of being rethrown here.
				Alert.FileError("文件读取异常，获取文件流时出错!" + "错误信息为：" + e.getMessage());
			}
		}
		return inputStream;
	}

	/**
	 * 根据InputStream文件流关闭文件流<br>
	 * <br>
	 * <ul>
	 * <li>输入：上传Excel文件InputStream流
	 * <li>输出：关闭输入文件流
	 * </ul>
	 */
	public static void closeInputStream(InputStream is) throws AppException {
		// A null stream is ignored, so a null result from getStreamByFile can be passed straight
		// in.
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				Alert.FileError("文件读取异常，关闭文件流时出错!" + "错误信息为：" + e.getMessage());
			}
		}
	}

	/**
	 * 关闭输出流
	 */
	public static void closeOutputStream(OutputStream os) throws AppException {
		if (os != null) {
			try {
				// The inner finally makes close run even when flush throws; either failure is then
				// wrapped in an AppException with the cause's message.
				try {
					os.flush();
				} finally {
					os.close();
				}
			} catch (Exception e) {
				throw new AppException("在下载时构建excel文件出现错误。" + e.getMessage());
			}
		}
	}

	/**
	 * 返回Excel工作簿对象<br>
	 * 此方法可以扩展，是否支持excel2007等<br>
	 * <br>
	 * <ul>
	 * <li>输入：上传Excel 文件流
	 * <li>输出：Excel工作表
	 * </ul>
	 */
	public static HSSFWorkbook getExcelFileByStreamWithPOI(InputStream is) throws AppException {
		HSSFWorkbook book = null;
		try {
			// HSSFWorkbook parses only the binary .xls format, which matches the .xlsx rejection
			// in getStreamByFile.
			book = new HSSFWorkbook(is);
		} catch (Exception e) {
			Alert.FileError("文件读取异常，获取文件流时出错!" + "错误信息为：" + e.getMessage());
		}
		return book;
	}

	/**
	 * 返回所需Excel表对象<br>
	 * 如需更改sheet，指定index值更改<br>
	 * <br>
	 * <ul>
	 * <li>输入：Excel工作簿表
	 * <li>输出：Excel工作表sheet
	 * </ul>
	 */
	public static HSSFSheet getSheet(HSSFWorkbook excel, int index) throws AppException {
		HSSFSheet s = null;
		// The index is zero-based, and excel must not be null.
		s = excel.getSheetAt(index);
		return s;
	}

	/**
	 * 获取第rowIndex行的列属性存入一个字符串数组，并返回，此rowIndex行应为列名所在行<br>
	 * 
	 * @param sheet
	 * @param rowIndex
	 * @return
	 * @throws AppException
	 */
	public static String[] getColumnsByHSSFSheet(HSSFSheet sheet, int rowIndex) throws AppException {
		// rowIndex is zero-based, and the row must exist in the sheet.
		HSSFRow row = sheet.getRow(rowIndex);
		ArrayList list = new ArrayList();
		// getLastCellNum is one past the last cell index, so every cell position is visited. Empty
		// or missing cells are skipped, so the result is compact: headers "id", blank, "name" give
		// ["id","name"]. getTitleCellIndex later recovers the real positions.
		for (int i = 0; i < row.getLastCellNum(); i++) {
			HSSFCell cell = row.getCell(i);
			String cellContent = getTitleText(cell);
			if (!cellContent.equalsIgnoreCase("")) {
				list.add(cellContent);
			}
		}
		String[] str = new String[list.size()];
		for (int i = 0; i < str.length; i++) {
			str[i] = (String) list.get(i);
		}
		return str;
	}

	/**
	 * Numeric header cells are rendered without a trailing zero part: 3.0 becomes "3" and 100.0
	 * becomes "100", because toPlainString avoids the "1E+2" form that stripTrailingZeros alone
	 * would produce.
	 */
	private static String getTitleText(HSSFCell cell) {
		if (cell == null) {
			return "";
		}
		if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
			return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
		}
		return cell.getStringCellValue();
	}

	/**
	 * Maps the titleIndex-th non-empty header back to its physical column. With headers "id",
	 * blank, "name" and titleIndex 1, found reaches 0 at i=0 and 1 at i=2, so 2 is returned. When
	 * there are too few non-empty headers, titleIndex comes back unchanged.
	 */
	private static int getTitleCellIndex(HSSFRow row, int titleIndex) {
		int found = -1;
		for (int i = 0; i < row.getLastCellNum(); i++) {
			if (!getTitleText(row.getCell(i)).equalsIgnoreCase("")) {
				found++;
				if (found == titleIndex) {
					return i;
				}
			}
		}
		return titleIndex;
	}

	/**
	 * 将Excel表内容读取成DataStore，仅处理String、Date、Number等类型<br>
	 * 
	 * @param sheet
	 * @param startRow
	 * @param endRow
	 * @return DataStore
	 * @throws AppException
	 * @throws BusinessException
	 */

	public static DataStore getDataStoreByHSSFSheet(HSSFSheet sheet, int titleRowIndex, int startRow, int endRow) throws AppException,
			BusinessException {
		// Passes an empty mask, so keys come only from the header row and no column types are
		// applied.
		return getDataStoreByHSSFSheet(sheet, titleRowIndex, startRow, endRow, new DataStore());
	}

	/**
	 * 将Excel表内容读取成DataStore，仅处理String、Date、Number等类型<br>
	 * 以excel表中第一行作为导入模板，如果有多行字段，则第一行作为字段名，第二行作为列名称。<br>
	 * 导入时根据字段名作为key值存放数据 <br>
	 * 
	 * @param sheet
	 * @param startRow
	 * @param endRow
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	@SuppressWarnings("unchecked")
	public static DataStore getDataStoreByHSSFSheet(HSSFSheet sheet, int titleRowIndex, int startRow, int endRow, DataStore colMask)
			throws AppException, BusinessException {
		HSSFCell cell = null;
		HSSFRow row = null;
		DataStore ds = new DataStore();
		int columnNum = 0;
		String[] columns = null;// 所对应的colname属性
		String[] columnNames = null;
		String[] name = null;// 所对应的name属性
		String[] type = null;// 所对应的type属性
		// 如果导入的标题行行号大于等于开始行数。报错
		if (titleRowIndex >= startRow) {
			throw new BusinessException("标题行行号大于等于开始行数，请检查");
		}

		// 如果导入的开始行行号大于结束行行号
		if (startRow > endRow) {
			throw new BusinessException("开始行行号大于结束行行号");
		}
		// 如果导入的结束行行号大于工作簿中的行总数
		int lastRow = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
		if (lastRow < endRow) {
			endRow = lastRow;
		}
		// With a header, a non-empty mask caps the column count. A 5-column header with a 3-row
		// mask reads 3 columns, while a 6-row mask throws. Without a mask, all header columns are
		// read, and colMask becomes an empty DataStore so the later size checks work.
		if (titleRowIndex != -1) {
			columns = getColumnsByHSSFSheet(sheet, titleRowIndex);
			columnNum = columns.length;
			if (colMask != null && colMask.size() != 0) {
				int maskSize = colMask.size();
				if (columnNum < maskSize) {
					throw new BusinessException("模板期望的列数跟实际模板的列数不一致,请检查模板并重新上传");
				}
				columnNum = maskSize;
			} else {
				colMask = new DataStore();
			}
		} else {
			// Without a header, the mask is required and the physical cell count of the start row
			// must equal its size exactly.
			columnNum = sheet.getRow(startRow).getPhysicalNumberOfCells();
			if (colMask == null || colMask.size() == 0) {
				throw new BusinessException("没有定义列结构，不能导入");
			}
			int maskSize = colMask.size();
			if (columnNum != maskSize) {
				throw new BusinessException("模板期望的列数跟实际模板的列数不一致,请检查模板并重新上传");
			}
			columns = null;
			columnNum = maskSize;
		}
		name = new String[columnNum];
		columnNames = new String[columnNum];
		type = new String[columnNum];
		// For column i, mask row i supplies columnName, name and type. name falls back to
		// columnName, and type stays null when the mask gives none.
		for (int i = 0; i < columnNum; i++) {
			if (colMask.size() > 0 && colMask.containsItem(i, "columnName")) {
				columnNames[i] = colMask.getString(i, "columnName");
			} else {
				columnNames[i] = columns != null ? columns[i] : null;
			}
			if (colMask.size() > 0 && colMask.containsItem(i, "name")) {
				name[i] = colMask.getString(i, "name");
			} else {
				name[i] = columnNames[i];
			}
			if (colMask.size() > 0 && colMask.containsItem(i, "type")) {
				type[i] = colMask.getString(i, "type");
			}
		}
		// The type map is set only when the first column has a non-empty type. It maps each name
		// to its lowercased type, so name "amt" with type "Number" gives "amt"→"number".
		if (columnNum > 0 && type[0] != null && !type[0].equalsIgnoreCase("")) {
			HashMap<String, String> journalMap = new HashMap<String, String>();
			for (int i = 0; i < columnNum; i++) {
				journalMap.put(name[i], type[i] != null ? type[i].toLowerCase() : null);
			}
			ds.setTypeList(journalMap);
		}
		// Each row in [startRow, endRow) adds one DataObject, even when the sheet row is missing;
		// that row then adds an object with no entries.
		for (int rowIndex = startRow; rowIndex < endRow; rowIndex++) {
			DataObject dob = new DataObject();
			for (int columnIndex = 0; columnIndex < columnNum; columnIndex++) {
				String nameAtt = name[columnIndex];
				String typeAtt = type[columnIndex];
				String columnName = columnNames[columnIndex];
				int realColumn = columnIndex;
				// With a header, columnName is matched case-insensitively against the header
				// texts, so the mask order may differ from the sheet order. A name that is not
				// found throws, and the search is repeated for every data row.
				if (columns != null) {
					// 如果导入的列属性中有不在表中存在，则报错
					int i = -1;
					for (i = 0; i < columns.length; i++) {
						if (columns[i].equalsIgnoreCase(columnName)) {
							break;
						}
					}
					if (i < columns.length) {
						realColumn = getTitleCellIndex(sheet.getRow(titleRowIndex), i);
					} else {
						throw new BusinessException("Excel中不存在列名为【" + columnName + "】的列");
					}
				}

				row = sheet.getRow(rowIndex);
				if (row != null) {
					cell = row.getCell(realColumn);
					// For a missing cell, the typed defaults are "" for string, 0d for number and
					// null for date. A type outside these three puts no entry, and an untyped
					// column gets null.
					if (cell == null) {
						if (typeAtt != null && !typeAtt.equalsIgnoreCase("")) {
							if (typeAtt.equalsIgnoreCase("string"))
								dob.put(nameAtt, "");
							else if (typeAtt.equalsIgnoreCase("number"))
								dob.put(nameAtt, 0d);
							else if (typeAtt.equalsIgnoreCase("date"))
								dob.put(nameAtt, null);
						} else {
							dob.put(nameAtt, null);
						}
					} else {
						if (typeAtt != null && !typeAtt.equalsIgnoreCase("")) {
							// A string column accepts blank, text and numeric cells; numeric cells
							// are formatted as dates when their cell format is a date format.
							// Formula, boolean and error cells throw. Messages use 1-based
							// numbers, so rowIndex 4 and columnIndex 0 read as row 5, column 1,
							// where the column is the mask position.
							if (typeAtt.equalsIgnoreCase("string")) {
								String value;
								if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK)
									value = "";
								else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									value = cell.getStringCellValue();
								} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell))
										value = DateUtil.FormatDate(cell.getDateCellValue());
									else
										value = DataFormat.formatDouble(cell.getNumericCellValue());
								} else
									throw new BusinessException("第" + (rowIndex + 1) + "行第" + (columnIndex + 1) + "列期望文本类型的值，但存在其他类型的值");
								dob.put(nameAtt, value);
							} else if (typeAtt.equalsIgnoreCase("number")) {
								double value;
								if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK)
									value = 0;
								else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									try {
										if (!cell.getStringCellValue().trim().equalsIgnoreCase(""))
											value = Double.valueOf(cell.getStringCellValue());
										else
											value = 0;
									} catch (Exception e) {
										throw new BusinessException("第" + (rowIndex + 1) + "行第" + (columnIndex + 1) + "列期望数字类型的值，但存在文本类型的值");
									}
								} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									value = cell.getNumericCellValue();
								} else
									throw new BusinessException("第" + (rowIndex + 1) + "行第" + (columnIndex + 1) + "列期望数字类型的值，但存在非法类型的值");

								dob.put(nameAtt, value);
							} else if (typeAtt.equalsIgnoreCase("date")) {
								Date value;
								if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK)
									value = null;
								else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									try {
										if (!cell.getStringCellValue().trim().equalsIgnoreCase("")) {
											value = DateUtil.stringToDate(cell.getStringCellValue());
										} else
											value = null;
									} catch (Exception e) {
										throw new BusinessException("第" + (rowIndex + 1) + "行第" + (columnIndex + 1) + "列期望日期类型的值，但存在文本类型的值");
									}
								} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell))
										value = cell.getDateCellValue();
									else
										throw new BusinessException("第" + (rowIndex + 1) + "行第" + (columnIndex + 1) + "列期望日期类型的值，但存在数字类型的值");
								} else
									throw new BusinessException("第" + (rowIndex + 1) + "行第" + (columnIndex + 1) + "列期望日期类型的值，但存在非法类型的值");

								dob.put(nameAtt, value);
							}
						} else {
							// An untyped column stores POI's native value. A formula with a cached
							// numeric result yields that number, while other formulas and any
							// remaining cell types go through getStringCellValue.
							if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
								dob.put(nameAtt, "");// POI日期这格为空时,读取到字段的值为null,使得获取字段的长度时出现异常
							} else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
								dob.put(nameAtt, cell.getStringCellValue());
							} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
								if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
									dob.put(nameAtt, cell.getDateCellValue());
								} else {
									dob.put(nameAtt, cell.getNumericCellValue());
								}
							} else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
								dob.put(nameAtt, cell.getBooleanCellValue());
							} else if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA && cell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_NUMERIC) {
								dob.put(nameAtt, cell.getNumericCellValue());
							} else {
								dob.put(nameAtt, cell.getStringCellValue());
							}
						}
					}
				}
			}
			ds.addRow(dob);
		}
		return ds;
	}

	/**
	 * 去除空行<br>
	 * 有空列不过滤<br>
	 * <br>
	 * <ul>
	 * <li>输入：待过滤空行 DataStore
	 * <li>输出：过滤空行后的DataStore
	 * </ul>
	 */
	@SuppressWarnings("unchecked")
	public static DataStore removeBlankRow(DataStore ds) throws AppException {
		// A row is dropped when every value is null, "" or a Double equal to 0.0; a row with no
		// entries counts as blank too. For example, {a:"", b:0.0} is dropped but {a:" "} is kept
		// here.
		DataStore retDs = new DataStore();
		for (int i = 0; i < ds.size(); i++) {
			DataObject dob = ds.getRow(i);
			Iterator iter = dob.entrySet().iterator();
			boolean isBlankRow = true;
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (entry.getValue() != null && !entry.getValue().equals("") && !entry.getValue().equals(new Double(0))) {
					isBlankRow = false;
					break;
				}
			}
			if (isBlankRow == false) {
				retDs.addRow(dob);
			}
		}
		return retDs;
	}

	/**
	 * 去除空行<br>
	 * 有空拆不过滤<br>
	 * <br>
	 * <ul>
	 * <li>输入：待过滤空行 DataStore
	 * <li>输出：过滤空行后的DataStore
	 * </ul>
	 */
	@SuppressWarnings("unchecked")
	public static DataStore removeBlankRowWithTrim(DataStore ds) throws AppException {
		DataStore retDs = new DataStore();
		for (int i = 0; i < ds.size(); i++) {
			DataObject dob = ds.getRow(i);
			Iterator iter = dob.entrySet().iterator();
			boolean isBlankRow = true;
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				// Trimming each value's toString also treats whitespace-only strings as blank, so
				// {a:" "} is dropped here.
				if (entry.getValue() != null && !entry.getValue().toString().trim().equals("") && !entry.getValue().equals(new Double(0))) {
					isBlankRow = false;
					break;
				}
			}
			if (isBlankRow == false) {
				retDs.addRow(dob);
			}
		}
		return retDs;
	}

	/**
	 * 根据DataStore，创建excel按照title
	 */
	public static void writeTitleToSheet(HSSFSheet sheet, int rowIndex, DataStore mask) throws AppException {
		if (sheet == null) {
			throw new AppException("ExcelToolWithPoi:writeTitleToSheet方法的入参【HSSFSheet】为空，请检查！");
		}
		// "@" is the Excel text format, so header cells stay text; one style is shared by all of
		// them.
		HSSFWorkbook wb = sheet.getWorkbook();
		HSSFCellStyle cellStyle = wb.createCellStyle();
		HSSFDataFormat format = wb.createDataFormat();
		short textType = format.getFormat("@");
		cellStyle.setDataFormat(textType);
		// An existing row is reused, and createCell replaces any cells already at those positions.
		HSSFRow row = sheet.getRow(rowIndex);
		if (row == null) {
			row = sheet.createRow(rowIndex);
		}
		// Header cell i takes mask row i's columnName.
		for (int columnIndex = 0; columnIndex < mask.size(); columnIndex++) {
			HSSFCell headCell = row.createCell(columnIndex);
			headCell.setCellValue(mask.getString(columnIndex, "columnName"));
			headCell.setCellStyle(cellStyle);
		}
	}

	/**
	 * 根据DataStore，创建excel
	 * 
	 * @param sheet
	 */
	public static void writeDataStoreToSheet(HSSFSheet sheet, int startRow, DataStore mask, DataStore ds) throws AppException {

		if (sheet == null) {
			throw new AppException("ExcelToolWithPoi:writeDataStoreToSheet方法的入参【HSSFSheet】为空，请检查！");
		}
		HSSFWorkbook wb = sheet.getWorkbook();
		// Writing is column by column. Each mask row gets a single style, and its type branch sets
		// the format on that shared style, so every cell in a column has the same format. Each
		// mask row needs a type, because typeValue is compared without a null check.
		for (int columnIndex = 0; columnIndex < mask.size(); columnIndex++) {
			String typeValue = mask.getString(columnIndex, "type");
			String maskValue = mask.getString(columnIndex, "mask");
			HSSFCellStyle cellStyle = wb.createCellStyle();
			HSSFDataFormat format = wb.createDataFormat();
			// Sheet row rowIndex holds ds row rowIndex-startRow, so with startRow 1, ds row 0
			// lands just below a header at row 0.
			for (int rowIndex = startRow; rowIndex < startRow + ds.size(); rowIndex++) {
				HSSFRow row = sheet.getRow(rowIndex);
				if (row == null) {
					row = sheet.createRow(rowIndex);
				}
				HSSFCell headCell = row.createCell(columnIndex);
				if (typeValue.equalsIgnoreCase("string")) {
					String strValue = "";
					// A missing key keeps the default: "" for text, null for date and 0 for
					// number.
					if (ds.containsItem(rowIndex - startRow, mask.getString(columnIndex, "name"))) {
						strValue = ds.getString(rowIndex - startRow, mask.getString(columnIndex, "name"));
					}
					headCell.setCellValue(strValue);
					short textType = format.getFormat("@");
					cellStyle.setDataFormat(textType);
					headCell.setCellStyle(cellStyle);
				} else if (typeValue.equalsIgnoreCase("date")) {
					Date dateValue = null;
					if (ds.containsItem(rowIndex - startRow, mask.getString(columnIndex, "name"))) {
						dateValue = ds.getDate(rowIndex - startRow, mask.getString(columnIndex, "name"));
					}
					headCell.setCellValue(dateValue);
					// Date and number formats come from the mask row's "mask" pattern, for example
					// "yyyy-mm-dd" or "0.00", registered through the workbook's data format table.
					short dateType = format.getFormat(maskValue);
					cellStyle.setDataFormat(dateType);
					headCell.setCellStyle(cellStyle);
				} else if (typeValue.equalsIgnoreCase("number")) {
					double numValue = 0;
					if (ds.containsItem(rowIndex - startRow, mask.getString(columnIndex, "name"))) {
						numValue = ds.getDouble(rowIndex - startRow, mask.getString(columnIndex, "name"));
					}
					headCell.setCellValue(numValue);
					short numType = format.getFormat(maskValue);
					cellStyle.setDataFormat(numType);
					headCell.setCellStyle(cellStyle);
				} else {
					// Any other type is written as text with the "@" format, the same as string.
					String strValue = "";
					if (ds.containsItem(rowIndex - startRow, mask.getString(columnIndex, "name"))) {
						strValue = ds.getString(rowIndex - startRow, mask.getString(columnIndex, "name"));
					}
					headCell.setCellValue(strValue);
					short textType = format.getFormat("@");
					cellStyle.setDataFormat(textType);
					headCell.setCellStyle(cellStyle);
				}
			}
		}
	}

	public static void main(String[] args) {
	}

}
