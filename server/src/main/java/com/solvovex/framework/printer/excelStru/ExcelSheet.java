/*
 * Reads one sheet of an Excel template with jxl into an in-memory model made of configuration
 * flags, rows of parsed cells, print settings, merged ranges and loop bodies. The static readers
 * open the workbook and call genExcelSheet. genExcelSheet reads the configuration from cell A1,
 * then builds the row body from row 1 downward, copies the settings and merged ranges, and finally
 * links the loop bodies into the body. That last step must come after the body exists, because it
 * matches loop rows to body rows by row id. Each cell is parsed by a CellParser constructed with
 * this sheet, and the public add methods collect variable names, function names, data set columns
 * and error texts. getTotalPages later combines the loop rows, the first data set and the paging
 * settings to count pages.
 */
package com.solvovex.framework.printer.excelStru;

import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.parse.CellParser;
import com.solvovex.framework.printer.parse.ParseException;
import com.solvovex.framework.printer.parse.ParseTool;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Range;
import jxl.Sheet;
import jxl.SheetSettings;
import jxl.Workbook;
import jxl.format.CellFormat;
import jxl.write.WritableCellFormat;

public class ExcelSheet {
    private ArrayList<String> variableSet = new ArrayList<>(); // 模板中取出的总变量名
    private ArrayList<String> functionSet = new ArrayList<>(); // 模板中取出的总的函数名

    private ArrayList<String> parseErrorSet = new ArrayList<>();// 解析失败的表达式的原因结果

    private ArrayList<String> asmErrorSet = new ArrayList<>();// 汇编失败的表达式的原因结果

    /**
     * Each inner list is one loop body, built from a row range in the A1 configuration; its rows
     * carry 0-based sheet row ids and share cell lists with the matching body rows once
     * setLoopBodyToSheet has run.
     */
    private ArrayList<ArrayList<ExcelRow>> loopBodys = new ArrayList<>();

    private Range[] mergedCells;

    private ArrayList<ExcelRow> excelBody = new ArrayList<>();

    private ArrayList<DataSetElement> dataSet = new ArrayList<>(); // 本sheet中所用到的全部DataSet的名字

    private String fileName; // 对应的excel的文件名

    private SheetSettings settings = new SheetSettings(); // sheet上的打印设置选项

    private boolean isOverPrint; // 打印模式:否是套打，还是撕纸打

    private boolean isPageBreak;// 是否强制分页

    /**
     * Used by getPagesByPageBreak as the number of printed lines per page; 0 (the default when A1
     * sets nothing) makes paging fall back to one page.
     */
    private int linesPerPage;// 循环体部行数
    
    /**
     * Appended to by setBreakColumnList(String); only the first entry's column count affects the
     * page count.
     */
    private ArrayList<BreakColumn> breakColumnList = new ArrayList<>();//分栏信息

    /**
     * @return Returns the mergedCells.
     */
    public Range[] getMergedCells() {
        return mergedCells;
    }

    /**
     * @param mergedCells The mergedCells to set.
     */
    public void setMergedCells(Range[] mergedCells) {
        this.mergedCells = mergedCells;
    }

    private void setExcelBody(ArrayList<ExcelRow> a) {
        excelBody = a;
    }

    /**
     * @param string The fileName to set.
     */
    public void setFileName(String string) {
        fileName = string;
    }

    /**
     * @param b
     *            The isOverPrint to set.
     */
    private void setOverPrint(boolean b) {
        isOverPrint = b;
    }

    /**
     * @param b The isPageBreak to set.
     */
    private void setPageBreak(boolean b) {
        isPageBreak = b;
    }

    /**
     * @param i The linesPerPage to set.
     */
    private void setLinesPerPage(int i) {
        linesPerPage = i;
    }

    /**
     * @param list The loopBodys to set.
     */
    private void setLoopBodys(ArrayList<ArrayList<ExcelRow>> list) {
        loopBodys = list;
    }

    /**
     * 提供给解释器,将变量名加入表变量名集中。
     * 
     * @param s
     */
    public void addVariableIntoSet(String s) {
        // Duplicates are ignored, so the list keeps each name once in order of first insertion;
        // contains is a linear scan.
        if (!getVariableSet().contains(s))
            variableSet.add(s);
    }

    /**
     * @return Returns the variableSet.
     */
    public ArrayList<String> getVariableSet() {
        return variableSet;
    }

