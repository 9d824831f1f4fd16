/*
 * Turns the axis-chart settings copied in by its tag into client output. init runs once all
 * children are attached and fills the AxisChart model with the title, legend, toolbox and two
 * axes, then one series per child. genHTML writes the empty, sized div the chart occupies. genJS
 * wraps toJSON in a script expression that constructs an AxisChart. toJSON merges the base SImpl
 * JSON, these settings and the chart model serialised against the DataStore. Script that must run
 * after initialisation is passed up to the parent.
 */
package com.solvovex.framework.taglib.chart.chartTag;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.chart.ToolBox;
import com.solvovex.framework.taglib.chart.axisChart.AxisChart;
import com.solvovex.framework.taglib.chart.axisChart.SeriesExtend;
import com.solvovex.framework.taglib.chart.axisChart.XAxis;
import com.solvovex.framework.taglib.chart.axisChart.YAxis;
import com.solvovex.framework.util.DataStore;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class AxisChartTagImpl extends SImpl{
	private AxisChart axisChart;
	private String title;
	private String subTitle;
	private boolean showToolbox;
	private String legendOrient;
	private String xAxisDsColumnName;
	private boolean xAxisBoundarygap;
	private boolean xSplitLine;
	private boolean xSplitArea;
	private String xAxisFormatter;
	private boolean ySplitLine;
	private boolean ySplitArea;
	private String yAxisFormatter;
	private String yAxisName;
	
	private String dataSource;
	private DataStore dataStore;
	private String domID;
	private String width;
	private String height;
	private String onclick;
	private boolean invertAxis;
	private String name;
	
	/**
	 * Wraps AppException from the model setup in a JspException, so callers handle only
	 * JspException.
	 */
	public void init() throws JspException{
		try{
			initChartAttribute(this.axisChart);
		}catch(AppException e){
			throw new JspException(e);
		}
	}
	
	/**
	 * Both methods return fixed values, 10 and 0, whatever the width and height attributes say.
	 * The rendered size comes from SImpl's content dimensions used in genHTML.
	 */
	public int calculateWidth() throws JspException {
		return 10;
	}

	public int calculateHeight() throws JspException {
		return 0;
	}

	/**
	 * The div carries domID as its id, the same value sent in the JSON, plus the name, and it has
	 * no content of its own.
	 */
	public String genHTML() throws JspException {
		StringBuffer sb = new StringBuffer();
		sb.append("<div id=\"" + domID + "\" frame_panel name=\"" + name
				+ "\"");

		sb.append(" \tstyle=\"");
		sb.append("height:" + getContentHeight() + "px; ");
		sb.append("width:" + getContentWidth() + "px; ");
		sb.append("margin-top:" + getMarginTop() + "px; ");
		sb.append("margin-right:" + getMarginRight() + "px; ");
		sb.append("margin-bottom:" + getMarginBottom() + "px; ");
		sb.append("margin-left:" + getMarginLeft() + "px;");
		// 行内显示时的样式
		sb.append((this.getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;"
				+ "vertical-align:bottom;vertical-align:baseline\\0;"
				: ""));
		// Hidden charts and charts whose box height is 0 get display:none, appended after any
		// inline-display styles.
		sb.append((isHidden() || getBoxHeight() == 0 ? "display:none" : ""));

		sb.append("\"> ");
		sb.append("" + "</div>");
		return sb.toString();
	}
	
	/**
	 * Produces an immediately invoked function expression, for example (function(){ return new
	 * AxisChart({...}); }()), so the script evaluates to the chart object. Any failure, including
	 * one from toJSON, becomes a JspException.
	 */
	public String genJS() throws JspException {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("(function(){");
			sb.append("\t\treturn new AxisChart(");
			sb.append(""+toJSON());
			sb.append("\t\t);");
			sb.append("}())");
			return sb.toString();
		} catch (Exception e) {
			throw new JspException(e);
		}
	}
	
	/**
	 * The title sits at the top left, the legend at the top centre and the toolbox at the top
	 * right. The toolbox is always attached, and showToolbox only sets its view flag. The trigger
	 * is always set to axis.
	 */
	private void initChartAttribute(AxisChart axisChart) throws AppException,JspException{
		//默认设置
		axisChart.setText(title);
		axisChart.setSubText(subTitle);
		axisChart.setTitle_x("left");
		axisChart.setTitle_y("top");
		axisChart.setLegendOrient(legendOrient);
		axisChart.setLegend_x("center");
		axisChart.setLegend_y("top");
		
		ToolBox sToolBox = new ToolBox();
		sToolBox.setToolBoxView(this.showToolbox);
		sToolBox.setToolBox_x("right");
		sToolBox.setToolBox_y("top");
		axisChart.setToolBox(sToolBox);
		axisChart.setTrigger("axis");
		// Normal layout: x is the category axis fed by xAxisDsColumnName, and y is the value axis
		// named yAxisName with its name placed at the top.
		if(!this.invertAxis){
			XAxis xAxis = new XAxis();
			xAxis.setAxisType("category");
			xAxis.hasBoundaryGap(this.xAxisBoundarygap);
			xAxis.hasSplitArea(this.xSplitArea);
			xAxis.hasSplitLine(this.xSplitLine);
			xAxis.setFormatter(this.xAxisFormatter);
			xAxis.setColumnName(this.xAxisDsColumnName);
			axisChart.setxAxis(xAxis);
			
			YAxis yAxis = new YAxis();
			yAxis.setAxisType("value");
			yAxis.setAxisName(this.yAxisName);
			yAxis.setNameLoc("top");
			yAxis.hasSplitArea(this.ySplitArea);
			yAxis.hasSplitLine(this.ySplitLine);
			yAxis.setFormatter(this.yAxisFormatter);
			axisChart.setyAxis(yAxis);
			
		}else{
			// Inverted layout swaps the roles but not the settings. x becomes the value axis and
			// takes every y attribute, with its name at the right. y becomes the category axis and
			// takes every x attribute, including the column name and boundary gap.
			XAxis xAxis = new XAxis();
			xAxis.setAxisType("value");
			xAxis.hasSplitArea(this.ySplitArea);
			xAxis.hasSplitLine(this.ySplitLine);
			xAxis.setFormatter(this.yAxisFormatter);
			xAxis.setAxisName(this.yAxisName);
			xAxis.setNameLoc("right");
			axisChart.setxAxis(xAxis);
			
			YAxis yAxis = new YAxis();
			yAxis.setAxisType("category");
			yAxis.setColumnName(this.xAxisDsColumnName);
			yAxis.hasSplitArea(this.xSplitArea);
			yAxis.hasSplitLine(this.xSplitLine);
			yAxis.hasBoundaryGap(this.xAxisBoundarygap);
			yAxis.setFormatter(this.xAxisFormatter);
			axisChart.setyAxis(yAxis);	
		}
		
		// Every child must be a SeriesTagImpl, since each is cast without a check. Children are
		// read in the order they were added, which fixes the order of the series.
		List<SImpl> list = this.getChildren();
		for (int i = 0; i < list.size(); i++) {
			SeriesTagImpl sImpl = (SeriesTagImpl)list.get(i);
			SeriesExtend se = new SeriesExtend();
			se.setColumnName(sImpl.getDsColumnName());
			se.setSeriesName(sImpl.getTitle());
			se.setBarWidth(sImpl.getBarWidth());			
			// setLegendData is called once per series with its title, before that series is added
			// to the model.
			axisChart.setLegendData(sImpl.getTitle());
			axisChart.addseries(se);
		}		
		
	}

	/**
	 * Starts from the base SImpl JSON so its shared fields stay, then adds the tag settings beside
	 * them. The chart model is serialised with dataStore and nested under chartOpt as a parsed
	 * object, not a string.
	 */
	public String toJSON() throws JspException {
		try{
			String selfInfoJsonStr = super.toJSON();
			JSONObject selfJS = new JSONObject(selfInfoJsonStr);
			selfJS.put("title",this.title);
			selfJS.put("subTitle",this.subTitle);
			selfJS.put("showToolbox",this.showToolbox);
			selfJS.put("legendOrient",this.legendOrient);
			selfJS.put("xAxisDsColumnName",this.xAxisDsColumnName);
			selfJS.put("xAxisBoundarygap",this.xAxisBoundarygap);
			selfJS.put("xSplitLine",this.xSplitLine);
			selfJS.put("xSplitArea",this.xSplitArea);
			selfJS.put("xAxisFormatter",this.xAxisFormatter);
			selfJS.put("ySplitLine",this.ySplitLine);
			selfJS.put("ySplitArea",this.ySplitArea);
			selfJS.put("yAxisFormatter",this.yAxisFormatter);
			selfJS.put("yAxisName",this.yAxisName);
			selfJS.put("dataSource",this.dataSource);
			selfJS.put("domID",this.domID);
			selfJS.put("width",this.width);
			selfJS.put("height",this.height);
			selfJS.put("onclick",this.onclick);
			selfJS.put("invertAxis",this.invertAxis);
			selfJS.put("name",this.name);
			selfJS.put("domID",this.domID);
			JSONObject axisChartJsonObj = new JSONObject(this.axisChart.toJSON(this.dataStore));
			selfJS.put("chartOpt",axisChartJsonObj);
			return selfJS.toString();
		}catch(Exception e){
			throw new JspException(e);
		}
	}
	
	/**
	 * Forwards to the parent impl so after-init script is collected higher up. With no parent it
	 * throws a JspException.
	 */
	public void addAfterInitJS(String js) throws JspException {
		SImpl panel = this.getParent();
		if (panel == null) {
			throw new JspException("解析【PanelTagImpl】时，找不到父元素。");
		}
		panel.addAfterInitJS(js);
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public boolean isShowToolbox() {
		return showToolbox;
	}
	public void setShowToolbox(boolean showToolbox) {
		this.showToolbox = showToolbox;
	}
	public String getLegendOrient() {
		return legendOrient;
	}
	public void setLegendOrient(String legendOrient) {
		this.legendOrient = legendOrient;
	}
	public String getxAxisDsColumnName() {
		return xAxisDsColumnName;
	}
	public void setxAxisDsColumnName(String xAxisDsColumnName) {
		this.xAxisDsColumnName = xAxisDsColumnName;
	}
	public boolean isxAxisBoundarygap() {
		return xAxisBoundarygap;
	}
	public void setxAxisBoundarygap(boolean xAxisBoundarygap) {
		this.xAxisBoundarygap = xAxisBoundarygap;
	}
	public boolean isxSplitLine() {
		return xSplitLine;
	}
	public void setxSplitLine(boolean xSplitLine) {
		this.xSplitLine = xSplitLine;
	}
	public boolean isxSplitArea() {
		return xSplitArea;
	}
	public void setxSplitArea(boolean xSplitArea) {
		this.xSplitArea = xSplitArea;
	}
	public String getxAxisFormatter() {
		return xAxisFormatter;
	}
	public void setxAxisFormatter(String xAxisFormatter) {
		this.xAxisFormatter = xAxisFormatter;
	}
	public boolean isySplitLine() {
		return ySplitLine;
	}
	public void setySplitLine(boolean ySplitLine) {
		this.ySplitLine = ySplitLine;
	}
	public boolean isySplitArea() {
		return ySplitArea;
	}
	public void setySplitArea(boolean ySplitArea) {
		this.ySplitArea = ySplitArea;
	}
	public String getyAxisFormatter() {
		return yAxisFormatter;
	}
	public void setyAxisFormatter(String yAxisFormatter) {
		this.yAxisFormatter = yAxisFormatter;
	}
	public String getyAxisName() {
		return yAxisName;
	}
	public void setyAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public void setDataStore(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public boolean isInvertAxis() {
		return invertAxis;
	}

	public void setInvertAxis(boolean invertAxis) {
		this.invertAxis = invertAxis;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AxisChart getAxisChart() {
		return axisChart;
	}

	public void setAxisChart(AxisChart axisChart) {
		this.axisChart = axisChart;
	}
}
