/*
 * An event for back-key handling; root is kept as a string, so receivers must compare it with
 * "true" and not parse it as a boolean.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 返回键处理使用的model：root 为 "true"/"false"
 */
public class BackPressedModel extends BaseEvent {
    private String root;

    public BackPressedModel(String eventType, String root) {
        super(eventType);
        this.root = root;
    }

    public String getRoot() {
        return root;
    }
}
