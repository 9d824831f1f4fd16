/*
 * Turns numbers and dates into text: formatValue applies a SimpleDateFormat or DecimalFormat
 * pattern, the int and double overloads box their value and pass it on, and numberToChinese writes
 * an amount in Chinese capital numerals. The amount is split into yuan, jiao and fen;
 * integerToChinese cuts the yuan into four-digit groups from the right, each spelled by
 * sectionToChinese and followed by its group unit, with a zero inserted where a gap lies between
 * groups.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按格式串格式化数值和日期
 */
public class DataFormat {

	private static final String[] CHN_DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

	private static final String[] CHN_UNITS = {"", "拾", "佰", "仟"};

	private static final String[] CHN_SECTIONS = {"", "万", "亿", "万亿"};

	/**
	 * 日期按日期格式、数字按数字格式（如"#,##0.00"）格式化；其它值或空格式返回其文字
	 */
	public static String formatValue(Object value, String mask) throws AppException {
		if (value == null) {
			return null;
		}
		if (mask == null || "".equals(mask)) {
			return DataObject.toStringValue(value);
		}
		try {
			if (value instanceof Date) {
				return new SimpleDateFormat(mask).format((Date) value);
			}
			if (value instanceof Number) {
				// A BigDecimal is formatted as is to keep its exact digits; every other Number
				// goes through double first.
				return new DecimalFormat(mask).format(value instanceof BigDecimal ? value : Double.valueOf(((Number) value).doubleValue()));
			}
		} catch (IllegalArgumentException e) {
			// A pattern the JDK formatter rejects surfaces as an AppException with FormatError.
			throw new AppException(ExceptionCode.FormatError, "格式串[" + mask + "]有误。");
		}
		// Values that are neither Date nor Number ignore the mask.
		return value.toString();
	}

	public static String formatInt(int value) throws AppException {
		return String.valueOf(value);
	}

	/**
	 * 如formatInt(12, "0000")得"0012"
	 */
	public static String formatInt(int value, String mask) throws AppException {
		return formatValue(Integer.valueOf(value), mask);
	}

	/**
	 * 不带格式时去掉多余的0，如12.0得"12"
	 */
	public static String formatDouble(double value) throws AppException {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 stays "0.1" and 1e20
		// gives "100000000000000000000".
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	public static String formatDouble(double value, String mask) throws AppException {
		return formatValue(Double.valueOf(value), mask);
	}

	/**
	 * 金额的中文大写，如1234.5得"壹仟贰佰叁拾肆元伍角"
	 */
	public static String numberToChinese(double value) throws AppException {
		// Rounds half up to cents first: 2.005 gives 2.01.
		BigDecimal amount = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP);
		String sign = amount.signum() < 0 ? "负" : "";
		amount = amount.abs();
		long yuan = amount.longValue();
		// cents holds the two decimals as an int from 0 to 99; 100.05 gives yuan 100, jiao 0, fen
		// 5 and "壹佰元零伍分".
		int cents = amount.subtract(BigDecimal.valueOf(yuan)).movePointRight(2).intValue();
		int jiao = cents / 10;
		int fen = cents % 10;

		StringBuffer sb = new StringBuffer();
		if (yuan > 0) {
			sb.append(integerToChinese(yuan)).append("元");
		}
		// Whole amounts end with "整", and 0 gives "零元整".
		if (jiao == 0 && fen == 0) {
			if (yuan == 0) {
				sb.append("零元");
			}
			sb.append("整");
		} else {
			if (jiao > 0) {
				sb.append(CHN_DIGITS[jiao]).append("角");
			} else if (yuan > 0) {
				sb.append("零");
			}
			if (fen > 0) {
				sb.append(CHN_DIGITS[fen]).append("分");
			}
		}
		return sign + sb.toString();
	}

	private static String integerToChinese(long value) {
		StringBuffer sb = new StringBuffer();
		int section = 0;
		boolean needZero = false;
		while (value > 0) {
			int part = (int) (value % 10000);
			if (part != 0) {
				sb.insert(0, sectionToChinese(part) + CHN_SECTIONS[section] + (needZero ? "零" : ""));
				// A group under 1000 starts with a zero digit, so the next higher group must be
				// followed by "零": 10005 gives "壹万零伍".
				needZero = part < 1000;
			} else {
				// An all-zero group also calls for a zero, but only once something lower has been
				// written, so 100000005 gives "壹亿零伍" while 100000000 gives "壹亿".
				needZero = sb.length() > 0;
			}
			value = value / 10000;
			section++;
		}
		String r = sb.toString();
		// Collapses runs of "零" into one.
		while (r.contains("零零")) {
			r = r.replace("零零", "零");
		}
		if (r.endsWith("零")) {
			r = r.substring(0, r.length() - 1);
		}
		return r;
	}

	private static String sectionToChinese(int part) {
		StringBuffer sb = new StringBuffer();
		boolean zero = false;
		for (int i = 3; i >= 0; i--) {
			int unit = (int) Math.pow(10, i);
			// Digits are read from thousands down; a zero after a written digit is remembered and
			// emitted once before the next nonzero digit, so 1010 gives "壹仟零壹拾" and trailing zeros
			// add nothing.
			int d = part / unit % 10;
			if (d == 0) {
				if (sb.length() > 0) {
					zero = true;
				}
			} else {
				if (zero) {
					sb.append("零");
					zero = false;
				}
				sb.append(CHN_DIGITS[d]).append(CHN_UNITS[i]);
			}
		}
		return sb.toString();
	}
}
