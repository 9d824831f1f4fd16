/*
 * Reserves a band of the given width on the right and bottom of each RecyclerView item and fills
 * those bands with the given colour, forming a grid. getItemOffsets makes the room and onDraw
 * paints it beneath the items.
 */
package cn.com.solvovex.unicornaged.base.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines of the given width and colour to the right of and below every item.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int width;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(int width, int color) {
        this.width = width;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the right and bottom get space, so the first row and first column have no line on
        // their top or left edges.
        outRect.set(0, 0, width, width);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right band runs width past the bottom so that it covers the corner square where
            // it meets the band below.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom() + width, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + width, paint);
        }
    }
}
