/*
 * Builds the process-definition tree for one pdid. pdroot adds a single root labelled with the
 * pdlabel from process_define_in_activiti and names pdNodes as its child method, passing the same
 * params on. pdNodes then adds an HSU node and a node 0030 chosen by the definition's
 * standardflag. Both methods need pdid in params.
 */
package com.solvovex.apps.process.detail.debug.tree;

import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/*******************************************************************************
 * 流程版本信息
 */
public class PdTree extends STreeBuilderSupport 
{
	private static final long serialVersionUID = 1L;
	
	public void pdroot(DataObject params) throws Exception 
	{	
		String pdid=params.getString("pdid");
		
		Sql sql=new Sql();
		sql.setSql(new StringBuffer()
				.append(" select bp.pdlabel ")
				.append(" from bpzone.process_define_in_activiti bp ")
				.append(" where pdid = ? ")
				.toString());
		sql.setString(1,pdid);
		DataStore ds=sql.executeQuery();	
		String pdLabel=ds.getString(0, "pdlabel");
		// The root has no parent and the id 0000, and only the first row's pdlabel is used as its
		// label.
		addChildItem(null, "0000",pdLabel,"sefpdvap.do?method=fwPageProVerInfoJsp&pdid="+pdid, "pdNodes", params);
	}
	
	public void pdNodes(String parentNodeId, DataObject params) throws Exception 
	{
		String pdid=params.getString("pdid");
		Sql sql = new Sql();

        StringBuffer sb = new StringBuffer();
        sb.append(" select pd.standardflag,pd.alldbidflag ");
        sb.append(" from bpzone.process_define pd ");
        sb.append(" where pd.pdid = ? ");
     
        sql.setSql(sb.toString());
        
        sql.setString(1, pdid);
        DataStore ds = sql.executeQuery();
        String dbidFlag = ds.getString(0, "standardflag");
        // Clearing the buffer lets the same StringBuffer and Sql object carry the second query,
        // and setString(1, pdid) binds its one placeholder again.
        sb.setLength(0);
        
        sql.setSql(sb.append(" select bp.wso_appid ")
                     .append(" from bpzone.process_define_in_activiti bp ")
                     .append(" where pdid = ? ")
                     .toString());
        
        sql.setString(1, pdid);
        DataStore dsWso_appid = sql.executeQuery();
        String wso_appidValue  = dsWso_appid.getString(0, "wso_appid");
        // HSU is the receiver of equals, so a null wso_appid just skips node 0020.
        if("HSU".equals(wso_appidValue)){
        	addChildItem(parentNodeId, "0020", "HSU流程开启信息", "sefpdavap.do?method=fwPageHsuProcess&pdid="+pdid, null, null);
        }
        // 未设置标志时按 1 处理
        if(dbidFlag==null){
        	dbidFlag="1";
        }
        // Values other than 1 or 2, for example 3, add no 0030 node at all.
        if(dbidFlag.equals("1"))
        {
            addChildItem(parentNodeId, "0030", "DBID信息", "sefpdvap.do?method=fwPageDBIDJsp&pdid="+pdid, null, null);
        }else if(dbidFlag.equals("2"))
        {
        	addChildItem(parentNodeId, "0030", "流程客户化信息", "sefpdvap.do?method=fwPagePDCustom&pdid="+pdid, null, null);
        }
	}
}
