/*
 * Event with nothing beyond the type it passes to BaseEvent.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 测试EventBus通用的Model
 */
public class commonModel extends BaseEvent {
    public commonModel(String eventType) {
        super(eventType);
    }
}
