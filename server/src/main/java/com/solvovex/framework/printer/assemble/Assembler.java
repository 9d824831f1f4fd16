/*
 * Turns an Excel print template and a PrintInfo into a generated .xls file. The template is read
 * into a PrintModel and the data is stored; genFinalXls then has AssemblePages expand the model's
 * sheet into logical pages and writes a workbook beside the template, named from the local IP
 * address and the current time. The workbook receives the sheets from ParseReporter.genReportSheet
 * and, as sheet 0, all logical pages stacked vertically, with a row page break after each page and
 * the template's merged ranges repeated on every page. readModelFromFile and readData must run
 * before genFinalXls; genXslFromData runs the three in order. genFileName holds the generated name
 * without its directory and is reset to null when writing throws an I/O or write error.
 */
package com.solvovex.framework.printer.assemble;

import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelRow;
import com.solvovex.framework.printer.excelStru.ExcelSheet;
import com.solvovex.framework.printer.excelStru.cellElements.CellAssister;
import com.solvovex.framework.printer.report.ParseReporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import jxl.Cell;
import jxl.Range;
import jxl.SheetSettings;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * 本类通过读取excel导入的数据组数据集，生成包含数据与模板的分页结果.
 * <pre>本方法的调用顺序为:</pre>
 * <pre>Assembler asem = new Assembler();</pre>
 * <pre>asem.genXslFromData(modelFile, data);<pre>
 * <pre>或分步:<pre>
 * <pre>asem.readModelFromFile(modelFile);</pre>
 * <pre>asem.readData(data);</pre>
 * <pre>asem.genFinalXls();</pre>
 */
public class Assembler {
  /**
   * Set to the file name only, without its directory, when a name is generated; reset to null by a
   * failed write.
   */
  private String genFileName; //生成之后的文件名为系统自动产生
  private PrintInfo pinfo; //打印数据
  private PrintModel pmodel; //打印的详细的模板内容,包含模板基本属性
  public Assembler() {
  }
  /**
   * 填充数据到模板，生成xls
   * @param modelFile String 模板模型文件.
   * @param pinfo PrintInfo 数据
   */
  public void genXslFromData(String modelFile, PrintInfo pinfo) {
    //读取文件生成打印模板
    this.readModelFromFile(modelFile);
    // readModelFromFile swallows load errors and leaves pmodel as it was, so this check stops the
    // run only when no model was ever loaded.
    if (getPmodel() == null) {
      return;
    }
    //读取打印数据
    this.readData(pinfo);
    //开始生成最终文件.
    this.genFinalXls();
  }
  /**
   * 读取excel模板，生成PrintModel对象
   * @param modelFile Stirng,excel模板文件
   */
  public void readModelFromFile(String modelFile) {
    // On a PrinterAssembleException the stack trace is printed and pmodel keeps its previous
    // value.
    try {
      PrintModel pm = PrintModel.getPrintModelFromExcelFile(modelFile);
      this.pmodel = pm;
    } catch (PrinterAssembleException ex) {
        ex.printStackTrace();
    }
  }

  /**
   * 根据分页信息动态生成xls
   */
  public void genFinalXls() {
    // A model must already be loaded; the data is handed to AssemblePages as stored, even if null.
    PrintModel pmodel = getPmodel();
    PrintInfo pinfo = getPinfo();
    ExcelSheet es = pmodel.getSheet();
    AssemblePages asemPages = new AssemblePages(es, pinfo);
    ArrayList<LogicalPage> aLps = asemPages.getPages();

    String source_xls = pmodel.getModelName();
    es.setFileName(source_xls);
    // An empty template name gives an empty output name, which genExcel rejects with a message
    // dialog.
    String targetXls = getGenXlsFileName(source_xls);
    genExcel(es,targetXls,aLps);
    
  }

