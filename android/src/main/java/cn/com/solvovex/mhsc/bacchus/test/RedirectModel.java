/*
 * Event holding a URL and the names of the success and failure callbacks, plus the BaseEvent type;
 * the fields are package-private and also exposed through getters and setters.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 拍照redirect使用的model。
 */
public class RedirectModel extends BaseEvent {
    String callbacksuccess, callbackfailed, url;

    public String getCallbacksuccess() {
        return callbacksuccess;
    }

    public void setCallbacksuccess(String callbacksuccess) {
        this.callbacksuccess = callbacksuccess;
    }

    public String getCallbackfailed() {
        return callbackfailed;
    }

    public void setCallbackfailed(String callbackfailed) {
        this.callbackfailed = callbackfailed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Arguments come as success callback, then failure callback, then URL, so the URL comes last.
     */
    public RedirectModel(String eventType, String callbacksuccess, String callbackfailed, String url) {
        super(eventType);
        this.callbacksuccess = callbacksuccess;
        this.callbackfailed = callbackfailed;
        this.url = url;
    }
}
