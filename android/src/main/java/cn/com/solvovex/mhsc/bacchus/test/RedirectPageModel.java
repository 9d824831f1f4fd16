/*
 * An event carrying the new address to load into the page.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 重新设置页面地址使用的model
 */
public class RedirectPageModel extends BaseEvent {
    private String url;

    public RedirectPageModel(String eventType, String url) {
        super(eventType);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
