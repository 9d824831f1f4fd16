/*
 * Watches touches on their way to the first child and, when the finger lifts, fires the listener's
 * top or bottom callback if the drag was long enough at an edge the child cannot scroll past.
 * onInterceptTouchEvent records the press position and hands the total drag to pulled, returning
 * the base class's intercept result. The refreshing flag is set when a callback fires and blocks
 * further callbacks until onRefreshComplete clears it.
 */
package cn.com.solvovex.unicornaged.base.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container that calls fromTop() when its content is pulled down at its top and fromBottom() when it
 * is pushed up at its end. Mode 0: top only, 1: bottom only, 2: both. onRefreshComplete() allows the
 * next pull.
 */
public class ElasticLayout extends FrameLayout {
    public static final int MODE_TOP = 0;
    public static final int MODE_BOTTOM = 1;
    public static final int MODE_BOTH = 2;
    /**
     * Minimum drag in dp. pulled scales it by display density, so at density 3 a drag must exceed
     * 180 px.
     */
    private static final float TRIGGER_DP = 60;

    private RefreshListener refreshListener;
    private int refreshMode = MODE_BOTH;
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; the drag on lift is measured from it.
     */
    private float downY;

    public ElasticLayout(Context context) {
        super(context);
    }

    public ElasticLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Any value other than MODE_TOP or MODE_BOTTOM acts like MODE_BOTH, since pulled checks only
     * for those two.
     */
    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Positive means the finger moved down: down at 100 and up at 300 gives 200.
            pulled(ev.getY() - downY);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void pulled(float dy) {
        if (refreshing || refreshListener == null || getChildCount() == 0) {
            return;
        }
        float trigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
        View content = getChildAt(0);
        // With a trigger of 180 px, a dy of 200 fires fromTop only if the mode is not MODE_BOTTOM
        // and the child cannot scroll further up.
        if (dy > trigger && refreshMode != MODE_BOTTOM && !content.canScrollVertically(-1)) {
            refreshing = true;
            refreshListener.fromTop();
        } else if (-dy > trigger && refreshMode != MODE_TOP && !content.canScrollVertically(1)) {
            refreshing = true;
            refreshListener.fromBottom();
        }
    }

    public interface RefreshListener {
        void fromTop();

        void fromBottom();
    }
}
