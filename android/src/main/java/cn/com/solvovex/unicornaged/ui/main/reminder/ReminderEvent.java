package cn.com.solvovex.unicornaged.ui.main.reminder;

/**
 * Posted by RemindReceiver when a reminder alarm fires.
 */
public class ReminderEvent {
    private String message;

    public ReminderEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ReminderEvent{message='" + message + "'}";
    }
}
