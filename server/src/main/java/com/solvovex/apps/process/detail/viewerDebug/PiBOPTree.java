/*
 * Builds the root of a process-instance viewing tree and adds one top node chosen by menu_type
 * ("pi", "pda" or "pd", the menu keys that ViewerDebugBPO.getStartEventInfo offers). Each node is
 * handed by class name to a builder in the debug.tree package. The process instance supplies
 * pdaid, which is mapped to pdid through process_define_in_activiti. The "pd" branch runs a second
 * query on the same Sql object to get the definition label.
 */
package com.solvovex.apps.process.detail.viewerDebug;

import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

public class PiBOPTree extends STreeBuilderSupport {
	private static final long serialVersionUID = 1L;
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

	public void piBOPTreeRoot(DataObject dataObject) throws Exception {
		String piid = dataObject.getString("piid");
		String menuType = dataObject.getString("menu_type");
		PIBean pi;
		try {
			//查询流程实例信息，流程实例不存在时不生成树节点
			pi = new PIBean(piid);
		} catch (Exception e) {
			// If the process instance cannot be loaded, the method returns without adding any
			// node, so the tree stays empty and no error reaches the caller.
			return;
		}

		String pdaid = pi.getPdaid();
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		DataObject params = new DataObject();
		String pdid;
		sb.append(" select p.pdid ");
		sb.append("   from bpzone.process_define_in_activiti p");
		sb.append(" where p.pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore dt = sql.executeQuery();
		pdid=dt.getString(0, "pdid");
		// A menu_type that matches none of the three keys adds no node.
		if(menuType.equals("pi")) {
			// Only this branch passes the incoming dataObject (piid, menu_type) on. The other
			// branches pass the new params, which holds just the ids they need.
			addChildFromOtherClass(null, "001", "流程实例(" + piid + ")",
					"sefpivap.do?method=fwPageBusinessSummaryJsp&piid=" + piid,
					"com.solvovex.apps.process.detail.debug.tree.PiTree", "PiNodes", dataObject);
		}
		
		if(menuType.equals("pda")) {
			params.put("pdid", pdid);
			params.put("pdaid", pdaid);
			
			addChildFromOtherClass(null, "002", "流程版本定义(" + pdaid + ")",
					"sefpdavap.do?method=fwPagePdaInfoJsp&pdaid=" + pdaid + "&pdid=" + pdid,
					"com.solvovex.apps.process.detail.debug.tree.PdaTree", "pdaNodes", params);
		}
		
		if(menuType.equals("pd")) {
			//根据pdid查询流程名称
			sb.setLength(0);
			sql.setSql(
					sb.append(" select bp.pdlabel ").append(" from bpzone.process_define_in_activiti bp ")
					.append(" where pdid = ? ").toString());
			sql.setString(1, pdid);
			DataStore pdIdStore = sql.executeQuery();
			String pdlabel = pdIdStore.getString(0, "pdlabel");

			params.put("pdid", pdid);
			addChildFromOtherClass(null, "003", "流程定义(" + pdlabel + ")", "sefpdvap.do?method=fwPageProVerInfoJsp&pdid=" + pdid,
					"com.solvovex.apps.process.detail.debug.tree.PdTree", "pdNodes", params);			
		}

	}
}
