/*
 * Axis chart that marks every series it adds with the type "bar" before storing it.
 */
package com.solvovex.framework.taglib.chart.axisChart;

import com.solvovex.framework.exception.AppException;

public class Bar extends AxisChart{
	/** 添加直方图的图例
	 * @param s 直方图图例
	 * @throws AppException 
	 */
	@Override
	public void addseries(SeriesExtend s) throws AppException {
		s.setChartType("bar");
		super.addseries(s);
	}
	
	
}
