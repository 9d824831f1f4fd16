/*
 * String helpers for trimming, parsing, measuring and cutting by display width, plus CLOB reading
 * and compact UUIDs. Any char above 0xFF counts as wide with width 2, so Latin-1 letters are
 * narrow while CJK, Cyrillic and all other higher characters are wide. Blank input parses as 0
 * instead of failing.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.UUID;

/**
 * 字符串工具。中文（全角）字符按显示宽度2计算，其余按1计算。
 */
public class StringUtil {

	/**
	 * 32位十六进制的唯一标识
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 去掉两端空白，null得null
	 */
	public static String trim(String str) {
		return str == null ? null : str.trim();
	}

	/**
	 * 去掉右边的空白，null得null
	 */
	public static String rTrim(String str) {
		if (str == null) {
			return null;
		}
		int end = str.length();
		// Character.isWhitespace decides what is trimmed, so trailing tabs and line breaks are
		// removed but a no-break space is kept.
		while (end > 0 && Character.isWhitespace(str.charAt(end - 1))) {
			end--;
		}
		return str.substring(0, end);
	}

	/**
	 * 字符串中中文（双字节）字符的个数
	 */
	public static int getChnNumber(String str) {
		if (str == null) {
			return 0;
		}
		int n = 0;
		for (int i = 0; i < str.length(); i++) {
			if (isChn(str.charAt(i))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * 字符串中非中文（单字节）字符的个数
	 */
	public static int getchrNumber(String str) {
		if (str == null) {
			return 0;
		}
		return str.length() - getChnNumber(str);
	}

	/**
	 * 显示长度：中文字符算2，其余算1
	 */
	public static int chnStrLen(String str) {
		if (str == null) {
			return 0;
		}
		// Each wide character adds 1 on top of its count of 1, so "ab中" measures 3 + 1 = 4.
		return str.length() + getChnNumber(str);
	}

	/**
	 * 按显示长度截取：从显示位置from开始，取显示长度不超过len的部分（不截断中文字符）
	 */
	public static String chnSubstring(String str, int from, int len) throws AppException {
		if (str == null) {
			return null;
		}
		if (from < 0 || len < 0) {
			throw new AppException(ExceptionCode.DataError, "截取位置或长度不能为负数。");
		}
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int w = isChn(c) ? 2 : 1;
			// Characters are skipped until the running width reaches from, so a wide character
			// that starts before from is dropped whole. The loop stops at the first character that
			// would pass from + len, so for "a中b" a cut from 0 with len 2 gives "a", because 中
			// would reach width 3.
			if (pos >= from) {
				if (pos + w - from > len) {
					break;
				}
				sb.append(c);
			}
			pos += w;
		}
		return sb.toString();
	}

	public static double stringToDouble(String str) throws AppException {
		if (str == null || "".equals(str.trim())) {
			return 0;
		}
		try {
			// Thousands separators are removed before parsing, so "1,234.5" gives 1234.5;
			// parseDouble also accepts forms such as "1e3" and "NaN".
			return Double.parseDouble(str.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			throw new AppException(ExceptionCode.FormatError, "[" + str + "]不是有效的数字。");
		}
	}

	public static int stringToInt(String str) throws AppException {
		if (str == null || "".equals(str.trim())) {
			return 0;
		}
		try {
			// parseInt rejects decimals and values beyond int range, so "12.0" or "3000000000"
			// raise FormatError.
			return Integer.parseInt(str.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			throw new AppException(ExceptionCode.FormatError, "[" + str + "]不是有效的整数。");
		}
	}

	public static String clob2string(Clob clob) throws AppException, SQLException {
		if (clob == null) {
			return null;
		}
		// The whole CLOB is read into memory in 4096-char chunks, and the reader is closed even if
		// reading fails.
		Reader reader = clob.getCharacterStream();
		try {
			StringBuffer sb = new StringBuffer();
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} catch (IOException e) {
			throw new AppException(e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	private static boolean isChn(char c) {
		return c > 0xff;
	}
}
