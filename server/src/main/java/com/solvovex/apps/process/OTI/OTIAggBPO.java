/*
 * Lists the current user's work items, joined to their item rows and process-history rows, newest
 * item first. It also adds an activiflag column to each row: 1 while that process is still
 * running, 2 once it has ended. Each row yields tid, piid, oti_pdlabel, oti_pd_create_sj and
 * end_time_, plus that flag.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

/**
 *
 * <p>Title: 事项归集处理BPO</p>
 *
 */
public class OTIAggBPO extends BPO {


	 /*
	 * 查询当前用户的事项归集列表
	 * */
	public DataObject fwdOTIAgg(DataObject params) throws AppException,BusinessException  {
		 // The same user id fills both the assignee and the candidate placeholders, so a row
		 // qualifies if the user is either one.
		 String curUser = this.getUser().getUserid();
		 StringBuffer sql1 = new StringBuffer();
		 sql1.setLength(0);
		 sql1.append(" select a.tid, a.piid, b.oti_pdlabel, b.oti_pd_create_sj,c.end_time_ ")
	         .append("   from bpzone.worklist_view a, bpzone.ws_oti_d b, "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst c  ")
	         .append("  where a.piid = b.piid  ")
	         .append("    and b.oti_piid = c.proc_inst_id_   ")
	         .append("    and a.adid = ?  ")
	         .append("    and (a.assignee_user_id = ? or a.candidate_user_id = ?)  ")
	         .append("    order by b.oti_pd_create_sj desc  ");
	     sql.setSql(sql1.toString());
	     // The adid filter is bound to a fixed value, not one taken from params.
	     sql.setString(1, "20170522");
	     sql.setString(2, curUser);
	     sql.setString(3, curUser);
	     DataStore otiaggds = sql.executeQuery();

	     for(int i=0; i< otiaggds.rowCount(); i++){
	    	 // Rows start as ended (2) and are switched to running only when the history row has
	    	 // no end time.
	    	 int activiFlag = 2;//目前流程正在运行的时候，为1，目前流程已归档的时候，为2
	    	 java.util.Date ht = otiaggds.getDate(i, "end_time_");
	    	 // A null end_time_ means the process is still running. For example, a row with
	    	 // end_time_ null gets 1, and a row with any end date keeps 2.
	    	 if(ht == null){
	    		 activiFlag = 1;
	    	 }
	    	 otiaggds.put(i, "activiflag", activiFlag);
	     }

	     DataObject result = new DataObject();
	     result.put("otiaggds", otiaggds);
	     return result;

	}
}
