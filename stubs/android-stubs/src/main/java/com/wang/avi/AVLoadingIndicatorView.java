/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served): a view that draws an Indicator
 * (given as an instance or by class name; a bare name is looked up in com.wang.avi.indicators) and runs its
 * animation while shown.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private Indicator mIndicator;
    private int mIndicatorColor = Color.WHITE;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    /**
     * This stub does not read the XML attributes, so nothing is drawn until an indicator is set.
     * The library reads indicatorName and indicatorColor and falls back to BallPulseIndicator.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    public void setIndicator(Indicator d) {
        if (mIndicator != d) {
            if (mIndicator != null) {
                mIndicator.setCallback(null);
                unscheduleDrawable(mIndicator);
            }
            mIndicator = d;
            setIndicatorColor(mIndicatorColor);
            if (d != null) {
                d.setCallback(this);
                d.setBounds(0, 0, getWidth(), getHeight());
            }
            postInvalidate();
        }
    }

    /** Class name of an Indicator; a bare name means com.wang.avi.indicators.&lt;name&gt;. */
    public void setIndicator(String indicatorName) {
        if (indicatorName == null || indicatorName.isEmpty()) {
            return;
        }
        String className = indicatorName.contains(".") ? indicatorName : "com.wang.avi.indicators." + indicatorName;
        try {
            setIndicator((Indicator) Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // An unknown name throws here. The library only logs it and keeps its current
            // indicator.
            throw new IllegalArgumentException("no indicator " + className, e);
        }
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        if (mIndicator != null) {
            mIndicator.setColor(color);
        }
    }

    public void show() {
        // In this stub, show() and hide() change visibility at once. The library delays showing by
        // a short minimum and holds a shown indicator for a minimum time before hiding it.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (dr == mIndicator) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mIndicator != null) {
            mIndicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicator != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            mIndicator.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mIndicator == null) {
            return;
        }
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            mIndicator.start();
        } else {
            mIndicator.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIndicator != null && getVisibility() == VISIBLE) {
            mIndicator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mIndicator != null) {
            mIndicator.stop();
        }
        super.onDetachedFromWindow();
    }
}
