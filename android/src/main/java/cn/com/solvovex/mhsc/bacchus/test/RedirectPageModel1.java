/*
 * Event holding a callback name and a parameter string. TestJsInterface.dismiss builds one with
 * the event type close and the page's backpara value as the parameter.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 测试跳转页面的回调。
 */
public class RedirectPageModel1 extends BaseEvent {
    private String callback;
    private String para;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public RedirectPageModel1(String eventType, String callback, String para) {
        super(eventType);
        this.callback = callback;
        this.para = para;
    }
}
