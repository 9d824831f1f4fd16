/*
 * Image view that clips its drawing to a rounded rectangle with 40-pixel corners, sized from the
 * width and height recorded at each layout pass; a view 40 pixels or smaller on either side is
 * drawn unclipped.
 */
package cn.com.solvovex.unicornaged.ui.mall.MallUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageViewMall extends AppCompatImageView {
    float width, height;


    public RoundImageViewMall(Context context) {
        super(context);

    }

    public RoundImageViewMall(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RoundImageViewMall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18, hardware layers ignore path clipping, so the view falls back to software
        // layers; only this three-argument constructor does this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These fields are cached for onDraw. They stay zero until the first layout, so nothing is
        // clipped before then.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (width > 40 && height > 40) {
            Path clipPath = new Path();
            float w = width;
            float h = height;
            // corner radius of the clipped rounded rectangle
            float rx = 40;
            float ry = 40;
            clipPath.moveTo(rx, 0);
            clipPath.lineTo(w - rx, 0);
            // Each corner is a quadratic curve whose control point is the real corner, e.g. from
            // (w-40, 0) through control (w, 0) to (w, 40).
            clipPath.quadTo(w, 0, w, ry);
            clipPath.lineTo(w, h - ry);
            clipPath.quadTo(w, h, w - rx, h);
            clipPath.lineTo(rx, h);
            clipPath.quadTo(0, h, 0, h - ry);
            clipPath.lineTo(0, ry);
            clipPath.quadTo(0, 0, rx, 0);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }


}
