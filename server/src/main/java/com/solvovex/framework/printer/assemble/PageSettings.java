/*
 * Holds the parts of a template sheet needed to lay out pages: body rows, loop blocks, data sets,
 * break columns, merged ranges, jxl sheet settings and the page-break, overprint and
 * lines-per-page values. setPageSettingsFromSheet fills every field from an ExcelSheet and must
 * run before the lookups, because the defaults are empty lists, a null merged-range array and zero
 * lines per page. AssemblePages then queries it by template row to find the block of adjacent loop
 * rows, the data set behind that block and the break column that covers a row.
 */
package com.solvovex.framework.printer.assemble;

import com.solvovex.framework.printer.excelStru.BreakColumn;
import com.solvovex.framework.printer.excelStru.DataSetElement;
import com.solvovex.framework.printer.excelStru.ExcelRow;
import com.solvovex.framework.printer.excelStru.ExcelSheet;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Range;
import jxl.SheetSettings;

/**
 * 主要用于在处理中储存原始的模板参数，起着对原始的Sheet的映射作用.
 * 用于获得指定行号的原始excel模板内容
 */
public class PageSettings {
    /**
     * 需要组装的表达式变量集合
     */
    private ArrayList<String> variableSet = new ArrayList<String> ();
    /**
     * 需要配置的函数项集合.
     */
    private ArrayList<String> functionSet = new ArrayList<String> ();

    /*
     * 剩余含有表达式的excelBody的内部循环体,一般是?!开头格式,
     * 特指含有类似##{}的字符串.注意,由于？.可能使得内部循环会出现交叉，
     * 而内层引用不到的情况.则规定,??. loopBody中,二维.即意味着第一列必须为'?'（包含)
     * ?.语法不支持内部循环，只支持##{}式语法.
     * 如果以?(非加!)开头，可以写分组函数的复杂行，如分段，求合计等，
     * 罗列循环行，固定行各自的数据集以及分组方式.
     */
    private ArrayList <ArrayList<ExcelRow>> loopBodys = new ArrayList<ArrayList<ExcelRow>>();

    /*
     * 存储excel的数据行,原始行地址与数据位置一致.
     */
    private ArrayList<ExcelRow> excelBody = new ArrayList<ExcelRow>();

    /*
     * 对应模板中同名的数据集中的数据集。
     */
    private ArrayList<DataSetElement> dataSet = new ArrayList<DataSetElement>();

    /**
     * Page setup that Assembler.setSheetSettings copies onto the output sheet for each page.
     */
    private SheetSettings settings = new SheetSettings();

    /*被合并的单元格组*/
    private Range[] mergedCells = null;
    /*分组列的信息,多个分组.,注意引用方法.*/
    private ArrayList<BreakColumn> breakColumnList = new ArrayList<BreakColumn>();
    private HashMap<String, String> groupColumns = new HashMap<String, String>();
    /*
     * true,是否为套打.
     *若true,打印时第一个sheet（即结果页）的中【固定单元格,(未被处理的单元格)都要打完
     * 即打印时不指定每一页有多少行，打印固定单元格
     *否则,false,打印指定了几页，则只保存前几页即可
     */
    private boolean isOverPrint;
    /*
     * isPageBreak,是否需要分页打印,
     *若是,则每条打印信息打印一页，至指定的页数
     *否则,为false,则按指定的linesPerPage打印剩下的行(总页数按照指定的行打印总页数)
     */
    private boolean isPageBreak = false;
    /**
     * When isPageBreak is true, AssemblePages repeats each loop block this many times per page; it
     * stays 0 until set.
     */
    private int linesPerPage; //每页允许打印的行数.

    /**
     * 数据集资源
     * @return ArrayList&lt;DataSetElement&gt;
     */
    public ArrayList<DataSetElement> getDataSet() {
        return dataSet;
    }

    /**
     * 设置数据集
     * @param dataSet ArrayList&lt;DataSetElement&gt;
     */
    public void setDataSet(ArrayList<DataSetElement> dataSet) {
        this.dataSet = dataSet;
    }

    public ArrayList<ExcelRow> getExcelBody() {
        return excelBody;
    }

    public void setExcelBody(ArrayList<ExcelRow> excelBody) {
        this.excelBody = excelBody;
    }

    /**
     * 需要配置函数项的集合 (@ 函数名 ( 参数.)*)
     * @return ArrayList&lt;String&gt;
     */
    public ArrayList<String> getFunctionSet() {
        return functionSet;
    }