  /**
   * 取模板的路径与ip，时间组合生成新的文件名字。
   * @param sourceXls String，绝对路径与文件名的字符串。
   * @return String 生成后的文件名.
   */
  private String getGenXlsFileName(String sourceXls) {
    StringBuffer genXlsName = new StringBuffer();
    if (sourceXls == null || "".equals(sourceXls)) {
      return "";
    }
    //产生临时文件名,取模板的路径与ip，时间组合生成
    int sepIndex = sourceXls.lastIndexOf(File.separator);
    // Keeps the template's directory, up to the last platform separator, so the output is written
    // beside the template; a bare file name gives a path relative to the working directory.
    if (sepIndex >= 0) {
      genXlsName.append(sourceXls.substring(0,
          sepIndex)).append(File.separator); //路径
    }
    StringBuffer buf = new StringBuffer();
    // If the local host cannot be resolved, the IP part is left out and the name is the timestamp
    // alone.
    try {
      buf.append(InetAddress.getLocalHost().getHostAddress());
    }
    catch (UnknownHostException ex) { //若不能获得ip则为空.
    }
    // Timestamp.toString gives date, time and fractional seconds; the replacements below strip
    // every '-', ':', '.' and space from the IP and timestamp together, so the dots of the IP are
    // removed as well.
    String timestamp = (new Timestamp(System.currentTimeMillis())).toString();
    // 本地 IP:系统时间，不带路径.
    String name_prefix = buf.append(timestamp).toString()
        .replaceAll("-", "")
        .replaceAll(":", "")
        .replace('.', ' ')
        .replaceAll(" ", "");
    name_prefix = name_prefix.concat(".xls");
    String fileName = genXlsName.append(name_prefix).toString();
    //记录生成的文件名.
    setGenFileName(name_prefix);
    return fileName;
  }

  /**
   * 根据分页信息与文件名生成报表文件
   * @param es ExcelSheet
   * @param fileName，生成的文件名
   * @param aERows ArrayList
   */
  private void genExcel(ExcelSheet es, String fileName,
                        ArrayList<?> aERows) {
    if (fileName == null || "".equals(fileName)) {
      JOptionPane.showMessageDialog(null, "写文件时出错：文件名为空！");
      return;
    }
    File wfl = null;
    WritableWorkbook workbook = null;
    // The report sheets from ParseReporter are written first, then the result sheet, which is
    // inserted at index 0 and so becomes the first sheet.
    try {
      wfl = new File(fileName);
      workbook = Workbook.createWorkbook(wfl);
      ParseReporter.genReportSheet(es,workbook);
      genFirstSheet(aERows, workbook);
      
      workbook.write();
      workbook.close();
      // Clearing the reference after a normal close stops the finally block from closing the
      // workbook a second time.
      workbook = null;
    }
    catch (FileNotFoundException ex1) {
      // Each failure resets genFileName to null; a FileNotFoundException is shown to the user as
      // the target file being open.
      setGenFileName(null);
      JOptionPane.showMessageDialog(null, "写文件时出错：文件[" + fileName + "]已打开，请关闭！");
    }
    catch (IOException ex) {
      setGenFileName(null);
      ex.printStackTrace();
    }
    catch (WriteException ex) {
      setGenFileName(null);
      ex.printStackTrace();
    }
    finally {
      // Closes a workbook left open by an exception, ignoring any error from the close.
      if (workbook != null) {
        try {
          workbook.close();
        }
        catch (IOException ex) {
        }
        catch (WriteException ex) {
        }
      }
    }
  }

