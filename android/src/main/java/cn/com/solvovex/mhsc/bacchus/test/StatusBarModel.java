/*
 * An event holding the status-bar settings as raw strings; receivers must parse the color and the
 * alpha themselves.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 设置状态栏使用的model：背景色（#rrggbb）、透明度、文字颜色（black/white）
 */
public class StatusBarModel extends BaseEvent {
    private String backgroundColor;
    private String alpha;
    private String textColor;

    public StatusBarModel(String eventType, String backgroundColor, String alpha, String textColor) {
        super(eventType);
        this.backgroundColor = backgroundColor;
        this.alpha = alpha;
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getAlpha() {
        return alpha;
    }

    public String getTextColor() {
        return textColor;
    }
}
