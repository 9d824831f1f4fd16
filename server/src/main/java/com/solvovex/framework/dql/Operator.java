/*
 * Recognises operator tokens in a postfix list and defines numeric comparison codes.
 */
package com.solvovex.framework.dql;

public class Operator {
	public final static int GT = 1;// 全局常量,greater than
	public final static int NG = 4;// not > ,not greater than
	public final static int LT = 2;// less than
	public final static int NL = 5;// not less than
	public final static int EQ = 0; // equal
	public final static int NE = 3;// not equals

	// 判断是否为运算符
	public static boolean isOperator(Object obj) {
		// Symbols must match exactly, while like, in and contains match in any case; a null token
		// is never an operator.
		return "+".equals(obj) || "-".equals(obj) || "*".equals(obj)
				|| "/".equals(obj) || "%".equals(obj) || "=".equals(obj)
				|| "!".equals(obj) || ">".equals(obj) || "<".equals(obj)
				|| "&".equals(obj) || "|".equals(obj)
				|| ("like".equalsIgnoreCase(obj == null ? null : obj
						.toString())
						|| "in".equalsIgnoreCase(obj == null ? null : obj
								.toString())||"contains".equalsIgnoreCase(obj == null ? null : obj
								.toString()));
	}
}