  /**
   * 生成主要内容sheet,即第一个sheet.
   * @param aERows ArrayList
   * @param workbook WritableWorkbook
   * @throws WriteException WriteException
   */
  private void genFirstSheet(ArrayList<?> aERows, WritableWorkbook workbook) throws
      WriteException {
    // Null pages or a null workbook write nothing.
    if (aERows == null || workbook == null) {
      return;
    }
    //写入第一个工作表(即结果表)
    WritableSheet source_sheet = workbook.createSheet("结果文件", 0);
    // Every page is written into the one result sheet, each page below the previous one.
    int totalPages = aERows.size();
    for (int i = 0; i < totalPages; i++) {
      LogicalPage lp = (LogicalPage) aERows.get(i);
      ArrayList<ExcelRow> alogicBody = lp.getLogicalBody();
      // Output rows are offset by i times this page's own row count, so the stacking lines up only
      // when every page has the same number of rows. Example: with 30 rows per page, row 4 of the
      // third page (i = 2) goes to row 64, and the page break follows row 90.
      int rows_page_one = alogicBody.size();
      //设置sheet页属性信息
      setSheetSettings(lp, source_sheet);
      //处理跨页合并单元格,每页合并的单元格
      mergedCellAllPages(i, rows_page_one, lp, source_sheet);
      for (int m = 0; m < alogicBody.size(); m++) {
        ExcelRow row = alogicBody.get(m);
        ArrayList<ExcelCell> aCells = row.getCells();
        for (int j = 0; j < aCells.size(); j++) {
          ExcelCell cell = aCells.get(j);
          // Null cells are skipped, leaving that output cell empty.
          if (cell == null) {
            continue;
          }
          // CellAssister builds the output cell at column j and the stacked row; row height and
          // column width are then copied from the source cell's views.
          CellAssister ca = new CellAssister(j, m + i * rows_page_one, cell);
          //复制对象
          source_sheet.addCell(ca.getCell());
          //源信息，行，列.与生成顺行号一致.
          source_sheet.setRowView(m + i * rows_page_one,
                                  cell.getRowCellViews().getSize());
          source_sheet.setColumnView(j, cell.getColumnCellView());

        }
      }
      //每页打印之后加上分页符
      source_sheet.addRowPageBreak( (i + 1) * rows_page_one);
    }
  }

  /*
   * 设置sheet的页设置信息
   * @param lp  LogicalPage 逻辑页
   * @param sheet 输出的sheet对象
   */
  private void setSheetSettings(LogicalPage lp, WritableSheet sheet){

    // Runs for every page on the same sheet, so the last page's settings remain; pages from
    // AssemblePages.getPages all carry the same PageSettings.
    SheetSettings ss_source = lp.getPageSettings().getSettings();
    SheetSettings ss_target = sheet.getSettings();
    //设置页的属性信息
    ss_target.setOrientation(ss_source.getOrientation());
    ss_target.setScaleFactor(ss_source.getScaleFactor());
    ss_target.setPageStart(ss_source.getPageStart());
    ss_target.setPaperSize(ss_source.getPaperSize());
    ss_target.setTopMargin(ss_source.getTopMargin());
    ss_target.setBottomMargin(ss_source.getBottomMargin());
    ss_target.setLeftMargin(ss_source.getLeftMargin());
    ss_target.setRightMargin(ss_source.getRightMargin());
    ss_target.setHorizontalCentre(ss_source.isHorizontalCentre());
    ss_target.setVerticalCentre(ss_source.isVerticalCentre());
    ss_target.setDisplayZeroValues(ss_source.getDisplayZeroValues());
    ss_target.setHeader(ss_source.getHeader());
    ss_target.setHeaderMargin(ss_source.getHeaderMargin());
    ss_target.setFooter(ss_source.getFooter());
    ss_target.setFooterMargin(ss_source.getFooterMargin());
    ss_target.setPrintGridLines(ss_source.getPrintGridLines());
  }

  /**
   * 跨页合并的单元格
   * @param ithPage int,当前生成的逻辑页码
   * @param rows_page_one int，每页的行数
   * @param lp LogicalPage，当前逻辑页
   * @param sheet WritableSheet,生成的sheet对象，每次只能处理一个页
   * @throws RowsExceededException RowsExceededException
   * @throws WriteException WriteException
   */
  private void mergedCellAllPages(int ithPage, int rows_page_one,
                                  LogicalPage lp, WritableSheet sheet) throws
      RowsExceededException, WriteException {
    // A null page or negative arguments add no merges.
    if (lp == null || ithPage < 0 || rows_page_one < 0) {
      return;
    }
    // Columns come unchanged from the template range, while rows are mapped to this page's
    // generated rows and then offset by the page's first row in the stacked sheet.
    Range[] mergeCells = lp.getPageSettings().getMergedCells(); //每页合并的列
    for (int n = 0; n < mergeCells.length; n++) {
      Range r = mergeCells[n];
      Cell topLeft = r.getTopLeft(); //获得单元格左上角
      Cell bottomRight = r.getBottomRight();
      int sourceTopRow = topLeft.getRow();
      int sourceBottonRow = bottomRight.getRow();

      // A template row that appears once on the page maps to its single generated row in both
      // lookups. For a repeated row, the top edge uses the first occurrence and the bottom edge the
      // last. A template row absent from the page maps to 0.
      int targetToFirRow = getMinRowId(sourceTopRow, lp);
      int targetToLastRow = getMaxRowId(sourceBottonRow, lp);

      sheet.mergeCells(topLeft.getColumn(),
                       targetToFirRow + ithPage * rows_page_one,
                       bottomRight.getColumn(),
                       targetToLastRow + ithPage * rows_page_one);
    }
  }

