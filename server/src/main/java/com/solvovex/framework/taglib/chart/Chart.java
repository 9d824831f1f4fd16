/*
 * Holds the shared settings of a chart (title, legend, tooltip trigger, toolbox and the calculable
 * flag) and turns them into a JSONObject through toJSON. Setters store values as given, with no
 * checks, and the public constants supply the default strings. The result has the keys title,
 * tooltip, legend and calculable, plus toolbox only when the toolbox view flag is on. Subclasses
 * call toJSON first and then add their own keys to the object it returns.
 */
package com.solvovex.framework.taglib.chart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart {

	/**
	 * 标题左右位置：左
	 */
	public static final String TITLE_X_POSITION_LEFT = "left";
	/**
	 * 标题左右位置：右
	 */
	public static final String TITLE_X_POSITION_RIGHT = "right";
	/**
	 * 标题左右位置：中
	 */
	public static final String TITLE_X_POSITION_CENTER = "center";
	/**
	 * 标题上下位置：上
	 */
	public static final String TITLE_Y_POSITION_TOP = "top";
	/**
	 * 标题上下位置：下
	 */
	public static final String TITLE_Y_POSITION_BOTTOM = "bottom";
	/**
	 * 标题上下位置：中
	 */
	public static final String TITLE_Y_POSITION_CENTER = "center";
	/**
	 * 图例布局：水平
	 */
	public static final String LEGEND_ORIENT_HORIZONTAL = "horizontal";
	/**
	 * 图例布局：垂直
	 */
	public static final String LEGEND_ORIENT_VERTICAL = "vertical";
	/**
	 * 图例位置-左右：左
	 */
	public static final String LEGEND_X_POSITION_LEFT="left";
	/**
	 * 图例位置-左右：右
	 */
	public static final String LEGEND_X_POSITION_RIGHT="right";
	/**
	 * 图例位置-左右：中
	 */
	public static final String LEGEND_X_POSITION_CENTER="center";
	/**
	 * 图例位置-上下：上
	 */
	public static final String LEGEND_Y_POSITION_TOP="top";
	/**
	 * 图例位置-上下：下
	 */
	public static final String LEGEND_Y_POSITION_BOTTOM="bottom";
	/**
	 * 图例位置-上下：中
	 */
	public static final String LEGEND_Y_POSITION_CENTER="center";
	/**
	 * 交互类型：点
	 */
	public static final String TRIGGER_TYPE_ITEM="item";
	/**
	 * 交互类型：轴
	 */
	public static final String TRIGGER_TYPE_AXIS="axis";
	
	/**
	 * Defaults: the title sits at the top left, the legend is vertical at top center, the tooltip
	 * triggers per item, and calculable is false.
	 */
	private String title_x = TITLE_X_POSITION_LEFT;
	private String title_y = TITLE_Y_POSITION_TOP;
	private String legendorient = LEGEND_ORIENT_VERTICAL;
	private String trigger = TRIGGER_TYPE_ITEM;
	private String text;
	private String subtext;
	private String legend_x = LEGEND_X_POSITION_CENTER;
	private String legend_y = LEGEND_Y_POSITION_TOP;
	/**
	 * Grows with each setLegendData call and is never cleared here, so entries build up over the
	 * life of the chart.
	 */
	private ArrayList<String> legenddata = new ArrayList<String>();
	private boolean calculable = false;
	/**
	 * Never null; its show flag starts false, so toJSON leaves the toolbox out until setToolBox
	 * copies in a box whose view is on.
	 */
	private ToolBox toolbox = new ToolBox();

	/**
	 * Copies the five values into the chart's own toolbox instead of keeping t, so later changes
	 * to t don't reach this chart; a null t throws NullPointerException.
	 */
	public void setToolBox(ToolBox t) {
		toolbox.setToolBoxView(t.getToolBoxView());
		toolbox.setToolBox_x(t.getToolBox_x());
		toolbox.setToolBox_y(t.getToolBox_y());
		toolbox.hasMark(t.getMark());
		toolbox.hasRestore(t.getRestore());
	}

	/**
	 * 将图表相关属性转换为JSONObject对象
	 * 
	 * @return 图表属性的JSONObject对象
	 * @throws JSONException
	 */
	public JSONObject toJSON() throws JSONException {
		// With org.json, putting a null value removes the key, so an unset text or subtext leaves
		// no "text" or "subtext" key.
		JSONObject title_prop = new JSONObject();
		title_prop.put("x", getTitle_x());
		title_prop.put("y", getTitle_y());
		title_prop.put("text", getText());
		title_prop.put("subtext", getSubText());
		/** 将图例所有data的内容放入JSONArray中 */
		JSONArray listarray = new JSONArray();
		// Puts by index to keep the order of the calls; for example, entries "A" then "B" give
		// ["A","B"].
		for (int i = 0; i < legenddata.size(); i++) {
			listarray.put(i, legenddata.get(i));
		}
		JSONObject tmp = new JSONObject();
		JSONObject tmtmp = new JSONObject();
		/** 设置字体大小、粗细以及颜色 */
		tmtmp.put("fontWeight", "normal");
		tmtmp.put("color", "black");
		tmtmp.put("fontSize", "16");
		/** 添加到图例属性中 */
		tmp.put("textStyle", tmtmp);
		tmp.put("orient", getLegendOrient());
		tmp.put("x", getLegend_x());
		tmp.put("y", getLegend_y());
		tmp.put("data", listarray);
		JSONObject tmpp = new JSONObject();
		/** 交互类型 */
		tmpp.put("trigger", getTrigger());
		JSONObject chart = new JSONObject();
		chart.put("title", title_prop);
		chart.put("tooltip", tmpp);
		chart.put("legend", tmp);
		// When the view is off, the toolbox key is absent rather than written with show set to
		// false.
		if(toolbox.getToolBoxView()){
			chart.put("toolbox", toolbox.toJson());
		}
		chart.put("calculable", getCalculable());
		return chart;
		
	}

	/**
	 * 设置图表标题内容
	 * @param text 标题内容
	 */
	public void setText(String text) {

		this.text = text;
	}

	/**
	 * 设置副标题内容
	 * @param subtext 副标题内容
	 */
	public void setSubText(String subtext) {
		this.subtext = subtext;
	}

	/**
	 * 设置标题左右位置
	 * @param x 标题左右位置
	 */
	public void setTitle_x(String x) {
		title_x = x;
	}

	/**
	 * 设置标题上下位置
	 * @param y 标题上下位置
	 */
	public void setTitle_y(String y) {
		title_y = y;
	}

	/**
	 * 获得标题内容
	 * @return 标题内容
	 */
	public String getText() {
		return text;
	}

	/**
	 * 获得副标题内容
	 * @return 副标题内容
	 */
	public String getSubText() {
		return subtext;
	}

	/**
	 * 获得标题左右位置
	 * @return 标题左右位置
	 */
	public String getTitle_x() {
		return title_x;
	}

	/**
	 * 获得标题上下位置
	 * @return 标题上下位置
	 */
	public String getTitle_y() {
		return title_y;
	}

	/**
	 * 设置图例布局
	 * @param orient 图例布局
	 */
	public void setLegendOrient(String orient) {
		legendorient = orient;
	}

	/**
	 * 设置图例位置（左右）
	 * @param x 图例位置（左右）
	 */
	public void setLegend_x(String x) {
		legend_x = x;
	}

	/**
	 * 设置图例位置（上下）
	 * @param y 图例位置（上下）
	 */
	public void setLegend_y(String y) {
		legend_y = y;
	}

	/**
	 * 获得图例布局
	 * @return 图例布局
	 */
	public String getLegendOrient() {
		return legendorient;
	}

	/**
	 * 获得图例位置（左右）
	 * @return 图例位置（左右）
	 */
	public String getLegend_x() {
		return legend_x;
	}

	/**
	 * 获得图例位置（上下）
	 * @return 图例位置（上下）
	 */
	public String getLegend_y() {
		return legend_y;
	}

	/**
	 * 指定图例内容
	 * @param text 图例内容
	 */
	public void setLegendData(String text) {
		// Appends rather than replaces: calling it with "A" and then "B" leaves two entries, and
		// duplicates are kept.
		legenddata.add(text);
	}

	/**
	 * 获得图例数组
	 * @return 图例数组
	 */
	public ArrayList<String> getLegendData() {
		// Returns the internal list itself, so changes the caller makes show up in later toJSON
		// output.
		return legenddata;
	}

	/**
	 * 设置拖拽重计算
	 * @param b 拖拽重计算
	 */
	public void setCalculable(boolean b) {
		calculable = b;
	}

	/**
	 * 获得拖拽重计算
	 * @return 获得拖拽重计算
	 */
	public boolean getCalculable() {
		return calculable;
	}

	/**
	 * 设置交互类型
	 * @param type 交互类型
	 */
	public void setTrigger(String type) {
		this.trigger = type;
	}

	/**
	 * 获得交互类型
	 * @return 交互类型
	 */
	public String getTrigger() {
		return trigger;
	}

}
