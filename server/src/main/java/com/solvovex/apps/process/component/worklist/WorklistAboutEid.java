/*
 * Finds the pending tasks that the user given to the constructor may handle within one
 * business-item branch, identified by eid. Each public method first reads the branch's root
 * process instance and ancestor path from bpzone.ei_addition. It then runs a dialect-specific
 * query over the Activiti runtime task tables joined with bpzone.ti_addition. Each matching task
 * id is turned into a DataObject by convertTidToTaskObj, which loads TIBean, TDBean and PIBean.
 * Both queries of a call run in turn on the one shared Sql field.
 */
package com.solvovex.apps.process.component.worklist;

import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

/**
 * 获取 某个业务信息项的待办工作。
 * 
 * N1.开发说明：
 * 1、作用：根据eid获取待办.
 * 
 */
public class WorklistAboutEid {
	/**
	 * One Sql object serves every query of this instance; each setSql call replaces the previous
	 * statement, so its parameters must be bound after it.
	 */
	private Sql sql = new Sql();
	private String userid;

	/**
	 * The stored userid fills placeholders 4 to 8 of the task query, covering the assignee check,
	 * the exclusive-user check, the candidate-user check and the group-membership check.
	 */
	public WorklistAboutEid(String userid) {
		this.userid = userid;
	}

