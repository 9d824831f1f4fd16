/*
 * Exposes WorklistAboutEidBPO over HTTP, with each handler running one BPO method under the
 * request's user. The JSON handlers copy the outcome code and info string into a new JSON object,
 * write it straight to the response and return null, so no view is rendered. The two fw handlers
 * instead forward the user's task list to a selection JSP and set piid as a request attribute.
 */
package com.solvovex.apps.process.component.worklist;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class WorklistAboutEidController extends BizDispatchControler {
    public WorklistAboutEidController() {
        super();
    }

    /**
     * Only gettask_code and gettask_info are passed on; gettask_info is already a JSON string, so
     * the client receives it nested as a string value.
     */
    public ModelAndView getWorklistAboutEidForMe(HttpServletRequest request, HttpServletResponse response, DataObject inPara) throws Exception {
        DataObject outPara = this.newBPO(WorklistAboutEidBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getWorklistAboutEidForMe", inPara, getUser(request));
        String code = outPara.getString("gettask_code");
        String value = outPara.getString("gettask_info");
        JSONObject outPara1 = new JSONObject();
        outPara1.put("gettask_code", code);
        outPara1.put("gettask_info", value);
        ActionUtil.writeMessageToResponse(response, outPara1.toString());
        return null;
    }


    /**
     * Performs the same lookup as fwRESMultiWorklist; the two handlers differ only in the JSP the
     * task list is forwarded to.
     */
    public ModelAndView fwBeaconMultiWorklist(HttpServletRequest request, HttpServletResponse response, DataObject inPara) throws Exception {
        String piid = inPara.getString("piid");
        DataStore ds = newBPO(WorklistAboutEidBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getWorklistAboutEid", inPara, getUser(request)).getDataStore("worklistds");
        request.setAttribute("piid", piid);
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/worklist/beaconSelectWorklist.jsp", "worklistds", ds);

    }

    public ModelAndView fwRESMultiWorklist(HttpServletRequest request, HttpServletResponse response, DataObject inPara) throws Exception {
        String piid = inPara.getString("piid");
        DataStore ds = newBPO(WorklistAboutEidBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getWorklistAboutEid", inPara, getUser(request)).getDataStore("worklistds");
        request.setAttribute("piid", piid);
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/worklist/resSelectWorklist.jsp", "worklistds", ds);

    }

    /**
     * goprocess_info is forwarded as a string, so the client receives the payload as a second JSON
     * level inside the outer object.
     */
    public ModelAndView goProcess(HttpServletRequest request, HttpServletResponse response, DataObject inPara) throws Exception {

        DataObject outPara = this.newBPO(WorklistAboutEidBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "goProcess", inPara, getUser(request));
        String code = outPara.getString("goprocess_code");
        String value = outPara.getString("goprocess_info");
        JSONObject outPara1 = new JSONObject();
        outPara1.put("goprocess_code", code);
        outPara1.put("goprocess_info", value);
        ActionUtil.writeMessageToResponse(response, outPara1.toString());
        return null;

    }

    /**
     * Mirrors goProcess but calls the BPO's goMProcess, which reads tasks from the
     * getMWorklistAboutEid list instead.
     */
    public ModelAndView goMProcess(HttpServletRequest request, HttpServletResponse response, DataObject inPara) throws Exception {

        DataObject outPara = this.newBPO(WorklistAboutEidBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "goMProcess", inPara, getUser(request));
        String code = outPara.getString("goprocess_code");
        String value = outPara.getString("goprocess_info");
        JSONObject outPara1 = new JSONObject();
        outPara1.put("goprocess_code", code);
        outPara1.put("goprocess_info", value);
        ActionUtil.writeMessageToResponse(response, outPara1.toString());
        return null;

    }


}
