/*
 * Server-side model of a mobile grid tag that turns its attributes into an HTML container skeleton
 * and a JavaScript script that builds the grid. Setters collect the tag attributes. init forces
 * text and select columns readonly when the grid is readonly, and initSum fills per-column totals
 * from a data source. genHTML emits nested divs sized from the inherited content height. genJS
 * registers a post-init script with the parent and returns a `new MGrid(...)` call built from
 * toJSON plus the title's and columns' own scripts. The columns must be set before init or
 * initSum, and orignDS must be set before toJSON.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.mgrid.mgridDataSource.MGridDataSource;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MGridTagImpl extends MImpl
{

	/**
	 * Height returned by calculateHeight whenever the grid is visible and the height mode is not
	 * 0.
	 */
	private final int MIN_HEIGHT = 180;

	private MGridColumnsTagImpl columns;
	private String name;
	private String domID;
	private String gridSessionID;
	private String dataSource;
	private String height;
	private boolean readonly;
	private String selectionMode;
	private boolean showLineNumbers;
	private boolean appendRowMenu;
	private boolean deleteRowMenu;
	private boolean insertRowMenu;
	private boolean autoAppendBlank;
	private boolean exportMenu;
	private boolean sortMenu;
	private boolean rowMoveMenu;
	private boolean dataFilterMenu;
	private boolean adjustColumnOrderMenu;
	private String onClickRow;
	private String onDblClickRow;
	private String onCurrentRowChanged;
	private String onInsertRow;
	private String onAppendRow;
	private String onDeleteRow;
	private String onRowMove;
	private String onCheck;
	private String onCheckAll;
	private String onUncheckAll;
	private String onUncheck;
	/**
	 * Only toJSON reads it, to send the row count, so it must be set before toJSON runs.
	 */
	private DataStore orignDS;
	private boolean isHalfWake;

	private String allRowsUrl;
	private boolean pageMode;
	private String rowCountUrl;
	private String pageRowsUrl;
	private String pageModeSortableColumn;
	private String summaryDescription;
	private String exportFile;
	private boolean isLov;
	private MGridTitleTagImpl title;
	private String actionAfterMultiBatchSet;

	/**
	 * Held only through getGds/setGds; initSum works on the data source passed to it, not on this
	 * field.
	 */
	private MGridDataSource gds;

	public MGridTagImpl()
	{

	}

	/**
	 * Does anything only when readonly is true. It then sets readonly on each MGridTextElement and
	 * MGridSelectElement column, and columns of any other type keep their own setting. The columns
	 * object must already be set.
	 */
	public void init() throws JspException
	{
		ArrayList gcArr = columns.getGridColumnArr();
		if (readonly)
		{
			for (int i = 0; i < gcArr.size(); i++)
			{
				MGridColumnElement col = (MGridColumnElement) gcArr.get(i);
				// Text and select columns are separate classes, each with its own setReadonly, so
				// each needs its own cast.
				if (col instanceof MGridTextElement)
				{
					((MGridTextElement) col).setReadonly(true);
				}
				else if (col instanceof MGridSelectElement)
				{
					((MGridSelectElement) col).setReadonly(true);
				}
			}

		}
	}

	/**
	 * For each text-input column whose tail contains "sum" and whose dataType is "number", stores
	 * a total taken from gds under the lowercased column name. In "multi" selection mode the total
	 * covers only the selected rows; otherwise it covers all rows.
	 */
	public void initSum(MGridDataSource gds) throws JspException, AppException
	{
		for (int i = 0; i < columns.getGridColumnArr().size(); i++)
		{

			// Other column kinds have no tail or sum, so they are skipped before the cast.
			if (columns.getGridColumnArr().get(i) instanceof MGridTextInputTagImpl == false) continue;

			MGridTextInputTagImpl grid = (MGridTextInputTagImpl) columns.getGridColumnArr().get(i);
			String column = grid.getName().toLowerCase();
			String tailStr = grid.getTail();
			// indexOf matches "sum" anywhere in the tail, so a tail such as "sum,avg" also
			// qualifies.
			if (tailStr != null && tailStr.indexOf("sum") >= 0
					&& "number".equals(grid.getDataType()))
			{
				if ("multi".equals(selectionMode))
				{
					grid.setSum(gds.calculateSelectedSum(column).doubleValue());
				}
				else
				{
					grid.setSum(gds.calculateSum(column).doubleValue());
				}
			}
		}
	}

	public String genHTML() throws JspException
	{
		StringBuffer sbHTML = new StringBuffer();
		// Outer container sized and margined from the inherited layout values. Display type 0
		// makes it inline-block, and the starred and \0 properties target older Internet Explorer.
		// A hidden grid appends display:none after these, which overrides the earlier display
		// value.
		sbHTML.append("<div style=\"position:relative;height:" + getContentHeight() + "px;width:"
				+ getContentWidth() + "px;margin-top:" + getMarginTop() + "px;margin-right:"
				+ getMarginRight() + "px;margin-bottom:" + getMarginBottom() + "px;margin-left:"
				+ getMarginLeft()
				+ "px;"
				+ (getDisplayType() == 0
						? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;"
						: "") + (isHidden() ? "display:none;" : "") + "\"  id=\"" + domID
				+ "_container1\">");

		// The inner container has the same size and hides overflow, so the view cannot grow past
		// the computed height.
		sbHTML.append("\t\t<div style=\"width:" + getContentWidth() + "px;height:"
				+ getContentHeight() + "px;overflow:hidden;\" id=\"" + domID + "_container2\">");

		// With a title, 50px is reserved for the title strip and 38px (37 + 1) for the head. For
		// example, a content height of 300 gives a view of 250 and a body of 300-50-37-1 = 212.
		// Without a title, the body is 300-37-1 = 262.
		if (getTitle() != null)
		{
			sbHTML.append("\t\t\t<div id=\"" + domID + "_mgrid_title\" class=\"dw-mgrid-title\"></div>");
			// The view div carries domID itself as its id and the grid's name. The _height
			// attribute repeats the view height for client code.
			sbHTML.append("\t\t\t<div id=\"" + domID + "\" name=\"" + name + "\"  _height=\""
					+ (getContentHeight() - 50) + "\" class=\"dw-mgrid-view\" style=\"height:"
					+ (getContentHeight() - 50) + "px;\">");
			sbHTML.append("\t\t\t\t<div id=\"" + domID + "_mgrid_head\" class=\"dw-mgrid-head\"></div>");
			sbHTML.append("\t\t\t\t<div id=\"" + domID + "_mgrid_body\" class=\"dw-mgrid-body\" style=\"height:"
					+ (getContentHeight() - 50 - 37 - 1) + "px;\"></div>");
			sbHTML.append("\t\t\t</div>");
		}
		else
		{
			sbHTML.append("\t\t\t<div id=\"" + domID + "\" name=\"" + name + "\"  _height=\""
					+ (getContentHeight()) + "\" class=\"dw-mgrid-view\">");
			sbHTML.append("\t\t\t\t<div id=\"" + domID + "_mgrid_head\" class=\"dw-mgrid-head\"></div>");
			sbHTML.append("\t\t\t\t<div id=\"" + domID + "_mgrid_body\" class=\"dw-mgrid-body\" style=\"height:"
					+ (getContentHeight() - 37 - 1) + "px;\"></div>");
			sbHTML.append("\t\t\t</div>");
		}
		sbHTML.append("\t\t</div>");
		// The loading mask sits beside the inner container inside the outer one, so the inner
		// container's overflow clipping does not apply to it.
		sbHTML.append("<div class=\"dw-mgrid-loadingmask\" id=\"loadingmask_" + domID + "\"></div>");
		sbHTML.append("</div>");
		return sbHTML.toString();
	}

	/**
	 * Queues afterInitCmd with the parent first. Once run, it looks up the object by name, alerts
	 * if it is not an MGrid, otherwise calls doActionAfterInit, and reports any exception in an
	 * alert. The returned script is a self-invoking function that returns the new MGrid.
	 */
	public String genJS() throws JspException
	{
		//自初始化，监听到后加载最终化执行
		String afterInitCmd = new StringBuffer()
				.append("(function(){")
				.append("\ttry{")
				.append("\t\tvar o = getObject(\"" + name + "\");")
				.append("\t\tif(!(o instanceof MGrid)){")
				.append("\t\t\talert(\"初始化GRID标签【" + name + "】时，在JSP中发现一个与MGRID同名的对象，请检查!\");")
				.append("\t\t\treturn;").append("\t\t}").append("\t\to.doActionAfterInit();")
				.append("\t}catch(oE){ ")
				.append("\t\talert(\"MGrid【" + name + "】初始化失败!\"+oE.message);").append("\t}").append("}());")
				.toString();
		// addAfterInitJS throws when there is no parent, so genJS fails here before any
		// constructor script is built.
		addAfterInitJS(afterInitCmd);
		StringBuffer buf = new StringBuffer();
		buf.append("(function(){");
		buf.append(
				"\t return\t\tnew MGrid(" + this.toJSON());
		// Title and columns are passed only when present, so with no title the columns script
		// becomes the second constructor argument.
		if (title != null)
		{
			buf.append("\t\t," + title.genJS());
		}
		if (columns != null)
		{
			buf.append("\t\t," + columns.genJS());
		}
		buf.append("\t\t);").append("}())");
		return buf.toString();
	}

	/**
	 * Starts from the superclass JSON and adds every grid attribute. With org.json, putting a null
	 * value removes the key, so unset string attributes are absent rather than null. debugMode is
	 * read from the global config on each call.
	 */
	public String toJSON() throws JspException
	{
		try
		{
			JSONObject json = new JSONObject(super.toJSON());
			json.put("name", name);
			json.put("domID", domID);
			json.put("gridSessionID", gridSessionID);
			json.put("dataSource", dataSource);

			json.put("height", height);
			json.put("readonly", readonly);

			json.put("selectionMode", selectionMode);
			json.put("showLineNumbers", showLineNumbers);

			json.put("appendRowMenu", appendRowMenu);
			json.put("deleteRowMenu", deleteRowMenu);
			json.put("insertRowMenu", insertRowMenu);
			json.put("exportMenu", exportMenu);
			json.put("sortMenu", sortMenu);
			json.put("rowMoveMenu", rowMoveMenu);
			json.put("dataFilterMenu", dataFilterMenu);

			json.put("onClickRow", onClickRow);
			json.put("onDblClickRow", onDblClickRow);

			json.put("onCheck", onCheck);
			json.put("onCheckAll", onCheckAll);
			json.put("onUncheckAll", onUncheckAll);
			json.put("onUncheck", onUncheck);
			json.put("onCurrentRowChanged", onCurrentRowChanged);
			json.put("onInsertRow", onInsertRow);
			json.put("onAppendRow", onAppendRow);
			json.put("onDeleteRow", onDeleteRow);
			json.put("onRowMove", onRowMove);
			json.put("actionAfterMultiBatchSet", actionAfterMultiBatchSet);
			json.put("autoAppendBlank", autoAppendBlank);
			json.put("isHalfWake", isHalfWake);

			json.put("allRowsUrl", allRowsUrl);
			json.put("pageMode", pageMode);
			json.put("rowCountUrl", rowCountUrl);
			json.put("pageRowsUrl", pageRowsUrl);
			json.put("pageModeSortableColumn", pageModeSortableColumn);
			json.put("summaryDescription", summaryDescription);
			json.put("exportFile", exportFile);
			json.put("isLov", isLov);
			json.put("debugMode", DebugModeConfig.getDebugMode());

			json.put("adjustColumnOrderMenu", adjustColumnOrderMenu);

			// rowCount can raise AppException. That exception and a JSON failure are both wrapped
			// in the same JspException.
			json.put("rowCount", orignDS.rowCount());

			return json.toString();

		}
		catch (JSONException e)
		{
			throw new JspException("解析Grid标签【" + name + "】的属性时出错，请检查！", e);
		}
		catch (AppException e1)
		{
			throw new JspException("解析Grid标签【" + name + "】的属性时出错，请检查！", e1);
		}
	}

	/**
	 * Converts each row of ds into a JSON object with one entry per grid column, in column order.
	 * Keys are lowercased names, the same form initSum uses. An empty or null ds yields an empty
	 * array. When ds has rows the loop reads columnArr, so columns must be set. Any failure is
	 * wrapped in a JspException.
	 */
	private JSONArray genJSONData(DataStore ds) throws JspException
	{
		try
		{
			ArrayList<MGridColumnI> columnArr = null;
			if (columns != null)
			{
				columnArr = columns.getGridColumnArr();
			}
			JSONArray jsonArr = new JSONArray();
			if (ds != null && ds.size() > 0)
			{
				for (int ct = 0; ct < ds.size(); ct++)
				{
					JSONObject rowJson = new JSONObject();
					for (int c = 0; c < columnArr.size(); c++)
					{
						String colName = columnArr.get(c).getName();
						Object obj;
						// A column missing from the row is sent as an empty string rather than
						// left out.
						if (ds.containsItem(ct, colName))
						{
							obj = ds.getObject(ct, colName);
							if (obj instanceof String)
							{
							}
							else if (obj instanceof Double)
							{
								// Unboxing a Double and putting it back leaves the value
								// unchanged, so the number is sent as is.
								obj = ((Double) obj).doubleValue();

							}
							else if (obj instanceof Date)
							{
								// Dates become a 14-digit yyyyMMddHHmmss string, so the client
								// receives text rather than a Date object.
								obj = DateUtil.FormatDate((Date) obj, "yyyyMMddHHmmss");

							}
							else
							{
								// A null value becomes an empty string. Any other non-null type is
								// put into the JSON unchanged.
								if (obj == null)
								{
									obj = "";
								}
							}
						}
						else
						{
							obj = "";
						}
						rowJson.put(colName.toLowerCase(), obj);
					}
					jsonArr.put(rowJson);
				}
			}

			return jsonArr;

		}
		catch (Exception e)
		{
			throw new JspException("解析MGrid标签【" + name + "】时,生成JSON数据时出错!", e);
		}

	}

	/**
	 * Replaces any earlier columns object rather than appending to it, exactly as setColumns does.
	 */
	public void addGridColumns(MGridColumnsTagImpl myGridColumns)
	{
		this.columns = myGridColumns;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDataSource(String dataSource)
	{
		this.dataSource = dataSource;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
	}

	public void setSelectionMode(String selectionMode)
	{
		this.selectionMode = selectionMode;
	}

	public void setShowLineNumbers(boolean showLineNumbers)
	{
		this.showLineNumbers = showLineNumbers;
	}

	public void setAppendRowMenu(boolean appendRowMenu)
	{
		this.appendRowMenu = appendRowMenu;
	}

	public void setDeleteRowMenu(boolean deleteRowMenu)
	{
		this.deleteRowMenu = deleteRowMenu;
	}

	public void setInsertRowMenu(boolean insertRowMenu)
	{
		this.insertRowMenu = insertRowMenu;
	}

	public void setExportMenu(boolean exportMenu)
	{
		this.exportMenu = exportMenu;
	}

	public void setOnClickRow(String onClickRow)
	{
		this.onClickRow = onClickRow;
	}

	public void setOnDblClickRow(String onDblClickRow)
	{
		this.onDblClickRow = onDblClickRow;
	}

	public void setColumns(MGridColumnsTagImpl columns)
	{
		this.columns = columns;
	}

	public MGridColumnsTagImpl getColumns()
	{
		return columns;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setSortMenu(boolean sortMenu)
	{
		this.sortMenu = sortMenu;
	}

	public void setRowMoveMenu(boolean rowMoveMenu)
	{
		this.rowMoveMenu = rowMoveMenu;
	}

	public void setOnCheck(String onCheck)
	{
		this.onCheck = onCheck;
	}

	public void setOnCheckAll(String onCheckAll)
	{
		this.onCheckAll = onCheckAll;
	}

	public void setOnUncheckAll(String onUncheckAll)
	{
		this.onUncheckAll = onUncheckAll;
	}

	public void setOnUncheck(String onUncheck)
	{
		this.onUncheck = onUncheck;
	}

	public void setGridSessionID(String gridSessionID)
	{
		this.gridSessionID = gridSessionID;
	}

	public void setOrignDS(DataStore orignDS)
	{
		this.orignDS = orignDS;
	}

	public void setDataFilterMenu(boolean dataFilterMenu)
	{
		this.dataFilterMenu = dataFilterMenu;
	}

	public void setHalfWake(boolean isHalfWake)
	{
		this.isHalfWake = isHalfWake;
	}

	/**
	 * A hidden grid takes no height. Height mode 0 parses the height attribute, and
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text. Any other mode
	 * returns MIN_HEIGHT (180).
	 */
	public int calculateHeight() throws JspException
	{
		if (this.isHidden())
		{
			return 0;
		}
		else if (this.getHeightMode() == 0)
		{
			return Integer.parseInt(height);
		}
		else
		{
			return MIN_HEIGHT;
		}
	}

	public void setAllRowsUrl(String allRowsUrl)
	{
		this.allRowsUrl = allRowsUrl;
	}

	public void setPageMode(boolean pageMode)
	{
		this.pageMode = pageMode;
	}

	public void setRowCountUrl(String rowCountUrl)
	{
		this.rowCountUrl = rowCountUrl;
	}

	public void setPageRowsUrl(String pageRowsUrl)
	{
		this.pageRowsUrl = pageRowsUrl;
	}

	public void setPageModeSortableColumn(String pageModeSortableColumn)
	{
		this.pageModeSortableColumn = pageModeSortableColumn;
	}

	public String getSummaryDescription()
	{
		return summaryDescription;
	}

	public void setSummaryDescription(String summaryDescription)
	{
		this.summaryDescription = summaryDescription;
	}

	public void setExportFile(String exportFile)
	{
		this.exportFile = exportFile;
	}

	public void setLov(boolean isLov)
	{
		this.isLov = isLov;
	}

	/**
	 * Scripts are collected on the parent rather than on this tag, and the call fails when no
	 * parent is set.
	 */
	public void addAfterInitJS(String js) throws JspException
	{
		MImpl parent = getParent();
		if (parent == null)
		{
			throw new JspException("解析【GridTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}

	public String getOnCurrentRowChanged()
	{
		return onCurrentRowChanged;
	}

	public void setOnCurrentRowChanged(String onCurrentRowChanged)
	{
		this.onCurrentRowChanged = onCurrentRowChanged;
	}

	/**
	 * Returns a fixed width of 350 whatever attributes were set.
	 */
	public int calculateWidth() throws JspException
	{
		return 350;
	}

	public void setActionAfterMultiBatchSet(String actionAfterMultiBatchSet)
	{
		this.actionAfterMultiBatchSet = actionAfterMultiBatchSet;
	}

	public MGridDataSource getGds()
	{
		return gds;
	}

	public void setGds(MGridDataSource gds)
	{
		this.gds = gds;
	}

	public boolean isAdjustColumnOrderMenu()
	{
		return adjustColumnOrderMenu;
	}

	public void setAdjustColumnOrderMenu(boolean adjustColumnOrderMenu)
	{
		this.adjustColumnOrderMenu = adjustColumnOrderMenu;
	}

	public String getOnInsertRow()
	{
		return onInsertRow;
	}

	public void setOnInsertRow(String onInsertRow)
	{
		this.onInsertRow = onInsertRow;
	}

	public String getOnAppendRow()
	{
		return onAppendRow;
	}

	public void setOnAppendRow(String onAppendRow)
	{
		this.onAppendRow = onAppendRow;
	}

	public String getOnDeleteRow()
	{
		return onDeleteRow;
	}

	public void setOnDeleteRow(String onDeleteRow)
	{
		this.onDeleteRow = onDeleteRow;
	}

	public String getOnRowMove()
	{
		return onRowMove;
	}

	public void setOnRowMove(String onRowMove)
	{
		this.onRowMove = onRowMove;
	}

	public boolean isAutoAppendBlank()
	{
		return autoAppendBlank;
	}

	public void setAutoAppendBlank(boolean autoAppendBlank)
	{
		this.autoAppendBlank = autoAppendBlank;
	}

	public void setTitle(MGridTitleTagImpl title)
	{
		this.title = title;
	}

	public MGridTitleTagImpl getTitle()
	{
		return title;
	}
}
