/*
 * An event giving an input field's left and top position and its width as doubles, with the
 * eventType argument used as the event id.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 输入框获得焦点时的位置
 */
public class InputQueryModel extends BaseEvent {
    private double left;
    private double top;
    private double width;

    public InputQueryModel(String eventType, double left, double top, double width) {
        super(eventType);
        this.left = left;
        this.top = top;
        this.width = width;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getWidth() {
        return width;
    }
}
