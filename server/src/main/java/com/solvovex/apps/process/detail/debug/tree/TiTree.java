/*
 * Builds the debug tree for one task instance. init adds a top-level node linked to the
 * task-instance summary and names tiNodes as the method that builds its children. tiNodes adds the
 * candidate and perspective nodes, and createAllCandidate expands the candidate node. init also
 * loads the process instance and the task instance to get pdaid and tpid, and reads task_type for
 * that tpid. It then hands the task-definition subtree to TdTree's user-task or receive-task
 * builder.
 */
package com.solvovex.apps.process.detail.debug.tree;

import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

public class TiTree extends STreeBuilderSupport {
	private static final long serialVersionUID = 1L;
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

	public void init(DataObject params) throws Exception {
		String tid = params.getString("tid");
		String piid = params.getString("piid");

		String url = "seftivap.do?method=viewTaskInstance&tid=" + tid + "&piid=" + piid ;
		String title = "任务实例概述";

		// The top node has no parent and uses the tid itself as its node id; params goes to
		// tiNodes so that tid and piid are still available there.
		addChildItem(null, tid, title, url, "tiNodes", params);
		PIBean pi = new PIBean(piid);
		String pdaid = pi.getPdaid();
		DataObject dataObject = new DataObject();
		dataObject.put("pdaid",pdaid);

		TIBean ti = new TIBean(tid);
		String tpid = ti.getTpid();
		dataObject.put("tpid",tpid);
		//通过tpid查询任务标识（0：用户   1：接收）
		StringBuffer sb = new StringBuffer();
		Sql sql = new Sql();
		sql.setSql(
				sb.append(" select  bt.task_type")
				.append("   from bpzone.task_point bt").append(" where tpid = ? ")
				.toString());
		sql.setString(1,tpid);
		DataStore executeQuery = sql.executeQuery();
		// Takes the first row of the result; per the comment above, "0" marks a user task and "1"
		// a receive task.
		String taskType = executeQuery.getString(0, "task_type");
		dataObject.put("taskTypeNum",taskType);
		//通过任务标识判断  任务阶段
		if("0".equals(taskType)){
			// The definition node "0050" also has a null parent, so it sits beside the
			// task-instance node, not under it. TdTree gets pdaid, tpid and taskTypeNum through
			// dataObject.
			addChildFromOtherClass(null, "0050"
					, "任务定义信息" ,
					"seftdvap.do?method=fwUserTask&tpid="+tpid,
					TdTree.class.getCanonicalName(), "createUTChildNodes", dataObject);
		}
		// A task_type other than "0" or "1" adds no definition node.
		if("1".equals(taskType)){
			addChildFromOtherClass(null, "0050"
					, "任务定义信息" ,
					"seftdvap.do?method=fwReceiveTask&tpid="+tpid,
					TdTree.class.getCanonicalName(), "createRTChildNodes", dataObject);
		}
	}

	public void tiNodes(String parentId, DataObject params) throws Exception {
		String tid = params.getString("tid");
		String piid = params.getString("piid");
		// The URLs pass the task id as tiid, not tid. Node "0010" expands through
		// createAllCandidate with the same params; node "0030" names no builder, so it is a leaf.
		addChildItem(parentId, "0010", "任务有权办理人",
				"seftivap.do?method=getTaskCandidate&tiid=" + tid + "&piid=" + piid, "createAllCandidate", params);
		addChildItem(parentId, "0030", "任务实例透视",
				"seftivap.do?method=getTaskInstance&tiid=" + tid + "&piid=" + piid, null, null);
	}

	public void createAllCandidate(String parentId, DataObject params) throws Exception {
		addChildItem(parentId, "0011", "全部有权办理人对应的人",
				"seftivap.do?method=getAllCandidate&tiid=" + params.getString("tid") + "&piid=" + params.getString("piid"),
				null, null);
	}
}
