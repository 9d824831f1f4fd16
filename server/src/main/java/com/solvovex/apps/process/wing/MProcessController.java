/*
 * Maps mobile workflow requests to pages and JSON replies. Entrance and fw* methods forward to JSP
 * pages. The info and request methods call MProcessBPO through doMethod, copy chosen keys into a
 * JSONObject, write it straight to the response, and return null so no view is rendered. The fw*
 * page names match the method values that MProcessBPO.handleDoMTaskRequest places in its URLs. The
 * two PDA version pages make the same ProcessBPO call and differ only in the JSP they forward to.
 */
package com.solvovex.apps.process.wing;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class MProcessController extends BizDispatchControler {

	// -------------------------------------------doMTask相关
	public ModelAndView doMTaskEntrance(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mentrance/doMTaskEntrance.jsp");
	}

	public ModelAndView getDoMTaskEntranceInfo(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		// The BPO supplies appid and title for the task's entry point; only those two keys reach
		// the client.
		DataObject result = newBPO(MProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"getDoMTaskEntranceInfo", params, getUser(request));
		JSONObject json = new JSONObject();
		json.put("title", result.getString("title"));
		json.put("appid", result.getString("appid"));
		ActionUtil.writeMessageToResponse(response, json.toString());
		// Null tells the dispatcher no view is needed because the JSON has already been written.
		return null;
	}

	public ModelAndView handleDoMTaskRequest(HttpServletRequest request, HttpServletResponse response,
											 DataObject params) throws Exception {
		// The returned url names one of the fw* methods below, e.g.
		// "mprocess.do?method=fwMUTP&tid=T" for a task the user may handle on the phone.
		DataObject result = newBPO(MProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "handleDoMTaskRequest",
				params, getUser(request));
		JSONObject json = new JSONObject();
		json.put("title", result.getString("title"));
		json.put("url", result.getString("url"));
		json.put("todoabstractmodel", result.getString("todoabstractmodel"));
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	public ModelAndView fwMUTP(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// prepareDoMTask claims the task before this page is forwarded, so each request here has
		// that side effect; its result is what mutp.jsp reads as mutp_para.
		request.setAttribute("mutp_para", newBPO(MProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"prepareDoMTask", params, getUser(request)));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mutp.jsp");
	}

	/**
	 * Target for a tid with no matching task row, as chosen by handleDoMTaskRequest.
	 */
	public ModelAndView fwTiNotExistJSP(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/domtask/tiNotExist.jsp");
	}

	/**
	 * Target when the task is already assigned to another user.
	 */
	public ModelAndView fwClaimInvalidJSP(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/domtask/claimInvalid.jsp");
	}

	/**
	 * Target when the task point has no mobile URL.
	 */
	public ModelAndView fwNotSupportMobileJSP(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/domtask/tiNotSupportMobile.jsp");
	}

	// -------------------------------------------新建流程相关
	public ModelAndView doMNewProcessEntrance(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mentrance/doMNewProcessEntrance.jsp");
	}

	public ModelAndView getDoMNewProcessEntranceInfo(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject result = newBPO(MProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getDoMNewProcessEntranceInfo",
				params, getUser(request));
		JSONObject json = new JSONObject();
		json.put("title", result.getString("title"));
		json.put("appid", result.getString("appid"));
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	// 处理手机端新建业务请求
	public ModelAndView handleDoMNewProcessRequest(HttpServletRequest request, HttpServletResponse response,
												   DataObject params) throws Exception {
		// doNewProcess is expected to fill newprocess_code and newprocess_info; a missing key is
		// written as whatever getString returns for it.
		DataObject result = newBPO(MProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "handleDoMNewProcessRequest",
				params, getUser(request));
		String newprocessCode = result.getString("newprocess_code");
		String newprocessInfo = result.getString("newprocess_info");
		JSONObject json = new JSONObject();
		json.put("newprocess_code", newprocessCode);
		json.put("newprocess_info", newprocessInfo);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	// 没有权限时，跳转到提示没有权限的JSP
	public ModelAndView fwNoRightNewProcessJSP(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		// Request parameters are copied unchanged into attributes so the no-right page can show
		// the organisation, process label, id and role list.
		request.setAttribute("bljgid", params.getString("bljgid"));
		request.setAttribute("pdlabel", params.getString("pdlabel"));
		request.setAttribute("pdid", params.getString("pdid"));
		request.setAttribute("rolelist", params.getString("rolelist"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mnewprocess/noRightNewProcess.jsp");
	}

	// 跳转到选择PDA版本的页面
	public ModelAndView fwSelectPDARES(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String pdid = params.getString("pdid");
		String jpara = params.getString("jpara");
		// Only the "vds" data store from getPDAVersion is kept, and it is handed to the JSP under
		// the same name.
		DataStore dataStore = newBPO(ProcessBPO.class)
				.doMethod(GlobalNames.DEFAULT_BIZ, "getPDAVersion", params, getUser(request)).getDataStore("vds");
		request.setAttribute("pdid", pdid);
		request.setAttribute("jpara", jpara);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mnewprocess/selectPdaVersion.jsp", "vds",
				dataStore);
	}

	// 跳转到选择PDA版本的页面,为我发起使用
	public ModelAndView fwSelectPDARESForMe(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Same steps as fwSelectPDARES; only the target page differs.
		String pdid = params.getString("pdid");
		String jpara = params.getString("jpara");
		DataStore dataStore = newBPO(ProcessBPO.class)
				.doMethod(GlobalNames.DEFAULT_BIZ, "getPDAVersion", params, getUser(request)).getDataStore("vds");
		request.setAttribute("pdid", pdid);
		request.setAttribute("jpara", jpara);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mnewprocess/selectPdaVersionForMe.jsp", "vds",
				dataStore);
	}

	// 为我发起的手机菜单相关
	public ModelAndView doMNewProcessForMeEntrance(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mentrance/doMNewProcessForMeEntrance.jsp");
	}

	public ModelAndView goMProcessEntrance(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mentrance/goMProcessEntrance.jsp");
	}
}
