/*
 * Serves the page for this payment-result step through four handlers, each delegating to the
 * method of the same name in AnalysisIPayFruitUTO with the current user. fwAnalysisIPayFruitUTC
 * puts the stored result into request attributes and forwards to the JSP. canDoNext writes a bare
 * true or false string. refreshStatus and reAnalysisIPayFruit write a JSON object holding
 * workflag, exetime and an encoded reporttext. The three handlers that write to the response
 * themselves return null.
 */
package com.solvovex.apps.process.component.iPay.publicUT.analysisIPayFruit;

import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class AnalysisIPayFruitController extends BizDispatchControler {

    /**
     * 取AnalysisIPayFruit数据<br>
     *
     * @param request  HttpServletRequest<br>
     * @param response HttpServletResponse<br>
     * @param dto      DataObject<br>
     * @return mav<br>
     * @throws Exception <br>
     */
    @SuppressWarnings("SpellCheckingInspection")
    public ModelAndView fwAnalysisIPayFruitUTC(HttpServletRequest request,
                                               HttpServletResponse response, DataObject dto) throws Exception {
        // The string argument names the AnalysisIPayFruitUTO method to run and must stay equal to
        // that method's name.
        DataObject result = newUTO(AnalysisIPayFruitUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "fwAnalysisIPayFruitUTC", dto, getUser(request));
        // These three attributes carry the stored work flag, report text and execution time to the
        // JSP forwarded to below.
        request.setAttribute("workflag", result.getString("workflag"));
        request.setAttribute("reporttext", result.getString("reportText"));
        request.setAttribute("exetime", result.getString("exetime"));
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/workflow/component/iPay/publicUT/analysisIPayFruit/analysisIPayFruitUTC.jsp");
    }

    /**
     * 检查是否可以进行手工补偿，10分钟内不能手工补偿<br>
     *
     * @param request  HttpServletRequest<br>
     * @param response HttpServletResponse<br>
     * @param dto      DataObject<br>
     * @return mav<br>
     * @throws Exception <br>
     */
    public ModelAndView canDoNext(HttpServletRequest request, HttpServletResponse response,
                                  DataObject dto) throws Exception {
        // candofalg is the key as spelled by AnalysisIPayFruitUTO.canDoNext; its value is "true"
        // once ten or more minutes have passed since the last automatic run, otherwise "false".
        String result = newUTO(AnalysisIPayFruitUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "canDoNext", dto, getUser(request)).getString("candofalg");
        ActionUtil.writeMessageToResponse(response, result);
        // Returning null tells Spring MVC that no view is rendered, because the message has
        // already been written to the response.
        return null;
    }

    /**
     * 再次查询出处理结果，刷新页面<br>
     *
     * @param request  HttpServletRequest<br>
     * @param response HttpServletResponse<br>
     * @param dto      DataObject<br>
     * @return mav<br>
     * @throws Exception <br>
     */
    public ModelAndView refreshStatus(HttpServletRequest request, HttpServletResponse response,
                                      DataObject dto)
            throws Exception {
        JSONObject json = new JSONObject();
        // Calls the same UTO method as the page load, so the JSON reflects a fresh read of the
        // same ti_view fields.
        DataObject result = newUTO(AnalysisIPayFruitUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "fwAnalysisIPayFruitUTC", dto, getUser(request));
        String workFlag = result.getString("workflag");
        String reportText = result.getString("reporttext");
        String exeTime = result.getString("exetime");
        json.put("workflag", workFlag);
        json.put("exetime", exeTime);
        // Only reporttext goes through ProcessTool.JsonEncode; workflag and exetime are put into
        // the JSON as they were read.
        String tmp = new ProcessTool().JsonEncode(reportText);
        json.put("reporttext", tmp);
        ActionUtil.writeMessageToResponse(response, json.toString());
        return null;
    }

    /**
     * 重新执行ATO<br>
     *
     * @param request  HttpServletRequest<br>
     * @param response HttpServletResponse<br>
     * @param dto      DataObject<br>
     * @return mav<br>
     * @throws Exception <br>
     */
    public ModelAndView reAnalysisIPayFruit(HttpServletRequest request, HttpServletResponse response,
                                            DataObject dto) throws Exception {
        JSONObject json = new JSONObject();
        // Unlike refreshStatus, this runs AnalysisIPayFruitATO again inside the UTO before the
        // result is read, so the response shows the outcome of the new run.
        DataObject result = newUTO(AnalysisIPayFruitUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "reAnalysisIPayFruit", dto, getUser(request));
        String workFlag = result.getString("workflag");
        String reportText = result.getString("reporttext");
        String exeTime = result.getString("exetime");
        json.put("workflag", workFlag);
        json.put("exetime", exeTime);
        String tmp = new ProcessTool().JsonEncode(reportText);
        json.put("reporttext", tmp);
        ActionUtil.writeMessageToResponse(response, json.toString());
        return null;
    }

}
