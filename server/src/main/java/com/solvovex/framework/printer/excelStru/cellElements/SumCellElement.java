/*
 * Evaluates sum() over a rectangle of the template given by six fields: start column, start row,
 * end column, end row, a split-column flag and an ignore-pages flag. If the start row is a loop
 * row, records of the loop's data store are added. Otherwise the already evaluated template cells
 * are added. Every failure is recorded in the sheet's error set with the cell position and gives
 * an empty result. A sum to which nothing contributed also prints as empty.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.BreakColumn;
import com.solvovex.framework.printer.excelStru.DataSetElement;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelRow;
import com.solvovex.framework.printer.excelStru.ExcelSheet;
import com.solvovex.framework.printer.parse.ParseException;
import com.solvovex.framework.printer.parse.ParseTool;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;

public class SumCellElement extends FunctionCellElement
{
	
    public SumCellElement()
    {
    	super();
        operator = "sum";
    }

	@Override
	public String  getFunctionResult(PrintInfo printInfo)
	{
		// NaN marks that nothing has been summed yet, so the method returns an empty string
		// instead of 0 when no value contributed.
		double result = Double.NaN;
		StringBuffer allExpStr= new StringBuffer();
		if(functionPara == null)return null;		//sum()返回null
		String operatorPare = functionPara.trim();
		ExcelCell cell=this.getParentCell();
		ExcelSheet context=cell.getParentSheet();
		String operator = this.getOperator();
		CellElement parseExp = (CellElement) this.getValue();
		int col=cell.getMColumnId();
		int row=cell.getMRowId();
		allExpStr.append("在模板文件中，行：[");
		allExpStr.append(row);
		allExpStr.append("],列：[");
		allExpStr.append(col);
		allExpStr.append("]");
		allExpStr.append(operator);
		allExpStr.append("(");
		// The error context shows the 0-based template row and column and the evaluated argument
		// text.
		allExpStr.append(parseExp.getResult(printInfo));
		allExpStr.append(")");
		try
		{
			String[] operatorInfoSum = ParseTool.getStr(operatorPare); // 操作符提取内容
			int operSumLen = operatorInfoSum.length;
			// A short list is recorded and gives an empty result; a longer one is only recorded, and evaluation carries on.
			if(operSumLen<6){
				context.addAsmErrIntoSet("不合法的表达式:"+operatorPare+"--" + allExpStr.toString());
				return "";
			}
			if(operSumLen>6)
			context.addAsmErrIntoSet("不合法的表达式:"+operatorPare+"--" + allExpStr.toString());
			// The four coordinates arrive 1-based and are shifted to 0-based here. For the two
			// flags, any text other than "true" (ignoring case) gives false.
			int columnStart = Integer.valueOf(operatorInfoSum[0]) - 1;
			int rowStart = Integer.valueOf(operatorInfoSum[1]) - 1;
			int columnEnd = Integer.valueOf(operatorInfoSum[2]) - 1;
			int rowEnd = Integer.valueOf(operatorInfoSum[3]) - 1;
			boolean spiltCol= Boolean.valueOf(operatorInfoSum[4]);
			boolean ignorePages= Boolean.valueOf(operatorInfoSum[5]);
			if(columnStart>columnEnd||rowStart>rowEnd){
				context.addAsmErrIntoSet("不合法的表达式:"+operatorPare+"--" + allExpStr.toString());
				return null;
			}
			//根据起始行是否为循环行，选择求和方式。
			ArrayList<ExcelRow> excelRowArray = context.getExcelBody();
			// The loop test reads excel body entry rowStart-1, using the start row already shifted
			// above.
			ExcelRow tmpExcelRowStart = excelRowArray.get(rowStart - 1);
			boolean isStartRowLoop = tmpExcelRowStart.isLoop();
			try{
				if(isStartRowLoop)
					result=handleLoopRow(columnStart, rowStart, columnEnd, rowEnd, spiltCol, ignorePages,printInfo);
				else
					result=handleNoLoopRow(columnStart, rowStart, columnEnd, rowEnd,printInfo);
			}catch(PrinterAssembleException asme){
						context.addAsmErrIntoSet("不合法的表达式:"+operatorPare+"--" + allExpStr.toString());
						return "";
			}
			catch(AppException appe){
				context.addAsmErrIntoSet("不合法的表达式:"+operatorPare+"--" + allExpStr.toString()+"在从数据集中取数据时出错！");
				return "";//表达式错误，返回空串。
			}
		}catch(ParseException pe){
			context.addAsmErrIntoSet("不合法的表达式:"+operatorPare+"--" + allExpStr.toString());
			return "";
		}
		
		// A finite sum is printed by String.valueOf, so a total of 12 appears as "12.0".
		String resultSum = !Double.isNaN(result) ? String.valueOf(result) : "";
		return resultSum;
	}
	//循环行的处理方法
	private double handleLoopRow(int columnStart,int rowStart,int columnEnd,int rowEnd,boolean spiltCol, boolean ignorePages,PrintInfo printInfo) throws PrinterAssembleException,AppException{
		int k=0, j=0, spicing=1;
		double result = Double.NaN;
		double tmpResult=0.0;
		ExcelCell cell=this.getParentCell();
		ExcelSheet context=cell.getParentSheet();
		DataSetElement dse=cell.getParentPage().getPageSettings().getDataSetElementByRowid(rowStart);
		String dsName=dse.getDsName();
		DataStore ds = dse.getDataStore(dsName,printInfo);
		String columnName;
		//开始计算
		if(rowStart==rowEnd && columnStart!=columnEnd){
			k=cell.getDsRowId();
			j=k+spicing;
		}else{
			int mRowId=dse.getRowId();
			// An empty loop returns NaN, which the caller turns into an empty string.
			if(context.getLoopSizeFromRowid(mRowId)<=0) return result;//一行循环中，数据集里所含的记录数量为0时不求和。
			BreakColumn breakColumn =cell.getParentPage().getPageSettings().getBreakColumn(mRowId);
			if(breakColumn==null){
				spicing=1;
			}else{
				spicing=breakColumn.getBreakColumns();
			}
			boolean pageBreak=context.isPageBreak();
			int maxPrintRows=context.getLinesPerPage();
			int pageNumber=cell.getParentPage().getCurrentPage();
			// Records shown on earlier pages. For page 3 with 20 lines per page and 2 break
			// columns, this is 2*20*2 = 80.
			int pageSpicing=(pageNumber-1)*maxPrintRows*spicing;
			j=ds.rowCount();
			// With ignorePages, k stays 0 and j stays the row count, covering the whole store.
			if(!ignorePages){//如果此值为真，则表示行的考虑要扩大至整个数据集的范围。
				
				if(!spiltCol){//非跨列处理
					if(pageBreak){
						// End of the current page. With the numbers above, 20*2+80 = 120, so
						// records 80 to 119 are summed when the store holds more than 120.
						int L = maxPrintRows*spicing+pageSpicing;
						if(L < j){
							k=pageSpicing;
							j = L;
						}else{
							k=pageSpicing;
						}
							
					}else{
						k=pageSpicing;
					}
				}else{//跨列处理
					if(breakColumn==null)
						throw new PrinterAssembleException("未配置分栏列！");
					// This is the cell's offset past the break column's end. When positive,
					// ParseTool.getDivTop of it and the break length becomes the starting offset,
					// before the page offset is added.
					int columnLocal=this.getParentCell().getColumnId()-breakColumn.getEndColumn();
					int breakLen=breakColumn.getBreakColumnLen();
					if(columnLocal>0){
						k=ParseTool.getDivTop(columnLocal,breakLen);
					}
					k=pageSpicing+k;
					if(!pageBreak){
						int mod=ParseTool.getDivTop(j,spicing);
						j=k+mod*spicing;
					}else{
						j=k+maxPrintRows*spicing;

					}
				}
			}
		}
		//处理行循环的整数倍（生效）问题。注意跨列
		for(;;){
			if(k>=j||k>=ds.rowCount())break;
			for(int i=columnStart;i<=columnEnd;i++){
				columnName=dse.getColumnName(i, rowStart,dsName);
				try{
					//提取数据
					Object oo=ds.getObject(k, columnName);
					if(oo!=null){
						//值不为空时，将其加进和值中去。
						result=Double.parseDouble(oo.toString())+tmpResult;
						tmpResult=result;
					}
				}catch(AppException appex){//对appException进行捕获，重新抛出。
						throw new AppException();
				}catch(Exception ex){
					// Any other failure, including a value that does not parse as a number,
					// becomes a PrinterAssembleException that the caller reports.
					throw new PrinterAssembleException("数据集["+ dsName+"]中不存在第[" +k+ "]行的["+ columnName+"]列!");
				}
			}
			//若进行行的跨列统计。
			if(spiltCol){
				// Stepping by the break count adds every spicing-th record, which is one stripe of
				// records.
				k=k+spicing;
			}else{
				k++;
			}
		}
		return result;
	}
	//非循环行的处理方法。
	private double handleNoLoopRow(int columnStart,int rowStart,int columnEnd,int rowEnd,PrintInfo printInfo)throws PrinterAssembleException{
		double result = Double.NaN;
		double tmpResult=0.0;
		ExcelCell cell=this.getParentCell();
		ExcelSheet context=cell.getParentSheet();
		ExcelCell tmpExcelCell;
		ArrayList<ExcelRow> excelRowArray = context.getExcelBody();
		for(int i = rowStart;i<=rowEnd;i++){
			ExcelRow tmpExcelRow = excelRowArray.get(i-1);
			ArrayList<ExcelCell> cells = tmpExcelRow.getCells();
			for(int j=columnStart;j<=columnEnd;j++){
				tmpExcelCell = cells.get(j);
				//如果该位置有内容
				if(tmpExcelCell!=null){
					try
					{
					    result=Double.parseDouble(tmpExcelCell.getResultString(printInfo)) + tmpResult;
					    tmpResult = result;
					} catch (Exception e)
					{
						throw new PrinterAssembleException("处理普通行求和时出错！");
					}
				}
			}
		}
		return result;
	}
}
