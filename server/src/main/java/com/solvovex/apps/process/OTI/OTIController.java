/*
 * Handles the web requests of the OTI pages: most methods pass the request's DataObject and the
 * current user to a UTO or BPO through doMethod, then either forward to a JSP with the result or
 * write a text, JSON or byte answer straight to the response and return null. The BPMN diagram
 * editor works on a cached DataObject stored in the session under the piid, holding "bpmn_xml"
 * plus one TP DataObject per userTask id. fwBPMNEdit fills that cache, and the rename, TP, flow
 * and element-removal methods update it. saveEditBPMN and checkOTIConfig read it to build their
 * requests. removeBPMNInSession drops it. saveEditBPMN, checkSeparateElement, checkOTIConfig,
 * deleteSeparateElement, saveBPMNToSession and getCurrentBPMNStrBySession expect the entry to
 * exist already. The attachment methods upload, list, download and preview files, choosing the
 * preview page by file suffix.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.FileIOTool;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.HtmlUtils;

/**
 * 即时任务OTIbpmn图编辑action信息
 */

public class OTIController extends BizDispatchControler {

	/**
	 * 设置时限和延误处理方式
	 */

	@SuppressWarnings("deprecation")
	public ModelAndView fwdTxzdyxx(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Loads the page data through EditOTI_ZDYXXUTO's "fwdTxzdyxx" and forwards the whole
		// result object as the model of the PD info JSP.
		DataObject result = newUTO(EditOTI_ZDYXXUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdTxzdyxx", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/editOTIPdInfor.jsp", result);
	}

	/**
	 * 保存OTI配置信息到OTI配置表
	 */

	@SuppressWarnings("deprecation")
	public ModelAndView saveOTIInfor(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result;
		// The UTO reports its outcome in "msg", which is written to the response as plain text;
		// the method returns null instead of naming a view.
		result = newUTO(EditOTI_ZDYXXUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "saveOTIInfor", params,
				getUser(request));
		ActionUtil.writeMessageToResponse(response, result.getString("msg"));
		return null;
	}

	/**
	 * 跳转到即时任务编辑画面
	 */

	@SuppressWarnings("deprecation")
	public ModelAndView fwBPMNEdit(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String piid = params.getString("piid");
		// Starts an editing session: the UTO's "otido" object becomes the session cache for this
		// piid, replacing any entry already there. Later editor calls change this copy until
		// saveEditBPMN sends it to the UTO or removeBPMNInSession drops it.
		DataObject result = newUTO(EditOTIBPMNUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getOTIInfo",
				params, getUser(request));
		DataObject otido = result.getDataObject("otido");
		SessionUtil.removeObject(request, piid);
		SessionUtil.putObject(request, piid, otido);
		// 将piid放到request中
		request.setAttribute("piid", piid);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/editOTIBPMN.jsp");
	}

	/**
	 * 跳TP和路由信息页面
	 */

