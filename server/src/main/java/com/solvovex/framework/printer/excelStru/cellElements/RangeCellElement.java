/*
 * Resolves a "$R" expression to one field of a named data store. The inner element yields a
 * "store.column" key, and the owning cell's data-row index picks the record. Lookup failures are
 * added to the sheet's error set and give an empty or echoed-expression result.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelSheet;
import com.solvovex.framework.util.DataStore;

public class RangeCellElement extends CellElement{
	public RangeCellElement()
    {
		super();
        operator = "$R";
    }
	
	@Override
	public String getResult(PrintInfo printInfo) {
		int point;
		DataStore ds;
		// The key is split at its first dot, so "orders.amount" reads column "amount" of store
		// "orders"; any further dots stay in the column name.
		String key = ((CellElement)this.getValue()).getResult(printInfo);
		point = key.indexOf('.');
		String dsName = key.substring(0,point);
		String columnName = key.substring(point+1);
		StringBuffer sb = new StringBuffer();			
		ExcelSheet  context =this.getParentCell().getParentSheet();
		ExcelCell cell = this.getParentCell();
		StringBuffer errorPre=new StringBuffer();
		errorPre.append(this.getOperator());
		errorPre.append("{");
		errorPre.append(((CellElement)this.getValue()).getResult(printInfo));
		errorPre.append("}");
		int dsRowId;
		try{
		 ds = printInfo.getDataStore(dsName);	
		 dsRowId=cell.getDsRowId();
		 // A negative row index returns the expression text itself, such as "$R{orders.amount}",
		 // instead of a value.
		 if(dsRowId<0) return errorPre.toString();
		 // A row index at or past the store's row count leaves the result empty.
		 if(dsRowId>=0 && dsRowId<ds.rowCount()){
			 try{
				Object obj= ds.getObject(dsRowId, columnName);
				if(obj==null) sb.append("");
				else sb.append(obj.toString());
			 }catch(AppException  appe){
				context.addAsmErrIntoSet("数据集["+ dsName+"]中不存在第[" +cell.getMRowId()+ "]行的["+ columnName+"]列!");
			 }
		 }
			//行号超出数据集范围时返回空串，不进行多行多列扫描。
		}catch(PrinterAssembleException ex1){
			  context.addAsmErrIntoSet("不合法的表达式:"+errorPre.toString());
			  return errorPre.toString();
		}
		return sb.toString();	
	}

}