    public void addDataSetName(DataSetElement s) {
        dataSet.add(s);
    }

    /**
     * Records that a column of a named data set is used at the given cell; the call is ignored
     * unless both names are non-empty and both ids are non-negative. A new data set name creates
     * an element holding this call's mRowId, so later columns of the same set keep the first row
     * id, and a column name already recorded for that set is dropped.
     */
    public void addDataSetName(String dsname, String dsocumn, int mColumnId, int mRowId) {
        if (dsname != null && !"".equals(dsname) && dsocumn != null && !"".equals(dsocumn) && mColumnId >= 0 && mRowId >= 0) {
            ArrayList<DataSetElement> ds = getDataSet();
            DsNameColumn dsNameColumn = new DsNameColumn();
            dsNameColumn.setDsname(dsname);
            dsNameColumn.setDscolumn(dsocumn);
            dsNameColumn.setMColumnId(mColumnId);
            dsNameColumn.setMRowId(mRowId);

            if (existsInDataSet(dsname)) {
                if (!existsInDseOfDataset(dsname, dsocumn)) {
                    int index = findInDataset(dsname);
                    if (index >= 0) {
                        DataSetElement dse = ds.get(index);
                        dse.addColumn(dsNameColumn);
                    }
                }
            } else {
                ArrayList<DsNameColumn> columnlist = new ArrayList<>();
                columnlist.add(dsNameColumn);
                addDataSetName(new DataSetElement(dsname, mRowId, columnlist));
            }
        }
    }

    /**
     * Linear scan by data set name; null or empty names give false.
     */
    private boolean existsInDataSet(String dsname) {
        boolean b = false;
        if (dsname != null && !"".equals(dsname)) {
            ArrayList<DataSetElement> ds = getDataSet();
            for (int i = 0; i < ds.size(); i++) {
                DataSetElement p = ds.get(i);
                if (dsname.equals(p.getDsName()))
                    return true;
            }
        }
        return b;

    }

    /**
     * True only when the named data set already holds a column with this exact name; null or empty
     * arguments give false.
     */
    private boolean existsInDseOfDataset(String dsname, String dc) {
        boolean b = false;
        if (dsname != null && !"".equals(dsname) && dc != null && !"".equals(dc)) {
            int index = findInDataset(dsname);
            ArrayList<DataSetElement> ds = getDataSet();
            if (index >= 0) {
                DataSetElement dse = ds.get(index);
                ArrayList<DsNameColumn> columnlist = dse.getColumnlist();
                for (int j = 0; j < columnlist.size(); j++) {
                    DsNameColumn dsNameColumn = columnlist.get(j);
                    if (dc.equals(dsNameColumn.getDscolumn()))
                        return true;
                }
            }
        }
        return b;
    }

    /**
     * Returns the list index of the first element with this name, or -1 when absent or when the
     * name is null or empty.
     */
    private int findInDataset(String dsname) {
        int i = -1;
        if (dsname != null && !"".equals(dsname)) {
            ArrayList<DataSetElement> ds = getDataSet();
            for (int n = 0; n < ds.size(); n++) {
                DataSetElement dse = ds.get(n);
                if (dsname.equals(dse.getDsName()))
                    return n;
            }
        }
        return i;
    }

    /**
     * 提供给解释器,将方法名加入方法名集中。
     * 
     * @param s
     */
    public void addFuncIntoSet(String s) {
        if (!getFunctionSet().contains(s))
            functionSet.add(s);
    }

    /**
     * @return Returns the functionSet.
     */
    public ArrayList<String> getFunctionSet() {
        return functionSet;
    }

    /**
     * 提供给解释器,将表达式解析失败的原因加入表达式解析失败集中。
     * 
     * @param s
     */
    public void addParseErrIntoSet(String s) {
        if (!getParseErrSet().contains(s))
            parseErrorSet.add(s);
    }

    /**
     * @return Returns the parseErrorSet.
     */
    public ArrayList<String> getParseErrSet() {
        return parseErrorSet;
    }

    /**
     * 提供给汇编器,将表达式汇编失败的原因加入表达式汇编失败集中。
     * 
     * @param s
     */
    public void addAsmErrIntoSet(String s) {
        // Same first-insertion, no-duplicate rule as the other error list.
        if (!getAsmErrSet().contains(s))
            asmErrorSet.add(s);
    }

