/*
 * Spring MVC handlers for the process-definition debug pages. Each handler passes the incoming
 * arguments and the current user to a `PdaVAPBPO` business method named by a string. It then does
 * one of four things with the result: forwards it to a JSP, hands it to the inherited `fillData`,
 * writes a small JSON reply, or streams PNG bytes. Some handlers also copy single values from the
 * result or the arguments into request attributes so the page can read them directly. The class
 * keeps no fields, so handlers share no state and need no call order.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class PdaVAPController extends BizDispatchControler {
	public final ModelAndView fwPagePdaInfoJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {

		// The BPO method name differs from the handler name, so keep the two in step when renaming
		// either.
		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPagePdvInfo", pOutArgs, this.getUser(request));
		// Only row 0 of the `vds` store is read, so this assumes the BPO returns at least one row
		// there. Any further rows are ignored.
		String wsoFullname = ds.getDataStore("vds").getString(0, "wso_fullname");
		String versiontype = ds.getString("versiontype");
		request.setAttribute("wso_fullname", wsoFullname);
		request.setAttribute("versiontype", versiontype);
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/pdainfo/pagePDAInfo.jsp", ds);
	}
	
	public final ModelAndView fwPagedutyPositioJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {

		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdutyPosition", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/taskpoint/pageTaskPoint.jsp", ds);
	}
	
	public final ModelAndView fwPageWorkSheetTableJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {

		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageWorkSheet", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/worksheet/pageWorkSheetTable.jsp", ds);
	}
	
	public final ModelAndView fwPageLoadWorkSheetTableJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageLoadWorkSheetTableJsp", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/worksheet/pageLoadWorkSheetTable.jsp", ds);
	}

	public final ModelAndView fwPageProcessVarJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageProcessVar", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/processvar/pageProcessVar.jsp", ds);
	}

	public final ModelAndView fwPagePostTaskJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {

		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPagePostTask", pOutArgs, this.getUser(request));
		// `pdaid` is taken from the incoming arguments, not the BPO result, so the page receives
		// it whether or not the business method echoes it back.
		request.setAttribute("pdaid", pOutArgs.getString("pdaid"));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/dutyposition/pageDutyPositionTask.jsp", ds);
	}

	/**
	 * 岗位标签 Name: fwDutyPosLabel
	 */
	public final ModelAndView fwDutyPosLabel(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		// This is the same attribute as in `fwPagePostTaskJsp`, set before the business call. It
		// therefore holds the request's value even if the BPO changes its own copy.
		request.setAttribute("pdaid", pOutArgs.getString("pdaid"));
		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "dutypos", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/dutyposition/pageDutyPositionTaskLabel.jsp", ds);
	}

	/**
	 * No business call is made: the request arguments are forwarded unchanged, and `pdaid` and
	 * `dptdid` are exposed as attributes for the diagram page.
	 */
	public final ModelAndView dptDptDiagram(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		request.setAttribute("pdaid", pOutArgs.getString("pdaid"));
		request.setAttribute("dptdid", pOutArgs.getString("dptdid"));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/dutyposition/dutypropng/pageDptDiagram.jsp",
				pOutArgs);
	}

	/**
	 * Streams the diagram image held under "imageStream" in the BPO result straight into the
	 * response. Any failure, such as a null byte array, is printed and answered with an error
	 * status when the response is not yet committed, and the method still returns null.
	 */
	public final ModelAndView viewDptDiagramWithRed(HttpServletRequest request, HttpServletResponse response,
			DataObject pOutArgs) throws Exception {
		DataObject returnObject = new DataObject();
		try {
			DataObject returnerrinfo = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "viewDptDiagramWithRed",
					pOutArgs, this.getUser(request));
			InputStream in = new ByteArrayInputStream((byte[]) returnerrinfo.get("imageStream"));
			response.setContentType("image/png");
			ServletOutputStream sos = response.getOutputStream();
			// For a `ByteArrayInputStream`, `available()` is the whole remaining length, so the
			// buffer holds the entire image. For 1,024 bytes, the first read returns 1024 and the
			// second returns -1, so there is one write. An empty array makes the first read return
			// -1 and sends an empty body.
			byte[] buff = new byte[in.available()];
			int length;
			while ((length = in.read(buff)) != -1) {
				sos.write(buff, 0, length);
			}
			// Flushing commits the response, which is why the error path below checks
			// `isCommitted` before calling `sendError`. After headers are sent, `sendError` would
			// throw `IllegalStateException`.
			sos.flush();
			in.close();
			sos.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}

		// Null is returned because the response body has already been written here, so no view
		// should be rendered on top of it.
		return null;
	}
	
	public final ModelAndView fwViewDPMNPngJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		request.setAttribute("pdaid", pOutArgs.getString("pdaid"));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/dutyposition/dutypropng/viewDPMNPng.jsp", pOutArgs);
	}

	/**
	 * Works the same way as `viewDptDiagramWithRed`, but calls the `viewDPMNPng` business method:
	 * the PNG bytes under `imageStream` are streamed out, and failures are printed and answered
	 * with status 500 while the response is uncommitted.
	 */
	public final ModelAndView viewDPMNPng(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject returnObject = new DataObject();
		try {
			DataObject returnerrinfo = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "viewDPMNPng",
					pOutArgs, this.getUser(request));
			InputStream in = new ByteArrayInputStream((byte[]) returnerrinfo.get("imageStream"));
			response.setContentType("image/png");
			ServletOutputStream sos = response.getOutputStream();
			// The buffer is sized to the whole byte array, so the loop normally performs a single
			// write and an empty array writes nothing.
			byte[] buff = new byte[in.available()];
			int length;
			while ((length = in.read(buff)) != -1) {
				sos.write(buff, 0, length);
			}
			sos.flush();
			in.close();
			sos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The error status is only sent while headers are still unsent. Otherwise the client
			// gets whatever partial body was already flushed.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		return null;
	}

	public final ModelAndView fwPageProcessVapJsp(HttpServletRequest request, HttpServletResponse response,
			DataObject pOutArgs) throws Exception {

		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageProcessVapJsp", pOutArgs,
				this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/vapinfo/pageProcessVap.jsp", ds);
	}

	/**
	 * The first row of the `vapinfo` store supplies four settings, which become request
	 * attributes. The full result is still forwarded, so the page can use either.
	 */
	public final ModelAndView fillVapInfoPanelData(HttpServletRequest request, HttpServletResponse response,
			DataObject pOutArgs) throws Exception {
		DataObject rtr = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fillVapInfoPanelData", pOutArgs,
				this.getUser(request));
		DataStore vds = rtr.getDataStore("vapinfo");
		// Like `vds` above, this relies on `vapinfo` having at least one row.
		String vaptreeclassname = vds.getString(0, "vaptreeclassname");
		String vapurl = vds.getString(0, "vapurl");
		String vaptreepara = vds.getString(0, "vaptreepara");
		String vaptreeinitmethod = vds.getString(0, "vaptreeinitmethod");
		request.setAttribute("vaptreeclassname", vaptreeclassname);
		request.setAttribute("vapurl", vapurl);
		request.setAttribute("vaptreepara", vaptreepara);
		request.setAttribute("vaptreeinitmethod", vaptreeinitmethod);
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/vapinfo/pageProcessVapInfo.jsp", rtr);

	}

	public final ModelAndView getVapRow(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject rt = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getVapRow", pOutArgs,
				this.getUser(request));
		// `rowNum` is sent as the string the BPO returns, for example `"3"`, giving
		// `{"rowNum":"3"}`. If it is null, `JSONObject.put` drops the key and the reply is `{}`.
		String rowNum = rt.getString("rowNum");
		JSONObject json = new JSONObject();
		json.put("rowNum", rowNum);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * The result goes to the inherited `fillData` rather than a fixed JSP path, as in the two
	 * search handlers that follow.
	 */
	public final ModelAndView fwPageHsuPortal(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject pOut = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageHsuPortal", pOutArgs,
				this.getUser(request));
		return this.fillData(request, response, pOut);
	}
	public final ModelAndView fwHsuPortalSearchPdid(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject pOut = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwHsuPortalSearchPdid", pOutArgs,
				this.getUser(request));
		return this.fillData(request, response, pOut);
	}

	public final ModelAndView searchHsuBP(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject pOut = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "searchHsuBP", pOutArgs,
				this.getUser(request));
		return this.fillData(request, response, pOut);
	}

	/**
	 * The business call is made only for its effect. Its result is discarded, and nothing is
	 * written to the response here.
	 */
	public final ModelAndView modifyHsuProcssMedel(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "modifyHsuProcssMedel", pOutArgs, this.getUser(request));
		return null;
	}

	public final ModelAndView fwPageHsuProcess(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject pOut = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageHsuProcess", pOutArgs,
				this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdbop/pageHSUinfo.jsp", pOut);
	}
	
	public final ModelAndView fwPagePDAHsuProcess(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject pOut = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPagePDAHsuProcess", pOutArgs,
				this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/pagePDAHsuProcess.jsp", pOut);
	}

	/**
	 * Calls the same `fwPageHsuProcess` business method as `fwPageHsuProcess`, but returns through
	 * `fillData` instead of forwarding to `pageHSUinfo.jsp`.
	 */
	public final ModelAndView fwPageHsuProcessInLeaf(HttpServletRequest request, HttpServletResponse response,
			DataObject pOutArgs) throws Exception {
		DataObject pOut = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwPageHsuProcess", pOutArgs,
				this.getUser(request));
		return this.fillData(request, response, pOut);
	}

	public final ModelAndView fwPageYwgfcEjdwJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject pOut = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "queryYwfcEjdw", pOutArgs,
				this.getUser(request));

		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/ywfc/pageYwfcEjdw.jsp", pOut);
	}
	/**
	 * Shares its JSP with `fwPageYwgfcEjdwJsp`; only the business method differs
	 * (`queryPDYwfcEjdw` instead of `queryYwfcEjdw`).
	 */
	public final ModelAndView fwPagePDYwgfcEjdwJsp(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {
		DataObject pOut = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "queryPDYwfcEjdw", pOutArgs,
				this.getUser(request));

		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/ywfc/pageYwfcEjdw.jsp", pOut);
	}
	

	public final ModelAndView fwCatInfo(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {

		// The business method is spelled `fwCATInfo`, which does not match the handler's casing.
		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwCATInfo", pOutArgs, this.getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/detail/debug/pdavap/callactiviti/pageCATInfo.jsp", ds);
	}

	public final ModelAndView checkPdExist(HttpServletRequest request, HttpServletResponse response, DataObject pOutArgs)
			throws Exception {

		DataObject ds = newBPO(PdaVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkPdExist", pOutArgs, this.getUser(request));
		// The reply is `{"exist":…}` with the string the BPO returns. A null value makes
		// `JSONObject.put` drop the key, so the caller receives `{}`.
		String exist = ds.getString("exist");
		JSONObject json = new JSONObject();
		json.put("exist", exist);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}
}
