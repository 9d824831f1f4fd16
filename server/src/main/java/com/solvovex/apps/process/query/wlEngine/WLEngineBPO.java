/*
 * Builds the logged-in user's to-do list from the workflow engine's runtime task table joined to
 * bpzone.ti_addition, and answers related lookups about aggregations, exports and process
 * instances. queryWorklist picks SQL fragments by scope and appends filter fragments, then runs
 * one ordered query. It can then pull rows that carry an adid out into per-aggregation counts,
 * build group counts, and emit display rows ordered by alarm level, with an overflow row when a
 * limit is passed. Every query goes through the shared inherited sql object, so each method sets
 * its SQL and binds its parameters immediately before executing. SQL dialect is picked by
 * DatabaseSessionUtil.getDBType(), where 0 is Oracle and 1 is PostgreSQL.
 */
package com.solvovex.apps.process.query.wlEngine;

import com.solvovex.apps.process.bean.ADBean;
import com.solvovex.apps.process.bean.BeanCacheUtil;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Business process object whose methods rely on getUser() for the current user and on the sql
 * statement object, both inherited from BPO.
 */
public class WLEngineBPO extends BPO
{
	/**
	 * 查询待办理事项，将Agg部分的数据和Ti部分的数据合并返回
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	public DataObject queryWorklist(DataObject condition) throws Exception
	{
		// The user always comes from the session, never from condition, so one caller cannot list
		// another user's tasks.
		String userid = getUser().getUserid();
		// scope defaults to "3" (assigned plus claimable). showtlsj is a string and only the exact
		// text "true" adds the tlsj column.
		String scope = condition.getString("scope", "3");
		String showtlsj = condition.getString("showtlsj", "false");

		String worklistSql;
		if (scope.equals("1"))   //查询分配给当前用户的事项
		{
			worklistSql = getAssigneeOnlySQL(userid, showtlsj) + getAdditionalSQLCondition(condition);
		}
		else if (scope.equals("2"))   //查询当前用户在候选范围内、但是还没有被分派的事项
		{
			worklistSql = getCandidateWithoutAssigneeSQL(userid, showtlsj) + getAdditionalSQLCondition(condition);
		}
		else if (scope.equals("3"))   //查询当前用户可以办理的所有事项
		{
			// The filter fragment is appended to each half of the union because it uses the
			// aliases a and tia, which exist only inside each SELECT.
			worklistSql = getAssigneeOnlySQL(userid, showtlsj) + getAdditionalSQLCondition(condition) + " union "
					+ getCandidateWithoutAssigneeSQL(userid, showtlsj) + getAdditionalSQLCondition(condition);
		}
		else
		{
			throw new AppException("查询待办事项时出错：标签[worklist]设置的scope必须是1、2或3。");
		}
		// In scope 3 the order by sorts the whole union, newest first. genWids keeps this relative
		// order inside each alarm class.
		sql.setSql(worklistSql + " order by CREATE_TIME_ desc ");
		// Each row carries ID_, DESCRIPTION_, alarmtype, CREATE_TIME_, adid, proc_def_id_,
		// proc_inst_id_, appid, and tlsj when showtlsj is "true".
		DataStore ds = sql.executeQuery();

		//从ds中析出聚集
		Map<String,DataObject> aiMap;
		// Only aggSupportedFlag "1" splits aggregated rows out of ds. Otherwise the map stays
		// empty and rows with an adid are listed as ordinary tasks.
		if(condition.getString("aggSupportedFlag","0").equals("1")){
			aiMap = splitAiMapFromTids(ds);
		}
		else{
			aiMap = new HashMap<String,DataObject>();
		}

		//生成分组信息
		DataStore groupds;
		// This must run after the split, because it counts only the rows left in ds. It also
		// rewrites proc_def_id_ in ds to the short pdid, which genWiFromTi later copies into
		// groupid; without "1" the task rows keep the full id as groupid.
		if("1".equals(condition.getString("groupneeded","0"))){
			groupds = genGroupds(ds,aiMap);
		}
		else{
			groupds = new DataStore();
		}

		//生成事项信息
		DataStore worklistds = genExtendWids(ds,aiMap,condition.containsKey("maxWiNumber") ? condition.getInt("maxWiNumber") : 1000000,showtlsj);

		//整理输出
		DataObject out = new DataObject();
		// worklistds holds the display rows. groupds is empty unless groupneeded was "1".
		out.put("worklistds",worklistds);
		out.put("groupds",groupds);
		return out;
	}

	/**
	 * 在IAgg中使用的查询代办的方法
	 *
	 */
	public DataObject queryWorklistForAd(DataObject condition) throws AppException
	{
		// Same scope handling as queryWorklist, plus a restriction to the aggregation named by
		// _config_adid.
		String userid = getUser().getUserid();
		String scope = condition.getString("scope", "3");
		String adid = condition.getString("_config_adid");
		String showtlsj = condition.getString("showtlsj", "false");

		String worklistSql;
		if (scope.equals("1"))   //查询分配给当前用户的事项
		{
			worklistSql = getAssigneeOnlySQL(userid,showtlsj) + getAdSQLCondition(adid) + getAdditionalSQLCondition(condition);
		}
		else if (scope.equals("2"))   //查询当前用户在候选范围内、但是还没有被分派的事项
		{
			worklistSql = getCandidateWithoutAssigneeSQL(userid,showtlsj) + getAdSQLCondition(adid) + getAdditionalSQLCondition(condition);
		}
		else if (scope.equals("3"))   //查询当前用户可以办理的所有事项
		{
			// The two conditions are ANDed, so their order inside each half makes no difference to
			// the result.
			worklistSql = getAssigneeOnlySQL(userid,showtlsj) + getAdditionalSQLCondition(condition) + getAdSQLCondition(adid) + " union "
					+ getCandidateWithoutAssigneeSQL(userid,showtlsj) + getAdSQLCondition(adid) + getAdditionalSQLCondition(condition);
		}
		else
		{
			throw new AppException("查询待办事项时出错：标签[worklist]设置的scope必须是1、2或3。");
		}
		sql.setSql(worklistSql + " order by CREATE_TIME_ desc ");
		// Rows are never split into aggregations here, so every matching task becomes its own row.
		// The fixed limit of 100000 adds an overflow row only above that count.
		DataStore ds = sql.executeQuery();

		//不用析出聚集
		Map<String,DataObject> aiMap = new HashMap<String,DataObject>();

		//不用生成分组信息

		//生成事项信息
		DataStore worklistds = genExtendWids(ds,aiMap,100000,showtlsj);

		//整理输出
		DataObject out = new DataObject();
		out.put("worklistds",worklistds);
		return out;
	}

