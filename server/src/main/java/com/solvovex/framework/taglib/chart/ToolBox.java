package com.solvovex.framework.taglib.chart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toolbox settings for a chart. It is hidden by default, placed top right, with mark and restore
 * on.
 */
public class ToolBox {

	/**
	 * 工具箱左右位置：左
	 */
	public static final String TOOLBOX_X_POSITION_LEFT = "left";
	/**
	 * 工具箱左右位置：右
	 */
	public static final String TOOLBOX_X_POSITION_RIGHT = "right";
	/**
	 * 工具箱左右位置：中
	 */
	public static final String TOOLBOX_X_POSITION_CENTER = "center";
	/**
	 * 工具箱上下位置：上
	 */
	public static final String TOOLBOX_Y_POSITION_TOP = "top";
	/**
	 * 工具箱上下位置：下
	 */
	public static final String TOOLBOX_Y_POSITION_BOTTOM = "bottom";
	/**
	 * 工具箱上下位置：中
	 */
	public static final String TOOLBOX_Y_POSITION_CENTER = "center";

	private boolean toolboxview;
	private String toolbox_x = TOOLBOX_X_POSITION_RIGHT;
	private String toolbox_y = TOOLBOX_Y_POSITION_TOP;
	private boolean mark = true;
	private boolean restore = true;

	/**
	 * 将工具箱的相关属性转换为JSONObject对象
	 * @return 工具箱的相关属性JSONObject对象
	 * @throws JSONException
	 */
	public JSONObject toJson() throws JSONException {
		// mark and restore are always written, even when false.
		JSONObject feature=new JSONObject();
		feature.put("mark", getMark());
		feature.put("restore", getRestore());
		
		JSONObject json=new JSONObject();
		// show is written as well, though Chart calls this only when it is true.
		json.put("show", getToolBoxView());
		json.put("x", getToolBox_x());
		json.put("y", getToolBox_y());		
		json.put("feature", feature);
		
		return json;

	}

	/**
	 * 设置是否显示工具箱
	 * @param b 是否显示工具箱
	 */
	public void setToolBoxView(boolean b) {
		toolboxview = b;
	}

	/**
	 * 获得是否显示工具箱
	 * @return 是否显示工具箱
	 */
	public boolean getToolBoxView() {
		return toolboxview;
	}

	/**
	 * 设置工具箱的左右位置
	 * @param x 工具箱的左右位置
	 */
	public void setToolBox_x(String x) {
		toolbox_x = x;
	}

	/**
	 * 设置工具箱的上下位置
	 * @param y 工具箱的上下位置
	 */
	public void setToolBox_y(String y) {
		toolbox_y = y;
	}

	/**
	 * 指定是否有拖拽提示功能
	 * @param b 是否有拖拽提示功能
	 */
	public void hasMark(boolean b) {
		mark = b;
	}

	/**
	 * 指定是否有复位功能
	 * @param b 是否支持复位
	 */
	public void hasRestore(boolean b) {
		restore = b;
	}

	/**
	 * 获得工具箱的左右位置
	 * @return 工具箱的左右位置
	 */
	public String getToolBox_x() {
		return toolbox_x;
	}

	/**
	 * 获得工具箱的上下位置
	 * @return 工具箱的上下位置
	 */
	public String getToolBox_y() {
		return toolbox_y;
	}

	/**
	 * 获得是否有拖拽提示功能
	 * @return 是否有拖拽提示功能
	 */
	public boolean getMark() {
		return mark;
	}

	/**
	 * 获得是否支持复位功能
	 * @return 是否支持复位功能
	 */
	public boolean getRestore() {
		return restore;
	}
}
