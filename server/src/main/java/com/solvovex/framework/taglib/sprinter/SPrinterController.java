/*
 * Serves a browser request for print data that an earlier step left in the session. It takes the
 * DataObject stored in the session under the key given by tagsessionid and reads its string field
 * named by tagdsname. It converts that string with SPrinterUtil and writes the result straight to
 * the response.
 */
package com.solvovex.framework.taglib.sprinter;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.smartPrinter.SPrinterUtil;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class SPrinterController extends BizDispatchControler {

	/**
	 * 将session中保存的待打印数据转换后写回浏览器
	 * 
	 * @param request
	 * @param response
	 * @param params
	 *            ：须包含参数 tagdsname：SPrinter保存待展示数据时所用的名称 tagsessionid：待展示数据，所保存在session中MAP的key
	 * @return
	 * @throws Exception
	 */
	public ModelAndView fillPrinterData(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String dataName = params.getString("tagdsname");
		String sessionId = params.getString("tagsessionid");

		DataObject userContext = (DataObject) SessionUtil.getObjectAlone(request, sessionId);
		// A missing session entry fails the request with AppException instead of writing an empty
		// response.
		if (userContext == null)
			throw new AppException("SESSION中不存在KEY为【" + sessionId + "】的业务查询中间结果!");

		// When the named field is absent, whatever getString returns is passed on to the converter
		// unchanged.
		String dataObject_html = userContext.getString(dataName);
		dataObject_html = SPrinterUtil
				.convert_DataToBePrinted_To_DataToBeTransferredToBrowser(dataObject_html);
		ActionUtil.writeMessageToResponse(response, dataObject_html);

		// The body has already been written, so no ModelAndView is returned and no view is
		// rendered.
		return null;
	}

}
