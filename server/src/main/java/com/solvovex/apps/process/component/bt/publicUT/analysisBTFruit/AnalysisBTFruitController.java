/*
 * Web entry points for the background-result step. Each handler passes the request's DataObject
 * and the current user to AnalysisBTFruitUTO through doMethod, which names the UTO method by
 * string. The page handler puts workflag, reporttext and exetime on the request and forwards to a
 * JSP. The rerun and refresh handlers write the same three values as JSON, and canDoNext writes a
 * bare true/false string.
 */
package com.solvovex.apps.process.component.bt.publicUT.analysisBTFruit;

import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class AnalysisBTFruitController extends BizDispatchControler {

    public ModelAndView fwAnalysisBTFruitUTC(HttpServletRequest request,
                                             HttpServletResponse response, DataObject param) throws Exception {

        // The method name string must match a public method on AnalysisBTFruitUTO; here it selects
        // the read-only status query.
        DataObject retJson = newUTO(AnalysisBTFruitUTO.class).doMethod(
                GlobalNames.DEFAULT_BIZ, "fwAnalysisBTFruitUTC", param,
                getUser(request));
        request.setAttribute("workflag", retJson.getString("workflag"));
        request.setAttribute("reporttext", retJson.getString("reporttext"));
        request.setAttribute("exetime", retJson.getString("exetime"));
        return forward(
                GlobalNames.DEFAULT_BIZ,
                "/jsp/workflow/component/bt/publicUT/analysisBTFruit/analysisBTFruitUTC.jsp");
    }

    public ModelAndView reAnalysisBTFruit(HttpServletRequest request,
                                          HttpServletResponse response, DataObject param) throws Exception {
        JSONObject retjson = new JSONObject();

        // Unlike the other handlers, this one goes through the UTO method that runs the step again
        // before reading the status back.
        DataObject retJson = newUTO(AnalysisBTFruitUTO.class).doMethod(
                GlobalNames.DEFAULT_BIZ, "reAnalysisBTFruit", param,
                getUser(request));

        String workflag = retJson.getString("workflag");
        String reporttext = retJson.getString("reporttext");
        String exetime = retJson.getString("exetime");

        retjson.put("workflag", workflag);
        retjson.put("exetime", exetime);

        // reporttext goes through JsonEncode before it is put in the object, while workflag and
        // exetime go in as read.
        retjson.put("reporttext", new ProcessTool().JsonEncode(reporttext));
        // 以json的格式返回结果到客户端。
        ActionUtil.writeMessageToResponse(response, retjson.toString());
        // Returning null gives Spring no view to render, since the response body has already been
        // written.
        return null;
    }

    public ModelAndView refreshStatus(HttpServletRequest request,
                                      HttpServletResponse response, DataObject param) throws Exception {
        JSONObject retjson = new JSONObject();

        // Calls the same UTO method as the page load, so polling gets the status without running
        // the step.
        DataObject retJson = newUTO(AnalysisBTFruitUTO.class).doMethod(
                GlobalNames.DEFAULT_BIZ, "fwAnalysisBTFruitUTC", param,
                getUser(request));
        String workflag = retJson.getString("workflag");
        String reporttext = retJson.getString("reporttext");
        String exetime = retJson.getString("exetime");

        retjson.put("workflag", workflag);
        retjson.put("exetime", exetime);

        retjson.put("reporttext", new ProcessTool().JsonEncode(reporttext));
        // 以json的格式返回结果到客户端。
        ActionUtil.writeMessageToResponse(response, retjson.toString());
        return null;
    }

    public ModelAndView canDoNext(HttpServletRequest request,
                                  HttpServletResponse response, DataObject param) throws Exception {

        DataObject ret = newUTO(AnalysisBTFruitUTO.class).doMethod(
                GlobalNames.DEFAULT_BIZ, "canDoNext", param, getUser(request));

        // The key is spelled candofalg here and in the UTO, and both spellings must stay the same.
        String candofalg = ret.getString("candofalg");

        // The body is only the string, not JSON, so the client compares it as text.
        ActionUtil.writeMessageToResponse(response, candofalg);

        return null;

    }
}
