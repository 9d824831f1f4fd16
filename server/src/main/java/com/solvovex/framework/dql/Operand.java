/*
 * Type codes and helpers for classifying operand tokens: null-safe unboxing to zero, a mapping
 * from one-letter type names to codes, and tests for the quoted string, boolean and numeric
 * constants met during substitution.
 */
package com.solvovex.framework.dql;

import com.solvovex.framework.exception.AppException;

public class Operand {
	public final static int INT = -1;
	public final static int STRING = -2;
	public final static int DATE = -3;
	public final static int DOUBLE = -4;
	public final static int LONG = -5;
	public final static int FLOAT = -6;
	public final static int BOOL = -7;
	public final static int BYTE = -9;
	public final static int SHORT = -10;
	public final static int BIGDECIMAL = -11;
	public final static int BIGINTEGER = -12;
	public final static int PARA = -99;
	public final static int FUNCTION = -100;
	static int parserInt(Integer i) {
		return i == null ? 0 : i.intValue();
	}

	static double parserDouble(Double d) {
		return d == null ? 0 : d.doubleValue();
	}

	static float parserFloat(Float f) {
		return f == null ? 0 : f.floatValue();
	}

	static long parserLong(Long l) {
		return l == null ? 0 : l.longValue();
	}

	/**
	 * Maps i, n, s and d to INT, DOUBLE, STRING and DATE; any other letter throws AppException.
	 */
	static int char2int(char c) throws AppException {
		int i = 0;
		switch (c) {
		case 'i':
			i = Operand.INT;
			break;
		case 'n':
			i = Operand.DOUBLE;
			break;
		case 's':
			i = Operand.STRING;
			break;
		case 'd':
			i = Operand.DATE;
			break;
		default:
			throw new AppException(-110, "目前不支持此种数据类型"
					+ c);
		}
		return i;
	}

	/**
	 * True for a String whose first non-blank character is a single quote, such as the 'abc'
	 * tokens the parser keeps.
	 */
	public static boolean isConstanceString(Object obj) {
		return (obj instanceof String)
				&& obj.toString().trim().charAt(0) == DataStoreStatement.Type.STRING_UNIT_FLAG;
	}

	/**
	 * Compares the text ignoring case, so both Boolean objects and tokens such as TRUE match.
	 */
	public static boolean isConstanceBoolean(Object obj) {
		return "true".equalsIgnoreCase(obj.toString())
				|| "false".equalsIgnoreCase(obj.toString());
	}

	public static boolean isConstanceNumber(Object obj) {
		if (obj instanceof Number) {
			return true;
		} else {
			return false;
		}
	}
}
