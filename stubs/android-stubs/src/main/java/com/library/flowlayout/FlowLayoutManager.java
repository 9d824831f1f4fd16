/*
 * Stand-in for FlowLayoutManager (com.library.flowlayout, JitPack only, not served): a RecyclerView layout
 * manager that places items left to right and wraps to a new row when one does not fit; it scrolls
 * vertically.
 */
package com.library.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int verticalScrollOffset;
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            totalHeight = 0;
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int cw = getDecoratedMeasuredWidth(child);
            int ch = getDecoratedMeasuredHeight(child);
            if (x > 0 && x + cw > width) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y - verticalScrollOffset;
            layoutDecoratedWithMargins(child, left, top, left + cw, top + ch);
            x += cw;
            rowHeight = Math.max(rowHeight, ch);
        }
        totalHeight = y + rowHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int max = Math.max(0, totalHeight - visible);
        int travel = Math.max(-verticalScrollOffset, Math.min(dy, max - verticalScrollOffset));
        verticalScrollOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
