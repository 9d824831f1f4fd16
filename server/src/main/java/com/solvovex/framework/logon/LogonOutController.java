package com.solvovex.framework.logon;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

/**
 * 退出(logonOutController.do)
 */
public class LogonOutController extends BizDispatchControler {

	/**
	 * Ends the browser's session with every user logged on in it, and shows the logon page.
	 */
	public ModelAndView logonOut(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.invalidate();
		}
		return forward(GlobalNames.DEFAULT_BIZ, GlobalNames.LOGON_PAGE);
	}
}
