/*
 * Describes one data set in a template: the name of a DataStore in a PrintInfo, a row id, and
 * DsNameColumn entries that map template cell positions to column names. The lookup helpers report
 * a missing PrintInfo, a blank name or a failed lookup as an empty DataStore, zero columns, -1 or
 * null.
 */
package com.solvovex.framework.printer.excelStru;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;

public class DataSetElement {
	
	private String dsName;	
	private int rowId;
	private ArrayList<DsNameColumn> columnlist;
	
	public DataSetElement(){
		// Starts with row id -1 and an empty list, so addColumn can be called right away.
		this(null,-1,new ArrayList<DsNameColumn>());
	}
	public DataSetElement(String dsName ,int rowId,ArrayList<DsNameColumn>columnlist){
		this.dsName = dsName;
		this.rowId = rowId;
		// The list is stored as given and not copied, so the caller and this object share it.
		this.columnlist = columnlist;
		
	}
	
	public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	public ArrayList<DsNameColumn> getColumnlist() {
		return columnlist;
	}
	public void setColumnlist(ArrayList<DsNameColumn> columnlist) {
		this.columnlist = columnlist;
	}
	/**
	 * Appends one mapping; setColumnlist replaces the whole list.
	 */
	public void addColumn(DsNameColumn dnc){
		   columnlist.add(dnc);
	}
	public String getDsName() {
		return dsName;
	}
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
    
	/**
	 *  根据 getDsName 从PrintInfo中获得 DataStore
	 * @param ppi
	 */
	public DataStore  getDataStore(PrintInfo ppi){
		
		return getDataStore(this.getDsName(), ppi);
	}
	public DataStore getDataStore(String dsName,PrintInfo ppi ){
		
		// Failures return this fresh empty DataStore instead of throwing, so callers cannot tell a
		// missing name from an empty data set.
		DataStore ds = new DataStore();
		if(ppi == null || dsName == null || "".equals(dsName))
			return ds;
		try{		
			return ppi.getDataStore(dsName);
	  }catch(PrinterAssembleException e){
		return ds;}
		
		
	
	}
	
	public int getColumns(String dsName, PrintInfo ppi){

	  if(ppi == null || dsName == null || "".equals(dsName))
		    return 0;
	  DataStore ds =getDataStore(dsName,ppi );
	  try{
		 return ds.getColumnName().length;
	  }catch(AppException e){
		  return 0;
	  }
	}
	
	/**
	 * 根据 列名从dataStore 中获得 列位置
	 * @param column
	 * @param dsName
	 * @param ppi
	 */
	public int getColumnPos(String column ,String dsName,PrintInfo ppi){
		
		
		int pos = -1;
		
		if(ppi == null || dsName == null || "".equals(dsName)||column == null|| "".equals(column))
			return pos;
	    
	      DataStore ds =getDataStore(dsName,ppi );
	      try{
	   		    String[] paras = ds.getColumnName();
		   		// The loop does not stop at a match, so when a column name repeats the last index
		   		// wins; for example, columns [id, name, id] with column id give 2.
		   		for(int j = 0; j <paras.length;j++){   			
		   				if(column.equals(paras[j]))
		   					pos = j;
		   		 }
			   		
		   }catch(AppException e){
		   		// 取列名失败时返回-1
		   }
			
		return pos ;
	}
	
    /**
     * 根据列id ，行id ，dsName  获得列对应的列名
     * @param columnId ,rowId ,dsName ：要调用的dataStore 的名字  ，确定大列中的一个小列
     */
	public String getColumnName(int columnId,int rowId , String dsName){
		String result = null ;
		
		// dsName is the parameter, not this object's name. An entry must match the column id, row
		// id and data-set name, and the first match in list order is returned; an entry with a
		// null name never matches.
		if(columnId<0||rowId<0||dsName == null ||"".equals(dsName))			
			return result;
		
		ArrayList<DsNameColumn> columnlist = this.getColumnlist();
		
		for(int i =0; i<columnlist.size();i++){
			
			DsNameColumn dnc = columnlist.get(i);
			
			int mRowId = dnc.getMRowId();
			int mColumnId = dnc.getMColumnId();
			String dsname = dnc.getDsname();
			String dscolumn = dnc.getDscolumn();
			
			if(columnId ==mColumnId && rowId == mRowId&& dsName.equals(dsname))
				return dscolumn;
		}			
		return result;
  }
 
}
