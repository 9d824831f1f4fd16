package com.solvovex.framework.taglib.chart.axisChart;

/**
 * The x-axis of an axis chart (category or value axis, see Axis).
 */
public class XAxis extends Axis {

}
