/*
 * Renders a pie chart option as a JSON string. Each DataStore row becomes a name/value pair in one
 * pie series, and that series is merged into the base option from Chart together with an item
 * tooltip.
 */
package com.solvovex.framework.taglib.chart.pie;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.chart.Chart;
import com.solvovex.framework.util.DataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饼图组件
 */
public class Pie extends Chart{
    PieSeries series=new PieSeries();
    /**
     * Copies the six settings into this chart's own series instead of keeping ps, so later changes
     * to ps do not reach this chart.
     */
    public void setSeries(PieSeries ps)
    {
    	series.setInradius(ps.getInradius());
    	series.setOutradius(ps.getOutradius());
    	series.setCenter_x(ps.getCenter_x());
    	series.setCenter_y(ps.getCenter_y());
    	series.setKeyDsColunmName(ps.getKeyDsColunmName());
    	series.setValueDsColunmName(ps.getValueDsColunmName());
    	
    }
    public String toJSON(DataStore ds) throws JSONException, AppException
    {
    	JSONArray data=new JSONArray();
    	// One entry per row: a row with value 30 and key "A" gives {"value":30,"name":"A"}, and an
    	// empty store gives an empty data array.
    	for(int i=0;i<ds.size();i++)
    	{
    		JSONObject temp=new JSONObject();
    		temp.put("value", ds.getObject(i, series.getValueDsColunmName()));
    		temp.put("name",ds.getObject(i,  series.getKeyDsColunmName()));
    		data.put(i,  temp);
    	}
    	JSONObject serie=series.toJson();
    	serie.put("data",data);
    	JSONArray serieArray=new JSONArray();
    	serieArray.put(serie);
    	JSONObject eChartOption = this.toJSON();
    	eChartOption.put("series",serieArray);
    	JSONObject tooltips=new JSONObject();
    	tooltips.put("trigger",getTrigger());
    	// Replaces any tooltip the base option set; in ECharts, {b}, {c} and {d} stand for name,
    	// value and percentage.
    	tooltips.put("formatter","{b} : {c} ({d}%)");
    	eChartOption.put("tooltip", tooltips);
    	return eChartOption.toString();
    }
}
