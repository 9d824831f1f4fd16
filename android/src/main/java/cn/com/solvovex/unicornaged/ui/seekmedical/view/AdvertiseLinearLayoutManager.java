/*
 * A LinearLayoutManager whose programmatic smooth scrolls use AdvertiseLinearSmoothScroller. When
 * a smooth scroll to a position finishes, that item sits aligned to the start of the list, rather
 * than the list stopping as soon as the item becomes visible.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AdvertiseLinearLayoutManager extends LinearLayoutManager {


    public AdvertiseLinearLayoutManager(Context context) {
        super(context);
    }

    public AdvertiseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AdvertiseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    //LinearSmoothScroller 是可以帮助我们实现平滑滚动的工具类
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built on every call because each scroller holds its own target
        // position. Its context comes from the RecyclerView being scrolled.
        AdvertiseLinearSmoothScroller linearSmoothScroller = new AdvertiseLinearSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
