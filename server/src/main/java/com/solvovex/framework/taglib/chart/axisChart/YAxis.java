package com.solvovex.framework.taglib.chart.axisChart;

/**
 * The y-axis of an axis chart (category or value axis, see Axis).
 */
public class YAxis extends Axis {

}
