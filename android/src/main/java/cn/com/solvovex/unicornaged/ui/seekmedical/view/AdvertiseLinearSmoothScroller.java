/*
 * A smooth scroller that always lines the target item's start edge up with the list's start edge,
 * whatever snap preference is passed in.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

//新建一个平滑滚动类继承LinearSmoothScroller

 class AdvertiseLinearSmoothScroller extends LinearSmoothScroller {

    public AdvertiseLinearSmoothScroller(Context context) {
        super(context);
    }
    //此处返回滚动的速度
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Delegates unchanged, so the scroll speed matches the stock LinearSmoothScroller.
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    /**
     * Returns the offset that moves viewStart onto boxStart. For example, a view starting at 300
     * in a box starting at 0 gives -300.
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // 此处相当于使用TOP模式，让目标项对齐到顶部
        return boxStart - viewStart;
    }
}
