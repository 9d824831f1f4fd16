package com.solvovex.framework.logon;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.dwsso.DwssoNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

/**
 * 登录(logon.do)
 */
public class LogonController extends BizDispatchControler {

	/**
	 * Logs a user on with the parameters userid (the logon name) and passwd, through the logon
	 * class of framePlugin.xml (LOGON_CLASSPATH), the same call the SSO filter makes. The session
	 * user is kept under a new __usersession_uuid, which the main frame hands to every later
	 * request. A refused logon shows the reason on the error message page.
	 */
	public ModelAndView logon(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String result;
		try {
			Class<?> logonClass = Class.forName(DwssoNames.LOGON_CLASS);
			Method m = logonClass.getMethod("doLogonCheck", HttpServletRequest.class,
					HttpServletResponse.class, DataObject.class);
			result = (String) m.invoke(logonClass.newInstance(), request, response, params);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getTargetException();
			if (cause instanceof BusinessException) {
				return showErrorMessage(cause.getMessage());
			}
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw (Error) cause;
		} catch (ReflectiveOperationException e) {
			throw new AppException("登录类【" + DwssoNames.LOGON_CLASS + "】不可用，请检查framePlugin.xml中的LOGON_CLASSPATH!", e);
		}
		String uuid = new JSONObject(result).getString("__usersession_uuid");
		DataObject page = new DataObject();
		page.put("__usersession_uuid", uuid);
		return forward(GlobalNames.DEFAULT_BIZ, "/mainFrame.jsp", page);
	}
}