    /**
     * 设置函数项集合
     * @param functionSet ArrayList&lt;String&gt;
     */
    public void setFunctionSet(ArrayList<String> functionSet) {
        this.functionSet = functionSet;
    }

    /**
     * 获得分组列
     * @return HashMap&lt;String, String&gt;
     */
    public HashMap<String, String> getGroupColumns() {
        return groupColumns;
    }

    /**
     * 设置分组列
     * @param groupColumns HashMap&lt;String, String&gt;
     */
    public void setGroupColumns(HashMap<String, String> groupColumns) {
        this.groupColumns = groupColumns;
    }

    /**
     * 是否为套打
     * @return boolean
     */
    public boolean isOverPrint() {
        return isOverPrint;
    }

    /**
     * 设置是否为套打
     * @param isOverPrint boolean
     */
    public void setOverPrint(boolean isOverPrint) {
        this.isOverPrint = isOverPrint;
    }

    /**
     * 获得每页行数
     * @return int
     */
    public int getLinesPerPage() {
        return linesPerPage;
    }

    /**
     * 设置每页行数
     * @param linesPerPage int
     */
    public void setLinesPerPage(int linesPerPage) {
        this.linesPerPage = linesPerPage;
    }

    public PageSettings() {
    }

    /**
     *@st
     * <pre><b>功能：获得循环行相关的行</b>
     * @return ArrayList
     */
    public ArrayList<ArrayList<ExcelRow>> getLoopBodys() {
        return loopBodys;
    }

    /*
     * <pre><b>功能：设置循环行相关的行</b>
     * @param loopBodys ArrayList
     */
    public void setLoopBodys(ArrayList<ArrayList<ExcelRow>> loopBodys) {
        this.loopBodys = loopBodys;
    }

    /**
     * 获得合并单元格
     * @return Range[] 合并单元格
     */
    public Range[] getMergedCells() {
        return mergedCells;
    }

    /**
     * 设置合并单元格
     * @param mergedCells Range[]
     */
    public void setMergedCells(Range[] mergedCells) {
        this.mergedCells = mergedCells;
    }

    /**
     * 获得所在sheet的页设置信息
     * @return SheetSettings
     */
    public SheetSettings getSettings() {
        return settings;
    }

    /**
     * 设置页的设置信息
     * @param settings SheetSettings
     */
    public void setSettings(SheetSettings settings) {
        this.settings = settings;
    }

    /**
     * 需要配置的变量项集合,形如(#!$variable_name) (#!{EXPRESSION})
     * @return ArrayList&lt;String&gt;
     */
    public ArrayList<String> getVariableSet() {
        return variableSet;
    }

    /**
     * 设置变量集合
     * @param variableSet ArrayList&lt;String&gt;
     */
    public void setVariableSet(ArrayList<String> variableSet) {
        this.variableSet = variableSet;
    }

    /*
     * 含有分段列的列表
     * @return ArrayList
     */
    public ArrayList<BreakColumn> getBreakColumnList() {
        return breakColumnList;
    }

    /**
     * 设置分段列表
     * @param breakColumnList ArrayList&lt;BreakColumn&gt;
     */
    public void setBreakColumnList(ArrayList<BreakColumn> breakColumnList) {
        this.breakColumnList = breakColumnList;
    }

    //-------------------------------------------------
    /**
     * 获得相邻的循环行. 每个循环行都要匹配一个数据集。
     * @param rowId int 行id,同excel行号
     * @return ArrayList
     */
    public ArrayList<ExcelRow> getNeighbourLoopRow(int rowId) {
        ArrayList<ExcelRow> rowGroup = new ArrayList<ExcelRow>();
        // rowId is treated as a 1-based body position: the scan starts at index rowId - 1 and
        // collects loop rows until the first fixed row or the end of the body. Example: rowId 5,
        // with loop rows at indexes 4 to 6 and a fixed row at 7, returns three rows.
        if (rowId < 0) {
            return rowGroup;
        }
        ArrayList<ExcelRow> aERows = this.getExcelBody();
        for (int i = rowId - 1; i < aERows.size(); i++) {
            ExcelRow excelRow = aERows.get(i);
            if (excelRow.isLoop()) {
                rowGroup.add(excelRow);
            } else {
                break;
            }
        }
        return rowGroup;
    }


