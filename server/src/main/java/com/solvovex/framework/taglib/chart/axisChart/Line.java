/*
 * Axis chart that marks every series it adds with the type "line" before storing it.
 */
package com.solvovex.framework.taglib.chart.axisChart;

import com.solvovex.framework.exception.AppException;

public class Line extends AxisChart{

	/** 添加折线图的图例
	 * @param s 折线图图例
	 * @throws AppException 
	 */
	@Override
	public void addseries(SeriesExtend s) throws AppException {
		s.setChartType("line");
		super.addseries(s);
	}

}
