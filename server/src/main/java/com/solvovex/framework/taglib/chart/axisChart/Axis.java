package com.solvovex.framework.taglib.chart.axisChart;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One axis of an axis chart. toJSON writes it either as a category axis fed from a data column or
 * as a value axis with a name.
 */
public class Axis {

	/** 坐标轴类型:类目轴 */
	public static final String AXIS_TYPE_CATEGORY = "category";
	/** 坐标轴类型:数值轴 */
	public static final String AXIS_TYPE_VALUE = "value";
	/** 纵轴名称位置 :顶部 */
	public static final String yAXIS_NAME_POSITION_TOP = "top";
	/** 纵轴名称位置 :尾部 */
	public static final String yAXIS_NAME_POSITION_BOTTOM = "bottom";
	/** 横轴名称位置 :左侧 */
	public static final String xAXIS_NAME_POSITION_LEFT = "left";
	/** 横轴名称位置 :右侧 */
	public static final String xAXIS_NAME_POSITION_RIGHT = "right";

	private String axistype;
	private boolean axisline = true;
	private boolean splitline;
	private boolean splitarea;
	/**
	 * Empty by default, so the label format is just "{value}".
	 */
	private String formatter = "";
	private String columnname = "";
	private boolean boundarygap;
	private String axisname;
	private String nameloc;

	/**
	 * 将坐标轴对象转换为JSONArray对象
	 * 
	 * @param ds 图表数据
	 * @return 坐标轴的JSONArray对象
	 * @throws JSONException
	 * @throws AppException 
	 */
	public JSONArray toJSON(DataStore ds) throws JSONException, AppException {
		// The axis type must be set before this call, because a null type throws on the category
		// check.
		JSONObject Axis_json = new JSONObject();
		/** 若指定坐标轴的类型为category，则指定坐标轴刻度标签的显示类型属性和名称 */
		if (getAxisType().equals(AXIS_TYPE_CATEGORY)) {
			/** 将所有columnName列的数据放入data中 */
			JSONArray data = new JSONArray();
			// One category per row of ds, in row order, read from the column set by setColumnName.
			for (int i = 0; i < ds.rowCount(); i++) {
				data.put(i, ds.getObject(i, getColumnName()));
			}
			Axis_json.put("data", data);
			Axis_json.put("boundaryGap", getBoundaryGap());
			Axis_json.put("type", AXIS_TYPE_CATEGORY);
			// The label format is "{value}" followed by the formatter, e.g. formatter "%" gives
			// "{value}%".
			JSONObject label = new JSONObject();
			JSONObject tmp = new JSONObject();
			/** 设置字体类型、大小等属性 */
			tmp.put("color", "black");
			tmp.put("fontWeight", "bold");
			tmp.put("fontSize", "17");
			label.put("textStyle", tmp);
			/** 刻度名称单位设定 */
			label.put("formatter", "{value}" + getFormatter());

			// Every category label is drawn (interval 0), tilted 20 degrees.
			label.put("rotate", "20");
			label.put("interval", "0");
			Axis_json.put("axisLabel", label);
			/** 否则按数值轴处理，指定坐标轴名称属性 */
		} else {
			// Any type other than category lands here and is written as a value axis. A null name
			// or name position leaves that key out.
			Axis_json.put("name", getAxisName());
			/** 设置坐标轴名称的位置 */
			Axis_json.put("nameLocation", getNameLoc());
			Axis_json.put("type", "value");
			JSONObject label = new JSONObject();
			JSONObject tmp = new JSONObject();
			/** 刻度名称单位设定 */
			label.put("formatter", "{value}" + getFormatter());
			/** 设置字体类型、大小等属性 */
			tmp.put("fontWeight", "bold");
			tmp.put("fontSize", "15");
			label.put("textStyle", tmp);
			Axis_json.put("axisLabel", label);
		}
		// These three show flags are written for both axis types.
		JSONObject axisline = new JSONObject();
		JSONObject splitline = new JSONObject();
		JSONObject splitarea = new JSONObject();
		/** 轴线属性设置 */
		axisline.put("show", getAxisLine());
		splitline.put("show", getSplitLine());
		splitarea.put("show", getSplitArea());
		Axis_json.put("axisLine", axisline);
		Axis_json.put("splitLine", splitline);
		Axis_json.put("splitArea", splitarea);
		// Returns a one-element array, the form that the xAxis and yAxis keys take.
		JSONArray array = new JSONArray();
		array.put(Axis_json);
		return array;
	}

