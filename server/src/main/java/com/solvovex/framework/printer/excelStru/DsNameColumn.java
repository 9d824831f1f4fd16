/*
 * Maps one template cell, given by mRowId and mColumnId, to a column of a named DataStore;
 * DataSetElement.getColumnName scans a list of these to find the column for a position.
 */
package com.solvovex.framework.printer.excelStru;

public class DsNameColumn {
	//1. dataStore的名字 + 名字 对应一列
	//2	  dsName_mRowId = name(mColumnId)
	//3. 列对应dataStore 的一列
	private String dscolumn;
	private int mRowId;
	private int  mColumnId;
	private String dsname;
	
	public String getDsname() {
		return dsname;
	}
	public void setDsname(String dsname) {
		this.dsname = dsname;
	}
	

	public int getMColumnId() {
		return mColumnId;
	}
	public void setMColumnId(int columnId) {
		mColumnId = columnId;
	}
	public int getMRowId() {
		return mRowId;
	}
	public void setMRowId(int rowId) {
		mRowId = rowId;
	}
	public String getDscolumn() {
		return dscolumn;
	}
	public void setDscolumn(String dscolumn) {
		this.dscolumn = dscolumn;
	}
}
