package com.solvovex.apps.process.util;

import com.solvovex.apps.process.component.workday.Workday;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;

import java.text.ParseException;
import java.util.Date;

/**
 * <p>
 * 工作日计算工具类。
 * </p>
 */
public class WorkdayUtil {
    /**
     * 声明唯一实例对象。
     */
    private static WorkdayUtil wdutil = null;

    /**
     * 取得唯一的WorkdayUtil实例对象。
     *
     * @return 返回唯一的WorkdayUtil实例对象。
     */
    public static WorkdayUtil getWorkdayUtil() {
        if (wdutil == null) {
            wdutil = new WorkdayUtil();
        }
        return wdutil;
    }

    /**
     * 根据提供的开始时间、工作日天数计算工作日范围内的结束时间。
     *
     * @param start      [开始时间]
     * @param workdaynum [工作日天数]
     * @return [根据提供的工作日天数得到的结束时间]
     * @throws AppException 抛出异常
     * @throws ParseException 抛出异常
     */
    public static Date addWorkday(Date start, float workdaynum) throws AppException, ParseException {
        return getWorkdayUtil().addWorkdayInternal(start, workdaynum);
    }

    /**
     * 获取两个时间之间包含的工作日天数。
     *
     * @param start [开始时间]
     * @param end   [结束时间]
     * @return [两个时间之间包含的工作日天数]
     * @throws AppException 抛出异常
     * @throws ParseException 抛出异常
     */
    public static float workdayBetween(Date start, Date end) throws AppException, ParseException {
        return getWorkdayUtil().workdayBetweenInternal(start, end);
    }

    /**
     * 判断传入日期是否为节假日。
     *
     * @param day [当前传入的日期]
     * @return [是节假日返回true，否则返回false]
     * @throws AppException
     * @throws ParseException
     */
    public static boolean isDayHoliday(Date day) throws AppException, ParseException {
        return getWorkdayUtil().isDayHolidayInternal(day);
    }

    /**
     * 根据提供的开始时间、工作日天数计算工作日范围内的结束时间。
     *
     * @param start      [开始时间]
     * @param workdaynum [工作日天数]
     * @return [根据提供的工作日天数得到的结束时间]
     * @throws AppException 抛出异常
     * @throws ParseException 抛出异常
     */
    private Date addWorkdayInternal(Date start, float workdaynum) throws AppException, ParseException {
        // A new Workday is created per call; this class keeps no state beyond the singleton.
        Workday wd = new Workday();
        return wd.addWorkday(start, workdaynum);
    }

    /**
     * 获取两个时间之间包含的工作日天数。
     *
     * @param start [开始时间]
     * @param end   [结束时间]
     * @return [两个时间之间包含的工作日天数]
     * @throws AppException 抛出异常
     * @throws ParseException 抛出异常
     */
    private float workdayBetweenInternal(Date start, Date end) throws AppException, ParseException {
        Workday wd = new Workday();
        return wd.workdayBetween(start, end);
    }

    /**
     * 判断传入日期是否为节假日：先查workday_type中的配置，未配置时周末视为节假日。
     *
     * @param day [当前传入的日期]
     * @return [是节假日返回true，否则返回false]
     * @throws AppException
     * @throws ParseException
     */
    private boolean isDayHolidayInternal(Date day) throws AppException, ParseException {
        // Sql is local here, so each call has its own statement, unlike the shared field in
        // ProcessTool.
        Sql sql = new Sql();
        DataStore ds_dt = new DataStore();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select 1 ");
        sb.append("  from bpzone.workday_type a ");
        // Both sides are compared as yyyy-MM-dd text, so the time of day in commonday and in the
        // argument is ignored.
        sb.append(" where to_char(a.commonday, 'yyyy-MM-dd') = ");
        sb.append("       to_char(to_date(?, 'yyyy-MM-dd'), 'yyyy-MM-dd') ");
        sb.append("   and a.workdayflag = '0' ");
        sql.setSql(sb.toString());
        sql.setString(1, DateUtil.getDate(day, "yyyy-MM-dd"));
        ds_dt = sql.executeQuery();
        // A workday_type row with workdayflag '0' marks the day a holiday. Otherwise a row with
        // '1' marks it a workday. Only a date with neither falls back to the weekday check, and a
        // date carrying both flags counts as a holiday.
        if (ds_dt == null || ds_dt.rowCount() == 0) {
            sb.setLength(0);
            sb.append("select 1 ");
            sb.append("  from bpzone.workday_type a ");
            sb.append(" where to_char(a.commonday, 'yyyy-MM-dd') = ");
            sb.append("       to_char(to_date(?, 'yyyy-MM-dd'), 'yyyy-MM-dd') ");
            sb.append("   and a.workdayflag = '1' ");
            sql.setSql(sb.toString());
            sql.setString(1, DateUtil.getDate(day, "yyyy-MM-dd"));
            DataStore ds_dt_2 = sql.executeQuery();
            if (ds_dt_2 == null || ds_dt_2.rowCount() == 0) {
                int weekDay = DateUtil.getWeek(day);
                // Unconfigured days for which DateUtil.getWeek returns 1 or 7 count as holidays,
                // per the weekend rule in this method's description.
                if (weekDay == 1 || weekDay == 7) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
