/*
 * Event holding a scheme URL and the name of a callback method, alongside the event type kept by
 * BaseEvent; getters and setters read and replace both values.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 传递的model
 */
public class SchemeModel extends BaseEvent {

    private String schemeurl, CallbackMethod;

    public String getSchemeurl() {
        return schemeurl;
    }

    public void setSchemeurl(String schemeurl) {
        this.schemeurl = schemeurl;
    }

    public String getCallbackMethod() {
        return CallbackMethod;
    }

    public void setCallbackMethod(String callbackMethod) {
        CallbackMethod = callbackMethod;
    }

    public SchemeModel(String eventType, String schemeurl, String callbackMethod) {
        super(eventType);
        this.schemeurl = schemeurl;
        CallbackMethod = callbackMethod;
    }
}
