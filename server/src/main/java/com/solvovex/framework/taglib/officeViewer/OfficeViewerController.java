/*
 * Serves the data string behind a tag's data source. The tagsessionid parameter names a session
 * entry that holds a DataObject of intermediate query results, and tagdsname picks the string in
 * it to write straight to the response.
 */
package com.solvovex.framework.taglib.officeViewer;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class OfficeViewerController extends BizDispatchControler{
	
	public ModelAndView fillFileData(HttpServletRequest request,HttpServletResponse response, DataObject params) throws Exception {
		String dsName = params.getString("tagdsname");
		String sessionID = params.getString("tagsessionid");
		DataObject result = (DataObject)SessionUtil.getObjectAlone(request, sessionID);
		// A missing session entry raises an AppException instead of producing an empty response.
		if(result == null)
			throw new AppException("SESSION中不存在KEY为【"+sessionID+"】的业务查询中间结果!");
		String data = result.getString(dsName);
		ActionUtil.writeMessageToResponse(response, data);
		// Returning null tells Spring MVC that the response is already written, so no view is
		// rendered.
		return null;
	}
}
