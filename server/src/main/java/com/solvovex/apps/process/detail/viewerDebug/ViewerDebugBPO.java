/*
 * Backs the viewer-debug screens. It builds menu lists for the start-event and user-task views,
 * resolves a clicked diagram element to a task-point id, and fetches completed task-instance rows.
 * getUTInfo calls getTaskTranscationInfo only to see whether it throws. getTaskTranscationInfo
 * reads archived rows through getArchiveTIDS, or otherwise queries the live Activiti history
 * table. Every query uses the sql field inherited from BPO, so each step calls setSql and then
 * rebinds its parameters before it executes.
 */
package com.solvovex.apps.process.detail.viewerDebug;

import com.solvovex.apps.process.archive.ArchiveEngineAPI;
import com.solvovex.apps.process.component.bizscene.BizsceneBean;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

public class ViewerDebugBPO extends BPO {
	public DataObject getStartEventInfo(DataObject params)
			throws AppException {
		// The "" default turns a missing piid into an empty string, which the check below rejects.
		String piid = params.getString("piid", "");
		if (piid == null || "".equals(piid)) {
			throw new AppException("获取流程信息时出错：入参中piid为空。");
		}else {
			BizsceneBean bean = new BizsceneBean();
			bean.addMenuItem("pi", "流程实例");
			bean.addMenuItem("pda", "流程版本定义");
			bean.addMenuItem("pd", "流程定义");
			return bean.getBizsceneObj();
		}
	}



	public DataObject getUTInfo(DataObject params) throws AppException {
		BizsceneBean bean = new BizsceneBean();
		try {
			// The return value is ignored; the call only tests whether handling rows exist. For
			// example, with no finished instance for the task, it throws and the menu keeps just
			// rwdyxx and ckfjsx. Only AppException is caught, so any other exception propagates.
			getTaskTranscationInfo(params);
			bean.addMenuItem("rwblxx", "任务办理信息");
			bean.addMenuItem("rwdyxx", "任务定义信息");
			bean.addMenuItem("ckfjsx", "查看附加属性");
		} catch (AppException e) {// 取不到任务办理信息时，不提供任务办理信息菜单
			bean.addMenuItem("rwdyxx", "任务定义信息");
			bean.addMenuItem("ckfjsx", "查看附加属性");
		}
		return bean.getBizsceneObj();
	}

	/**
	 * 根据piid获取已归档的流程任务实例信息，若未正确归档，则抛出相应异常并由上级处理
	 * 
	 * @param piid 流程实例ID
	 * @return 归档的任务实例信息
	 * @throws AppException
	 */
	public DataStore getArchiveTIDS(String piid) throws AppException {
		ArchiveEngineAPI api = ArchiveEngineAPI.getDefaultArchiveEngineAPI();
		DataObject pid = api.queryPIByPiid(piid);
		if (pid == null || pid.equals("")) {
			throw new AppException("流程[" + piid + "]的相关信息已经归档，但归档库中没有该流程信息。");
		}
		if (!pid.containsKey("activiti_act_hi_taskinst")) {
			throw new AppException("流程[" + piid + "]的相关信息已经归档，但归档库中没有该流程的流程任务信息。");
		}
		// The task-history rows stored under the archived instance, which getTaskTranscationInfo
		// then filters by task key.
		DataStore tids = pid.getDataStore("activiti_act_hi_taskinst");
		return tids;
	}

