/*
 * Exposes update-log HTTP actions that each hand the request's DataObject and the current user to
 * UpdateLogBPO by operation name under the default business key. Each action then answers in one
 * of three ways: it passes the result to fillData, forwards it to a JSP view, or writes a bare
 * "true"/"false" body through ActionUtil and returns null. Returning null tells Spring MVC that
 * the response is already complete and no view should be rendered. The upload action first moves
 * the multipart file into the DataObject so the business layer can read it from there.
 */
package com.solvovex.framework.updateLog;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;

public class UpdateLogController extends BizDispatchControler {

	public ModelAndView importUpdateLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {

		// The cast requires a multipart request; a plain form post to this action fails here with
		// a ClassCastException.
		MultipartHttpServletRequest multiPartRequest = (MultipartHttpServletRequest) request;

		// Spring returns null when the request has no part named "importLogFile", so the business
		// call then receives a null file under that key.
		CommonsMultipartFile fileImportUpdatedLog = (CommonsMultipartFile) multiPartRequest
				.getFile("importLogFile");
		parentNode.put("importLogFile", fileImportUpdatedLog);

		newBPO(UpdateLogBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"importUpdateLog", parentNode, getUser(request));

		// This success message is reached only when the business call above returned without
		// throwing.
		return showMessageForFileUploadWithAfterAction("上传成功！");

	}

	public ModelAndView queryCustomUpdateLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		DataObject rs = newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "queryCustomUpdateLog", parentNode,
				getUser(request));

		return forward(GlobalNames.DEFAULT_BIZ,
				"/jsp/updateLog/customUpdateLog.jsp", rs);
	}

	public ModelAndView cancelCustomLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		return fillData(request, response, newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "cancelCustomLog", parentNode,
				getUser(request)));
	}

	public ModelAndView cancelLogAndRead(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		// The business result is discarded; the caller only needs to know that the call completed
		// without an exception.
		newBPO(UpdateLogBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"cancelLogAndRead", parentNode, this.getUser(request));

		// The body is a literal "true" rather than a rendered view, and the null return keeps
		// Spring from rendering anything after it.
		ActionUtil.writeMessageToResponse(response, "true");
		return null;

	}

	public ModelAndView customLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		return fillData(request, response, newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "customLog", parentNode,
				getUser(request)));
	}

	public ModelAndView queryUpdatedLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		return fillData(request, response, newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "queryUpdatedLog", parentNode,
				getUser(request)));
	}

	public ModelAndView showUpdateLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		return fillData(request, response, newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "showUpdateLog", parentNode,
				getUser(request)));
	}

	public ModelAndView isShowUpdataLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		DataObject rs = newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "isShowUpdataLog", parentNode,
				getUser(request));
		// The comparison ignores case, so "TRUE" from the business layer yields "true", while any
		// other text, such as "yes", yields "false".
		if (rs.getString("showUpdateLog").equalsIgnoreCase("true")) {
			ActionUtil.writeMessageToResponse(response, "true");
		} else {
			ActionUtil.writeMessageToResponse(response, "false");
		}
		return null;
	}

	public ModelAndView showDetailUpdateLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		DataObject rs = newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "showDetailUpdateLog", parentNode,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,
				"jsp/updateLog/showDetailUpdateLog.jsp", rs);
	}

	public ModelAndView cancelCustomUpdateLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		return fillData(request, response, newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "cancelCustomUpdateLog", parentNode,
				getUser(request)));
	}

	public ModelAndView cancelSelectedCustomLog(HttpServletRequest request,
			HttpServletResponse response, DataObject parentNode)
			throws Exception {
		return fillData(request, response, newBPO(UpdateLogBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "cancelSelectedCustomLog",
				parentNode, getUser(request)));
	}

}
