/*
 * Holds the rows of a multi-select lookup list, with a selection flag per row kept in the
 * _row_selected column. fillData or clear must run first, because every other method reads the
 * MSearchLovObjDSView it creates. Select and unselect methods write the flag on view rows by
 * 0-based index, while getSelectedRows reports 1-based positions. Filtering goes through the view,
 * so indexes refer to the currently filtered rows. The methods named with orignDS or Orgin read
 * the view's unfiltered orignDS instead.
 */
package com.solvovex.framework.mobileTaglib.mform.mSearchObject;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class MSearchLovObjDataSource implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Column that fillData adds to every row and that the selection queries read as a boolean.
	 */
	private static final String SELECTED_STATE_COLUMN_KEY = "_row_selected";

	private final String signal = "__searchsubject_signal";

	private MSearchLovObjDSView dataSource;

	/**
	 * Stored and returned as given, with no bounds check; nothing else in this class reads it.
	 */
	private int currentRowPoint;

	
	// /////////////////////////以下用于多选LOV的查询数据缓存功能/////////////////////////

	public int fillData(DataStore ds) throws AppException
	{
		MSearchLovObjDSView view;
		synchronized (signal)
		{
			// Rewrites each flag as a boolean that defaults to false. Rows without the column then
			// count as unselected, and later getBoolean reads find a value.
			for (DataObject dobj : ds)
			{
				dobj.put(SELECTED_STATE_COLUMN_KEY,
						dobj.getBoolean(SELECTED_STATE_COLUMN_KEY, false));
			}

			// The view is built inside the lock and kept in a local variable. The count returned
			// is then for this call's view, even if another call replaces dataSource before the
			// return.
			view = this.dataSource = new MSearchLovObjDSView(ds);
		}
		return view.rowCount();
	}
	
	// /////////////////////////以上用于多选LOV的查询数据缓存功能/////////////////////////

	// /////////////////////////以下用于多选SearchSubject的查询数据缓存功能/////////////////////////

	public int setCurrentRowNumber(int rowNumber)
	{
		this.currentRowPoint = rowNumber;
		return this.currentRowPoint;
	}

	public int getCurrentRowNumber()
	{
		return this.currentRowPoint;
	}

	public DataStore getAllDS() throws AppException
	{
		DataStore ds = new DataStore();

		for (DataObject dobj : dataSource)
		{
			ds.addRow(dobj.clone());
		}
		return ds;
	}

	public DataStore getSelectedDS() throws AppException
	{
		DataStore ds = new DataStore();

		for (DataObject dobj : dataSource)
		{
			if (dobj.getBoolean(SELECTED_STATE_COLUMN_KEY))
			{
				ds.addRow(dobj.clone());
			}
		}
		return ds;
	}
	
	public String getSelectedRows() throws AppException
	{
		JSONArray ja = new JSONArray();
		DataObject dobj = new DataObject();

		for (int i = 0; i < dataSource.size(); i++)
		{
			dobj = dataSource.get(i);
			if (dobj.getBoolean(SELECTED_STATE_COLUMN_KEY))
			{
				// Positions are reported 1-based: with rows 0 and 2 selected, the result is [1,3].
				ja.put(i + 1);
			}
		}
		return ja.toString();
	}

	public String getAllRowData() throws AppException
	{
		return dataSource.toJSON();
	}

	public String getSelectedRowData() throws AppException
	{
		return getSelectedDS().toJSON();
	}
	
	public String getSelectedRowDataWithOrgin() throws AppException
	{
		// Reads orignDS rather than the filtered view, so rows hidden by a filter are also checked
		// for the flag.
		DataStore orignDS = dataSource.getOrignDS();
		DataStore ds = new DataStore();
		for(DataObject dobj: orignDS){
			if(dobj.getBoolean(SELECTED_STATE_COLUMN_KEY))
				ds.addRow(dobj.clone());
		}
		return ds.toJSON();
	}
	
	public int getRowCount()
	{
		return dataSource.rowCount();
	}

	public int getSelectedRowCount() throws AppException
	{
		return getSelectedDS().size();
	}

	public void clear() throws AppException
	{
		dataSource = new MSearchLovObjDSView(new DataStore());
	}

	public void selectAll() throws AppException
	{
		// The guard matters: on an empty view the range 0..-1 would fail the from > to check in
		// selectByRange and throw.
		if(dataSource.rowCount() > 0)
			selectByRange(0, dataSource.rowCount() - 1);
	}
	
	public void selectByRange(int from, int to) throws AppException
	{
		// Both ends are inclusive 0-based indexes into the current view. A bad bound throws before
		// any flag changes.
		if (from < 0)
			throw new AppException("选择范围条件错误，from[" + from + "]不能小于0。");
		if (to >= dataSource.rowCount())
			throw new AppException("选择范围条件错误，to[" + to + "]不能大于总行数["
					+ dataSource.rowCount() + "]。");
		if (from > to)
			throw new AppException("选择范围条件错误，to[" + to + "]不能小于from[" + from
					+ "]。");

		for (int i = from; i <= to; i++)
		{
			dataSource.put(i, SELECTED_STATE_COLUMN_KEY, true);
		}

	}
	

	/**
	 * 取消全选
	 */
	public void unselectAll() throws AppException
	{
		if(dataSource.rowCount() > 0)
			unselectByRange(0, dataSource.rowCount() - 1);
	}
	
	/**
	 * 取消全选
	 */
	public void unselectAllWithorignDS() throws AppException
	{
		DataStore orignDS = dataSource.getOrignDS();
		// Loops over orignDS rather than the filtered view, so rows hidden by a filter are cleared
		// as well.
		for (int i = 0; i < orignDS.rowCount(); i++)
		{
			orignDS.put(i, SELECTED_STATE_COLUMN_KEY, false);
		}
	}

	public void unselectByRange(int from, int to) throws AppException
	{
		if (from < 0)
			throw new AppException("选择范围条件错误，from[" + from + "]不能小于0。");
		if (to >= dataSource.rowCount())
			throw new AppException("选择范围条件错误，to[" + to + "]不能大于总行数["
					+ dataSource.rowCount() + "]。");
		if (from > to)
			throw new AppException("选择范围条件错误，to[" + to + "]不能小于from[" + from
					+ "]。");

		for (int i = from; i <= to; i++)
		{
			dataSource.put(i, SELECTED_STATE_COLUMN_KEY, false);
		}

	}

	public void invertSelect() throws AppException
	{
		for (int i = 0; i < dataSource.rowCount(); i++)
		{
			if (dataSource.getBoolean(i, SELECTED_STATE_COLUMN_KEY))
				dataSource.put(i, SELECTED_STATE_COLUMN_KEY, false);
			else
				dataSource.put(i, SELECTED_STATE_COLUMN_KEY, true);
		}
	}

	public void selectByArray(ArrayList<Integer> rowArray) throws AppException
	{
		// Each index goes through the bounds check in selectRow. An out-of-range entry therefore
		// throws after the earlier entries are already selected.
		for (Integer i : rowArray)
		{
			this.selectRow(i);
		}
	}

	public void unselectByArray(ArrayList<Integer> rowArray)
			throws AppException
	{
		for (Integer i : rowArray)
		{
			this.unselectRow(i);
		}
	}

	public void selectRow(int rowNumber) throws AppException
	{
		if (rowNumber < 0 || rowNumber >= dataSource.rowCount())
			throw new AppException("选择范围条件错误，rowNumber[" + rowNumber
					+ "]不能小于0，不能大于总行数[" + dataSource.rowCount() + "]。");

		dataSource.put(rowNumber, SELECTED_STATE_COLUMN_KEY, true);
	}

	public void unselectRow(int rowNumber) throws AppException
	{
		if (rowNumber < 0 || rowNumber >= dataSource.rowCount())
			throw new AppException("选择范围条件错误，rowNumber[" + rowNumber
					+ "]不能小于0，不能大于总行数[" + dataSource.rowCount() + "]。");

		dataSource.put(rowNumber, SELECTED_STATE_COLUMN_KEY, false);
	}

	public boolean isRowSelected(int rowNumber) throws AppException
	{
		if (rowNumber < 0 || rowNumber > dataSource.rowCount())
			throw new AppException("选择范围条件错误，rowNumber[" + rowNumber
					+ "]不能小于0，不能大于总行数[" + dataSource.rowCount() + "]。");

		return dataSource.getBoolean(rowNumber, SELECTED_STATE_COLUMN_KEY);
	}

	public MSearchLovObjDSView setFilter(String filterExpr) throws AppException
	{
		dataSource.setFilter(filterExpr);
		return dataSource;
	}

	public MSearchLovObjDSView removeFilter() throws AppException
	{
		dataSource.removeFilter();
		return dataSource;
	}

	public String getRows(int start, int end) throws AppException
	{
		
		return getRowsDS(start, end).toJSON();
	}
	
	public DataStore getRowsDS(int start, int end) throws AppException
	{
		// Out-of-range bounds are clamped, not rejected. With 10 rows, getRows(-3, 100) returns
		// rows 0 to 9, and a start past end gives an empty store.
		if (start < 0)
			start = 0;

		if (end >= dataSource.size())
			end = dataSource.size() - 1;

		// Taking the max with 0 keeps the size argument from going negative when start is past
		// end.
		DataStore ds = new DataStore(Math.max(end - start + 1, 0));

		for (; start <= end; start++)
		{
			ds.addRow(dataSource.getRow(start));
		}
		
		return ds;
	}
	
	// /////////////////////////以上用于多选SearchSubject的查询数据缓存功能/////////////////////////

}
