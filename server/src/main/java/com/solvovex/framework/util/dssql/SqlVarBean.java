/*
 * A mutable, serializable holder for one variable found in a DSSql statement: its sql variable
 * name, the parameter name it maps to, a type name, its value and the isvar flag, all read and set
 * through plain bean accessors.
 */
package com.solvovex.framework.util.dssql;

import java.io.Serializable;

/**
 * DSSql语句中出现的一个变量：变量名、对应的参数名（取DataStore列时）、类型、值，以及是否为DSSql变量
 */
public class SqlVarBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paraname;

	private String sqlvar;

	private String type;

	private Object value;

	private boolean isvar;

	public String getParaname() {
		return paraname;
	}

	public void setParaname(String paraname) {
		this.paraname = paraname;
	}

	public String getSqlvar() {
		return sqlvar;
	}

	public void setSqlvar(String sqlvar) {
		this.sqlvar = sqlvar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isIsvar() {
		return isvar;
	}

	public void setIsvar(boolean isvar) {
		this.isvar = isvar;
	}
}
