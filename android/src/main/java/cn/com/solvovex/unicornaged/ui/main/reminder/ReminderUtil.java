/*
 * Holds one shared instance with fixed daily schedules: four check periods, four medication
 * reminder windows and two reminder time points. The static openRemindAlarm turns an "HH:mm"
 * string into a daily repeating wake-up alarm. The instance overload schedules one such alarm per
 * time point, each aimed at RemindReceiver, which calls checkPointTimeDuration when it fires. The
 * lookups test a time against the periods through DateUtil.isBetweenTime.
 */
package cn.com.solvovex.unicornaged.ui.main.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 服药提醒的时间段与时间点的处理。
 */
public class ReminderUtil {

    /**
     * Created eagerly at class load, so getInstance never returns null and all callers share the
     * same lists.
     */
    private static ReminderUtil reminderUtil = new ReminderUtil();

    List<TimeQuantumBean> checkTimes;

    List<TimeQuantumBean> remindTimes;

    List<String> remindTimePoints;


    /**
     * Check periods are contiguous four-hour blocks from 06:00 to 22:00. Each reminder window is
     * the last two hours of the matching block, e.g. 08:00–10:00 inside 06:00–10:00.
     */
    private ReminderUtil() {

        List<TimeQuantumBean> checkTimes1 = new ArrayList<>();
        checkTimes1.add(new TimeQuantumBean("06:00", "10:00"));
        checkTimes1.add(new TimeQuantumBean("10:00", "14:00"));
        checkTimes1.add(new TimeQuantumBean("14:00", "18:00"));
        checkTimes1.add(new TimeQuantumBean("18:00", "22:00"));


        List<TimeQuantumBean> reminderTimes1 = new ArrayList<>();
        reminderTimes1.add(new TimeQuantumBean("08:00", "10:00"));
        reminderTimes1.add(new TimeQuantumBean("12:00", "14:00"));
        reminderTimes1.add(new TimeQuantumBean("16:00", "18:00"));
        reminderTimes1.add(new TimeQuantumBean("20:00", "22:00"));


        List<String> pointTimes = new ArrayList<>();

        pointTimes.add("16:36");
        pointTimes.add("20:00");

        this.checkTimes = checkTimes1;
        this.remindTimes = reminderTimes1;
        this.remindTimePoints = pointTimes;
    }

    public static ReminderUtil getInstance() {
        return reminderUtil;
    }

    //返回给定时间所在的检查时间段
    public TimeQuantumBean getInCheckTimes(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        TimeQuantumBean data = null;
        // Prefixes today's date to the time with its colons removed, so "08:30" becomes today's
        // yyyyMMdd followed by "0830".
        time = DateUtil.getCurrentDate("yyyyMMdd") + time.replace(":", "");
        // Returns the first period in list order that accepts the time.
        for (int i = 0; i < checkTimes.size(); i++) {
            data = checkTimes.get(i);
            if (DateUtil.isBetweenTime(data.getStartTime(), data.getEndTime(), time, "yyyyMMddHHmmss")) {
                return data;
            }
        }
        return null;
    }

    //判断精确时间是否在给定时间段内
    public boolean isInCheckTimes(String time, TimeQuantumBean bean) {
        if (bean == null) {
            return false;
        }
        return DateUtil.isBetweenTime(bean.getStartTime(), bean.getEndTime(), time, "yyyyMMddHHmmss");
    }

    //判断给定时间是否在提醒服药时间内
    public boolean isInReminderTimes(String time) {
        // Unlike getInCheckTimes, the time is passed on unchanged, so the caller must supply it in
        // the form DateUtil expects.
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        TimeQuantumBean data = null;
        for (int i = 0; i < remindTimes.size(); i++) {
            data = remindTimes.get(i);
            if (DateUtil.isBetweenTime(data.getStartTime(), data.getEndTime(), time, "yyyyMMddHHmmss")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启一个每天重复的定时
     */
    public static void openRemindAlarm(int id, Intent intent, String time, Context context) {

        if (TextUtils.isEmpty(time)) {
            return;
        }
        String[] tim = time.split(":");
        if (tim == null || tim.length < 2) {
            return;
        }
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so
        // calling again with the same id reschedules instead of adding a second alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int hour = Integer.parseInt(tim[0]);
        int minute = Integer.parseInt(tim[1]);

        // Starts from the current date, so "20:00" first fires today at 20:00:01.001 and then
        // every INTERVAL_DAY.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);//设置小时
        calendar.set(Calendar.MINUTE, minute);//设置分钟
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 1);

        long intervalMillis = AlarmManager.INTERVAL_DAY;
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, sender);
    }

    public void openRemindAlarm(int id) {

        if (remindTimePoints == null || remindTimePoints.size() == 0) {
            return;
        }
        // Request codes are the list indices, so each time point keeps its own alarm.
        for (int i = 0; i < remindTimePoints.size(); i++) {
            Intent intent = new Intent(LitchiApp.instance(), RemindReceiver.class);
            intent.putExtra("typeId", i);
            openRemindAlarm(i, intent, remindTimePoints.get(i), LitchiApp.instance());
        }

    }

    /**
     * @param i 允许与提醒时间点相差的最大值
     */
    public boolean checkPointTimeDuration(int i) {

        // True as soon as any point is within i of now by DateUtil.getDifferenceTime; an empty
        // list gives false.
        for (int j = 0; j < remindTimePoints.size(); j++) {
            if (DateUtil.getDifferenceTime(remindTimePoints.get(j)) <= i) {
                return true;
            }
        }
        return false;
    }

}
