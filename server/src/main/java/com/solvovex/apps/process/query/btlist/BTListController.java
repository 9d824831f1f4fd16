/*
 * Serves three web actions over the background-task list. queryBtlist runs BTListBPO.queryBTList
 * with the request parameters and the current user, keeps at most the first 50 rows, and writes
 * them as a JSON array string straight to the response. fwbtListRes runs the same query and
 * forwards the whole result to a JSP page. fwBTlistCondition runs no query; it turns the condition
 * keys found in the request into rows that describe each condition and the BTList call that sets
 * it.
 */
package com.solvovex.apps.process.query.btlist;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class BTListController extends BizDispatchControler {
    public ModelAndView queryBtlist(HttpServletRequest req, HttpServletResponse res, DataObject params) throws Exception {
        // params go to the BPO unchanged, so the request has to use the same keys BTList sets,
        // such as _bt_appid or _flag_includedoing.
        DataObject ret = newBPO(BTListBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "queryBTList", params, getUser(req));
        DataStore ds=ret.getDataStore("btlist");
        DataStore ds1=new DataStore();
        // Caps the output at 50 rows: with 120 matches, subDataStore(0, 50) keeps rows 0 to 49 and
        // the rest are not sent.
        if(ds.rowCount()>50){
        	ds=ds.subDataStore(0, 50);

        }
        // An empty list is written as an empty string, not as "[]".
        String str = "";
        if (ds != null && ds.rowCount() > 0) {
            str = dsToJArr(ds).toString();
        }
        // Returns null because the response body has already been written and no view is rendered.
        ActionUtil.writeMessageToResponse(res, str);
        return null;
    }

    /**
     * Builds one JSON object per row with piid, eid, pdlabel, btlabel, createtime, executetime and
     * a btflag label. The time columns pass through as the strings the BPO already formatted.
     */
    private JSONArray dsToJArr(DataStore ds) throws AppException, JSONException {
        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < ds.rowCount(); i++) {
            JSONObject obj = new JSONObject();
            String piid = ds.getString(i, "piid");
            String eid = ds.getString(i, "eid");
            String pdlabel = ds.getString(i, "pdlabel");
            String btlabel = ds.getString(i, "btlabel");
            String createtime = ds.getString(i, "createtime");
            String executetime = ds.getString(i, "executetime");
            String btflag = ds.getString(i, "btflag");
            // Codes '0' to '6' map to their own labels, and any other value gets the fallback
            // status-error text.
            String flagLable = btflag.equals("0") ? "未开始执行" :
                    btflag.equals("1") ? "正在执行" :
                    btflag.equals("2") ? "执行完成" :
                    btflag.equals("3") ? "执行失败" :
                    btflag.equals("4") ? "执行失败_出现异常" :
                    btflag.equals("5") ? "执行失败_被其它BT取消执行" :
                    btflag.equals("6") ? "任务已经被放弃" : "后台任务状态错误，请于开发人员联系！";
            obj.put("piid", piid);
            obj.put("eid", eid);
            obj.put("pdlabel", pdlabel);
            obj.put("btlabel", btlabel);
            obj.put("btflag", flagLable);
            obj.put("createtime", createtime);
            obj.put("executetime", executetime);
            jsonArr.put(obj);
        }
        return jsonArr;
    }

    public ModelAndView fwbtListRes(HttpServletRequest req, HttpServletResponse res, DataObject params) throws Exception {
        DataObject ret = newBPO(BTListBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "queryBTList", params, getUser(req));
        // The full btlist result is forwarded here, with no 50-row cap.
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/pageMoreBTlist.jsp", ret);
    }

    public ModelAndView fwBTlistCondition(HttpServletRequest req, HttpServletResponse res, DataObject params) throws Exception {
        DataStore ds = new DataStore();
        // A key that matches no branch leaves obj empty, and the size check below skips it, so
        // only recognised condition keys become rows.
        Set<String> keys = params.keySet();
        for (String key : keys) {
            DataObject obj = new DataObject();
            Object val=params.get(key);
            if ("_bt_objectid".equals(key)) {
                obj.put("varname", key.substring(10));
                obj.put("varvalue", val);
                // expression is display text for the matching call, with the value placed in
                // quotes by string concatenation; nothing here evaluates it.
                obj.put("expression", "setPdid(\""+val+"\")");
            } else if ("_bt_appid".equals(key)) {
                obj.put("varname", "Appid");
                obj.put("varvalue", val);
                obj.put("expression", "setAppid(\""+val+"\")");
            } else if (key.startsWith("_flag_")) {
            	// Each flag key gets its own varname and expression. A _flag_ key not listed here
            	// also leaves obj empty, so it is skipped.
            	if("_flag_includewatting".equals(key)){
            		obj.put("varname", "includeWAITING");
                    obj.put("varvalue", val);
                    obj.put("expression", "includeWAITING(\""+val+"\")");
            	}else if ("_flag_includedoing".equals(key)) {
            		obj.put("varname", "includeDOING");
                    obj.put("varvalue", val);
                    obj.put("expression", "includeDOING(\""+val+"\")");
				} else if ("_flag_includealldone".equals(key)) {
					 obj.put("varname", "includeAlldone");
	                 obj.put("varvalue", val);
	                 obj.put("expression", "includeAlldone(\""+val+"\")");
				} else if ("_flag_includefailed_by_bkoreport_nothingdone".equals(key)) {
					 obj.put("varname", "includeFAILED_BY_BKOREPORT_NOTHINGDONE");
	                 obj.put("varvalue", val);
	                 obj.put("expression", "includeFAILED_BY_BKOREPORT_NOTHINGDONE(\""+val+"\")");
				} else if ("_flag_includefailed_by_bkoexception".equals(key)) {
					 obj.put("varname", "includeFAILED_BY_BKOEXCEPTION");
	                 obj.put("varvalue", val);
	                 obj.put("expression", "includeFAILED_BY_BKOEXCEPTION(\""+val+"\")");
				} else if ("_flag_includefailed_by_cancel_required".equals(key)) {
					 obj.put("varname", "includeFAILED_BY_CANCEL_REQUIRED");
	                 obj.put("varvalue", val);
	                 obj.put("expression", "includeFAILED_BY_CANCEL_REQUIRED(\""+val+"\")");
				}else if ("_flag_includeaborted".equals(key)) {
					 obj.put("varname", "includeABORTED");
	                 obj.put("varvalue", val);
	                 obj.put("expression", "includeABORTED(\""+val+"\")");
				}
            }else if("_bt_createtimemin".equals(key))
            {
            	// substring(10) drops the first ten characters, so _bt_createtimemin becomes
            	// timemin and _bt_createtimemax becomes timemax.
            	obj.put("varname",key.substring(10));
                obj.put("varvalue", val);
                obj.put("expression", "setCreatetimeMin(\""+val+"\")");
            }
            else if("_bt_createtimemax".equals(key))
            {
            	obj.put("varname",key.substring(10));
                obj.put("varvalue", val);
                obj.put("expression", "setCreatetimeMax(\""+val+"\")");
            }
            if (obj.size() != 0) {
                ds.addRow(obj);
            }
        }
        // The rows reach the JSP under the name vds.
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/viewBLQueryCondition.jsp", "vds", ds);
    }

}
