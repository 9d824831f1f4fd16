/*
 * Decides the column width of a character for absolute positioning by its Unicode block.
 */
package com.solvovex.framework.dwPrint.absoultePrint;

/**
 * 绝对定位打印的工具方法。文本打印按列定位：一个汉字（全角字符）占两列，其他字符占一列。
 */
public class AbsolutePrintUtil {

	/**
	 * 是否是汉字或全角字符（打印时占两列）
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// The test is by block, so fullwidth Latin letters and digits and CJK punctuation also
		// count as two columns.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}
}
