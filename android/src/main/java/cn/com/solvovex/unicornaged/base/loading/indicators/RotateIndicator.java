/*
 * Draws one 135-degree arc that spins around the centre of the indicator's bounds. An endless
 * 600ms animator writes the angle into degrees, and each update requests a redraw that reads it.
 */
package cn.com.solvovex.unicornaged.base.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Interpolator;

import cn.com.solvovex.unicornaged.utils.UIUtils;

import com.wang.avi.Indicator;

import java.util.ArrayList;

public class RotateIndicator extends Indicator {
    float degrees;
    float scaleFloat = 1.0f;
    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(UIUtils.dip2px(3));
        paint.setStyle(Paint.Style.STROKE);
        // The arc's oval is inset 8dp from each edge of the bounds.
        float circleRadius = UIUtils.dip2px(8);
        float halfWidth = getWidth() / 2;
        float halfHeight = getHeight() / 2;
        // 绘制旋转的圆弧
        canvas.save();
        // Rotating about the centre turns the fixed 202-degree start angle into a spinning arc.
        canvas.translate(halfWidth, halfHeight);
        canvas.rotate(degrees);
            canvas.drawArc(
                    new RectF(-halfWidth + circleRadius,
                            -halfHeight + circleRadius,
                            halfWidth - circleRadius,
                            halfHeight - circleRadius),
                    202f, 135f, false, paint);

        //画完圆弧后恢复画布的状态
        canvas.restore();

        canvas.translate(halfWidth, halfHeight);
        canvas.rotate(-degrees);

    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> list = new ArrayList<>();
        // 0 to 360 degrees per 600ms cycle, repeated forever through the count of -1.
        ValueAnimator degreesAnimator = ValueAnimator.ofFloat(0, 180, 360);
        degreesAnimator.setDuration(600);
        degreesAnimator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Maps 0 to 0, 0.5 to 0.5 and 1 to 1. At input 0, sin(-pi/6) = -0.5 gives 0, and
                // at input 1, sin(pi/6) = 0.5 gives 1. The curve is steepest in the middle, so the
                // spin speeds up mid-cycle and slows at the ends.
                return (float) (0.5 + Math.sin((input - 0.5f) / 3 * Math.PI));
            }
        });

        degreesAnimator.setRepeatCount(-1);
        addUpdateListener(degreesAnimator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        list.add(degreesAnimator);
        return list;
    }
}