	/**
	 * 指定坐标轴的类型，可设为类目型或者数值型
	 * 
	 * @param axistype
	 *            指定坐标轴的类型
	 */
	public void setAxisType(String axistype) {
		this.axistype = axistype;
	}

	/**
	 * 指定是否显示轴线
	 * 
	 * @param b
	 *            是否显示轴线
	 */
	public void hasAxisLine(boolean b) {
		axisline = b;
	}

	/**
	 * 指定是否显示坐标轴在 grid 区域中的分隔线
	 * 
	 * @param b
	 *            是否显示坐标轴在 grid 区域中的分隔线
	 */
	public void hasSplitLine(boolean b) {
		splitline = b;
	}

	/**
	 * 指定是否显示坐标轴在 grid 区域中的分隔区域
	 * 
	 * @param b
	 *            是否显示坐标轴在 grid 区域中的分隔区域
	 */
	public void hasSplitArea(boolean b) {
		splitarea = b;
	}

	/**
	 * 获得坐标轴的类型，分为数值型和类目型
	 * @return 坐标轴的类型
	 */
	public String getAxisType() {
		return axistype;
	}

	/**
	 * 获取是否显示轴线
	 * @return 是否显示轴线
	 */
	public boolean getAxisLine() {
		return axisline;
	}

	/**
	 * 获取是否显示坐标轴在 grid 区域中的分隔线
	 * @return 是否显示坐标轴在 grid 区域中的分隔线
	 */
	public boolean getSplitLine() {
		return splitline;
	}

	/**
	 * 获取是否显示坐标轴在 grid 区域中的分隔区域
	 * @return 坐标轴在 grid 区域中的分隔区域
	 */
	public boolean getSplitArea() {
		return splitarea;
	}

	/**
	 * 指定是否于坐标轴两端预留间隔，仅对category类型有效
	 * 
	 * @param b
	 *            是否于坐标轴两端预留间隔
	 */
	public void hasBoundaryGap(boolean b) {
		boundarygap = b;
	}

	/**
	 * 获得坐标轴两端是否预留间隔，仅对category类型有效
	 * @return 坐标轴两端是否预留间隔，仅对category类型有效
	 */
	public boolean getBoundaryGap() {
		return boundarygap;
	}

	/**
	 * 设置坐标轴名称
	 * @param axisname 坐标轴名称
	 */
	public void setAxisName(String axisname) {
		this.axisname = axisname;
	}

	/**
	 * 设置坐标轴名称的位置
	 * @param nameloc 坐标轴名称的位置
	 */
	public void setNameLoc(String nameloc) {
		this.nameloc = nameloc;
	}

	/**
	 * 获得坐标轴的名称
	 * @return 坐标轴名称
	 */
	public String getAxisName() {
		return axisname;
	}

	/**
	 * 获得坐标轴名称的位置
	 * @return 坐标轴名称的位置
	 */
	public String getNameLoc() {
		return nameloc;
	}

	/**
	 * 设置坐标轴的数据来源列名称 ，仅当类目类型时有效
	 * @param columnname 坐标轴的数据来源列名称
	 */
	public void setColumnName(String columnname) {
		this.columnname = columnname;
	}

	/** 获得坐标轴的数据来源列名称 ，仅当类目类型时有效
	 * @return 坐标轴的数据来源列名称
	 */
	public String getColumnName() {
		return columnname;
	}

	/** 设置坐标轴刻度标签显示的规范，{value}+用户自定义
	 * @param formatter 用户自定义部分
	 */
	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	/**坐标轴刻度标签显示的规范内容
	 * @return 用户自定义部分
	 */
	public String getFormatter() {
		return formatter;
	}
}
