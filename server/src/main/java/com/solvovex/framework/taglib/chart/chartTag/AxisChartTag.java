/*
 * Implements the axis-chart JSP tag. The setters collect the attributes, and doStartTag creates a
 * fresh AxisChartTagImpl and a unique DOM id. Nested tags in the body then register with that impl
 * through addChild. doEndTag resolves the data source, copies every setting into the impl, derives
 * its size modes, runs impl.init and hands the impl to the enclosing STagI tag. release then
 * resets the handler so the instance can serve the next occurrence.
 */
package com.solvovex.framework.taglib.chart.chartTag;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.chart.axisChart.AxisChart;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 坐标系图形标签
 */
public class AxisChartTag extends BodyTagSupport implements STagI {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The chart model must be supplied through setAxisChart before doEndTag, because impl.init
	 * builds the chart configuration on it. impl exists only between doStartTag and release, so
	 * addChild and getChildren work only while the tag is open.
	 */
	private AxisChart axisChart = null;
	private AxisChartTagImpl impl = null;
	
	private String title="";
	private String subTitle="";
	private boolean showToolbox=false;
	private String legendOrient="";
	
	private String xAxisDsColumnName="";
	private boolean xAxisBoundarygap = false;
	private boolean xSplitLine = false;
	private boolean xSplitArea = false;
	private String xAxisFormatter = "";
	
	private boolean ySplitLine = false;
	private boolean ySplitArea = false;
	private String yAxisFormatter = "";
	private String yAxisName = "";
	
	private String dataSource="";
	private String onclick="";
	
	/**
	 * Empty by default. initDataStore replaces it only when dataSource names a page-context
	 * attribute holding a DataStore.
	 */
	private DataStore dataStore = new DataStore();
	private String domID = "axischart_"+StringUtil.getUUID();
	private String height="";
	private String width="";
	private boolean invertAxis=false;
	private String name="";
	private boolean hidden;
	
	/**
	 * Returning EVAL_BODY_INCLUDE lets nested tags call addChild on the new impl, so every series
	 * is attached before doEndTag runs init.
	 */
	public int doStartTag(){
		this.impl = new AxisChartTagImpl();
		this.domID = "axischart_"+StringUtil.getUUID();
		// Without a name attribute the chart uses its DOM id as its name, for example axischart_
		// followed by the generated UUID.
		if(name==null||"".equals(name)){
			this.name = this.domID;
		}
		return EVAL_BODY_INCLUDE; 
	}

	public int doEndTag() throws JspException {

		// Resolved first so setDataStore below receives the looked-up store rather than the
		// default.
		initDataStore();

		/**
		 * 设置Impl，初始化impl
		 */
		impl.setAxisChart(this.axisChart);
		impl.setTitle(title);
		impl.setSubTitle(subTitle);
		impl.setShowToolbox(showToolbox);
		impl.setLegendOrient(legendOrient);
		impl.setxAxisDsColumnName(xAxisDsColumnName);
		impl.setxAxisBoundarygap(xAxisBoundarygap);
		impl.setxSplitLine(xSplitLine);
		impl.setxSplitArea(xSplitArea);
		impl.setxAxisFormatter(xAxisFormatter);

		impl.setySplitLine(ySplitLine);
		impl.setySplitArea(ySplitArea);
		impl.setyAxisFormatter(yAxisFormatter);
		impl.setyAxisName(yAxisName);
		impl.setDataSource(this.dataSource);		
		impl.setOnclick(this.onclick);

		// 修改layout属性
		impl.setDataStore(this.dataStore);
		impl.setDomID(this.domID);
		impl.setHeight(this.height);
		impl.setWidth(this.width);
		impl.setInvertAxis(this.invertAxis);
		impl.setName(this.name);
		impl.setHidden(this.hidden);
		
		// A hidden chart gets mode 0 with zero fixed height and width. Otherwise height follows
		// the attribute, and width always uses mode 2 whatever the width attribute says.
		if (hidden) {
			impl.setHeightMode(0);
			impl.setFixContentHeight(0);
			impl.setWidthMode(0);
			impl.setFixContentWidth(0);
		} else {
			if ("fit".equals(height)) {
				impl.setHeightMode(2);
			} else if (height == null || "".equals(height)) {
				impl.setHeightMode(2);
			} else {
				// Drops the last two characters when px appears, so 300px becomes 300, giving mode
				// 0 and a fixed height of 300. Text that is not an integer after this makes
				// Integer.parseInt throw NumberFormatException. The impl keeps the untrimmed text,
				// because setHeight ran above.
				if (height.indexOf("px") > -1) {
					height = height.substring(0, height.length() - 2);
				}
				impl.setHeightMode(0);
				impl.setFixContentHeight(Integer.parseInt(height));
			}
			impl.setWidthMode(2);
		}
		impl.setTagType(1);

		// Must follow all the setters above, since init copies their values into the AxisChart
		// model.
		impl.init();

		/**
		 * 检查父元素是否存在，并设置父子关系
		 */
		STagI parent =(STagI)getParent();
		// A chart with no enclosing tag is rejected with a JspException. The impl is attached to
		// the parent only after it is initialised.
		if(parent==null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");	
		}
		parent.addChild(impl);
		
		/**
		 * 释放资源
		 */
		release();
		return EVAL_PAGE;
	}
	
