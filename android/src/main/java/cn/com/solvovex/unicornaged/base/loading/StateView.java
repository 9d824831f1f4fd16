/*
 * Overlays a spinning arc and a check icon in one frame and switches between them by animating
 * their scale. startLoading and the two finish methods share the loadingNum count, so overlapping
 * loads keep the spinner up until the last one ends. finishLoadingWithOkAnimation chains three
 * animations: the spinner shrinks, the check grows, then the check holds and shrinks. The child
 * views are created in onFinishInflate, so the view must come from layout inflation before any of
 * these methods are called.
 */
package cn.com.solvovex.unicornaged.base.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.loading.indicators.RotateIndicator;

import com.wang.avi.AVLoadingIndicatorView;

public class StateView extends FrameLayout {

    private AVLoadingIndicatorView loadingIv;
    private ImageView okIv;
    /**
     * Count of startLoading calls not yet matched by a finish call. It is clamped so it never goes
     * below zero.
     */
    private int loadingNum = 0;

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        okIv = new ImageView(getContext());

        loadingIv = new AVLoadingIndicatorView(getContext());
        loadingIv.setIndicator(RotateIndicator.class.getName());
        loadingIv.setIndicatorColor(Color.WHITE);
        addView(okIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The spinner is added second, so it is drawn above the check icon.
        addView(loadingIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        VectorDrawableCompat doneDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_done_white_24dp, null);
        okIv.setImageDrawable(doneDrawable);

        // Both children start at scale 0, so nothing shows until a scale animation runs.
        loadingIv.setVisibility(INVISIBLE);
        loadingIv.setScaleX(0);
        loadingIv.setScaleY(0);
        okIv.setScaleX(0);
        okIv.setScaleY(0);
    }

    public void startLoading() {
        // Only the first of overlapping starts animates the spinner in. Later starts just raise
        // the count.
        loadingNum++;
        if (loadingNum > 1) {
            // already loading, so do nothing
            return;
        }

        loadingIv.setVisibility(VISIBLE);
        okIv.setVisibility(INVISIBLE);
        loadingIv.setScaleX(0);
        loadingIv.setScaleY(0);
        animateShow(loadingIv, 200, null, null);
    }

    /**
     * Returns true when the caller should leave the spinner alone. That happens when loads are
     * still pending, or when the spinner is already invisible. For example, two starts and one
     * finish leave the count at 1, so it returns true. A finish with nothing pending clamps the
     * count at 0 and also returns true, because the spinner is invisible.
     */
    private boolean decreaseLoadingAndFix() {
        loadingNum--;
        if (loadingNum < 0) {
            loadingNum = 0;
        }

        if (loadingNum == 0 && loadingIv.getVisibility() == VISIBLE) {
            return false;
        } else {
            return true;
        }
    }

    public void finishLoading() {
        if (decreaseLoadingAndFix()) {
            return;
        }

        if (loadingNum > 0) {
            return;
        }

        // The spinner is made invisible only after the 200ms shrink ends, so the shrink stays
        // visible while it plays.
        animateHideLoading(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loadingIv.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }



    public void finishLoadingWithOkAnimation() {
        if (decreaseLoadingAndFix()) {
            return;
        }

        animateHideLoading(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The spinner is hidden only once its shrink finishes, and then the check
                // animation starts. This means the two icons never animate at the same time.
                loadingIv.setVisibility(INVISIBLE);

                animateShowOk();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void animateHideLoading(Animator.AnimatorListener listener) {
        animateHide(loadingIv, 200, null, listener);
    }

    private void animateShowOk() {
        okIv.setVisibility(VISIBLE);
        animateShow(okIv, 200, null, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The check starts its delayed shrink only after it has fully grown.
                animateHideOk();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void animateHideOk() {
        // Maps the first 80% of the 1000ms to 0 and the last 20% linearly to 0..1. The check
        // therefore stays full size for 800ms and then shrinks over 200ms. For example, input 0.9
        // gives (0.9 - 0.8) * 5 = 0.5.
        animateHide(okIv, 1000, new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input < 0.8f) {
                    return 0;
                } else {
                    return (input - 0.8f) * 5;
                }


            }
        }, null);
    }

    private void animateHide(View view, long duration, Interpolator interpolator, Animator.AnimatorListener listener) {
        animateScale(view, 0, 0, duration, interpolator, listener);
    }

    private void animateShow(View view, long duration, Interpolator interpolator, Animator.AnimatorListener listener) {
        animateScale(view, 1, 1, duration, interpolator, listener);
    }

    private void animateScale(View target, float scaleX, float scaleY, long duration, Interpolator interpolator, Animator.AnimatorListener listener) {
        // The property names map to setScaleX and setScaleY. With a single target value, each
        // animator starts from the view's current scale, so an interrupted animation carries on
        // from where it stopped.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "ScaleX", scaleX);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "ScaleY", scaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();
    }
}
