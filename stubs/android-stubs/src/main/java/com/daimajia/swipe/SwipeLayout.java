/*
 * Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe:library, not served): its last child is the
 * surface, the child before it the bottom view (e.g. a delete button) lying under the surface's right edge.
 * Swiping the surface left by more than a third of the bottom view's width opens it; swiping right closes it.
 * ShowMode.LayDown leaves the bottom view in place, PullOut moves it with the surface.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mOpen;
    private float mDownX;
    private boolean mDragging;
    private final int mTouchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    /**
     * Never reports Middle in this stub, because the surface only snaps between the two ends; the
     * library's SwipeLayout returns Middle while the surface is partly dragged.
     */
    public Status getOpenStatus() {
        return mOpen ? Status.Open : Status.Close;
    }

    public void open() {
        mOpen = true;
        requestLayout();
    }

    public void close() {
        mOpen = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getCurrentBottomView();
        if (surface == null || bottomView == null) {
            return;
        }
        int width = right - left;
        int bw = bottomView.getMeasuredWidth();
        int shift = mOpen ? -bw : 0;
        surface.layout(shift, surface.getTop(), shift + surface.getMeasuredWidth(), surface.getBottom());
        int bLeft = mShowMode == ShowMode.LayDown ? width - bw : width + shift;
        bottomView.layout(bLeft, bottomView.getTop(), bLeft + bw, bottomView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    /**
     * The surface does not follow the finger here: it only jumps open or closed on ACTION_UP. The
     * library instead drags it along with a ViewDragHelper during the move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                View bottomView = getCurrentBottomView();
                float dx = ev.getX() - mDownX;
                int threshold = bottomView == null ? mTouchSlop : bottomView.getWidth() / 3;
                if (dx < -threshold) {
                    open();
                } else if (dx > threshold) {
                    close();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
