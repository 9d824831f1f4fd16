/*
 * HTTP handlers that delegate to YztdlcBPO through newBPO(...).doMethod with the request's user.
 * The two lookup handlers write a small JSON object straight to the response and return null. The
 * three list handlers copy pdaid, jpara and pbiz from inPara into request attributes and forward
 * to a JSP, with the instance rows under "pivds". These three differ only in the JSP page they
 * forward to.
 */
package com.solvovex.apps.process.component.yztdlc;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class YztdlcContrller extends BizDispatchControler {

	public final ModelAndView getPdidConfigInfo(HttpServletRequest request,
			HttpServletResponse response, DataObject inPara) throws Exception {
		// The response body is {"yztdlc": value}. If the value is null, org.json's put leaves the
		// key out.
		String yztdlc = this.newBPO(YztdlcBPO.class)
				.doMethod(GlobalNames.DEFAULT_BIZ, "getPdidConfigInfo", inPara,
						this.getUser(request)).getString("yztdlc");
		JSONObject json = new JSONObject();
		json.put("yztdlc", yztdlc);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	public final ModelAndView getActivePiidAboutBOAndPD(
			HttpServletRequest request, HttpServletResponse response,
			DataObject inPara) throws Exception {
		DataStore tempDs = this.newBPO(YztdlcBPO.class)
				.doMethod(GlobalNames.DEFAULT_BIZ, "getActivePiidAboutBOAndPD",
						inPara, getUser(request)).getDataStore("vds");
		// picount is the total row count as a string, and piid is taken from the first row. For
		// example, three rows give picount "3" with the first piid, and no rows give an empty piid
		// and "0".
		int temp = tempDs.rowCount();
		String piid = "";
		if (tempDs != null && tempDs.rowCount() > 0) {
			piid = tempDs.getString(0, "piid");
		}

		JSONObject json = new JSONObject();
		json.put("piid", piid);
		json.put("picount", "" + temp);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * 根据pdlabel和PDAID列出在途任务list。用户可选择一个进入。 进入的方式是 处理
	 */
	public final ModelAndView enterActivePIListAboutBOAndPD_jg(
			HttpServletRequest request, HttpServletResponse response,
			DataObject inPara) throws Exception {

		// These values are only echoed back to the page; the BPO reads pdaid from inPara on its
		// own.
		String pdaid = inPara.getString("pdaid");
		String jparam = inPara.getString("jpara");
		String pbiz = inPara.getString("pbiz");

		DataObject tempDo = this.newBPO(YztdlcBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "getActivePIAboutBOAndPD", inPara,
				getUser(request));

		DataStore vds = tempDo.getDataStore("vds");
		String pdlabel = tempDo.getString("pdlabel");

		request.setAttribute("pdaid", pdaid);
		request.setAttribute("jpara", jparam);
		request.setAttribute("pbiz", pbiz);
		request.setAttribute("pdlabel", pdlabel);

		// The rows built by getActivePIAboutBOAndPD, one per active task or one waiting row per
		// instance, reach the JSP as pivds.
		return forward(GlobalNames.DEFAULT_BIZ,
				"/jsp/workflow/viewActivePIAboutBO_jg.jsp", "pivds", vds);
	}
	
	/**
	 * Same lookup as enterActivePIListAboutBOAndPD_jg, forwarded to the ForMe page.
	 */
	public final ModelAndView enterActivePIListAboutBOAndPD_jgForMe(
			HttpServletRequest request, HttpServletResponse response, DataObject inPara) throws Exception {

		String pdaid = inPara.getString("pdaid");
		String jparam = inPara.getString("jpara");
		String pbiz = inPara.getString("pbiz");

		DataObject tempDo = this.newBPO(YztdlcBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "getActivePIAboutBOAndPD", inPara,
				getUser(request));

		DataStore vds = tempDo.getDataStore("vds");
		String pdlabel = tempDo.getString("pdlabel");

		request.setAttribute("pdaid", pdaid);
		request.setAttribute("jpara", jparam);
		request.setAttribute("pbiz", pbiz);
		request.setAttribute("pdlabel", pdlabel);
		return forward(GlobalNames.DEFAULT_BIZ,
				"/jsp/workflow/viewActivePIAboutBO_jgForMe.jsp", "pivds", vds);
	}
	
	/**
	 * Same lookup again, forwarded to the _jz page. Unlike the other two handlers, this one is not
	 * final, so a subclass may override it.
	 */
	public ModelAndView enterActivePIListAboutBOAndPD_jz(
			HttpServletRequest request, HttpServletResponse response,
			DataObject inPara) throws Exception {

		String pdaid = inPara.getString("pdaid");
		String jparam = inPara.getString("jpara");
		String pbiz = inPara.getString("pbiz");

		DataObject tempDo = this.newBPO(YztdlcBPO.class).doMethod(
				GlobalNames.DEFAULT_BIZ, "getActivePIAboutBOAndPD", inPara,
				getUser(request));

		DataStore vds = tempDo.getDataStore("vds");
		String pdlabel = tempDo.getString("pdlabel");

		request.setAttribute("pdaid", pdaid);
		request.setAttribute("jpara", jparam);
		request.setAttribute("pbiz", pbiz);
		request.setAttribute("pdlabel", pdlabel);
		return forward(GlobalNames.DEFAULT_BIZ,
				"/jsp/workflow/viewActivePIAboutBO_jz.jsp", "pivds", vds);
	}
}
