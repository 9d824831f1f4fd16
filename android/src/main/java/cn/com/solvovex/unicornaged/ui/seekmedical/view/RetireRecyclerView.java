/*
 * Claims the touch stream from its parent on every down, then on each move decides whether to keep
 * it or let the parent intercept. Move events pass through isIntercept, which reads the visible
 * range from the layout manager and compares the finger's y with mLastY to set the two direction
 * flags; onTouchEvent then acts on them and only afterwards updates mLastY. A gesture whose
 * vertical travel stays within 2 px counts as a tap: on up it calls performClick and releases the
 * parent.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.utils.LogUtils;

/**
 * Same edge detection as ParentRecyclerView, but only isTopToBottom hands the gesture to the
 * parent. At the bottom edge the parent stays blocked.
 */
public class RetireRecyclerView extends RecyclerView {

    /**
     * Y of the down point or of the last move this view kept. A move handed to the parent returns
     * early and leaves it unchanged, so the next move is compared with that older y.
     */
    private float mLastY = 0;

    private boolean isTopToBottom = false;          //判断是否向下滑（由上推到下）
    private boolean isBottomToTop = false;           //判断是否向上滑（由下往上滑）
    /**
     * Cached between calls. Under a manager that is not a LinearLayoutManager they keep their last
     * values, or 0 if never set.
     */
    private int lastVisibleItemPosition;
    private int firstVisibleItemPosition;

    private boolean mIsVpDragger = false;


    public RetireRecyclerView(Context context) {
        this(context, null);
    }

    public RetireRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetireRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    private float startX=0;

    private float startY=0;

    /**
     * Reset on each down and set once vertical travel exceeds 2 px. ACTION_UP reads it to tell a
     * tap from a drag.
     */
    boolean isMove=false;
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                isMove=false;
                // 记录手指按下时的位置
                startY = e.getY();
                startX=e.getX();
                mLastY = e.getY();
                // 不允许父元素拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起时，判断是否为有效点击，若是有效点击，放开事件拦截，使父容器能够执行onClick事件
                LogUtils.D("nestScrolling",  "actionup" + isMove);
                // A tap releases the parent so it can handle its own click. A drag keeps the
                // parent blocked until the next down.
                if(!isMove){
                    performClick();
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY=e.getY();
                float moveX=e.getX();
                float distanceX=Math.abs(moveX-startX);
                float distanceY=Math.abs(moveY-startY);
                // Only vertical travel of more than 2 px from the down point counts as a move, so
                // a tap reaches ACTION_UP with isMove false.
                if(distanceY>2){
                    isMove=true;
                }
                LogUtils.D("nestScrolling1","distanceY"+distanceY+""+isMove);
                float y = e.getY();
                // This must run before mLastY is updated below, because the direction test
                // compares y with the previous kept y.
                isIntercept(y);
                LogUtils.D("nestScrolling", "actionmove" + isTopToBottom + isBottomToTop);
                // 在顶部继续向下拉时，交给父控件处理事件
                if (isTopToBottom) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                    // 否则不允许父控件拦截
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Reached only when the move was kept, so direction is always judged against the
                // last kept position.
                mLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = true;
                // After a cancel the parent may intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Down, up, cancel and kept moves all reach RecyclerView's own handling, which does the
        // actual scrolling.
        return super.onTouchEvent(e);
    }
    /**
     * Recomputes both direction flags. Only a LinearLayoutManager, or a subclass of it, refreshes
     * the cached positions; any other manager keeps the previous values.
     */
    private void isIntercept(float y) {
        // 每次都重置方向标志，确保每次滑动时都能获取到最新的方向
        isTopToBottom = false;
        isBottomToTop = false;

        LinearLayoutManager layoutManager;
        int itemCount;

        RecyclerView.LayoutManager manager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so both branches call the same methods.
        if (manager instanceof GridLayoutManager) {
            layoutManager = (GridLayoutManager) manager;
            int lastOne = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            lastVisibleItemPosition = lastOne;
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) manager;
            int lastOne = layoutManager.findLastVisibleItemPosition();
            lastVisibleItemPosition = lastOne;
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        }
        // Counts child views currently laid out, not adapter items, while itemCount counts adapter
        // items.
        int visibleItemCount = manager.getChildCount();
        itemCount = manager.getItemCount();
        LogUtils.D("nestScrolling", "onScrollStateChanged");

        // When no children are laid out, neither flag is set and the parent stays blocked.
        if (visibleItemCount > 0) {
            // True when the last adapter item is at least partly visible. Example: with 10 items
            // this tests lastVisibleItemPosition == 9.
            if (lastVisibleItemPosition == itemCount - 1) {
                LogUtils.D("nestScrolling", "触底了");
                // 已经到底部不能再往上滑，且手指向上移动
                if (!canScrollVertically(1) && y < mLastY) {
                    isBottomToTop = true;
                    LogUtils.D("nestScrolling", "不能向上滑动" + isTopToBottom + isBottomToTop+firstVisibleItemPosition+lastVisibleItemPosition+itemCount+visibleItemCount);
                } else {
                    if(firstVisibleItemPosition==0){
                        isBottomToTop=true;
                    }else {
                        isBottomToTop=false;
                    }
                    LogUtils.D("nestScrolling", "向下滑动" + isTopToBottom + isBottomToTop+firstVisibleItemPosition+lastVisibleItemPosition+itemCount+visibleItemCount);
                }
            }
            // This is a separate check, not an else, so a list that shows both its first and last
            // item runs both. Example: 3 items, positions 0 to 2 visible, finger moving down at
            // the top, so isTopToBottom is set and the parent gets the move.
            if (firstVisibleItemPosition == 0) {
                LogUtils.D("nestScrolling", "触顶了");
                // 已经到顶部不能再往下滑，且手指向下移动
                if (!canScrollVertically(-1) && y > mLastY) {
                    isTopToBottom = true;
                    LogUtils.D("nestScrolling", "不能向下滑动" + isBottomToTop + isTopToBottom+firstVisibleItemPosition+lastVisibleItemPosition+itemCount+visibleItemCount);
                } else {
                    isTopToBottom = false;
                    LogUtils.D("nestScrolling", "向上滑动" + isBottomToTop + isTopToBottom+firstVisibleItemPosition+lastVisibleItemPosition+itemCount+visibleItemCount);
                }
            }
        }
    }
}
