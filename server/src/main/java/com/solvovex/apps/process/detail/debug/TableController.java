/*
 * Maps debug web requests to TableBPO queries and renders their results with one of two pages,
 * singleLineResult.jsp or multiLineResult.jsp. Each handler builds a TableBPO through newBPO, runs
 * the method named by a string via doMethod with the request parameters and the current user, and
 * forwards the returned DataObject under the default business name.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class TableController extends BizDispatchControler {

	/**
	 * Dispatches to the pdaid-filtered fwMultiLineResultJSP, so it needs the same pdaid and table
	 * parameters, and shows that result on the single-line page.
	 */
	public final ModelAndView fwSingleLineResultJSP(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject result = newBPO(TableBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwMultiLineResultJSP", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/table/singleLineResult.jsp" , result);
	  }
	
	/**
	 * Needs pdid and table parameters, as read by TableBPO.fwSingleLineResultForPdidJSP.
	 */
	public final ModelAndView fwSingleLineResultForPdidJSP(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		// The string names the TableBPO method to run, so renaming that method means changing this
		// literal too.
		DataObject result = newBPO(TableBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwSingleLineResultForPdidJSP", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/table/singleLineResult.jsp" , result);
	  }
	
	public final ModelAndView fwMultiLineResultJSP(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject result = newBPO(TableBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwMultiLineResultJSP", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/table/multiLineResult.jsp" , result);
	  }
	
	/**
	 * This and the next two handlers differ only in the BPO method they name; each needs just a
	 * pdaid parameter and renders on the multi-line page.
	 */
	public final ModelAndView fwdutyposition_task(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject result = newBPO(TableBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdutyposition_task", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/table/multiLineResult.jsp" , result);
	  }
	
	public final ModelAndView fwdproletype(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject result = newBPO(TableBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdproletype", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/table/multiLineResult.jsp" , result);
	  }
	
	public final ModelAndView fwdutyposition_task_role(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject result = newBPO(TableBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdutyposition_task_role", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/table/multiLineResult.jsp" , result);
	  }
	

}
