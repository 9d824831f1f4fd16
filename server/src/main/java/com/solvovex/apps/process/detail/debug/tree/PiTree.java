/*
 * Builds the debug tree for one process instance: init adds a root keyed by the piid and PiNodes
 * fills it. Some of its nodes expand through createWorkSheetNodes and createProcessInstanceNodes.
 * PiNodes resolves the pdaid through a PIBean and stores it in params, which is how
 * createWorkSheetNodes later gets it. Worksheet tables come from two sources: the instance's own
 * ws_table rows, and the tables of every process version whose wsdid is listed in loadws for this
 * pdaid.
 */
package com.solvovex.apps.process.detail.debug.tree;

import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/***********************************************************************************************************************
* 流程实例树
**********************************************************************************************************************/
public class PiTree extends STreeBuilderSupport
{
	private static final long serialVersionUID = 1L;
	WorkflowAPI wfAPI=WorkflowAPI.getDefaultWorkflowAPI();
	public void init(DataObject params) throws Exception
	{
		String piid = params.getString("piid");
		// A missing or empty piid adds no root at all, so the tree renders empty.
		if (piid == null || "".equals(piid))
		{
			return;
		}
		String command = "流程实例(" + piid + ")";
		addChildItem(null, piid, command, "sefpivap.do?method=fwPageBusinessSummaryJsp&piid=" + piid, "PiNodes", params);
	}

