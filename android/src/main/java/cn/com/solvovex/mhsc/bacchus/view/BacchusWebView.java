/*
 * A WebView that tracks each drag and, when enabled for an axis, asks its parents not to intercept
 * the touch stream once the movement is clearly along that axis. Every constructor goes through
 * init to setUp, which installs a single touch listener that keeps the drag's start point in lastX
 * and lastY. The listener never consumes events. tryGoBack sends a back-press script call through
 * webViewConfigUtils.
 */
package cn.com.solvovex.mhsc.bacchus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class BacchusWebView extends WebView {
    /**
     * When true, drags mostly along X keep the gesture away from parent views; interceptY does the
     * same for Y, and both may be on at once.
     */
    private boolean interceptX;

    private float lastX;

    private float lastY;

    private boolean interceptY;

    WebViewConfigUtils webViewConfigUtils;

    public BacchusWebView(Context context) {
        super(context);
        init();
    }

    public BacchusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BacchusWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setUp();
    }

    public void tryGoBack() {
        webViewConfigUtils.loadJsMethod("WingUtil.backPressedAction()");
    }

    private void setUp() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point is stored only on ACTION_DOWN, so every move delta is
                        // measured from the first touch, not from the previous move.
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float xRes = event.getX() - lastX;
                        float yRes = event.getY() - lastY;

                        if (interceptX) {
                            // A drag of 30 px in X and 10 px in Y gives 3 > 1.5 and disallows
                            // interception; a zero yRes gives infinity, and zero on both axes
                            // gives NaN, which fails the test.
                            if (Math.abs(xRes / yRes) > 1.5) {
                                //当前页面X方向移动距离之比大于1.5倍的时候请求不拦截触摸事件
                                requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        if (interceptY) {
                            if (Math.abs(yRes / xRes) > 1.5) {
                                //当前页面Y方向移动距离之比大于1.5倍的时候请求不拦截触摸事件
                                requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                }
                // Returning false lets the WebView's own touch handling still run.
                return false;
            }
        });
    }

    public boolean isInterceptX() {
        return interceptX;
    }

    public void setInterceptX(boolean interceptX) {
        this.interceptX = interceptX;
    }

    public boolean isInterceptY() {
        return interceptY;
    }

    public void setInterceptY(boolean interceptY) {
        this.interceptY = interceptY;
    }

    public WebViewConfigUtils getWebViewConfigUtils() {
        return webViewConfigUtils;
    }
}
