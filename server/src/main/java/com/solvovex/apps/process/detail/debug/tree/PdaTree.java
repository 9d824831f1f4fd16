/*
 * Builds the tree for one process version, identified by pdaid. init adds root 001, labelled with
 * the pdaid, whose children come from pdaNodes. pdaNodes adds seven fixed nodes (0010 to 0050, and
 * 0071). It adds the HSU, CAT and AdditionalPO nodes only when the matching lookup finds data.
 * dppNods adds one node per dpp row. createtablenods adds links that open table views through
 * seftable.do. Every method reads its keys from the params it is given.
 */
package com.solvovex.apps.process.detail.debug.tree;

import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/*******************************************************************************
 * 流程版本定义树
 */
public class PdaTree extends STreeBuilderSupport 
{
	private static final long serialVersionUID = 1L;	
	
	public void init(DataObject params) throws Exception 
	{
		String pdaid=params.getString("pdaid");
		String pdid=params.getString("pdid");
		// Both pdaid and pdid go into the root URL, and the caller's params are passed on
		// unchanged, so pdaNodes sees the same keys.
		addChildItem(null, "001", pdaid,"sefpdavap.do?method=fwPagePdaInfoJsp&pdaid="+pdaid+"&pdid="+pdid,"pdaNodes",params);
	}
	
	public void pdaNodes(String parentNodeId, DataObject params) throws Exception 
	{
		
		String pdaid=params.getString("pdaid");
		addChildItem(parentNodeId, "0010", "任务节点","sefpdavap.do?method=fwPagedutyPositioJsp&pdaid="+pdaid, null, null);
		addChildItem(parentNodeId, "0020", "工单表","sefpdavap.do?method=fwPageWorkSheetTableJsp&pdaid="+pdaid, null, null);
		addChildItem(parentNodeId, "0021", "载入工单","sefpdavap.do?method=fwPageLoadWorkSheetTableJsp&pdaid="+pdaid, null, null);
		addChildItem(parentNodeId, "0030", "流程变量","sefpdavap.do?method=fwPageProcessVarJsp&pdaid="+pdaid, null, null);
		// One Sql object serves the three lookups below, and each setSql is followed by
		// setString(1, pdaid) because every query has a single placeholder keyed on pdaid.
		Sql sql = new Sql();
		addChildItem(parentNodeId, "0040", "岗位任务","sefpdavap.do?method=fwPagePostTaskJsp&pdaid="+pdaid, null, null);		
		addChildItem(parentNodeId, "0050", "VAP信息","sefpdavap.do?method=fwPageProcessVapJsp&pdaid="+pdaid, null, null);
		sql.setSql("select bp.wso_appid from bpzone.process_define_in_activiti bp  where pdaid = ? ");
		sql.setString(1,pdaid);
		// The constant is the receiver of equals, so a null wso_appid simply adds no 0070 node.
		if("HSU".equals(sql.executeQuery().getString(0, "wso_appid"))){
			addChildItem(parentNodeId, "0070", "HSU流程开启信息", "sefpdavap.do?method=fwPagePDAHsuProcess&pdaid="+pdaid, null, null);
		}
		addChildItem(parentNodeId, "0071", "业务范畴", "sefpdavap.do?method=fwPageYwgfcEjdwJsp&pdaid="+pdaid, null, null);
		sql.setSql("select cat.catid,cat.pdaid,cat.pdid from bpzone.CALLACTIVITI_TASK cat  where cat.pdaid = ?");
		sql.setString(1,pdaid);
		DataStore ds=sql.executeQuery();
		// Only the row count matters here: any CALLACTIVITI_TASK row with this pdaid is enough to
		// add node 0080.
		if(ds.size()!=0){
			addChildItem(parentNodeId, "0080", "CAT", "sefpdavap.do?method=fwCatInfo&pdaid="+pdaid, null, null);
		}

		sql.setSql("SELECT ap.potypeid FROM bpzone.Additionalpo ap WHERE ap.pdaid  = ?");
		sql.setString(1,pdaid);
		// Same presence test, this time on Additionalpo rows, which adds node 0090.
		ds=sql.executeQuery();
		if(ds.size()!=0){
			addChildItem(parentNodeId, "0090", "AdditionalPO", "sefpdavap.do?method=fwAdditionalPO&pdaid="+pdaid, null, null);
		}		
	}
	
