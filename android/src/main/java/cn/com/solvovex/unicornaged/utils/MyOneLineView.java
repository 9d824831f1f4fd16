/*
 * Builds a form row in code: a name on the left, a right-aligned value stretched over the free
 * width, and an arrow text at the end. initTgxt fills the row from a record, and
 * setOnRootClickListener makes the whole row clickable. Both return the row, so calls can be
 * chained.
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.ui.retiremanager.bean.TgxtConfigBean;

/**
 * A one-line row of a form: the field's name, its value (or the placeholder in grey) and an arrow. A tap
 * on the row goes to the listener, with the row's tag set to the given number.
 */
public class MyOneLineView extends LinearLayout {
    private final TextView keyTv;
    private final TextView contentTv;
    private final TextView arrowTv;

    public MyOneLineView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 12dp truncated to whole pixels: at density 2.75 it is 33 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        keyTv = new TextView(context);
        contentTv = new TextView(context);
        contentTv.setGravity(Gravity.END);
        arrowTv = new TextView(context);
        arrowTv.setText(" >");
        addView(keyTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the value all the space that the name and the arrow leave.
        addView(contentTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrowTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public MyOneLineView initTgxt(TgxtConfigBean.PersonBean item) {
        keyTv.setText(item.getKey());
        // Null and empty content both show the placeholder; text made only of blanks counts as
        // content and is shown.
        if (item.getContent() == null || item.getContent().isEmpty()) {
            contentTv.setText(item.getPlaceholder());
            contentTv.setTextColor(Color.GRAY);
        } else {
            contentTv.setText(item.getContent());
        }
        return this;
    }

    public MyOneLineView setOnRootClickListener(final OnRootClickListener listener, int tag) {
        // The number is stored as an Integer tag on the row. The listener receives the row itself,
        // so it can tell rows apart by getTag().
        setTag(tag);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRootClick(v);
            }
        });
        return this;
    }

    public interface OnRootClickListener {
        void onRootClick(View view);
    }

    public interface OnArrowClickListener {
        void onArrowClick(View view);
    }
}