    /**
     * @st
     * <pre><b>功能：根据行号为excel的I列行来获得对应的数据集(即点击行)</b>
     * @param rowId int,行id
     * @return DataSetElement,若没有具体的数据集则返回空的DataSetElement
     * @ed
     */
    public DataSetElement getDataSetElementByRowid(int rowId) {
        // A miss or a negative id returns a new empty element rather than null; when several data
        // sets share the row id, the first one wins.
        DataSetElement dse = new DataSetElement();
        if (rowId < 0) {
            return dse;
        }
        ArrayList<DataSetElement> aDSE = this.getDataSet();
        for (int i = 0; i < aDSE.size(); i++) {
            DataSetElement dseCur = aDSE.get(i);
            int dseRowID = dseCur.getRowId();
            if (rowId == dseRowID) {
                dse = dseCur;
                break;
            }
        }
        return dse;
    }
    /**
     * 获得匹配的数据集，
     * 即遍历其中单元格为循环行的单元格（可能会有多个），若其中的数据集在模板数据集中存在
     * 则返回，否则返回null
     * @param aRow ArrayList &lt;ExcelRow&gt;
     * @return DataSetElement，若没有具体的数据集则为null
     */
    public DataSetElement getDataSetElementByRowid(ArrayList<?> aRow) {
        // Rows are tried in order, and the first whose MRowId yields a data set with a non-null
        // name is returned; the int overload never returns null, so the name is the test. A null
        // list, or a list where every row misses, returns null, which makes AssemblePages stop
        // building the page. Every element must be an ExcelRow.
        DataSetElement dse = null;
        if (aRow == null) {
            return dse;
        }
        for (int i = 0; i < aRow.size(); i++) {
            ExcelRow r = (ExcelRow) aRow.get(i);
            DataSetElement tem_dse = getDataSetElementByRowid(r.getMRowId());
            /*
             * 暂时每个数据集(非null)行对应一个数据集，即所有循环行只存在一个数据集
             */
            if (tem_dse != null && tem_dse.getDsName() != null) {
                dse = tem_dse;
                break;
            }
        }
        return dse;
    }

    /**
     * @st
     * <pre><b>功能：获得是否分页打印</b>
     * @return boolean
     */
    public boolean isPageBreak() {
        return isPageBreak;
    }

    /**
     * @st
     * <pre><b>功能：设置是否分页打印</b>
     */
    public void setPageBreak(boolean isPageBreak) {
        this.isPageBreak = isPageBreak;
    }

    /**
     * 获得分段所在列，模板的原始行码.
     * @param rowId int
     * @return BreakColumn
     */
    public BreakColumn getBreakColumn(int rowId) {
        BreakColumn breakColumn = null;
        if (rowId < 0) {
            return null;
        }
        // The stored start and end rows are each lowered by one and compared inclusively, so a
        // break column with rows 3 to 5 covers rowId 2, 3 and 4; the first covering entry wins,
        // and none gives null.
        ArrayList<BreakColumn> tmp_breakList = getBreakColumnList();
        if (tmp_breakList != null && tmp_breakList.size() != 0) {
            for (int i = 0; i < tmp_breakList.size(); i++) {
                BreakColumn bc = tmp_breakList.get(i);
                int row_start = bc.getStartRow();
                int row_end = bc.getEndRow();
                row_start--;
                row_end--;
                if (rowId >= row_start && rowId <= row_end) {
                    breakColumn = bc;
                    break;
                }
            }
        }
        return breakColumn;
    }

    /**
     * 根据sheet设置模板信息
     * @param sheet ExcelSheet
     */
    public void setPageSettingsFromSheet(ExcelSheet sheet) {
        // Each value the sheet's getters return, including null, is stored through the plain
        // setters without change.
        this.setBreakColumnList(sheet.getBreakColumnList());
        this.setDataSet(sheet.getDataSet());
        this.setExcelBody(sheet.getExcelBody());
        this.setFunctionSet(sheet.getFunctionSet());
        this.setGroupColumns(sheet.getGroupColumns());
        this.setLinesPerPage(sheet.getLinesPerPage());
        this.setLoopBodys(sheet.getLoopBodys());
        this.setMergedCells(sheet.getMergedCells());
        this.setOverPrint(sheet.isOverPrint());
        this.setPageBreak(sheet.isPageBreak());
        this.setSettings(sheet.getSettings());
        this.setVariableSet(sheet.getVariableSet());
    }
}
