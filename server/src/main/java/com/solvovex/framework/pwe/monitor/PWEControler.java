/*
 * Serves the monitor screens for work definitions and work instances. Each public method creates a
 * new PweBPO, names one of its operations by string through doMethod, passes the request params
 * and the current user, and turns that operation's result DataObject into a reply. Page methods
 * forward the result to a JSP under /jsp/pwe, and the refresh-style methods hand the result to
 * fillData instead. The action methods write one named field of the result to the response and
 * return null. The class has no fields, so calls share no state here and need no particular order.
 */
package com.solvovex.framework.pwe.monitor;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class PWEControler extends BizDispatchControler
{
	/**
	 * Opens the monitor entry page without calling PweBPO, so params are not read.
	 */
	public ModelAndView openPweMonitor(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/enterPwePage.jsp");
	}
	
	/**
	 * Only copies pwiid into a request attribute for the instance detail page and loads no data;
	 * fwPagePwiJsp also copies pwiid but then runs loadPwi.
	 */
	public ModelAndView fwPagePwixx(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwiid",params.getString("pwiid"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/pwixxPage.jsp");
	}
	
	/**
	 * Runs loadEnableWorkList with the raw params and forwards its result to the enabled-work list
	 * page. The tree's enabled root item links to this method.
	 */
	public ModelAndView fwPageEnableWorkListJsp(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadEnableWorkList", params, this.getUser(request));
		
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/enableWorkListPage.jsp",rspData);
	}
	
	/**
	 * Does the same as fwPageEnableWorkListJsp, but runs loadDisableWorkList and forwards to the
	 * disabled-work list page.
	 */
	public ModelAndView fwPageDisableWorkListJsp(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadDisableWorkList", params, this.getUser(request));
		
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/disableWorkListPage.jsp",rspData);
	}
	
	public ModelAndView fwPagePwiJsp(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwiid",params.getString("pwiid"));
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadPwi", params, this.getUser(request));
		
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/pwiPage.jsp",rspData);
	}
	
	/**
	 * Tree items for enabled definitions link here with pwdid and pwdname. pwdid is copied to a
	 * request attribute before loadEnableWork runs, so the page can read it alongside the loaded
	 * data.
	 */
	public ModelAndView fwPageEnableWorkJsp(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwdid",params.getString("pwdid"));
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadEnableWork", params, this.getUser(request));
		
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/enableWorkPage.jsp",rspData);
	}
    
	/**
	 * Runs the same loadEnableWork operation as fwPageEnableWorkJsp, but returns the data through
	 * fillData instead of forwarding to a page.
	 */
	public ModelAndView loadEnableWork(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
    {
		request.setAttribute("pwdid",params.getString("pwdid"));
        PweBPO handler = newBPO(PweBPO.class);
        return fillData(request, response, handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadEnableWork", params, this.getUser(request)));
    }
	
	/**
	 * Copies pwdid to the request, runs refreshperminutes and returns its result through fillData.
	 */
	public ModelAndView refreshperminutes(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwdid",params.getString("pwdid"));
		PweBPO  handler = newBPO(PweBPO.class);
		return fillData(request, response, handler.doMethod(GlobalNames.DEFAULT_BIZ, "refreshperminutes", params, this.getUser(request)));
	}

	/**
	 * Like refreshperminutes, but copies no id into the request attributes; only params go to the
	 * operation.
	 */
	public ModelAndView refreshpwiperminutes(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		return fillData(request, response, handler.doMethod(GlobalNames.DEFAULT_BIZ, "refreshpwiperminutes", params, this.getUser(request)));
	}
	

	/**
	 * Disabled-definition counterpart of fwPageEnableWorkJsp, reached from tree items for disabled
	 * definitions; it runs loadDisableWork.
	 */
	public ModelAndView fwPageDisableWorkJsp(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwdid",params.getString("pwdid"));
		PweBPO  handler = newBPO(PweBPO.class);	
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadDisableWork", params, this.getUser(request));		
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/disableWorkPage.jsp",rspData);	
	}
	

	/**
	 * Copies both pwdid and the incoming pauseflag to the request, then loads the definition with
	 * loadPwd for the pause settings page.
	 */
	public ModelAndView fwdPauseSetPage(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwdid",params.getString("pwdid"));
		request.setAttribute("pauseflag",params.getString("pauseflag"));
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadPwd", params, this.getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/pauseSetPage.jsp",rspData);	
	}
	
	/**
	 * Loads the history for one pwiid into historyPage.jsp. The refresh method runs the same
	 * loadHistory operation and returns the data through fillData.
	 */
	public ModelAndView fwdHistoryPage(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwiid",params.getString("pwiid"));	
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadHistory", params, this.getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/historyPage.jsp",rspData);	
	}
	
	/**
	 * Loads errors for one pwiid with loadError. refreshError returns the same data through
	 * fillData.
	 */
	public ModelAndView fwdErrorPage(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwiid",params.getString("pwiid"));
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadError", params, this.getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/errorPage.jsp",rspData);
	}
	
	/**
	 * Loads the business log with loadBusinessLog. refreshBusinessLog returns the same data
	 * through fillData.
	 */
	public ModelAndView fwdBusinessLogPage(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwiid",params.getString("pwiid"));	
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadBusinessLog", params, this.getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/businessLogPage.jsp",rspData);
	}
	
	/**
	 * Loads business exceptions with loadBusinessExcpLog. refreshBusinessError returns the same
	 * data through fillData.
	 */
	public ModelAndView fwdBusinessExcpPage(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		request.setAttribute("pwiid",params.getString("pwiid"));	
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadBusinessExcpLog", params, this.getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/pwe/businessExcpPage.jsp",rspData);
	}

	/**
	 * Runs dowork and writes only the result's msg field to the response. Returning null tells
	 * Spring MVC that no view is to be rendered for this request.
	 */
	public ModelAndView dowork(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "dowork", params, this.getUser(request));

		ActionUtil.writeMessageToResponse(response, rspData.getString("msg"));
		
		return null;
	}
	
	public ModelAndView refresh(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		return fillData(request, response, handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadHistory", params, this.getUser(request)));	
	}
	
	public ModelAndView refreshBusinessLog(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		return fillData(request, response, handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadBusinessLog", params, this.getUser(request)));	
	}
	
	public ModelAndView refreshBusinessError(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		return fillData(request, response, handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadBusinessExcpLog", params, this.getUser(request)));	
	}
	
	public ModelAndView refreshError(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		return fillData(request, response, handler.doMethod(GlobalNames.DEFAULT_BIZ, "loadError", params, this.getUser(request)));	
	}
	
	/**
	 * Replies with the pauseFlag field of the pause result and nothing else. Note that this key is
	 * pauseFlag, while fwdPauseSetPage reads a request parameter named pauseflag.
	 */
	public ModelAndView pause(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "pause", params, this.getUser(request));

		ActionUtil.writeMessageToResponse(response, rspData.getString("pauseFlag"));
		
		return null;
	}
	
	/**
	 * Replies with the canCancelPauseFlag field of the cancelPause result and returns null, as
	 * pause does.
	 */
	public ModelAndView cancelPause(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		DataObject rspData = handler.doMethod(GlobalNames.DEFAULT_BIZ, "cancelPause", params, this.getUser(request));
		
		ActionUtil.writeMessageToResponse(response, rspData.getString("canCancelPauseFlag"));
		return null;
	}
	
	/**
	 * Runs dealError and discards its result. Nothing is written and null is returned, so the
	 * reply has no body unless the operation throws, in which case the exception propagates.
	 */
	public ModelAndView dealError(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		handler.doMethod(GlobalNames.DEFAULT_BIZ, "dealError", params, this.getUser(request));
		return null;
	}
	
	/**
	 * Does the same as dealError but runs dealBusinessError.
	 */
	public ModelAndView dealBusinessError(HttpServletRequest request,HttpServletResponse response,DataObject params) throws Exception
	{
		PweBPO  handler = newBPO(PweBPO.class);
		handler.doMethod(GlobalNames.DEFAULT_BIZ, "dealBusinessError", params, this.getUser(request));
		return null;
	}
}
