/*
 * Builds an analysis report for a print template from a parsed ExcelSheet, either as a worksheet
 * written with jxl or as a plain text string. The public genReporter methods read the default
 * sheet of a template file, set its file name to the given path and pass it to genReportXls, which
 * creates the workbook, fills one sheet and writes the file. Both the worksheet and the text
 * builders first copy the sheet's sets into an ExcelReport. They then emit sections in a fixed
 * order: file name, variables, functions, data sets and parse errors. The static genReportSheet
 * also adds an assembly error section.
 */
package com.solvovex.framework.printer.report;

import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.excelStru.DataSetElement;
import com.solvovex.framework.printer.excelStru.DsNameColumn;
import com.solvovex.framework.printer.excelStru.ExcelReport;
import com.solvovex.framework.printer.excelStru.ExcelSheet;

import java.io.File;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ParseReporter {
	/**
	 * Copies the file name and the five sets (assembly errors, functions, data sets, parse errors,
	 * variables) into a new ExcelReport; a null sheet gives null, so callers check for null first.
	 */
	private ExcelReport parseExcelSheetToReport(ExcelSheet sheet) {
		ExcelReport ret = new ExcelReport();
		if (sheet == null)
			return null;
		ret.setFileName(sheet.getFileName());
		ret.setAsmErrorSet(sheet.getAsmErrSet());
		ret.setFunctionSet(sheet.getFunctionSet());
		ret.setDataSet(sheet.getDataSet());
		ret.setParseErrorSet(sheet.getParseErrSet());
		ret.setVariableSet(sheet.getVariableSet());
		return ret;
	}

	/**
	 * Puts the report sheet at index 0 under a fixed name and silently does nothing on null input.
	 * The private instance genReportSheet differs: it throws on null, takes a sheet name and omits
	 * the assembly error section.
	 */
	public static void genReportSheet(ExcelSheet sheet,
			WritableWorkbook workbook) throws WriteException {
		if (sheet == null || workbook == null) {
			return;
		}
		ParseReporter pr = new ParseReporter();
		WritableSheet writableSheet = workbook.createSheet("分析报告", 0);
		ExcelReport sheetRep = pr.parseExcelSheetToReport(sheet);
		WritableCellFormat headFontCellFormat = pr.getHeadFontFormat();
		// The heading sits at column 1, row 2, and is merged across columns 1 to 4 further down;
		// each section then starts at row 3 and pushWs returns the next free row.
		Label label0 = new Label(1, 2, "打印模板分析报告",headFontCellFormat);
		writableSheet.addCell(label0);
		int ret_row = 3;
		ret_row = pr.pushWs("模板文件：", ret_row, sheetRep.getFileName(),
				writableSheet);
		ret_row = pr.pushWs("自定义变量:", ret_row,
				pr.getStringFromList(sheetRep.getVariableSet()), writableSheet);
		ret_row = pr.pushWs("内置函数:", ret_row,
				pr.getStringFromList(sheetRep.getFunctionSet()), writableSheet);
		ArrayList<?> dsNameList = sheetRep.getDataSet();
		ArrayList<String> dsName = pr.getStringFromDs(dsNameList);
		ret_row = pr.pushWs("数据集合:", ret_row, dsName, writableSheet);
		ret_row = pr.pushWs("解析错误列表:", ret_row, sheetRep
				.getParseErrorSet(), writableSheet);
		ret_row = pr.pushWs("装配错误列表:", ret_row, sheetRep.getAsmErrorSet(),
				writableSheet);
		writableSheet.mergeCells(1, 2, 4, 2);
		// The bound is the first row after the last section, and the same index is used for the
		// column widths and the row heights.
		for (int i = 1; i < ret_row; i++) {
			writableSheet.setColumnView(i, 30);
			writableSheet.setRowView(i, 400);
			
		}
		// Runs after the loop so that the heading row's taller height replaces the 400 set there.
		writableSheet.setRowView(2,700);
	}

	/**
	 * Each call builds a new format: 20-point bold, thin border on all sides, centred both ways,
	 * for the heading cell only.
	 */
	private WritableCellFormat getHeadFontFormat() throws WriteException {
		WritableFont.FontName   font  =  WritableFont.createFont("宋体"); 
		WritableFont writableFont = new WritableFont(font, 20,
				WritableFont.BOLD);
		WritableCellFormat ret = new WritableCellFormat(writableFont);
		ret.setBorder(Border.ALL, BorderLineStyle.THIN);
		ret.setAlignment(Alignment.CENTRE);
		ret.setVerticalAlignment(VerticalAlignment.CENTRE);
		return ret;
	}

	/**
	 * Joins the elements with no separator, so ["a","b"] gives "ab". Each element is cast to
	 * String, so a non-String element throws ClassCastException. A null or empty list gives "无",
	 * which pushWs then writes unchanged.
	 */
	private String getStringFromList(ArrayList<?> list) {
		StringBuffer ret = new StringBuffer();
		if (list == null || list.size() == 0) {
			ret.append("无");
			return ret.toString();
		}
		for (int i = 0; i < list.size(); i++) {
			ret.append((String) list.get(i));
		}
		return ret.toString();
	}

	/**
	 * Makes one line per DataSetElement, for example a set "ds" with columns "c1" and "c2" gives
	 * "数据集合[ds]包含的数据项： [c1]  [c2] ". A null or empty input gives an empty list rather than null,
	 * so pushWs shows "无".
	 */
	private ArrayList<String> getStringFromDs(ArrayList<?> dsNameList) {
		ArrayList<String> texts = new ArrayList<String>();
		if (dsNameList == null || dsNameList.size() == 0)
			return texts;
		for (int i = 0; i < dsNameList.size(); i++) {
			StringBuffer text = new StringBuffer();
			DataSetElement dse = (DataSetElement) dsNameList.get(i);
			String dsName = dse.getDsName();
			text.append("数据集合[");
			text.append(dsName);
			text.append("]包含的数据项：");
			ArrayList<DsNameColumn> dsColumnList = dse.getColumnlist();
			for (int j = 0; j < dsColumnList.size(); j++) {
				DsNameColumn dsNameColumn = dsColumnList.get(j);
				String dsNameColumnString = dsNameColumn.getDscolumn();
				text.append(" [");
				text.append(dsNameColumnString);
				text.append("] ");
			}
			texts.add(text.toString());
		}
		return texts;
	}

	/**
	 * Section titles use 12-point, non-bold type, vertically centred with a thin border; body
	 * cells use the 10-point format below.
	 */
	private WritableCellFormat getTitleFontFormat() throws WriteException {
		WritableFont.FontName   font  =  WritableFont.createFont("宋体"); 
		WritableFont writableFont = new WritableFont(font, 12,
				WritableFont.NO_BOLD);
		WritableCellFormat ret = new WritableCellFormat(writableFont);
		ret.setVerticalAlignment(VerticalAlignment.CENTRE);
		ret.setBorder(Border.ALL, BorderLineStyle.THIN);
		return ret;
	}

	private WritableCellFormat getContentFontFormat() throws WriteException {
		WritableFont.FontName   font  =  WritableFont.createFont("宋体"); 
		WritableFont writableFont = new WritableFont(font, 10,
				WritableFont.NO_BOLD);
		WritableCellFormat ret = new WritableCellFormat(writableFont);
		ret.setBorder(Border.ALL, BorderLineStyle.THIN);
		return ret;
	}

	/**
	 * Writes one section as a single row, with the title in column 1 and the value merged over
	 * columns 2 to 4. It returns rows + 1, or rows unchanged when the title is null or empty, in
	 * which case nothing is written.
	 */
	private int pushWs(String title, int rows, String cellval,
			WritableSheet writableSheet) throws RowsExceededException,
			WriteException {
		if (title == null || "".equals(title)) {
			return rows;
		}
		WritableCellFormat titleFormat = this.getTitleFontFormat();
		WritableCellFormat cellFormat = this.getContentFontFormat();
		Label titleLabel = new Label(1, rows, title, titleFormat);
		writableSheet.addCell(titleLabel);
		
		// A null or empty value is shown as "无" so the value cell is never blank.
		if (cellval == null || "".equals(cellval)) {
			cellval = "无";
		}
			Label cellLabel = new Label(2, rows, cellval, cellFormat);
			writableSheet.addCell(cellLabel);
		
		
		writableSheet.mergeCells(2, rows, 4, rows);
		rows++;
		return rows;
	}

	/**
	 * Writes a list section with one numbered row per element, using toString so any element type
	 * works. An empty or null list takes one row showing "无".
	 */
	private int pushWs(String title, int rows, ArrayList<?> cellval,
			WritableSheet writableSheet) throws RowsExceededException,
			WriteException {
		if (title == null || "".equals(title)) {
			return rows;
		}
		WritableCellFormat titleFormat = this.getTitleFontFormat();
		WritableCellFormat cellFormat = this.getContentFontFormat();
		Label titleLabel = new Label(1, rows, title, titleFormat);		
		if (cellval == null || cellval.size() == 0) {
			Label cellLabel = new Label(2, rows, "无", cellFormat);
			writableSheet.addCell(titleLabel);
			writableSheet.addCell(cellLabel);
			writableSheet.mergeCells(2, rows, 4, rows);
			rows++;
			return rows;
		}		
		writableSheet.addCell(titleLabel);
		// After the loop ret equals size - 1. For example, starting at row 7 with three items,
		// rows 7, 8 and 9 are written, rows becomes 10 and ret becomes 2, so the title merge below
		// spans rows 7 to 9 in column 1.
		int ret = 0;
		for (int i = 0; i < cellval.size(); i++) {
			String text = cellval.get(i).toString();

			StringBuffer buff = new StringBuffer();
			String text2 = buff.append(i+1).append(". ").append(text).toString();
			Label cellLabel = new Label(2, rows, text2, cellFormat);
			writableSheet.addCell(cellLabel);
			writableSheet.mergeCells(2, rows, 4, rows);
			rows++;
			ret = i;
		}
		// merge the title cell over all rows written for this list
		writableSheet.mergeCells(1, rows - ret - 1, 1, rows - 1);

		return rows;
	}

	
	/**
	 * 用户接口方法，根据模板XLS文件产生报告xls.
	 * @param xlsFile 模板XLS文件
	 * @param outPutDocName 输出报告文件的文件名.
	 * */
	public void genReporter(String xlsFile,String outPutDocName) throws PrinterAssembleException {
		// Passing a null sheet name makes genReportSheet fall back to "sheet1".
		genReporter(xlsFile,null,outPutDocName);
	}
	
	
	/**
	 * 用户接口方法，根据模板XLS文件产生报告xls.
	 * @param xlsFile 模板XLS文件
	 * @param sheetName 生成的报告sheet页名称
	 * @param outPutDocName 输出报告文件的文件名.
	 * */
	public void genReporter(String xlsFile,String sheetName,String outPutDocName) throws PrinterAssembleException {
		if(xlsFile == null || "".equals(xlsFile))
			throw new PrinterAssembleException("模板文件名为空，请维护！");
		if(outPutDocName==null||"".equals(outPutDocName))
			throw new PrinterAssembleException("生成文件名为空，请维护！");
		
		// The parsed sheet's file name is replaced with the given path so the report's first
		// section shows exactly what the caller passed in.
		ExcelSheet es = ExcelSheet.readDefaultSheetFromFile(xlsFile);
        es.setFileName(xlsFile);
        genReportXls(es,sheetName,outPutDocName);
	}
	
	/**
	 * 解析模板中的默认页签，生成分析结果字符串.
	 * @param xlsFile 模板xls文件
	 * @return 解析此XLS文件后产生的结果字符串
	 * */
	public String genReporterString(String xlsFile) throws PrinterAssembleException{
		if(xlsFile == null || "".equals(xlsFile))
			throw new PrinterAssembleException("模板文件名为空，请维护！");
		
		ExcelSheet es = ExcelSheet.readDefaultSheetFromFile(xlsFile);
        es.setFileName(xlsFile);
        // Gives the same sections as the worksheet, without the assembly errors and without
        // writing any file.
        return genReportSheetString(es);
	}
	
	private void genReportSheet(String sheetName,ExcelSheet es,WritableWorkbook workbook) throws WriteException, PrinterAssembleException {
		if (es == null || workbook == null) {
			throw new PrinterAssembleException("生成报告时，传入的SHEET或WORKBOOK为空，请检查！");
		}
		
		// A null or empty name becomes "sheet1", because the workbook is given the name as is.
		if(sheetName == null || "".equals(sheetName)){
			sheetName = "sheet1";
		}
		WritableSheet writableSheet = workbook.createSheet(sheetName, 0);
		ExcelReport sheetRep = this.parseExcelSheetToReport(es);
		WritableCellFormat headFontCellFormat = this.getHeadFontFormat();
		Label label0 = new Label(1, 2, "打印模板分析报告",headFontCellFormat);
		writableSheet.addCell(label0);
		int ret_row = 3;
		ret_row = this.pushWs("模板文件：", ret_row, sheetRep.getFileName(),
				writableSheet);
		ret_row = this.pushWs("自定义变量:", ret_row,
				this.getStringFromList(sheetRep.getVariableSet()), writableSheet);
		ret_row = this.pushWs("内置函数:", ret_row,
				this.getStringFromList(sheetRep.getFunctionSet()), writableSheet);
		ArrayList<?> dsNameList = sheetRep.getDataSet();
		ArrayList<String> dsName = this.getStringFromDs(dsNameList);
		ret_row = this.pushWs("数据集合:", ret_row, dsName, writableSheet);
		ret_row = this.pushWs("解析错误列表:", ret_row, sheetRep
				.getParseErrorSet(), writableSheet);
		writableSheet.mergeCells(1, 2, 4, 2);
		for (int i = 1; i < ret_row; i++) {
			writableSheet.setColumnView(i, 30);
			writableSheet.setRowView(i, 400);
			
		}
		writableSheet.setRowView(2,700);
	}
	
	
	/**
	 * Each section is a label line followed by its content. Variables and functions are each on a
	 * single joined line, while data sets and parse errors are numbered "1. text" lines, and an
	 * empty section shows "无".
	 */
	private String genReportSheetString(ExcelSheet es) throws PrinterAssembleException {
		if (es == null) {
			throw new PrinterAssembleException("生成报告时，传入的SHEET或WORKBOOK为空，请检查！");
		}
		StringBuffer result = new StringBuffer();
		ExcelReport sheetRep = this.parseExcelSheetToReport(es);
		
		result.append("模板文件：");
		result.append("\n");
		result.append(sheetRep.getFileName());
		result.append("\n");
		result.append("自定义变量：");
		result.append("\n");
		result.append(this.getStringFromList(sheetRep.getVariableSet()));
		result.append("\n");
		result.append("内置函数：");
		result.append("\n");
		result.append(this.getStringFromList(sheetRep.getFunctionSet()));
		result.append("\n");
		
		result.append("数据集合：");
		result.append("\n");
		ArrayList<?> dsNameList = sheetRep.getDataSet();
		ArrayList<String> dsNames = this.getStringFromDs(dsNameList);
		if (dsNames == null || dsNames.size() == 0) {
			result.append("无");
			result.append("\n");
		} else {
			for (int i = 0; i < dsNames.size(); i++) {
				String text = dsNames.get(i).toString();
				result.append(i + 1);
				result.append(". ");
				result.append(text);
				result.append("\n");				
			}
		}
		result.append("解析错误列表:");
		result.append("\n");
		ArrayList<?> errList = sheetRep.getParseErrorSet();
		if (errList == null || errList.size() == 0) {
			result.append("无");
			result.append("\n");
		}else{
			for (int i = 0; i < errList.size(); i++) {
				String text = errList.get(i).toString();
				result.append(i + 1);
				result.append(". ");
				result.append(text);
				result.append("\n");				
			}
		}
		return result.toString();
	}
	
	
	/**
	 * 
	 * 运行解析，根据解析的模板文件生成模板文件的分析页
	 * @param es   一个ExcelSheet解析后的对象
	 * @param sheetName  生成的分析页名称
	 * @param outPutDoc  生成对应模板文件的文件名
	 * @throws PrinterAssembleException
	*/
	private void genReportXls(ExcelSheet es,String sheetName,String outPutDoc) throws PrinterAssembleException{
		if(es==null)
			throw new PrinterAssembleException("产生检查文件时，传入的SHEET为空，请检查！");
		if(outPutDoc == null || "".equals(outPutDoc))
			throw new PrinterAssembleException("产生检查文件时，生成的文件名为空，请检查！");
		// Any failure while writing is printed here and passed on to the caller as a
		// PrinterAssembleException.
		try{
			// Creating the workbook does not write the file; that happens in the write call below,
			// which must come after the sheet is filled and before close.
			WritableWorkbook workbook = Workbook.createWorkbook(new File(outPutDoc));
			this.genReportSheet(sheetName,es, workbook);
			workbook.write();
			workbook.close();
			
	    }
	    catch (Exception e)
	    {
	         e.printStackTrace();
	         if (e instanceof PrinterAssembleException)
	             throw (PrinterAssembleException) e;
	         throw new PrinterAssembleException("生成报告文件失败：" + e.getMessage());
	    }
	}
}
