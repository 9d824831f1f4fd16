/*
 * Spring MVC handlers for the process-instance debug pages, following the same pattern with
 * `PiVAPBPO`. Each handler hands the request arguments and current user to a named business
 * method, then forwards the result to a JSP or writes a short reply. A few handlers forward
 * without any business call. `cleanTaskAssignee` writes its status as plain text, while the
 * existence and id lookups write JSON. `getApproveLog` is the one handler that catches business
 * failures itself and still renders its page.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class PiVAPController extends BizDispatchControler {

	public final ModelAndView fwPageBusinessSummaryJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {

		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageBusinessSummary", pOutArgs, this.getUser(request));
		// The parent instance id is also set as a request attribute so the summary page can read
		// it outside the forwarded data object.
		request.setAttribute("parentPiid", ds.getString("parentPiid"));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageBusinessSummary.jsp", ds);

	}

	/**
	 * No business call: the incoming arguments go straight to the detail page.
	 */
	public final ModelAndView entryProcessDetail(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs) throws Exception {
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pibop/pagePiBop.jsp", pOutArgs);
	}

	public final ModelAndView cleanTaskAssignee(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs) throws Exception {
		DataObject dataObject = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "cleanTaskAssignee", pOutArgs, this.getUser(request));
		String status = dataObject.getString("status");
		// The status string is written as is, not wrapped in JSON, unlike the lookups below.
		ActionUtil.writeMessageToResponse(response, status);
		return null;
	}

	public ModelAndView getAllTasksByPI(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject rtdo = new DataObject();
		rtdo = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getAllTasksByPI", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageProcessDoneTasks.jsp", rtdo);
	}

	public ModelAndView getApproveLog(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws AppException {
		// If the business call below throws, this empty object is what gets forwarded, so the
		// approval log page renders with no data instead of an error. That is also why the method
		// declares only `AppException`.
		DataObject rtdo = new DataObject();
		BPO bpo = this.newBPO(PiVAPBPO.class);
		try {
			rtdo = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getApproveLog", pOutArgs, this.getUser(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageApproveLog.jsp", rtdo);
	}

	public final ModelAndView fwPageProcessVarJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageProcessVar", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageProcessVar.jsp", ds);
	}

	public final ModelAndView fwChildProcessJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwChildProcess", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageChildProcess.jsp", ds);
	}

	public final ModelAndView fwPageTableBlankJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		// Forwards the request arguments to a blank table page without calling the business layer.
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageTableListBlank.jsp", pOutArgs);
	}

	public final ModelAndView fwPageTableListJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageTableList", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageTableList.jsp", ds);
	}

	public final ModelAndView fwPageMasterSheetDataJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageMasterSheetData", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageMasterSheetData.jsp", ds);
	}

	public final ModelAndView fwPageSlaveSheetDataJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		// The slave sheet uses the same `fwPageMasterSheetData` business method as the master
		// sheet. Only the JSP differs.
		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageMasterSheetData", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageSlaveSheetData.jsp", ds);
	}

	public final ModelAndView fwPagePSOJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPSOData", pOutArgs, this.getUser(request));
		// The `apds` store is also exposed as its own request attribute, alongside the forwarded
		// result.
		request.setAttribute("apds", ds.getDataStore("apds"));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pagePSO.jsp", ds);
	}

	public final ModelAndView fwPageMyRoleJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageMyRole", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/pageMyRole.jsp", ds);
	}

	public final ModelAndView getpdidpdaidbypiid(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject rt = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getpdidpdaidbypiid", pOutArgs, this.getUser(request));
		String pdid = rt.getString("pdid");
		String pdaid = rt.getString("pdaid");
		// A typical reply is `{"pdid":…,"pdaid":…}`. Any value that comes back null is left out of
		// the JSON, because `put` with null removes the key.
		JSONObject json = new JSONObject();
		json.put("pdid", pdid);
		json.put("pdaid", pdaid);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	public final ModelAndView checkPiExist(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkPiExist", pOutArgs, this.getUser(request));
		// As with `checkPdExist`, a null `exist` value yields `{}` rather than a `false` value.
		String exist = ds.getString("exist");
		JSONObject json = new JSONObject();
		json.put("exist", exist);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	public final ModelAndView forwardProcessDetailEntrance(HttpServletRequest request, HttpServletResponse response,
			DataObject pOutArgs) throws Exception {
		// Uses the forward overload without a data object, so the entrance page receives neither
		// the request arguments nor any business result.
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/entrance/processDetail.jsp");
	}
}
