/*
 * An event for returning from the payment app, carrying the callback name and its parameter string
 * as given.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 支付宝返回后回调页面使用的model
 */
public class AlibackModel extends BaseEvent {
    private String callback;
    private String para;

    public AlibackModel(String eventType, String callback, String para) {
        super(eventType);
        this.callback = callback;
        this.para = para;
    }

    public String getCallback() {
        return callback;
    }

    public String getPara() {
        return para;
    }
}
