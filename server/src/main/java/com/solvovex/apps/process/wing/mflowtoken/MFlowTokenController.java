/*
 * Web entry points for the flow-token feature on the mobile workflow pages. getFlowToken runs
 * MFlowTokenBPO with the request's input and the current user, then writes the result straight to
 * the response as JSON. The two multi-worklist actions read piid, fetch a worklist from one of two
 * BPOs, and both forward to the same multiWorklist.jsp. Every other action except
 * fwNotSupportMobileJSP copies the input's msgtext and msgdetail values into request attributes of
 * the same names and forwards to one message JSP under wing/mflowtoken. Each action is a separate
 * request; none relies on state left by another.
 */
package com.solvovex.apps.process.wing.mflowtoken;

import com.solvovex.apps.process.component.flowToken.FlowTokenBPO;
import com.solvovex.apps.process.component.worklist.WorklistAboutEidBPO;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class MFlowTokenController extends BizDispatchControler {
  public ModelAndView getFlowToken(HttpServletRequest request, HttpServletResponse response, DataObject inputDo) throws Exception {
    DataObject outputDo;
    String s;

    // The BPO is called by method name under GlobalNames.DEFAULT_BIZ, with the current user taken
    // from the request.
    outputDo = newBPO(MFlowTokenBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getFlowToken", inputDo, getUser(request));
    s = outputDo.toJSON();
    // The JSON text is written straight into the response body, which is why the method returns
    // null instead of a view.
    ActionUtil.writeMessageToResponse(response, s);
    return null;
  }

  public ModelAndView fwBeaconMultiWorklist(HttpServletRequest request, HttpServletResponse response, DataObject inputDo) throws Exception {
    String piid;
    DataObject outputDo;

    // piid is placed on the request so multiWorklist.jsp can read it next to the BPO output passed
    // to forward.
    piid = inputDo.getString("piid");
    request.setAttribute("piid", piid);
    // This variant gets its list from FlowTokenBPO.getWorklist. fwRESMultiWorklist builds the same
    // page from WorklistAboutEidBPO instead.
    outputDo = newBPO(FlowTokenBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getWorklist", inputDo, getUser(request));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/multiWorklist.jsp", outputDo);
  }

  public ModelAndView fwRESMultiWorklist(HttpServletRequest request, HttpServletResponse response, DataObject inputDo) throws Exception {
    DataObject doutput;
    String piid;

    piid = inputDo.getString("piid");
    // piid is read from the input and set as a request attribute after the BPO call, giving the
    // JSP the same attribute that fwBeaconMultiWorklist sets.
    doutput = newBPO(WorklistAboutEidBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getWorklistAboutEid",
            inputDo, getUser(request));
    request.setAttribute("piid", piid);

    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/multiWorklist.jsp", doutput);
  }

  public ModelAndView fwGiveupClaimJSP(HttpServletRequest request, HttpServletResponse response, DataObject dataObject) throws Exception {
    // The input keys here are lower-case msgtext and msgdetail, not the msgText and msgDetail keys
    // that MFlowTokenBean.getTokenDo produces. The caller must send them under these exact names.
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    // This forward passes no DataObject, so the JSP sees only the two message attributes set
    // above.
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/giveupClaim.jsp");
  }

  public ModelAndView fwStillClaimJSP(HttpServletRequest request, HttpServletResponse response, DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/stillClaim.jsp");
  }

  public ModelAndView fwAdjustAssigneeJSP(HttpServletRequest request, HttpServletResponse response, DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/adjustAssignee.jsp");
  }

  /**
   * The message actions from here down follow the same pattern and differ only in the JSP they
   * forward to.
   */
  public ModelAndView fwOtherExecutionTodoJSP(HttpServletRequest request, HttpServletResponse response, DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));

    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/otherExecutionTodo.jsp");
  }

  public ModelAndView fwCurrentExecutionDoneJSP(HttpServletRequest request, HttpServletResponse response, DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));

    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/currentExecutionDone.jsp");
  }

  public ModelAndView fwGivenToOtherDPJSP(HttpServletRequest request, HttpServletResponse response,
                                          DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/givenToOtherDP.jsp");
  }

  public ModelAndView fwGivenToOtherDPSJSP(HttpServletRequest request, HttpServletResponse response,
                                           DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/givenToOtherDPS.jsp");
  }

  public ModelAndView fwWaitRTJSP(HttpServletRequest request, HttpServletResponse response,
                                        DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/waitRT.jsp");
  }

  public ModelAndView fwWaitRTSJSP(HttpServletRequest request, HttpServletResponse response,
                                       DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/waitRTS.jsp");
  }
  
  public ModelAndView fwAvoidABJSP(HttpServletRequest request, HttpServletResponse response,
                                       DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/avoidAB.jsp");
  }
  public ModelAndView fwSomeoneHasClaimJSP(HttpServletRequest request, HttpServletResponse response,
                                           DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/someoneHasClaim.jsp");
  }

  public ModelAndView fwCurrentDPDoneJSP(HttpServletRequest request, HttpServletResponse response,
                                         DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/currentDPDone.jsp");
  }

  /**
   * Unlike its neighbours, this action sets no message attributes and forwards to a page under
   * wing/domtask.
   */
  public ModelAndView fwNotSupportMobileJSP(HttpServletRequest request, HttpServletResponse response, DataObject dataObject) throws Exception {
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/domtask/tiNotSupportMobile.jsp");
  }

  public ModelAndView fwRESException(HttpServletRequest request, HttpServletResponse response, DataObject dataObject) throws Exception {
    request.setAttribute("msgtext", dataObject.getString("msgtext"));
    request.setAttribute("msgdetail", dataObject.getString("msgdetail"));

    // Exceptions use the same msgtext and msgdetail attributes, so showException.jsp receives the
    // same two values as the other message pages.
    return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mflowtoken/showException.jsp");
  }
}