    /**
     * @return Returns the asmErrorSet.
     */
    public ArrayList<String> getAsmErrSet() {
        return asmErrorSet;
    }

    /**
     * Expects A1 text such as "$CONF{...}": '$' must be the first character, a '{' must follow,
     * and the word between them must be CONF. Every failure is recorded in the parse error list
     * rather than thrown, so a wrong or empty A1 leaves the defaults (flags false, 0 lines per
     * page, no loop bodies) and reading goes on.
     */
    private void getParas(String str) {

        StringBuffer temp = new StringBuffer(str);
        int i = temp.indexOf("$");
        int j = temp.indexOf("{");

        if (i == 0 && j > 0) {
            String keyStr = temp.substring(i + 1, j);

            if ("CONF".equals(keyStr)) {
                // Position of the '}' that matches the first '{', as computed by ParseTool; a
                // negative value means no match was found.
                int k = ParseTool.getMatchedBracePos(temp.toString(), "{", "}");
                if (k < 0) {
                    addParseErrIntoSet("读取模板文件中配置时出错：配置文件内容为\"" + temp.toString() + "\" ! ");
                    return;
                }
                String s2 = temp.substring(j + 1, k);
                try {
                    putParas(s2);
                } catch (ParseException e) {
                    addParseErrIntoSet("读取模板文件中配置时出错：" + e.getMessage());
                }

            } else {
                addParseErrIntoSet("读取模板文件中配置时出错：关键字不是CONF,而是[" + keyStr + "]! ");
            }
        } else {
            String s = temp.toString();
            addParseErrIntoSet("模板中第一个单元格没有配置参数或配置出错，其内容为：\"" + ((s == null || "".equals(s)) ? "空" : s) + "\",将实行默认设置！");
        }
    }
    
