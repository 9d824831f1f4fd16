/*
 * Event object carrying a payment page URL and three callback names, for success, cancel and
 * failure, on top of the event type held by BaseEvent. Setters can replace each field.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

public class AlipayModel extends BaseEvent {
    private String url, callback, callbackcancel, callbackfailed;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getCallbackcancel() {
        return callbackcancel;
    }

    public void setCallbackcancel(String callbackcancel) {
        this.callbackcancel = callbackcancel;
    }

    public String getCallbackfailed() {
        return callbackfailed;
    }

    public void setCallbackfailed(String callbackfailed) {
        this.callbackfailed = callbackfailed;
    }

    /**
     * The parameters put callbackfailed before callbackcancel, the reverse of the field order, so
     * callers must pass them in this order.
     */
    public AlipayModel(String eventType, String url, String callback, String callbackfailed, String callbackcancel) {
        super(eventType);
        this.url = url;
        this.callback = callback;
        this.callbackcancel = callbackcancel;
        this.callbackfailed = callbackfailed;
    }
}
