/*
 * Answers the menu bar's permission check: hasFunction rejects a null or empty functionId from the
 * DataObject with AppException, then writes plain "true" or "false" according to whether the user
 * from the inherited getUser holds that function.
 */
package com.solvovex.framework.taglib.menubar;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 提供系统顶部按钮条的校验服务
 */
public class MenuBarController extends BizDispatchControler
{
	/**
	 * 提供菜单条的权限校验，向响应写出 "true" 或 "false"。
	 */
	public ModelAndView hasFunction(HttpServletRequest request, HttpServletResponse response, DataObject dataObject) throws Exception
	{
		String functionId = dataObject.getString("functionId");
		if(functionId == null || "".equals(functionId))
		{
			throw new AppException("functionId不能为空！请检查！");
		}
		
		if(this.getUser(request).hasFunction(functionId))
		{
			ActionUtil.writeMessageToResponse(response, "true");
		}
		else
		{
			ActionUtil.writeMessageToResponse(response, "false");
		}
		// Returning null tells Spring MVC the response is already written, so no view is rendered.
		return null;
	}
}
