/*
 * Sends the debug-mode location screens to their JSP views under the default business module.
 * showLocation chooses the call-stack page when a non-empty "callstack" parameter is present and
 * the location/JSP-path page otherwise. showTraceNodeInfo forwards straight to the node detail
 * page with the same parameters.
 */
package com.solvovex.framework.debugModeLocation;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 展示方法调用堆栈的Controller
 */
public class debugModeLocationController extends BizDispatchControler {
	public ModelAndView showLocation(HttpServletRequest request, HttpServletResponse response,DataObject paramsDO) throws Exception{
		// 调用堆栈
		String callStack = paramsDO.getString("callstack","");
		// A missing parameter defaults to the empty string, so both an absent and an empty
		// "callstack" lead to the location page.
		if(callStack != null && !"".equals(callStack)){
			return forward(GlobalNames.DEFAULT_BIZ, "/jsp/debugModeLocation/showCallStackTrace.jsp",paramsDO);
		}else{
			return forward(GlobalNames.DEFAULT_BIZ, "/jsp/debugModeLocation/showLocationAndJspPath.jsp",paramsDO);
		}
	}
	
	/**
	 * 展示调用堆栈节点的详细信息
	 */
	public ModelAndView showTraceNodeInfo(HttpServletRequest request, HttpServletResponse response,DataObject paramsDO) throws Exception{
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/debugModeLocation/showTraceNodeInfo.jsp",paramsDO);
	}
}
