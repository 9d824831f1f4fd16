/*
 * Pinch gestures feed a ScaleGestureDetector, whose listener keeps a running zoom factor and
 * applies it as the image matrix.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user can zoom with two fingers once enable() was called.
 */
public class PhotoView extends AppCompatImageView {
    private boolean enabled;
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each step multiplies the factor and clamps it to 1 to 4: at 3 with a gesture
                // factor of 1.5 the result 4.5 is kept at 4.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                Matrix m = new Matrix();
                // The pivot is the view's center, not the fingers' focus, and a fresh matrix drops
                // any earlier transform.
                m.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
                setImageMatrix(m);
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
        // The MATRIX scale type is needed, or the matrix set in onScale is ignored.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        // Once enabled, every touch is consumed here, so the parent class's click handling no
        // longer runs.
        return true;
    }
}
