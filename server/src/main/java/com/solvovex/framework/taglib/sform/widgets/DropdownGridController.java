/*
 * Exposes the three DropdownGridBPO operations over HTTP. Each handler runs the named BPO method
 * through doMethod with the default business key and the current user, writes the result straight
 * into the response body, and returns null so no view is rendered.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class DropdownGridController extends BizDispatchControler{
	
	/**
	 * 获取数据文件base64码
	 * @param request
	 * @param response
	 * @param reqMsg
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getDataFile  (HttpServletRequest request, HttpServletResponse response,DataObject reqMsg) throws Exception  {
		// The method name string is the only link to the BPO method and must match its name
		// exactly.
		DataObject out = newBPO(DropdownGridBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getDataFile", reqMsg, getUser(request));
		// A null value is written as the empty string, so the client always receives text.
		ActionUtil.writeMessageToResponse(response, out.getString("base64")!=null?out.getString("base64"):"");
		return null;
	}
	
	/**
	 * 获取数据文件md5
	 * @param request
	 * @param response
	 * @param reqMsg
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getDataFileFinger  (HttpServletRequest request, HttpServletResponse response,DataObject reqMsg) throws Exception  {
		DataObject out = newBPO(DropdownGridBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getDataFileFinger", reqMsg, getUser(request));
		ActionUtil.writeMessageToResponse(response, out.getString("md5")!=null? out.getString("md5"):"");
		return null;
	}
	
	/**
	 * 获取数据文件定义、列头信息
	 * @param request
	 * @param response
	 * @param reqMsg
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getGridInfo  (HttpServletRequest request, HttpServletResponse response,DataObject reqMsg) throws Exception  {
		DataObject out = newBPO(DropdownGridBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getGridInfo", reqMsg, getUser(request));
		// Unlike the other handlers, the whole result goes out as JSON, including existData, which
		// is 'false' when the grid has no definition.
		ActionUtil.writeMessageToResponse(response, out.toJSON());
		return null;
	}
	
}
