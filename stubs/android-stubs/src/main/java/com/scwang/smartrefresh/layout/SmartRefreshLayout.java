/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served; the served 2.x
 * lives in another package), built on androidx's SwipeRefreshLayout: pulling the content down refreshes,
 * pulling up when the content is at its end loads more, and autoRefresh() starts a refresh as a pull would.
 * Header and footer children (ClassicsHeader/ClassicsFooter) declared in a layout are taken out of the view
 * tree: the layout's own spinner shows the refresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    /**
     * This flag is stored but read nowhere in this stub. In SmartRefreshLayout, turning it on
     * makes the layout load more by itself once the list is scrolled to its end.
     */
    private boolean mEnableAutoLoadmore = true;
    private boolean mEnableLoadmoreWhenContentNotFull = false;
    private boolean mLoadmoreFinished = false;
    private boolean mLoading = false;
    private float mDownY;
    private final int mTouchSlop;
    private ClassicsHeader mHeader;
    private View mContent;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                mHeader = (ClassicsHeader) child;
                removeViewAt(i);
            } else if (child instanceof ClassicsFooter) {
                removeViewAt(i);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof android.widget.ImageView) || mContent == null) {
                mContent = child;
                break;
            }
        }
    }

    private void notifyRefresh() {
        if (mHeader != null) {
            mHeader.onStateChanged(true, true);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        setEnabled(enable);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        mEnableLoadmoreWhenContentNotFull = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        if (listener != null) {
            mEnableLoadmore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        // Here this only stops later load-mores, while the library's footer also switches to its
        // all-loaded text.
        mLoadmoreFinished = finished;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh(true);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        setRefreshing(false);
        if (mHeader != null) {
            mHeader.onStateChanged(false, success);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore(true);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        // The success argument is ignored in this stub and only the loading flag clears, while the
        // library's footer shows the finished or failed state.
        mLoading = false;
        return this;
    }

    /** Starts a refresh as a pull would: shows the spinner, then calls the refresh listener. */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (!mEnableLoadmore || mLoading || mLoadmoreFinished || isRefreshing()) {
            return false;
        }
        mLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadmoreListener != null) {
                    mLoadmoreListener.onLoadmore(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private boolean contentAtEnd() {
        if (mContent == null) {
            return true;
        }
        if (!mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
            return mEnableLoadmoreWhenContentNotFull;
        }
        return !mContent.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Load-more fires here once an upward drag passes three touch slops with the
                // content at its end. The library instead waits for the footer to be pulled past
                // its trigger height.
                if (mDownY - ev.getY() > 3 * mTouchSlop && contentAtEnd()) {
                    autoLoadmore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