	public void dppNods(String parentNodeId, DataObject params) throws Exception 
	{
		String pdaid=params.getString("pdaid");
		Sql sql=new Sql();
		sql.setSql(new StringBuffer()
		       .append("select t.dppsn,t.jgtz ")
		       .append("from bpzone.dpp t ")
		       .append(" where t.pdaid = ?")
		       .toString());
		sql.setString(1,pdaid);
		DataStore ds=sql.executeQuery();
		// Each dpp row becomes one child, with its dppsn as the node id and its jgtz as the label;
		// zero rows add no children.
		for(int i=0;i<ds.rowCount();i++){
			String dppsn=ds.getString(i, "dppsn");
			String jgtz=ds.getString(i,"jgtz");
			addChildItem(parentNodeId, dppsn, jgtz,"sefpdavap.do?method=fwPagePostTaskJsp&dppsn="+dppsn, null, null);
		}
		
	}
	public void createtablenods(String parentNodeId, DataObject params) throws Exception 
	{
		String pdaid=params.getString("pdaid");
		String pdid=params.getString("pdid");
		
		// Node ids run from 0101 to 0112 but are added in display order. Only the PD definition
		// link uses pdid and every other link keys on pdaid, so params must carry both.
		addChildItem(parentNodeId, "0101","PDA定义", "seftable.do?method=fwSingleLineResultJSP&pdaid="+pdaid+"&table=PROCESS_DEFINE_IN_ACTIVITI", null, null);
		addChildItem(parentNodeId, "0112","PD定义", "seftable.do?method=fwSingleLineResultForPdidJSP&pdid="+pdid+"&table=PROCESS_DEFINE", null, null);
		
		
		addChildItem(parentNodeId, "0102", "任务节点","seftable.do?method=fwMultiLineResultJSP&pdaid="+pdaid+"&table=TASK_POINT", null, null);
		addChildItem(parentNodeId, "0103", "岗位任务","seftable.do?method=fwdutyposition_task&pdaid="+pdaid+"&table=DUTYPOSITION_TASK", null, null);
		addChildItem(parentNodeId, "0104", "岗位角色类型","seftable.do?method=fwdproletype&pdaid="+pdaid+"&table=DPROLETYPE", null, null);
		addChildItem(parentNodeId, "0105", "岗位任务_角色关系","seftable.do?method=fwdutyposition_task_role&pdaid="+pdaid+"&table=DUTYPOSITION_TASK_ROLE", null, null);
		addChildItem(parentNodeId, "0106", "工单表定义","seftable.do?method=fwMultiLineResultJSP&pdaid="+pdaid+"&table=WS_TABLE", null, null);
		addChildItem(parentNodeId, "0107", "载入工单表","seftable.do?method=fwMultiLineResultJSP&pdaid="+pdaid+"&table=LOADWS", null, null);
		addChildItem(parentNodeId, "0108", "流程变量","seftable.do?method=fwMultiLineResultJSP&pdaid="+pdaid+"&table=PROCESS_VAR", null, null);
		addChildItem(parentNodeId, "0109", "流程VAP","seftable.do?method=fwMultiLineResultJSP&pdaid="+pdaid+"&table=PROCESS_VAPINFOR", null, null);
		addChildItem(parentNodeId, "0110", "流程业务范畴","seftable.do?method=fwMultiLineResultJSP&pdaid="+pdaid+"&table=PROCESS_BUSINESSTYPE", null, null);
		addChildItem(parentNodeId, "0111", "子流程信息","seftable.do?method=fwMultiLineResultJSP&pdaid="+pdaid+"&table=CALLACTIVITI_TASK", null, null);
	}
}
