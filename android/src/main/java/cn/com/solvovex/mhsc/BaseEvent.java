/*
 * Base class for events, holding only the id string that receivers test to choose their handling.
 */
package cn.com.solvovex.mhsc;

/**
 * EventBus事件的基类：eventId 决定接收方如何处理
 */
public class BaseEvent {
    private String eventId;

    public BaseEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
