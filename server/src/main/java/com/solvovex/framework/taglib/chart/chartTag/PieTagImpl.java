/*
 * Server-side model of one pie chart, rendered as an empty div plus a JavaScript constructor call.
 * init copies the titles, legend, toolbox and series settings into the Pie model, coercing the
 * center and radius strings to integers. genHTML emits the sized container div, and genJS emits an
 * expression that builds a PieChart from toJSON. toJSON merges the SImpl base JSON with this
 * object's fields and the Pie options computed against the DataStore, so setPie, the other setters
 * and init must run before it.
 */
package com.solvovex.framework.taglib.chart.chartTag;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.chart.ToolBox;
import com.solvovex.framework.taglib.chart.pie.Pie;
import com.solvovex.framework.taglib.chart.pie.PieSeries;
import com.solvovex.framework.util.DataStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class PieTagImpl extends SImpl 
{
	
	private String title;
	private String subTitle;
	private boolean showToolbox;
	private String legendOrient;
	private String width;
	private String height;	
	private Pie pie;	
	private String inRadius;//内径
	private String outRadius;//外径	
	private String center_x;
	private String center_y;
	private DataStore dataStore;
	private String dataSource;
	private String keyDsColunmName;
	private String valueDsColunmName;
	private String onclick;
	private String name;
	private String domID;	
	private boolean hidden;

	@Override
	public void init() throws JspException {
		try {			
			initChartAttribute();
		} catch (final AppException e) {
			throw new JspException(e);
		}catch (final JSONException e) {
			throw new JspException(e);
		}
		
	}
	
	@Override
	public String genHTML() throws JspException {
		// 隐藏或高度为0时设置display:none
		
		final StringBuffer html = new StringBuffer();
		// The div has no content; its id is the same domID that toJSON emits, tying the markup to
		// the script output.
		html.append("<div id=\"" + this.domID + "\" frame_panel name=\"" + this.name + "\"");
		// Pixel sizes and margins come from SImpl getters; display type 0 adds inline-block with
		// IE-specific hacks, and a hidden chart or a box height of 0 appends display:none.
		html.append(" \tstyle=\"height:"
				+ this.getContentHeight()
				+ "px; width:"
				+ this.getContentWidth()
				+ "px; margin-top:"
				+ this.getMarginTop()
				+ "px; margin-right:"
				+ this.getMarginRight()
				+ "px; margin-bottom:"
				+ this.getMarginBottom()
				+ "px; margin-left:"
				+ this.getMarginLeft()
				+ "px;"
				+ (this.getDisplayType() == 0
						? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;"
						: "") + (this.isHidden() || this.getBoxHeight() == 0 ? "display:none" : "")
				+ "\"> ");
		html.append("</div>");
		return html.toString();
	}

		
	@Override
	public String genJS() throws JspException {
		try {
			final StringBuffer html = new StringBuffer();
			html.append("(function(){");
			// Wrapping the constructor in an immediately invoked function makes the output a
			// single expression whose value is the new PieChart.
			html.append("\t\treturn new PieChart(")
			.append(this.toJSON())
			.append("\t\t);");
			html.append("}())");
			return html.toString();
		} catch (final Exception e) {
			throw new JspException(e);
		}
	}
	
	@Override
	public void addAfterInitJS(String afterInitJS) throws JspException
	{
		// Extra init script is discarded for pie charts.
		return;
	}
	
	
	private void initChartAttribute() throws AppException,JSONException{
		/**设置图表标题**/
		this.pie.setText(this.title);
		this.pie.setSubText(this.subTitle);
		this.pie.setTitle_x("center");
		this.pie.setTitle_y("top");
		
		/**设置图例**/
		this.pie.setLegendOrient(this.legendOrient);
		this.pie.setLegend_x("left");
		this.pie.setLegend_y("top");
		// Legend entries come from the keyDsColunmName column of each row, and each value must be a String.
		for(int i=0;i<this.dataStore.size();i++){
			this.pie.setLegendData((String) this.dataStore.getObject(i, this.keyDsColunmName));
		}
		
		/**设置触发显示**/
		this.pie.setTrigger("item");
		
		/**设置工具栏**/
		final ToolBox toolBox=new ToolBox();		
		// The toolbox object is always attached; showToolbox is passed only as its view flag.
		toolBox.setToolBoxView(this.showToolbox);
		toolBox.setToolBox_x("right");
		toolBox.setToolBox_y("top");
		this.pie.setToolBox(toolBox);
		
		final PieSeries serie=new PieSeries();		
		// This reads as (not "0" and not digits) or empty, so anything but a plain digit string
		// becomes "0": "50%" gives 0, "" gives 0, "120" gives 120. The empty check is needed
		// because isNumeric accepts "".
		if(!"0".equals(this.center_x) && !isNumeric(this.center_x) || "".equals(this.center_x)) this.center_x = "0";
		serie.setCenter_x(Integer.parseInt(this.center_x));
		if(!"0".equals(this.center_y) && !isNumeric(this.center_y) || "".equals(this.center_y)) this.center_y = "0";
		serie.setCenter_y(Integer.parseInt(this.center_y));		
		// The radii follow the same rule, with 100 as the outer fallback: inRadius "abc" gives 0
		// and outRadius "" gives 100. A digit string too large for an int still makes parseInt
		// throw.
		if(!isNumeric(this.inRadius) || "".equals(this.inRadius)) this.inRadius = "0";			
		serie.setInradius(Integer.parseInt(this.inRadius));		
		if(!isNumeric(this.outRadius) || "".equals(this.outRadius)) this.outRadius = "100";			
		serie.setOutradius(Integer.parseInt(this.outRadius));		
		serie.setKeyDsColunmName(this.keyDsColunmName);
		serie.setValueDsColunmName(this.valueDsColunmName);
		
		this.pie.setSeries(serie);		
	}
	
	@Override
	public int calculateHeight() throws JspException {
		
		return 0;
	}
	@Override
	public int calculateWidth() throws JspException {
		
		return 0;
	}	
		
	@Override
	public String toJSON() throws JspException
	{
		try {
			// Starting from SImpl's own JSON keeps the base properties alongside the chart fields.
			final String json = super.toJSON();
			
			final JSONObject o = new JSONObject(json);
			o.put("title", this.title);
			o.put("subTitle", this.subTitle);
			o.put("showToolbox", this.showToolbox);
			o.put("legendOrient", this.legendOrient);
			o.put("width", this.width);
			o.put("height", this.height);
			// After init these hold the normalized strings, so an outRadius of "" appears here as
			// "100".
			o.put("inRadius", this.inRadius);
			o.put("outRadius", this.outRadius);
			o.put("center_x", this.center_x);
			o.put("center_y", this.center_y);
			o.put("keyDsColunmName", this.keyDsColunmName);
			o.put("valueDsColunmName", this.valueDsColunmName);
			// PieTag passes no dataSource to the impl, so this holds whatever a caller set, or
			// null.
			o.put("dataSource", this.dataSource);
			o.put("onclick", this.onclick);		
			o.put("name", this.name);
			o.put("domID", this.domID);
			o.put("hidden", this.hidden);
			// Chart options are computed from the populated Pie model and the DataStore rows, then
			// nested as an object under chartOpt.
			o.put("chartOpt", new JSONObject(pie.toJSON(this.dataStore)));
			return o.toString();
		} catch (final JSONException e1) {
			throw new JspException(e1);
		} catch (final AppException e1) {
			throw new JspException(e1);
		}
	}
	
	/**
	 * Accepts only ASCII digits, and also the empty string because * allows zero matches; str must
	 * not be null, since Pattern.matcher throws NullPointerException on null. The pattern is
	 * compiled again on each call.
	 */
	private static boolean isNumeric(String str) {
		final Pattern pattern = Pattern.compile("[0-9]*"); // 将给定的正则表达式编译到模式中
		final Matcher isNum = pattern.matcher(str);// 创建匹配给定输入与此模式的匹配器。
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
	
	/******getter and setter******/
	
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



	public Pie getPie() {
		return pie;
	}



	public void setPie(Pie pie) {
		this.pie = pie;
	}



	public String getInRadius() {
		return inRadius;
	}



	public void setInRadius(String inRadius) {
		this.inRadius = inRadius;
	}



	public String getOutRadius() {
		return outRadius;
	}



	public void setOutRadius(String outRadius) {
		this.outRadius = outRadius;
	}



	public String getCenter_x() {
		return center_x;
	}



	public void setCenter_x(String center_x) {
		this.center_x = center_x;
	}



	public String getCenter_y() {
		return center_y;
	}



	public void setCenter_y(String center_y) {
		this.center_y = center_y;
	}



	public String getKeyDsColunmName() {
		return keyDsColunmName;
	}



	public void setKeyDsColunmName(String keyDsColunmName) {
		this.keyDsColunmName = keyDsColunmName;
	}



	public String getValueDsColunmName() {
		return valueDsColunmName;
	}



	public void setValueDsColunmName(String valueDsColunmName) {
		this.valueDsColunmName = valueDsColunmName;
	}



	public String getDataSource() {
		return dataSource;
	}



	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}



	public String getOnclick() {
		return onclick;
	}



	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}



	public DataStore getDataStore() {
		return dataStore;
	}



	/**
	 * The store is held by reference, so the object PieTag found by attribute name is the one read
	 * during init and toJSON.
	 */
	public void setDataStore(DataStore dataStore) {
		this.dataStore = dataStore;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getDomID() {
		return domID;
	}



	public void setDomID(String domID) {
		this.domID = domID;
	}



	/**
	 * genHTML reads this through isHidden to decide on display:none.
	 */
	@Override
	public boolean isHidden() {	
		return hidden;
	}
	
	@Override
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

}
