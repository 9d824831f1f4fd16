/*
 * Serves a workflow process instance's detail page and the tabs, images and actions inside it, as
 * a dispatch controller whose public handlers all take the request, the response and the parsed
 * DataObject params. Handlers that need data create a BPO with newBPO and call doMethod with
 * DEFAULT_BIZ, a BPO method name given as a string, the params and the current user. The result
 * then goes out in one of four ways: forwarded as the model to a JSP (often with extra request
 * attributes), returned through fillData, written as a JSON text via ActionUtil, or streamed as a
 * PNG. No state is kept in the controller between calls.
 */
package com.solvovex.apps.process.detail;

import com.solvovex.apps.process.component.bizscene.BizsceneBPO;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

/**
 * Handlers that return null do not ask the dispatcher to render anything; whatever the method
 * wrote to the response, if anything, is the reply.
 */
public class ProcessDetailController extends BizDispatchControler
{

	/**
	 * 进入流程页面
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView enterViewProcess(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		// The string names the BPO method to run, so renaming a method in ProcessDetailBPO
		// silently breaks this call rather than failing at compile time.
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "enterViewProcess", params, this.getUser(request));
		// piid is taken from the incoming params, not from the BPO result, so the page gets the
		// same instance id the client asked for.
		String piid = params.getString("piid");
		String haveChild = result.getString("haveChild");
		String wsdataurl = result.getString("wsdataurl");
		String pequrl = result.getString("pequrl");
		String peqlabel = result.getString("peqlabel"); // peqlabel 流程期限名称
		String haveWaitingTask = result.getString("haveWaitingTask"); // 是否有预警任务 haveWaitingTask
		String isHaveBTFlag = result.getString("isHaveBTFlag");
		// These values are copied out as request attributes so the JSP can read them by name, in
		// addition to the full result passed as the model to forward.
		request.setAttribute("piid", piid);
		request.setAttribute("haveChild", haveChild);
		request.setAttribute("wsdataurl", wsdataurl);
		request.setAttribute("pequrl", pequrl);
		request.setAttribute("haveWaitingTask", haveWaitingTask);
		request.setAttribute("isHaveBTFlag", isHaveBTFlag);
		request.setAttribute("peqlabel", peqlabel);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewProcessDetail.jsp", result);
	}

	/**
	 * 流程页面中Tab页“任务综述”对应后台处理方法
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardTabBussinessSummary(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		// This is the same BPO method the getBusinessFormPI handler calls; here its result is
		// rendered as the summary tab instead of being returned as data.
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getBusinessFormPI", params, this.getUser(request));
		DataStore dataStore = result.getDataStore("formvds");
		boolean isHaveClaimBtn = result.getBoolean("isHaveClaimBtn");
		String piendflag = result.getString("piendflag");
		int waitingTaskNum = result.getInt("waitingTaskNum");
		// Only the first row of the form store is read, so the store is expected to hold at least
		// one row.
		String parentPiid = dataStore.getString(0, "parentPiid");
		request.setAttribute("piendflag", piendflag);
		request.setAttribute("parentPiid", parentPiid);
		request.setAttribute("isHaveClaimBtn", isHaveClaimBtn);
		// The int is turned into a string by concatenation, e.g. 3 becomes "3", so the attribute
		// has the same type as the other flags.
		request.setAttribute("waitingTaskNum", "" + waitingTaskNum);
		// Unlike enterViewProcess, this flag comes from the client's params rather than the BPO
		// result, and it falls back to "0" when the client omits it.
		request.setAttribute("haveWaitingTask", params.getString("haveWaitingTask", "0"));
		CurrentUser user = this.getUser(request);
		String userid = user.getUserid();
		String username = user.getUsername();
		request.setAttribute("userid", userid);
		request.setAttribute("username", username);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewBusinessSummary.jsp", result);
	}

	/**
	 * 流程页面中Tab页“岗位任务”对应后台处理方法
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardTabDutyPositionTask(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		// Tab pages like this only forward the incoming params unchanged as the model; no BPO call
		// is made here.
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewDutyPositionTask.jsp", params);
	}

	/**
	 * 流程页面中Tab页“流程图”对应后台处理方法
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardTabProcessDiagram(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewProcessDiagram.jsp", params);
	}

	/**
	 * 流程页面中Tab页“办理单”对应后台处理方法
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardTabWorkSheetPublicedContent(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewWorkSheet.jsp", params);
	}

	/**
	 * 流程页面中Tab页“打印单”对应后台处理方法
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardTabWorkSheetPrintContent(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewWorkPrint.jsp", params);
	}

	/**
	 * 流程页面中Tab页“任务历史”对应后台处理方法
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardTabProcessDoneTasks(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		DataObject resultDO = new DataObject();
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		// Same BPO method as the getAllTasksByPI handler; this one renders the task history JSP,
		// that one returns the data via fillData.
		resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getAllTasksByPI", params, this.getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewProcessDoneTasks.jsp", resultDO);
	}

	/**
	 * 流程页面中Tab页“审批日志”对应后台处理方法
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardTabApproveLog(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		// The log rows themselves are loaded by a separate call to getApproveLog below, which
		// returns them through fillData.
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewApproveLog.jsp", params);
	}

	/**
	 * 获得审批日志:在“流程页面中Tab页“审批日志””中，获取审批日志。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getApproveLog(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		DataObject resultDO = new DataObject();
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getApproveLog", params, this.getUser(request));
		return fillData(request, response, resultDO);
	}

	/**
	 * 流程页面中Tab页“子流程”对应后台处理方法
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardSubProcess(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		DataObject resultDO = new DataObject();
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		// getChildProcess below runs the same BPO method but returns data instead of the child
		// process JSP.
		resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getChildProcess", params, this.getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewChildProcess.jsp", resultDO);
	}

	/**
	 * 获得子流程DS:获得流程页面Tab页“子流程”对应DS。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getChildProcess(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		DataObject resultDO = new DataObject();
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getChildProcess", params, this.getUser(request));
		return fillData(request, response, resultDO);
	}

	/**
	 * 获得业务表单DS:获得流程页面中表单信息对应DS。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getBusinessFormPI(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		DataObject resultDO = new DataObject();
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getBusinessFormPI", params, this.getUser(request));
		DataStore ds = resultDO.getDataStore("formvds");
		// As in forwardTabBussinessSummary, only row 0 of formvds is read; its processstate is
		// exposed as a request attribute alongside the data filled into the response.
		String processstate = ds.getString(0, "processstate");
		request.setAttribute("processstate", processstate);
		return fillData(request, response, resultDO);
	}

	/**
	 * 获得业务表单DS:获得流程页面中表单grid中的数据。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getBusinessGridPI(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		DataObject resultDO = new DataObject();
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getBusinessGridPI", params, this.getUser(request));
		return fillData(request, response, resultDO);
	}

	/**
	 * 根据piid，查询流程对应的dpt。然后获取该流程的dpt图，并展示在流程页面中。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 */
	public ModelAndView viewDptDiagram(HttpServletRequest request, HttpServletResponse response, DataObject params)
	{
		DataObject resultDO = new DataObject();
		try
		{
			ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
			resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "viewDptDiagram", params, this.getUser(request));
			// This BPO method stores the image as a byte array under imageStream, whereas
			// viewProcessDiagram's BPO method stores an InputStream under the same key. A missing
			// value or a different type makes this line throw, which ends up in the catch below.
			InputStream inputStream = new ByteArrayInputStream((byte[]) resultDO.get("imageStream"));
			// The content type is set before the output stream is obtained and before any byte is
			// written, so it still reaches the headers.
			response.setContentType("image/png");
			ServletOutputStream os = response.getOutputStream();
			// For a ByteArrayInputStream, available() is the whole remaining length, so the buffer
			// holds the full image and the loop normally writes it in one read. An empty array
			// gives -1 on the first read, and an empty PNG response is sent.
			byte[] bytes = new byte[inputStream.available()];
			int byteRead = 0;
			while ((byteRead = inputStream.read(bytes)) != -1)
			{
				os.write(bytes, 0, byteRead);
			}
			// Flushing before close pushes the buffered image bytes to the client; the method then
			// returns null because the response body is already written.
			os.flush();
			inputStream.close();
			os.close();
		}
		catch (Exception e)
		{
			// Any failure, from the BPO call through the copy, is printed and turned into a 500 if
			// the response is still uncommitted.
			e.printStackTrace();
			sendDiagramError(response);
		}
		return null;
	}

	/**
	 * 在流程页面中Tab页“流程图”中，查看该流程对应的流程图。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 */
	public ModelAndView viewProcessDiagram(HttpServletRequest request, HttpServletResponse response, DataObject params)
	{
		DataObject resultDO = new DataObject();
		InputStream inputStream = null;
		try
		{
			ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
			resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "viewProcessDiagram", params, this.getUser(request));
			// Here the BPO hands back an InputStream, which is copied in 2048-byte chunks. For
			// example, 5000 bytes are written as 2048, 2048 and 904, and the next read returns -1.
			inputStream = (InputStream) resultDO.get("imageStream");
			// 设置contentType
			response.setContentType("image/png");
			ServletOutputStream os = response.getOutputStream();
			byte[] bytes = new byte[2048];
			int byteRead = 0;
			while ((byteRead = inputStream.read(bytes)) != -1)
			{
				os.write(bytes, 0, byteRead);
			}
			os.flush();
			inputStream.close();
			os.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendDiagramError(response);
		}
		finally
		{
			// The finally block closes the stream when an exception skipped the close inside the
			// try; exceptions from closing are ignored.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
		return null;
	}

	/**
	 * Sends a 500 only while the response is uncommitted. Once image bytes have been flushed the
	 * headers are already sent, sendError would throw IllegalStateException, and the client just
	 * receives whatever bytes were written. An IOException from sendError is ignored, so this
	 * method never throws it.
	 */
	private void sendDiagramError(HttpServletResponse response)
	{
		if (!response.isCommitted())
		{
			try
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			catch (IOException ignored)
			{
			}
		}
	}

	/**
	 * @Description 查询流程的所有已办任务
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getAllTasksByPI(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		DataObject resultDO = new DataObject();
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		// Returns the task list as data through fillData; forwardTabProcessDoneTasks uses the same
		// BPO method to render a page instead.
		resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getAllTasksByPI", params, this.getUser(request));
		return fillData(request, response, resultDO);
	}

	/**
	 * 获取流程的办理单。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public ModelAndView getProcessWorkSheet(HttpServletRequest request, HttpServletResponse response, DataObject params) throws AppException
	{
		// This handler runs the BPO's getPublishedWorkSheet, while getPublishedWorkSheet below
		// runs the BPO's getWorkSheet. Either way the response always carries an HTML string under
		// whtml.
		String whtml = "";
		try
		{
			ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
			DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getPublishedWorkSheet", params, this.getUser(request));
			whtml = resultDO.getString("work_sheet_html");
			// A null or empty sheet is replaced by a placeholder page, so the client never
			// receives an empty value.
			if (whtml == null || "".equals(whtml))
			{
				whtml = "<html>没有取到数据</html>";
			}
		}
		catch (Exception e)
		{
			// BPO errors are caught and shown as HTML instead of propagating. If the exception has
			// no message, concatenation yields "<html>null</html>"; an AppException can still come
			// from fillData.
			whtml = "<html>" + e.getMessage() + "</html>";
		}

		DataObject result = new DataObject();
		result.put("whtml", whtml);
		return fillData(request, response, result);
	}

	/**
	 * 获取流程的打印单。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public ModelAndView getPublishedWorkSheet(HttpServletRequest request, HttpServletResponse response, DataObject params) throws AppException
	{
		String phtml = "";
		try
		{
			ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
			DataObject resultDO = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getWorkSheet", params, this.getUser(request));
			phtml = resultDO.getString("work_sheet_html");
			if (phtml == null || "".equals(phtml))
			{
				phtml = "<html>没有取到数据!</html>";
			}
		}
		catch (Exception e)
		{
			phtml = "<html>" + e.getMessage() + "</html>";
		}
		DataObject result = new DataObject();
		// The reply key is phtml, not whtml as in getProcessWorkSheet, so the client must read the
		// name matching the handler it called.
		result.put("phtml", phtml);
		return fillData(request, response, result);
	}

	/**
	 * 在Tab页“任务综述”中的待办任务列表中，右击任务，点击签收，判断签收按钮是否可用
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView checkClaimTaskInActiveTaskGrid(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "checkClaimTaskInActiveTaskGrid", params, this.getUser(request));
		// The BPO decides whether claiming is allowed; the answer is sent as JSON text with enable
		// and alerttext for the client to act on.
		boolean enable = result.getBoolean("enable");
		String alerttext = result.getString("alerttext");
		JSONObject json = new JSONObject();
		json.put("enable", enable);
		json.put("alerttext", alerttext);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * 在Tab页“任务综述”中的待办任务列表中，右击任务，点击签收，提交签收操作
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView claimTaskInActiveTaskGrid(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		// The BPO result is discarded and nothing is written to the body, so a failed claim
		// reaches the client only as an exception thrown out of this handler.
		bpo.doMethod(GlobalNames.DEFAULT_BIZ, "claimTaskInActiveTaskGrid", params, this.getUser(request));
		return null;
	}

	/**
	 * 点击流程页面管理员权限下的左下角“预警任务”，处理预警任务
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView handleMainWaitingTask(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "handleMainWaitingTask", params, this.getUser(request));
		JSONObject json = new JSONObject();
		// If the BPO leaves need_refresh unset the client is told to refresh, and missing messages
		// become empty strings rather than nulls in the JSON.
		json.put("need_refresh", result.getBoolean("need_refresh", true));
		json.put("msg_text", result.getString("msg_text", ""));
		json.put("msg_detail", result.getString("msg_detail", ""));
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * 在Tab页“任务综述”中的待办任务列表中，右击任务，点击预警，打开预警页面。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardWatingTask(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		// The BPO result becomes the model of the waiting task page, while piid comes from the
		// request params.
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "forwardWatingTask", params, this.getUser(request));
		request.setAttribute("piid", params.getString("piid"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/waitingTask.jsp", result);
	}

	/** 在预警页面点击保存按钮 */
	public ModelAndView handleWaitingTask(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		// As with claimTaskInActiveTaskGrid, nothing is written back; success is only the absence
		// of an exception.
		bpo.doMethod(GlobalNames.DEFAULT_BIZ, "handleWaitingTask", params, this.getUser(request));
		return null;
	}

	/**
	 * 流程页面点击Tab页中业务表单的办结按钮。需要作判断，看流程是否能办结。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardBT(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "forwardBT", params, this.getUser(request));
		request.setAttribute("piid", params.getString("piid"));
		// btid defaults to 0 when the BPO result lacks it, so the page always receives a number.
		request.setAttribute("btid", result.getInt("btid", 0));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/pageBT.jsp", result);
	}

	/**
	 * 流程页面中业务提交办理的点击保存按钮。
	 * 
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView handleBT(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		ProcessDetailBPO bpo = newBPO(ProcessDetailBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "handleBT", params, this.getUser(request));
		// Unlike the other action handlers, this writes the DataObject's own toString form instead
		// of building a JSONObject, so the client parses whatever format that method produces.
		ActionUtil.writeMessageToResponse(response, result.toString());
		return null;
	}

	/**
	 * @Description 计算已办任务右键菜单属性
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView calculateContextMenuForActiveTaskGrid(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		// Recall logic lives in RecallTaskBPO, not ProcessDetailBPO; the handler only reports
		// whether the selected task can be recalled.
		RecallTaskBPO bpo = newBPO(RecallTaskBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "calculateContextMenuForActiveTaskGrid", params, this.getUser(request));
		JSONObject json = new JSONObject();
		json.put("can_recall", result.getBoolean("can_recall"));
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * @Description 执行任务撤回操作
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView recallTask(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		RecallTaskBPO bpo = newBPO(RecallTaskBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "recallTask", params, this.getUser(request));
		JSONObject json = new JSONObject();
		// No default is given for need_refresh here. The message keys are msg_txt and
		// msg_txt_detail, unlike msg_text and msg_detail in handleMainWaitingTask.
		json.put("need_refresh", result.getBoolean("need_refresh"));
		json.put("msg_txt", result.getString("msg_txt", ""));
		json.put("msg_txt_detail", result.getString("msg_txt_detail", ""));
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * @Description 跳转到流程基础信息页面，查询流程基础信息
	 * @param request
	 * @param response
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public ModelAndView forwardProcessInfor(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		// Forwards the params unchanged to the process instance portal page without loading any
		// data.
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pivap/processInstance/pagePiPortal.jsp", params);
	}

	/**
	 * Loads instance info through BizsceneBPO's getPIInfo and forwards without a model, so the
	 * debug page gets its data only from the four request attributes. Even piid here comes from
	 * the BPO result rather than from the params.
	 */
	public ModelAndView forwardViewerDebugPage(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception
	{
		BizsceneBPO bpo = newBPO(BizsceneBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getPIInfo", params, this.getUser(request));
		request.setAttribute("piid", result.getString("piid"));
		request.setAttribute("pdaid", result.getString("pdaid"));
		request.setAttribute("pdlabel", result.getString("pdlabel"));
		request.setAttribute("pdid_in_act", result.getString("pdid_in_act"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/viewerDebug/viewerDebug.jsp");
	}
}