	@SuppressWarnings("deprecation")
	public ModelAndView fwPageModelEditor(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Only hands piid on to the model editor page; no business object is called.
		request.setAttribute("piid", params.getString("piid"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/modelEditor.jsp");
	}

	/**
	 * 读取OTIBPMN图字符串信息
	 */

	@SuppressWarnings({ "deprecation", "unchecked" })
	public ModelAndView getBPMNStrByPiid(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Answers JSON of the form {"bpmn_str": ...}; the "" default means a result without the
		// key still produces {"bpmn_str":""}.
		DataObject result = newUTO(EditOTIBPMNUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"getBPMNStrByPiid", params, getUser(request));
		String bpmnStr = result.getString("bpmn_str", "");
		JSONObject json = new JSONObject();
		json.put("bpmn_str", bpmnStr);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * 保存即时任务编辑的数据
	 */

	@SuppressWarnings({ "deprecation", "unchecked" })
	public ModelAndView saveEditBPMN(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String piid = params.getString("piid");
		DataObject result;
		// The XML and TP data that get saved come from the session cache built up by the editor
		// calls, not from the request itself.
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		String bpmnXml = otiInfo.getString("bpmn_xml");

		// Parsed with external entities and external DTD loading switched off, the same as in the
		// other XML-editing methods.
		Document document = parseBpmnXml(bpmnXml);
		Element rootElement = document.getRootElement();

		Element element = rootElement.element("process");// 获得process节点对象

		// Only userTask elements that are direct children of the first process element are
		// collected, in document order.
		List<Element> elementTPs = element.elements("userTask");

		DataObject dataObject = new DataObject();
		DataStore tpds = new DataStore();
		for (int i = 0; i < elementTPs.size(); ++i) {
			Element elements = elementTPs.get(i);
			String elementId = elements.attributeValue("id");// 获得UserTask节点ID
			DataObject tpObject = otiInfo.getDataObject(elementId);
			// Using rowCount() as the row index appends one row per task. With userTasks T1 and
			// T2, row 0 holds the cached TP under T1 and row 1 the one under T2, each in column
			// "tp".
			tpds.put(tpds.rowCount(), "tp", tpObject);
		}
		dataObject.put("tpds", tpds);
		dataObject.put("bpmn_xml", bpmnXml);
		dataObject.put("piid", piid);

		// The UTO receives the TP rows, the cached XML and the piid together, and its "msg" is
		// written back as text. The session entry stays in place after saving.
		result = newUTO(EditOTIBPMNUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "saveEditBPMN", dataObject,
				getUser(request));
		ActionUtil.writeMessageToResponse(response, result.getString("msg"));
		return null;
	}

	/**
	 * 利用session缓存OTIBPMN图编辑的数据
	 */
	
	@SuppressWarnings({ "deprecation"})
	public ModelAndView saveBPMNToSession(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Replaces only the cached "bpmn_xml" with the client's copy, so the TP entries cached
		// under task ids are kept. No answer body is written.
		String piid = params.getString("piid");
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		otiInfo.put("bpmn_xml", params.getString("bpmn_xml"));
		SessionUtil.removeObject(request, piid);
		SessionUtil.putObject(request, piid, otiInfo);
		return null;
	}

	/**
	 * 在session中移除OTIBPMN图字符串
	 */

	@SuppressWarnings("deprecation")
	public ModelAndView removeBPMNInSession(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Ends the editing session for this piid and always answers "true".
		String piid = params.getString("piid");
		SessionUtil.removeObject(request, piid);
		ActionUtil.writeMessageToResponse(response, "true");
		return null;
	}

	/**
	 * OTI用户查询(orm)
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView openOTIUserLov(HttpServletRequest request, HttpServletResponse response,
			DataObject dObject) throws Exception {
		// Both the UTO result and the original request parameters are passed to forward for the
		// user lookup page.
		DataObject dRet = newUTO(EditOTI_TPUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getUserInfor", dObject,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/OTIUserLov.jsp", dRet, dObject);
	}

	/**
	 * 检查node信息是否都设定完成(orm)
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView checkOTITPInfor(HttpServletRequest request, HttpServletResponse response,
			DataObject dObject) throws Exception {
		// The UTO's result is not read and nothing is written to the response. An exception thrown
		// by the check propagates out of this method.
		newUTO(EditOTI_TPUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkOTITPInfor", dObject, getUser(request));
		return null;
	}

	/**
	 * 区分流程图路由颜色(orm)
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView analysisBPMNElementColor(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject result;
		result = newUTO(EditOTI_TPUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "analysisBPMNElementColor", params,
				getUser(request));
		// The UTO's "process_data_str" is written to the response unchanged.
		ActionUtil.writeMessageToResponse(response, result.getString("process_data_str"));
		return null;
	}

	/**
	 * 即时任务流程图画面(orm)
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView fwdOTIProcessUTC(HttpServletRequest request, HttpServletResponse response,
			DataObject dObject) throws Exception {
		// 获取参数
		String tid = dObject.getString("tid");
		String piid = dObject.getString("piid");

		// tid and piid are copied from the request into request attributes before the business
		// call, so the page receives them whatever the UTO returns.
		request.setAttribute("tid", tid);
		request.setAttribute("piid", piid);

		// The UTO supplies the current "elementid" and the "otitpinfor" DataStore. Both are also
		// set as request attributes, in addition to the result being passed as the model.
		DataObject dRet = newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdOTIProcessUTC", dObject,
				getUser(request));
		String elementid = dRet.getString("elementid");
		DataStore otiTpInfor = dRet.getDataStore("otitpinfor");

		request.setAttribute("elementid", elementid);
		request.setAttribute("otitpinfor", otiTpInfor);

		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiProcessUTC.jsp", dRet);
	}

	/**
	 * 保存即时任务flowlabel
	 */

	@SuppressWarnings("deprecation")
	public final ModelAndView saveTiInfor(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Writes the UTO's "msg" back as plain text.
		DataObject result = newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "saveTiInfor", params,
				getUser(request));
		ActionUtil.writeMessageToResponse(response, result.getString("msg"));
		return null;
	}

	/**
	 * 跳转到节点定义和办理页面信息
	 * 
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView fwdOTITPInfo(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		String elementid = dObj.getString("elementid");
		String oti_piid = dObj.getString("oti_piid");

		// Goes through OTIBPO rather than a UTO. elementid and oti_piid are echoed from the
		// request, while singletplist, activiflag and oti_tp_label come from the BPO result.
		DataObject dRet = (newBPO(OTIBPO.class)).doMethod(GlobalNames.DEFAULT_BIZ, "fwdOTITPInfo", dObj,
				getUser(request));
		DataStore singletplist = dRet.getDataStore("singletplist");
		String activiflag = dRet.getString("activiflag");
		String oti_tp_label = dRet.getString("oti_tp_label");

		request.setAttribute("singletplist", singletplist);
		request.setAttribute("activiflag", activiflag);
		request.setAttribute("elementid", elementid);
		request.setAttribute("oti_piid", oti_piid);
		request.setAttribute("oti_tp_label", oti_tp_label);

		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiTpDefineAndHandleInfo.jsp", dRet);
	}

	/**
	 * 判断OTI流程是否结束
	 * 
	 * @return null
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView checkOTIEnd(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		// Writes the BPO's "msg" verbatim; what its values mean is decided inside OTIBPO.
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkOTIEnd", dObj, getUser(request));
		ActionUtil.writeMessageToResponse(response, dRet.getString("msg"));
		return null;
	}

	/**
	 * 跳转到判断是否嵌套OTI对应的任务列表编辑页面
	 * 
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView fwdOTITaskList(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		// Only "oti_piid" from the result reaches the page, and no model object is passed to
		// forward.
		DataObject dRet = newUTO(OTITaskListUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdOTITaskList", dObj,
				getUser(request));
		String oti_piid = dRet.getString("oti_piid");
		request.setAttribute("oti_piid", oti_piid);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiPiDetails.jsp");
	}

	/**
	 * 获取OTI流程实例信息并跳转OTI汇总页面
	 * 
	 * @return 一个ModelAndView，去到相应的页面
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView fwdOTISummary(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		// Six result fields are copied to request attributes. "canedit" is read with getBoolean,
		// so the page receives a boolean, while "isPIend" stays a string.
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdOTIPI", dObj, getUser(request));
		String oti_piid = dRet.getString("oti_piid");
		String oti_pdid = dRet.getString("oti_pdid");
		String pdid_in_act = dRet.getString("pdid_in_act");
		String isPIend = dRet.getString("isPIend");
		String oti_pdlabel = dRet.getString("oti_pdlabel");
		boolean canedit = dRet.getBoolean("canedit");
		request.setAttribute("oti_piid", oti_piid);
		request.setAttribute("oti_pdid", oti_pdid);
		request.setAttribute("pdid_in_act", pdid_in_act);
		request.setAttribute("isPIend", isPIend);
		request.setAttribute("canedit", canedit);
		request.setAttribute("oti_pdlabel", oti_pdlabel);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiSummary.jsp");
	}

	/**
	 * 判断当前用户是否是指定OTI的流程实例创建用户或配置用户
	 * 
	 * @return null
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView isCurrentUserOTIWatcher(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject resultObject = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "isCurrentUserOTIWatcher",
				params, getUser(request));
		// Writes the BPO's "isCurrentUserOTIWatcher" string unchanged as the answer.
		ActionUtil.writeMessageToResponse(response, resultObject.getString("isCurrentUserOTIWatcher"));

		return null;
	}

	/**
	 * 删除无用的OTI关注人信息
	 * 
	 * @return null
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView deleteOTIWatcher(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// "true" is written only after the BPO returns; if the BPO throws, the exception leaves
		// before anything is written. addOTIWatcher follows the same pattern.
		newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "deleteOTIWatcher", params, getUser(request));

		ActionUtil.writeMessageToResponse(response, "true");

		return null;
	}

	/**
	 * 添加OTI关注人
	 * 
	 * @return null
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView addOTIWatcher(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "addOTIWatcher", params, getUser(request));

		ActionUtil.writeMessageToResponse(response, "true");

		return null;
	}

	/**
	 * 获取任务列表页面
	 * 
	 * @return 一个ModelAndView，去到相应的页面
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView fwdTaskListForOTI(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		DataObject dRet = newUTO(OTITaskListUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdTaskListForOTI", dObj,
				getUser(request));
		// The page receives the task list as the single string "otialltask", not as a DataStore.
		String otialltask = dRet.getString("otialltask");
		request.setAttribute("otialltask", otialltask);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiTaskList.jsp");
	}

	/**
	 * OTIBPMN图编辑:根据session缓存获取OTIBPMN图字符串
	 */

	@SuppressWarnings({ "deprecation", "unchecked" })
	public ModelAndView getCurrentBPMNStrBySession(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		String piid = params.getString("piid");

		// Answers JSON {"current_xml": ...} with the XML currently cached for the piid, including
		// edits not yet saved.
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		String current_xml = otiInfo.getString("bpmn_xml");

		JSONObject json = new JSONObject();
		json.put("current_xml", current_xml);

		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * OTIBPMN图编辑:设置流程任务名称到缓存从而实现在流程图上显示
	 */

	@SuppressWarnings("unchecked")
	public ModelAndView setCurrentNameToSession(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		String piid = params.getString("piid");
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		// A missing cache entry is replaced by an empty DataObject. Its "bpmn_xml" then defaults
		// to "", which parseBpmnXml cannot parse, so the call ends in an exception instead of
		// creating an entry.
		if (otiInfo == null) {
			otiInfo = new DataObject();
		}
		String current_xml = otiInfo.getString("bpmn_xml", "");

		String id = params.getString("id");
		String newName = params.getString("newname");

		Document document = parseBpmnXml(current_xml);
		Element rootElement = document.getRootElement();
		Element element = rootElement.element("process");// 获得process节点对象

		List<Element> elementTPs = element.elements("userTask");
		// Every userTask whose id equals the requested id gets the new name attribute. For
		// example, id "UserTask_2" with newname "Review" yields <userTask id="UserTask_2"
		// name="Review" ...>. When nothing matches, the XML text is unchanged.
		for (int i = 0; i < elementTPs.size(); ++i) {
			Element elements = elementTPs.get(i);
			String elementId = elements.attributeValue("id");// 获得UserTask节点ID
			if (elementId.equals(id)) {
				elements.setAttributeValue("name", newName);// 给节点设置新的名称
			}
		}

		// The edited tree is serialised back to text so that the cached XML carries the new name.
		String bpmn_xml = document.asXML();

		// The cached TP under the same id gets "elementname" set to the new name, keeping the TP
		// page consistent with the diagram label.
		DataObject tpDataObject = otiInfo.getDataObject(id);
		tpDataObject.put("elementname", newName);
		otiInfo.put(id, tpDataObject);
		otiInfo.put("bpmn_xml", bpmn_xml);
		// The entry is removed and put back under the piid, so the session holds the updated
		// object.
		SessionUtil.removeObject(request, piid);
		SessionUtil.putObject(request, piid, otiInfo);

		return null;
	}

	/**
	 * OTIBPMN图编辑:跳转至TP页面
	 */

	@SuppressWarnings({ "deprecation"})
	public ModelAndView fwTPEdit(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String piid = params.getString("piid");
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		if (otiInfo == null) {
			otiInfo = new DataObject();
		}
		// The client's current diagram is cached before the TP page opens, so unsaved drawing
		// changes survive the trip to the TP page. The value is stored as getObject returns it.
		otiInfo.put("bpmn_xml", params.getObject("current_xml"));// 将流程图的xml存入session

		String elementid = params.getString("elementid");
		String elementname = params.getString("elementname");

		// 将piid放到request中
		request.setAttribute("piid", piid);
		// The null default makes a TP that has not been edited in this session fall through to the
		// database read.
		DataObject result = otiInfo.getDataObject(elementid, null);
		if (result == null) {
			// TP data loaded from the database is cached under the element id, so later opens,
			// setCurrentTP and saveEditBPMN find it in the session.
			result = newUTO(EditOTI_TPUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getSingleOTI_TP", params,
					getUser(request));// 如果原来TP不存在，则从DB中取原始数据
			otiInfo.put(elementid, result);// 将TP数据放到session
		}

		// Builds the one-row (row 0) DataStore the TP page shows. task_description defaults to ""
		// and gjts to 0; cqsj is added only when the TP holds it, so the page sees no cqsj column
		// otherwise.
		DataStore tpinfor = new DataStore();
		tpinfor.put(0, "elementid", elementid);
		tpinfor.put(0, "elementname", elementname);
		tpinfor.put(0, "task_description", result.getString("task_description", ""));
		if (result.containsKey("cqsj")) {
			tpinfor.put(0, "cqsj", result.getString("cqsj"));
		}
		tpinfor.put(0, "gjts", result.getInt("gjts", 0));
		tpinfor.put(0, "yyzb", result.getBoolean("yyzb"));
		result.put("tpinfor", tpinfor);

		// Stores the cache back after both the XML update and any database-loaded TP were added.
		SessionUtil.removeObject(request, piid);
		SessionUtil.putObject(request, piid, otiInfo);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/BPMNTPEdit.jsp", result);
	}

	/**
	 * OTIBPMN图编辑:TP页面确定并关闭
	 */

	@SuppressWarnings({ "deprecation"})
	public ModelAndView setCurrentTP(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String piid = params.getString("piid");
		String elementid = params.getString("elementid");
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		if (otiInfo == null) {
			otiInfo = new DataObject();
		}

		// checkTime validates the submitted values first. Any "msg" other than exactly "true" is
		// written back to the client and the cache is left untouched.
		String msg = newUTO(EditOTI_TPUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkTime", params,
				getUser(request)).getString("msg");

		if (!msg.equals("true")) {
			ActionUtil.writeMessageToResponse(response, msg);
			return null;
		}

		// On success the whole request DataObject, including piid and elementid, becomes the
		// cached TP for elementid and replaces the previous one. These are the keys saveEditBPMN
		// later sends in tpds. Nothing is written to the response in this case.
		otiInfo.put(elementid, params);// 将tp信息放到session

		// 重新放置session
		SessionUtil.removeObject(request, params.getString("piid"));
		SessionUtil.putObject(request, params.getString("piid"), otiInfo);// 更新session里的内容
		return null;
	}

	/**
	 * OTIBPMN图编辑:跳转至路由页面
	 */

	@SuppressWarnings({ "deprecation"})
	public ModelAndView fwFlowEdit(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {

		// Caches the client's current diagram XML before the sequence-flow page opens, creating an
		// empty entry if none exists.
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, params.getString("piid"));
		if (otiInfo == null) {
			otiInfo = new DataObject();
		}
		otiInfo.put("bpmn_xml", params.getObject("current_xml"));// 将流程图的xml存入session

		// 重新放置session
		SessionUtil.removeObject(request, params.getString("piid"));
		SessionUtil.putObject(request, params.getString("piid"), otiInfo);// 更新session里的内容

		// The flow page receives a one-row "info" DataStore with the flow's elementid and
		// elementname, plus piid as a request attribute.
		DataObject result = new DataObject();
		DataStore infor = new DataStore();
		infor.put(0, "elementid", params.getString("elementid"));
		infor.put(0, "elementname", params.getString("elementname"));
		result.put("info", infor);
		request.setAttribute("piid", params.getString("piid"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/BPMNFlowEdit.jsp", result);
	}

	/**
	 * OTIBPMN图编辑:路由页面确定并关闭
	 */

	@SuppressWarnings({ "deprecation", "unchecked" })
	public ModelAndView setFlowNameToSession(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		// Renames a sequenceFlow in the cached XML. Unlike the userTask rename, only the XML
		// changes and no TP entry is touched.
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, params.getString("piid"));
		if (otiInfo == null) {
			otiInfo = new DataObject();
		}
		String current_xml = otiInfo.getString("bpmn_xml", "");

		String id = params.getString("id");

		Document document = parseBpmnXml(current_xml);
		Element rootElement = document.getRootElement();
		Element element = rootElement.element("process");// 获得process节点对象

		// Every sequenceFlow directly under the first process element whose id equals "id" gets
		// the "newname" parameter as its name attribute.
		List<Element> elementTPs = element.elements("sequenceFlow");
		for (int i = 0; i < elementTPs.size(); ++i) {
			Element elements = elementTPs.get(i);
			String elementId = elements.attributeValue("id");// 获得路由节点ID
			if (elementId.equals(id)) {
				elements.setAttributeValue("name", params.getString("newname"));
			}
		}

		current_xml = document.asXML();

		otiInfo.put("bpmn_xml", current_xml);

		// 重新放置session
		SessionUtil.removeObject(request, params.getString("piid"));
		SessionUtil.putObject(request, params.getString("piid"), otiInfo);// 更新session里的内容
		return null;
	}

	/**
	 * OTIBPMN图编辑:路由页面取消返回
	 */

	@SuppressWarnings({ "deprecation"})
	public ModelAndView fwEvent(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {

		// Caches the client's XML the same way as fwFlowEdit, then forwards to the blank page with
		// the element info; piid is not set as a request attribute here.
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, params.getString("piid"));
		if (otiInfo == null) {
			otiInfo = new DataObject();
		}
		otiInfo.put("bpmn_xml", params.getObject("current_xml"));// 将流程图的xml存入session

		// 重新放置session
		SessionUtil.removeObject(request, params.getString("piid"));
		SessionUtil.putObject(request, params.getString("piid"), otiInfo);// 更新session里的内容

		DataObject inforObject = new DataObject();
		DataStore infor = new DataStore();
		infor.put(0, "elementid", params.getString("elementid"));
		infor.put(0, "elementname", params.getString("elementname"));
		inforObject.put("info", infor);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/blankPage.jsp", inforObject);
	}

	/**
	 * OTIBPMN图编辑:开始节点信息
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView fwStartEvent(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Builds the ModelAndView directly from the JSP path and result instead of going through
		// forward.
		DataObject result = newUTO(EditOTIBPMNUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwStartEvent", params,
				getUser(request));
		return (new ModelAndView("/jsp/workflow/OTI/BPMNStartEvent.jsp", result));
	}

	/**
	 * 根据piid获取流程信息并跳转流程信息页面
	 */

	@SuppressWarnings("deprecation")
	public ModelAndView fwdProcessInfo(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Reads the process info through EditOTIBPMNUTO, while fwdOTIProcessInfo reads it through
		// OTIBPO; both forward to the same JSP.
		DataObject result = newUTO(EditOTIBPMNUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getProcessInfo", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiPdInfo.jsp", result);
	}

	/**
	 * 根据piid获取即时任务流程信息并跳转流程信息页面
	 */

	@SuppressWarnings("deprecation")
	public ModelAndView fwdOTIProcessInfo(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getProcessInfo", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiPdInfo.jsp", result);
	}

	/**
	 * 跳转到OTI聚合画面
	 */

	@SuppressWarnings("deprecation")
	public ModelAndView fwdOTIAgg(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// "fwdOTIAgg" serves both the first page load here and the data-only refresh in
		// refreshOtiAgg.
		DataObject result = newBPO(OTIAggBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdOTIAgg", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiAgg.jsp", result);
	}

	/**
	 * 刷新OTI聚合画面数据
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView refreshOtiAgg(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newBPO(OTIAggBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdOTIAgg", params,
				getUser(request));
		// Returns the same BPO data through fillData instead of a JSP, so the open page can reload
		// its data.
		return fillData(request, response, result);
	}

	/**
	 * 查询OTI办理历史任务数据
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView fwdOTITPHisList(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdOTITPHisList", params,
				getUser(request));
		// "pdinfor" and "tiinfor" come from the BPO, while "oti_piid" is copied from the request
		// parameters.
		String pdinfor = result.getString("pdinfor");
		String tiinfor = result.getString("tiinfor");
		String oti_piid = params.getString("oti_piid");// 记录oti piid
		request.setAttribute("pdinfor", pdinfor);
		request.setAttribute("tiinfor", tiinfor);
		request.setAttribute("oti_piid", oti_piid);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/OTITPHisList.jsp", result);
	}

	/**
	 * 判断是否存在不可到达的路由和结束任务
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView checkSeparateElement(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		String piid = params.getString("piid");

		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		// Looks for elements that cannot be reached from the start in the cached XML. The answer
		// JSON holds "msg" ("true" when nothing was found, otherwise "false") and "infor", the
		// prompt to show.
		String bpmn_xml = otiInfo.getString("bpmn_xml");

		DataStore seperateElementds = OTIBPMNUtil.checkSeparateElement(bpmn_xml);
		DataObject result = new DataObject();
		String msg = "";
		StringBuffer infor = new StringBuffer();
		// A null result or zero rows leaves "infor" empty and "msg" "true".
		if ((seperateElementds == null) || (seperateElementds.rowCount() == 0)) {
			// 没有独立元素，不需要提示信息
			msg = "true";
		} else {
			infor.append("流程图中");
			// 存在独立元素,提示信息
			DataStore unReachableTasks = seperateElementds.findAll(" type == 1");// 存在不可到达的任务
			int unReachableFlowIndex = seperateElementds.find(" type == 3");// 存在不可到达的路由
			int unReachableEndEventIndex = seperateElementds.find(" type == 8");// 存在不可到达的结束任务
			// Call the three findings t (unreachable tasks), f (unreachable flow) and e
			// (unreachable end task). This branch is t, f and e; the next three cover t with f
			// only, t with e only, and t alone. Each lists the task names in 【】 brackets and asks
			// whether to delete.
			if ((unReachableTasks != null) && (unReachableTasks.rowCount() > 0) && (unReachableFlowIndex >= 0)
					&& (unReachableEndEventIndex >= 0)) {

				infor.append("存在不可到达的任务");
				for (int i = 0; i < unReachableTasks.rowCount(); i++) {
					infor.append("【" + unReachableTasks.getString(i, "name") + "】");
				}
				infor.append(",同时存在不可到达的路由和结束任务，是否删除？");
				msg = "false";
			} else if ((unReachableTasks != null) && (unReachableTasks.rowCount() > 0) && (unReachableFlowIndex >= 0)
					&& (unReachableEndEventIndex < 0)) {
				// Example: tasks named A and B plus one unreachable flow give the prompt prefix
				// followed by 【A】【B】, then the flow note and the delete question.
				infor.append("存在不可到达的任务");
				for (int i = 0; i < unReachableTasks.rowCount(); i++) {
					infor.append("【" + unReachableTasks.getString(i, "name") + "】");
				}
				infor.append(",同时存在不可到达的路由，是否删除？");
				msg = "false";
			} else if ((unReachableTasks != null) && (unReachableTasks.rowCount() > 0) && (unReachableFlowIndex < 0)
					&& (unReachableEndEventIndex >= 0)) {
				infor.append("存在不可到达的任务");
				for (int i = 0; i < unReachableTasks.rowCount(); i++) {
					infor.append("【" + unReachableTasks.getString(i, "name") + "】");
				}
				infor.append(",同时存在不可到达的结束任务，是否删除？");
				msg = "false";
			} else if (((unReachableTasks != null) && (unReachableTasks.rowCount() > 0)) || (unReachableFlowIndex < 0)
					|| (unReachableEndEventIndex < 0)) {
				// Inside this branch t can only hold together with neither f nor e, because the
				// other t cases were taken above.
				if (((unReachableTasks != null) && (unReachableTasks.rowCount() > 0)) && (unReachableFlowIndex < 0)
						&& (unReachableEndEventIndex < 0)) {
					infor.append("存在不可到达的任务");
					for (int i = 0; i < unReachableTasks.rowCount(); i++) {
						infor.append("【" + unReachableTasks.getString(i, "name") + "】");
					}
					infor.append(",是否删除？");
					msg = "false";
				} else if (((unReachableTasks != null) && (unReachableTasks.rowCount() > 0))
						|| (unReachableFlowIndex >= 0) || (unReachableEndEventIndex < 0)) {
					// Here t is false. With f and no e the prompt names unreachable flows. When
					// the rows contain none of types 1, 3 or 8, nothing is appended, so "infor"
					// holds only the opening prefix and "msg" is "false".
					if (((unReachableTasks == null) || (unReachableTasks.rowCount() <= 0))
							&& (unReachableFlowIndex >= 0) && (unReachableEndEventIndex < 0)) {
						infor.append("存在不可到达的路由，是否删除？");
					}
					msg = "false";
				} else {
					// Reached only when there are no unreachable tasks and no flow, but an end
					// task exists.
					infor.append("存在不可到达的结束任务，是否删除？");
					msg = "false";
				}
			} else {
				// Reached when there are no unreachable tasks but both an unreachable flow and an
				// unreachable end task exist.
				infor.append("存在不可到达的路由和结束任务，是否删除？");
				msg = "false";
			}
		}

		result.put("infor", infor.toString());
		result.put("msg", msg);
		ActionUtil.writeDataObjectToResponse(response, result);
		return null;
	}

	/**
	 * 校验OTI配置信息
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	public ModelAndView checkOTIConfig(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String piid = params.getString("piid");

		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		String bpmnXml = otiInfo.getString("bpmn_xml");

		Document document = parseBpmnXml(bpmnXml);
		Element rootElement = document.getRootElement();

		Element element = rootElement.element("process");// 获得process节点对象

		// Builds the same request as saveEditBPMN: one "tp" row per userTask, in document order,
		// plus the cached XML and the piid.
		List<Element> elementTPs = element.elements("userTask");

		DataStore tpds = new DataStore();
		for (int i = 0; i < elementTPs.size(); ++i) {
			Element elements = elementTPs.get(i);
			String elementId = elements.attributeValue("id");// 获得UserTask节点ID
			DataObject tpObject = otiInfo.getDataObject(elementId);
			tpds.put(tpds.rowCount(), "tp", tpObject);
		}

		DataObject dataObject = new DataObject();
		dataObject.put("tpds", tpds);
		dataObject.put("bpmn_xml", bpmnXml);
		dataObject.put("piid", piid);

		DataObject resultObject = newUTO(EditOTIBPMNUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"checkOTIConfig", dataObject, getUser(request));

		// If the UTO returns "bpmn_xml", it has changed the diagram. The session entry is then
		// rebuilt from scratch, so cached TPs that are not in "tpeditds" are dropped.
		if (resultObject.containsKey("bpmn_xml")) {
			DataObject newOtiInfo = new DataObject();
			DataStore tpeditds = resultObject.getDataStore("tpeditds");

			// Each returned TP is keyed by its own "elementid". For example, rows for UserTask_1
			// and UserTask_2 give an entry with keys UserTask_1, UserTask_2 and bpmn_xml.
			for (int i = 0; i < tpeditds.rowCount(); ++i) {
				DataObject tpObject = (DataObject) tpeditds.getObject(i, "tp");
				newOtiInfo.put(tpObject.getString("elementid"), tpObject);
			}

			newOtiInfo.put("bpmn_xml", resultObject.getString("bpmn_xml"));
			SessionUtil.removeObject(request, piid);
			SessionUtil.putObject(request, piid, newOtiInfo);
			// The XML and the TP rows are taken out of the answer, so the client receives only the
			// check outcome plus "bpmnupdate" set to "true".
			resultObject.remove("bpmn_xml");
			resultObject.remove("tpeditds");
			resultObject.put("bpmnupdate", "true");
		} else {
			// The UTO made no change, so the cache is kept and "bpmnupdate" is "false".
			resultObject.put("bpmnupdate", "false");
		}

		ActionUtil.writeDataObjectToResponse(response, resultObject);
		return null;
	}

	/**
	 * 删除储存在session中的流程图独立元素(不跳转可到达元素)
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView deleteSeparateElement(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		String piid = params.getString("piid");
		DataObject otiInfo = (DataObject) SessionUtil.getObject(request, piid);
		String bpmnXml = otiInfo.getString("bpmn_xml");
		// The unreachable elements are recomputed from the cached XML at call time and then
		// removed from it. The cleaned XML replaces the cached copy and no answer body is written.
		DataStore seperateElementds = OTIBPMNUtil.checkSeparateElement(bpmnXml);// 获得独立的元素
		String newbpmnXml = OTIBPMNUtil.deleteSeparateElement(bpmnXml, seperateElementds);// 删除独立元素

		otiInfo.put("bpmn_xml", newbpmnXml);
		SessionUtil.removeObject(request, piid);
		SessionUtil.putObject(request, piid, otiInfo);

		return null;
	}

	/**
	 * 跳转到OTI关注人画面
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView fwdPzsxgzr(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// The page receives "oti_piid" both as a request attribute and inside the result model.
		DataObject result = newUTO(OTIWatcherUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getOTIPiid", params,
				getUser(request));
		request.setAttribute("oti_piid", result.getString("oti_piid"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiWatcher.jsp", result);
	}

	/**
	 * 打开OTI关注人选择画面
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView openOTIWatcherLov(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Uses the same user lookup JSP as openOTIUserLov, filled from OTIWatcherUTO instead.
		DataObject result = newUTO(OTIWatcherUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getOTIWatcher", params,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/OTIUserLov.jsp", result);
	}

	/**
	 * 跳转到OTI任务办理人画面
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView fwdRwzbRES(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getOTITaskUser", params,
				getUser(request));
		// The tid returned by the UTO is used to build a TIBean whose to-do abstract model is
		// handed to the page alongside tpid and tid.
		request.setAttribute("tpid", result.getString("tpid"));
		String tid = result.getString("tid");
		request.setAttribute("tid", tid);
		request.setAttribute("todoAbstractModel", new TIBean(tid).getToDoAbstractModel());
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/OTITaskUser.jsp", result);
	}

	/**
	 * 删除OTI任务办理人
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView deleteOTITaskUser(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "deleteOTITaskUser", params,
				getUser(request));
		// Answers JSON {"resultcode": ..., "resulttxt": ...} taken from the UTO result.
		String resultcode = result.getString("resultcode");
		String resulttxt = result.getString("resulttxt");
		JSONObject json = new JSONObject();
		json.put("resultcode", resultcode);
		json.put("resulttxt", resulttxt);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * 添加OTI任务办理人
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView addOTITaskUser(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// The UTO result is not read and nothing is written to the response.
		newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "addOTITaskUser", params, getUser(request));
		return null;
	}

	/**
	 * Runs the UTO's "rwts" action with the request parameters; its result is not read and no
	 * answer body is written.
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView rwts(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "rwts", params, getUser(request));
		return null;
	}

	/**
	 * 打开OTI流程别名画面
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView openOTIPdaliasRES(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String oti_pdid = params.getString("oti_pdid");
		String oti_pdlabel = params.getString("oti_pdlabel");
		// Echoes oti_pdid and oti_pdlabel from the request to the alias page; no business object
		// is called.
		request.setAttribute("oti_pdid", oti_pdid);
		request.setAttribute("oti_pdlabel", oti_pdlabel);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/OTIPdalias.jsp");
	}

	/**
	 * 校验OTI流程别名
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView checkOTIPdalias(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws AppException, Exception {
		DataObject result = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkOTIPdalias", params,
				getUser(request));
		// Answers with the BPO's "resulttxt" as plain text.
		ActionUtil.writeMessageToResponse(response, result.getString("resulttxt"));
		return null;
	}

	/**
	 * Answers the same {"resultcode", "resulttxt"} JSON shape as deleteOTITaskUser, but from
	 * OTIBPO's "showOTIAdjust".
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView showOTIAdjust(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "showOTIAdjust", params,
				getUser(request));
		String resultcode = result.getString("resultcode");
		String resulttxt = result.getString("resulttxt");
		JSONObject json = new JSONObject();
		json.put("resultcode", resultcode);
		json.put("resulttxt", resulttxt);
		ActionUtil.writeMessageToResponse(response, json.toString());
		return null;
	}

	/**
	 * 打开模板OTI画面
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView openModuleOTI(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		// The BPO's "getModuleOTI" serves both this page load and the data-only query in
		// queryModuleOTI.
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getModuleOTI", dObj,
				getUser(request));
		request.setAttribute("module_pdlabel", dObj.getString("module_pdlabel"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/ModuleOTIRES.jsp", dRet, dObj);
	}

	/**
	 * 查询模板OTI
	 */
	@SuppressWarnings("deprecation")
	public final ModelAndView queryModuleOTI(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getModuleOTI", dObj,
				getUser(request));
		return fillData(request, response, dRet);
	}

	/**
	 * 输出流程图图片
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView viewProcessDiagram(HttpServletRequest request, HttpServletResponse response, DataObject params) {
		DataObject result = new DataObject();
		try {
			// The BPO must put the PNG bytes under "imageStream" as a byte[]. The content type is
			// set before the output stream is taken and written.
			result = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "viewProcessDiagram", params,
					getUser(request));
			InputStream in = new ByteArrayInputStream((byte[]) result.get("imageStream"));
			response.setContentType("image/png");
			ServletOutputStream os = response.getOutputStream();
			// Copies in 2048-byte chunks until read returns -1. A 5000-byte image is written as
			// 2048, 2048 and 904 bytes.
			byte[] buffer = new byte[2048];
			while (true) {
				int read = in.read(buffer);
				if (read == -1) {
					break;
				}
				os.write(buffer, 0, read);
			}
			// The stream is flushed and closed before returning null, since the image is the whole
			// answer.
			os.flush();
			in.close();
			os.close();
			return null;
		} catch (Exception e) {
			// Every failure is printed and answered with an error status when the response is not
			// yet committed. Bytes written before a failure stay in the response.
			e.printStackTrace();
			if (!response.isCommitted()) {
				try {
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				} catch (IOException ignored) {
				}
			}
		}
		return null;
	}

	/**
	 * OTI查询
	 * 
	 * @param request
	 *            request请求实体对象
	 * @param response
	 *            response请求实体对象
	 * @param params
	 *            请求参数
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView fwdOTIQuery(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwdOTIQuery", params,
				getUser(request));
		String currentYear = dRet.getString("currentyear");
		String currentMonth = dRet.getString("currentmonth");
		// The current year, month and "count" are read from the BPO result and exposed as request
		// attributes.
		int count = dRet.getInt("count");
		request.setAttribute("currentyear", currentYear);
		request.setAttribute("currentmonth", currentMonth);
		request.setAttribute("count", count);
		DataStore yearDS = dRet.getDataStore("yeards");
		DataStore dsYear = new DataStore();
		// Row i of "yeards" is read from the column named by the index itself: row 0 from column
		// "0", row 1 from column "1". Each value becomes both "value" and "content" of row i in
		// "dsyear" for the page's year list.
		for (int i = 0; i < yearDS.rowCount(); i++) {
			String year = yearDS.getString(i, "" + i);
			dsYear.put(i, "value", year);
			dsYear.put(i, "content", year);
		}
		dRet.put("dsyear", dsYear);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiQuery.jsp", dRet);
	}

	/**
	 * 规划OTI管理查询
	 * 
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public final ModelAndView getPlaningOTI(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		// The BPO's "getPlaningOTI" also backs openCreateNewOTIRes, which forwards the same data
		// to the create page.
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getPlaningOTI", dObj,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/PlaningOTI.jsp", dRet, dObj);
	}

	/**
	 * 已关注OTI管理查询
	 * 
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public final ModelAndView queryWatchedOti(HttpServletRequest request, HttpServletResponse response, DataObject dObj)
			throws Exception {
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "queryWatchedOti", dObj,
				getUser(request));
		// Returns the watched list through fillData instead of a JSP.
		return fillData(request, response, dRet);
	}

	/**
	 * 根据用户权限类型查询可用用户信息
	 * 
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public final ModelAndView openOTIUserLovByWatcher(HttpServletRequest request, HttpServletResponse response,
			DataObject dObj) throws Exception {
		// Fills the user lookup page from OTIBPO's "getUserInforByWatcher", passing the request
		// parameters along as well.
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getUserInforByWatcher", dObj,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/OTIUserLov.jsp", dRet, dObj);
	}

	/**
	 * 打开新增OTI画面
	 * 
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public final ModelAndView openCreateNewOTIRes(HttpServletRequest request, HttpServletResponse response,
			DataObject dObj) throws Exception {
		DataObject dRet = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getPlaningOTI", dObj,
				getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/createNewOTI.jsp", dRet, dObj);
	}

	/**
	 * 选择模式对话框
	 * 
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public ModelAndView fwdXzapfs(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Reads the value stored under "oti_pdalias" for the piid through ProcessUtil.getEVarByEid
		// and casts it to String for the pattern dialog.
		request.setAttribute("oti_pdalias",
				(String) ProcessUtil.getEVarByEid(params.getString("piid"), "oti_pdalias"));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/ChoosePatternRes.jsp", params);
	}

	/**
	 * 选择引用模块实例ID
	 * 
	 * @return ModelAndView对象
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public ModelAndView fwdXzmbsx(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject resultObject = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getModulePdid", params,
				getUser(request));
		// module_pdid and module_pdlabel from the BPO are set as attributes, while the request
		// parameters serve as the model.
		String module_pdid = resultObject.getString("module_pdid");
		String module_pdlabel = resultObject.getString("module_pdlabel");
		request.setAttribute("module_pdid", module_pdid);
		request.setAttribute("module_pdlabel", module_pdlabel);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiModuleQuery.jsp", params);
	}

	/**
	 * 保存引用模块实例ID
	 * 
	 * @return null
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public ModelAndView saveModulePdid(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// The BPO result is not read and nothing is written to the response.
		newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "saveModulePdid", params, getUser(request));
		return null;
	}

	/**
	 * 获取规划OTI数目
	 * 
	 * @return null
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public ModelAndView getPlaningOTICount(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject resultObject = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getPlaningOTICount", params,
				getUser(request));
		// The count is turned into a string before it goes into the map, so a count of 3 is
		// answered as {"count":"3"}, not as a number.
		int count = resultObject.getInt("count");
		Map<String, String> response_map = new HashMap<String, String>();
		response_map.put("count", count + "");
		ActionUtil.writeMessageToResponse(response, (new JSONObject(response_map)).toString());
		return null;
	}

	/**
	 * 删除OTI规划中的即时任务
	 * 
	 * @return null
	 * @throws Exception
	 *             异常
	 * */
	@SuppressWarnings("deprecation")
	public ModelAndView deleteOTIinfor(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// The BPO result is not read and nothing is written to the response.
		newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "deleteOTIinfor", params, getUser(request));
		return null;
	}

	/**
	 * 跳转到附件管理画面
	 * 
	 * @param request
	 *            request对象
	 * @param response
	 *            response对象
	 * @param params
	 *            封装画面数据的DataObject
	 * @return 画面跳转Modelandview
	 * @throws Exception
	 *             数据库操作异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView fwdSxfjgl(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// 获取OTI的PIID
		DataObject oti_piidObj = newUTO(OTIAttachmentUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"getOTIAttachment", params, getUser(request));

		// The OTIAttachmentUTO result supplies oti_piid and currentuser as attributes and is also
		// passed as the model.
		String oti_piid = oti_piidObj.getString("oti_piid");
		String currentuser = oti_piidObj.getString("currentuser");
		request.setAttribute("oti_piid", oti_piid);
		request.setAttribute("currentuser", currentuser);

		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiAttachment.jsp", oti_piidObj);
	}

	/**
	 * 导入附件
	 * 
	 * @param request
	 *            request对象
	 * @param response
	 *            response对象
	 * @param params
	 *            封装画面数据的DataObject
	 * @return 画面跳转ModelAndView或者null
	 * @throws Exception
	 *             数据库操作异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView importOTIAttachment(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String msg = "";
		// file是客户端上传的文件
		CommonsMultipartFile file = (CommonsMultipartFile) ((MultipartHttpServletRequest) request)
				.getFile("fileAddress");
		// The request must be multipart. The uploaded part named "fileAddress" is passed to the
		// BPO under "file".
		params.put("file", file);
		// file名字
		String fileName = file.getOriginalFilename();
		// Counts the file name's weight character by character: code points 0–255 count 1 and
		// others count 2. A pair of surrogate chars therefore counts 4.
		int lenName = 0;
		for (int k = 0; k < fileName.length(); k++) {
			int b = Character.codePointAt(fileName, k);
			if (b >= 0 && b <= 255) {
				lenName = lenName + 1;
			} else {
				lenName = lenName + 2;
			}
		}
		// The limit is 60. For example, "report.pdf" weighs 10, thirty CJK characters weigh 60 and
		// pass, and thirty-one weigh 62 and are rejected.
		if (lenName > 60) { // 文件名称最长为三十个汉字或六十个英文
			// On rejection the BPO is not called. The page gets "parameters" JSON with flag false
			// and a longer text than the msg passed to the after-action.
			JSONObject json_temp = new JSONObject();
			msg = "文件名称最长为三十个汉字或六十个英文";
			json_temp.put("msg", "文件名称最长为三十个汉字或六十个英文，请修改后重新上传");
			json_temp.put("flag", false);
			request.setAttribute("parameters", json_temp.toString());
		} else {
			DataObject result = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "importOTIAttachment",
					params, getUser(request));

			// On success the BPO's "msg" and "fileno" go into the "parameters" JSON with flag
			// true. Both paths end in showMessageForFileUploadWithAfterAction with msg.
			msg = result.getString("msg");
			String fileno = result.getString("fileno");
			// 传入到下边的跳转action 里边
			JSONObject json_temp = new JSONObject();
			json_temp.put("msg", msg);
			json_temp.put("flag", true);
			json_temp.put("fileno", fileno);
			request.setAttribute("parameters", json_temp.toString());
		}

		// 页面跳转之后action
		return showMessageForFileUploadWithAfterAction(msg);
	}

	/**
	 * 下载附件
	 * 
	 * @param request
	 *            request对象
	 * @param response
	 *            response对象
	 * @param param
	 *            封装画面数据的DataObject
	 * @return 画面跳转ModelAndView或者null
	 * @throws Exception
	 *             数据库操作异常
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public ModelAndView downloadOTIAttachment(HttpServletRequest request, HttpServletResponse response, DataObject param)
			throws Exception {
		DataObject result = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "downloadOTIAttachment",
				param, getUser(request));

		// The BPO must return the bytes under "file" as a byte[], plus the file name under
		// "filename".
		byte[] fileData = (byte[]) result.get("file");
		String fileName = result.getString("filename");

		// reset clears any buffered body and headers before FileIOTool writes the file bytes under
		// that name.
		response.reset();
		FileIOTool.writeByteToResponse(fileData, fileName, response);

		return null;
	}

	/**
	 * 删除附件
	 * 
	 * @param request
	 *            request对象
	 * @param response
	 *            response对象
	 * @param params
	 *            封装画面数据的DataObject
	 * @return 画面跳转ModelAndView或者null
	 * @throws Exception
	 *             数据库操作异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView deleteOTIAttachment(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		DataObject result = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "deleteOTIAttachment",
				params, getUser(request));

		// Answers with the BPO's "msg" as plain text.
		String msg = result.getString("msg");
		ActionUtil.writeMessageToResponse(response, msg);

		return null;
	}

	/**
	 * 刷新附件记录并跳转画面
	 * 
	 * @param request
	 *            request对象
	 * @param response
	 *            response对象
	 * @param params
	 *            封装画面数据的DataObject
	 * @return 画面跳转ModelAndView或者null
	 * @throws Exception
	 *             数据库操作异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView refreshAttachmentView(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String oti_piid = params.getString("oti_piid");
		String tid = params.getString("tid");
		request.setAttribute("oti_piid", oti_piid);
		request.setAttribute("tid", tid);
		// Reads the list through OTIProcessUTO's "getOTIAttachment", while fwdSxfjgl uses
		// OTIAttachmentUTO's method of the same name. The "attachmentds" list and "count" become
		// request attributes.
		DataObject attachmentInfo = newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"getOTIAttachment", params, getUser(request));
		DataStore attachmentDs = attachmentInfo.getDataStore("attachmentds");
		int count = attachmentInfo.getInt("count");
		request.setAttribute("attachmentds", attachmentDs);
		request.setAttribute("count", count);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/attachmentView.jsp", attachmentInfo);
	}

	/**
	 * 跳转到新增附件画面
	 * 
	 * @param request
	 *            request对象
	 * @param response
	 *            response对象
	 * @param params
	 *            封装画面数据的DataObject
	 * @return 画面跳转ModelAndView或者null
	 * @throws Exception
	 *             数据库操作异常
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView fwdAddOTIAttachment(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String oti_piid = params.getString("oti_piid");
		String tid = params.getString("tid");
		// Echoes oti_piid and tid to the add page; no business object is called.
		request.setAttribute("oti_piid", oti_piid);
		request.setAttribute("tid", tid);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/addOTIAttachment.jsp");
	}

	/**
	 * 直接保存关联
	 * 
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView setBelongtp(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// The BPO result is not read and nothing is written to the response.
		newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "setBelongtp", params, getUser(request));
		return null;
	}

	/**
	 * 查看整个流程范围内的OTI附件
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView viewAllOTIAttachment(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {

		String oti_piid = params.getString("oti_piid");
		// tid and oti_piid come from the request, and the attachment data from OTIProcessUTO's
		// "viewAllOTIAttachment".
		request.setAttribute("tid", params.getString("tid"));// 激活任务ID
		request.setAttribute("oti_piid", oti_piid);
		DataObject result = newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"viewAllOTIAttachment", params, getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiProcessAttachment.jsp", result);
	}

	/**
	 * 刷新整个流程范围内的OTI附件
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView refreshOTIAttachment(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// Returns the BPO's "refreshOTIAttachment" data through fillData instead of a JSP.
		return fillData(request, response,
				newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "refreshOTIAttachment", params, getUser(request)));
	}

	/**
	 * 刷新单个TP下的OTI附件
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView refreshAttachmentViewOne(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		DataObject attachmentInfo = newBPO(OTIBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"getOTIAttachmentOne", params, getUser(request));
		DataStore attachmentDs = attachmentInfo.getDataStore("attachmentds");// 附件列表
		// oti_tp_label is taken from the request, while oti_piid and tpid come from the BPO
		// result.
		String oti_tp_label = params.getString("oti_tp_label");
		String oti_piid = attachmentInfo.getString("oti_piid");// OTI piid记录对话框
		String tpid = attachmentInfo.getString("tpid");// 单个TPID
		request.setAttribute("attachmentds", attachmentDs);
		request.setAttribute("oti_piid", oti_piid);
		request.setAttribute("tpid", tpid);
		request.setAttribute("oti_tp_label", oti_tp_label);
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/attachmentViewOne.jsp", attachmentInfo);
	}

	/**
	 * 查看附件画面
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView viewAllOTIAttachmentForReadonly(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {

		// Shares "viewAllOTIAttachment" with viewAllOTIAttachment but forwards to the read-only
		// page, taking oti_piid from the result.
		DataObject result = newUTO(OTIProcessUTO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"viewAllOTIAttachment", params, getUser(request));
		String oti_piid = result.getString("oti_piid");
		request.setAttribute("oti_piid", oti_piid);

		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/otiAttachmentForReadonly.jsp", result);
	}

	/**
	 * 进入预览画面
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView enterAttachmentView(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {

		String fileno = params.getString("fileno");
		String filename = params.getString("filename");

		// Echoes fileno and filename to the preview frame page; no business object is called.
		request.setAttribute("fileno", fileno);
		request.setAttribute("filename", filename);// 页面使用参数

		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/previewAttachment.jsp");
	}

	/**
	 * 预览附件信息
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView priviewOTIAttachment(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		String fileno = params.getString("fileno");

		// 通过文件自由体找到文件后缀
		BPO bpo = newBPO(OTIAttachmentBPO.class);
		// The suffix "wjhz" comes from the BPO and is compared case-sensitively in lower case, so
		// "PNG" matches no branch. Any suffix outside the lists returns null.
		String wjhz = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getWjhz", params, getUser(request)).getString("wjhz");

		request.setAttribute("fileno", fileno);
		request.setAttribute("wjhz", wjhz);
		// office 文件跳转
		if (wjhz.equals("doc") || wjhz.equals("docx") || wjhz.equals("xls") || wjhz.equals("xlsx") || wjhz.equals("ppt")
				|| wjhz.equals("pptx")) {
			return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/officeAttachment.jsp");
		} else if (wjhz.equals("png") || wjhz.equals("bmp") || wjhz.equals("jpg") || wjhz.equals("jpeg")) {
			return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/previewIcon.jsp");
		} else if (wjhz.equals("txt")) {
			// Only the txt branch reads the file content here; the office and image pages fetch
			// their data through later requests.
			DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "priviewOTIAttachment", params,
					getUser(request));
			byte[] wjnr = (byte[]) result.get("filebyte");
			// The bytes are decoded with the platform default charset and HTML-escaped before
			// "\r\n" becomes <br>, so the breaks are the only markup. For example, "a<b\r\nc"
			// becomes "a&lt;b<br>c". A lone "\n" is left as is.
			String wjnr_wz = HtmlUtils.htmlEscape(new String(wjnr));
			wjnr_wz = wjnr_wz.replace("\r\n", "<br>");
			wjnr_wz = "<html>" + "<body>" + wjnr_wz + "<body/>" + "<html/>";

			request.setAttribute("strhtml", wjnr_wz);
			return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/OTI/previewTXT.jsp");
		}
		return null;
	}

	/**
	 * 预览office文件
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView priviewOTIAttachmentOffice(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {

		BPO bpo = newBPO(OTIAttachmentBPO.class);
		DataObject result01 = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "priviewOTIAttachment", params,
				getUser(request));
		byte[] bs = (byte[]) result01.get("filebyte");
		// A null byte array stops with a BusinessException instead of an empty preview.
		if (bs == null) {
			throw new BusinessException("空文件不支持预览。");
		}
		// The file is sent as Base64 with the type taken from the request's "wjhz", as a JSON
		// string under "fileData" returned through fillData.
		String psef = SecUtil.base64Encode(bs);

		JSONObject json_temp = new JSONObject();
		json_temp.put("fileType", params.getString("wjhz"));
		json_temp.put("fileBase64", psef);

		DataObject dR = new DataObject();
		dR.put("fileData", json_temp.toString());
		return fillData(request, response, dR);
	}

	/**
	 * 预览图片
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView viewAttachIcon(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {

		BPO bpo = newBPO(OTIAttachmentBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "priviewOTIAttachment", params,
				getUser(request));

		// Writes the raw bytes straight to the output stream; no content type is set in this
		// method.
		byte[] wjnr = (byte[]) result.get("filebyte");
		ServletOutputStream os = response.getOutputStream();
		os.write(wjnr);

		return null;
	}

	/**
	 * 将一般office转为PDF
	 */
	public ModelAndView viewAttachPDF(HttpServletRequest request, HttpServletResponse response, DataObject params)
			throws Exception {
		// 获得项目的实际物理路径
		String basePath = request.getSession().getServletContext().getRealPath("");
		// The web application's real root path is passed so the BPO can store the converted PDF
		// under it.
		params.put("basePath", basePath);

		DataObject result = newBPO(OTIAttachmentBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
				"priviewOTIAttachmentPDF", params, getUser(request));

		String savePath = result.getString("savePath").replace("\\", "/");
		String msg = "http://" + request.getServerName() + ":" + request.getServerPort() + GlobalNames.WEB_APP + "/"
				+ savePath;
		ActionUtil.writeMessageToResponse(response, msg);

		return null;
	}

	/**
	 * 解析流程图xml字符串，不加载外部实体和外部DTD
	 */
	private static Document parseBpmnXml(String xml) throws Exception {
		// Turns off external general entities, external parameter entities and external DTD
		// loading before reading. A parser that rejects one of these feature names makes
		// setFeature throw, and the exception propagates.
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader.read(new StringReader(xml));
	}

}
