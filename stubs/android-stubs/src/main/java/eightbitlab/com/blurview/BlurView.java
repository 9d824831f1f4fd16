/*
 * Stand-in for BlurView (com.eightbitlab:blurview, not served): a FrameLayout that draws, under its children,
 * a blurred copy of the part of the root view it covers (drawn at 1/8 size, blurred by the algorithm, then
 * scaled up).
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {

    private static final float SCALE = 8f;

    private ViewGroup rootView;
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private Drawable frameClearDrawable;
    private boolean blurEnabled = true;
    private boolean drawingBlur;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * No pre-draw listener is put on the root, unlike the library. The blur is rebuilt only when
     * this view itself redraws, not whenever content under it changes.
     */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        return this;
    }

    @Override
    public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        return this;
    }

    @Override
    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        // The flag is ignored. The offset to the root is measured on every draw, as the library
        // does when the flag is false.
        return this;
    }

    @Override
    public BlurViewFacade setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawingBlur) {
            // the root is drawing into the blur bitmap: leave this view out of it
            return;
        }
        if (blurEnabled && rootView != null && algorithm != null && getWidth() > 0 && getHeight() > 0) {
            int w = Math.max(1, (int) (getWidth() / SCALE));
            int h = Math.max(1, (int) (getHeight() / SCALE));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas blurCanvas = new Canvas(bitmap);
            int[] rootLoc = new int[2];
            int[] myLoc = new int[2];
            rootView.getLocationOnScreen(rootLoc);
            getLocationOnScreen(myLoc);
            blurCanvas.scale(1 / SCALE, 1 / SCALE);
            blurCanvas.translate(rootLoc[0] - myLoc[0], rootLoc[1] - myLoc[1]);
            if (frameClearDrawable != null) {
                frameClearDrawable.draw(blurCanvas);
            }
            drawingBlur = true;
            try {
                rootView.draw(blurCanvas);
            } finally {
                drawingBlur = false;
            }
            Bitmap blurred = algorithm.blur(bitmap, radius / SCALE);
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        super.draw(canvas);
    }
}
