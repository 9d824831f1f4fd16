/*
 * Handles the debug-page requests for one task point. Most handlers pass the request params and
 * the current user to the TdVAPBPO method of the same name through doMethod and forward the
 * returned DataObject to a JSP under /jsp/workflow/detail/debug/tdvap. fwUserTask also copies six
 * columns from row 0 of vds2 into request attributes before forwarding. processDiagram forwards to
 * the diagram page without any query, and viewDptDiagram writes the diagram bytes straight to the
 * response as PNG and returns null so no view is rendered.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * The method-name string each handler passes to doMethod must match a TdVAPBPO method, and the
 * page path is fixed per handler.
 */
public class TdVAPController extends BizDispatchControler {

	public ModelAndView fwUserTask(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// doMethod passes params and the user from getUser(request) to TdVAPBPO.fwUserTask and
		// returns its DataObject holding vds2 and vds3.
		DataObject result = newBPO(TdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwUserTask", params,
				getUser(request));
		// These row-0 reads assume the tpid matched a task_point row.
		DataStore dataStore = result.getDataStore("vds2");
		String dpTaskVDS = dataStore.getString(0, "task_operation");
		String tpid = dataStore.getString(0, "todoabstractmodel");
		String methodname = dataStore.getString(0, "atofullname");
		String params2 = dataStore.getString(0, "tpwatchdogclass");
		String params3 = dataStore.getString(0, "tpwatchdogmethod");
		String tpwatchdogappid = dataStore.getString(0, "tpwatchdogappid");
		// The attribute names mirror the column names, so the page can read them from the request
		// as well as from the result.
		request.setAttribute("task_operation", dpTaskVDS);
		request.setAttribute("todoabstractmodel", tpid);
		request.setAttribute("atofullname", methodname);
		request.setAttribute("tpwatchdogclass", params2);
		request.setAttribute("tpwatchdogmethod", params3);
		request.setAttribute("tpwatchdogappid", tpwatchdogappid);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/tdvap/taskType/pageUserTask.jsp", result);
	}

	public ModelAndView fwReceiveTask(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newBPO(TdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwReceiveTask", params,
				getUser(request));
		// The page gets vds2 with tdid and watchdog_method and vds3 with the pathkey rows.
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/tdvap/taskType/pageReceiveTask.jsp",
				result);
	}

	public ModelAndView getTaskFjsx(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newBPO(TdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getTaskFjsx", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/tdvap/pageFjsx.jsp", result);
	}
	public ModelAndView getTaskRole(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newBPO(TdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getTaskRole", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/tdvap/pageTaskRole.jsp", result);

	}

	public final ModelAndView getTaskBelongDp(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject result = newBPO(TdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getTaskBelongDp", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/tdvap/pageDPinTp.jsp", result);
	}
	
	public final ModelAndView processDiagram(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		// Only the page is forwarded here, with the incoming params. The image bytes come from a
		// separate request to viewDptDiagram.
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/tdvap/pageDptDiagram.jsp", params);
	}
	
	/**
	 * 以byte[]形式输出图片内容
	 */
	public ModelAndView viewDptDiagram(HttpServletRequest request, HttpServletResponse response, DataObject params) {
		DataObject result = new DataObject();
		try {
			result = newBPO(TdVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "viewDptDiagram", params,
					getUser(request));
			// A null imageStream makes this constructor throw NullPointerException, which the
			// catch below turns into status 500.
			InputStream is = new ByteArrayInputStream((byte[]) result.get("imageStream"));
			// The content type is set before getOutputStream and before any bytes are written,
			// since headers cannot change once the response is committed.
			response.setContentType("image/png");
			ServletOutputStream output = null;

			output = response.getOutputStream();
			// available() on a ByteArrayInputStream is the full remaining length, so the buffer
			// holds the whole image and the loop normally ends after one read.
			byte[] ss = new byte[is.available()];
			int len = 0;
			while ((len = is.read(ss)) != -1) {
				output.write(ss, 0, len);
			}
			// Flushing sends any buffered bytes before both streams are closed.
			output.flush();
			is.close();
			output.close();

		} catch (Exception ex) {
			// Any failure from the BPO call to the last write is printed and answered with status
			// 500; if part of the image was already sent, the response may be committed and the
			// status is then ignored.
			ex.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		return null;
	}

}
