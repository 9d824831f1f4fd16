package cn.com.solvovex.unicornaged.ui.main.event;

/**
 * Posted after a log-in; the message (points earned, may be empty) is shown on the main screen.
 */
public class LoginNoticeEvent {
    private String message;

    public LoginNoticeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoginNoticeEvent{message='" + message + "'}";
    }
}
