/*
 * Converts dates to and from workday coordinates. The integer part of a coordinate counts workdays
 * from an origin, which is the first workday on or after today. The fraction is the share of that
 * day's working time already elapsed. Both public methods lock on the class, call
 * refreshConfiguration to rebuild the shared static tables when the configuration timestamp
 * changes, and then convert through getCoordinateForDate and getDateForCoordinate. Coordinates
 * outside the tables are estimated at 250 workdays per 365 calendar days.
 */
package com.solvovex.apps.process.query.wlEngine;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Every field is static, so all instances share one set of tables, and they are read and rebuilt
 * only inside the class-level lock.
 */
public class Workday {
	private static Date DateLowerBound;
	private static Date DateUpperBound;
	private static HashMap<Integer, Date> CoordinateDate;
	private static HashMap<Date, Integer> DateCoordinate;
	private static Integer WorkdayCoordinateUpperBound;
	private static Integer WorkdayCoordinateLowerBound;
	private static Date WDConfigurationTime;
	private static Date RefreshConfigurationTime;
	private static Date OriginDate;
	/* 配置信息：非工作日标记 */
	private static com.solvovex.framework.util.DataStore WorkdayConfiguration;
	/* 配置信息：工作时间 */
	private static com.solvovex.framework.util.DataStore WorktimeConfiguration;

	/**
	 * Adds a possibly fractional number of workdays by converting to a coordinate, adding, and
	 * converting back. With the default hours, adding 0.5 to 10:00 (0.2) gives 0.7, which maps to
	 * 14:45 on the next workday.
	 */
	public Date addWorkday(Date originDate, float day)
			throws AppException, ParseException {
		synchronized (Workday.class) {
			refreshConfiguration();
			return getDateForCoordinate(getCoordinateForDate(originDate) + day);
		}
	}

	/**
	 * Subtracts the result date's coordinate from the origin date's coordinate, so a later result
	 * date gives a negative value.
	 */
	public Float workdayBetween(Date originDate, Date resultDate)
			throws AppException, ParseException {
		synchronized (Workday.class) {
			refreshConfiguration();
			float d2 = getCoordinateForDate(resultDate);
			float d1 = getCoordinateForDate(originDate);

			return d1 - d2;
		}
	}

	/**
	 * Only the first row of the WDConfigurationTime query is read. The tables are rebuilt only
	 * when that value differs from the stored time formatted as "yyyy-MM-dd HH".
	 */
	private void refreshConfiguration() throws AppException, ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		Sql sql = new Sql();
		StringBuffer buf = new StringBuffer();
		buf.append(" select config_value ");
		buf.append(" from bpzone.syspara ");
		buf.append(" where config_name = 'WDConfigurationTime' ");
		sql.setSql(buf.toString());
		DataStore ds = sql.executeQuery();
		Integer flag;
		flag = 0;
		String str = ds.getString(flag, "config_value");
		if (WDConfigurationTime != null && str.equals(sdf.format(WDConfigurationTime)))
			return;
		else
			WDConfigurationTime = sdf.parse(str);

		// The same buffer and Sql object are reused for each query, so the buffer is cleared
		// before each new statement.
		buf.setLength(0);
		buf.append(" select wdt.commonday,wdt.workdayflag ");
		buf.append(" from bpzone.workday_type wdt ");
		sql.setSql(buf.toString());
		WorkdayConfiguration = sql.executeQuery();

