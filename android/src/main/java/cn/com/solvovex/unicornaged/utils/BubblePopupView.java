/*
 * Each call builds a new popup: the listener may stop it, then one white text view per item goes
 * into a rounded dark row, which is measured and placed from the touch point or the anchor view.
 * Clicking an item closes the window and reports the context position and the item's index.
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A dark bubble with a row of text items shown at a touch point (above it when the point lies below the
 * reversal height, else below). The listener decides whether to show and receives the clicked item.
 */
public class BubblePopupView {
    private final Context context;
    private boolean showTouchLocation = true;
    /**
     * Defaults to half the screen height in pixels, e.g. 1000 on a display 2000 pixels tall.
     */
    private float reversalHeight;

    public BubblePopupView(Context context) {
        this.context = context;
        this.reversalHeight = context.getResources().getDisplayMetrics().heightPixels / 2f;
    }

    public void setShowTouchLocation(boolean showTouchLocation) {
        this.showTouchLocation = showTouchLocation;
    }

    public void setmReversalHeight(float reversalHeight) {
        this.reversalHeight = reversalHeight;
    }

    public void showPopupListWindow(final View anchor, final int contextPosition, float rawX, float rawY,
                                    List<String> items, final PopupListListener listener) {
        // With a null listener the popup always shows; a listener returning false stops it before
        // anything is built. The anchor is passed as both views.
        if (listener != null && !listener.showPopupList(anchor, anchor, contextPosition)) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xDD, 0x33, 0x33, 0x33));
        bg.setCornerRadius(6 * density);
        row.setBackground(bg);
        final PopupWindow window = new PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The transparent background, together with focusable and outside-touchable, lets a tap
        // outside close the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = new TextView(context);
            // String.valueOf turns a null item into the text "null"; the items list itself must
            // not be null.
            tv.setText(String.valueOf(items.get(i)));
            tv.setTextColor(Color.WHITE);
            int pad = (int) (10 * density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (listener != null) {
                        listener.onPopupListClick(anchor, contextPosition, position);
                    }
                }
            });
            row.addView(tv);
        }
        // The row is measured before showing, so its width and height are known for the position
        // math.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x;
        int y;
        if (showTouchLocation) {
            x = (int) rawX - row.getMeasuredWidth() / 2;
            // Touch mode centers the row on rawX; below the reversal height the row's bottom sits
            // at the touch, otherwise its top does. With reversal 1000, a row 100 high and rawY
            // 1400, y is 1300.
            y = rawY > reversalHeight ? (int) rawY - row.getMeasuredHeight() : (int) rawY;
        } else {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            x = loc[0] + (anchor.getWidth() - row.getMeasuredWidth()) / 2;
            // Anchor mode centers the row over the view and puts it above the view's top when that
            // top lies below the reversal height, else under its bottom.
            y = loc[1] > reversalHeight ? loc[1] - row.getMeasuredHeight() : loc[1] + anchor.getHeight();
        }
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public interface PopupListListener {
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }
}
