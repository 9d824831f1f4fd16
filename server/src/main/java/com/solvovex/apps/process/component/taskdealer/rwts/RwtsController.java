/*
 * Handles HTTP actions for the task-push screen, delegating each one to RwtsBPO through
 * newBPO(...).doMethod with the request's user. enterRESSelectRwtsr loads the candidates and the
 * task summary for the selection JSP. queryRwtsr returns filtered candidates as data, and rwts
 * performs the push.
 */
package com.solvovex.apps.process.component.taskdealer.rwts;

import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class RwtsController extends BizDispatchControler {

	public ModelAndView enterRESSelectRwtsr(HttpServletRequest request,
			HttpServletResponse response, DataObject pdo) throws Exception {
		
		String tid = pdo.getString("tid");
		// pdo is passed on unchanged, so its tid and optional ryid filter reach
		// queryCandidateUserByTid.
		DataStore ryds = newBPO(RwtsBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "queryCandidateUserByTid", pdo, getUser(request))
			.getDataStore("ryds");
		request.setAttribute("tid", tid);
		TIBean tiInfo = new TIBean(tid);
		request.setAttribute("todoAbstractModel", tiInfo.getToDoAbstractModel());
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/taskdealer/rwts/resRwts.jsp", "ryds",ryds);
	}

	public ModelAndView queryRwtsr(HttpServletRequest request,
			HttpServletResponse response, DataObject pdo) throws Exception {
		
		return fillData(request, response, newBPO(RwtsBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "queryCandidateUserByTid", pdo, getUser(request))); 
	}
	
	public ModelAndView rwts(HttpServletRequest request,
			HttpServletResponse response, DataObject pdo) throws Exception {
		
		newBPO(RwtsBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "rwts", pdo, getUser(request));
		// Returns no view, and any exception from the BPO propagates to the caller.
		return null;
	}
}
