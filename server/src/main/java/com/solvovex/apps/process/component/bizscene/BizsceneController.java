/*
 * Handles web requests for the business-scene views by passing the request parameters and the
 * current user to BizsceneBPO and handing back the result. The get methods write JSON straight
 * into the response and return null, so no view is rendered. The fw methods put values into
 * request attributes and forward to a JSP. getPIInfo and fwBizSceneViewer call the same BPO
 * method: the first returns one field as JSON, and the second feeds the viewer page.
 */
package com.solvovex.apps.process.component.bizscene;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.activiti.engine.impl.util.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class BizsceneController extends BizDispatchControler {
	/**
	 * 通过piid，获取PD中PIN所对应的Label
	 * @param request
	 * 			需要piid
	 * @param response
	 * 			返回 {"pdlabel": pdlabel}
	 * @param p
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getPIInfo(HttpServletRequest request, HttpServletResponse response, DataObject p) throws Exception {
		DataObject obj = this.newBPO(BizsceneBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getPIInfo", p, this.getUser(request));
		JSONObject ret = new JSONObject();
		// Only pdlabel is copied from the BPO result into the JSON reply. Other fields in that
		// result, such as those that fwBizSceneViewer reads, are dropped here.
		ret.put("pdlabel", obj.getString("pdlabel"));
		ActionUtil.writeMessageToResponse(response, ret.toString());
		return null;
	}
	
	public ModelAndView fwBizSceneViewer(HttpServletRequest request, HttpServletResponse response, DataObject p) throws Exception {
		// This is the same BPO call as getPIInfo. The four values become request attributes for
		// the forwarded JSP.
		DataObject obj = this.newBPO(BizsceneBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getPIInfo", p, this.getUser(request));
		request.setAttribute("piid", obj.getString("piid"));
		request.setAttribute("pdaid", obj.getString("pdaid"));
		request.setAttribute("pdlabel", obj.getString("pdlabel"));
		request.setAttribute("pdid_in_act", obj.getString("pdid_in_act"));
		
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/bizscene/bizsceneViewer.jsp");
	}
	
	public ModelAndView getUTHandleInfo(HttpServletRequest request, HttpServletResponse response, DataObject p) throws Exception {
		DataObject obj = this.newBPO(BizsceneBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getUTHandleInfo", p, this.getUser(request));
		// The whole BPO result is serialised with toJSON, unlike getPIInfo, which picks out a
		// single field.
		ActionUtil.writeMessageToResponse(response, obj.toJSON());
		return null;
	}
	
	public ModelAndView fwViewUTHandleScene(HttpServletRequest request, HttpServletResponse response, DataObject p) throws Exception {
		// There is no BPO call here: tid goes from the request parameters to the page unchanged.
		request.setAttribute("tid", p.getString("tid"));
		
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/bizscene/utHandleScene.jsp");
	}
	
	public ModelAndView getStartEventPIInfo(HttpServletRequest request, HttpServletResponse response, DataObject p) throws Exception {
		DataObject obj = this.newBPO(BizsceneBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getStartEventPIInfo", p, this.getUser(request));
		ActionUtil.writeMessageToResponse(response, obj.toJSON());
		return null;
	}
	
	public ModelAndView getCatInfo(HttpServletRequest request, HttpServletResponse response, DataObject p) throws Exception {
		DataObject obj = this.newBPO(BizsceneBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getCatInfo", p, this.getUser(request));
		ActionUtil.writeMessageToResponse(response, obj.toJSON());
		return null;
	}
}