  /*
   * 获得原始行id对应的所有生成行id.
   * @param mRowId 原始excel模板的行号
   * @param lp LogicalPage,当前处理的逻辑页。
   * @return ArrayList
   */
  private ArrayList<Integer> getRowId(int mRowId, LogicalPage lp) {
    // Gathers every output row id that came from template row mRowId, both from row ids and from
    // the ids of cells taken from that template row; duplicates are kept, which does not change
    // the minimum or maximum drawn from the list.
    ArrayList<Integer> rowIdList = new ArrayList<Integer> ();
    if(lp == null){
      return rowIdList;
    }
    ArrayList<ExcelRow> aLPRows = lp.getLogicalBody();
    for (int i = 0; i < aLPRows.size(); i++) {
      // The generated row itself is matched by its template row as well, so a row with no
      // filled cell (such as the lower row of a merged block) is found too.
      if (mRowId == aLPRows.get(i).getMRowId()) {
        rowIdList.add(new Integer(aLPRows.get(i).getRowID()));
      }
      ArrayList<ExcelCell> aECells = aLPRows.get(i).getCells(); //行内的cell
      if (aECells == null) {
        return rowIdList;
      }
      for (int j = 0; j < aECells.size(); j++) {
        ExcelCell ecell = aECells.get(j);
        if (ecell == null) {
          continue;
        }
        if (mRowId == ecell.getMRowId()) {
          Integer interger = new Integer(ecell.getRowId());
          rowIdList.add(interger);
        }
      }
    }
    return rowIdList;
  }

  /*
   * 获得原始行id对应生成行id，找出行号list中最小的那个.
   * @param mRowId 原始excel模板的行号
   * @param lp LogicalPage,当前处理的逻辑页。
   * @return int 行码.
   */
  private int getMinRowId(int mRowId,LogicalPage lp) {
    ArrayList<Integer> rowIdList = getRowId(mRowId,lp);
    int firstRow = 0;
    if (rowIdList != null && rowIdList.size() > 0) {
      firstRow = rowIdList.get(0).intValue();
      for (int i = 0; i < rowIdList.size(); i++) {
        Integer irow = rowIdList.get(i);
        int ivalue = irow.intValue();
        if (firstRow > ivalue) {
          firstRow = ivalue;
        }
      }
    }
    return firstRow;
  }
  /*
   * 获得原始行id对应生成行id，找出行号list中最大的那个.
   * @param mRowId 原始excel模板的行号
   * @param lp LogicalPage,当前处理的逻辑页。
   * @return int 行码
   */
  private int getMaxRowId(int mRowId,LogicalPage lp) {
    ArrayList<Integer> rowIdList = getRowId(mRowId,lp);
    int firstRow = 0;
    if (rowIdList != null && rowIdList.size() > 0) {
      firstRow = rowIdList.get(0).intValue();
      for (int i = 0; i < rowIdList.size(); i++) {
        Integer irow = rowIdList.get(i);
        int ivalue = irow.intValue();
        if (firstRow < ivalue) {
          firstRow = ivalue;
        }
      }
    }
    return firstRow;
  }
  /**
   * 读取打印数据
   * @param pinfo PrintInfo
   */
  public void readData(PrintInfo pinfo) {
    // Only stores the reference; genFinalXls reads it through getPinfo.
    this.pinfo = pinfo;
  }

  public PrintInfo getPinfo() {
    return pinfo;
  }

  public PrintModel getPmodel() {
    return pmodel;
  }

  public void setGenFileName(String genFileName) {
    this.genFileName = genFileName;
  }

  public void setPinfo(PrintInfo pinfo) {
    this.pinfo = pinfo;
  }

  public void setPmodel(PrintModel pmodel) {
    this.pmodel = pmodel;
  }
  public String getGenFileName() {
    return genFileName;
  }
}
