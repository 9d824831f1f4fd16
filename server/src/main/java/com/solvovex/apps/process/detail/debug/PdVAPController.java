/*
 * Web entry points for the basic-property pages of the process designer, each backed by a method
 * of PdVAPBPO. Every handler creates the business object with newBPO and calls doMethod with the
 * target method name as a string and the current user. The string must match a PdVAPBPO method
 * name exactly. Most handlers forward the returned DataObject to a JSP, and some also copy request
 * values such as pdid into request attributes for the page.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 流程设计-基本属性页面处理控制器
 */
public class PdVAPController extends BizDispatchControler
{
	/**
	 * 跳转到流程版本信息页面，对应方法名为fwPageProVerInfoJsp
	 * 
	 * @param request
	 * @param response
	 * @param dlbl
	 * @return
	 * @throws Exception
	 */
	public ModelAndView fwPageProVerInfoJsp(HttpServletRequest request, HttpServletResponse response, DataObject dlbl) throws Exception
	{
		DataObject retp = this.newBPO(PdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageProVerInfo", dlbl, getUser(request));
		
	    String wsdataurl = retp.getString("wsdataurl");
		//以_开头的是批量流程
		String id = dlbl.getString("pdid");
		boolean isPiLiang = false;
		// For example, pdid "_abc" sets bpsuiteProcessFlag to "1", while "abc" sets it to "0".
		if(id.startsWith("_")){
			isPiLiang = true;
		}

	    request.setAttribute("wsdataurl", wsdataurl);
	    request.setAttribute("bpsuiteProcessFlag", isPiLiang?"1":"0");
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdbop/pageProVersionInfo.jsp", retp);
	}
	/**
	 * 1.刷新页面顶层botopform
	 * 
	 * @param request
	 * @param response
	 * @param dlbl
	 * @return
	 * @throws Exception
	 */
	public final ModelAndView refrehTopForm(HttpServletRequest request, HttpServletResponse response, DataObject dlbl) throws Exception
	{
		DataObject retp = this.newBPO(PdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "refrehTopForm", dlbl, getUser(request));
		// Passes the refreshed header to fillData instead of forwarding to a JSP, as the other
		// handlers do.
		return fillData(request, response, retp);
	}
	
	/**
	 * 跳转到数据库ID，对应方法名为fwPageDBIDJsp
	 * 
	 * @param request
	 * @param response
	 * @param dlbl
	 * @return
	 * @throws Exception
	 */
	public ModelAndView fwPageDBIDJsp(HttpServletRequest request, HttpServletResponse response, DataObject dlbl) throws Exception
	{
		DataObject retp = this.newBPO(PdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageDBID", dlbl, getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdbop/pdcumtom/pageDBID.jsp", retp);
	}
	
	/**
	 * 跳转到流程客户化信息页面，对应方法名为fwPagePDCustom
	 * 
	 * @param request
	 * @param response
	 * @param dlbl
	 * @return
	 * @throws Exception
	 */
	public ModelAndView fwPagePDCustom(HttpServletRequest request, HttpServletResponse response, DataObject dlbl) throws Exception
	{
		DataObject retp = this.newBPO(PdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPagePDCustom", dlbl, getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdbop/pdcumtom/pagePDCustom.jsp", retp);
	}

	/**
	 * 跳转到岗责任务，对应方法名为fwPagePostTaskJsp
	 * 
	 * @param request
	 * @param response
	 * @param dlbl
	 * @return
	 * @throws Exception
	 */
	public final ModelAndView fwPagePostTaskJsp(HttpServletRequest request, HttpServletResponse response, DataObject dlbl) throws Exception
	{
		DataObject retp = this.newBPO(PdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPagePostTask", dlbl, getUser(request));
		
		// The page needs pdid beside the task list, and the returned DataObject carries only vds.
		request.setAttribute("pdid", dlbl.getString("pdid"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdbop/dutyposition/pageDutyPositionTask.jsp", retp);
	}
	
	/**
	 * 岗责任务中岗责任务配置，对应方法名为fwDutyPosLabel
	 * 
	 * @param request
	 * @param response
	 * @param dlbl
	 * @return
	 * @throws Exception
	 */
	public final ModelAndView fwDutyPosLabel(HttpServletRequest request, HttpServletResponse response, DataObject dlbl) throws Exception
	{
		// Setting this attribute before the call does not change the query, because the business
		// object reads pdid and dptdid from dlbl itself.
		request.setAttribute("pdid", dlbl.getString("pdid"));
		DataObject retp = this.newBPO(PdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "dutypos", dlbl, getUser(request));
		
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdbop/dutyposition/pageDutyPositionTaskLabel.jsp", retp);
	}
	
}
