/*
 * Builds the business view of one process instance as three top-level nodes whose children come
 * from the other tree builders. They are the instance itself through PiTree.PiNodes, its version
 * through PdaTree.pdaNodes and its definition through PdTree.pdNodes. The pdaid comes from a
 * PIBean built for the piid, the pdid is looked up from the pdaid, and the pdlabel from the pdid,
 * so each node depends on the lookup before it.
 */
package com.solvovex.apps.process.detail.debug.tree;

import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/*******************************************************************************
 * 流程业务树
 *
 */
public class PiBOPTree extends STreeBuilderSupport
{

	private static final long serialVersionUID = 1L;
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

	public void piBOPTreeRoot(DataObject params) throws Exception
	{
		String piid = params.getString("piid");
		PIBean pb = null;
		
		try
		{
			 pb=new PIBean(piid); 
		}
		catch (Exception e)
		{
			// If no PIBean can be built for this piid, the method returns and the tree stays empty
			// instead of the error propagating.
			return;
		}
		
		addChildFromOtherClass(null, "001", "流程实例(" + piid + ")", "sefpivap.do?method=fwPageBusinessSummaryJsp&piid=" + piid, "com.solvovex.apps.process.detail.debug.tree.PiTree", "PiNodes", params);
		String pdaid = pb.getPdaid();
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.append(" select p.pdid ");
		sb.append("   from bpzone.process_define_in_activiti p");
		sb.append(" where p.pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore ds = sql.executeQuery();
		String pdid = ds.getString(0, "pdid");
		// A new DataObject carries pdid and pdaid, because the version and definition builders
		// read those keys rather than piid.
		DataObject params2 = new DataObject();
		params2.put("pdid", pdid);
		params2.put("pdaid", pdaid);
		addChildFromOtherClass(null, "002", "流程版本定义(" + pdaid + ")", "sefpdavap.do?method=fwPagePdaInfoJsp&pdaid=" + pdaid+"&pdid="+pdid, "com.solvovex.apps.process.detail.debug.tree.PdaTree", "pdaNodes", params2);
		sb.setLength(0);
		sql.setSql(sb.append(" select bp.pdlabel ").append(" from bpzone.process_define_in_activiti bp ").append(" where pdid = ? ").toString());
		sql.setString(1, pdid);
		DataStore ds2 = sql.executeQuery();
		String pdLabel = ds2.getString(0, "pdlabel");
		params2.put("pdid", pdid);
		addChildFromOtherClass(null, "003", "流程定义(" + pdLabel + ")", "sefpdvap.do?method=fwPageProVerInfoJsp&pdid=" + pdid, "com.solvovex.apps.process.detail.debug.tree.PdTree", "pdNodes", params2);
	}
}
