/*
 * Event holding a URL and a callback method name beside the BaseEvent type.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 测试二维码扫描
 */
public class ScanModel extends BaseEvent {
    String url, CallbackMethod;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallbackMethod() {
        return CallbackMethod;
    }

    public void setCallbackMethod(String callbackMethod) {
        CallbackMethod = callbackMethod;
    }

    /**
     * Takes the callback name before the URL, the reverse of the field declaration order.
     */
    public ScanModel(String eventType, String callbackMethod, String url) {
        super(eventType);
        this.url = url;
        CallbackMethod = callbackMethod;
    }
}
