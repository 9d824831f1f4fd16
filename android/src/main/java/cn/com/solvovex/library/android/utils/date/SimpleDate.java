/*
 * Holds one date and time split into seven int fields, written and read through plain setters and
 * getters. Nothing here checks ranges or derives one field from another.
 */
package cn.com.solvovex.library.android.utils.date;

/**
 * 拆分后的时间：年、月（Calendar 的月份，从0开始）、日、时、分、秒、毫秒
 */
public class SimpleDate {
    private int year;
    /**
     * Calendar numbering, so January is 0 and December is 11; a value shown to users needs 1
     * added, for example 0 becomes "1".
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int millisecond;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(int millisecond) {
        this.millisecond = millisecond;
    }
}