    /**
     * Settings are separated by ';' and each one is "key=value", with keys compared to fixed
     * Chinese keywords ignoring case. Entries are applied in order and the first bad one throws,
     * so entries before it stay applied and entries after it are skipped. An empty middle entry
     * such as in "a=1;;b=2" has no '=' and throws; a trailing ';' is dropped by split.
     */
    private void putParas(String configs) throws ParseException {
        if (configs != null && !"".equals(configs)) {
            String[] conf = configs.split(";");
            for (int i = 0; i < conf.length; i++) {
                String s = conf[i];
                // Cleared by any matching keyword; an entry that matches none throws below.
                boolean flag = true;
                int k = s.indexOf("=");
                // Also rejects an entry that starts with '=', since the key would be empty.
                if (k <= 0)
                    throw new ParseException("解析配置时，取=出错，\"=\"可能为大写！");
                String n = s.substring(0, k);
                if (n.equalsIgnoreCase("套打")) {
                    flag = false;
                    String nv = s.substring(k + 1);
                    if ("true".equalsIgnoreCase(nv)) {
                        this.setOverPrint(true);
                    } else if ("false".equalsIgnoreCase(nv)) {
                        this.setOverPrint(false);
                    } else {
                        // An unrecognised value still sets the flag to false before the error is
                        // raised.
                        this.setOverPrint(false);
                        throw new ParseException("解析套打错误，其内容为：\"" + s + "\",将默认处理为FALSE！ ");
                    }
                }
                
                if (n.equalsIgnoreCase("分栏")) {
                    flag = false;
                    String nv = s.substring(k + 1);
                    try {
                        this.setBreakColumnList(nv);
                    } catch (Exception e) {
                        throw new ParseException("解析分栏错误，其内容为：\"" + s + "\" ！ ");
                    }
                }
                
                if (n.equalsIgnoreCase("分组")) {
                    flag = false;
                    // Takes the text between the first '{' and the first '}' and splits it at the
                    // first '.': "分组={a.b}" gives the map {a=b}. Missing braces or a missing dot
                    // raise an index exception, which is turned into a ParseException. Each such
                    // entry replaces the whole map.
                    int begin = s.indexOf("{") ;
                    int end =  s.indexOf("}");
                    try {
                        StringBuffer groupConf = new StringBuffer(s.substring(begin+1,end));
                        int index = groupConf.indexOf(".");
                        String an = groupConf.substring(0,index);
                        String ag = groupConf.substring(index+1);
                        HashMap<String,String> map = new HashMap<>();
                        map.put(an, ag);                        
                        this.setGroupColumns(map);
                    } catch (Exception e) {
                        throw new ParseException("解析分组错误，其内容为：\"" + s + "\" ！ ");
                    }
                }
                
                if (n.equalsIgnoreCase("强制分页")) {
                    flag = false;
                    String nv = s.substring(k + 1);
                    if ("true".equalsIgnoreCase(nv)) {
                        this.setPageBreak(true);
                    } else if ("false".equalsIgnoreCase(nv)) {
                        this.setPageBreak(false);
                    } else {
                        this.setPageBreak(false);
                        throw new ParseException("解析强制分页错误，其内容为：\"" + s + "\",将默认处理为FALSE");
                    }
                }

                // equalsIgnoreCase compares the whole key, so this key and the loop-body key below
                // never both match one entry.
                if (n.equalsIgnoreCase("循环体行数")) {
                    flag = false;
                    try {
                        // A non-numeric value makes Integer.valueOf throw NumberFormatException,
                        // which is reported as a ParseException.
                        this.setLinesPerPage(Integer.valueOf(s.substring(k + 1)).intValue());
                    } catch (Exception e) {
                        throw new ParseException("解析循环体行数错误，其内容为：\"" + s + "\" ！ ");
                    }
                }

                if (n.equalsIgnoreCase("循环体")) {
                    flag = false;
                    try {
                        // The whole entry, key included, is passed on; setLoopBody reads from its
                        // first '{'.
                        this.setLoopBody(s);
                    } catch (Exception e) {
                        throw new ParseException("解析循环体行数错误，其内容为：\"" + s + "\" ！ ");
                    }
                }

                if (flag) {
                    throw new ParseException("解析配置参数错误，关键字不存在，内容为：\"" + s + "\" ！ ");
                }
            }
        }
    }
    /**
     * Expects text like "循环体={{3,5}{8,8}}". Each inner "{a,b}" becomes one loop body of rows a to
     * b inclusive, turned from 1-based row numbers into 0-based row ids, so {3,5} gives ids 2, 3
     * and 4. If a > b the body is empty. The new list replaces any earlier one, and malformed
     * numbers or braces throw.
     */
    public void setLoopBody(String s) {
        if (s == null || "".equals(s))
            return;
        int a = s.indexOf("{");
        int b = ParseTool.getMatchedBracePos(s, "{", "}");

        StringBuffer temp = new StringBuffer(s.substring(a + 1, b));
        int i = temp.indexOf("{");
        int j;
        ArrayList<ArrayList<ExcelRow>> loopBodys = new ArrayList<>();
        while (i >= 0) {
            // The group ends at the first '}' after its '{', so inner groups cannot nest.
            j = temp.indexOf("}", i);
            String stemp = temp.substring(i + 1, j);
            StringBuffer temp1 = new StringBuffer(stemp);
            int c = temp1.indexOf(",");
            ArrayList<ExcelRow> loopBody = new ArrayList<>();
            int a1 = Integer.valueOf(temp1.substring(0, c)).intValue();
            int b1 = Integer.valueOf(temp1.substring(c + 1, temp1.length())).intValue();
            for (int m = a1; m <= b1; m++) {
                ExcelRow er = new ExcelRow();
                er.setMRowId(m - 1);
                er.setLoop(true);
                loopBody.add(er);
            }
            loopBodys.add(loopBody);
            // Continues after the '}' just consumed; the loop ends when no '{' remains.
            i = temp.indexOf("{", j);
        }
        this.setLoopBodys(loopBodys);
    }

    private static ExcelSheet genExcelSheet(Sheet s) {
        ExcelSheet re = new ExcelSheet();
        // getCell takes column then row, so this is A1, which holds the configuration rather than
        // printable content.
        Cell c = s.getCell(0, 0);
        String content = c.getContents();
        re.getParas(content);
        // Must run before setLoopBodyToSheet, which looks up body rows by id.
        re.genRowColumnFromSheet(s);

        re.setSettings(s.getSettings());
        re.setMergedCells(s.getMergedCells());
        re.setLoopBodyToSheet();
        return re;
    }