		buf.setLength(0);
		buf.append(" select wdw.qsrq,wdw.morningbegintime,wdw.morningendtime,wdw.afternoonbegintime,wdw.afternoonendtime ");
		buf.append(" from bpzone.workday_worktim wdw ");
		sql.setSql(buf.toString());
		WorktimeConfiguration = sql.executeQuery();
		int i;
		// 每段工作时间的终止日期为下一段起始日期的前一天
		for (i = 0; i < WorktimeConfiguration.size() - 1; i++) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.setTime(WorktimeConfiguration.getDate(i + 1, "qsrq"));
			c.add(Calendar.DATE, -1);
			Date zzrq  = c.getTime();
			WorktimeConfiguration.put(i, "zzrq", zzrq);
		}
		SimpleDateFormat sdy = new SimpleDateFormat("yyyy-MM-dd");
		// The last period has no following start date, so it gets a fixed end date instead.
		WorktimeConfiguration.put(WorktimeConfiguration.size() - 1, "zzrq",
				sdy.parse("2050-12-31"));

		// Formatting and parsing again drops the time of day, leaving midnight today. The loop
		// then moves forward to the first workday, which becomes coordinate 0.
		Date od = sdy.parse(sdy.format(new Date()));
		while (!isWorkday(od)) {
			od.setTime(od.getTime() + 1000 * 60 * 60 * 24);
		}
		OriginDate = od;
		DateLowerBound = DateUpperBound = OriginDate;
		WorkdayCoordinateUpperBound = 0;
		WorkdayCoordinateLowerBound = 0;
		DateCoordinate = new HashMap<Date, Integer>();
		CoordinateDate = new HashMap<Integer, Date>();
		DateCoordinate.put(OriginDate, 0);
		CoordinateDate.put(0, OriginDate);
		Calendar cal = null; // 定义日历对象，注意数据类型
		cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(OriginDate);
		i = WorkdayCoordinateUpperBound;
		// Steps forward one calendar day at a time until 1000 workdays have been numbered. A
		// non-workday maps to the coordinate of the workday before it, but only workdays enter
		// CoordinateDate.
		while (i < 1000) {
			cal.add(Calendar.DATE, 1);
			if (isWorkday(cal.getTime())) {
				WorkdayCoordinateUpperBound++;
				DateCoordinate.put(cal.getTime(), WorkdayCoordinateUpperBound);
				CoordinateDate.put(WorkdayCoordinateUpperBound, cal.getTime());
				i++;
			} else
				DateCoordinate.put(cal.getTime(), WorkdayCoordinateUpperBound);
		}
		// 从原点向前建立坐标
		cal.setTime(OriginDate);
		i = WorkdayCoordinateLowerBound;
		// Mirrors the forward pass. Here a non-workday takes the coordinate of the workday after
		// it, which is the one nearer the origin.
		while (i > -1000) {
			cal.add(Calendar.DATE, -1);
			if (isWorkday(cal.getTime())) {
				WorkdayCoordinateLowerBound--;
				DateCoordinate.put(cal.getTime(), WorkdayCoordinateLowerBound);
				CoordinateDate.put(WorkdayCoordinateLowerBound, cal.getTime());
				i--;
			} else
				DateCoordinate.put(cal.getTime(), WorkdayCoordinateLowerBound);
		}

	}

	/**
	 * Rows in WorkdayConfiguration override the calendar, so a listed Saturday can count as a
	 * workday. Any unlisted date is a workday unless it falls on a Saturday or Sunday.
	 */
	private Boolean isWorkday(Date date) throws ParseException, AppException {
		// 标准化时间，移除时分秒部分
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date = sdf.parse(sdf.format(date));

		// 在自定义非工作日中则以配置为准
		if (WorkdayConfiguration.contains(date)) {
			Integer row = WorkdayConfiguration.find("commonday == " + date);
			boolean flag = WorkdayConfiguration.getBoolean(row, "workdayflag");
			return flag;
		}

		// 不在自定义非工作日中则周六周日为休息
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTime(date);
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
				|| c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Adds the whole-day coordinate to the share of working time elapsed on that day. With the
	 * default 8:30–12:00 and 13:00–17:00 hours (450 minutes), 14:00 gives 210+60=270 minutes, so
	 * 0.6 is added.
	 */
	private float getCoordinateForDate(Date date) throws ParseException, AppException {
		int daycoor;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dateOnly = sdf.parse(sdf.format(date));

		// 依据365天250个工作日换算日期的坐标
		if (dateOnly.after(DateUpperBound)) { 
			// Beyond the upper bound the workday count is estimated. For example, 730 calendar
			// days later gives 730*250/365 = 500 extra workdays, using integer arithmetic.
			int day = (int) (Long.valueOf(date.getTime() - DateUpperBound.getTime())
					/ (1000 * 60 * 60 * 24));
			daycoor = WorkdayCoordinateUpperBound + day * 250 / 365;
		}
		else if (dateOnly.before(DateLowerBound)) {
			int day = (int) (Long.valueOf(DateLowerBound.getTime() - date.getTime())
					/ (1000 * 60 * 60 * 24));
			daycoor = WorkdayCoordinateLowerBound - day * 250 / 365;
		}
		else {
			daycoor = DateCoordinate.get(dateOnly);
		}

		// 计算时间所在的工作时间段
		SimpleDateFormat tts = new SimpleDateFormat("HH:mm");
    // 默认工作时间
		Date mbt = tts.parse("8:30");
    Date met = tts.parse("12:00");
		Date abt = tts.parse("13:00");
		Date aet = tts.parse("17:00");
    // 判断是否为自定义工作时间
		if (WorktimeConfiguration != null && WorktimeConfiguration.size() != 0) {
			// Every matching period overwrites the times, so if periods overlap the last matching
			// row wins. A date must lie strictly between qsrq and zzrq to match.
			for (int i = 0; i < WorktimeConfiguration.size(); i++) {
				Date fd = WorktimeConfiguration.getDate(i, "qsrq");
				Date td = WorktimeConfiguration.getDate(i, "zzrq");
				if (dateOnly.after(fd) && dateOnly.before(td)) {
					mbt = WorktimeConfiguration.getDate(i, "morningbegintime");
					met = WorktimeConfiguration.getDate(i, "morningendtime");
					abt = WorktimeConfiguration.getDate(i,
							"afternoonbegintime");
					aet = WorktimeConfiguration.getDate(i, "afternoonendtime");
				}
			}
		}

		SimpleDateFormat sdt = new SimpleDateFormat("HH:mm");
		// Reducing the date to HH:mm lets it be compared with the period times, which were parsed
		// the same way.
		date = sdt.parse(sdt.format(date));
		Long a = Long.valueOf(0);
		Long b = Long.valueOf(0);
		// a is the morning minutes worked so far, capped at the full morning; b does the same for
		// the afternoon. A time during the lunch break therefore counts as the whole morning.
		if (date.before(mbt))
			a = 0L;
		else if (date.after(met))
			a = met.getTime() - mbt.getTime();
		else
			a = date.getTime() - mbt.getTime();

		if (date.before(abt))
			b = 0L;
		else if (date.after(aet))
			b = aet.getTime() - abt.getTime();
		else
			b = date.getTime() - abt.getTime();

		return daycoor
				+ (a + b)
				/ (float) (met.getTime() - mbt.getTime() + aet.getTime() - abt
						.getTime());
	}

	/**
	 * Inverse of getCoordinateForDate. It finds the date for the whole coordinate, then adds the
	 * time of day for the fraction.
	 */
	private Date getDateForCoordinate(Float coordinate) throws ParseException, AppException {
		Date da = null;

		int coor = coordinate.intValue();

		// Past the table range, workdays are turned back into calendar days (500 gives 730). If
		// that lands on a non-workday it moves forward, or backward for the lower range.
		if (coor > WorkdayCoordinateUpperBound) {
			// 按每250个工作日可以换算365个自然日所得
			Long milsecond = Long.valueOf((coor - WorkdayCoordinateUpperBound)) * 365 / 250 * 1000
					* 60 * 60 * 24;
			da = new Date(DateUpperBound.getTime() + milsecond);
			while (!isWorkday(da))
				da = new Date(da.getTime() + 1000 * 60 * 60 * 24);
		} else if (coor < WorkdayCoordinateLowerBound) {
			// 按每250个工作日可以换算365个自然日所得 （下限减坐标）
			Long milsecond = Long.valueOf(WorkdayCoordinateLowerBound - coor) * 365 / 250 * 1000 * 60
					* 60 * 24;
			da = new Date(DateLowerBound.getTime() - milsecond);
			while (!isWorkday(da)) {
				da = new Date(da.getTime() - 1000 * 60 * 60 * 24);
			}
		} else {
			// 范围内则直接由哈希表获得
			da = CoordinateDate.get(coor);
		}

		// 默认时间段
		SimpleDateFormat tts = new SimpleDateFormat("HH:mm");
		Date mbt = tts.parse("8:30");
		Date met = tts.parse("12:00");
		Date abt = tts.parse("13:00");
		Date aet = tts.parse("17:00");
		// 判断是否是自定义时间段
		if (WorktimeConfiguration != null && WorktimeConfiguration.size() != 0) {
			for (int i = 0; i < WorktimeConfiguration.size(); i++) {
				Date fd = WorktimeConfiguration.getDate(i, "qsrq");
				Date td = WorktimeConfiguration.getDate(i, "zzrq");
				if (da.after(fd) && da.before(td)) {
					mbt = WorktimeConfiguration.getDate(i, "morningbegintime");
					met = WorktimeConfiguration.getDate(i, "morningendtime");
					abt = WorktimeConfiguration.getDate(i,
							"afternoonbegintime");
					aet = WorktimeConfiguration.getDate(i, "afternoonendtime");
				}
			}
		}

		// The fraction is split at the morning's share of the day. With the defaults, 0.6 is past
		// 210/450≈0.467, so it maps to 13:00 plus 0.133*450 = 60 minutes, which is 14:00.
		float c = 1.0F * (coordinate - coor);
		Long dayLength = aet.getTime() - abt.getTime() + met.getTime() - mbt.getTime();

		// A whole coordinate returns the table date with no time added.
		if (c == 0) {
			return da;
		} else if (c < (float) (met.getTime() - mbt.getTime()) / dayLength) {
			
			da = new Date(da.getTime() + mbt.getTime() + (long) (c * dayLength));
		} else {
			da = new Date(da.getTime()
					+ abt.getTime()
					+ (long) ((c - (float) (met.getTime() - mbt.getTime()) / dayLength)
					* dayLength));
		}

		return da;

	}

}