	public void PiNodes(String parentNodeId, DataObject params) throws Exception
	{
		String piid = params.getString("piid");
		PIBean pb = new PIBean(piid);
		String pdaid = pb.getPdaid();

		//先显示流程变量
		addChildItem(parentNodeId, "0060", "流程变量", "sefpivap.do?method=fwPageProcessVarJsp&piid=" + piid, null, null);

		Sql sql = new Sql();

		//获取流程工单信息
		sql.setSql(" select t.table_name, t.is_mastertable, t.wsdid "+
				   "  from bpzone.ws_table t "+
				   " where t.pdaid = ? "+
				   " order by is_mastertable desc ");
		sql.setString(1, pdaid);
		DataStore ds = sql.executeQuery();
		// pdaid has to be in params before they are handed to node 0030, because
		// createWorkSheetNodes reads it from there rather than building a PIBean.
		params.put("pdaid", pdaid);
		int rowCount =ds.rowCount();
		StringBuffer sb = new StringBuffer();
		sb.append("select lws.wsdid,lws.wso_appid from  bpzone.loadws lws");
	    sb.append(" where lws.pdaid =? ");
	    sql.setSql(sb.toString());
	    sql.setString(1, pdaid);
	    DataStore loadws = sql.executeQuery();
	    
	    DataStore tableReturnDs  = new DataStore();
	    // For each loadws row, the tables of the versions sharing that wsdid are fetched and
	    // appended to one DataStore; when there are no loadws rows it stays empty.
	    for (int i = 0; i < loadws.size(); i++)
		{
	    	String wsdid = loadws.getString(i, "wsdid");
	    	sb.setLength(0);
	    	sb.append(" select distinct * from( ");
			sb.append(" select lower(wt.table_name) table_name,wt.is_mastertable ");
			sb.append(" from bpzone.ws_table wt ,bpzone.process_define_in_activiti pdia ");
			sb.append(" where wt.pdaid = pdia.pdaid  and pdia.wsdid = ?  ) ");
			sb.append(" order by is_mastertable desc ");

			sql.setSql(sb.toString());
			sql.setString(1, wsdid);
	    	DataStore ds2= sql.executeQuery();
	    	tableReturnDs.combineDatastore(ds2);
		}
		int tableSize = tableReturnDs.size();
		// Example: two own tables and three loaded tables give the label 工单表透视(5) and an
		// expandable node. With neither kind, the node opens a blank page and has no child method.
		if (ds.rowCount()==0 && tableSize==0)
		{
			String command = "工单表透视(" + 0 + ")";
			addChildItem(parentNodeId, "0030", command, "sefpivap.do?method=fwPageTableBlankJsp" , null, null);
		}
		else
		{
			String command = "工单表透视(" + (rowCount+tableSize) + ")";
			addChildItem(parentNodeId, "0030", command, "sefpivap.do?method=fwPageTableListJsp&pdaid=" + pdaid + "&piid=" + piid, "createWorkSheetNodes", params);
					
		}
		
		sb.setLength(0);

		//判断有没有业务主体
		sb.append(" select 1 from bpzone.pi_hi_pso t where t.piid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);

		// Any pi_hi_pso row for the instance is enough to show node 0040.
		if (sql.executeQuery().rowCount() > 0)
		{
			String command = "业务主体";
			addChildItem(parentNodeId, "0040", command, "sefpivap.do?method=fwPagePSOJsp&piid=" + piid, null, null);
		}
		// The Activiti history schema name comes from ProcessConstants, and child instances are
		// the rows whose super_process_instance_id_ equals this piid.
		sb.setLength(0);
		//子流程
		sql.setSql(sb.append(" select t.proc_inst_id_ childpiid ").append("  from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_procinst t ").append(" where t.super_process_instance_id_= ? ").toString());

		sql.setString(1, piid);

		ds = sql.executeQuery();

		if (ds.size() > 0)
		{
			String command = "子流程";
			addChildItem(parentNodeId, "0070", command, "sefpivap.do?method=fwChildProcessJsp&piid=" + piid, null, null);
		}

		//我在Activiti中的身份
		String command801 = "我在Activiti中的身份";
		addChildItem(parentNodeId, "0080", command801, "sefpivap.do?method=fwPageMyRoleJsp&piid=" + piid, null, null);

		//加入流程实例节点
		String command901 = "流程实例透视";
		// Node 0090 passes params on so that createProcessInstanceNodes can read piid from them.
		addChildItem(parentNodeId, "0090", command901, "seftivap.do?method=getProcessInstance&piid=" + piid, "createProcessInstanceNodes", params);
		
	}

	/**
	 * Adds one node for the published worksheet content, keyed on the piid in params.
	 */
	public void createDisplasyworkNodes(String parentNodeId, DataObject params) throws Exception
	{
		// 工单展示内容
		String command01 = "工单展示内容";
		addChildItem(parentNodeId, "0011", command01, "sefpivap.do?method=fwPagePublishedWorkSheet&piid=" + params.getString("piid"), null, null);
	}

	public void createWorkSheetNodes(String parentNodeId, DataObject params) throws Exception
	{
		String pdaid = params.getString("pdaid");
		String piid = params.getString("piid");
		Sql sql = new Sql();
		// Sorting on is_mastertable descending puts the master table first, which the code below
		// relies on: row 0 becomes the master node and rows 1 onward become slave nodes.
		sql.setSql("select t.table_name, t.is_mastertable, t.wsdid from bpzone.ws_table t  where t.pdaid = ? order by is_mastertable desc");
		sql.setString(1, pdaid);
		DataStore ds = sql.executeQuery();

		//获取主工单表名
		if (ds.rowCount() > 0)
		{
		String maintableName = ds.getString(0, "table_name");
		String command_1 = maintableName + "";
		// Node ids drop every dot from the table name, so a.ws_main becomes aws_main, while the
		// label and URL keep the full name.
		addChildItem(parentNodeId, maintableName.replace(".", ""), command_1, "sefpivap.do?method=fwPageMasterSheetDataJsp&table_name=" + maintableName + "&piid=" + piid, null, null);
		}
		//获取从工单表
		for (int i = 1; i < ds.rowCount(); i++)
		{
			String command_S = ds.getString(i, "table_name") + "";
			String slavedTableName = ds.getString(i, "table_name");
			addChildItem(parentNodeId, slavedTableName.replace(".", ""), command_S, "sefpivap.do?method=fwPageSlaveSheetDataJsp&table_name=" + slavedTableName + "&piid=" + piid, null, null);
		}

		//载入工单
			StringBuffer sb = new StringBuffer();
			sb.append("select lws.wsdid,lws.wso_appid from  bpzone.loadws lws");
		    sb.append(" where lws.pdaid =? ");
		    sql.setSql(sb.toString());
		    sql.setString(1, pdaid);
		    DataStore loadws = sql.executeQuery();
		    
		    DataStore tableReturnDs  = new DataStore();
		    for (int i = 0; i < loadws.size(); i++)
			{
		    	String wsdid = loadws.getString(i, "wsdid");
		    	sb.setLength(0);
		    	sb.append(" select distinct lower(wt.table_name) table_name,wt.is_mastertable ");
				sb.append(" from bpzone.ws_table wt ,bpzone.process_define_in_activiti pdia ");
				sb.append(" where wt.pdaid = pdia.pdaid  and pdia.wsdid = ? ");
				sb.append(" order by wt.is_mastertable desc ");

				sql.setSql(sb.toString());
				sql.setString(1, wsdid);
		    	DataStore ds2= sql.executeQuery();
		    	tableReturnDs.combineDatastore(ds2);
			}

			// Loaded table names arrive lower-cased from the query, so their node ids and URLs use
			// the lower-case form.
			for (int i = 0; i < tableReturnDs.size(); i++)
			{
				String tableName = tableReturnDs.getString(i, "table_name");
				String tableNameModfiyValue = tableName.replace(".", "");
				String is_masterTable = tableReturnDs.getString(i, "is_mastertable");
				String tableLabel = tableName + "(载入工单";

				// A loaded table gets the suffix 主表 when is_mastertable is 1 and 辅表 when it is 0;
				// any other value adds no node.
				if (is_masterTable.equals("1")) {
					
					addChildItem(parentNodeId, tableNameModfiyValue, tableLabel+"主表"+")", "sefpivap.do?method=fwPageMasterSheetDataJsp&table_name=" + tableName + "&piid=" + piid, null,null);
				}
			
					
				else if(is_masterTable.equals("0"))
				{
					
					addChildItem(parentNodeId, tableNameModfiyValue, tableLabel+"辅表"+")", "sefpivap.do?method=fwPageSlaveSheetDataJsp&table_name=" + tableName + "&piid=" + piid, null,
							null);
				}
			}
	}

	public void createProcessInstanceNodes(String parentNodeId, DataObject params) throws Exception
	{
		// 流程变量
		String command01 = "流程变量";
		// Adds the variable node under the instance-view node 0090, keyed on piid.
		addChildItem(parentNodeId, "0091", command01, "seftivap.do?method=getProcessVariable&piid=" + params.getString("piid"), null, null);
	}

}
