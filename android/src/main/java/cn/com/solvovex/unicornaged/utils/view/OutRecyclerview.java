package cn.com.solvovex.unicornaged.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside a scrolling page: it lays out all its rows and leaves the scrolling to the page.
 */
public class OutRecyclerview extends RecyclerView {

    public OutRecyclerview(Context context) {
        super(context);
    }

    public OutRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
