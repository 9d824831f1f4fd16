/*
 * A RecyclerView that answers false to every canScrollHorizontally query, so any caller asking
 * whether it can scroll left or right is told it cannot.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NotScrollRecyclerView extends RecyclerView {
    public NotScrollRecyclerView(Context context) {
        super(context);
    }

    public NotScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // direction is ignored: negative and positive values both give false.
        return false;
    }
}
