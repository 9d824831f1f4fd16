package com.solvovex.framework.printer.assemble;

import com.solvovex.framework.printer.excelStru.ExcelRow;

import java.util.ArrayList;

/**
 * LogicalPage逻辑页 包含ArrayList，储存了ExcelRow的实际内容的逻辑行.
 *即将原始的excel行（一般套数循环行匹配了一定的数据记录）生成数据.<br>
 * 而PageSettings中储存了原始的excelRow内容<br>
 * 逻辑Body中的行的模板与PageSettings中的excelRow生成是一致的
 * 封装所有与逻辑行相关的方法
 */
public class LogicalPage {
    /**
     *实际将原始的excel行（一般套数循环行匹配了一定的数据记录）生成数据
     */
    private ArrayList<ExcelRow> logicalBody = new ArrayList<ExcelRow>();//实际生成

    /**
     * A page starts with its own empty settings. AssemblePages replaces them with the shared
     * instance.
     */
    private PageSettings pageSettings = new PageSettings();
    /**
     * Page numbers start at 1.
     */
    private int currentPage = 1; //当前页区，在报表中逻辑页即从1开始为第一页。

    public LogicalPage() {
    }

    /**
     * 当前页
     * @return int 当前页
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 设置当前页
     * @param currentPage int 当前页
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 获得excel的数据行(行已经根据循环与分组生成，与原始的表行模板对应)
     * @return ArrayList&lt;ExcelRow&gt;
     */
    public ArrayList<ExcelRow> getLogicalBody() {
        // Returns the live list, so changes made by the caller alter the page.
        return logicalBody;
    }

    /**
     * 设置新的excel行
     * @param logicalBody ArrayList&lt;ExcelRow&gt;
     */
    public void setLogicalBody(ArrayList<ExcelRow> logicalBody) {
        this.logicalBody = logicalBody;
    }

    /**
     * 获得生成页对应的设置信息
     * @return PageSettings
     */
    public PageSettings getPageSettings() {
        return pageSettings;
    }

    /**
     * 设置生成页对应的页设置信息
     * @param pageSettings PageSettings
     */
    public void setPageSettings(PageSettings pageSettings) {
        this.pageSettings = pageSettings;
    }

    /**
     * @st
     * <pre><b>功能：添加新的逻辑行</b>
     * @param er 要添加的逻辑行
     */
    public void addLogicalRow(ExcelRow er) {
        // Rows keep insertion order, which is also their output order on the result sheet.
        this.logicalBody.add(er);
    }
}
