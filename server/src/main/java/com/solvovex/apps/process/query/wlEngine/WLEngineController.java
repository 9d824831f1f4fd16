/*
 * Handles workflow worklist requests. Each handler passes the request parameters and the current
 * user to a WLEngineBPO or AggregationBPO method through doMethod, then uses the result in one of
 * two ways. Some handlers write JSON or plain text straight to the response and return null.
 * Others set request attributes and forward to a workflow JSP. Two private helpers are shared:
 * dsToJArr turns worklist rows into a JSON array, and parseVarToJSONObj gathers the query
 * parameters into the JSON echoed to pages as "query_condition". The export handler streams an
 * Excel workbook of the user's worklist instead.
 */
package com.solvovex.apps.process.query.wlEngine;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.ExcelTool;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.net.URLEncoder;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

/**
 * Has no fields, and every handler creates its own BPO on each call, so nothing is shared between
 * requests. A null return marks a handler that has already written the response body itself.
 */
public class WLEngineController extends BizDispatchControler
{
    /**
     * Writes the user's worklist as a JSON array string built by dsToJArr. The "showtlsj"
     * parameter, which defaults to "false", decides whether each entry gets a "tlsj" field.
     */
    public ModelAndView queryWorklist(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception
    {
        String showTlsj = params.getString("showtlsj", "false");
        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryWorklist",
                params, this.getUser(request));
        DataStore ds = resultDO.getDataStore("worklistds");
        JSONArray worklistJArr = null;
        String worklistStr = "";
        // A missing DataStore and a DataStore with zero rows both produce an empty body, not "[]",
        // so a client must treat an empty string as an empty list.
        if (null != ds && ds.rowCount() > 0)
        {
            worklistJArr = dsToJArr(ds, showTlsj);
            worklistStr = worklistJArr.toString();
        }
        ActionUtil.writeMessageToResponse(response, worklistStr);
        return null;

    }

