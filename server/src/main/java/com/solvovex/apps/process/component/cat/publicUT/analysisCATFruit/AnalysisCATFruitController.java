/*
 * Exposes the analysis component's page and AJAX actions over HTTP. Each action hands the
 * request's title data and the current user to AnalysisCATFruitUTO through newUTO(...).doMethod,
 * naming the method as a string. The two page actions put the status fields on the request and
 * forward to the desktop or mobile JSP. The other actions write text or JSON straight to the
 * response and return null, so no view is rendered. refreshStatus only rereads the stored status,
 * while reAnalysisCATFruit runs the analysis again before reading it.
 */
package com.solvovex.apps.process.component.cat.publicUT.analysisCATFruit;

import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class AnalysisCATFruitController extends BizDispatchControler {

    /**
     * Desktop page: the status read by the UTO becomes the workflag, reporttext and exetime
     * request attributes that the JSP uses.
     */
    public ModelAndView fwAnalysisCATFruitUTC(HttpServletRequest request, HttpServletResponse response,
                                              DataObject title) throws Exception {
        DataObject output = newUTO(AnalysisCATFruitUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "fwAnalysisCATFruitUTC", title, getUser(request));
        request.setAttribute("workflag", output.getString("workflag"));
        request.setAttribute("reporttext", output.getString("reportText"));
        request.setAttribute("exetime", output.getString("exetime"));
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/cat/publicUT/analysisCATFruit/analysisCATFruitUTC.jsp");//pc

    }

    //移动端
    public ModelAndView fwMAnalysisCATFruitUTC(HttpServletRequest request, HttpServletResponse response,
                                               DataObject title) throws Exception {
        // Mobile variant: it calls the same UTO method as the desktop page and differs only in the
        // JSP it forwards to.
        DataObject output = newUTO(AnalysisCATFruitUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "fwAnalysisCATFruitUTC", title, getUser(request));
        request.setAttribute("workflag", output.getString("workflag"));
        request.setAttribute("reporttext", output.getString("reportText"));
        request.setAttribute("exetime", output.getString("exetime"));
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mat/analysisCATFruit/analysisCATFruitUTC.jsp");

    }

    public ModelAndView canDoNext(HttpServletRequest request, HttpServletResponse response, DataObject title)
            throws Exception {
        // Writes the bare string "true" or "false" from the UTO's candofalg field, which says
        // whether ten minutes have passed since the stored execution time.
        ActionUtil.writeMessageToResponse(response, newUTO(AnalysisCATFruitUTO.class)
                .doMethod(GlobalNames.DEFAULT_BIZ, "canDoNext", title, getUser(request)).getString("candofalg"));
        return null;
    }

    public ModelAndView refreshStatus(HttpServletRequest request, HttpServletResponse response, DataObject title)
            throws Exception {
        DataObject output = null;
        JSONObject json = new JSONObject();

        output = newUTO(AnalysisCATFruitUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwAnalysisCATFruitUTC", title,
                getUser(request));
        String workflag = output.getString("workflag");
        String reportText = output.getString("reporttext");
        String exetime = output.getString("exetime");
        json.put("workflag", workflag);
        json.put("exetime", exetime);
        // The report text goes through ProcessTool.JsonEncode before it is placed in the JSON
        // object, and the other two fields go in as read.
        json.put("reporttext", new ProcessTool().JsonEncode(reportText));
        ActionUtil.writeMessageToResponse(response, json.toString());

        return null;
    }

    public ModelAndView reAnalysisCATFruit(HttpServletRequest request, HttpServletResponse response, DataObject title)
            throws Exception {
        DataObject output = null;
        JSONObject json = new JSONObject();

        // Unlike refreshStatus, this calls the UTO method that re-executes the analysis step
        // first, so the status is read after that run.
        output = newUTO(AnalysisCATFruitUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "reAnalysisCATFruit", title,
                getUser(request));
        String workflag = output.getString("workflag");
        String reportText = output.getString("reporttext");
        String exetime = output.getString("exetime");
        json.put("workflag", workflag);
        json.put("exetime", exetime);
        json.put("reporttext", new ProcessTool().JsonEncode(reportText));
        ActionUtil.writeMessageToResponse(response, json.toString());

        return null;
    }

}
