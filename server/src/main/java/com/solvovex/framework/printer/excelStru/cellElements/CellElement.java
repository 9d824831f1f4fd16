/*
 * Base node of a parsed template expression. Subclasses compute getResult from the print data,
 * while this class keeps the operator, the argument and the link to the next part. setValue here
 * only stores the argument, but it declares ParseException, so subclass overrides may throw it.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.parse.ParseException;

/**
 * 模板表达式元素。CellParser 把单元格的"$"表达式解析为元素树：value 是参数表达式（一个元素或文本），
 * 用"+"连接的各部分由 nextElement 串成链表。
 */
public abstract class CellElement
{
	/** 保留字或函数名，如"$D"、"sum"、"text" */
	protected String operator = null;

	/** 参数：参数表达式的首个元素，文本元素为其文本 */
	protected Object value = null;

	/** 所属单元格 */
	private ExcelCell parentCell = null;

	/** "+"连接的下一个元素 */
	private CellElement nextElement = null;

	/**
	 * 计算元素的结果
	 */
	public abstract String getResult(PrintInfo printInfo);

	public void setValue(Object value) throws ParseException
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public String getOperator()
	{
		return operator;
	}

	/**
	 * 设置所属单元格，参数表达式和后续元素属于同一单元格
	 */
	public void setParentCell(ExcelCell parentCell)
	{
		// Recurses into a nested argument and along the "+" chain, so one call on the first
		// element sets the cell for the whole tree. Elements linked or given an argument after
		// this call are not updated, so it must be called last.
		this.parentCell = parentCell;
		if (value instanceof CellElement)
		{
			((CellElement) value).setParentCell(parentCell);
		}
		if (nextElement != null)
		{
			nextElement.setParentCell(parentCell);
		}
	}

	public ExcelCell getParentCell()
	{
		return parentCell;
	}

	public void setNextElement(CellElement nextElement)
	{
		this.nextElement = nextElement;
	}

	public CellElement getNextElement()
	{
		return nextElement;
	}
}