    /**
     * Runs the same worklist query as queryWorklist but renders it through a JSP, passing the
     * query parameters back so the page can repeat the query.
     */
    public ModelAndView fwDispAllWorklistRes(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        String showTlsj = params.getString("showtlsj", "false");
        BPO bpo = this.newBPO(WLEngineBPO.class);
        // parse json to display
        JSONObject varObj = parseVarToJSONObj(params);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryWorklist",
                params, this.getUser(request));
        request.setAttribute("query_condition", varObj.toString()); // The data to
                                                                    // display is
                                                                    // of string
                                                                    // format.
        request.setAttribute("scope", params.getString("scope", "3"));
        // The comparison is case-sensitive, so only the exact string "true" chooses the page with
        // the tlsj column; "TRUE" falls through to the plain page.
        if (showTlsj.equals("true"))
        {
            return forward(GlobalNames.DEFAULT_BIZ,
                    "/jsp/workflow/pageMoreWorkListWithtlsj.jsp", resultDO);
        }
        else
        {
            return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/pageMoreWorkList.jsp",
                    resultDO);
        }
    }

    /**
     * Renders the results of queryWorklistForAd in the aggregation view page, with the query
     * parameters attached as query_condition.
     */
    public ModelAndView fwWorklistForAggDisp(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        BPO bpo = this.newBPO(WLEngineBPO.class);
        // parse json to display
        JSONObject varObj = parseVarToJSONObj(params);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryWorklistForAd",
                params, this.getUser(request));
        request.setAttribute("query_condition", varObj.toString()); // The data to
                                                                    // display is
                                                                    // of string
                                                                    // format.
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/workflow/viewWorklistForAgg.jsp", resultDO);
    }

    /**
     * Builds the aggregation handling page. It combines the worklist from queryWorklistForAd with
     * the button arrays and URL that AggregationBPO.getAdcInfo returns.
     */
    public ModelAndView fwWorklistForAggDeal(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        String showTlsj = params.getString("showtlsj", "false");
        BPO bpo = this.newBPO(WLEngineBPO.class);
        // parse json to display
        JSONObject varObj = parseVarToJSONObj(params);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryWorklistForAd",
                params, this.getUser(request));

        DataStore ds = resultDO.getDataStore("worklistds");
        // The flag is fixed at "false", so entries on this page never carry tlsj, whatever
        // showtlsj was sent.
        JSONArray worklistStr = dsToJArr(ds, "false");

        request.setAttribute("worklistStr", worklistStr);

        BPO aggBPO = this.newBPO(AggregationBPO.class);
        DataObject adcResultDO = aggBPO.doMethod(GlobalNames.DEFAULT_BIZ, "getAdcInfo",
                params, this.getUser(request));
        // The casts expect getAdcInfo to store JSONArray objects under "btnsarr" and "btnspicarr";
        // any other type stored there fails with a ClassCastException here.
        JSONArray jarr = (JSONArray) adcResultDO.get("btnsarr");
        JSONArray btnspicjarr = (JSONArray) adcResultDO.get("btnspicarr");
        String adcUrl = adcResultDO.getString("adcurl");
        request.setAttribute("btnsArr", jarr);
        request.setAttribute("btnsPicArr", btnspicjarr);
        request.setAttribute("adcurl", adcUrl);
        request.setAttribute("query_condition", varObj.toString());
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/dealWorklistForAgg.jsp",
                resultDO);
    }

    /**
     * Forwards to the aggregation-free page with only two request attributes: the "afcurl"
     * returned by queryInfoForAggfree and the process object id.
     */
    public ModelAndView fwWorklistForAggfree(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ,
                "queryInfoForAggfree", params, this.getUser(request));
        // An absent _process_objectid becomes "", so the page always receives a non-null poid.
        String poid = params.getString("_process_objectid", "");
        request.setAttribute("afcurl", resultDO.getString("afcurl"));
        request.setAttribute("poid", poid);
        // The result DataObject is not forwarded, so the JSP can see only the attributes set
        // above.
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/pageAggFree.jsp");
    }

    /**
     * Completes an aggregation task and reports success as JSON. The result DataObject is not read
     * at all.
     */
    public ModelAndView completeAggTask(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        BPO bpo = this.newBPO(AggregationBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "completeAggTask",
                params, this.getUser(request));
        // The reply is fixed at executeResult "true" with an empty detail. A failure in
        // completeAggTask throws out of this method before anything is written, so the success
        // JSON is sent only after doMethod returns normally.
        JSONObject jo = new JSONObject();
        jo.put("executeResult", "true");
        jo.put("executeDetail", "");
        ActionUtil.writeMessageToResponse(response, jo.toString());
        return null;
    }

    /**
     * Returns the queryWorklistForAd result as a JSON array string. The showtlsj value it reads is
     * never used, because dsToJArr always gets "false" here.
     */
    public ModelAndView queryWorklistForADC(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        String showTlsj = params.getString("showtlsj", "false");
        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryWorklistForAd",
                params, this.getUser(request));
        DataStore ds = resultDO.getDataStore("worklistds");
        JSONArray worklistJArr = dsToJArr(ds, "false");
        String worklistStr = worklistJArr.toString();
        ActionUtil.writeMessageToResponse(response, worklistStr);
        return null;
    }

    /**
     * Runs the same queryWorklistForAd query and hands the whole result to the inherited fillData
     * to build the response.
     */
    public ModelAndView queryWorklistForAD(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryWorklistForAd",
                params, this.getUser(request));
        return fillData(request, response, resultDO);
    }

    /**
     * 存储查询条件key的表格，varname值为key，varvalue值为
     * key所对应的值。
     * 所传入的url参数中包含_config参数空间的不做处理 包含_process参数空间中的poid，需要解析，其他的直接就为key值
     */
    public ModelAndView fwWFQueryCondition(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        // Each row built here has varname, varvalue and a JavaScript call string in expression,
        // which the condition page can run to rebuild the query.
        DataStore vds = new DataStore();
        Set<String> keyset = params.keySet();
        for (String key : keyset)
        {
            DataObject rd = new DataObject();
            Object value = params.get(key);
            // Only keys with the "_process_" prefix produce rows; other keys, such as "_config_"
            // ones, leave rd empty and are skipped below.
            if (key.startsWith("_process_"))
            {
                // The type id and the object id are merged into one "poid" row. For example,
                // _process_potypeid=T1 and _process_objectid=42 give varvalue "T1,42" and
                // expression setPoid("T1","42").
                if ("_process_potypeid".equals(key))
                {
                    String potypeid = params.getString("_process_potypeid");
                    rd.put("varname", "poid");
                    String potypeidstr = params.getString("_process_objectid");
                    rd.put("varvalue", potypeid + "," + potypeidstr);
                    rd.put("expression", "setPoid(" + jsString(potypeid) + ","
                            + jsString(potypeidstr) + ")");
                }
                else if ("_process_objectid".equals(key))

                {
                    // The object id is skipped as a key of its own because the potypeid branch
                    // already folds it into the poid row; without a potypeid it is left out
                    // entirely.
                    continue;
                }
                else
                {
                    // Removing the nine-character "_process_" prefix gives the name, so
                    // _process_zone=A becomes varname "zone" with expression addPV("zone","A").
                    String tempkey = key.substring(9);
                    rd.put("varname", tempkey);
                    rd.put("varvalue", value);
                    rd.put("expression", "addPV(" + jsString(tempkey) + "," + jsString(value) + ")");
                }

            }
            else if ("_process_appid".equals(key))
            {
                String tempkey = key.substring(6);
                rd.put("varname", tempkey);
                rd.put("varvalue", value);
                rd.put("expression", "setAppid(" + jsString(value) + ")");
            }
            else if ("_process_tdid".equals(key))
            {
                String tempkey = key.substring(6);
                rd.put("varname", tempkey);
                rd.put("varvalue", value);
                rd.put("expression", "setPdid(" + jsString(value) + ")");
            }
            // Keys that matched no branch leave rd empty; adding such a row would give the page an
            // entry with no varname or expression.
            if (rd.size() == 0)
            {
                continue;
            }
            vds.addRow(rd);
        }
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/workflow/viewWFQueryCondition.jsp", "vds", vds);
    }

    /**
     * Produces a double-quoted, escaped JSON string literal, so values can be placed inside the
     * JavaScript expressions built above. For example, ab"c becomes "ab\"c", and a null value
     * becomes the quoted text "null" because of String.valueOf.
     */
    private static String jsString(Object value)
    {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Maps each DataStore row, in order, to a JSON object with a fixed set of keys. The showTlsj
     * argument is a string flag that counts only when it is exactly "true".
     */
    private JSONArray dsToJArr(DataStore ds, String showTlsj) throws AppException,
            JSONException
    {
        JSONArray result = new JSONArray();
        for (int i = 0; i < ds.rowCount(); i++)
        {
            JSONObject jo = new JSONObject();
            jo.put("groupid", ds.getString(i, "groupid"));
            // The JSON key "dealtype" is filled from the DataStore column "witype"; the two names
            // differ, so a rename on either side must keep this mapping.
            jo.put("dealtype", ds.getString(i, "witype"));
            jo.put("tid", ds.getString(i, "tid"));
            jo.put("label", ds.getString(i, "label"));
            jo.put("alarmtype", ds.getString(i, "alarmtype"));
            jo.put("adid", ds.getString(i, "adid"));
            // tctime is sent as formatted text in the form yyyy-MM-dd HH:mm, with minute precision
            // and no seconds, not as a date object.
            jo.put("tctime", ds.getDateToString(i, "tctime", "yyyy-MM-dd HH:mm"));
            if (showTlsj.equals("true"))
            {
                // The row-level getString with a default of "" puts an empty tlsj in place of a
                // missing one.
                jo.put("tlsj", ds.get(i).getString("tlsj", ""));
            }
            jo.put("title", ds.getString(i, "title"));
            jo.put("piid", ds.getString(i, "piid"));
            result.put(jo);
        }
        return result;
    }

    /**
     * 解析参数列表为JSONObject
     */
    private JSONObject parseVarToJSONObj(DataObject params) throws AppException,
            JSONException
    {

        // The five named parameters go in only when they are non-empty, with "" as the default
        // when one is absent.
        String appid = params.getString("_process_appid", "");
        String tdid = params.getString("_process_tdid", "");
        String adid = params.getString("_config_adid", "");
        String potypeid = params.getString("_process_potypeid", "");
        String poid = params.getString("_process_objectid", "");
        JSONObject result = new JSONObject();
        if (appid != null && !"".equals(appid))
        {
            result.put("_process_appid", appid);
        }
        if (tdid != null && !"".equals(tdid))
        {
            result.put("_process_tdid", tdid);
        }
        if (adid != null && !"".equals(adid))
        {
            result.put("_config_adid", adid);
        }
        if (potypeid != null && !"".equals(potypeid))
        {
            result.put("_process_potypeid", potypeid);
        }
        if (poid != null && !"".equals(poid))
        {
            result.put("_process_objectid", poid);
        }
        // scope is always present in the result, defaulting to "3", so pages can rely on the key.
        String scope = params.getString("scope", "3");
        result.put("scope", scope);
        // Every "_process_" key is copied again with its raw value, overwriting the entries above.
        // An empty _process_appid, skipped earlier, therefore comes back as "" here, so the empty
        // checks above affect only _config_adid in practice.
        Set<String> keyset = params.keySet();
        for (String key : keyset)
        {
            if (key.startsWith("_process_"))
            {
                result.put(key, params.get(key));
            }
        }
        return result;

    }

    /**
     * Returns the title and url that getAdInforByAdid finds, as a JSON object whose URL key is
     * "adurl".
     */
    public final ModelAndView getAdInforByAdid(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        BPO bpo = this.newBPO(AggregationBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getAdInforByAdid",
                params, this.getUser(request));
        String title = resultDO.getString("title");
        String adurl = resultDO.getString("url");
        // JSONObject.put removes a key when its value is null, so a missing title or url leaves
        // that key out of the reply instead of writing null.
        JSONObject jo = new JSONObject();
        jo.put("title", title);
        jo.put("adurl", adurl);
        ActionUtil.writeMessageToResponse(response, jo.toString());
        return null;
    }

    /**
     * Sends the title and jjfs from WLEngineBPO.getAggInfoByAdid as a small JSON object.
     */
    public ModelAndView getAggInfoByAdid(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getAggInfoByAdid",
                params, this.getUser(request));
        String title = resultDO.getString("title");
        String jjfs = resultDO.getString("jjfs");
        JSONObject jo = new JSONObject();
        jo.put("title", title);
        jo.put("jjfs", jjfs);
        ActionUtil.writeMessageToResponse(response, jo.toString());
        return null;
    }

    /**
     * Streams the user's worklist from exportWorklistByUser as an .xls attachment with a fixed set
     * of eleven columns.
     */
    public final ModelAndView exportWorklistByUser(HttpServletRequest request,
            HttpServletResponse response, DataObject inPara) throws Exception
    {
        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "exportWorklistByUser",
                inPara, this.getUser(request));
        DataStore rejectDS = resultDO.getDataStore("wlds");
        // The reset clears any buffered body and headers set earlier, so only the download headers
        // below reach the client.
        response.reset();
        response.setContentType("application/x-download");

        String userName = this.getUser(request).getUsername();
        String filedisplay = userName + "的所有待办事项导出.xls";
        // Names longer than 150 characters are sent as GBK bytes reinterpreted as ISO-8859-1, not
        // URL-encoded. Shorter names are UTF-8 URL-encoded, where a space in the user name becomes
        // "+".
        if (filedisplay.length() > 150)
        {
            filedisplay = new String(filedisplay.getBytes("GBK"), "ISO-8859-1");
        }
        else
        {
            filedisplay = URLEncoder.encode(filedisplay, "UTF-8");
        }
        response.addHeader("Content-Disposition", "attachment;filename=" + filedisplay);
        ServletOutputStream outputStream = response.getOutputStream();
        WritableWorkbook book = ExcelTool.createWorkbook(outputStream);
        // Each row defines one spreadsheet column: "name" is the DataStore column read,
        // "columnName" is the header text, and the order of the addRow calls is the column order.
        DataStore rds = new DataStore();
        DataObject rd = new DataObject();
        rd.put("name", "wltimecount");
        rd.put("columnName", "待办事项创建天数");
        rd.put("type", "number");
        rd.put("mask", "null");
        rd.put("length", "2");
        rds.addRow(rd);
        DataObject rd2 = new DataObject();
        rd2.put("name", "piid");
        rd2.put("columnName", "业务流水号");
        rd2.put("type", "string");
        rd2.put("mask", "null");
        rd2.put("length", "2");
        rds.addRow(rd2);
        DataObject rd3 = new DataObject();
        rd3.put("name", "pdlabel");
        rd3.put("columnName", "业务名称");
        rd3.put("type", "string");
        rd3.put("mask", "null");
        rd3.put("length", "2");
        rds.addRow(rd3);
        DataObject rd4 = new DataObject();
        rd4.put("name", "bljgid");
        rd4.put("columnName", "办理机构编号");
        rd4.put("type", "string");
        rd4.put("mask", "null");
        rd4.put("length", "2");
        rds.addRow(rd4);
        DataObject rd5 = new DataObject();
        rd5.put("name", "tdlabel");
        rd5.put("columnName", "任务名称");
        rd5.put("type", "string");
        rd5.put("mask", "null");
        rd5.put("length", "2");
        rds.addRow(rd5);
        DataObject rd6 = new DataObject();
        rd6.put("name", "description_");
        rd6.put("columnName", "待办事项");
        rd6.put("type", "string");
        rd6.put("mask", "null");
        rd6.put("length", "2");
        rds.addRow(rd6);
        DataObject rd7 = new DataObject();
        rd7.put("name", "task_create_time");
        rd7.put("columnName", "待办事项创建时间");
        rd7.put("type", "string");
        rd7.put("mask", "null");
        rd7.put("length", "2");
        rds.addRow(rd7);
        DataObject rd8 = new DataObject();
        rd8.put("name", "pdid");
        rd8.put("columnName", "业务编号");
        rd8.put("type", "string");
        rd8.put("mask", "null");
        rd8.put("length", "2");
        rds.addRow(rd8);
        DataObject rd9 = new DataObject();
        rd9.put("name", "pdaid");
        rd9.put("columnName", "流程版本编号");
        rd9.put("type", "string");
        rd9.put("mask", "null");
        rd9.put("length", "2");
        rds.addRow(rd9);
        DataObject rd10 = new DataObject();
        rd10.put("name", "tpid");
        rd10.put("columnName", "任务编号");
        rd10.put("type", "string");
        rd10.put("mask", "null");
        rd10.put("length", "2");
        rds.addRow(rd10);
        DataObject rd11 = new DataObject();
        rd11.put("name", "task_appid");
        rd11.put("columnName", "所属系统");
        rd11.put("type", "string");
        rd11.put("mask", "null");
        rd11.put("length", "2");
        rds.addRow(rd11);
        String sheetName = userName + "的所有待办事项";
        WritableSheet sheet = ExcelTool.createSheet(book, sheetName, 1);
        // The header row is written at row 0 and the data starts at row 1, so the two calls must
        // agree on these offsets.
        ExcelTool.writeTitleToSheet(sheet, 0, rds);
        // A missing or empty result still gives a valid file that holds only the header row.
        if (null != rejectDS && rejectDS.rowCount() > 0)
        {
            ExcelTool.writeDataStoreToSheet(sheet, 1, rds, rejectDS);
        }
        // The workbook is written and closed before the servlet stream is closed; closing the
        // stream first would cut off the workbook data.
        ExcelTool.writeWbootAndClose(book);
        ExcelTool.closeOutputStream(outputStream);
        return null;
    }

    /**
     * Writes the existsWorklist value from the BPO to the response as plain text, without wrapping
     * it in JSON.
     */
    public ModelAndView existsWorklistAboutAgg(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ,
                "existsWorklistAboutAgg", params, this.getUser(request));
        String existsWorklist = resultDO.getString("existsWorklist");
        ActionUtil.writeMessageToResponse(response, existsWorklist);
        return null;
    }

    /**
     * 获取用户在一个系统下的所有在办业务列表
     */
    public ModelAndView fwGetAllPIByUserInApp(HttpServletRequest request,
            HttpServletResponse response, DataObject params) throws Exception
    {
        // Any "appid" sent by the client is overwritten, so the lookup always uses this
        // application's BusinessNames.APPID.
        params.put("appid", BusinessNames.APPID);

        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getAllPIByUserInApp",
                params, this.getUser(request));
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/pageShowAllPI.jsp",
                resultDO);
    }

    public ModelAndView queryPi(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception
    {
        // As in fwGetAllPIByUserInApp, the application id is forced before the query, and the
        // result is passed to the inherited fillData.
        params.put("appid", BusinessNames.APPID);

        BPO bpo = this.newBPO(WLEngineBPO.class);
        DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryPi", params,
                this.getUser(request));
        return fillData(request, response, resultDO);
    }
}
