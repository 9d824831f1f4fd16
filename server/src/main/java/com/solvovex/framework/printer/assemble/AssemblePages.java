/*
 * Expands one template sheet into a list of LogicalPage objects, one for each page counted by the
 * sheet for the given print data. getPages builds a single PageSettings from the sheet and passes
 * it to getLogicalPage for each page number. That method walks the template body, emits each fixed
 * row once and repeats each block of adjacent loop rows once per data line, with extra
 * break-column copies placed side by side in the same output row. Every cell is evaluated through
 * getExcelLogicalRow and handleExcelCell into a new text cell. The template rows and cells are
 * themselves stamped with the current row, column and data row before evaluation, and currentLp is
 * switched to each page as it is built, so pages must be built one after another.
 */
package com.solvovex.framework.printer.assemble;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.BreakColumn;
import com.solvovex.framework.printer.excelStru.DataSetElement;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelExpressionCell;
import com.solvovex.framework.printer.excelStru.ExcelRow;
import com.solvovex.framework.printer.excelStru.ExcelSheet;
import com.solvovex.framework.printer.excelStru.ExcelTextCell;
import com.solvovex.framework.printer.parse.ParseTool;

import java.util.ArrayList;

import jxl.CellType;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WriteException;

/**
 * AssemblePages 用于根据模板数据集数据生成页面的具体内容,页面生成模板,
 * 包含对象{@link com.solvovex.framework.printer.assemble.LogicalPage}逻辑页
 * 和{@link com.solvovex.framework.printer.assemble.PageSettings}页面模板对象<br>
 * 未包含打印内容的LogicalPage生成时的基础数据，一般未组装数据的模板对象，即打印模板
 * 里对应单元格没有具体的Cell.Content
 */
public class AssemblePages {
    /**
     *Excel Sheet模板
     */
    private ExcelSheet excelSheet;
    private PrintInfo pi;
    /**
     * Page being assembled; getLogicalPage replaces it for each page, and getExcelLogicalRow hands
     * it to every evaluated cell as its parent page.
     */
    private LogicalPage currentLp;
    /**
     * @st
     * <pre><b>功能：设置用于生成页的Sheet与打印数据</b>
     * @param es 打印模板
     * @param pinfo 打印数据
     * @ed
     */
    public AssemblePages(ExcelSheet es, PrintInfo pinfo) {
        this.excelSheet = es;
        this.pi = pinfo;
        // Placeholder until getLogicalPage installs the first real page.
        currentLp = new LogicalPage();
    }

    public LogicalPage getCurrentLp() {
        return currentLp;
    }

    public void setCurrentLp(LogicalPage currentLp) {
        this.currentLp = currentLp;
    }

    /**
     * @return ArrayList<LogicalPage>,根据打印数据组装生成ArrayList<LogicalPage>
     */
    public ArrayList<LogicalPage> getPages() {
        ArrayList<LogicalPage> aLps = new ArrayList<LogicalPage>();
        // A missing template yields an empty list, so the caller writes no pages.
        if (excelSheet == null) {
            return aLps;
        }
        int lp = this.excelSheet.getTotalPages(pi); //总的逻辑页数
        //设置生成页所需要的所有设置信息
        PageSettings ps = new PageSettings();
        // One PageSettings is built here and handed to every page, so all pages hold the same
        // settings object.
        ps.setPageSettingsFromSheet(excelSheet);

        for (int i = 1; i <= lp; i++) {
            LogicalPage lps = getLogicalPage(i, pi, ps);
            aLps.add(lps);
        }
        return aLps;
    }

