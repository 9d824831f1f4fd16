/*
 * Builds the server-side model of a grid tag and turns it into three outputs for the page: HTML
 * container markup, a JavaScript expression that constructs a client-side Grid, and the JSON
 * configuration passed to that constructor. Setters and addGridColumns/addPopMenu fill the state
 * first. init and the initSum/initAverage/initMax/initMin methods then adjust the column objects
 * held in columns. genHTML and genJS read the finished state. genJS also registers a post-init
 * script through the parent element, so a parent must be attached before it runs.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sgrid.gridDataSource.GridDataSource;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag model for one grid; heights and margins come from the inherited SImpl layout getters, and
 * the collected attributes are serialised by toJSON.
 */
public class GridTagImpl extends SImpl {
    /**
     * Column container whose getGridColumnArr list is read by init, by the aggregate methods and
     * by genJSONData; it is also emitted as a constructor argument in genJS.
     */
    private GridColumnsTagImpl columns;
    private String name;
    private String dataSource;
    private String height;
    /**
     * When true, init pushes readonly down to text, select and checkbox columns.
     */
    private boolean readonly;
    /**
     * The value "multi" (exact, case-sensitive) switches the aggregates to their selected-row
     * variants and adds the multi-mode footer to the HTML; any other value, including null, is
     * treated as single selection.
     */
    private String selectionMode;
    private boolean isHalfWake;
    private boolean showLineNumbers;
    private String onClickRow;
    private String onDblClickRow;
    private String onCheck;
    private String onCheckAll;
    private String onUncheckAll;
    private String onUncheck;
    private String onInsertRow;
    private String onAppendRow;
    private String onDeleteRow;
    private String onRowMove;
    private String onCurrentRowChanged;
    /**
     * Script name passed through to the client as-is in toJSON.
     */
    private String actionAfterMultiBatchSet;
    private boolean autoAppendBlank;
    /**
     * Holds the same value that calculateHeight returns as its fallback height.
     */
    private final int MIN_HEIGHT = 100;

    private boolean appendRowMenu;
    private boolean deleteRowMenu;
    private boolean insertRowMenu;
    private boolean exportMenu;
    private boolean printMenu;
    private boolean sortMenu;
    private boolean rowMoveMenu;
    private boolean dataFilterMenu;
    private boolean adjustColumnOrderMenu;

    private GridTitleTagImpl title;
    private String domID;
    private String gridSessionID;
    /**
     * Source data store; toJSON reads its rowCount, so it must be set through setOrignDS before
     * toJSON or genJS runs.
     */
    private DataStore orignDS;
    /**
     * Popup menu entries in insertion order; genJS emits them as comma-separated arguments of one
     * GridMenu in that same order.
     */
    private ArrayList<GridPopMenuI> gridPopMenu = new ArrayList<GridPopMenuI>();
    /**
     * Data source held for callers through getGds/setGds; the aggregate methods take their own
     * parameter and do not read this field.
     */
    private GridDataSource gds;

    private String allRowsUrl;
    /**
     * true时，表示分页
     */
    private boolean pageMode;
    private String rowCountUrl;
    private String pageRowsUrl;
    private String pageModeSortableColumn;
    private String summaryDescription;
    private String exportFile;
    private boolean isLov;

    /**
     * In the ext theme, this flag adds an export-button bar and takes 43px from the grid body
     * height to make room for it.
     */
    private boolean showExportMenuInBottom;

    public GridTagImpl() {
    }

    /**
     * Must run after columns is set, or the first line throws. Only the readonly case does work;
     * column types other than the three checked keep their own readonly setting.
     */
    public void init() throws JspException {
        ArrayList gridColumnArr = this.columns.getGridColumnArr();

        // When the grid is not readonly, columns are left untouched, so a column that is itself
        // readonly stays readonly.
        if (this.readonly) {
            for (int i = 0; i < gridColumnArr.size(); ++i) {
                GridColumnElement e = (GridColumnElement) gridColumnArr.get(i);
                if (e instanceof GridTextElement) {
                    ((GridTextElement) e).setReadonly(true);
                } else if (e instanceof GridSelectElement) {
                    ((GridSelectElement) e).setReadonly(true);
                } else if (e instanceof GridCheckboxTagImpl) {
                    ((GridCheckboxTagImpl) e).setReadonly(true);
                }
            }
        }

    }

