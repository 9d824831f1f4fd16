/*
 * Request handlers for a progress object held in the session. createPromptInSession makes a new
 * SPromptObject, stores it under its generated id and writes that id back. The client then polls
 * queryPromptStateInfo with the id as promptId and can ask for cancellation through terminating.
 * Both lookups throw AppException when the id is not in the session.
 */
package com.solvovex.framework.taglib.sprompt;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class SPromptController extends BizDispatchControler {

	public ModelAndView createPromptInSession(HttpServletRequest request,
			HttpServletResponse response, DataObject params) throws Exception {
		SPromptObject sprompt = new SPromptObject();
		String sessionId = sprompt.getPromptId();
		SessionUtil.putObjectAlone(request, sessionId, sprompt);
		// Only the raw id is written; the client must send it back as promptId.
		response.getWriter().write(sessionId);
		return null;
	}

	public ModelAndView queryPromptStateInfo(HttpServletRequest request,
			HttpServletResponse response, DataObject params) throws Exception {
		String promptId = params.getString("promptId");
		SPromptObject sprompt = (SPromptObject) SessionUtil.getObjectAlone(
				request, promptId);
		if (sprompt == null)
			throw new AppException("SESSION中不存在ID为【" + promptId + "】的进度条对象!");
		// toJSON empties the queued prompt texts, so each message reaches exactly one poll.
		ActionUtil.writeMessageToResponse(response, sprompt.toJSON());
		return null;
	}

	public ModelAndView terminating(HttpServletRequest request,
			HttpServletResponse response, DataObject params) throws Exception {
		String promptId = params.getString("promptId");
		SPromptObject sprompt = (SPromptObject) SessionUtil.getObjectAlone(
				request, promptId);
		if (sprompt == null)
			throw new AppException("SESSION中不存在ID为【" + promptId + "】的进度条对象!");
		// Nothing here stops the running work. Only the state changes to STATE_TERMINATING, which
		// the task can read through isTerminating.
		sprompt.terminating();
		// terminating() already stores the object through updateSpromptInSession; this stores it
		// again under the requested id.
		SessionUtil.putObjectAlone(request, promptId, sprompt);
		return null;
	}
}
