/*
 * Serves the mobile workflow entry points. It looks up the app id and title for a task instance or
 * a process definition, and decides which page a mobile user should see when opening a task. Once
 * the task is opened, it claims the task and builds the business page URL and three button lists.
 * handleDoMTaskRequest returns a "mprocess.do?method=fwMUTP&tid=..." URL that leads to
 * prepareDoMTask, so the claim comes only after the row, assignee and mobile URL checks pass.
 * Every query goes through the inherited sql object, setting the statement and then its single
 * parameter before executing. Starting a new process is handed to ProcessBPO's doNewProcess.
 */
package com.solvovex.apps.process.wing;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

import java.util.List;

import org.json.JSONArray;

//********其实主要就是要返回点击待办的时候要显示的页面url＋该页面上要如何显示按钮
public class MProcessBPO extends BPO {

	/**
	 * Default workflow API instance held per BPO object, used only by prepareDoMTask to claim the
	 * task for the current user.
	 */
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

	public DataObject getDoMTaskEntranceInfo(DataObject params) throws AppException, BusinessException {
		// 获取入参
		String tid = params.getBlob("tid");
		if (tid == null || tid.equals(""))
			bizException("获取应用切入点MTask参数时出现异常：入参tid为空。");
		// 到数据库中查找该ti对应的切入点信息
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.setLength(0);
		StringBuffer sqlText = sqlBuffer.append("select t.pistartappid, t.utpdistitle   ")
				.append("from bpzone.ti_addition t  ").append("where t.tid=? ");
		sql.setSql(sqlText.toString());
		sql.setString(1, tid);
		DataStore store = sql.executeQuery();
		// A missing ti_addition row for the tid is reported as the task already having been
		// handled, not as an unknown id.
		if (store == null || store.rowCount() == 0)
			bizException("获取应用切入点MTask参数时出现异常：tid[" + tid + "]已经被处理。");
		// 拼装结果
		DataObject result = new DataObject();
		// Only row 0 is read, so if the tid matched several rows the rest are ignored.
		result.put("appid", store.getString(0, "pistartappid"));
		result.put("title", store.getString(0, "utpdistitle"));

		return result;
	}

	// --------------------------------------------------------------数据准备
	public DataObject handleDoMTaskRequest(DataObject params) throws AppException, BusinessException {
		String tid = params.getString("tid");
		String userid = super.getUser().getUserid();
		if (tid == null || tid.equals(""))
			bizException("处理doMTask请求时出现异常：入参tid为空。");
		// 先根据表记录，判断任务是否已经被处理
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.setLength(0);
		StringBuffer sqlText = sqlBuffer
				.append("select a.name_, a.description_, a.assignee_, c.mutc_url, description_ ")
				.append("from bpzone.ti_view a, ")
				.append("     bpzone.task_point c ")
				.append("where a.tpid=c.tpid ")
				.append("      and a.tid=? ");
		sql.setSql(sqlText.toString());
		sql.setString(1, tid);
		DataStore store = sql.executeQuery();
		DataObject result = new DataObject();
		// No joined row means the tid has no ti_view entry or its task point is missing, so the
		// user gets the "not exist" page with an empty abstract.
		if (store == null || store.rowCount() == 0) {
			result.put("title", "任务已经被处理");
			result.put("url", "mprocess.do?method=fwTiNotExistJSP");
			result.put("todoabstractmodel", "");
		} else {
			// 如果该TI已经是签收状态
			String assignee = store.getString(0, "assignee_");
			// A null assignee means nobody has claimed the task yet, so the user may go on; only a
			// different assignee is rejected, e.g. assignee "u1" with current user "u2" gives
			// fwClaimInvalidJSP.
			if (assignee != null && !assignee.equals(userid)) {
				result.put("title", "任务签领已失效");
				result.put("url", "mprocess.do?method=fwClaimInvalidJSP");
				result.put("todoabstractmodel", store.getString(0, "description_"));
				return result;
			}

			// 判断任务是否可以在手机端处理,如果不能，显示不支持手机处理
			String mutcUrl = store.getString(0, "mutc_url");
			// A null or empty mobile URL on the task point means the task cannot be handled on a
			// phone.
			if (mutcUrl == null || "".equals(mutcUrl)) {
				result.put("title", "任务不允许在手机端办理");
				result.put("url", "mprocess.do?method=fwNotSupportMobileJSP");
				result.put("todoabstractmodel", store.getString(0, "description_"));
				return result;
			}
			// 则在为首次签领的时候要中间去一次任务
			result.put("title", store.getString(0, "name_"));
			result.put("todoabstractmodel", store.getString(0, "description_"));
			// This URL routes back through the controller's fwMUTP, which calls prepareDoMTask
			// with the same tid.
			result.put("url", "mprocess.do?method=fwMUTP&tid=" + tid);
		}
		return result;
	}

