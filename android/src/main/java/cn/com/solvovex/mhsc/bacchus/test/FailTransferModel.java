/*
 * Event carrying a URL and the name of a callback for the failure case, alongside the event type
 * kept by BaseEvent; setters can replace both fields.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

public class FailTransferModel extends BaseEvent {
    private String url, failCallback;

    public String getFailCallback() {
        return failCallback;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FailTransferModel(String eventType, String url, String failCallback) {
        super(eventType);
        this.url = url;
        this.failCallback = failCallback;
    }
}
