/*
 * Stand-in for TodayStepCounter's TodayStepData (com.today.step.lib, JitPack only, not served): one day's
 * step count.
 */
package com.today.step.lib;

import java.io.Serializable;

public class TodayStepData implements Serializable {

    private String today;
    private long date;
    private long step;

    public String getToday() { return today; }
    public void setToday(String today) { this.today = today; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public long getStep() { return step; }
    public void setStep(long step) { this.step = step; }
}
