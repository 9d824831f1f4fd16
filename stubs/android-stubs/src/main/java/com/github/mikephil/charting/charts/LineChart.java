/*
 * Stand-in for MPAndroidChart 3.0.x's LineChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served).
 * A View that draws its LineData as lines over an x axis and a left y axis, with the labels of the axes'
 * formatters, and reports taps: the nearest entry is highlighted and given to the value-selected listener,
 * and the gesture listener hears the start and end of each touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private Highlight[] mIndicesToHighlight;
    private boolean mTouchEnabled = true;
    /**
     * Drag, scale and pinch flags are kept but unused, so this chart never pans or zooms, unlike
     * the library's.
     */
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDrawGridBackground = false;
    private String mNoDataText = "No chart data available.";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mOffset;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mOffset = 24f * context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Recalculates the axes' ranges from the data. */
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * No animation runs here, only a redraw; the library animates over the given time.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Highlights the given values (null clears the highlight) and redraws. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** The entry nearest to the touched x, over all visible data sets. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getEntryCount() == 0) {
            return null;
        }
        float xValue = mXAxis.getAxisMinimum()
                + (x - mOffset) / contentWidth() * (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum());
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isVisible()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = Math.abs(e.getX() - xValue);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    private Entry entryFor(Highlight h) {
        ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            // Every release counts as a tap, even after a move, and tapping the highlighted entry
            // again keeps it; the library detects real taps and unselects a value tapped twice.
            case MotionEvent.ACTION_UP:
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(event);
                }
                if (h == null) {
                    highlightValues(null);
                    if (mSelectionListener != null) {
                        mSelectionListener.onNothingSelected();
                    }
                } else {
                    highlightValues(new Highlight[]{h});
                    Entry e = entryFor(h);
                    if (mSelectionListener != null && e != null) {
                        mSelectionListener.onValueSelected(e, h);
                    }
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float contentWidth() {
        return Math.max(1f, getWidth() - 2 * mOffset);
    }

    private float contentHeight() {
        return Math.max(1f, getHeight() - 2 * mOffset);
    }

    private float px(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mOffset + (x - mXAxis.getAxisMinimum()) / (range == 0 ? 1 : range) * contentWidth();
    }

    private float py(float y) {
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mOffset + contentHeight() - (y - mAxisLeft.getAxisMinimum()) / (range == 0 ? 1 : range) * contentHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float left = mOffset, right = getWidth() - mOffset, top = mOffset, bottom = getHeight() - mOffset;
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        // Axis lines ignore setDrawAxisLine and no grid lines are drawn, unlike the library, which
        // follows both flags.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled()) {
            float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            canvas.drawLine(left, axisY, right, axisY, mPaint);
        }
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(right, top, right, bottom, mPaint);
        }
        // labels of the x axis, through its formatter
        mPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            int count = mXAxis.getLabelCount();
            float min = mXAxis.getAxisMinimum(), max = mXAxis.getAxisMaximum();
            float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - 4 * density : bottom + mPaint.getTextSize();
            // Labels are evenly spaced from minimum to maximum, ignoring granularity and the force
            // flag; the library picks rounded steps unless forced.
            for (int i = 0; i < count; i++) {
                float v = min + (max - min) * i / (count - 1);
                canvas.drawText(mXAxis.getFormattedLabel(v), px(v), labelY, mPaint);
            }
        }
        // The right axis gets a line but never labels, unlike the library.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextSize(mAxisLeft.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            int count = mAxisLeft.getLabelCount();
            float min = mAxisLeft.getAxisMinimum(), max = mAxisLeft.getAxisMaximum();
            for (int i = 0; i < count; i++) {
                float v = min + (max - min) * i / (count - 1);
                canvas.drawText(mAxisLeft.getFormattedLabel(v), left - 2 * density, py(v), mPaint);
            }
        }
        // the data sets
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) {
                    path.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    path.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor(j));
                    canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, mPaint);
                }
                // Values appear as raw float text at the current paint size, not through a value
                // formatter and the set's value text size as in the library.
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(Color.DKGRAY);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - 6 * density, mPaint);
                }
            }
        }
        // the highlighted value
        if (valuesToHighlight()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.rgb(255, 187, 115));
            mPaint.setStrokeWidth(density);
            for (Highlight h : mIndicesToHighlight) {
                if (h != null) {
                    canvas.drawLine(px(h.getX()), top, px(h.getX()), bottom, mPaint);
                }
            }
        }
        // the legend: one colour mark and label per data set
        if (mLegend.isEnabled() && mLegend.getForm() != Legend.LegendForm.NONE) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(mLegend.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.LEFT);
            float x = left;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                ILineDataSet set = mData.getDataSetByIndex(i);
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, 4 * density, x + 8 * density, 12 * density, mPaint);
                mPaint.setColor(mLegend.getTextColor());
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x + 11 * density, 12 * density, mPaint);
                x += 11 * density + mPaint.measureText(label) + 8 * density;
            }
        }
        if (mDescription.isEnabled()) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(mDescription.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), right, getHeight() - 4 * density, mPaint);
        }
    }
}
