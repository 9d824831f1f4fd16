/*
 * Wraps a DataStore as a filterable view. The constructor clones the source into orignDS and
 * copies its rows into this store. Row appends, inserts and deletes go to both the view and
 * orignDS. setFilter narrows only the view, and removeFilter rebuilds the view from orignDS.
 */
package com.solvovex.framework.mobileTaglib.mform.mSearchObject;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

public class MSearchLovObjDSView extends DataStore
{
	private static final long serialVersionUID = 1L;
	/**
	 * Unfiltered row set that removeFilter rebuilds the view from. A row survives a filter reset
	 * only if it reached orignDS through this class's mutators.
	 */
	private DataStore orignDS = null;

	public MSearchLovObjDSView(DataStore dataSrc) throws AppException
	{
		orignDS = dataSrc.clone();
		init(orignDS);
	};

	/**
	 * 初始化，将dataSrc中的数据复制到数据视图中
	 */
	private void init(DataStore dataSrc) throws AppException
	{
		// Clearing first stops repeated removeFilter calls from piling duplicate rows onto the
		// view.
		this.clear();

		if (dataSrc != null)
		{
			for (int i = 0; i < dataSrc.size(); i++)
			{
				DataObject dobj = dataSrc.getRow(i);
				super.addRow(dobj);
			}
			
			if(dataSrc.getTypeList() != null && !"".equals(dataSrc.getTypeList()))
				this.setTypeList(dataSrc.getTypeList());
		}
	}

	public void appendRow() throws AppException
	{
		super.addRowWithDefaultColumns();
		orignDS.addRow(this.getRow(this.size() - 1));
	}

	public void appendRow(DataObject dObj)
	{
		super.addRow(dObj);
		orignDS.addRow(dObj);
	}

	@Override
	public void insertRow(int index) throws AppException
	{
		super.insertRowWithDefaultColumns(index);
		// orignDS gets the new row at its end, not at index, so row order in the two stores can
		// differ after an insert.
		orignDS.addRow(this.getRow(index));
	}

	@Override
	public void insertRow(int index, DataObject dobj) throws AppException
	{
		super.insertRow(index, dobj);
		orignDS.addRow(dobj);
	}

	public void deleteRow(int rowid) throws AppException
	{
		Object dObj = super.delRow(rowid);
		orignDS.remove(dObj);
	}

	public void setFilter(String filterExpr) throws AppException
	{
		if (filterExpr != null)
		{
			super.filter(filterExpr);
		}
	}

	public void removeFilter() throws AppException
	{
		init(orignDS);
	}

	public DataStore getOrignDS() throws AppException
	{
		return orignDS;
	}

}
