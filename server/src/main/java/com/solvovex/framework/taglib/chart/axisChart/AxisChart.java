/*
 * Extends the base chart with an x axis, a y axis and a set of series, and toJSON(DataStore)
 * merges the base chart JSON with both axes and one data array per series, returned as a string.
 * The axis setters copy fields into axes the chart owns, choosing which fields to copy by axis
 * type. Each series reads its values from the DataStore column named by the series, one value per
 * row, so the rows decide the length of every data array.
 */
package com.solvovex.framework.taglib.chart.axisChart;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.chart.Chart;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxisChart extends Chart{
	private XAxis xaxis = new XAxis();
	private YAxis yaxis = new YAxis();
	/**
	 * Series are stored under their names, and toJSON walks this object's key set, so the output
	 * order follows that set's iteration order.
	 */
	private DataObject series=new DataObject();
	
	/** 指定图表的x轴属性
	 * @param xaxis x轴属性
	 */
	public void setxAxis(XAxis xaxis){
		// Only a "category" type copies the column and boundary gap; any other type, null
		// included, copies the name and its location instead.
		this.xaxis.setAxisType(xaxis.getAxisType());
		if("category".equals(xaxis.getAxisType())){
			this.xaxis.setColumnName(xaxis.getColumnName());
			this.xaxis.hasBoundaryGap(xaxis.getBoundaryGap());
		}else{
			this.xaxis.setAxisName(xaxis.getAxisName());
			this.xaxis.setNameLoc(xaxis.getNameLoc());
		}	
		// The formatter, the axis line and the split flags are copied whatever the type is.
		this.xaxis.setFormatter(xaxis.getFormatter());;
		this.xaxis.hasAxisLine(xaxis.getAxisLine());;
		this.xaxis.hasSplitArea(xaxis.getSplitArea());
		this.xaxis.hasSplitLine(xaxis.getSplitLine());
	}
	
	/**指定图表的y轴属性
	 * @param yaxis y轴属性
	 */
	public void setyAxis(YAxis yaxis){
		this.yaxis.setAxisType(yaxis.getAxisType());
		// The y axis tests for "value", so a null or unknown type takes the category branch, the
		// opposite of the x axis.
		if("value".equals(yaxis.getAxisType())){
			this.yaxis.setAxisName(yaxis.getAxisName());
			this.yaxis.setNameLoc(yaxis.getNameLoc());
		}else{
			this.yaxis.setColumnName(yaxis.getColumnName());
			this.yaxis.hasBoundaryGap(yaxis.getBoundaryGap());	
		}
		this.yaxis.hasAxisLine(yaxis.getAxisLine());;
		this.yaxis.hasSplitArea(yaxis.getSplitArea());
		this.yaxis.hasSplitLine(yaxis.getSplitLine());
		this.yaxis.setFormatter(yaxis.getFormatter());
	}
		
	/** 添加图表的图例
	 * @param s 图表图例
	 * @throws AppException 
	 */
	public void addseries(SeriesExtend s) throws AppException{
		series.put(s.getSeriesName(),s);		
	}
	
	/** 将图表参数解析为JSONObject对象，并转成字符串返回
	 * @param ds 图表数据
	 * @return 图表参数的字符串
	 * @throws JSONException
	 * @throws AppException 
	 */
	public String toJSON(DataStore ds) throws JSONException, AppException{
		// The base JSON comes first so the title, tooltip and legend keys are already there; each
		// axis adds an array that holds one object.
		JSONObject json = toJSON();
		json.put("xAxis", xaxis.toJSON(ds));
		json.put("yAxis", yaxis.toJSON(ds));
		JSONArray series_json = new JSONArray();
	
		SeriesExtend tmpp;
		Object[] t=series.keySet().toArray();
		// i is the series' position, and toJson(i) gives a fixed color to positions 0 and 1 only;
		// with 3 rows and the column "sales", data holds those 3 values in row order.
		for(int i=0;i<t.length;i++){
			tmpp=(SeriesExtend)series.get(t[i]);
			JSONArray tmp=new JSONArray();
			for(int j=0;j<ds.rowCount();j++){
				tmp.put(j,ds.getObject(j,tmpp.getColumnName()));
			}
			series_json.put(i,tmpp.toJson(i).put("data", tmp));
		}	
		json.put("series", series_json);
		return json.toString();
	}	
}
