/*
 * Wraps a BaseEvent together with a numeric type, or carries a source and an error message
 * instead.
 */
package cn.com.solvovex.mhsc;

/**
 * EventBus 传递的事件外壳：eventType 1 为通用事件，2 为渠道事件；errorMsg 不为空时表示出错
 */
public class ResponeEvent {
    private int eventType;
    private BaseEvent event;
    private String source;
    private String errorMsg;

    public ResponeEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * The error form: eventType stays 0 and event stays null, so receivers check errorMsg before
     * using either.
     */
    public ResponeEvent(String source, String errorMsg) {
        this.source = source;
        this.errorMsg = errorMsg;
    }

    public int getEventType() {
        return eventType;
    }

    public BaseEvent getEvent() {
        return event;
    }

    public void setEvent(BaseEvent event) {
        this.event = event;
    }

    public String getSource() {
        return source;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
