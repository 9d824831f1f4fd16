/*
 * Fetches rows from tables in the bpzone schema for a given pdaid or pdid, together with each
 * table's column names and data types from Oracle's user_tab_columns, ordered by column position.
 * Every method runs two queries in turn on the inherited sql object: the first is set, bound and
 * executed before the second replaces it. Both result sets are returned under the keys tableinfo
 * and tablestructure, so one page layout can show any of them.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

public class TableBPO extends BPO {

	/**
	 * Returns the dutyposition_task rows joined to task_point on dptdid for the given pdaid;
	 * distinct collapses the duplicates that arise when several task_point rows of one pdaid share
	 * a dptdid.
	 */
	public DataObject fwdutyposition_task(DataObject params) throws AppException {
		String pdaid = params.getString("pdaid");
		sql.setSql(new StringBuffer()
				.append(" SELECT distinct dpt.*").append("   FROM bpzone.dutyposition_task dpt,bpzone.task_point tp")
				.append(" where tp.pdaid = ? and dpt.dptdid = tp.dptdid").toString());
		sql.setString(1, pdaid);
		DataStore tableInfo = sql.executeQuery();
		sql.setSql("  select data_type, Column_name from user_tab_columns " + " where table_name=?   "
				+ " order by COLUMN_ID  ");
		// The name is given in upper case because Oracle stores unquoted table names that way in
		// the data dictionary; a lower-case value would match no columns.
		sql.setString(1, "DUTYPOSITION_TASK");
		DataStore tableStructure = sql.executeQuery();

		DataObject result = new DataObject();
		result.put("tableinfo", tableInfo);
		result.put("tablestructure", tableStructure);
		return result;
	}

	/**
	 * Same join as fwdutyposition_task, applied to dproletype through its dptdid column.
	 */
	public DataObject fwdproletype(DataObject params) throws AppException {
		String pdaid = params.getString("pdaid");
		sql.setSql(new StringBuffer().append(" SELECT distinct dpt.*")
				.append("   FROM bpzone.dproletype dpt,bpzone.task_point tp")
				.append(" where tp.pdaid = ? and dpt.dptdid = tp.dptdid").toString());
		sql.setString(1, pdaid);
		DataStore tableInfo = sql.executeQuery();
		sql.setSql("  select data_type, Column_name from user_tab_columns " + " where table_name=?   "
				+ " order by COLUMN_ID  ");
		sql.setString(1, "DPROLETYPE");
		DataStore tableStructure = sql.executeQuery();

		DataObject result = new DataObject();
		result.put("tableinfo", tableInfo);
		result.put("tablestructure", tableStructure);
		return result;
	}

	public DataObject fwdutyposition_task_role(DataObject params) throws AppException {
		String pdaid = params.getString("pdaid");
		sql.setSql(new StringBuffer().append(" select distinct dptr.* ")
				.append("   from  bpzone.DUTYPOSITION_TASK_ROLE dptr,bpzone.task_point tp")
				.append(" where tp.pdaid = ? and dptr.dptdid = tp.dptdid ").toString());
		sql.setString(1, pdaid);
		DataStore tableInfo = sql.executeQuery();
		sql.setSql("  select data_type, Column_name from user_tab_columns  where table_name=? "
				+ "  order by COLUMN_ID   ");
		sql.setString(1, "DUTYPOSITION_TASK_ROLE");
		DataStore tableStructure = sql.executeQuery();
		DataObject result = new DataObject();
		result.put("tableinfo", tableInfo);
		result.put("tablestructure", tableStructure);
		return result;
	}

	/**
	 * Reads any bpzone table named by the table parameter, keeping the rows whose pdaid matches;
	 * the table must have a pdaid column or the database rejects the query.
	 */
	public DataObject fwMultiLineResultJSP(DataObject params) throws AppException {
		String pdaid = params.getString("pdaid");
		String tableName = params.getString("table");
		// 表名直接拼入SQL，只允许合法的标识符
		if (tableName == null || !tableName.matches("[A-Za-z0-9_$#]+")) {
			throw new AppException("表名不合法：" + tableName);
		}
		sql.setSql(new StringBuffer().append("select * from bpzone." + tableName + " ").append("where pdaid = ?")
				.toString());
		sql.setString(1, pdaid);
		DataStore tableInfo = sql.executeQuery();
		sql.setSql(" select data_type, Column_name from user_tab_columns " + " where table_name=? "
				+ " order by COLUMN_ID ");
		// The raw parameter is used, so the column list is found only when the caller sends the
		// name in upper case, e.g. TASK_POINT rather than task_point.
		sql.setString(1, tableName);
		DataStore tableStructure = sql.executeQuery();

		DataObject result = new DataObject();
		result.put("tableinfo", tableInfo);
		result.put("tablestructure", tableStructure);
		return result;
	}
	
	/**
	 * Like fwMultiLineResultJSP, with the same table-name check, but the rows are filtered on a
	 * pdid column instead of pdaid.
	 */
	public DataObject fwSingleLineResultForPdidJSP(DataObject params) throws AppException {
		String pdid = params.getString("pdid");
		String tableName = params.getString("table");
		// 表名直接拼入SQL，只允许合法的标识符
		if (tableName == null || !tableName.matches("[A-Za-z0-9_$#]+")) {
			throw new AppException("表名不合法：" + tableName);
		}
		sql.setSql(new StringBuffer().append("select * from bpzone." + tableName + " ").append("where pdid = ?")
				.toString());
		sql.setString(1, pdid);
		DataStore tableInfo = sql.executeQuery();
		sql.setSql(" select data_type, Column_name from user_tab_columns " + " where table_name=? "
				+ " order by COLUMN_ID ");
		sql.setString(1, tableName);
		DataStore tableStructure = sql.executeQuery();

		DataObject result = new DataObject();
		result.put("tableinfo", tableInfo);
		result.put("tablestructure", tableStructure);
		return result;
	}


}
