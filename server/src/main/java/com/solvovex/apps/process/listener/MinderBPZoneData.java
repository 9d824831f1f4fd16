/*
 * Keeps bpzone tables in step with the engine after a task is completed. It first checks
 * act_ru_task for the task id. Only when the task is no longer there does it delete the
 * execution's rows in process_boundary_vars (by eid) and the task's ti_addition row (by tid).
 */
package com.solvovex.apps.process.listener;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/**
 * 用于监督数据表里的数据与activiti流程引擎的数据的同步。
 * **/
public class MinderBPZoneData
{
	
	/**任务点提交完成后，监督数据表。
	 * <p>
	 * 若任务在流程引擎中已不存在，则清除下面的表里的相关信息：
	 * <li>bpzone.process_boundary_vars：边界变量信息；
	 * <li>bpzone.ti_addition：任务附加信息。
	 * 
	 * @param taskId 任务id。
	 * @param eid 执行实例id。
	 * @throws AppException
	 * **/
	public void minderBPZoneDataAfterCompleteTask(String taskId, String eid)throws AppException
	{
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		
		sb.setLength(0);
		sb.append("select t.id_  ");
		sb.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task t  ");
		sb.append("where t.id_=? ");
		sql.setSql(sb.toString());
		sql.setString(1, taskId);
		DataStore ds = sql.executeQuery();
		// A row found means the task is still live in the engine, so its extra data is kept and
		// both deletes are skipped.
		if(ds!=null && ds.rowCount()>0)
			return;
		
		sb.setLength(0);
		sb.append(" delete from bpzone.process_boundary_vars t ");
		sb.append(" where t.eid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		sql.executeUpdate();
		
		sb.setLength(0);
		sb.append("DELETE FROM bpzone.ti_addition t ");
		sb.append("WHERE t.tid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, taskId);
		sql.executeUpdate();
	}
}
