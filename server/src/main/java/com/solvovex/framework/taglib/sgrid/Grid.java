package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.sgrid.gridDataSource.DSView;
import com.solvovex.framework.util.DataStore;

import java.io.Serializable;

/**
 * 对Grid数据的维护<br>
 * 包括对Grid的封装，筛选，单个单元格的赋值，添加一行，插入一行，删除一行操作<br>
 * 如果需要移除筛选，也支持
 * @see DSView
 */
public class Grid implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set only by setOrignDS; the other methods fail if they are called before it.
	 */
	private DSView view;
    private DataStore orignDS;

    public Grid()
    {
    }
    /**
     * 设置原始数据
     * @param ds DataStore
     * @throws AppException
     */
    public void setOrignDS(DataStore ds) throws AppException
    {
        orignDS=ds;
        view = new DSView(orignDS);
    }
    /**
     * 进行筛选
     * @param c String
     * @throws AppException
     * @return DSView
     */
    public DSView setFilter(String c) throws AppException
    {
        // Filters the same view instance, so the returned view is always the one this Grid holds.
        view.setFilter(c);
        return view;
    }
    /**
     * 移除筛选
     * @throws AppException
     * @return DSView
     */
    public DSView removeFilter() throws AppException
    {
        view.removeFilter();
        return view;
    }

    /**
     * 单元格赋值
     * @param row int 行
     * @param columnName String 列名
     * @param value String 值
     * @throws AppException
     */
    public void setCellValue(int row, String columnName, String value) throws
        AppException
    {
        // Row numbers here start at 1, and the view starts at 0, so row 1 maps to index 0.
        // insertRow and deleteRow use the same mapping.
        view.put(row-1, columnName, value);
    }
    /**
     * 新增一行
     * @throws AppException
     */
    public void appendRow() throws AppException
    {
        view.appendRow();
    }
    /**
     * 插入一行
     * @param row int
     * @throws AppException
     */
    public void insertRow(int row) throws AppException
    {
        view.insertRow(row-1);
    }
    /**
     * 删除指定行
     * @param row int
     * @throws AppException
     */
    public void deleteRow(int row) throws AppException
    {
        view.deleteRow(row-1);
    }
}
