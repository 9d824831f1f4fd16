/*
 * A serializable pair of a type name and a value for one DSSql variable, read and written through
 * plain bean accessors.
 */
package com.solvovex.framework.util.dssql;

import java.io.Serializable;

/**
 * DSSql的变量：类型和值
 */
public class VarBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private Object value;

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
}
