package cn.com.solvovex.unicornaged.ui.main.reminder;

/**
 * A time window of the day, "HH:mm" to "HH:mm".
 */
public class TimeQuantumBean {
    private String startTime;
    private String endTime;

    public TimeQuantumBean(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
