/*
 * A day's summary: updatetime with high and low pressure strings, plus that day's readings as a
 * list of BloodPreBean in bds.
 */
package cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model;

import java.util.List;

/**
 * The blood-pressure readings of a day: the latest values and the day's readings.
 */
public class DayBloodPreBean {
    private String updatetime;
    private String highpressure;
    private String lowpressure;
    /**
     * Null until set. The summary fields are set on their own, so nothing ensures they match any
     * entry in this list.
     */
    private List<BloodPreBean> bds;

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getHighpressure() {
        return highpressure;
    }

    public void setHighpressure(String highpressure) {
        this.highpressure = highpressure;
    }

    public String getLowpressure() {
        return lowpressure;
    }

    public void setLowpressure(String lowpressure) {
        this.lowpressure = lowpressure;
    }

    public List<BloodPreBean> getBds() {
        return bds;
    }

    public void setBds(List<BloodPreBean> bds) {
        this.bds = bds;
    }
}