	// *******************************************************关键就是如何把TI的参数也传入到MUTP中间去,反且统一规定mutp_para作为中间的参数
	public DataObject prepareDoMTask(DataObject params) throws AppException, BusinessException {
		String tid = params.getString("tid", "");
		if (tid == null || "".equals(tid))
			throw new AppException("准备处理任务数据时出错：入参tid为空。");

		// The claim comes before any data is built, so opening the mobile page assigns the task to
		// the current user, and later handleDoMTaskRequest calls from other users then fail the
		// assignee check.
		wfAPI.claimTask(tid, getUser().getUserid());

		RecordDPLog recorder = new RecordDPLog();
		// Records first-claim information for the same tid and user straight after the claim.
		recorder.recordDPFirstClaimInfo(tid, getUser().getUserid());

		// 根据TI创建TIBean
		TIBean tiBean = new TIBean(tid);
		String piid = tiBean.getPiid();
		String eid = tiBean.getEid();
		String tpid = tiBean.getTpid();
		String pdaid = tiBean.getPdaid();

		// 根据TP创建TDBean
		TDBean tdBean = TDBean.createTDBean(tpid);
		// mutcurl is dereferenced without a null check, so the task point must define a mobile
		// URL, which handleDoMTaskRequest checks before linking here.
		String mutcurl = tdBean.getMUTCURL();
		DataObject result = new DataObject();
		// A URL ending in ".jsp" has no query string yet, so parameters start with "?"; any other
		// URL is taken to carry one already, e.g. "x.do?method=m" becomes
		// "x.do?method=m&piid=P&tid=T&eid=E".
		if (mutcurl.endsWith(".jsp")) {
			result.put("businessUrl", mutcurl + "?piid=" + piid + "&tid=" + tid + "&eid=" + eid);
		} else {
			result.put("businessUrl", mutcurl + "&piid=" + piid + "&tid=" + tid + "&eid=" + eid);
		}
		List<DataObject> buttons = tdBean.getmButtons();
		List<DataObject> picButtons = tdBean.getmButtonsPic();
		List<DataObject> hiddenButtons = tdBean.getmHiddenButtons();
		JSONArray buttonsArray = new JSONArray();
		JSONArray picButtonsArray = new JSONArray();
		JSONArray hiddenButtonsArray = new JSONArray();
		ProcessTool tool = new ProcessTool();
		// Each button DataObject becomes one JSON entry in list order; an empty list gives an
		// empty array.
		for (int i = 0; i < buttons.size(); i++) {
			buttonsArray.put(tool.genProcessButtonByDataObject(buttons.get(i)));
		}
		for (int i = 0; i < picButtons.size(); i++) {
			picButtonsArray.put(tool.genProcessButtonByDataObject(picButtons.get(i)));
		}
		for (int i = 0; i < hiddenButtons.size(); i++) {
			hiddenButtonsArray.put(tool.genProcessButtonByDataObject(hiddenButtons.get(i)));
		}
		// The controller stores this whole object as the request attribute mutp_para for the
		// mobile task page.
		result.put("piid", piid);
		result.put("tid", tid);
		result.put("eid", eid);
		result.put("dpdeal", tdBean.isAutodpclaim());
		result.put("pdaid", pdaid);
		result.put("tpid", tpid);
		result.put("close_btn_visible", tdBean.getCloseBtnVisible());
		result.put("btnsArr", buttonsArray);
		result.put("btnsPicArr", picButtonsArray);
		result.put("hiddenBtnsArr", hiddenButtonsArray);
		return result;
	}

	// ----------------------------------------------------------新建流程相关
	public DataObject getDoMNewProcessEntranceInfo(DataObject params) throws AppException, BusinessException {
		// 获取入参
		String pdid = params.getBlob("pdid");
		if (pdid == null || pdid.equals(""))
			bizException("获取应用切入点MNewProcess参数时出现异常：入参pdid为空。");

		String bljgid = params.getBlob("bljgid");
		if (bljgid == null || bljgid.equals(""))
			bizException("获取应用切入点MNewProcess参数时出现异常：入参bljgid为空。");

		// 到数据库中查找该pdid对应的切入点信息,这里的pdid需要结合bljgid来处理哦
		ProcessBPO bpo = new ProcessBPO();
		// The raw pdid is mapped with the organisation id bljgid, and the mapped id is what both
		// the query and the error message use.
		String customPdid = bpo.getCustomPdid(bljgid, pdid);
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.setLength(0);
		StringBuffer sqlText = sqlBuffer.append("select a.pdlabel, b.wso_appid  ")
				.append("from bpzone.process_define a , ").append("     bpzone.process_define_in_activiti b  ")
				.append("where a.pdaid=b.pdaid  ").append("      and a.pdid=? ");
		sql.setSql(sqlText.toString());
		sql.setString(1, customPdid);
		DataStore store = sql.executeQuery();
		if (store == null || store.rowCount() == 0)
			bizException("获取应用切入点MNewProcess参数时出现异常：不存在流程【" + customPdid + "】的定义信息。");

		// 拼装结果
		DataObject result = new DataObject();
		result.put("appid", store.getString(0, "wso_appid"));
		result.put("title", store.getString(0, "pdlabel"));

		return result;
	}

	// 处理pdid
	public DataObject handleDoMNewProcessRequest(DataObject params) throws Exception {
		ProcessBPO bpo = new ProcessBPO();
		// 返回信息
		return bpo.doMethod(GlobalNames.DEFAULT_BIZ, "doNewProcess", params, this.getUser());
	}
}
