/*
 * A GridView that measures itself at the full height of all its rows, so a surrounding scrolling
 * parent does the scrolling instead.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwoGridView extends GridView {

    public TwoGridView(Context context) {
        super(context);
    }

    public TwoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A MeasureSpec packs the mode into its top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits. AT_MOST with that size lets every row be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                MeasureSpec.AT_MOST);

// 让GridView按全部内容的高度展开，不再自身滚动

     super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
