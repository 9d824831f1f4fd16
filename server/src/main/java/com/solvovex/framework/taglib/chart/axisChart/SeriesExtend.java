package com.solvovex.framework.taglib.chart.axisChart;

import com.solvovex.framework.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Series with a bar width and a per-index color. This is the series type that AxisChart stores.
 */
public class SeriesExtend {
	private String seriesname="";
	private String charttype;
	private String columnname;
	private String barWidth;
	
	/** 将图表的图例转换为JSONObject对象
	 * @param k 图例序号，前两个图例使用固定颜色
	 * @return 图例的对象
	 * @throws JSONException
	 * @throws AppException 
	 */
	public JSONObject toJson(int k) throws JSONException, AppException{
		JSONObject json = new JSONObject();
		json.put("name", getSeriesName());
		json.put("type", getChartType());
		// A null barWidth leaves the key out.
		json.put("barWidth", getBarWidth());
		JSONObject p=new JSONObject();
		JSONObject q=new JSONObject();
		// Indexes 0 and 1 get fixed colors. From index 2 on, the normal style object is empty.
		if(k==0)
			p.put("color", "#6495ED");
		if(k==1)
			p.put("color", "#7cbef0");

		q.put("normal", p);
		json.put("itemStyle", q);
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

	/**
	 * Width as a string, passed unchanged to the barWidth key.
	 */
	public String getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(String barWidth) {
		this.barWidth = barWidth;
	}
}
