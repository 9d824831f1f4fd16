/*
 * Answers an HTTP request with the plain text "true" or "false", saying whether the current user
 * holds the function named by the functionId input. A missing or empty functionId is rejected with
 * an AppException before the user is looked up.
 */
package com.solvovex.muif.taglib.menubar;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class MUIMenuBarController extends BizDispatchControler {
	public ModelAndView hasFunction(HttpServletRequest request, HttpServletResponse response, DataObject input)
			throws Exception {
		String functionId = input.getString("functionId");
		if (functionId == null || "".equals(functionId)) {
			throw new AppException("functionId不能为空！请检查！");
		}
		if (this.getUser(request).hasFunction(functionId)){
			ActionUtil.writeMessageToResponse(response, "true");
		} else {
			ActionUtil.writeMessageToResponse(response, "false");
		}
		// Returning null means no view is rendered, so the text written above is the whole reply.
		return null;
	}
}
