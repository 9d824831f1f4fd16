/*
 * Routes viewer-debug requests to ViewerDebugBPO through doMethod, passing the current user.
 * getStartEventInfo and getUTInfo write the BPO result to the response as JSON; getTpidByElementId
 * writes only the tpid. All three return null. fwdProcessInforTree never calls the BPO: it copies
 * piid and menu_type into request attributes and forwards to the tree page. getTaskTranscationInfo
 * forwards its result to a JSP.
 */
package com.solvovex.apps.process.detail.viewerDebug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ViewerDebugController extends BizDispatchControler {

	public ModelAndView getStartEventInfo(HttpServletRequest requset,
			HttpServletResponse response, DataObject params) throws Exception {
		DataObject dataObject = this.newBPO(ViewerDebugBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "getStartEventInfo", params,
				getUser(requset));
		ActionUtil.writeMessageToResponse(response, dataObject.toJSON());
		// Null is returned because the response body is already written and no view should be
		// rendered.
		return null;
	}

	public ModelAndView fwdProcessInforTree(HttpServletRequest request,
			HttpServletResponse response, DataObject params) throws Exception {
		String piid = params.getString("piid");
		String menuType = params.getString("menu_type");
		request.setAttribute("piid", piid);
		request.setAttribute("menu_type",menuType);
		return forward(GlobalNames.DEFAULT_BIZ,
				"/jsp/workflow/detail/viewerDebug/pagePiTree.jsp");
	}
	
	public ModelAndView getUTInfo(HttpServletRequest request,HttpServletResponse response, DataObject params) throws Exception {
		DataObject dataObject = newBPO(ViewerDebugBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "getUTInfo", params,
				getUser(request));
		ActionUtil.writeMessageToResponse(response, dataObject.toJSON());
		return null;
	}
	
	public ModelAndView getTpidByElementId(HttpServletRequest request,HttpServletResponse response, DataObject params) throws Exception {
		DataObject dataObject = newBPO(ViewerDebugBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "getTpidByElementId", params,
				getUser(request));
		// Only the tpid string is sent, as plain text rather than JSON.
		ActionUtil.writeMessageToResponse(response, dataObject.getString("tpid"));
		return null;
	}
	
	public ModelAndView getTaskTranscationInfo(HttpServletRequest request,HttpServletResponse response, DataObject params) throws Exception {
		DataObject dataObject = newBPO(ViewerDebugBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "getTaskTranscationInfo", params,
				getUser(request));
		// The "tids" rows from the BPO go to the JSP as its data object; an AppException from the
		// BPO means the page is never reached.
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/viewerDebug/pageTaskTranscationInfo.jsp",dataObject);
	}
	
}
