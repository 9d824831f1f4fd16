/*
 * Serializable holder for one search condition; nothing here checks the operator or keeps value
 * and objValue in step, so each setter changes only its own field.
 */
package com.solvovex.framework.util;

import java.io.Serializable;

/**
 * 查找条件：列名、比较符、值（原始文本和按列类型转换后的值）
 */
public class Condition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String columnName;

	private String operator;

	private String value;

	/**
	 * Typed form of value; stays null until set.
	 */
	private Object objValue;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Object getObjValue() {
		return objValue;
	}

	public void setObjValue(Object objValue) {
		this.objValue = objValue;
	}
}
