/*
 * Draws a spinner that turns once per ROUND_MILLIS. The spinner uses only the padded square inside
 * the view. Each onDraw reads the uptime clock to get the current angle and then asks for the next
 * frame, so the spin runs for as long as the view stays visible.
 */
package cn.com.solvovex.library.android.views.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈动画。indicator 0：一段圆弧旋转；1：两段相对的圆弧旋转。颜色由 setColor 指定。
 */
public class LoadingView extends View {
    private static final long ROUND_MILLIS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int indicator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF373737);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicator(int indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public int getIndicator() {
        return indicator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is one tenth of the square. For a 100 px square the stroke is 10 px and the
        // oval is inset by 5 px on each side, so the stroke's outer edge stays inside the square.
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // Maps the time within the current second to 0–360°. For example, an uptime of 1250 ms
        // gives 250 ms, which is 90°.
        float start = (SystemClock.uptimeMillis() % ROUND_MILLIS) * 360f / ROUND_MILLIS;
        // The value 1 draws two 90° arcs half a turn apart; any other indicator value draws one
        // 270° arc.
        if (indicator == 1) {
            canvas.drawArc(oval, start, 90, false, paint);
            canvas.drawArc(oval, start + 180, 90, false, paint);
        } else {
            canvas.drawArc(oval, start, 270, false, paint);
        }
        // Posts the next frame only while the view is visible, so a hidden spinner stops
        // requesting redraws.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
