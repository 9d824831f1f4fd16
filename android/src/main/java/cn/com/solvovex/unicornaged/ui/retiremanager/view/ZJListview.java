/*
 * A ListView for use inside a vertically scrolling parent, deciding move by move whether the
 * parent may take over the drag. ACTION_DOWN blocks parent interception; each ACTION_MOVE runs
 * isIntercept, which sets isTopToBottom or isBottomToTop from the list's edge position and the
 * finger's direction against mLastY. When either flag is set, the parent may intercept and the
 * move is not dispatched to the list; otherwise the list keeps it and mLastY advances.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.com.solvovex.unicornaged.utils.LogUtils;

public class ZJListview extends ListView {


    private float mLastY = 0;
    private boolean isTopToBottom = false;
    private boolean isBottomToTop = false;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private boolean mIsVpDragger = false;
    boolean isMove = false;

    public ZJListview(Context context) {
        super(context);
    }

    public ZJListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZJListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float startX;
    float startY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                // mLastY is the direction reference: a larger later y means the finger moved down
                // the screen.
                mLastY = event.getY();
                // Blocking from the first event keeps the parent from taking the drag before
                // isIntercept has looked at it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                float y = event.getY();
                isIntercept(y);
                LogUtils.D("nestScrolling", "actionmove" + isTopToBottom + isBottomToTop);
                if (isBottomToTop || isTopToBottom) {
                    //自身已到边界，交给父容器滚动
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false skips super.dispatchTouchEvent, so the list does not scroll
                    // for this move; mLastY stays put, so the next move is still measured from the
                    // last kept point.
                    return false;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mLastY = y;

                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.D("nestScrolling","actionup"+mIsVpDragger);
                // With no ACTION_MOVE since the down, however small, the gesture counts as a tap:
                // performClick runs and the parent is released.
                if (!isMove) {
                    performClick();
                    getParent().requestDisallowInterceptTouchEvent(false);

                } else {

                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                mIsVpDragger = true;
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    private void isIntercept(float y) {
        // Both flags are cleared first, so each move is judged on its own; with no visible
        // children, as for an empty list, they stay false and the list keeps the move.
        isTopToBottom = false;
        isBottomToTop = false;
        firstVisibleItemPosition = getFirstVisiblePosition();
        lastVisibleItemPosition = getLastVisiblePosition();
        int visibleItemCount = getChildCount();
        int totalItemCount = getCount();
        LogUtils.D("nestScrolling", "onScrollStateChanged");
        if (visibleItemCount > 0) {
            // The bottom check comes first, so when the first and last items are both visible, the
            // top branch is never reached, and the bottom branch repeats its pull-down check.
            if (lastVisibleItemPosition == totalItemCount - 1) {
                LogUtils.D("nestScrolling", "触底了");
                // For example 20 items with 15 to 19 visible, nothing below, y 300 against mLastY
                // 320: the finger moves up, so the parent takes the drag.
                if (!canScrollVertically(1) && y < mLastY) {
                    isBottomToTop = true;
                    //处于上滑状态，并且自身不再能滑动，让父容器恢复交接事件
                    LogUtils.D("nestScrolling", "不能向上滑动" + isTopToBottom + isBottomToTop + firstVisibleItemPosition + lastVisibleItemPosition + totalItemCount + visibleItemCount);

                } else {
                    // Last item visible while the list can still scroll or the finger moves down:
                    // the gesture still goes to the parent if the first item is also visible and
                    // there are more than 10 items, or, as in the top branch, if the list is at its
                    // top and the finger moves down.
                    if (firstVisibleItemPosition == 0&&totalItemCount>10) {
                        isBottomToTop = true;
                    } else {
                        isBottomToTop = false;
                        // For example 5 items all visible (0 to 4), list at its top, finger moving
                        // down: not more than 10 items, so isTopToBottom becomes true and the
                        // parent gets the drag.
                        isTopToBottom = firstVisibleItemPosition == 0 && !canScrollVertically(-1) && y > mLastY;
                    }
                    LogUtils.D("nestScrolling", "向下滑动" + isTopToBottom + isBottomToTop + firstVisibleItemPosition + lastVisibleItemPosition + totalItemCount + visibleItemCount);

                }
            } else if (firstVisibleItemPosition == 0) {
                LogUtils.D("nestScrolling", "触顶了");
                // canScrollVertically(-1) false means nothing lies above, so pulling further down
                // goes to the parent.
                if (!canScrollVertically(-1) && y > mLastY) {
                    isTopToBottom = true;
                    LogUtils.D("nestScrolling", "不能向下滑动" + isBottomToTop + isTopToBottom + firstVisibleItemPosition + lastVisibleItemPosition + totalItemCount + visibleItemCount);
                } else {
                    isTopToBottom = false;
                    LogUtils.D("nestScrolling", "向上滑动" + isBottomToTop + isTopToBottom + firstVisibleItemPosition + lastVisibleItemPosition + totalItemCount + visibleItemCount);

                }
            }
        }
    }
}