    /*
     * 根据页码获得当前的LogicalPage对象，注意从1开始.
     * 前提条件PageSetting
     */
    private LogicalPage getLogicalPage(int logicalPageNum, PrintInfo pi,
                                       PageSettings ps) {
        LogicalPage lp = new LogicalPage();
        // Page numbers start at 1; an out-of-range number or missing settings gives an empty page
        // that is not installed as currentLp.
        if (logicalPageNum < 1 || ps == null) {
            return lp;
        }
        lp.setCurrentPage(logicalPageNum);
        lp.setPageSettings(ps);
        setCurrentLp(lp);

        ArrayList<ExcelRow> aERows = ps.getExcelBody(); //原始的逻辑body
        // Counts generated rows within this page; the value is written back onto the template
        // rows, and later onto their cells, as the output row id.
        int newRowID = 0; //生成的逻辑body的行码数控制
        for (int i = 0; i < aERows.size(); i++) {
            ExcelRow row = aERows.get(i);
            boolean isLoop = row.isLoop();
            row.setRowID(newRowID);
            // A loop row starts a block of adjacent loop rows; the block is emitted newPageRows
            // times and then skipped over as a whole.
            if (isLoop) {
                /*************是循环行，动态复制固定行**************/
                //获得与前行固定行相连的循环行
                ArrayList<ExcelRow> aERows_loop = ps.getNeighbourLoopRow(row.
                        getMRowId());
                // The block is read from the body starting at index MRowId - 1, while the copy
                // loop below reads it from index i, so the two agree only when a template row's
                // MRowId is its 1-based position in the body.
                int loop_Count_Row = aERows_loop.size();
                /**********************根据行号分析列表对应数据集与分组列*****************************/
                DataSetElement dse = ps.getDataSetElementByRowid(
                        aERows_loop);
                
                //如果无法查找到所需要的数据结构，则终止组装过程
                if(dse == null) return lp;
                
                // The break column is looked up by the data set's row id; without one, each output
                // row carries a single data line.
                BreakColumn bc = ps.getBreakColumn(dse.getRowId());

                int breakColumns = 1;
                if (bc == null) {
                    breakColumns = 1; //无分组或者没有组装组
                } else {
                    breakColumns = bc.getBreakColumns(); //分段列
                }
                //数据集总行数，注意同分组模板同名数据集.
                int totalDataRow = dse.getDataStore(pi).rowCount();

                // With page break on, the count is linesPerPage, and a value of 0 emits no loop
                // rows; otherwise it is getDivTop of the data row count and breakColumns.
                int newPageRows = 0; //分页打印时，每页行数
                if (ps.isPageBreak()) { //分页的话，则每页的行为页总行数
                    newPageRows = ps.getLinesPerPage();
                } else {
                    newPageRows = ParseTool.getDivTop(totalDataRow,
                            breakColumns); //向上取整计算每分页数据
                }
                //开始行在数据集中的位置,lp-1则为第一列开始行.
                int iStartDSDataRow = (logicalPageNum - 1) * newPageRows *
                        breakColumns;
                // Each page consumes newPageRows * breakColumns data rows. Example: linesPerPage
                // 20 and 2 break columns put page 3's first data row at (3-1)*20*2 = 80, and step
                // 5 then uses data rows 90 and 91.
                for (int step = 0; step < newPageRows; step++) { //决定大循环的次数
                    for (int j = 0; j < loop_Count_Row; j++) { //复制其中的行
                        ExcelRow tmp_r = aERows.get(i + j);
                        // The template row is relabelled with the output row id before evaluation,
                        // because getExcelLogicalRow copies that id into the new row and its
                        // cells.
                        tmp_r.setRowID(newRowID);
                        //当前行在数据集中的对应行号
                        int currentDsId = iStartDSDataRow + step * breakColumns;
                        tmp_r.setDsRowId(currentDsId);

                        ExcelRow target_rows = getExcelLogicalRow(tmp_r, pi, ps);

                        // Extra data lines of the same step go into column copies of the same
                        // target row: k is the copy index, and the data row advances by one for
                        // each copy.
                        for (int k = 1; k < breakColumns; k++) {
                            tmp_r.setDsRowId(currentDsId + k);
                            target_rows = getExcelLogicalRow(tmp_r,
                                    target_rows,
                                    k, pi, ps);
                        }
                        lp.addLogicalRow(target_rows);
                        newRowID++;
                        tmp_r.setRowID(newRowID);
                    }
                }
                // Skips the rest of the block; together with the loop's i++, the next index is the
                // first row after the block. Example: a block of 3 rows at i = 4 continues at 7.
                i = i + loop_Count_Row - 1;
            } else {
                // A fixed row appears once per page with copy index 0, so its cells keep their
                // template columns.
                ExcelRow excel_rt = getExcelLogicalRow(row, pi, ps);
                lp.addLogicalRow(excel_rt);
                newRowID++;
            }
        }
        return lp;
    }

    /**
     * 逻辑行生成,即获得该数据行一个分组内数据值，一个页内单元格的实际内容,无目标行
     * @param r ExcelRow原始的行
     * @param pinfo PrintInfo,数据
     * @param ps PageSettings
     * @return ExcelRow 逻辑行
     */
    private ExcelRow getExcelLogicalRow(ExcelRow r, PrintInfo pinfo,
                                        PageSettings ps) {
        // A fresh target row with copy index 0 means no column shift.
        ExcelRow newRow = new ExcelRow();

        return getExcelLogicalRow(r, newRow, 0, pinfo, ps);
    }

