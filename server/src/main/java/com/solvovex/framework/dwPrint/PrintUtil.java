/*
 * Joins print lines into the "~n"-terminated text that AbsolutePositionPrint splits again.
 */
package com.solvovex.framework.dwPrint;

/**
 * 文本打印的工具方法
 */
public class PrintUtil {

	/**
	 * 把打印结果的各行连成TXT打印中间结果：每行之后加换行标记"~n"，空行（null）按空串处理。
	 */
	public static String stringArrayToString(String[] lines) {
		StringBuffer sb = new StringBuffer();
		if (lines == null) {
			return "";
		}
		for (String line : lines) {
			if (line != null) {
				sb.append(line);
			}
			// For example, {"a", null} gives "a~n~n".
			sb.append("~n");
		}
		return sb.toString();
	}
}
