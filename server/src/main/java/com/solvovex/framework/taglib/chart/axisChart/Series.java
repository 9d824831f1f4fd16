package com.solvovex.framework.taglib.chart.axisChart;

import com.solvovex.framework.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name, chart type and data column of one series.
 */
public class Series {
	private String seriesname="";
	private String charttype;
	private String columnname;

	/** 将图表的图例转换为JSONObject对象
	 * @return 图例的对象
	 * @throws JSONException
	 * @throws AppException 
	 */
	public JSONObject toJson() throws JSONException, AppException{
		// Writes only name and type, and the column is not part of the output. A null chart type
		// leaves the type key out.
		JSONObject json = new JSONObject();
		json.put("name", getSeriesName());
		json.put("type", getChartType());
		return json;
	}

	/**  指定图例的名称
	 * @param seriesname 图例名称
	 */
	public void setSeriesName(String seriesname){
		this.seriesname=seriesname;
	}

	/**指定图例的类型
	 * @param charttype 图例类型
	 */
	public void setChartType(String charttype){
		this.charttype=charttype;
	}

	/** 获得图例名称
	 * @return 图例名称
	 */
	public String getSeriesName(){
		return seriesname;
	}

	/** 获得图例类型
	 * @return 图例类型
	 */
	public String getChartType() {
		return charttype;
	}
	
	/** 获得图例数据来源
	 * @return 图例数据来源
	 */
	public String getColumnName() {
		return columnname;
	}
	
	/** 指定图例数据来源
	 * @param columnname 图例数据来源
	 */
	public void setColumnName(String columnname) {
		this.columnname=columnname;
	}
}
