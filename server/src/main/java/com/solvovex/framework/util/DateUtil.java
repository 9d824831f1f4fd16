/*
 * Static date helpers. They format with a new SimpleDateFormat per call and parse strictly
 * (non-lenient). Day and month arithmetic and truncation go through Calendar in the JVM's default
 * zone, and getDBTime reads the database server's clock. Failures become AppException with a
 * FormatError or IsNull code.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。缺省格式为GlobalNames.DateFormatString（yyyy-MM-dd）。
 */
public class DateUtil {

	/**
	 * Tried in this order, and the whole trimmed text must be consumed. For example "2020-01-02"
	 * fails the three longer dash patterns and matches "yyyy-MM-dd".
	 */
	private static final String[] PARSE_MASKS = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"};

	/**
	 * 数据库服务器的当前时间
	 */
	public static Date getDBTime() throws AppException {
		Sql sql = new Sql();
		// Database type 0 uses the form with sysdate from dual, and any other type uses
		// localtimestamp. Both alias the column as dbtime, which is read from row 0.
		if (DatabaseSessionUtil.getDBType() == 0) {
			sql.setSql("select sysdate dbtime from dual");
		} else {
			sql.setSql("select localtimestamp dbtime");
		}
		DataStore ds = sql.executeQuery();
		return ds.getDate(0, "dbtime");
	}

	/**
	 * 数据库服务器的当前日期（不含时间）
	 */
	public static Date getDBDate() throws AppException {
		// Truncation to midnight uses the JVM's default zone, not the database's.
		return truncate(getDBTime());
	}

	public static Date getCurrentDate() throws AppException {
		return new Date();
	}

	public static String getCurrentDateToString(String mask) throws AppException {
		return FormatDate(new Date(), mask);
	}

	public static String FormatDate(Date date) throws AppException {
		return FormatDate(date, GlobalNames.DateFormatString);
	}

	public static String FormatDate(Date date, String mask) throws AppException {
		// A null date gives null. An invalid mask raises FormatError.
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(mask).format(date);
		} catch (IllegalArgumentException e) {
			throw new AppException(ExceptionCode.FormatError, "日期格式[" + mask + "]有误。");
		}
	}

	public static String dateToString(Date date) throws AppException {
		return FormatDate(date);
	}

	public static String dateToString(Date date, String mask) throws AppException {
		return FormatDate(date, mask);
	}

	public static String getDate(Date date, String mask) throws AppException {
		return FormatDate(date, mask);
	}

	/**
	 * 字符串转日期，依次尝试常用格式
	 */
	public static Date stringToDate(String str) throws AppException {
		if (str == null || "".equals(str.trim())) {
			return null;
		}
		String s = str.trim();
		for (int i = 0; i < PARSE_MASKS.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(PARSE_MASKS[i]);
			// Non-lenient parsing rejects values such as month 13 instead of rolling them into the
			// next year.
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(s, pos);
			// Requiring the parse position to reach the end stops "2020-01-02abc" from matching
			// "yyyy-MM-dd". If no pattern matches, FormatError is raised.
			if (d != null && pos.getIndex() == s.length()) {
				return d;
			}
		}
		throw new AppException(ExceptionCode.FormatError, "[" + str + "]不是有效的日期。");
	}

	public static Date stringToDate(String str, String mask) throws AppException {
		if (str == null || "".equals(str.trim())) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat(mask);
		f.setLenient(false);
		try {
			// Unlike the maskless form, this does not check that the whole text was consumed.
			return f.parse(str.trim());
		} catch (ParseException e) {
			throw new AppException(ExceptionCode.FormatError, "[" + str + "]不符合日期格式" + mask + "。");
		}
	}

	public static Date addDay(Date date, int days) throws AppException {
		return add(date, Calendar.DATE, days);
	}

	public static Date addMonth(Date date, int months) throws AppException {
		return add(date, Calendar.MONTH, months);
	}

	/**
	 * 两个日期相差的天数（date1 - date2，按日历日计算）
	 */
	public static int getDayDifferenceBetweenTwoDate(Date date1, Date date2) throws AppException {
		if (date1 == null || date2 == null) {
			throw new AppException(ExceptionCode.IsNull, "计算天数差的日期为空。");
		}
		Calendar c1 = Calendar.getInstance();
		// Both dates are truncated first, so 01:00 on one day against 23:00 the day before still
		// counts as 1.
		c1.setTime(truncate(date1));
		Calendar c2 = Calendar.getInstance();
		c2.setTime(truncate(date2));
		// Adding each date's DST offset and rounding makes a 23- or 25-hour day across a clock
		// change count as one day.
		long ms = c1.getTimeInMillis() + c1.get(Calendar.DST_OFFSET) - c2.getTimeInMillis() - c2.get(Calendar.DST_OFFSET);
		return (int) Math.round(ms / 86400000.0);
	}

	public static int getCurrentYear() throws AppException {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 星期几：1为星期日，7为星期六
	 */
	public static int getWeek(Date date) throws AppException {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 某月（yyyyMM）的最后一天，两位的日，如"201702"得"28"
	 */
	public static String getLastDayOfMonth(String yyyymm) throws AppException {
		Calendar c = Calendar.getInstance();
		c.setTime(stringToDate(yyyymm, "yyyyMM"));
		// Works for any month and leap years: "201702" gives 28 and "202002" gives 29. Since the
		// result is 28 to 31, it always has two digits.
		int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		return String.valueOf(day);
	}

	private static Date add(Date date, int field, int amount) throws AppException {
		if (date == null) {
			throw new AppException(ExceptionCode.IsNull, "日期为空。");
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add carries into larger fields and clamps the day, so adding one month to
		// January 31 gives the last day of February.
		c.add(field, amount);
		return c.getTime();
	}

	private static Date truncate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Clearing the four time fields gives midnight of the same calendar day in the default
		// zone.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
