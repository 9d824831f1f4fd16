/*
 * ExpandableListView that measures itself at the full height of all its items instead of a
 * bounded, scrolling height. It replaces the incoming height spec with a very large AT_MOST spec
 * before normal measuring, which suits placing it inside another scrolling container.
 */
package cn.com.solvovex.unicornaged.base.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class SuperExpandableListView extends ExpandableListView {
    public SuperExpandableListView(Context context) {
        super(context);
    }

    public SuperExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the largest
     * size that fits in the remaining bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the largest allowed height so every item is laid out
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
