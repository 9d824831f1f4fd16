/*
 * Parses a date string with a caller-given pattern in the default locale, copies its calendar
 * fields into a SimpleDate, and returns null when parsing fails.
 */
package cn.com.solvovex.library.android.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String TAG = "Debug_" + DateUtils.class.getSimpleName();

    /**
     * 尝试按指定的格式解析出时间，失败返回null
     *
     * @param s
     * @param pattern
     * @return
     */
    public static SimpleDate tryParseDate(String s, String pattern) {
        SimpleDate date;
        try {
            final Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(s);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            date = new SimpleDate();
            date.setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so a parsed March is stored as 2.
            date.setMonth(calendar.get(Calendar.MONTH));
            date.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            date.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            date.setMinute(calendar.get(Calendar.MINUTE));
            date.setSecond(calendar.get(Calendar.SECOND));
            date.setMillisecond(calendar.get(Calendar.MILLISECOND));
        } catch (ParseException e) {
            // Only ParseException is caught; an invalid pattern makes SimpleDateFormat throw
            // IllegalArgumentException, which propagates to the caller.
            date = null;
        }
        return date;
    }
}
