/*
 * Builds the debug tree for one task point. init labels the root with the task_point tdlabel and
 * picks its child method from taskTypeNum: 0 leads to createUTChildNodes and 1 leads to
 * createRTChildNodes. The user-task branch adds attribute, assignee and post nodes, and the post
 * node expands through createDpImageNodes into the post diagram.
 */
package com.solvovex.apps.process.detail.debug.tree;

import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/*******************************************************************************
 * 任务点树
 *
 *******************************************************************************/
public class TdTree extends STreeBuilderSupport
{

	private static final long serialVersionUID = 1L;
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

	public void init(DataObject params) throws Exception
	{
		String tpid = params.getString("tpid");

		Sql sql = new Sql();
		sql.setSql(new StringBuffer().append(" select tp.tdlabel ").append(" from bpzone.task_point tp ").append(" where tpid = ? ").toString());
		sql.setString(1, tpid);

		DataStore ds = sql.executeQuery();
		String command01 = ds.getString(0, "tdlabel");
		// Any taskTypeNum other than 0 or 1, including none, gives a single error node keyed by
		// tpid, with no URL and no children.
		String taskTypeNum = params.getString("taskTypeNum");
		if ("0".equals(taskTypeNum))
		{
			addChildItem(null, "001", command01, "seftdvap.do?method=fwUserTask&tpid=" + tpid, "createUTChildNodes", params);
		}
		else if("1".equals(taskTypeNum))
		{
			addChildItem(null, "001", command01, "seftdvap.do?method=fwReceiveTask&tpid=" + tpid, "createRTChildNodes", params);
		}
		else
		{
			addChildItem(null, tpid, "参数出错", null, null, null);
		}

	}
	/**
	 * 创建子节点（普通任务点）
	 * @param parentNodeId
	 * @param params
	 * @throws Exception
	 */
	public void createUTChildNodes(String parentNodeId, DataObject params) throws Exception
	{
		String tpid = params.getString("tpid");
		// pdaid is not set by init, so it is read from the caller's params as they are; a missing
		// value is concatenated into the URLs as the text null.
		String pdaid = params.getString("pdaid");
		String taskTypeNum = params.getString("taskTypeNum");
		//普通任务点 有附加属性
		if ("0".equals(taskTypeNum))
		{
			// 附加属性
			addChildItem(parentNodeId, "0010", "附加属性", "seftdvap.do?method=getTaskFjsx&tpid=" + tpid + "&pdaid=" + pdaid, null, null);
		}
		// 有权办理人
		addChildItem(parentNodeId, "0020", "有权办理人", "seftdvap.do?method=getTaskRole&tpid=" + tpid + "&pdaid=" + pdaid, null, null);
		// 所属岗位
		addChildItem(parentNodeId, "0030", "所属岗位", "seftdvap.do?method=getTaskBelongDp&tpid=" + tpid + "&pdaid=" + pdaid, "createDpImageNodes", params);
	}

	/**
	 * 创建子节点（接收任务点）
	 * @param parentNodeId
	 * @param params
	 * @throws Exception
	 */
	public void createRTChildNodes(String parentNodeId, DataObject params) throws Exception
	{
		// Receive tasks get only the diagram node, whose id is the tpid itself rather than a fixed
		// code.
		String tpid = params.getString("tpid");
		// 岗位流程图
		addChildItem(parentNodeId, tpid, "岗位流程图", "seftdvap.do?method=processDiagram&tpid=" + tpid, null, null);
	}

	/**
	 * 创建子节点（岗位流程图）
	 * @param parentNodeId
	 * @param params
	 * @throws Exception
	 */
	public void createDpImageNodes(String parentNodeId, DataObject params) throws Exception
	{
		// Adds the same diagram node as for receive tasks, here nested under the user task's post
		// node 0030.
		String tpid = params.getString("tpid");
		// 岗位流程图
		addChildItem(parentNodeId, tpid, "岗位流程图", "seftdvap.do?method=processDiagram&tpid=" + tpid, null, null);
	}
}
