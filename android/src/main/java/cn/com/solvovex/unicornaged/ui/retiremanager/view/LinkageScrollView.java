/*
 * A horizontal scroll view that copies its scroll offset to one linked view: each time it scrolls,
 * the view given to setScrollView is moved to the same x and y. Setting a new view replaces the
 * old one.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class LinkageScrollView extends HorizontalScrollView {
    private float mLastY = 0;
    private boolean isTopToBottom = false;
    private boolean isBottomToTop = false;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private boolean mIsVpDragger = false;
    boolean isMove=false;
    public LinkageScrollView(Context context) {
        super(context);
    }

    public LinkageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View mView;


    //滚动时让关联的View同步滚动到相同位置
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // With no linked view set, only this view scrolls; for example l=120, t=0 moves the linked
        // view to (120, 0).
        if (mView != null)
            mView.scrollTo(l, t);
    }

    //设置需要同步滚动的View
    public void setScrollView(View view) {
        mView = view;
    }
}
