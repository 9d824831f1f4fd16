/*
 * Callback for a selected chart value together with its chart Highlight.
 */
package cn.com.solvovex.unicornaged.base.interfaces;

import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueClickListener<E> {

    void onValueSelected(E e, Highlight highlight);
}