	/**
	 * findAttribute searches page, request, session and application scope in that order. A missing
	 * attribute or a non-DataStore value leaves the current store in place.
	 */
	private void initDataStore(){
		if(this.dataSource!=null&&!this.dataSource.equals("")){
			Object o = pageContext.findAttribute(this.dataSource);
			if(o instanceof DataStore){
				this.dataStore = (DataStore)o;
			}
		}
	}
	
	/**
	 * Drops impl and the chart model and restores attribute defaults. domID stays null until the
	 * next doStartTag generates one.
	 */
	public void release(){
		super.release();
		this.axisChart = null;		
		this.title="";
		this.subTitle="";
		this.showToolbox=false;
		this.legendOrient="";
		this.xAxisDsColumnName="";
		this.xAxisBoundarygap = false;
		this.xSplitLine = false;
		this.xSplitArea = false;
		this.xAxisFormatter = "";
		this.ySplitLine = false;
		this.ySplitArea = false;
		this.yAxisFormatter = "";
		this.yAxisName = "";
		this.dataSource="";
		this.dataStore = new DataStore();
		this.domID = null;
		this.height="";
		this.width = "";
		this.onclick="";
		this.name = "";
		this.hidden = false;
		this.impl = null;
	}

	/**
	 * Forwards a nested tag's impl to this chart's impl, which keeps the child list that init
	 * later reads.
	 */
	public void addChild(SImpl impl) throws JspException {
		this.impl.addChild(impl);	
	}

	public List<SImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
	
	public String getDataSource() {
		return dataSource;
	}
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setTitle(String title){
		this.title=title;
	}
	public void setSubTitle(String subTitle){
		this.subTitle=subTitle;
	}	
	public void setShowToolbox(boolean showToolbox){
		this.showToolbox = showToolbox;
	}
	public void setLegendOrient(String legendOrient){
		this.legendOrient=legendOrient;
	}
	
	public void setxAxisDsColumnName(String xAxisDsColumnName) {
		this.xAxisDsColumnName = xAxisDsColumnName;
	}
	public void setxAxisBoundarygap(boolean xAxisBoundarygap) {
		this.xAxisBoundarygap = xAxisBoundarygap;
	}
	public void setxSplitLine(boolean xSplitLine) {
		this.xSplitLine = xSplitLine;
	}
	public void setxSplitArea(boolean xSplitArea) {
		this.xSplitArea = xSplitArea;
	}
	public void setxAxisFormatter(String xAxisFormatter) {
		this.xAxisFormatter = xAxisFormatter;
	}
	public void setySplitLine(boolean ySplitLine) {
		this.ySplitLine = ySplitLine;
	}
	public void setySplitArea(boolean ySplitArea) {
		this.ySplitArea = ySplitArea;
	}
	public void setyAxisFormatter(String yAxisFormatter) {
		this.yAxisFormatter = yAxisFormatter;
	}
	public void setyAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public void setWidth(String width) {
		this.width = width;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setInvertAxis(boolean invertAxis) {
		this.invertAxis = invertAxis;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setAxisChart(AxisChart axisChart) {
		this.axisChart = axisChart;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public AxisChart getAxisChart() {
		return axisChart;
	}
	public String getTitle() {
		return title;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public boolean isShowToolbox() {
		return showToolbox;
	}
	public String getLegendOrient() {
		return legendOrient;
	}
	public String getxAxisDsColumnName() {
		return xAxisDsColumnName;
	}
	public boolean isxAxisBoundarygap() {
		return xAxisBoundarygap;
	}
	public boolean isxSplitLine() {
		return xSplitLine;
	}
	public boolean isxSplitArea() {
		return xSplitArea;
	}
	public String getxAxisFormatter() {
		return xAxisFormatter;
	}
	public boolean isySplitLine() {
		return ySplitLine;
	}
	public boolean isySplitArea() {
		return ySplitArea;
	}
	public String getyAxisFormatter() {
		return yAxisFormatter;
	}
	public String getyAxisName() {
		return yAxisName;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public String getDomID() {
		return domID;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
	public String getOnclick() {
		return onclick;
	}

	public boolean isInvertAxis() {
		return invertAxis;
	}

	public String getName() {
		return name;
	}

	public boolean isHidden() {
		return hidden;
	}

	public AxisChartTagImpl getImpl() {
		return impl;
	}	
}