    /**
     * Starts at sheet row 1 because row 0 holds the configuration. Each row gets one slot per
     * sheet column, with null for empty cells, so slot n is column n. Body index n therefore holds
     * row id n + 1, which genLoopBodyList relies on.
     */
    private void genRowColumnFromSheet(Sheet s) {
        ArrayList<ExcelRow> re = new ArrayList<>();

        SheetSettings settings = s.getSettings();
        this.setSettings(new SheetSettings(settings));

        int rownum = 1;
        while (rownum < s.getRows()) {
            ExcelRow row = new ExcelRow();
            ArrayList<ExcelCell> cells = new ArrayList<>();
            int colnum = 0;
            while (colnum < s.getColumns()) {
                CellParser parser = new CellParser(this);
                Cell cell = s.getCell(colnum, rownum);
                String originalData;
                CellType type = cell.getType();
                // Dates are rendered as text in a fixed English-locale pattern, so the text does
                // not depend on the server's default locale.
                if (CellType.DATE == type) {
                    DateCell dateCell = (DateCell) cell;
                    DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
                    originalData = df.format(dateCell.getDate());
                } else if (type == CellType.NUMBER) {
                    NumberCell nCell = (NumberCell) cell;
                    // String.valueOf on the double means a cell holding 5 yields "5.0".
                    originalData = String.valueOf(nCell.getValue());
                } else
                    originalData = cell.getContents();

                CellFormat format = cell.getCellFormat();
                // genExcelCell runs for every cell, empty ones included; for empty cells its
                // result is dropped and a null slot is stored instead.
                ExcelCell newCell = parser.genExcelCell(originalData, colnum, rownum);
                if (cell == null || originalData == null || "".equals(originalData)) {
                    cells.add(null);
                } else {
                    // The jxl format is copied into a WritableCellFormat, with the row and column
                    // views kept alongside for output.
                    newCell.setFormat(new WritableCellFormat(format));
                    newCell.setMColumnId(colnum);
                    newCell.setMRowId(rownum);
                    newCell.setType(type);
                    newCell.setRowCellViews(s.getRowView(rownum));
                    newCell.setColumnCellView(s.getColumnView(colnum));
                    cells.add(newCell);
                }
                colnum++;
            }
            // Row ids are jxl's 0-based indexes, so the first body row has id 1.
            row.setMRowId(rownum);
            row.setCells(cells);
            row.setParentSheet(this);
            re.add(row);
            rownum++;
        }
        this.setExcelBody(re);
    }

    /**
     * Reads the first sheet, at index 0.
     */
    public static ExcelSheet readDefaultSheetFromFile(String filePath) throws PrinterAssembleException {
        return readSheetFromFile(filePath, 0);
    }

    public static ExcelSheet readSheetFromFile(String filePath, int sheetId) throws PrinterAssembleException {
        Workbook workbook = openExcel(filePath);
        return genExcelSheet(workbook.getSheet(sheetId));
    }

    public static ExcelSheet readSheetFromFile(String filePath, String sheetName) throws PrinterAssembleException {
        Workbook workbook = openExcel(filePath);
        return genExcelSheet(workbook.getSheet(sheetName));
    }

    /**
     * Any failure while opening or reading the file is rethrown as PrinterAssembleException with
     * the path in the message.
     */
    private static Workbook openExcel(String filePath) throws PrinterAssembleException {
        Workbook workbook = null;
        try {
            workbook = Workbook.getWorkbook(new File(filePath));
        } catch (Exception e) {
            throw new PrinterAssembleException("打印模板文件[" + filePath + "]不存在或者无法打开，请检查！");
        }
        return workbook;
    }

    public ArrayList<ExcelRow> getExcelBody() {
        return excelBody;
    }

    /**
     * @return Returns the isOverPrint.
     */
    public boolean isOverPrint() {
        return isOverPrint;
    }

    /**
     * @return Returns the isPageBreak.
     */
    public boolean isPageBreak() {
        return isPageBreak;
    }

    /**
     * @return Returns the loopBodys.
     */
    public ArrayList<ArrayList<ExcelRow>> getLoopBodys() {
        return loopBodys;
    }

    /**
     * @return Returns the linesPerPage.
     */
    public int getLinesPerPage() {
        return linesPerPage;
    }

    /**
     * @return Returns the fileName.
     */
    public String getFileName() {
        return fileName;
    }

    public ArrayList<DataSetElement> getDataSet() {
        return dataSet;
    }

