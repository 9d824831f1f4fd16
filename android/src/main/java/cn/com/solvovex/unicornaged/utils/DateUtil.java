package cn.com.solvovex.unicornaged.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and comparisons in the device's time zone.
 */
public class DateUtil {

    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /**
     * @return the parsed date, or null when the text does not match the format
     */
    public static Date getDateByFormat(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String getStringByFormat(long millis, String format) {
        return getStringByFormat(new Date(millis), format);
    }

    /**
     * The day that lies the given number of days before the date, formatted.
     */
    public static String getPreDateFormat(Date date, int days, String format) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return getStringByFormat(c.getTime(), format);
    }

    /**
     * Yesterday, formatted.
     */
    public static String getPreDateFormat(String format) {
        return getPreDateFormat(new Date(), 1, format);
    }

    public static boolean isSameDay(String date1, String date2, String format) {
        Date d1 = getDateByFormat(date1, format);
        Date d2 = getDateByFormat(date2, format);
        if (d1 == null || d2 == null) {
            return false;
        }
        return getStringByFormat(d1, "yyyyMMdd").equals(getStringByFormat(d2, "yyyyMMdd"));
    }

    /**
     * Whether time lies within [start, end], all three written in the format.
     */
    public static boolean isBetweenTime(String start, String end, String time, String format) {
        Date s = getDateByFormat(start, format);
        Date e = getDateByFormat(end, format);
        Date t = getDateByFormat(time, format);
        if (s == null || e == null || t == null) {
            return false;
        }
        return !t.before(s) && !t.after(e);
    }

    /**
     * Minutes between now and today's time of day "HH:mm", either way.
     */
    public static long getDifferenceTime(String hourMinute) {
        String[] parts = hourMinute.split(":");
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        c.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return Math.abs(now - c.getTimeInMillis()) / 60000L;
    }
}
