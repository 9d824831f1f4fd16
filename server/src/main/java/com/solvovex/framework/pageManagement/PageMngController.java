/*
 * Removes per-widget entries from the caller's HTTP session. The request carries a JSON object
 * string whose keys are session attribute names, and each non-empty key is passed to
 * SessionUtil.removeObjectAlone. The handler returns null on every path, so it renders no view.
 */
package com.solvovex.framework.pageManagement;

import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.activiti.engine.impl.util.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

/**
 * 页面窗口管理Controller
 */

public class PageMngController extends BizDispatchControler {

	/**
	 * 删除该浏览器Session中全部的widget信息 移除session中的对应值
	 * @param httpServletRequest 浏览器请求
	 * @param httpServletResponse 浏览器响应
	 * @param dataObject dataObject对象 参数解析后相关信息存放对象
	 * @throws Exception 发生异常
	 */
	public ModelAndView deleteAllWidgetsInSession(HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse, DataObject dataObject) throws Exception {

		// A missing or empty parameter means nothing is removed.
		String widgetSessionArrayStr = dataObject.getString("widgetsSessionIdJSONArrayStr");
		if (widgetSessionArrayStr != null && !"".equals(widgetSessionArrayStr)) {
			// getSession(false) does not create a session; if none exists there is nothing to
			// clear.
			HttpSession httpSession = httpServletRequest.getSession(false);
			if (httpSession == null) {
				return null;
			}

			// Only the object's keys are used and the values are ignored, e.g. {"w1":1,"w2":2}
			// removes w1 and w2.
			JSONObject jsonObject = new JSONObject(widgetSessionArrayStr);
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (key != null && !"".equals(key)) {
					SessionUtil.removeObjectAlone(httpServletRequest, key);
				}
			}
		}

		return null;
	}

}
