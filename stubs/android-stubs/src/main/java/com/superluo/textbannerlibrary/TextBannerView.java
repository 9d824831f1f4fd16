/*
 * Stand-in for TextBannerView (com.superluo:textbannerview, JitPack only, not served): a one-line ticker that
 * shows its texts in turn every few seconds while attached; a click reports the shown text and its position.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends FrameLayout {

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> datas = new ArrayList<>();
    private ITextBannerItemClickListener listener;
    private int position;
    private int interval = 3000;
    private boolean running;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                position = (position + 1) % datas.size();
                // The text swaps at once with no animation, unlike TextBannerView, which slides
                // the next item in.
                textView.setText(datas.get(position));
                handler.postDelayed(this, interval);
            }
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as the interval, text colour and size are not read here, while the
     * library's view takes them from the layout.
     */
    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(v -> {
            if (listener != null && position < datas.size()) {
                listener.onItemClick(datas.get(position), position);
            }
        });
    }

    public void setDatas(List<String> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        position = 0;
        textView.setText(datas.isEmpty() ? "" : datas.get(0));
        startViewAnimator();
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void startViewAnimator() {
        handler.removeCallbacks(flip);
        running = true;
        handler.postDelayed(flip, interval);
    }

    public void stopViewAnimator() {
        running = false;
        handler.removeCallbacks(flip);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(flip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            startViewAnimator();
        }
    }
}
