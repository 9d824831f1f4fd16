package com.solvovex.framework.logon;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 注销(logoffController.do)
 */
public class LogoffController extends BizDispatchControler {

	/**
	 * Logs off the session user of this request (__usersession_uuid); other users logged on in the
	 * same browser session stay. Ends at the logon page.
	 */
	public ModelAndView logoff(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		CurrentUser user = getUser(request);
		if (user == null) {
			return showErrorMessage("用户未登录或已注销!");
		}
		String uuid = request.getParameter("__usersession_uuid");
		if (uuid == null || "".equals(uuid)) {
			uuid = (String) request.getAttribute("__usersession_uuid");
		}
		SessionUtil.removeObjectAlone(request, uuid);
		return forward(GlobalNames.DEFAULT_BIZ, GlobalNames.LOGON_PAGE);
	}
}