	/**
	 * 获得待办任务列表。
	 * 
	 * @param eid
	 *            业务信息项实例编号
	 * @return DataStore 包含：登录人可以处理的指定的业务信息项分支的待办任务列表；没有时返回null。
	 * @throws AppException
	 */
	public DataStore getWorklistAboutEid(String eid) throws AppException {
		StringBuffer buffer = new StringBuffer();
		buffer.setLength(0);
		buffer.append("SELECT t.rootpiid,t.ancestoreid from bpzone.ei_addition t ");
		buffer.append("WHERE t.eid=? ");
		sql.setSql(buffer.toString());
		sql.setString(1, eid);
		DataStore eidStore = sql.executeQuery();
		// An eid with no ei_addition row yields null, as does an empty task result further down,
		// so callers get null rather than an empty DataStore and must check for it.
		if(eidStore==null||eidStore.rowCount()==0){
			return null;
		}else{
			// Only the first row is read; any further rows for the same eid are ignored.
			String rootpiid = eidStore.getString(0,"rootpiid");
			String ancestoreid = eidStore.getString(0,"ancestoreid");
			buffer.setLength(0);
			// Type 0 builds the query with Oracle nvl and type 1 with COALESCE; the two texts are
			// otherwise identical. Any other type throws AppException, so an edit to one branch
			// must be copied to the other.
			if(DatabaseSessionUtil.getDBType()==0){
				buffer.append("select a.id_ tid ");
				buffer.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
				buffer.append("     bpzone.ti_addition tia   ");
				buffer.append("where a.id_=tia.tid   ");
				buffer.append("      and exists ( select * from  bpzone.ei_addition b ");
				buffer.append("               where  b.eid=a.execution_id_ ");
				buffer.append("                      and b.rootpiid=?    " );
				buffer.append("                      and   ");
				// Keeps a task's branch b if the requested eid appears in b's ancestor path (b
				// lies below it) or b's eid appears in the requested branch's ancestor path (b
				// lies above it). Example: requested E2 with path ".E0.E1.": a task on E1 matches
				// because ".E0.E1." is like "%.E1.%", and a task on E3 with path ".E0.E1.E2."
				// matches because it contains ".E2.".
				buffer.append("                      (b.ancestoreid like '%.'||?||'.%' or ? like  '%.'||b.eid||'.%') ");
				buffer.append("                      ) ");
				// Unassigned tasks fall back to the user id and so pass; assigned tasks pass only
				// when assigned to this user.
				buffer.append("       and nvl(A.ASSIGNEE_, ? ) = ?    ");
				// Tasks reserved exclusively for this user are left out; a null exclusiveuser
				// becomes '-' and so excludes nobody.
				buffer.append("       AND nvl(tia.exclusiveuser,'-') <> ?     ");
				// Even an assigned task must still have an identity link naming the user as a
				// candidate or one of the user's groups.
				buffer.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
				buffer.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
				buffer.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
				buffer.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
				buffer.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
				buffer.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
				buffer.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			}else if(DatabaseSessionUtil.getDBType()==1){
				buffer.append("select a.id_ tid ");
				buffer.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
				buffer.append("     bpzone.ti_addition tia   ");
				buffer.append("where a.id_=tia.tid   ");
				buffer.append("      and exists ( select * from  bpzone.ei_addition b ");
				buffer.append("               where  b.eid=a.execution_id_ ");
				buffer.append("                      and b.rootpiid=?    " );
				buffer.append("                      and   ");
				buffer.append("                      (b.ancestoreid like '%.'||?||'.%' or ? like  '%.'||b.eid||'.%') ");
				buffer.append("                      ) ");
				buffer.append("       and COALESCE(A.ASSIGNEE_, ? ) = ?    ");
				buffer.append("       AND COALESCE(tia.exclusiveuser,'-') <> ?     ");
				buffer.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
				buffer.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
				buffer.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
				buffer.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
				buffer.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
				buffer.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
				buffer.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			}else{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
			}

			// The bind order follows the placeholders in the text: 1 rootpiid, 2 the requested
			// eid, 3 its ancestor path, 4 to 8 the user id. Reordering the SQL means renumbering
			// these.
			sql.setSql(buffer.toString());
			sql.setString(1,rootpiid);
			sql.setString(2,eid);
			sql.setString(3,ancestoreid);
			sql.setString(4,userid);
			sql.setString(5,userid);
			sql.setString(6,userid);
			sql.setString(7,userid);
			sql.setString(8,userid);
			DataStore tidStore = sql.executeQuery();

			if(tidStore==null||tidStore.rowCount()==0){
				return null;
			}else{
				DataStore worklist = new DataStore();
				// The query has no ORDER BY, so rows keep the order the database returns; each
				// task costs three further bean loads.
				for(int i=0;i<tidStore.rowCount();i++){
					worklist.addRow(convertTidToTaskObj(tidStore.getString(i,"tid")));
				}
				return worklist;
			}
		}
	}
	
	
	/**
	 * 获得待办任务列表，只包含配置了mutc_url的环节。
	 * 
	 * @param eid
	 *            业务信息项实例编号
	 * @return DataStore 包含：登录人可以处理的指定的业务信息项分支的待办任务列表；没有时返回null。
	 * @throws AppException
	 */
	public DataStore getMWorklistAboutEid(String eid) throws AppException {
		// Works like getWorklistAboutEid but keeps only tasks whose step definition has a
		// bpzone.task_point row with a non-null mutc_url.
		StringBuffer buffer = new StringBuffer();
		buffer.setLength(0);
		buffer.append("SELECT t.rootpiid,t.ancestoreid from bpzone.ei_addition t ");
		buffer.append("WHERE t.eid=? ");
		sql.setSql(buffer.toString());
		sql.setString(1, eid);
		DataStore eidStore = sql.executeQuery();
		if(eidStore==null||eidStore.rowCount()==0){
			return null;
		}else{
			String rootpiid = eidStore.getString(0,"rootpiid");
			String ancestoreid = eidStore.getString(0,"ancestoreid");
			buffer.setLength(0);
			if(DatabaseSessionUtil.getDBType()==0){
				buffer.append("select a.id_ tid ");
				buffer.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
				buffer.append("     bpzone.ti_addition tia   ");
				buffer.append("where a.id_=tia.tid   ");
				buffer.append("      and exists ( select * from  bpzone.ei_addition b ");
				buffer.append("               where  b.eid=a.execution_id_ ");
				buffer.append("                      and b.rootpiid=?    " );
				buffer.append("                      and   ");
				buffer.append("                      (b.ancestoreid like '%.'||?||'.%' or ? like  '%.'||b.eid||'.%') ");
				buffer.append("                      ) ");
				buffer.append("       and nvl(A.ASSIGNEE_, ? ) = ?    ");
				buffer.append("       AND nvl(tia.exclusiveuser,'-') <> ?     ");
				buffer.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
				buffer.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
				buffer.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
				buffer.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
				buffer.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
				buffer.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
				buffer.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");
				// Matched on task_def_key_; a step with no task_point row, or with a null
				// mutc_url, drops its tasks from this list.
				buffer.append("   \t and exists (select * ");
				buffer.append("          \t\t\t\tfrom bpzone.task_point t ");
				buffer.append("         \t\t\t\twhere a.task_def_key_ = t.task_def_key_ ");
				buffer.append("           \t\t\t\tand t.mutc_url is not null) ");
			}else if(DatabaseSessionUtil.getDBType()==1){
				buffer.append("select a.id_ tid ");
				buffer.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
				buffer.append("     bpzone.ti_addition tia   ");
				buffer.append("where a.id_=tia.tid   ");
				buffer.append("      and exists ( select * from  bpzone.ei_addition b ");
				buffer.append("               where  b.eid=a.execution_id_ ");
				buffer.append("                      and b.rootpiid=?    " );
				buffer.append("                      and   ");
				buffer.append("                      (b.ancestoreid like '%.'||?||'.%' or ? like  '%.'||b.eid||'.%') ");
				buffer.append("                      ) ");
				buffer.append("       and COALESCE(A.ASSIGNEE_, ? ) = ?    ");
				buffer.append("       AND COALESCE(tia.exclusiveuser,'-') <> ?     ");
				buffer.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
				buffer.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
				buffer.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
				buffer.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
				buffer.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
				buffer.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
				buffer.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");
				buffer.append("   \t and exists (select * ");
				buffer.append("          \t\t\t\tfrom bpzone.task_point t ");
				buffer.append("         \t\t\t\twhere a.task_def_key_ = t.task_def_key_ ");
				buffer.append("           \t\t\t\tand t.mutc_url is not null) ");
			}else{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
			}

			// Same eight bindings in the same order as the unfiltered query, because the extra
			// clause adds no placeholders.
			sql.setSql(buffer.toString());
			sql.setString(1,rootpiid);
			sql.setString(2,eid);
			sql.setString(3,ancestoreid);
			sql.setString(4,userid);
			sql.setString(5,userid);
			sql.setString(6,userid);
			sql.setString(7,userid);
			sql.setString(8,userid);
			DataStore tidStore = sql.executeQuery();

			if(tidStore==null||tidStore.rowCount()==0){
				return null;
			}else{
				DataStore worklist = new DataStore();
				for(int i=0;i<tidStore.rowCount();i++){
					worklist.addRow(convertTidToTaskObj(tidStore.getString(i,"tid")));
				}
				return worklist;
			}
		}
	}

	/*
	根据tid创建TIBean、TDBean和PIBean，组装待办任务对象。
	 */
	private DataObject convertTidToTaskObj(String tid) throws AppException {
		// Loads the task by tid, then uses its tpid to load the step definition and its piid to
		// load the process instance.
		TIBean bean = new TIBean(tid);
		String piid = bean.getPiid(); //实例id
		String eid = bean.getEid(); //分支编号
		String toDoAbstractModel = bean.getToDoAbstractModel(); //待办摘要
		TDBean tdBean = TDBean.createTDBean(bean.getTpid()); //环节类型
		String windowTitle = tdBean.getWindowTitle(); //环节标题
		String dptdlabel = tdBean.getDptdlabel();//展示标签
		PIBean pb = new PIBean(piid);
		String pdlabel = pb.getPdlabel(); //流程标签
		
		DataObject object = new DataObject();
		object.put("tid", tid);
		object.put("eid", eid);
		object.put("piid", piid);
		object.put("todoabstractmodel", toDoAbstractModel);
		object.put("windowtitle", windowTitle);
		object.put("pdlabel", pdlabel);
		object.put("dptdlabel", dptdlabel);
		return object;
	}
}
