/*
 * An event for the face-verification flow. It carries an app id, a page address and two callback
 * names, one for success and one for failure; the eventType argument becomes the BaseEvent id.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 支付宝人脸识别使用的model
 */
public class AliFaceModel extends BaseEvent {
    private String appid;
    private String url;
    private String callback;
    private String callbackfailed;

    public AliFaceModel(String eventType, String appid, String url, String callback, String callbackfailed) {
        super(eventType);
        this.appid = appid;
        this.url = url;
        this.callback = callback;
        this.callbackfailed = callbackfailed;
    }

    public String getAppid() {
        return appid;
    }

    public String getUrl() {
        return url;
    }

    public String getCallback() {
        return callback;
    }

    public String getCallbackfailed() {
        return callbackfailed;
    }
}
