/*
 * Forwards every scroll position change of a ScrollView to the one registered callback, with the
 * new and old offsets.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.drugs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling to a callback (the title bar fades in with it).
 */
public class CustomScrollView extends ScrollView {
    private CallBack callBack;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent's handling runs first; with no callback set, scrolling still works and
        // nothing is reported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (callBack != null) {
            callBack.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * l and t are the new horizontal and vertical offsets, oldl and oldt the previous ones.
     */
    public interface CallBack {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
