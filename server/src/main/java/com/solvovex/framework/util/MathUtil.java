/*
 * Numeric helpers on BigDecimal: any trimmed text BigDecimal parses counts as a number (so "1e5"
 * does), and rounding is half-up.
 */
package com.solvovex.framework.util;

import java.math.BigDecimal;

public class MathUtil {

	/**
	 * 字符串是否为数字（可带符号和小数点）
	 */
	public static boolean isNumber(String str) {
		if (str == null || "".equals(str.trim())) {
			return false;
		}
		try {
			new BigDecimal(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 四舍五入到scale位小数
	 */
	public static double round(double value, int scale) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// Going through Double.toString keeps the short decimal form, so round(2.675, 2) rounds
		// 2.675 and gives 2.68.
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