    /**
     * For each placeholder row in each loop body, finds the body row with the same id, marks it as
     * a loop row and shares its cell list with the placeholder. Ids that match no body row, such
     * as 0 (the configuration row) or ids past the last sheet row, leave the placeholder without
     * cells. The nested scan is proportional to loop rows times body rows.
     */
    private void setLoopBodyToSheet() {
        ArrayList<ArrayList<ExcelRow>> lb = getLoopBodys();
        if (lb == null)
            return;
        for (int i = 0; i < lb.size(); i++) {
            ArrayList<ExcelRow> loopBody = lb.get(i);
            for (int j = 0; j < loopBody.size(); j++) {
                ExcelRow row = loopBody.get(j);
                int m = row.getMRowId();

                ArrayList<ExcelRow> body = getExcelBody();
                for (int n = 0; n < body.size(); n++) {
                    ExcelRow p = body.get(n);
                    if (m == p.getMRowId()) {
                        p.setLoop(true);
                        ArrayList<ExcelCell> cells = p.getCells();
                        row.setCells(cells);
                    }
                }
            }
        }
    }

    /**
     * Appends the row, then follows consecutive loop rows downward. Since body index n holds id n
     * + 1, obj[getRowId] is the row just below. For example, with ids 2 and 3 marked as loop rows,
     * starting at id 2 reads obj[2] (id 3, a loop row, added), then obj[3] (id 4, not a loop row),
     * and stops. Recursion depth equals the length of the run.
     */
    public void genLoopBodyList(ExcelRow row, ArrayList<ExcelRow> loopBody) {
        if (row == null)
            return;
        loopBody.add(row);
        int getRowId = row.getMRowId();
        Object obj[] = getExcelBody().toArray();
        if (getRowId >= obj.length) { // 如果循环体在最后一行
            return;
        } else {
            ExcelRow rowTemp = (ExcelRow) obj[getRowId]; // 得到循环体下一行
            // 如果isLoop为真，则递归调用，加入到循环体中
            if (rowTemp.isLoop()) {
                genLoopBodyList(rowTemp, loopBody);
            }
        }
    }

    public SheetSettings getSettings() {
        return settings;
    }

    public void setSettings(SheetSettings settings) {
        this.settings = settings;
    }

    /**
     * Without forced paging the whole sheet counts as a single page.
     */
    public int getTotalPages(PrintInfo pi) {
        if (isPageBreak()) {
            return getPagesByPageBreak(pi);
        } else {
            return 1;
        }
    }

    /**
     * Lines needed = loop rows × data rows of the first data set only, divided by lines per page
     * and rounded up. Each guard case returns 1, while a data set with zero rows yields 0 pages.
     */
    private int getPagesByPageBreak(PrintInfo pi) {
        int linesPerPage = getLinesPerPage();
        if (linesPerPage <= 0)
            return 1;
        ArrayList<DataSetElement> dsSet = getDataSet();
        if (dsSet == null || dsSet.size() == 0)
            return 1; // no dataSet, only one page.
        DataSetElement dse = dsSet.get(0);
        if (dse == null)
            return 1;
        int loopSize = getLoopSizeFromRowid(dse.getRowId());
        if (loopSize <= 0)
            return 1;
        int dataSize = dse.getDataStore(dse.getDsName(), pi).rowCount();
        
        //判断分栏处理
        ArrayList<BreakColumn> col = this.getBreakColumnList();
        if(col == null || col.size() == 0 ){
            // Example: 2 loop rows, 25 data rows and 10 lines per page give 2*25/10 = 5. Since 50
            // % 10 == 0, no page is added, giving 5.
            int pageCount = loopSize * dataSize / linesPerPage;
            if (loopSize * dataSize % linesPerPage > 0) {      
                pageCount++;
            }
            return pageCount;
        }
        else
        {
            // Columns multiply page capacity: 2 loop rows, 25 data rows, 10 lines and 3 columns
            // give 50 / 30 = 1 with remainder 20, so 2 pages.
            int colCint = col.get(0).getBreakColumns();
            if(colCint <= 1)
            {
                int pageCount = loopSize * dataSize / linesPerPage;
                if (loopSize * dataSize % linesPerPage > 0) {
                    pageCount++;
                }
                return pageCount;                
            }
            else
            {
                int colLinesPerPage = linesPerPage * colCint;
                int pageCount = loopSize * dataSize / colLinesPerPage;
                if (loopSize * dataSize % colLinesPerPage > 0) {
                    pageCount++;
                }
                return pageCount;
            }
        }
    }