	/**
	 * 根据流程版本ID，和视角树中用户点击的节点ID，获取tpid<br>
	 * 
	 * @param params 包含pdaid和current_selected_ut_id
	 * @return key：tpid
	 * @throws AppException
	 */
	public DataObject getTpidByElementId(DataObject params) throws AppException {
		// 获取传参
		String pdaid = params.getString("pdaid");
		String current_selected_ut_id = params.getString("current_selected_ut_id");
		// current_selected_ut_id is checked before pdaid, so when both are empty the error names
		// current_selected_ut_id.
		if (current_selected_ut_id == null || "".equals(current_selected_ut_id)) {
			throw new AppException("获取流程节点办理情况时出错：入参中current_selected_ut_id为空。");
		}
		if (pdaid == null || "".equals(pdaid)) {
			throw new AppException("获取流程节点办理情况时出错：入参中pdaid为空。");
		}

		StringBuffer sb = new StringBuffer();
		DataObject returnObject = new DataObject();

		// 先根据current_selected_ut_id的值到任务定义表里查询是否有值，有则该值为tpid，直接返回
		sb.setLength(0);
		// First check: if the clicked id is already a tpid, it is returned unchanged and pdaid is
		// not used.
		sb.append("select 1 ");
		sb.append("  from bpzone.task_point a ");
		sb.append(" where a.tpid = ? ");

		sql.setSql(sb.toString());
		sql.setString(1, current_selected_ut_id);
		DataStore dsTpid = sql.executeQuery();
		if (null != dsTpid && dsTpid.rowCount() > 0) {
			returnObject.put("tpid", current_selected_ut_id);
			return returnObject;

		} else {

			// 再根据传入的节点ID和pdaid，去任务定义表里查询tpid
			sb.setLength(0);
			// Second check: the id is treated as a diagram element id inside the given process
			// version. If several rows match, the first one's tpid is used.
			sb.append("select a.tpid ");
			sb.append("  from bpzone.task_point a ");
			sb.append(" where a.elementid = ? ");
			sb.append("   and a.pdaid = ? ");

			sql.setSql(sb.toString());
			sql.setString(1, current_selected_ut_id);
			sql.setString(2, pdaid);
			DataStore dsTpid2 = sql.executeQuery();

			if (null == dsTpid2 || dsTpid2.rowCount() == 0) {
				throw new AppException("获取任务信息时出错：不存在[" + current_selected_ut_id + "]的任务信息。");
			}

			returnObject.put("tpid", dsTpid2.getString(0, "tpid"));
			return returnObject;
		}
	}

	/**
	 * 根据tpid,piid获取任务办理情况。根据piid判断是否已归档，并调用getArchiveTIDS方法获取tids。<br>
	 * <p>
	 * 注：如果流程节点没有被办理，则说明不存在相应办理情况<br>
	 * 注：在任务实例表中，该节点可能有多人办理，因此是多条数据<br>
	 * 
	 * @param params 包含tpid和piid
	 * @return key：tids
	 * @throws AppException
	 */
	public DataObject getTaskTranscationInfo(DataObject params) throws AppException {
		// 获取传参
		String tpid = params.getString("tpid");
		String piid = params.getString("piid");
		StringBuffer sb = new StringBuffer();
		//根据tpid获取taskId
		sb.setLength(0);
		// Turns the tpid into the Activiti task definition key, which both data sources use to
		// find the task.
		sb.append("select a.task_def_key_ from bpzone.task_point a where a.tpid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, tpid);
		DataStore dsStaskId = sql.executeQuery();
		if (dsStaskId == null || dsStaskId.rowCount() == 0) {
			throw new AppException("获取任务办理信息时出错：不存在tpid为[" + tpid + "]的任务信息。");
		}
		String taskId = dsStaskId.getString(0, "task_def_key_");
		
		// 根据piid判断流程是否已归档
		ProcessTool tool = new ProcessTool();
		DataStore tids = new DataStore();
		if (tool.isPIArchive(piid)) {
			// Builds the filter expression by string concatenation on the key. This branch has no
			// zero-row check of its own, unlike the live branch.
			tids = getArchiveTIDS(piid).findAll("task_def_key_ == "+taskId);

		} else {
			// 根据piid和taskId查询已办结的任务办理情况
			sb.setLength(0);
			sb.append("select a.name_, a.description_, a.assignee_, a.start_time_, a.end_time_ ");
			sb.append("  from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst a ");
			sb.append(" where a.proc_inst_id_ = ? ");
			sb.append("   and a.task_def_key_ = ? ");
			// Counts only finished task instances. Several rows can come back when several people
			// handled the same node.
			sb.append("   and a.end_time_ is not null ");
			sql.setSql(sb.toString());
			sql.setString(1, piid);
			sql.setString(2, taskId);
			tids = sql.executeQuery();
			if (tids == null || tids.rowCount() == 0) {
				throw new AppException("获取任务办理信息时出错：不存在piid为[" + piid + "]，task_def_key_为["+taskId+"]的任务实例信息。");
			}
		}

		DataObject returnObject = new DataObject();
		// The rows go back under the key "tids", which the controller forwards to the
		// task-handling JSP.
		returnObject.put("tids", tids);
		return returnObject;
	}
}