    /**
     * 逻辑行生成,即获得该数据行一个分组内数据值，一个页内单元格的实际内容
     * @param r ExcelRow原始的行
     * @param newRow ExcelRow目标行
     * @param iBreakColumn 分组
     * @param pinfo PrintInfo,数据
     * @param ps PageSettings
     * @return ExcelRow 逻辑行
     */
    private ExcelRow getExcelLogicalRow(ExcelRow r, ExcelRow newRow,
                                        int iBreakColumn, PrintInfo pinfo,
                                        PageSettings ps) {
        // A null source row or a negative copy index leaves the target row untouched.
        if (r == null || iBreakColumn < 0) {
            return newRow;
        }
        boolean overPrint = ps.isOverPrint();

        int rowID = r.getRowID();
        int m_row_sheet = r.getMRowId();
        BreakColumn bc = null;
        newRow.setRowID(rowID);
        newRow.setMRowId(m_row_sheet);

        int cellDSRow = r.getDsRowId();
        //获得当前行的分页.
        bc = ps.getBreakColumn(m_row_sheet);
        // For copy index 0, or for a row outside any break column, startId and offset stay 0 and
        // every cell keeps its column.
        int startId = 0;
        int offset = 0;
        if (bc != null && iBreakColumn > 0) {

            // For copy k, cells from list index startColumn - 1 onward are shifted to begin after
            // endColumn plus k-1 copy widths. Example: start 2, end 4, length 3 and k = 2 give
            // startId 1 and offset 7, so index 1 lands in column 7 and index 3 in column 9.
            int breakColumnLen = bc.getBreakColumnLen();
            int startColumn = bc.getStartColumn();
            int endColumn = bc.getEndColumn();
            startId = startColumn - 1;
            offset = endColumn +
                     (iBreakColumn - 1) * breakColumnLen;
        }

        ArrayList<ExcelCell> aECells = r.getCells();
        for (int j = startId; j < aECells.size(); j++) {
            ExcelCell ecl = aECells.get(j);
            //目标列从offset开始依次递增
            int targetColumn = j - startId + offset;
            if (ecl == null) { //非变化单元格，应该是固定单元格
                // A null entry is written as null at its target column.
                newRow.setCells(targetColumn, ecl);
                continue;
            }
            // The source cell is stamped with its output column, row, data row and page before
            // evaluation; handleExcelCell reads the column and row back from it, and
            // getResultString runs with these values set.
            ecl.setColumnId(targetColumn);
            ecl.setRowId(rowID);
            ecl.setDsRowId(cellDSRow);
            ecl.setParentPage(getCurrentLp());
            handleExcelCell(overPrint, ecl, pinfo, newRow);
        }
        return newRow;
    }

    /*
     * 处理单元格的具体内容
     * overPrint,是否套打，若套打，则不保留原始单元格的格式
     */
    private void handleExcelCell(boolean overPrint, ExcelCell ecl,
                                 PrintInfo pinfo,
                                 ExcelRow newRow) {
        ExcelCell cell_sour = ecl;
        ExcelCell cell_target = new ExcelTextCell();
        // Nothing is written when the source cell or the target row is null.
        if (cell_sour == null || newRow == null) {

        } else {
            int mrow_moban = cell_sour.getMRowId(); //原始行号
            int rowId = cell_sour.getRowId(); //行号
            int mcolumn = cell_sour.getMColumnId(); //原始列
            int columnId = cell_sour.getColumnId(); //列号
            CellType type = cell_sour.getType(); //类型，char数值类型
            if (overPrint) { //若套打时，
                // In overprint mode only expression cells get content; other cells are still
                // placed with their ids but carry no text or format.
                if (cell_sour instanceof ExcelExpressionCell) {
                    cell_target.setOriginalContent(
                            cell_sour.getResultString(pinfo));
                    // The format taken from the source cell is given a white background and no
                    // border before the target uses it; a WriteException is recorded in the
                    // sheet's assembly error set, and the format is applied anyway.
                    WritableCellFormat wcf = cell_sour.getFormat(); //格式
                    //设置单元格无格式
                    try {
                        wcf.setBackground(Colour.WHITE);
                        wcf.setBorder(Border.NONE, BorderLineStyle.NONE);
                    } catch (WriteException e) {
                        cell_sour.getParentSheet().
                                addAsmErrIntoSet(
                                        "在组装逻辑行时，设置单元格[" + mrow_moban +
                                        "][" + mcolumn + "]的格式时出错！");
                    }
                    cell_target.setFormat(wcf);
                }
            } else {
                // In normal mode every cell keeps its evaluated text and its template format.
                cell_target.setOriginalContent(cell_sour.getResultString(pinfo));
                cell_target.setFormat(cell_sour.getFormat());
            }
            // Template position, output position, type and row and column views are copied in both
            // modes.
            cell_target.setMColumnId(mcolumn);
            cell_target.setMRowId(mrow_moban);
            cell_target.setRowId(rowId);
            cell_target.setColumnId(columnId);
            cell_target.setType(type);
            cell_target.setRowCellViews(cell_sour.getRowCellViews());
            cell_target.setColumnCellView(cell_sour.getColumnCellView());

            // The target is stored under the column id set in getExcelLogicalRow, which may be a
            // shifted break-column copy.
            newRow.setCells(columnId, cell_target); //设置行
        }
    }

}
