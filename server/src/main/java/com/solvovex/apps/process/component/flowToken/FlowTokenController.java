/*
 * Exposes three request handlers that each run a FlowTokenBPO method under the default business
 * context with the current user, differing only in how the result reaches the client.
 */
package com.solvovex.apps.process.component.flowToken;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class FlowTokenController extends BizDispatchControler {
	
	public ModelAndView getFlowToken(HttpServletRequest request,
			HttpServletResponse response, DataObject param) throws Exception {
		// The BPO result is written straight to the response as JSON; returning null means no view
		// is rendered afterwards.
		ActionUtil.writeMessageToResponse(response,
				newBPO(FlowTokenBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
						"getFlowToken", param, getUser(request)).toJSON());
		return null;
	}
	
	public ModelAndView fwBeaconMultiWorklist(HttpServletRequest request,
			HttpServletResponse response, DataObject param) throws Exception {
		// piid is set as a request attribute for the JSP, in addition to the BPO output passed as
		// its data.
		request.setAttribute("piid", param.getString("piid"));
		DataObject out = newBPO(FlowTokenBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"getWorklist", param, getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/component/worklist/beaconSelectWorklist.jsp", out);
	}
	
	public ModelAndView informFlowTokenToTZ(HttpServletRequest request,
			HttpServletResponse response, DataObject param) throws Exception {
		// The BPO output is discarded and nothing is written back to the client.
		newBPO(FlowTokenBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "informFlowTokenToTZ", param, getUser(request));
		return null;
	}
}
