/*
 * Holds a DataStore for a mobile list view so it can be kept in the session, and answers row,
 * range and cell queries by zero-based row index. Range reads go through getRowsDS, which clamps
 * the upper bound to the last row. getPagedRows, getRows and getAllRowData turn rows into JSON
 * strings with DataStore.toJSON. Cell reads and writes lowercase the column name first, so the two
 * always use the same key.
 */
package com.solvovex.muif.taglib.listview.dataSource;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MUIListViewDataSource implements Serializable
{
	private static final long serialVersionUID = 1L;

	//此数据源的名字
	private String name;
	 
	//引用数据源
	private DataStore dataSource;
	
	/**
	 * The given DataStore is kept by reference, unlike fillData, which stores a clone.
	 */
	public MUIListViewDataSource(DataStore dataSource)
	{
		super();
		this.dataSource = dataSource;
	}

	public void setDataSource(DataStore dataSource)
	{
		this.dataSource=dataSource;
	}
	
	public DataStore getDataSource()
	{
		return this.dataSource;
	}
	
	public void setName(String name)
	{
		this.name=name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public int fillData(DataStore ds)
	{
		// Returns the size of the clone, which is the number of rows now held.
		this.dataSource=ds.clone();
		return this.dataSource.size();
	}
	//获取dataSource中指定行的记录到新的DataStore
	public DataStore getRowsDS(int rowIndexFrom,int rowIndexTo) throws AppException
	{
		// Capacity is only a size hint; rows 2..4 give a hint of 2 although three rows are copied.
		DataStore ds=new DataStore(rowIndexTo-rowIndexFrom);
		// Clamps the end to the last row. With 5 rows, the range 3..10 copies rows 3 and 4, and a
		// start past the end copies nothing.
		if(rowIndexTo>=dataSource.size())
		{
			rowIndexTo=dataSource.size()-1;
		}
		for(int i=rowIndexFrom;i<=rowIndexTo;i++)
		{
			ds.addRow(dataSource.getRow(i));
		}
		return ds;
	}
	//获取dataSource中指定行的json格式串，记录数total和实际记录集合rows
	public String getPagedRows(int rowIndexFrom,int rowIndexTo) throws AppException
	{
		DataStore ds=getRowsDS(rowIndexFrom,rowIndexTo);
		JSONObject json=new JSONObject();
		try
		{
			// total counts only the rows in the slice, not the whole source; the range 3..10 over
			// 5 rows gives total 2.
			json.put("total",ds.rowCount());
			json.put("rows",new JSONArray(ds.toJSON()));
		} catch (JSONException e)
		{
			throw new AppException("构造json信息出错，错误信息为："+e.getMessage());
		}
		return json.toString();
	}
	//获取dataSource中指定行的json格式串，实际记录集合rows
	public String getRows(int rowIndexFrom,int rowIndexTo) throws AppException
	{
		DataStore ds=getRowsDS(rowIndexFrom,rowIndexTo);
		return ds.toJSON();
	}
	//获取dataSource中指定行的json格式信息
	public String getRow(int rowIndex) throws AppException
	{
		// Even a single row comes back as a JSON array string.
		return getRows(rowIndex,rowIndex);
	}
	//获取dataSource中指定单元格的值
	public String getCellValue(int rowIndex,String colName) throws AppException
	{
		// setCellValue also lowercases before storing, so "Name" and "name" refer to the same
		// cell.
		String lcColName=colName.toLowerCase();
		Object v=dataSource.getRow(rowIndex).getObject(lcColName, "");
		if(v==null)
		{
			v="";
		}
		return v.toString();
	}
	//获取dataSource中所有的行到新的DataStore
	public DataStore getAllDS() throws AppException
	{
		DataStore ds=new DataStore();
		for (Iterator<DataObject> iterator = dataSource.iterator(); iterator.hasNext();)
		{
			DataObject dob = iterator.next();
			// Unlike getAllRowData, each row is cloned, so edits to the returned store leave the
			// source unchanged.
			ds.addRow(dob.clone());
		}
		return ds;
	}
	//获取dataSource中所有的行的json格式串
	public String getAllRowData() throws AppException
	{
		return dataSource.toJSON();
	}
	//获取dataSource中所有的行数
	public int getRowCount()
	{
		return dataSource.rowCount();
	}
	//设置dataSource中单元格的值
	public void setCellValue(int rowIndex,String colName,String value) throws AppException
	{	
		// Only negative indexes are rejected here; an index past the end is left to DataStore.put.
		if(rowIndex<0)
		{
			throw new AppException("GridDataSource.setCellValue入参【rowIndex】不能小于0，请检查!");
		}
		if(colName==null||"".equals(colName))
		{
			throw new AppException("GridDataSource.setCellValue入参【colName】不能为空，请检查!");
		}
		
		try
		{
			colName=colName.toLowerCase();
			dataSource.put(rowIndex,colName,value);
		}catch(AppException e)
		{
			// The message reports a one-based row number, matching the numbering the controller
			// receives.
			throw new AppException("处理第【"+(rowIndex+1)+"】行，【"+colName+"】列，【"+value+"】数据时发生异常!",e);
		}
	}
	//清空dataSource中的所有行
	public void clear() throws AppException
	{
		// A new store replaces the old one, so a DataStore passed in earlier is not emptied.
		dataSource=new DataStore();
	}
}
