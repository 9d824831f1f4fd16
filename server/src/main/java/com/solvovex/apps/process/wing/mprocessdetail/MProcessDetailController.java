/*
 * Forwards the mobile process-detail screen and its tab pages to their JSPs. enterViewProcess asks
 * MProcessDetailBPO for the definition's mwsdataurl and sets it on the request together with piid.
 * forwardTabBussinessSummary calls ProcessDetailBPO.getBusinessFormPI and sets claim, end-flag,
 * parent-instance, waiting-task and user attributes from it. The other two tab actions pass their
 * input straight to their JSPs.
 */
package com.solvovex.apps.process.wing.mprocessdetail;

import com.solvovex.apps.process.detail.ProcessDetailBPO;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class MProcessDetailController extends BizDispatchControler {
  public ModelAndView enterViewProcess(HttpServletRequest request, HttpServletResponse response, DataObject inputDo) throws Exception {
      DataObject outputDo;
      String piid, mwsdataurl;
      // The BPO runs first and throws for an empty piid, so the detail page is never reached
      // without one.
      outputDo = newBPO(MProcessDetailBPO.class)
              .doMethod(GlobalNames.DEFAULT_BIZ, "getMWsDataUrl",
                      inputDo, getUser(request));
      piid = inputDo.getString("piid");
      mwsdataurl = outputDo.getString("mwsdataurl");
      request.setAttribute("piid", piid);
      request.setAttribute("mwsdataurl", mwsdataurl);
      return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mdetail/viewProcessDetail.jsp");

  }

  public ModelAndView forwardTabBussinessSummary(HttpServletRequest request, HttpServletResponse response, DataObject inputDo) throws Exception {
    DataObject outputDo;
    DataStore dsFormVds;
    String userid, username, parentPiid, piendflag;

    // The request attributes below are all derived from this one call's output.
    outputDo = newBPO(ProcessDetailBPO.class)
            .doMethod(GlobalNames.DEFAULT_BIZ, "getBusinessFormPI",
                    inputDo, getUser(request));
    dsFormVds = outputDo.getDataStore("formvds");
    boolean isHaveClaimBtn = outputDo.getBoolean("isHaveClaimBtn");
    piendflag = outputDo.getString("piendflag");
    int waitingTaskNum = outputDo.getInt("waitingTaskNum");
    // parentPiid is read from row 0 of formvds, so the BPO is expected to return at least one form
    // row.
    parentPiid = dsFormVds.getString(0, "parentPiid");
    request.setAttribute("piendflag", piendflag);
    request.setAttribute("parentPiid", parentPiid);
    request.setAttribute("isHaveClaimBtn", isHaveClaimBtn);
    // The count is turned into a string before it is stored, while isHaveClaimBtn is stored as a
    // Boolean.
    request.setAttribute("waitingTaskNum", waitingTaskNum + "");
    // haveWaitingTask comes from the request input, not the BPO, and defaults to "0" when it is
    // absent.
    request.setAttribute("haveWaitingTask",inputDo.getString("haveWaitingTask","0"));
    CurrentUser user = getUser(request);
    userid = user.getUserid();
    username = user.getUsername();
    request.setAttribute("userid", userid);
    request.setAttribute("username", username);
    // outputDo is passed on as well, so the JSP gets the full BPO result besides the single
    // attributes.
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mdetail/viewBusinessSummary.jsp", outputDo);
  }

  public ModelAndView forwardTabDutyPositionTask(HttpServletRequest request, HttpServletResponse response,
                                                 DataObject inputDo) throws Exception {
    // No BPO is called; the input DataObject is handed to the JSP as it is.
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mdetail/viewDutyPositionTask.jsp", inputDo);
  }

  public ModelAndView forwardTabProcessDiagram(HttpServletRequest request, HttpServletResponse response, DataObject inputDo) throws Exception {

    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mdetail/viewProcessDiagram.jsp", inputDo);
  }
}
