/*
 * Draws two pairs of opposite 90-degree arcs on concentric circles. The outer pair turns one way
 * and the inner pair turns the other, while both pulse in size. Two endless 1000ms animators
 * update the shared degrees and scaleFloat fields, and each update requests a redraw that reads
 * them in draw.
 */
package cn.com.solvovex.unicornaged.base.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.com.solvovex.unicornaged.utils.UIUtils;

import com.wang.avi.Indicator;

import java.util.ArrayList;

public class DualRotateIndicator extends Indicator {
    float scaleFloat = 1.0f;
    float degrees;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(UIUtils.dip2px(3));
        paint.setStyle(Paint.Style.STROKE);
        float circleRadius = 12f;
        // Arcs are drawn around the centre. For example, a 100-pixel-wide area gives halfWidth 50,
        // so the outer oval spans -38 to 38 after the 12-pixel inset.
        float halfWidth = getWidth() / 2;
        float halfHeight = getHeight() / 2;

        // 绘制外圈的两段圆弧
        canvas.save();
        canvas.translate(halfWidth, halfHeight);
        canvas.scale(scaleFloat, scaleFloat);
        canvas.rotate(degrees);
        // Start angles 180 degrees apart, each with a 90-degree sweep, give two opposite quarter
        // arcs.
        float[] degree1 = {135.0f, -45.0f};
        for (int i = 0; i < 2; i++) {
            canvas.drawArc(
                    new RectF(-halfWidth + circleRadius,
                            -halfHeight + circleRadius,
                            halfWidth - circleRadius,
                            halfHeight - circleRadius),
                    degree1[i], 90f, false, paint);
        }
        canvas.restore();

        // 绘制内圈的两段圆弧，反向旋转
        canvas.translate(halfWidth, halfHeight);
        canvas.scale(scaleFloat, scaleFloat);
        // Rotating by the negative angle turns the inner arcs opposite to the outer ones.
        canvas.rotate(-degrees);
        float[] degree3 = {225f, 45f};
        for (int i = 0; i < 2; i++) {
            // The inner oval is the outer half-size divided by 1.8, then inset by 12. With
            // halfWidth 50 that is 27.8 - 12 = 15.8.
            canvas.drawArc(
                    new RectF(-halfWidth / 1.8f + circleRadius,
                            -halfHeight / 1.8f + circleRadius,
                            halfWidth / 1.8f - circleRadius,
                            halfHeight / 1.8f - circleRadius),
                    degree3[i], 90f, false, paint);
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> list = new ArrayList<>();
        // 尺寸变换
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.6f, 1f);
        scaleAnimator.setDuration(1000);
        scaleAnimator.setRepeatCount(-1);
        addUpdateListener(scaleAnimator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleFloat = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        // 旋转从0度到360度，且无限循环
        ValueAnimator degreesAnimator = ValueAnimator.ofFloat(0, 180, 360);
        degreesAnimator.setDuration(1000);
        degreesAnimator.setRepeatCount(-1);
        addUpdateListener(degreesAnimator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        list.add(scaleAnimator);
        list.add(degreesAnimator);
        return list;
    }

}
