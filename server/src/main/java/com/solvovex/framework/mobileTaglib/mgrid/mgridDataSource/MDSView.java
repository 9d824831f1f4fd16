/*
 * An editable view over a DataStore: filtering and row numbers refer to the view, while orignDS
 * holds the full row set that removeFilter rebuilds the view from. Each add, insert and delete is
 * applied to both, so edits made under a filter survive its removal.
 */
package com.solvovex.framework.mobileTaglib.mgrid.mgridDataSource;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

/**
 * 数据视图类 对数据的所有操作都基于行号这个概念，所以在进行插入、删除等操作的时候一定要了解本类中行号的概念。
 */

public class MDSView extends DataStore {

	private static final long serialVersionUID = 1L;

	private DataStore orignDS = null;

	public MDSView(DataStore ds) throws AppException {
		super();
		// The original is the result of ds.clone(), and init copies its rows into the view.
		this.orignDS = ds.clone();
		init(this.orignDS);
	}

	/**
	 * 根据原始数据初始化本视图
	 * 
	 * @param pDS
	 * @throws AppException
	 */
	private void init(DataStore pDS) throws AppException {
		super.clear();
		if (pDS != null) {
			// 生成数据视图
			for (int i = 0; i < pDS.size(); i++) {
				DataObject tempRowData = pDS.getRow(i);
				super.addRow(tempRowData);
			}

			// The type list is copied only when set and non-empty.
			if (pDS.getTypeList() != null && !"".equals(pDS.getTypeList())) {
				super.setTypeList(pDS.getTypeList());
			}
		}
	}

	/**
	 * 在最后一行后面附加一行数据,直接按照表结构生成一行数据
	 */
	public void appendRow() throws AppException {
		super.addRowWithDefaultColumns();
		orignDS.addRow(super.getRow(super.size() - 1));
	}

	/**
	 * 在数据视图和原始数据源中同时添加数据
	 * */

	public void appendRow(DataObject dataObject) {

		super.addRow(dataObject);
		orignDS.addRow(dataObject);
	}

	/**
	 * 在某一行前面插入一行空数据.这个行号是跟着用户看到的行号走
	 * 
	 * @param index
	 * @throws AppException
	 */

	@Override
	public void insertRow(int index) throws AppException {

		// The original only gets the row appended at its end, so after removeFilter the row
		// appears last.
		super.insertRowWithDefaultColumns(index);

		// 原始数据只在末尾追加一行
		orignDS.addRow(super.getRow(index));
	}

	/**
	 * 在视图的指定位置插入数据，同时在原始数据源末尾追加
	 * */

	@Override
	public void insertRow(int index, DataObject obj) throws AppException {

		super.insertRow(index, obj);
		orignDS.addRow(obj);
	}

	/**
	 * 删掉某一行的数据
	 * 
	 * @param rowNum
	 * @throws AppException
	 */

	public void deleteRow(int rowNum) throws AppException {

		Object o = super.delRow(rowNum);

		// The original loses the row object delRow returned, not a row number, since its numbering
		// differs from the view's.
		orignDS.remove(o);
	}

	/**
	 * 对结果集按照pWhereCondition条件进行过滤
	 * 
	 * @param pWhereCondition
	 * @throws AppException
	 */
	public void setFilter(String pWhereCondition) throws AppException {
		if (pWhereCondition != null) {
			filter(pWhereCondition);
		}
	}

	/**
	 * 除掉过滤条件
	 * 
	 * @throws AppException
	 */
	public void removeFilter() throws AppException {
		init(orignDS);
	}

	/**
	 * 删掉某一段的数据
	 * 
	 * @param start
	 * @param end
	 * @throws AppException
	 */
	public void deleteRowBlock(int start, int end) throws AppException {
		// Goes from end down to start, both inclusive, so indices not yet deleted stay put:
		// start=2, end=4 removes rows 4, 3, then 2.
		for (int i = end; i >= start; i--) {
			// 删除数据显示的时候也要删除数据源中的数据
			Object o = super.delRow(i);
			orignDS.remove(o);
		}
	}

}