    /**
     * Treats rowid as an index into the body list and counts the contiguous run of loop rows
     * around it: first forward from rowid inclusive, then backward from rowid - 1. With loop flags
     * false, true, true, false at indexes 0 to 3, rowid 2 counts index 2 forward and index 1
     * backward, giving 2.
     */
    public int getLoopSizeFromRowid(int rowid) {
        int s = 0;
        if (rowid < 0)
            return 0;
        ArrayList<ExcelRow> body = getExcelBody();
        for (int i = rowid; i < body.size(); i++) {
            ExcelRow r = body.get(i);
            if (r.isLoop())
                s++;
            else
                break;
        }
        for (int i = rowid - 1; i >= 0; i--) {
            ExcelRow r = body.get(i);
            if (r.isLoop())
                s++;
            else
                break;
        }
        return s;
    }

    /**
     * Looks up by data set name and returns the first match; null when the name is null or empty
     * or not found.
     */
    public DataSetElement getDataSetElementByRowid(String ds) {
        DataSetElement dse = null;
        if (ds == null || "".equals(ds))
            return dse;
        ArrayList<DataSetElement> dsSet = getDataSet();
        for (int i = 0; i < dsSet.size(); i++) {
            DataSetElement p = dsSet.get(i);
            if (ds.equals(p.getDsName()))
                return p;
        }
        return dse;
    }

    public HashMap<String, String> getGroupColumns() {
        return groupColumns;
    }

    public void setGroupColumns(HashMap<String, String> groupColumns) {
        this.groupColumns = groupColumns;
    }

    /**
     * Null until a 分组 entry is parsed; parsing stores a new map with a single entry each time.
     */
    private HashMap<String, String> groupColumns;
    
    /**
     * 获取分栏信息列表
     * @return ArrayList<BreakColumn>
     */
    public ArrayList<BreakColumn> getBreakColumnList() {
        return breakColumnList;
    }
    
    /**
     * 设置分栏信息列表
     * @param breakColumnList
     */
    public void setBreakColumnList(ArrayList<BreakColumn> breakColumnList) {
        this.breakColumnList = breakColumnList;
    }    
    
    /**
     * 将分栏信息字符串转换并写入到sheet对象中.
     * @param breakColumnsConf
     * @throws ParseException
     */
    public void setBreakColumnList(String breakColumnsConf) throws ParseException {
        if(breakColumnsConf == null || "".equals(breakColumnsConf))
        {
            throw new ParseException("分栏设置没有参数，请检查！");  
        }
        else if(breakColumnsConf.startsWith("{") && breakColumnsConf.endsWith("}"))
        {
            breakColumnsConf = breakColumnsConf.substring(1, breakColumnsConf.length() -1 );
            String[] bc = breakColumnsConf.split(",");            
            for(int i = 0;i < bc.length;i++)
            {
                String t = bc[i];
                
                if(t.startsWith("{") && t.endsWith("}"))
                {
                    int mid = t.indexOf(":");
                    int end = t.indexOf("=");
                    if(mid < end)
                    {
                        String rc = t.substring(1,mid);
                        String ec = t.substring(mid + 1,end);
                        String bcs = t.substring(end + 1,t.length()-1);                                
                        
                        String rcs = ParseTool.getS(rc);
                        String ecs = ParseTool.getS(ec);
                        
                        int rcC = rcs.indexOf(",");
                        int row0 = Integer.valueOf(rcs.substring(0 , rcC)).intValue();
                        int col0 = Integer.valueOf(rcs.substring(rcC + 1)).intValue();
                        
                        int ecC = ecs.indexOf(",");
                        int row1 = Integer.valueOf(ecs.substring(0 , ecC)).intValue();
                        int col1 = Integer.valueOf(ecs.substring(ecC + 1)).intValue();
                        int bcC = Integer.valueOf(bcs).intValue();
                        
                        BreakColumn column = new BreakColumn(row0, row1, col0, col1,bcC);
                        // Appends without clearing, so repeated 分栏 entries accumulate while paging
                        // reads only the first.
                        breakColumnList.add(column);                                                                          
                    }
                    else{
                        throw new ParseException("分栏设置错误，请检查！");  
                    }                    
                }
                else
                {
                    throw new ParseException("分栏设置错误，请检查！");  
                }                
            }                
        }
        else 
        {
            throw new ParseException("分栏设置错误，请检查！");  
        }       
    }
}
