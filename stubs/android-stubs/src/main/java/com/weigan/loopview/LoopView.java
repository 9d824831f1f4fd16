/*
 * Stand-in for LoopView (com.weigan:loopview, not served): a wheel picker over a list of strings, here built
 * on the platform NumberPicker; setNotLoop stops it wrapping round.
 */
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class LoopView extends NumberPicker {

    private boolean loop = true;

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotLoop() {
        loop = false;
        setWrapSelectorWheel(false);
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setWrapSelectorWheel(loop);
    }

    public void setInitPosition(int initPosition) {
        setValue(initPosition);
    }

    public int getSelectedItem() {
        return getValue();
    }
}