	/**
	 * 生成在数据库中根据condition的内容进行条件筛选的部分sql语句
	 * @param condition
	 */
	private String getAdditionalSQLCondition(DataObject condition) throws AppException
	{
		// Turns every condition key that starts with "_process_" into an AND fragment and ignores
		// all other keys; no such key gives an empty string. Values go through escapeSqlLiteral.
		// The fragments refer to the aliases a and tia, so the result must be appended directly
		// after one of the task SELECTs.
		StringBuffer siSQL = new StringBuffer();
		for(String key : (Set<String>) condition.keySet()){
			if (key.startsWith("_process_")){
				Object value = condition.get(key);
				if("_process_objectid".equals(key)){
					// Keeps tasks whose process instance is linked in pi_hi_pso to the given
					// object id.
					siSQL.append(" AND EXISTS (select *  ");
					siSQL.append("          from bpzone.pi_hi_pso o ");
					siSQL.append("          where a.proc_inst_id_=o.piid ");
					siSQL.append("                and o.psoid=\'"+escapeSqlLiteral(value)+"\' ");
					siSQL.append("      ) ");
				}
				else if("_process_potypeid".equals(key)){
					//该条件不参与筛选
				}
				else if("_process_pdid".equals(key)){
					// Matches the pdid against the runtime process variable named _process_pdid,
					// not against the task's own definition id.
					siSQL.append(" AND EXISTS (select *  ");
					siSQL.append("          from "+ ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable o ");
					siSQL.append("          WHERE o.proc_inst_id_=a.proc_inst_id_ ");
					siSQL.append("                AND o.name_=\'_process_pdid\' ");
					siSQL.append("                AND o.text_=\'"+escapeSqlLiteral(value)+"\' ");
					siSQL.append("      ) ");
				}
				else if("_process_appid".equals(key)){
					// Filters on the application that started the instance, held in ti_addition.
					siSQL.append(" AND tia.pistartappid=\'"+escapeSqlLiteral(value)+"\' ");
				}
				else if("_process_m_support".equals(key) && condition.getBoolean(key)){
					// Applied only when the value reads as boolean true. It keeps tasks whose task
					// point has a non-null mutc_url.
					siSQL.append(" AND EXISTS (select 1  ");
					siSQL.append("          from  bpzone.task_point o ");
					siSQL.append("          WHERE tia.tpid=o.tpid ");
					siSQL.append("                AND o.mutc_url is not null ");
					siSQL.append("      ) ");
				}
				else if("_process_m_support".equals(key)){
					//该条件为false时不参与筛选
				}
				else{
					// Any other key becomes a process-variable test. substring(9) drops the
					// 9-character "_process_" prefix, so "_process_bljgid" with value "X" requires
					// a runtime variable named bljgid whose text_ is "X".
					siSQL.append(" AND EXISTS (select *  ");
					siSQL.append("          from "+ ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable o ");
					siSQL.append("          WHERE o.proc_inst_id_=a.proc_inst_id_ ");
					siSQL.append("                AND o.name_=\'"+escapeSqlLiteral(key.substring(9))+"\' ");
					siSQL.append("                AND o.text_=\'"+escapeSqlLiteral(value)+"\' ");
					siSQL.append("      ) ");
				}
			}
		}
		return siSQL.toString();
	}

	/**
	 * 将值转为可放在SQL单引号字符串中的文本（单引号加倍）
	 */
	private String escapeSqlLiteral(Object value){
		// Doubles single quotes, so O'Neil becomes O''Neil. A null value becomes the text "null"
		// through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Selects the tasks whose ASSIGNEE_ equals the given user, joined one-to-one to ti_addition by
	 * task id. Each branch returns the same columns, plus tlsj when showtlsj is "true", so it
	 * lines up with getCandidateWithoutAssigneeSQL in a union. The plain branch needs no dialect
	 * check.
	 */
	private String getAssigneeOnlySQL(String assignee,String showtlsj) throws AppException
	{
		StringBuffer siSQL = new StringBuffer();
		siSQL.setLength(0);

		if(showtlsj.equals("true")){
			if(DatabaseSessionUtil.getDBType()==0)   //oracle
			{
				siSQL.append("SELECT A.ID_, A.DESCRIPTION_, tia.alarmtype, A.CREATE_TIME_, tia.adid, A.proc_def_id_ , A.proc_inst_id_, tia.pistartappid appid, ");
				// tlsj is the time the task has waited, as whole days plus hours since creation.
				// For example, 2 days 5 hours gives "2天5小时".
				siSQL.append("extract(day from(sysdate - a.create_time_))||'天'||extract(hour from(sysdate - a.create_time_))||'小时' tlsj ");
				siSQL.append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_TASK A, ");
				siSQL.append("     bpzone.ti_addition tia ");
				siSQL.append("WHERE a.id_=tia.tid_ ");
				siSQL.append("      AND A.ASSIGNEE_ = '" + assignee + "'  ");
			}
			else if(DatabaseSessionUtil.getDBType()==1)   //postgre
			{
				siSQL.append("SELECT A.ID_, A.DESCRIPTION_, tia.alarmtype, A.CREATE_TIME_, tia.adid, A.proc_def_id_ , A.proc_inst_id_, tia.pistartappid appid, ");
				// Same waiting-time text, with current_timestamp in place of Oracle's sysdate.
				siSQL.append("extract(day from(current_timestamp - a.create_time_))||'天'||extract(hour from(current_timestamp - a.create_time_))||'小时' tlsj ");
				siSQL.append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_TASK A, ");
				siSQL.append("     bpzone.ti_addition tia ");
				siSQL.append("WHERE a.id_=tia.tid_ ");
				siSQL.append("      AND A.ASSIGNEE_ = '" + assignee + "'  ");
			}
			else
			{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" +
									   DatabaseSessionUtil.getDBType() + "】，不支持。");
			}
		}else{
			siSQL.append("SELECT A.ID_, A.DESCRIPTION_, tia.alarmtype, A.CREATE_TIME_, tia.adid, A.proc_def_id_ , A.proc_inst_id_, tia.pistartappid appid ");
			siSQL.append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_TASK A, ");
			siSQL.append("     bpzone.ti_addition tia ");
			siSQL.append("WHERE a.id_=tia.tid_ ");
			siSQL.append("      AND A.ASSIGNEE_ = '" + assignee + "'  ");
		}

		return siSQL.toString();
	}

	/**
	 * Selects tasks that have no assignee, that are not reserved to this user through
	 * tia.exclusiveuser, and that have an identity link naming the user as a candidate or naming a
	 * group the user belongs to. The column list matches getAssigneeOnlySQL so the two can be
	 * unioned.
	 */
	private String getCandidateWithoutAssigneeSQL(String userid,String showtlsj) throws AppException
	{
		StringBuffer siSQL = new StringBuffer();
		siSQL.setLength(0);
		if(showtlsj.equals("true")){
			if(DatabaseSessionUtil.getDBType()==0)   //oracle
			{
				siSQL.append("SELECT A.ID_, A.DESCRIPTION_, tia.alarmtype, A.CREATE_TIME_, tia.adid, A.proc_def_id_ , A.proc_inst_id_ , tia.pistartappid appid, ");
				siSQL.append("extract(day from(sysdate - a.create_time_))||'天'||extract(hour from(sysdate - a.create_time_))||'小时' tlsj ");
				siSQL.append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_TASK A, ");
				siSQL.append("     bpzone.ti_addition tia ");
				siSQL.append("WHERE a.id_=tia.tid_ ");
				// Oracle stores an empty string as null, so mapping null to 'null' catches every
				// unassigned task.
				siSQL.append("      and nvl(A.ASSIGNEE_,'null')='null'   ");
				// A null exclusiveuser is mapped to '-' because null <> userid is unknown in SQL
				// and would drop the row.
				siSQL.append("      AND nvl(tia.exclusiveuser,'-')"+" <> '" + userid + "'   ");
				siSQL.append("       AND EXISTS ( SELECT * FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_IDENTITYLINK C ");
				siSQL.append("                    WHERE A.ID_ = C.TASK_ID_   ");
				// The group branch does not check c.type_, so a link of any type to one of the
				// user's groups qualifies.
				siSQL.append("       AND ((c.type_='candidate' AND c.user_id_='" + userid + "' )  ");
				siSQL.append("       OR   EXISTS ( SELECT D.GROUP_ID_   ");
				siSQL.append("                     FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_ID_MEMBERSHIP D   ");
				siSQL.append("                     WHERE D.USER_ID_ = '" + userid + "'    ");
				siSQL.append("                     AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			}
			else if(DatabaseSessionUtil.getDBType()==1){   //postgre
				siSQL.append("SELECT A.ID_, A.DESCRIPTION_, tia.alarmtype, A.CREATE_TIME_, tia.adid, A.proc_def_id_ , A.proc_inst_id_ , tia.pistartappid appid, ");
				siSQL.append("extract(day from(current_timestamp - a.create_time_))||'天'||extract(hour from(current_timestamp - a.create_time_))||'小时' tlsj ");
				siSQL.append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_TASK A, ");
				siSQL.append("     bpzone.ti_addition tia ");
				siSQL.append("WHERE a.id_=tia.tid_ ");
				// PostgreSQL keeps empty strings apart from null, so both forms of "no assignee"
				// are tested.
				siSQL.append("      and ( A.ASSIGNEE_ IS NULL  or A.ASSIGNEE_='' )  ");
				siSQL.append("      AND COALESCE(tia.exclusiveuser,'-')"+" <> '" + userid + "'   ");
				siSQL.append("       AND EXISTS ( SELECT * FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_IDENTITYLINK C ");
				siSQL.append("                    WHERE A.ID_ = C.TASK_ID_   ");
				siSQL.append("       AND ((c.type_='candidate' AND c.user_id_='" + userid + "' )  ");
				siSQL.append("       OR   EXISTS ( SELECT D.GROUP_ID_   ");
				siSQL.append("                     FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_ID_MEMBERSHIP D   ");
				siSQL.append("                     WHERE D.USER_ID_ = '" + userid + "'    ");
				siSQL.append("                     AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			}
			else
			{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" +
									   DatabaseSessionUtil.getDBType() + "】，不支持。");
			}
		}else{
			// Even without tlsj this branch depends on the dialect, because of nvl against
			// COALESCE.
			if(DatabaseSessionUtil.getDBType()==0)   //oracle
			{
				siSQL.append("SELECT A.ID_, A.DESCRIPTION_, tia.alarmtype, A.CREATE_TIME_, tia.adid, A.proc_def_id_ , A.proc_inst_id_ , tia.pistartappid appid ");
				siSQL.append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_TASK A, ");
				siSQL.append("     bpzone.ti_addition tia ");
				siSQL.append("WHERE a.id_=tia.tid_ ");
				siSQL.append("      and nvl(A.ASSIGNEE_,'null')='null'   ");
				siSQL.append("      AND nvl(tia.exclusiveuser,'-')"+" <> '" + userid + "'   ");
				siSQL.append("       AND EXISTS ( SELECT * FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_IDENTITYLINK C ");
				siSQL.append("                    WHERE A.ID_ = C.TASK_ID_   ");
				siSQL.append("       AND ((c.type_='candidate' AND c.user_id_='" + userid + "' )  ");
				siSQL.append("       OR   EXISTS ( SELECT D.GROUP_ID_   ");
				siSQL.append("                     FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_ID_MEMBERSHIP D   ");
				siSQL.append("                     WHERE D.USER_ID_ = '" + userid + "'    ");
				siSQL.append("                     AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			}
			else if(DatabaseSessionUtil.getDBType()==1)   //postgre
			{
				siSQL.append("SELECT A.ID_, A.DESCRIPTION_, tia.alarmtype, A.CREATE_TIME_, tia.adid, A.proc_def_id_ , A.proc_inst_id_ , tia.pistartappid appid ");
				siSQL.append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_TASK A, ");
				siSQL.append("     bpzone.ti_addition tia ");
				siSQL.append("WHERE a.id_=tia.tid_ ");
				siSQL.append("      and ( A.ASSIGNEE_ IS NULL  or A.ASSIGNEE_='' )  ");
				siSQL.append("      AND COALESCE(tia.exclusiveuser,'-')"+" <> '" + userid + "'   ");
				siSQL.append("       AND EXISTS ( SELECT * FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_RU_IDENTITYLINK C ");
				siSQL.append("                    WHERE A.ID_ = C.TASK_ID_   ");
				siSQL.append("       AND ((c.type_='candidate' AND c.user_id_='" + userid + "' )  ");
				siSQL.append("       OR   EXISTS ( SELECT D.GROUP_ID_   ");
				siSQL.append("                     FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".ACT_ID_MEMBERSHIP D   ");
				siSQL.append("                     WHERE D.USER_ID_ = '" + userid + "'    ");
				siSQL.append("                     AND D.GROUP_ID_ = C.GROUP_ID_))) ");
			}
			else
			{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" +
									   DatabaseSessionUtil.getDBType() + "】，不支持。");
			}
		}

		return siSQL.toString();
	}

	/**
	 * Fragment that limits rows to one aggregation through tia.adid. The value is quote-escaped.
	 */
	private String getAdSQLCondition(String adid){
		StringBuffer siSQL = new StringBuffer();
		siSQL.append(" AND tia.adid='" + escapeSqlLiteral(adid) + "' ");
		return siSQL.toString();
	}

	/**
	 * 析取出聚集列表
	 * 将聚集的计数过程放到这里
	 * @param ds
	 * @return
	 */
	private Map<String,DataObject> splitAiMapFromTids(DataStore ds) throws AppException{
		// Removes from ds, in place, every row with a non-empty adid and counts those rows per
		// adid under exceedNum (alarm "2"), warnNum ("1") and normalNum (anything else). The
		// caller's ds then holds only ungrouped tasks.
		Map<String,DataObject> aiMap = new HashMap<String,DataObject>();

		//将任务实例中的聚集单独析出
		int rowCount = ds.rowCount();
		for(int i=0;i<rowCount;i++){
			DataObject row = ds.get(i);
			String adid = row.getString("adid");
			if (adid==null || "".equals(adid)) continue;

			//先从数据集中删除掉相应的记录
			ds.remove(i);
			rowCount--;
			i--;

			String alarmType = row.getString("alarmType");
			DataObject dobj = new DataObject();

			// The DataObject held in the map is changed in place, so no put is needed for an
			// existing adid.
			if(aiMap.containsKey(adid)){
				dobj = aiMap.get(adid);
				if(alarmType.equals("2")){
					dobj.put("exceedNum", (dobj.getInt("exceedNum"))+1);
				}
				else if(alarmType.equals("1")){
					dobj.put("warnNum", (dobj.getInt("warnNum"))+1);
				}
				else{
					dobj.put("normalNum", (dobj.getInt("normalNum"))+1);
				}
			}
			else{
				// A new entry starts at zero and takes exactly one increment, so no entry ever has
				// all three counts at zero. For example, rows for adid X with alarms 2, 1 and 0
				// end as exceed 1, warn 1, normal 1.
				dobj.put("exceedNum", 0);
				dobj.put("warnNum", 0);
				dobj.put("normalNum", 0);
				if(alarmType.equals("2")){
					dobj.put("exceedNum", (dobj.getInt("exceedNum"))+1);
				}
				else if(alarmType.equals("1")){
					dobj.put("warnNum", (dobj.getInt("warnNum"))+1);
				}
				else{
					dobj.put("normalNum", (dobj.getInt("normalNum"))+1);
				}
				aiMap.put(adid,dobj);
			}
		}
		return aiMap;
	}

	/**
	 * 生成groupds，用来统计事项的分组信息
	 * 分组信息将返回到前台，显示在页面的流程编号列表中
	 * 根据ds和aiMap按配置返回分组情况
	 * @param ds
	 * @param aiMap
	 * @return
	 * @throws AppException
	 */
	private DataStore genGroupds(DataStore ds,Map<String,DataObject> aiMap) throws AppException{
		//统计groupds
		DataStore groupds = new DataStore();
		//全部
		DataObject group = new DataObject();
		// The ":all" total counts each remaining task once and each aggregation once. With 5 tasks
		// and one aggregation of 3 tasks, num is 6.
		group.put("groupid",":all");
		group.put("label","全部");
		group.put("num",ds.rowCount()+aiMap.size());
		groupds.addRow(group);
		//聚集
		if (aiMap!=null&&aiMap.size()>0){
			// The ":agg" group appears only when at least one aggregation was split out.
			group = new DataObject();
			group.put("groupid",":agg");
			group.put("label","聚集事项");
			group.put("num",aiMap.size());
			groupds.addRow(group);
		}
		//其他流程实例
		Map countByPd = new HashMap();
		// Counts the remaining tasks per process definition key.
		for(int i=0;i<ds.rowCount();i++)
		{
			String procDefId = ds.getString(i, "proc_def_id_");
			// The key is everything before the first '.', so "P01.x:2:7" gives "P01". Each
			// proc_def_id_ must contain a '.' or substring fails.
			String pdid = procDefId.substring(0,procDefId.indexOf("."));

			if (!countByPd.containsKey(pdid))
			{
				countByPd.put(pdid, 1);
			}
			else
			{
				int count = (Integer) countByPd.get(pdid);
				countByPd.put(pdid, count + 1);
			}
			// The short pdid is written back so that genWiFromTi puts a groupid that matches the
			// group rows.
			ds.put(i,"proc_def_id_",pdid);
		}

		// Runs one label query per distinct pdid. HashMap order decides how these groups follow
		// ":all" and ":agg".
		for (Object pdidO : countByPd.keySet())
		{
			String pdid = (String) pdidO;


			StringBuffer siSQL = new StringBuffer();
			siSQL.setLength(0);
			siSQL.append("select t.pdlabel  ");
			siSQL.append("from bpzone.process_define t  ");
			siSQL.append("WHERE t.pdid=? ");
			sql.setSql(siSQL.toString());
			sql.setString(1,pdid);
			DataStore ds1 = sql.executeQuery();

			group = new DataObject();
			group.put("groupid",pdid);
			if (ds1 == null || ds1.rowCount() == 0)
			{
				// A pdid with no row in process_define still gets a group, with a placeholder
				// label.
				group.put("label","[pdid=" + pdid + "]，缺少流程定义");
			}
			else
			{
				group.put("label",ds1.getString(0, "pdlabel"));
			}
			group.put("num",(Integer) countByPd.get(pdid));
			groupds.addRow(group);
		}
		return groupds;
	}

	/**
	 * 查询展示的事项数据
	 * @param ds
	 * @param aiMap
	 * @param limit
	 * @param showtlsj 是否显示停留时间
	 * @return
	 * @throws AppException
	 */
	private DataStore genExtendWids(DataStore ds,Map<String,DataObject> aiMap,int limit,String showtlsj) throws AppException
	{
		// A limit below 1 means no practical limit.
		if(limit<1){
			limit = 1000000;
		}
		// Each aggregation counts as one item, the same way as in the ":all" group.
		int allRowNum = ds.rowCount()+aiMap.size();
		DataStore retDs = new DataStore();

		//待办事项总数不超过最大数时，调用genWids
		if (allRowNum <= limit){
			return genWids(ds,aiMap,limit,showtlsj);
		}

		//待办事项总数大于最大数时，调用genWids，并在最后添加溢出项
		if (limit == 1){
			// With limit 1 no real item fits beside the overflow row, so only the overflow row is
			// returned, labelled with the full count.
			DataObject dobj = new DataObject();
			dobj.put("groupid", "");
			// witype "3" marks the overflow row. Task rows use "0" and aggregation rows use "4".
			dobj.put("witype", "3");
			dobj.put("tid", "");
			dobj.put("label","还有" + allRowNum + "项，显示全部...");
			dobj.put("alarmtype", "");
			dobj.put("adid", "");
			dobj.put("tctime", null);
			if(showtlsj.equals("true")){
				dobj.put("tlsj", "");
			}
			dobj.put("title", "");
			dobj.put("piid", "");
			dobj.put("appid", "");
			retDs.addRow(dobj);
			return retDs;
		}
		else{
			// One slot is kept for the overflow row. With limit 10 and 25 items, 9 are shown and
			// the label reads 25-10+1 = 16 more, so shown plus remaining equals the total.
			retDs = genWids(ds,aiMap,limit-1,showtlsj);
			DataObject dobj = new DataObject();
			dobj.put("groupid", "");
			dobj.put("witype", "3");
			dobj.put("tid", "");
			dobj.put("label","还有" + (allRowNum-limit+1) + "项，显示全部...");
			dobj.put("alarmtype", "");
			dobj.put("adid", "");
			dobj.put("tctime", null);
			if(showtlsj.equals("true")){
				dobj.put("tlsj", "");
			}
			dobj.put("title", "");
			dobj.put("piid", "");
			dobj.put("appid", "");
			retDs.addRow(dobj);
			return retDs;
		}
	}

	/**
	 * 查询展示的事项数据，根据类型对分类排序
	 * 依次显示超期、预警、其他的聚集事项和任务，达到显示个数即返回
	 * @param ds 任务数据
	 * @param aiMap 聚集列表
	 * @param limit 显示个数
	 * @return
	 * @throws AppException 程序内部异常
	 */
	private DataStore genWids(DataStore ds,Map<String,DataObject> aiMap,int limit,String showtlsj) throws AppException
	{
		// The limit is the number of rows to return. Below 1 it is treated as unlimited.
		if(limit<1){
			limit = 1000000;
		}

		// Six passes emit, in order: aggregations with overdue tasks, overdue tasks, aggregations
		// whose worst level is warning, warning tasks, the remaining aggregations, and the
		// remaining tasks. Each item fits exactly one pass, and the method returns as soon as rowN
		// reaches the limit. For example, with limit 3, one aggregation with exceedNum 1, and
		// tasks with alarms 2, 1 and 0, the result is the aggregation, the overdue task and the
		// warning task.
		DataStore widss = new DataStore();
		int rowCount = ds.rowCount();
		int rowN = 0;
		//生成超期聚集事项
		for(String adid:aiMap.keySet()){
			DataObject aiobj = aiMap.get(adid);
			if (aiobj.getInt("exceedNum")>0){
				widss.addRow(genWiFromAi(adid,aiobj));
				rowN++;
				if(rowN>=limit){
					return widss;
				}
			}
		}
		//生成超期ti
		for(int i=0;i<rowCount;i++){
			DataObject rowobj = ds.get(i);
			if (rowobj.getString("alarmType").equals("2")){
				widss.addRow(genWiFromTi(rowobj,showtlsj));
				rowN++;
				if(rowN>=limit){
					return widss;
				}
			}
		}
		//生成预警聚集事项
		for(String adid:aiMap.keySet()){
			DataObject aiobj = aiMap.get(adid);
			if (aiobj.getInt("exceedNum")==0 && aiobj.getInt("warnNum")>0){
				widss.addRow(genWiFromAi(adid,aiobj));
				rowN++;
				if(rowN>=limit){
					return widss;
				}
			}
		}
		//生成预警ti
		for(int i=0;i<rowCount;i++){
			DataObject rowobj = ds.get(i);
			if (rowobj.getString("alarmType").equals("1")){
				widss.addRow(genWiFromTi(rowobj,showtlsj));
				rowN++;
				if(rowN>=limit){
					return widss;
				}
			}
		}
		//生成其他聚集事项
		for(String adid:aiMap.keySet()){
			DataObject aiobj = aiMap.get(adid);
			if (aiobj.getInt("exceedNum")==0 && aiobj.getInt("warnNum")==0 && aiobj.getInt("normalNum")>0){
				widss.addRow(genWiFromAi(adid,aiobj));
				rowN++;
				if(rowN>=limit){
					return widss;
				}
			}
		}
		//生成其他ti
		for(int i=0;i<rowCount;i++){
			DataObject rowobj = ds.get(i);
			String alarmType = rowobj.getString("alarmType");
			// Every alarm value other than "2" and "1", including "0", falls into the last pass.
			if (!(alarmType.equals("2")||alarmType.equals("1"))){
				widss.addRow(genWiFromTi(rowobj,showtlsj));
				rowN++;
				if(rowN>=limit){
					return widss;
				}
			}
		}
		return widss;
	}

	/**
	 * 从ai中生成wi
	 * @param adid
	 * @param aiobj
	 * @return
	 * @throws AppException
	 */
	private DataObject genWiFromAi(String adid,DataObject aiobj) throws AppException{
		//生成数据
		ADBean adBean = BeanCacheUtil.getADBean(adid);

		// The aggregation takes the worst level among its tasks: "2" if any is overdue, else "1"
		// if any is warning, else "0".
		int exceedNum = aiobj.getInt("exceedNum");
		int warnNum = aiobj.getInt("warnNum");
		int normalNum = aiobj.getInt("normalNum");
		int allnum = exceedNum+warnNum+normalNum;
		String alarmType = "";
		alarmType = exceedNum>0?"2":(warnNum>0?"1":"0");

		String adptitle = adBean.getAdptitle();
		String label = adBean.getJjms();
		// The ${count} placeholder in the configured text becomes the total task count. With
		// counts 2, 1 and 0, "共${count}件" becomes "共3件".
		label = label.replace("${count}",""+allnum);
		adBean.getJjfs();

		//将聚集作为一个特定的wi添加到页面
		DataObject dobj = new DataObject();
		// groupid ":agg" ties this row to the aggregation group from genGroupds. tid and piid stay
		// empty because the row stands for many tasks.
		dobj.put("groupid", ":agg");
		dobj.put("witype", "4");
		dobj.put("tid", "");
		dobj.put("label", label);
		dobj.put("alarmtype", alarmType);
		dobj.put("adid", adid);
		dobj.put("tctime", null);
		dobj.put("title", adptitle);
		dobj.put("piid", "");
		dobj.put("appid", adBean.getWsoAppid());
		return dobj;
	}

	/**
	 * 从ti中生成wi
	 * @param rowobj
	 * @return
	 * @throws AppException
	 */
	private DataObject genWiFromTi(DataObject rowobj,String showtlsj) throws AppException{
		// Copies one task row into the display shape shared with genWiFromAi and the overflow row.
		// tlsj is added only when showtlsj is "true", to match the query's columns.
		String piid = rowobj.getString("proc_inst_id_");

		DataObject outRowObj = new DataObject();
		outRowObj.put("witype", "0");
		outRowObj.put("tid", rowobj.getString("ID_"));

		outRowObj.put("label", rowobj.getString("DESCRIPTION_"));
		outRowObj.put("alarmtype", rowobj.getString("alarmtype"));
		outRowObj.put("adid", "");
		outRowObj.put("tctime", rowobj.getDate("CREATE_TIME_"));
		if(showtlsj.equals("true")){
			outRowObj.put("tlsj", rowobj.getString("tlsj"));
		}
		outRowObj.put("title", "");

		// This is the short pdid only when genGroupds ran first; otherwise it is the full
		// proc_def_id_.
		outRowObj.put("groupid", rowobj.getString("proc_def_id_"));
		outRowObj.put("piid", piid);
		outRowObj.put("appid", rowobj.getString("appid"));
		return outRowObj;
	}

	/**
	 * Reads the jjfs and title of one aggregation from aggregation_define by the input key "adid".
	 * The first row is used, and a missing row raises BusinessException.
	 */
	public DataObject getAggInfoByAdid(DataObject input) throws AppException, BusinessException {
		String adid = input.getString("adid");

		sql.setSql(" select a.jjfs,a.adptitle title from bpzone.aggregation_define a where a.adid = ? ");
		sql.setString(1,adid);
		DataStore ds = sql.executeQuery();
		if (ds==null||ds.rowCount()==0){
			throw new BusinessException("聚集(" + adid + ")在数据库中不存在。");
		}
		String jjfs = ds.getString(0,"jjfs");
		String title = ds.getString(0,"title");

		DataObject content = new DataObject();
		content.put("jjfs",jjfs);
		content.put("title",title);
		return content;
	}

	/**
	 * 为取费标准类的聚集构造查询信息
	 * @return DataObject out
	 *《DataObject.getString("afcurl")》取费标准查询页面的窗口地址
	 */
	public DataObject queryInfoForAggfree(DataObject input) throws AppException, BusinessException {
		// Unlike getAggInfoByAdid, the id is read from the "_config_adid" key.
		String adid = input.getString("_config_adid");

		sql.setSql("select afcurl from bpzone.aggregation_define where adid = ? ");
		sql.setString(1,adid);
		DataStore ds = sql.executeQuery();
		if (ds==null||ds.rowCount()==0){
			throw new BusinessException("聚集(" + adid + ")在数据库中不存在。");
		}
		String afcurl = ds.getString(0,"afcurl");

		DataObject content = new DataObject();
		content.put("afcurl",afcurl);
		return content;
	}

	/**
	 * 按照当前用户，导出其当前的所有待办事项
	 * @param input 由于当前用户不确定，因此不需要输入值
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public DataObject exportWorklistByUser(DataObject input) throws AppException, BusinessException {
		// Exports every current task on which the user is candidate or assignee, with its waiting
		// time, definition and task labels, and the value of the process variable bljgid.
		// Longest-waiting rows come first.
		StringBuffer siSQL = new StringBuffer();
		siSQL.setLength(0);
		if(DatabaseSessionUtil.getDBType()==0)   //oracle
		{
			// On Oracle, subtracting dates gives days, so wltimecount is rounded whole days.
			siSQL.append("select ROUND(cast(to_date(to_char(sysdate,'yyyymmdd hh24:mi:ss'),'yyyymmdd hh24:mi:ss') as date) - cast(a.task_create_time as date)) wltimecount, a.piid , to_char(a.task_create_time, 'yyyy-mm-dd HH24:Mi') task_create_time,  ");
		}
		else if(DatabaseSessionUtil.getDBType()==1)   //postgre
		{
			// On PostgreSQL, epoch of the interval gives seconds, so wltimecount here is rounded
			// seconds.
			siSQL.append("select ROUND(extract(epoch from (CURRENT_TIMESTAMP - cast(a.task_create_time as date)))) wltimecount, a.piid , to_char(a.task_create_time, 'yyyy-mm-dd HH24:Mi') task_create_time,  ");
		}
		else
		{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" +
								   DatabaseSessionUtil.getDBType() + "】，不支持。");
		}
		siSQL.append("       h.pdlabel , o.text_ bljgid, e.tdlabel , a.description_ , e.pdid , e.pdaid , e.tpid ,  e.task_appid  ");
		siSQL.append("from bpzone.worklist_view a , ");
		siSQL.append("     bpzone.task_point e , ");
		siSQL.append("     bpzone.process_define_in_activiti h, ");
		siSQL.append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_variable o  ");
		siSQL.append("where a.tpid=e.tpid ");
		siSQL.append("      and e.pdaid=h.pdaid ");
		// The join on the bljgid variable keeps only tasks whose execution has that variable.
		siSQL.append("      and a.eid=o.execution_id_  ");
		siSQL.append("      and o.name_='bljgid' ");
		siSQL.append("      and (a.candidate_user_id=? or a.assignee_user_id=? ) ");
		siSQL.append("order by wltimecount desc ");
		sql.setSql(siSQL.toString());
		// The same user id fills both placeholders of the candidate-or-assignee test.
		sql.setString(1,getUser().getUserid());
		sql.setString(2,getUser().getUserid());
		DataStore ds = sql.executeQuery();

		DataObject out = new DataObject();
		out.put("wlds",ds);
		return out;
	}

	/**
	 * 判断在某个scope内，当前用户是否有配置的聚集的待办事项
	 * 有：existsWorklist=true
	 * 没有：existsWorklist=false
	 * @param input
	 * @throws AppException
	 */
	public DataObject existsWorklistAboutAgg(DataObject input) throws AppException{
		// Answers "true" or "false" as strings. An empty or missing adid answers "true" without
		// any query.
		String adid = input.getString("adid","");
		String scope = input.getString("scope", "3");   //标签worklist设置的默认值为3
		DataObject outobj = new DataObject();
		if (adid==null||adid.equals("")){
			outobj.put("existsWorklist","true");
			return outobj;
		}

		String userid = getUser().getUserid();
		StringBuffer siSQL = new StringBuffer();
		DataStore ds = new DataStore();
		if (scope.equals("1"))   //查询分配给当前用户的事项
		{
			siSQL.setLength(0);
			siSQL.append("select 1 from bpzone.worklist_assigned_view a where a.assignee_user_id = ? and a.adid = ? ");
			sql.setSql(siSQL.toString());
			sql.setString(1,userid);
			sql.setString(2,adid);
			ds = sql.executeQuery();
		}
		else if (scope.equals("2"))   //查询当前用户在候选范围内、但是还没有被分派的事项
		{
			siSQL.setLength(0);
			siSQL.append("select 1 from bpzone.worklist_unassigned_view a where a.candidate_user_id = ? and a.adid = ? ");
			sql.setSql(siSQL.toString());
			sql.setString(1,userid);
			sql.setString(2,adid);
			ds = sql.executeQuery();
		}
		else   //查询当前用户可以办理的所有事项,scope=3
		{
			siSQL.setLength(0);
			siSQL.append("select 1 ");
			siSQL.append("  from bpzone.worklist_view a ");
			siSQL.append(" where (a.candidate_user_id = ? or a.assignee_user_id = ?) ");
			siSQL.append("   and a.adid = ? ");
			sql.setSql(siSQL.toString());
			sql.setString(1,userid);
			sql.setString(2,userid);
			sql.setString(3,adid);
			ds = sql.executeQuery();
		}

		// Any returned row means at least one matching task exists. The rows themselves are not
		// used.
		if (ds==null||ds.rowCount()==0){
			outobj.put("existsWorklist","false");
		}
		else{
			outobj.put("existsWorklist","true");
		}
		return outobj;
	}

	/**
	 * 查询当前登录用户在该app中所有的流程实例
	 * 按发起时间倒排序
	 *
	 */
	public DataObject getAllPIByUserInApp(DataObject input) throws AppException{
		// Lists the running instances started in the given app in which the user was ever a task
		// assignee. Each row gives the names of the instance's tasks from ti_view, newest instance
		// first.
		String userid = getUser().getUserid();
		String appid = input.getString("appid");
		StringBuffer siSQL = new StringBuffer();
		DataStore ds = new DataStore();
		DataObject out = new DataObject();

		siSQL.setLength(0);
		// string_agg on PostgreSQL and listagg otherwise join the task names of one instance into
		// a single "等待：【…】" label. Every type other than 1 gets the Oracle form.
		if(DatabaseSessionUtil.getDBType()==1){   //postgre
			siSQL.append("select '等待：【'||string_agg(m.name_, ',' order by m.piid)||'】' as tdlabel, ");
		}else{
			siSQL.append("select '等待：【'||listagg(to_char(m.name_), ',') within group(order by m.piid)||'】' as tdlabel, ");
		}
		siSQL.append("       min(m.piid) piid, ");
		siSQL.append("       min(m.pdlabel) pdlabel, ");
		siSQL.append("       min(m.createtime) start_time_ ");
		// distinct drops the repeats caused by several historical tasks per instance. After GROUP
		// BY piid, min() just picks the single pdlabel and createtime value of each instance.
		siSQL.append("  from (select distinct a.piid, a.pdlabel, a.createtime, c.name_ ");
		siSQL.append("          from bpzone.pi_view_with_define_info a, ");
		siSQL.append("               " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst        b, ");
		siSQL.append("               bpzone.ti_view                  c ");
		siSQL.append("         where a.piid = b.proc_inst_id_ ");
		siSQL.append("           and a.pistartappid = ? ");
		siSQL.append("           and b.assignee_ = ? ");
		siSQL.append("           and a.piid = c.piid) m ");
		siSQL.append(" GROUP BY m.piid ");
		siSQL.append(" order by start_time_ desc ");

		sql.setSql(siSQL.toString());
		sql.setString(1,appid);
		sql.setString(2,userid);

		ds = sql.executeQuery();
		out.put("vds",ds);
		return out;
	}

	/**
	 * 查询当前登录的用户参与过的流程实例
	 * 流程实例编号、流程定义名称两个字段能够模糊查询（like）
	 * @param input
	 * @return
	 * @throws AppException 内部异常
	 */
	public DataObject queryPi(DataObject input) throws AppException{
		// Dates are formatted as 14-digit yyyyMMddHHmmss strings to match to_char(...,
		// 'yyyyMMddHH24miss'). Because both sides have a fixed width, string comparison follows
		// time order.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		//流程实例编号和流程定义名称
		//查询窗口上输入的内容
		String querycondition = input.getString("querycondition","");
		//查询窗口上选择的流程发起时间起始值
		Date kssj = input.getDate("kssj");
		//查询窗口上选择的流程发起时间截止值
		Date jssj = input.getDate("jssj");
		//当前用户id
		String userid = getUser().getUserid();
		//流程app的appid
		String appid = input.getString("appid");
		//starttime初始化为空，如果jssj不为空且kssj为空时，需要让 kssj比 jssj小一年
		String starttime = "";
		//endtime初始化为当前时间，jssj不为空时取jssj
		String endtime = df.format(new Date());
		//在查询内容前后加上%进行模糊查询
		String wildQueryCondition = "%"+querycondition+"%";
		// An empty search text becomes "%", which matches every piid and label.
		if(querycondition.equals("")){
			//当querycondition为空时，需要模糊查询全部
			wildQueryCondition = "%";
		}
		if(kssj!=null){
			starttime = df.format(kssj);
		}
		// Given only an end date, the start becomes 365 days earlier. Given only a start date, the
		// end stays at the current time.
		if(jssj!=null){
			endtime = df.format(jssj);
			if(kssj==null){
				kssj = DateUtil.addDay(jssj,-365);
				starttime = df.format(kssj);
			}
		}

		String showAll = input.getString("showAll");
		StringBuffer siSQL = new StringBuffer();
		DataStore ds = new DataStore();
		DataObject out = new DataObject();

		// "true" lists finished instances (pi_hi_view with an endtime). "false" lists running ones
		// from pi_view, without end_time_. Any other non-null value lists all historical
		// instances.
		if (showAll.equals("true")){
			siSQL.setLength(0);
			siSQL.append("select distinct b.piid piid, d.pdlabel, b.createtime start_time_, b.endtime end_time_ ");
			siSQL.append("  from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst          a, ");
			siSQL.append("       bpzone.pi_hi_view          b, ");
			siSQL.append("       bpzone.process_define_in_activiti d ");
			siSQL.append(" where a.proc_inst_id_ = b.piid ");
			siSQL.append("   and b.pdaid = d.pdaid ");
			siSQL.append("   and a.assignee_ = ? ");
			siSQL.append("   and b.pistartappid = ? ");
			// The same pattern is bound to both LIKE placeholders, so the text may match either
			// the instance id or the definition label.
			siSQL.append("   and (b.piid like ? or d.pdlabel like ?) ");
			if (kssj!=null||jssj!=null){
				// Keeps instances that start in the window, end in the window, or start before it
				// and end after it. With window 0101–0131, an instance running 1225–0205 qualifies
				// under the third test.
				siSQL.append("   and ((to_char(b.createtime, 'yyyyMMddHH24miss') between ? and ?) or ");
				siSQL.append("       (to_char(b.endtime, 'yyyyMMddHH24miss') between ? and ?) or ");
				siSQL.append("       ((to_char(b.createtime, 'yyyyMMddHH24miss') < ? and to_char(b.endtime, 'yyyyMMddHH24miss') > ?))) ");
			}
			siSQL.append("   and b.endtime is not null ");
			siSQL.append("    order by b.createtime desc ");
		}
		else if (showAll.equals("false")){
			siSQL.setLength(0);
			siSQL.append("select distinct b.piid piid, d.pdlabel, b.createtime start_time_  ");
			siSQL.append("  from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst          a, ");
			siSQL.append("       bpzone.pi_view          b, ");
			siSQL.append("       bpzone.process_define_in_activiti d ");
			siSQL.append(" where a.proc_inst_id_ = b.piid ");
			siSQL.append("   and b.pdaid = d.pdaid ");
			siSQL.append("   and a.assignee_ = ? ");
			siSQL.append("   and b.pistartappid = ? ");
			siSQL.append("   and (b.piid like ? or d.pdlabel like ?) ");
			if (kssj!=null||jssj!=null){
				siSQL.append("   and ((to_char(b.createtime, 'yyyyMMddHH24miss') between ? and ?) or ");
				siSQL.append("       (to_char(b.endtime, 'yyyyMMddHH24miss') between ? and ?) or ");
				siSQL.append("       ((to_char(b.createtime, 'yyyyMMddHH24miss') < ? and to_char(b.endtime, 'yyyyMMddHH24miss') > ?))) ");
			}
			siSQL.append("    order by b.createtime desc ");
		}
		else {
			siSQL.setLength(0);
			siSQL.append("select distinct b.piid piid, d.pdlabel, b.createtime start_time_, b.endtime end_time_ ");
			siSQL.append("  from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst          a, ");
			siSQL.append("       bpzone.pi_hi_view          b, ");
			siSQL.append("       bpzone.process_define_in_activiti d ");
			siSQL.append(" where a.proc_inst_id_ = b.piid ");
			siSQL.append("   and b.pdaid = d.pdaid ");
			siSQL.append("   and a.assignee_ = ? ");
			siSQL.append("   and b.pistartappid = ? ");
			siSQL.append("   and (b.piid like ? or d.pdlabel like ?) ");
			if (kssj!=null||jssj!=null){
				siSQL.append("   and ((to_char(b.createtime, 'yyyyMMddHH24miss') between ? and ?) or ");
				siSQL.append("       (to_char(b.endtime, 'yyyyMMddHH24miss') between ? and ?) or ");
				siSQL.append("       ((to_char(b.createtime, 'yyyyMMddHH24miss') < ? and to_char(b.endtime, 'yyyyMMddHH24miss') > ?))) ");
			}
			siSQL.append("    order by b.createtime desc ");
		}

		sql.setSql(siSQL.toString());
		sql.setString(1,userid);
		sql.setString(2,appid);
		sql.setString(3, wildQueryCondition);
		sql.setString(4, wildQueryCondition);
		// Placeholders 5 to 10 exist only when the date clause was appended, so this test must
		// stay identical to the one that appended it.
		if (kssj!=null||jssj!=null){
			sql.setString(5,starttime);
			sql.setString(6,endtime);
			sql.setString(7,starttime);
			sql.setString(8,endtime);
			sql.setString(9,starttime);
			sql.setString(10,endtime);
		}

		ds = sql.executeQuery();
		out.put("pids",ds);
		return out;
	}

}
