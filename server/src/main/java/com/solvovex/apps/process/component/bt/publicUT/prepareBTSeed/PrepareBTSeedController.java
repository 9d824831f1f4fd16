/*
 * Web entry points for the background-task seed screen. Each handler creates a PrepareBTSeedUTO
 * with newUTO and calls one of its methods by name through doMethod, passing DEFAULT_BIZ and the
 * request's user. The first handler forwards to a JSP. The others write JSON or plain text
 * straight to the response and return null, which means no view is rendered.
 */
package com.solvovex.apps.process.component.bt.publicUT.prepareBTSeed;

import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;
import com.solvovex.framework.workFlow.UTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class PrepareBTSeedController extends BizDispatchControler {

    public ModelAndView fwPrepareBTSeedUTC(HttpServletRequest request, HttpServletResponse response, DataObject param)
            throws Exception {

        UTO uto = this.newUTO(PrepareBTSeedUTO.class);
        DataObject res = uto.doMethod(GlobalNames.DEFAULT_BIZ, "fwPrepareBTSeedUTC", param,
                this.getUser(request));
        // These three values are exposed as request attributes, which the forwarded JSP reads to
        // show the current status.
        request.setAttribute("workflag", res.getString("workflag"));
        request.setAttribute("reporttext", res.getString("reportText"));
        request.setAttribute("exetime", res.getString("exetime"));
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/bt/publicUT/prepareBTSeed/prepareBTSeedUTC.jsp");
    }

    /**
     * Runs the preparation again through the UTO's rePrepareBTSeed, then returns the refreshed
     * workflag, exetime and report text as a JSON string.
     */
    public ModelAndView rePrepareBTSeed(HttpServletRequest request, HttpServletResponse response, DataObject param)
            throws Exception {
        JSONObject jo = new JSONObject();
        UTO uto = this.newUTO(PrepareBTSeedUTO.class);
        DataObject res = uto.doMethod(GlobalNames.DEFAULT_BIZ, "rePrepareBTSeed", param,
                this.getUser(request));
        String reWorkflag = res.getString("workflag");
        String reportData = res.getString("reporttext");
        String exetime = res.getString("exetime");
        jo.put("workflag", reWorkflag);
        jo.put("exetime", exetime);
        // Only the report text goes through JsonEncode; workflag and exetime are put into the JSON
        // exactly as the UTO returned them.
        String ptt = new ProcessTool().JsonEncode(reportData);
        jo.put("reporttext", ptt);
        ActionUtil.writeMessageToResponse(response, jo.toString());
        return null;
    }

    /**
     * Produces the same JSON shape as rePrepareBTSeed but only reads the status through
     * fwPrepareBTSeedUTC, without running the preparation again.
     */
    public ModelAndView refreshStatus(HttpServletRequest request, HttpServletResponse response, DataObject param)
            throws Exception {
        JSONObject jo = new JSONObject();
        UTO uto = this.newUTO(PrepareBTSeedUTO.class);
        DataObject res = uto.doMethod(GlobalNames.DEFAULT_BIZ, "fwPrepareBTSeedUTC", param,
                this.getUser(request));
        String reWorkflag = res.getString("workflag");
        String reportData = res.getString("reporttext");
        String exetime = res.getString("exetime");
        jo.put("workflag", reWorkflag);
        jo.put("exetime", exetime);
        String ptt = new ProcessTool().JsonEncode(reportData);
        jo.put("reporttext", ptt);
        ActionUtil.writeMessageToResponse(response, jo.toString());
        return null;
    }

    public ModelAndView canDoNext(HttpServletRequest request, HttpServletResponse response, DataObject param)
            throws Exception {
        UTO uto = this.newUTO(PrepareBTSeedUTO.class);
        DataObject res = uto.doMethod(GlobalNames.DEFAULT_BIZ, "canDoNext", param,
                this.getUser(request));
        // The key is spelled exactly as PrepareBTSeedUTO.canDoNext writes it, so both places must
        // change together. The response body is the bare string "true" or "false".
        String canDoNextFlag = res.getString("candofalg");
        ActionUtil.writeMessageToResponse(response, canDoNextFlag);
        return null;
    }

}