    /**
     * Stores a column total on each numeric text-input column whose tail asks for it. In multi
     * selection mode, the total covers only selected rows (calculateSelectedSum); otherwise it
     * covers all rows in gds.
     */
    public void initSum(GridDataSource gds) throws JspException, AppException {
        for (int j = 0; j < this.columns.getGridColumnArr().size(); ++j) {
            if (this.columns.getGridColumnArr().get(j) instanceof GridTextInputTagImpl) {
                GridTextInputTagImpl sub = (GridTextInputTagImpl)
                        this.columns.getGridColumnArr().get(j);
                // Column names are lowercased before lookup, matching the lowercased keys
                // genJSONData writes.
                String colName = sub.getName().toLowerCase();

                String tail = sub.getTail();
                if (tail != null) {
                    // The match is on a substring, so a tail such as "sum,max" triggers both this
                    // method and initMax; a null tail skips the column.
                    if (tail.indexOf("sum") >= 0) {
                        // Only dataType "number" is totalled; a text column whose tail contains
                        // "sum" gets no value set.
                        if ("number".equals(sub.getDataType()))
                            sub.setSum(("multi".equals(this.selectionMode)) ? gds.calculateSelectedSum(colName).doubleValue() : gds.calculateSum(colName).doubleValue());
                    }
                }
            }
        }
    }

    /**
     * Same selection as initSum, but with "average" as the tail substring; multi mode averages
     * only selected rows, otherwise all rows.
     */
    public void initAverage(GridDataSource gds) throws JspException, AppException {
        for (int j = 0; j < this.columns.getGridColumnArr().size(); ++j) {
            if (this.columns.getGridColumnArr().get(j) instanceof GridTextInputTagImpl) {
                GridTextInputTagImpl sub = (GridTextInputTagImpl)
                        this.columns.getGridColumnArr().get(j);
                String colName = sub.getName().toLowerCase();

                String tail = sub.getTail();
                // All three conditions must hold: a non-null tail, "average" somewhere in it, and
                // dataType "number".
                if (tail != null && tail.indexOf("average") >= 0 &&
                        "number".equals(sub.getDataType()))
                {
                    sub.setAverage(("multi".equals(this.selectionMode)) ? gds.calculateSelectedAverage(colName).doubleValue() : gds.calculateAverage(colName).doubleValue());
                }
            }
        }
    }

    /**
     * Sets each qualifying column's maximum from gds; "max" is matched anywhere in the tail, and
     * multi mode considers only selected rows.
     */
    public void initMax(GridDataSource gds) throws JspException, AppException {
        for (int j = 0; j < this.columns.getGridColumnArr().size(); ++j) {
            if (this.columns.getGridColumnArr().get(j) instanceof GridTextInputTagImpl) {
                GridTextInputTagImpl sub = (GridTextInputTagImpl)
                        this.columns.getGridColumnArr().get(j);
                String colName = sub.getName().toLowerCase();

                String tail = sub.getTail();
                if (tail != null && tail.indexOf("max") >= 0 &&
                        "number".equals(sub.getDataType())) {
                    sub.setMax(("multi".equals(this.selectionMode)) ? gds.calculateSelectedMax(colName).doubleValue() : gds.calculateMax(colName).doubleValue());
                }
            }
        }
    }

    /**
     * Mirror of initMax for the minimum; "min" anywhere in the tail qualifies the column, and
     * multi mode considers only selected rows.
     */
    public void initMin(GridDataSource gds) throws JspException, AppException {
        for (int j = 0; j < this.columns.getGridColumnArr().size(); ++j) {
            if (this.columns.getGridColumnArr().get(j) instanceof GridTextInputTagImpl) {
                GridTextInputTagImpl sub = (GridTextInputTagImpl)
                        this.columns.getGridColumnArr().get(j);
                String colName = sub.getName().toLowerCase();

                String tail = sub.getTail();
                if (tail != null && tail.indexOf("min") >= 0 &&
                        "number".equals(sub.getDataType())) {
                    sub.setMin(("multi".equals(this.selectionMode)) ? gds.calculateSelectedMin(colName).doubleValue() : gds.calculateMin(colName).doubleValue());
                }
            }
        }
    }

