/*
 * A quadratic Bezier evaluator for PointF animations. A point animated between its start and end
 * values bends toward the fixed control point given at construction.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierTypeEvaluator implements TypeEvaluator<PointF> {

    //控制点
    private PointF mControllPoint;

    public BezierTypeEvaluator(PointF controlPoint) {
        this.mControllPoint = controlPoint;
    }

    /**
     * 二阶贝塞尔曲线求值
     * @param fraction 原始值变化的系数,范围在0~1之间
     * @param startValue 公式中代表第一个点
     * @param endValue 公式中表示最后一个点
     * @return 曲线上对应的点
     */
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        PointF point=new PointF();
        // Computes (1-t)²·start + 2t(1-t)·control + t²·end. At fraction 0.5 with start x 0,
        // control x 100 and end x 0, this gives x = 50.
        float f = 1-fraction;
        float ff = f*f;
        point.x=ff*startValue.x+ 2*fraction*f*mControllPoint.x+fraction*fraction*endValue.x;
        point.y=ff*startValue.y+ 2*fraction*f*mControllPoint.y+fraction*fraction*endValue.y;
        return point;
    }
}
