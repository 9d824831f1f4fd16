/*
 * Keeps a filterable view over a cloned DataStore. Rows of the clone are copied into this store,
 * and each add or delete on the view is repeated on the clone. removeFilter rebuilds the view from
 * the clone, so rows hidden by a filter are kept.
 */
package com.solvovex.framework.taglib.sgrid.gridDataSource;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

public class DSView extends DataStore {
	private static final long serialVersionUID = 1L;
	private DataStore orignDS = null;
	
	public DSView(DataStore ds) throws AppException {
		orignDS = ds.clone();
		init(orignDS);
	}

	/**
	 * Clears first so repeated calls, such as from removeFilter, do not duplicate rows; a null
	 * source leaves the view empty.
	 */
	private void init(DataStore dataStore) throws AppException {
		this.clear();
		if (dataStore == null) {
			return;
		}
		for (int i = 0; i < dataStore.size(); i++) {
			super.addRow(dataStore.getRow(i));
		}
		if (dataStore.getTypeList() != null && !"".equals(dataStore.getTypeList())) {
			this.setTypeList(dataStore.getTypeList());
		}
	}

	public void appendRow() throws AppException {
		super.addRowWithDefaultColumns();
		orignDS.addRow(super.getRow(super.size() - 1));
	}

	public void appendRow(DataObject rowObject) {
		super.addRow(rowObject);
		orignDS.addRow(rowObject);
	}

	@Override
	public void insertRow(int rowID) throws AppException {
		super.insertRowWithDefaultColumns(rowID);
		// The clone gets the new row appended at its end rather than at rowID, so its row order
		// can differ from the view's.
		orignDS.addRow(super.getRow(rowID));
	}

	@Override
	public void insertRow(int rowID, DataObject rowObject) throws AppException {
		super.insertRow(rowID, rowObject);
		orignDS.addRow(rowObject);
	}

	public void deleteRow(int rowID) throws AppException {
		Object curRow = super.delRow(rowID);
		orignDS.remove(curRow);
	}

	public void setFilter(String filterStr) throws AppException {
		if (filterStr == null) {
			return;
		}
		
		this.filter(filterStr);//在datastore中对view 做过滤
	}

	public void removeFilter() throws AppException {
		this.init(orignDS);
	}

	public void deleteRowBlock(int startRow, int endRow) throws AppException {
		// Deletes from the highest index down so that removing a row does not shift the ones still
		// to be removed; for example, 2..4 deletes 4, then 3, then 2.
		for (int i = endRow; i >= startRow; i--) {
			// 从视图中删除
			Object curRow = super.delRow(i);
			// 从原始数据中删除同一行
			orignDS.remove(curRow);
		}
	}

}