    /**
     * Dispatches on the global theme setting, compared case-insensitively; any value other than
     * default or ext fails the page with a JspException rather than emitting markup.
     */
    public String genHTML() throws JspException {
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
            return genHTMLWithDefaultTheme();
        } else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
            return genHTMLWithExtTheme();
        } else {
            throw new JspException("系统风格【ThemeNames.THEME_TYPE】变量配置错误！请检查！可选值为【default】或【ext】");
        }
    }

    /**
     * Default-theme layout: an outer container sized to the content box, an inner container that
     * holds the element the client grid fills, and a loading mask. The inner height is the content
     * height minus the space kept for the page bar or the footer.
     */
    public String genHTMLWithDefaultTheme() throws JspException {
        StringBuffer sb = new StringBuffer();

        // In paged mode, 80px is kept below the grid for the page bar; for example, content height
        // 400 gives a grid area of 320.
        if (this.pageMode) {
            // Display type 0 adds inline-block plus old-IE hacks, and isHidden adds display:none;
            // both are appended to the same inline style.
            sb.append("<div style=\"position:relative;height:" + this.getContentHeight() + "px;width:" + this.getContentWidth() + "px;margin-top:" + this.getMarginTop()
                    + "px;margin-right:" + this.getMarginRight() + "px;margin-bottom:" + this.getMarginBottom() + "px;margin-left:" + this.getMarginLeft() + "px;"
                    + (this.getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "")
                    + ((this.isHidden()) ? "display:none;" : "") +
                    "\"" + " id=\"" + this.domID + "_container1" + "\">");
            // The _height attribute on the inner div repeats the computed grid height, so the
            // client script can read the same value.
            sb.append("\t\t<div style=\"width:" + this.getContentWidth() + "px;height:" + (this.getContentHeight() - 80) + "px;overflow:hidden;\" id=\"" + this.domID + "_container2" + "\">");
            sb.append("\t\t\t<div id=\"" + this.domID + "\" name=\"" + this.name + "\" _height=\"" + (this.getContentHeight() - 80) + "\"></div>");
            sb.append("\t\t</div>");
            sb.append("\t\t<div class=\"dw-sgrid-pageBar\" style=\"width:" + this.getContentWidth() + "px;overflow:auto;\" id=\"pageBar_" + this.domID + "\">");
            sb.append("\t\t</div>");
            sb.append("\t\t<div class=\"dw-sgrid-loadingmask\" id=\"loadingmask_" + this.domID + "\"></div>");
            sb.append("</div>");
        } else {
            // Unpaged layout; the grid height depends only on the selection mode.
            sb.append("<div style=\"position:relative;height:" + this.getContentHeight() + "px;width:" + this.getContentWidth() + "px;margin-top:" + this.getMarginTop()
                    + "px;margin-right:" + this.getMarginRight() + "px;margin-bottom:" + this.getMarginBottom() + "px;margin-left:" + this.getMarginLeft() + "px;"
                    + (this.getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "")
                    + ((this.isHidden()) ? "display:none;" : "") +
                    "\" " + " id=\"" + this.domID + "_container1" + "\">");
            // Multi mode keeps 33px for the footer: content height 400 gives a 367px grid; single
            // mode uses the full height.
            if ("multi".equals(this.selectionMode)) {
                //多选
                sb.append("\t\t<div style=\"width:" + this.getContentWidth() + "px;height:" + (this.getContentHeight() - 33) + "px;overflow:hidden;\" id=\"" + this.domID + "_container2" + "\">");
                sb.append("\t\t\t<div id=\"" + this.domID + "\" name=\"" + this.name + "\" " + " _height=\"" + (this.getContentHeight() - 33) + "\"></div>");
                sb.append("\t\t</div>");
                sb.append("<div class=\"dw-sgrid-multiModeFooter\" id=\"" + this.domID + "_multiModeFooter" + "\" name= \"multiModeFooter\">");
                sb.append("            这是多选模式下的grid底部组件");
                sb.append("</div>");
            } else {
                //非多选
                sb.append("\t\t<div style=\"width:" + this.getContentWidth() + "px;height:" + (this.getContentHeight()) + "px;overflow:hidden;\" id=\"" + this.domID + "_container2" + "\">");
                sb.append("\t\t\t<div id=\"" + this.domID + "\" name=\"" + this.name + "\" " + " _height=\"" + this.getContentHeight() + "\"></div>");
                sb.append("\t\t</div>");
            }
            sb.append("<div class=\"dw-sgrid-loadingmask\" id=\"loadingmask_" + this.domID + "\"></div>");
            sb.append("</div>");
        }

        return sb.toString();
    }

    /**
     * Ext-theme layout: the same container structure as the default theme, but with ext class
     * names. Paged mode adds a description-info bar, and unpaged mode can add an export-button
     * bar.
     */
    public String genHTMLWithExtTheme() throws JspException {
        StringBuffer sb = new StringBuffer();

        // The paged grid area is again the content height minus 80; the description-info div below
        // the page bar gets no height deduction.
        if (this.pageMode) {
            sb.append("<div style=\"position:relative;height:" + this.getContentHeight() + "px;width:" + this.getContentWidth() + "px;margin-top:" + this.getMarginTop()
                    + "px;margin-right:" + this.getMarginRight() + "px;margin-bottom:" + this.getMarginBottom() + "px;margin-left:" + this.getMarginLeft() + "px;"
                    + (this.getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "")
                    + ((this.isHidden()) ? "display:none;" : "") +
                    "\"" + " id=\"" + this.domID + "_container1" + "\">");
            sb.append("\t\t<div style=\"width:" + this.getContentWidth() + "px;height:" + (this.getContentHeight() - 80) + "px;overflow:hidden;\" id=\"" + this.domID + "_container2" + "\">");
            sb.append("\t\t\t<div id=\"" + this.domID + "\" name=\"" + this.name + "\" _height=\"" + (this.getContentHeight() - 80) + "\"></div>");
            sb.append("\t\t</div>");
            sb.append("\t\t<div class=\"dw-sgrid-ext-pageBar\" style=\"width:" + this.getContentWidth() + "px;overflow:auto;\" id=\"pageBar_" + this.domID + "\">");
            sb.append("</div>");
            // descriptionInfo_ plus domID is the id of the bar beside the page bar; it is always
            // emitted in paged mode.
            sb.append("\t\t<div class=\"dw-sgrid-ext-descriptionInfo\" style=\"width:" + this.getContentWidth() + "px;overflow:auto;\" id=\"descriptionInfo_" + this.domID + "\">");
            sb.append("</div>");
            sb.append("\t\t<div class=\"dw-sgrid-loadingmask\" id=\"loadingmask_" + this.domID + "\"></div>");
            sb.append("</div>");
        } else {

            sb.append("<div style=\"position:relative;height:" + this.getContentHeight() + "px;width:" + this.getContentWidth() + "px;margin-top:" + this.getMarginTop()
                    + "px;margin-right:" + this.getMarginRight() + "px;margin-bottom:" + this.getMarginBottom() + "px;margin-left:" + this.getMarginLeft() + "px;"
                    + (this.getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "")
                    + ((this.isHidden()) ? "display:none;" : "") +
                    "\" " + " id=\"" + this.domID + "_container1" + "\">");

            // Heights add up: 33px for the footer and 43px for the export bar. Content height 400
            // with the export bar gives 324; without it, 367.
            if ("multi".equals(this.selectionMode)) {
                //多选
                int x_grid_height;
                // The export bar is placed between the grid and the footer, so its height has to
                // come out of the grid height too.
                if(this.showExportMenuInBottom){
                    //必须减去自己的导出菜单高度
                    x_grid_height = this.getContentHeight() - 33-43;
                }else{
                    x_grid_height = this.getContentHeight() - 33;
                }

                sb.append("\t\t<div style=\"width:" + this.getContentWidth() + "px;height:" + x_grid_height + "px;overflow:hidden;\" id=\"" + this.domID + "_container2" + "\">");
                sb.append("\t\t\t<div id=\"" + this.domID + "\" name=\"" + this.name + "\" " + " _height=\"" + x_grid_height + "\"></div>");
                sb.append("\t\t</div>");

                // This export markup matches the single-mode block below; the two copies must be
                // edited together to keep them alike.
                if(this.showExportMenuInBottom){
                    sb.append("<div class=\"dw-sgrid-exportBtns\" id=\"" + this.domID + "_exportBtns" + "\" name= \"exportBtns\">");
                    sb.append("<table>");
                    sb.append("<tr>");
                    sb.append("<td>");
                    sb.append("<div class=\"dw-sgrid-exportBtns-item-all\">");
                    sb.append("<span class=\"dw-sgrid-exportBtns-icon\"></span>");
                    sb.append("<span class=\"dw-sgrid-exportBtns-text\">导出全部</span>");
                    sb.append("</div>");
                    sb.append("</td>");
                    sb.append("<td style=\"padding-left:20px;\">");
                    sb.append("<div class=\"dw-sgrid-exportBtns-item-selected\">");
                    sb.append("<span class=\"dw-sgrid-exportBtns-icon\"></span>");
                    sb.append("<span class=\"dw-sgrid-exportBtns-text\">导出选取</span>");
                    sb.append("</div>");
                    sb.append("</td>");
                    sb.append("</tr>");
                    sb.append("</table>");
                    sb.append("</div>");
                }

                // The footer placeholder text is static; only its id, built from domID, varies per
                // grid.
                sb.append("<div class=\"dw-sgrid-multiModeFooter\" id=\"" + this.domID + "_multiModeFooter" + "\" name= \"multiModeFooter\">");
                sb.append("这是多选模式下的grid底部组件");
                sb.append("</div>");
            } else {
                //非多选

                int x_grid_height;

                // Single mode with the export bar: content height 400 gives a 357px grid; without
                // it, the full 400.
                if(this.showExportMenuInBottom){
                    //必须减去自己的导出菜单高度
                    x_grid_height = this.getContentHeight() - 43;
                }else{
                    x_grid_height = this.getContentHeight();
                }

                sb.append("\t\t<div style=\"width:" + this.getContentWidth() + "px;height:" + (x_grid_height) + "px;overflow:hidden;\" id=\"" + this.domID + "_container2" + "\">");
                sb.append("\t\t\t<div id=\"" + this.domID + "\" name=\"" + this.name + "\" " + " _height=\"" + x_grid_height + "\"></div>");
                sb.append("\t\t</div>");

                if(this.showExportMenuInBottom){
                    sb.append("<div class=\"dw-sgrid-exportBtns\" id=\"" + this.domID + "_exportBtns" + "\" name= \"exportBtns\">");
                    sb.append("<table>");
                    sb.append("<tr>");
                    sb.append("<td>");
                    sb.append("<div class=\"dw-sgrid-exportBtns-item-all\">");
                    sb.append("<span class=\"dw-sgrid-exportBtns-icon\"></span>");
                    sb.append("<span class=\"dw-sgrid-exportBtns-text\">导出全部</span>");
                    sb.append("</div>");
                    sb.append("</td>");
                    sb.append("<td style=\"padding-left:20px;\">");
                    sb.append("<div class=\"dw-sgrid-exportBtns-item-selected\">");
                    sb.append("<span class=\"dw-sgrid-exportBtns-icon\"></span>");
                    sb.append("<span class=\"dw-sgrid-exportBtns-text\">导出选取</span>");
                    sb.append("</div>");
                    sb.append("</td>");
                    sb.append("</tr>");
                    sb.append("</table>");
                    sb.append("</div>");
                }
            }


            sb.append("<div class=\"dw-sgrid-loadingmask\" id=\"loadingmask_" + this.domID + "\"></div>");
            sb.append("</div>");
        }

        return sb.toString();
    }

    /**
     * Produces two scripts. The first is handed to the parent's after-init list: it looks up the
     * page object by name, checks that it is a Grid and calls doActionAfterInit. The second is the
     * returned self-invoking expression, which evaluates to a new Grid built from the JSON config,
     * then title, columns and menu arguments.
     */
    public String genJS() throws JspException {
        StringBuffer sb = new StringBuffer();
        // The after-init wrapper catches client errors and alerts instead of throwing; a page
        // object with the same name that is not a Grid makes it stop early.
        sb.append("(function(){")
                .append("\ttry{")
                .append("\t\tvar o = getObject(\"" + this.name + "\");")
                .append("\t\tif(!(o instanceof Grid)){")
                .append("\t\t\talert(\"初始化GRID标签【" + this.name + "】时，在JSP中发现一个与GRID同名的对象，请检查!\");")
                .append("\t\t\treturn;")
                .append("\t\t}")
                .append("\t\to.doActionAfterInit();")
                .append("\t}catch(oE){ ")
                .append("\t\talert(\"Grid【" + this.name + "】初始化失败!\"+oE.message);")
                .append("\t}")
                .append("}());");

        // Registration runs before the constructor script is built; without a parent it throws,
        // and the grid script is never produced.
        addAfterInitJS(sb.toString());

        // The buffer is replaced so that the constructor expression does not contain the
        // after-init script.
        sb = new StringBuffer();
        sb.append("(function(){");//闭包起始
        // Arguments are positional: the JSON config first, then title and columns only when they
        // are set, so a missing title shifts columns into the second position.
        sb.append("\t return\t\tnew Grid(" + this.toJSON());

        if (this.title != null)
            sb.append("\t\t," + this.title.genJS());

        if (this.columns != null)
            sb.append("\t\t," + this.columns.genJS());

        // gridPopMenu is created at construction, so this branch always runs; with no menus added
        // it emits an empty GridMenu call.
        if (this.gridPopMenu != null) {
            sb.append("\t\t, new GridMenu( \t");

            // The first entry is written without a leading comma, and each later one is prefixed
            // by a comma, giving a valid argument list.
            for (int i = 0; i < this.gridPopMenu.size(); ++i) {
                if (i == 0)
                    sb.append(this.gridPopMenu.get(i).genJS());
                else {
                    sb.append("\t\t," + this.gridPopMenu.get(i).genJS());
                }
            }
            sb.append("\t\t)\t\t");
        }

        // Closes the Grid constructor call; the trailing }()) makes the whole string an expression
        // that yields the Grid.
        sb.append("\t\t);");
        sb.append("}())");//闭包结束
        return sb.toString();
    }

    /**
     * Starts from the inherited JSON (layout attributes from SImpl) and adds the grid attributes.
     * Null strings go through put unchanged, and both JSON and AppException failures become a
     * JspException that names the grid.
     */
    public String toJSON() throws JspException {
        try {
            // Parsing the parent's JSON string gives a mutable object, so keys put below replace
            // any parent key of the same name.
            JSONObject jo = new JSONObject(super.toJSON());

            jo.put("name", this.name);
            jo.put("domID", this.domID);
            jo.put("gridSessionID", this.gridSessionID);
            jo.put("dataSource", this.dataSource);
            jo.put("height", this.height);
            jo.put("readonly", this.readonly);
            jo.put("selectionMode", this.selectionMode);
            jo.put("showLineNumbers", this.showLineNumbers);

            jo.put("appendRowMenu", this.appendRowMenu);
            jo.put("deleteRowMenu", this.deleteRowMenu);
            jo.put("insertRowMenu", this.insertRowMenu);
            jo.put("exportMenu", this.exportMenu);
            jo.put("printMenu", this.printMenu);
            jo.put("sortMenu", this.sortMenu);
            jo.put("rowMoveMenu", this.rowMoveMenu);
            jo.put("dataFilterMenu", this.dataFilterMenu);

            jo.put("onClickRow", this.onClickRow);
            jo.put("onDblClickRow", this.onDblClickRow);
            jo.put("onCheck", this.onCheck);
            jo.put("onCheckAll", this.onCheckAll);
            jo.put("onUncheckAll", this.onUncheckAll);
            jo.put("onUncheck", this.onUncheck);
            jo.put("onCurrentRowChanged", this.onCurrentRowChanged);
            jo.put("onInsertRow", this.onInsertRow);
            jo.put("onAppendRow", this.onAppendRow);
            jo.put("onDeleteRow", this.onDeleteRow);
            jo.put("onRowMove", this.onRowMove);
            jo.put("actionAfterMultiBatchSet", this.actionAfterMultiBatchSet);

            jo.put("autoAppendBlank", this.autoAppendBlank);
            jo.put("isHalfWake", this.isHalfWake);

            jo.put("allRowsUrl", this.allRowsUrl);
            jo.put("pageMode", this.pageMode);
            jo.put("rowCountUrl", this.rowCountUrl);
            jo.put("pageRowsUrl", this.pageRowsUrl);
            jo.put("pageModeSortableColumn", this.pageModeSortableColumn);
            jo.put("summaryDescription", this.summaryDescription);
            jo.put("exportFile", this.exportFile);
            jo.put("isLov", this.isLov);

            // Debug mode and page size come from global settings, not tag attributes, so every
            // grid on the page gets the same values.
            jo.put("debugMode", DebugModeConfig.getDebugMode());

            jo.put("adjustColumnOrderMenu", this.adjustColumnOrderMenu);

            jo.put("pageSize", GridParas.GRID_PAGE_SIZE);
            // rowCount can throw AppException, which the second catch block wraps.
            jo.put("rowCount", this.orignDS.rowCount());

            jo.put("showExportMenuInBottom",this.showExportMenuInBottom);

            return jo.toString();
        } catch (JSONException e) {
            throw new JspException("解析Grid标签【" + this.name + "】的属性时出错，请检查！", e);
        } catch (AppException e) {
            throw new JspException("解析Grid标签【" + this.name + "】的属性时出错，请检查！", e);
        }
    }

    /**
     * Flattens a DataStore into a JSON array with one object per row. Keys are the lowercased
     * column names in column order. Values missing for a column, and null values, become empty
     * strings. Dates become 14-digit yyyyMMddHHmmss strings, and any exception is rethrown as a
     * JspException.
     */
    private JSONArray genJSONData(DataStore ds) throws JspException {
        try {
            String colName = null;
            ArrayList gridColumnArr = null;

            if (this.columns != null) {
                gridColumnArr = this.columns.getGridColumnArr();
            }

            JSONArray jaGrid = new JSONArray();
            // A null or empty store yields an empty array, not an error.
            if ((ds != null) && (ds.size() > 0)) {
                for (int i = 0; i < ds.size(); ++i) {
                    JSONObject jo = new JSONObject();
                    for (int j = 0; j < gridColumnArr.size(); ++j) {
                        colName = ((GridColumnI) gridColumnArr.get(j)).getName();
                        // The empty-string default covers both an item absent from the row and a
                        // stored null.
                        Object x = "";
                        if (ds.containsItem(i, colName)) {
                            Object value = ds.getObject(i, colName);
                            // Strings pass through as-is; other types are checked in order Double,
                            // Date, then any non-null object.
                            if (!(value instanceof String)) {
                                if (value instanceof Double) {
                                    x = Double.valueOf(((Double) value).doubleValue());
                                } else if (value instanceof Date) {
                                    // Date formatting uses a fixed pattern with no separators, so
                                    // the client must parse the digits by position.
                                    x = DateUtil.FormatDate(((Date) value),
                                            "yyyyMMddHHmmss");
                                } else if (value != null) {
                                    x = value;
                                }
                            }
                            else {
                                x = value;
                            }
                        }

                        // Lowercasing means two column names that differ only in case write to the
                        // same key, and the later column wins.
                        jo.put(colName.toLowerCase(), x);
                    }

                    jaGrid.put(jo);
                }

            }

            return jaGrid;
        } catch (Exception e) {
            throw new JspException("解析Grid标签【" + this.name + "】时,生成JSON数据时出错!", e);
        }
    }

    /**
     * Assigns the same field as setColumns; whichever runs last decides which column set init,
     * genJS and the aggregates use.
     */
    public void addGridColumns(GridColumnsTagImpl gcti) {
        this.columns = gcti;
    }

    /**
     * Menus are appended, so repeated calls build up entries and keep their order for genJS.
     */
    public void addPopMenu(GridPopMenuI gpmi) {
        this.gridPopMenu.add(gpmi);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setSelectionMode(String selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setShowLineNumbers(boolean showLineNumbers) {
        this.showLineNumbers = showLineNumbers;
    }

    public void setAppendRowMenu(boolean appendRowMenu) {
        this.appendRowMenu = appendRowMenu;
    }

    public void setDeleteRowMenu(boolean deleteRowMenu) {
        this.deleteRowMenu = deleteRowMenu;
    }

    public void setInsertRowMenu(boolean insertRowMenu) {
        this.insertRowMenu = insertRowMenu;
    }

    public void setExportMenu(boolean exportMenu) {
        this.exportMenu = exportMenu;
    }

    public void setPrintMenu(boolean printMenu) {
        this.printMenu = printMenu;
    }

    public void setOnClickRow(String onClickRow) {
        this.onClickRow = onClickRow;
    }

    public void setOnDblClickRow(String onDblClickRow) {
        this.onDblClickRow = onDblClickRow;
    }

    public void setTitle(GridTitleTagImpl title) {
        this.title = title;
    }

    /**
     * Replaces any columns set earlier through addGridColumns.
     */
    public void setColumns(GridColumnsTagImpl columns) {
        this.columns = columns;
    }

    public GridColumnsTagImpl getColumns() {
        return this.columns;
    }

    public void setDomID(String domID) {
        this.domID = domID;
    }

    public void setSortMenu(boolean sortMenu) {
        this.sortMenu = sortMenu;
    }

    public void setRowMoveMenu(boolean rowMoveMenu) {
        this.rowMoveMenu = rowMoveMenu;
    }

    public void setOnCheck(String onCheck) {
        this.onCheck = onCheck;
    }

    public void setOnCheckAll(String onCheckAll) {
        this.onCheckAll = onCheckAll;
    }

    public void setOnUncheckAll(String onUncheckAll) {
        this.onUncheckAll = onUncheckAll;
    }

    public void setOnUncheck(String onUncheck) {
        this.onUncheck = onUncheck;
    }

    public void setGridSessionID(String gridSessionID) {
        this.gridSessionID = gridSessionID;
    }

    /**
     * Must be set before toJSON, since rowCount is read from this store without a null check.
     */
    public void setOrignDS(DataStore orignDS) {
        this.orignDS = orignDS;
    }

    public void setDataFilterMenu(boolean dataFilterMenu) {
        this.dataFilterMenu = dataFilterMenu;
    }

    public void setHalfWake(boolean wise_isHalfWake) {
        this.isHalfWake = wise_isHalfWake;
    }

    /**
     * A hidden grid takes no height. With height mode 0, the height attribute is parsed as an
     * integer, so a value such as "300px" throws NumberFormatException; any other mode gives 100.
     */
    public int calculateHeight() throws JspException {
        if (this.isHidden())
            return 0;

        if (getHeightMode() == 0)
            return Integer.parseInt(this.height);

        return 100;
    }

    /**
     * Returns a constant width of 350; neither the height attribute nor the columns affect it.
     */
    public int calculateWidth() throws JspException {
        return 350;
    }

    public void setAllRowsUrl(String allRowsUrl) {
        this.allRowsUrl = allRowsUrl;
    }

    public void setPageMode(boolean pageMode) {
        this.pageMode = pageMode;
    }

    public void setRowCountUrl(String rowCountUrl) {
        this.rowCountUrl = rowCountUrl;
    }

    public void setPageRowsUrl(String pageRowsUrl) {
        this.pageRowsUrl = pageRowsUrl;
    }

    public void setPageModeSortableColumn(String pageModeSortableColumn) {
        this.pageModeSortableColumn = pageModeSortableColumn;
    }

    public String getSummaryDescription() {
        return this.summaryDescription;
    }

    public void setSummaryDescription(String summaryDescription) {
        this.summaryDescription = summaryDescription;
    }

    public void setExportFile(String exportFile) {
        this.exportFile = exportFile;
    }

    public void setLov(boolean isLov) {
        this.isLov = isLov;
    }

    /**
     * Overrides the inherited method to pass scripts up to the enclosing element, so after-init
     * code runs in the parent's context; a missing parent is reported as a JspException.
     */
    public void addAfterInitJS(String js)
            throws JspException {
        SImpl parent = getParent();
        if (parent == null) {
            throw new JspException("解析【GridTagImpl】时，找不到父元素。");
        }
        // Delegation can chain upward if the parent is also an element that passes scripts up.
        parent.addAfterInitJS(js);
    }

    public GridTitleTagImpl getTitle() {
        return this.title;
    }

    public String getOnCurrentRowChanged() {
        return this.onCurrentRowChanged;
    }

    public void setOnCurrentRowChanged(String onCurrentRowChanged) {
        this.onCurrentRowChanged = onCurrentRowChanged;
    }

    public void setActionAfterMultiBatchSet(String actionAfterMultiBatchSet) {
        this.actionAfterMultiBatchSet = actionAfterMultiBatchSet;
    }

    public GridDataSource getGds() {
        return this.gds;
    }

    public void setGds(GridDataSource gds) {
        this.gds = gds;
    }

    public boolean isAdjustColumnOrderMenu() {
        return this.adjustColumnOrderMenu;
    }

    public void setAdjustColumnOrderMenu(boolean adjustColumnOrderMenu) {
        this.adjustColumnOrderMenu = adjustColumnOrderMenu;
    }

    public String getOnInsertRow() {
        return this.onInsertRow;
    }

    public void setOnInsertRow(String onInsertRow) {
        this.onInsertRow = onInsertRow;
    }

    public String getOnAppendRow() {
        return this.onAppendRow;
    }

    public void setOnAppendRow(String onAppendRow) {
        this.onAppendRow = onAppendRow;
    }

    public String getOnDeleteRow() {
        return this.onDeleteRow;
    }

    public void setOnDeleteRow(String onDeleteRow) {
        this.onDeleteRow = onDeleteRow;
    }

    public String getOnRowMove() {
        return this.onRowMove;
    }

    public void setOnRowMove(String onRowMove) {
        this.onRowMove = onRowMove;
    }

    public boolean isAutoAppendBlank() {
        return this.autoAppendBlank;
    }

    public void setAutoAppendBlank(boolean autoAppendBlank) {
        this.autoAppendBlank = autoAppendBlank;
    }

    /**
     * Read only by the ext-theme unpaged layout and sent to the client in toJSON; the default
     * theme and paged ext layouts ignore it.
     */
    public void setShowExportMenuInBottom(boolean showExportMenuInBottom) {
        this.showExportMenuInBottom = showExportMenuInBottom;
    }


}
