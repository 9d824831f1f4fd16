/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: the header that shows the pull-to-refresh state as
 * text. Its texts are static fields (apps change them for every header at once).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_HEADER_LASTTIME = "上次更新 M-d HH:mm";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(REFRESH_HEADER_PULLDOWN);
    }

    /** Shows the text for the layout's state. */
    public void onStateChanged(boolean refreshing, boolean success) {
        setText(refreshing ? REFRESH_HEADER_REFRESHING : success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
    }
}
