/*
 * Builds and runs business-instance list queries from condition keys set by BusinessList, plus two
 * per-user lists. queryBusinesslist reads the include-running and include-finished flags and picks
 * one of two SQL builders. The running-only builder reads a view of live instances. The
 * all-business builder reads a history view and adds conditions only for the keys that are
 * present. Both builders pick Oracle or PostgreSQL wording from DatabaseSessionUtil.getDBType()
 * and splice condition values into quoted literals through escapeSql. getFinishedTaskAboutHandler
 * merges engine task rows into one row per process instance. queryDPByUserid binds its values as
 * parameters. Both SQL-running methods load text into the inherited sql object, execute it, and
 * wrap the DataStore under a fixed key.
 */
package com.solvovex.apps.process.query.businessQuery;

import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

import java.util.Date;

import org.dom4j.DocumentException;

/**
 * 获取业务列表的BPO类。
 * BPO类，提供了根据业务信息获取所需业务列表的方法。
 *
 */
public class BusinessListBPO extends BPO {

	/**
	 * 根据不同的查询条件组合构建查询业务列表的SQL，并获取业务数据
	 * 
	 * @param para
	 *            　查询条件
	 * @return　包含业务列表pilist的DataObject
	 * @throws Exception
	 */
	public DataObject queryBusinesslist(DataObject para) throws Exception {
		// Both flags default to true when their keys are absent, so a caller who sets neither gets
		// running and finished businesses together.
		boolean includerunning = para.getBoolean("_business_includerunning",
				true);
		boolean includefinished = para.getBoolean("_business_includefinished",
				true);
		String strSQL = "";
		// When finished businesses are wanted, the all-business builder is used whatever
		// includerunning says; that builder reads includerunning again and, if it is false, keeps
		// only ended rows. So includeRunning(false) alone yields finished businesses only.
		if (includefinished) {
			strSQL = getAllBusinesslistSQL(para);
		} else {
			// 不包含办结的业务时，只能查询在办的业务
			if (includerunning) {
				// Finished excluded but running included: only the live-instance view is queried.
				strSQL = getRunningBusinesslistSQL(para);
			} else {
				// With both flags false no set of businesses remains, so the combination is
				// reported through bizException.
				bizException("查询业务时，设置条件不合理：既不查询运行的业务，也不查询办结的业务，请检查。");
			}

		}
		// The builders inline every value into the text, so no parameters are bound on sql before
		// executing here.
		sql.setSql(strSQL);
		DataStore ds = sql.executeQuery();
		DataObject out = new DataObject();
		// BusinessList.executeQuery reads the result back under this same "pilist" key, so the two
		// names must stay in step.
		out.put("pilist", ds);
		return out;
	}

	/**
	 * 转义拼入SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps a value inside its quoted SQL literal, e.g. a'b becomes
		// a''b; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 构建查询正在运行的业务列表的sql
	 * 
	 * @param para
	 * @return 返回的sql语句
	 * @throws AppException
	 * @throws BusinessException
	 */
	private String getRunningBusinesslistSQL(DataObject para)
			throws AppException, BusinessException {
		// Businesses in the running view have not ended, so any end-time bound is rejected rather
		// than silently ignored.
		if (para.containsKey("_business_endtimemin")
				|| para.containsKey("_business_endtimemax")) {
			bizException("查询业务时，设置条件不合理：查询在办业务时，不能根据办结时间查询，请检查。");
		}
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
                
                // 数据库类型：0-oracle，1-postgre
                if(DatabaseSessionUtil.getDBType() == 0) {
                    // Oracle wording. petime is the constant null and pistatus the constant '1'
                    // because every row of this view is in progress; nvl turns a missing alarmtype
                    // into '0'.
                    sb.append(" select a.piid, a.pdid,  a.createtime pctime, null petime, '1' pistatus, nvl(a.alarmtype,'0') alarmtype, a.pdlabel  ");
                    sb.append(" from bpzone.pi_view_with_define_info a  ");
                    // where 1=1 lets each optional condition below start with "and" regardless of
                    // which ones are added.
                    sb.append(" where 1=1 ");
                } else if(DatabaseSessionUtil.getDBType() == 1) {
                    // PostgreSQL wording; it differs only in using COALESCE instead of nvl.
                    sb.append(" select a.piid, a.pdid,  a.createtime pctime, null petime, '1' pistatus, COALESCE(a.alarmtype,'0') alarmtype, a.pdlabel  ");
                    sb.append(" from bpzone.pi_view_with_define_info a  ");
                    sb.append(" where 1=1 ");
                } else {
                    // Any type code other than 0 or 1 stops the build with an AppException.
                    throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
                }
		// The empty default means an absent or empty pdid adds no filter; the value is matched
		// against standardpdid.
		String sPdid = para.getString("_business_pdid", "");
		if (sPdid != null && !"".equals(sPdid)) {
			sb.append(" and a.standardpdid='" + escapeSql(sPdid) + "'  ");
		}

		String sObjectid = para.getString("_process_objectid", "");
		if (sObjectid != null && !"".equals(sObjectid)) {
			// The instance qualifies only if the pi_pso link table ties it to the given business
			// object id.
			sb.append("  and exists ( select 1   ");
			sb.append("               from bpzone.pi_pso m   ");
			sb.append("               where m.piid=a.piid  ");
			sb.append("                     and m.psoid='" + escapeSql(sObjectid) + "' )  ");
		}

		// 查询条件中有流程流转变量定义
		DataStore vards = para.getDataStore("vards", null);
		// Each variable row adds its own exists clause, so several addPV calls are ANDed: an
		// instance must carry every listed name/value pair in act_ru_variable.
		if (vards != null) {
			for (int i = 0; i < vards.rowCount(); i++) {
				sb.append("  and exists ( select 1  ");
				sb.append("               from "
						+ ProcessConstants.ACTIVITI_DB_NAME
						+ ".act_ru_variable p  ");
				sb.append("               where a.piid=p.proc_inst_id_  ");
				sb.append("                     and p.name_='"
						+ escapeSql(vards.getString(i, "varname")) + "' ");
				sb.append("                     and p.text_='"
						+ escapeSql(vards.getString(i, "varvalue")) + "' )      ");
			}
		}
		// Dates are cut to the day, so the lower bound starts at midnight of that day and is
		// inclusive.
		if (para.containsKey("_business_starttimemin")) {
			String stime = para.getDateToString("_business_starttimemin",
					"yyyy-MM-dd");
			if (stime != null) {
				sb.append("  and a.createtime >= to_date(' " + stime
						+ "', 'yyyy-mm-dd') ");
			}
		}

		if (para.containsKey("_business_starttimemax")) {
			String stime = para.getDateToString("_business_starttimemax",
					"yyyy-MM-dd");
			if (stime != null) {
				// Adding one day to the upper bound and using < keeps the whole of that day: a
				// maximum of day D matches instances created any time on D but none on the day
				// after.
				sb.append("  and a.createtime < to_date(' " + stime
						+ "', 'yyyy-mm-dd')+1");
			}
		}

		// pctime is the alias of createtime in the select list, so rows come newest first.
		sb.append(" order by pctime desc ");

		return sb.toString();
	}

	/**
	 * 构建查询所有的业务列表的sql
	 * 
	 * @param para
	 * @return 返回的sql语句
	 * @throws AppException
	 * @throws BusinessException
	 */
	private String getAllBusinesslistSQL(DataObject para) throws AppException,
			BusinessException {
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
                
                // 数据库类型：0-oracle，1-postgre
                if(DatabaseSessionUtil.getDBType() == 0) {
                    // The history view also holds ended instances; pistatus is derived as '1' when
                    // endtime is null (running) and '2' otherwise (finished).
                    sb.append("select a.piid, a.pdid, a.createtime pctime, a.endtime petime, a.pdlabel, ");
                    sb.append("       (case when a.endtime is null then '1' else  '2' end ) as pistatus, ");
                    sb.append("       nvl(a.alarmtype,'0') as alarmtype   ");
                    sb.append("from bpzone.pi_hi_view_with_define_info a   ");
                    sb.append("where 1=1 ");
                } else if(DatabaseSessionUtil.getDBType() == 1) {
                    sb.append("select a.piid, a.pdid, a.createtime pctime, a.endtime petime, a.pdlabel, ");
                    sb.append("       (case when a.endtime is null then '1' else  '2' end ) as pistatus, ");
                    sb.append("       COALESCE(a.alarmtype,'0') as alarmtype   ");
                    sb.append("from bpzone.pi_hi_view_with_define_info a   ");
                    sb.append("where 1=1 ");
                } else {
                    throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
                }

		// Every filter that is added sets this flag; a query with no filter at all is rejected
		// before the order by is appended.
		boolean hasCondition = false;
		// 处理是否要查询处于运行中的业务
		boolean queryrun = para.getBoolean("_business_includerunning", true);
		// Excluding running businesses counts as a condition, so includeRunning(false) is enough
		// for a query to be accepted.
		if (!queryrun) {
			sb.append(" and a.endtime is not null ");
			hasCondition = true;
		}

		// 查询条件中有业务定义编号
		String sPdid = para.getString("_business_pdid", "");
		if (sPdid != null && !"".equals(sPdid)) {
			sb.append(" and a.standardpdid='" + escapeSql(sPdid) + "'  ");
			hasCondition = true;
		}

		String sObjectid = para.getString("_process_objectid", "");
		if (sObjectid != null && !"".equals(sObjectid)) {
			sb.append("   and exists ( select 1   ");
			sb.append("               from bpzone.pi_hi_pso m   ");
			sb.append("               where m.piid=a.piid  ");
			sb.append("                     and m.psoid='" + escapeSql(sObjectid) + "' )  ");
			hasCondition = true;
		}
		// 查询条件中有流程流转变量定义
		DataStore vards = para.getDataStore("vards", null);
		// varName is spliced unescaped into p.name_ and into the column name pi_end_<varName>, so
		// it is checked first: empty fails with AppException, and anything other than biz or
		// bljgid fails with BusinessException.
		if (vards != null && vards.rowCount() > 0) {
			  for (int i = 0; i < vards.rowCount(); i++) {
			      String varName = vards.getString(i, "varname");
			      if(varName == null || "".equals(varName)){
			        throw new AppException("根据流程变量查询业务时出错：入参varName为空。");
			      }
			      
			      if(!varName.equals("biz") && !varName.equals("bljgid")){
			        throw new BusinessException("根据流程变量查询业务时出错：入参varName只能是[biz]或[bljgid]。");
			      }
			      // The OR matches either a live engine variable or the end value recorded on the
			      // instance. For varName biz and value v the clause is p.name_='biz' and
			      // p.text_='v', or a.pi_end_biz='v'.
			      sb.append("  and (exists ( select 1  ");
			      sb.append("               from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable p  ");
			      sb.append("               where a.piid=p.proc_inst_id_  ");
			      sb.append("                     and p.name_='"+varName+"' ");
			      sb.append("                     and p.text_='"+escapeSql(vards.getString(i,"varvalue"))+"' )      ");
			      sb.append("       or a.pi_end_"+varName+" = '"+escapeSql(vards.getString(i,"varvalue"))+"')");
			      
			  }
			  // The flag is set once after the loop; the loop runs only when there is at least one
			  // row.
			  hasCondition = true;
		  }
		if (para.containsKey("_business_starttimemin")) {
			String stime = para.getDateToString("_business_starttimemin",
					"yyyy-MM-dd");
			if (stime != null) {
				sb.append("  and a.createtime >= to_date(' " + stime
						+ "', 'yyyy-mm-dd') ");
				hasCondition = true;
			}
		}

		if (para.containsKey("_business_starttimemax")) {
			String stime = para.getDateToString("_business_starttimemax",
					"yyyy-MM-dd");
			if (stime != null) {
				sb.append("  and a.createtime < to_date(' " + stime
						+ "', 'yyyy-mm-dd')+1 ");
				hasCondition = true;
			}
		}

		if (para.containsKey("_business_endtimemin")) {
			String etime = para.getDateToString("_business_endtimemin",
					"yyyy-MM-dd");
			if (etime != null) {
				// Rows with a null endtime pass both end-time bounds, so these bounds narrow
				// finished businesses without dropping running ones.
				sb.append("  and ( a.endtime is null or a.endtime >= to_date(' " + etime
						+ "', 'yyyy-mm-dd') )");
				hasCondition = true;
			}
		}

		if (para.containsKey("_business_endtimemax")) {
			String etime = para.getDateToString("_business_endtimemax",
					"yyyy-MM-dd");
			if (etime != null) {
				// Same next-day exclusive bound as for start time, applied to endtime.
				sb.append("  and ( a.endtime is null or a.endtime < to_date(' " + etime
						+ "', 'yyyy-mm-dd')+1 )");
				hasCondition = true;
			}
		}

		// Only an explicit includeAborted(false) adds a filter; true or an absent key leaves
		// aborted businesses in.
		if (para.containsKey("_business_includeaborted")) {
			boolean b = para.getBoolean("_business_includeaborted", true);
			if (!b) {
				sb.append("  and a.zfbz<>'1' ");
				hasCondition = true;
			}
		}

                    // An empty value is treated as not set, even when the key is present.
                    if (para.containsKey("_business_pi_end_biz")) {
                        String piEndBiz = para.getString("_business_pi_end_biz", "");
                        if (piEndBiz != null && !"".equals(piEndBiz)) {
                                sb.append("  and a.pi_end_biz='" + escapeSql(piEndBiz) + "' ");
                                hasCondition = true;
                        }
                    }
                     
                    if (para.containsKey("_business_pi_end_bljgid")) {
                        String piEndBljgid = para.getString(	"_business_pi_end_bljgid","");
                        if (piEndBljgid != null && !"".equals(piEndBljgid)) {
                                sb.append("  and a.pi_end_bljgid='" + escapeSql(piEndBljgid) + "' ");
                                hasCondition = true;
                        }
                    }

		// For example, a BusinessList given only includeRunning(true) and includeAborted(true)
		// adds no condition and fails here.
		if (hasCondition == false) {
			throw new AppException("查询业务时，未设置查询条件。请设置查询条件后，重新进行查询。");
		}

		sb.append(" order by pctime desc ");

		return sb.toString();
	}

	// ------------------------------与具体某个操作员有关的用户列表查询------------------------------
	/**
	 * 获取某用户的已办列表
	 * 
	 * @param paraDO
	 * @return 包含已办列表ftaskVds的DataObject
	 */
	public DataObject getFinishedTaskAboutHandler(DataObject paraDO)
			throws AppException, DocumentException {
		// Task rows finished by the current user come from the default workflow API; each row
		// carries a task id and its process instance id.
		DataStore ds = WorkflowAPI.getDefaultWorkflowAPI()
				.getFinishedTaskAboutHandler(getUser().getUserid());
		DataStore newds = new DataStore();
		for (int i = 0; i < ds.rowCount(); i++) {
			String tid = ds.getString(i, "tid");
			String piid = ds.getString(i, "piid");

			TIBean ti = null;
			// A task whose TIBean cannot be built is skipped silently, so one bad task does not
			// fail the whole list.
			try {
				ti = new TIBean(tid);
			} catch (Exception e) {
				continue;
			}
			String pdaid = ti.getPdaid();
			String tpid = ti.getTpid();

			// The duty position and label are looked up for every task, including tasks whose
			// instance is already in the list.
			TDBean td = TDBean.createTDBean(tpid);
			String dptdid = td.getDptdid();
			String pdlabel = PDABean.createPDABean(pdaid).getPdlabel();
			// Only the first task row for each piid is kept; later tasks of the same instance are
			// dropped, so dptdid comes from the first task met.
			if (newds.find("piid == " + piid) < 0) {
				PIBean pi = new PIBean(piid);
				Date pctime = pi.getPctime();
				Date petime = pi.getPetime();
				// The same codes as the SQL lists are used: isrun "0" maps to '2' (finished), any
				// other value maps to '1'.
				String pistatus = "0".equals(pi.getIsrun()) ? "2" : "1"; // 不在运行即为办结

				String strObjectlabel;

				// An instance's object label is read from its history variables; a missing label
				// becomes empty.
				if (ProcessUtil.containsHisTEEVarByPiid(piid, "_process_objectlabel"))
					strObjectlabel = (String) ProcessUtil
							.getHisTEEVarByPiid(piid, "_process_objectlabel");
				else
					strObjectlabel = "";

				// A usable label is prefixed in brackets to the process label; empty or "未定义"
				// leaves the label unchanged.
				if (!"".equals(strObjectlabel) && !"未定义".equals(strObjectlabel))
					pdlabel = "[" + strObjectlabel + "]" + pdlabel;

				DataObject dobj = new DataObject();
				dobj.put("dptdid", dptdid);
				dobj.put("piid", piid);
				// The pdid column is filled with the pdaid from the task, not with a pdid.
				dobj.put("pdid", pdaid);
				dobj.put("pdlabel", pdlabel);
				dobj.put("pistatus", pistatus);
				dobj.put("petime", petime);
				dobj.put("pctime", pctime);
				// alarmtype is fixed at "0" for every row of this list.
				dobj.put("alarmtype", "0");
				newds.addRow(dobj);
			}
		}

		DataObject out = new DataObject();
		out.put("ftaskVds", newds);
		// 返回
		return out;
	}

	/**
	 * 根据当前用户以及根据起始时间和截止时间过滤，找到执行过的岗位列表。
	 * 
	 * @param para
	 *            参数<b>para</b>包含以下键<br>
	 *            <p>
	 *            <i><u>starttimeMin</u> ：</i>日期时间型，输入参数，任务的起始时间下限，格式为"yyyy-MM-dd
	 *            hh:mm"<br>
	 *            <i><u>starttimeMax</u> ：</i>日期时间型，输入参数，任务的起始时间上限，格式为"yyyy-MM-dd
	 *            hh:mm"<br>
	 *            <i><u>endtimeMin</u> ：</i>日期时间型，输入参数，截止时间下限，格式为"yyyy-MM-dd hh:mm"<br>
	 *            <i><u>endtimeMax</u> ：</i>日期时间型，输入参数，截止时间上限，格式为"yyyy-MM-dd hh:mm"<br>
	 *            <i><u>dpstatus</u> ：</i>字符，输入参数，岗位执行情况，1-在办，2-已办；为空，全部岗位<br>
	 *            <p>
	 *            <i><u>businesslistds</u> ：</i>Dataset,输出参数,业务列表<br>
	 *            <i>didㄧRe, 岗位实例id</i><br>
	 *            <i>eidㄧRe, 个人id，即userid</i><br>
	 *            <i>piidㄧRe, 流程实例id</i><br>
	 *            <i>pdidㄧRe, 业务流程定义</i><br>
	 *            <i>dptdidㄧRe, 业务流程定义岗位id</i><br>
	 *            <i>begintimeㄧRe, 岗位实例开始时间</i><br>
	 *            <i>endtimeㄧRe, 岗位实例结束时间</i><br>
	 *            <i>dpstatusㄧRe, 岗位实例状态</i><br>
	 *            <i>pdlabelㄧRe, 业务流程名称</i><br>
	 *            <i>dptdlabelㄧRe, 岗位名称</i><br>
	 */
	public DataObject queryDPByUserid(DataObject para) throws AppException {
		// Bounds are formatted to the minute to match the 'YYYY-MM-DD HH24:MI' pattern in the SQL.
		String starttimeMin = para.getDateToString("starttimeMin",
				"yyyy-MM-dd HH:mm");
		String starttimeMax = para.getDateToString("starttimeMax",
				"yyyy-MM-dd HH:mm");
		String endtimeMin = para.getDateToString("endtimeMin",
				"yyyy-MM-dd HH:mm");
		String endtimeMax = para.getDateToString("endtimeMax",
				"yyyy-MM-dd HH:mm");
		String dpstatus = para.getString("dpstatus"); // 1-在办；2-办结；空-所有

		// A null or empty bound is widened to a fixed default, so the BETWEEN tests below always
		// receive both ends.
		if (starttimeMin == null || "".equals(starttimeMin)) {
			starttimeMin = "2000-01-01 00:01";
		}
		if (starttimeMax == null || "".equals(starttimeMax)) {
			starttimeMax = "2099-12-31 11:59";
		}
		if (endtimeMin == null || "".equals(endtimeMin)) {
			endtimeMin = "2000-01-01 00:01";
		}
		if (endtimeMax == null || "".equals(endtimeMax)) {
			endtimeMax = "2099-12-31 23:59";
		}
		// A null status becomes empty, which adds no status filter below.
		if (dpstatus == null) {
			dpstatus = "";
		}

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
                
                // 数据库类型：0-oracle，1-postgre
                if(DatabaseSessionUtil.getDBType() == 0){
                    sb.append("SELECT a.did, a.eid, a.piid, a.pdid, a.dptdid, a.begintime, a.endtime,  ");
                    sb.append("       (case when A.ENDTIME is null then  '1' else '2' end ) as dpstatus, c.pdlabel, d.dptdlabel ");
                    sb.append("from bpzone.pi_dp_list a, ");
                    sb.append("     bpzone.process_define b, ");
                    sb.append("     bpzone.process_define_in_activiti c, ");
                    sb.append("     bpzone.dutyposition_task d ");
                    sb.append("WHERE a.pdid=b.pdid ");
                    sb.append("      AND b.pdaid=c.pdaid ");
                    sb.append("      AND a.pdid=d.pdid ");
                    sb.append("      AND a.dptdid=d.dptdid ");
                    // Values here are bound as ? parameters, not spliced; there are six, and the
                    // set calls below fill them in order.
                    sb.append("      AND a.userid=? ");
                    sb.append("      AND a.begintime BETWEEN (to_date(?, 'YYYY-MM-DD HH24:MI')) AND (to_date(?, 'YYYY-MM-DD HH24:MI')) ");
                    // An open duty has a null endtime, so the value from DateUtil.getDBTime()
                    // stands in for it; such a duty passes the end range only if that time falls
                    // inside it.
                    sb.append("      AND nvl(a.endtime, ?) BETWEEN (to_date(?, 'YYYY-MM-DD HH24:MI')) AND (to_date(?, 'YYYY-MM-DD HH24:MI')) ");
                    
                } else if(DatabaseSessionUtil.getDBType() == 1) {
                    sb.append("SELECT a.did, a.eid, a.piid, a.pdid, a.dptdid, a.begintime, a.endtime,  ");
                    sb.append("       (case when A.ENDTIME is null then  '1' else '2' end ) as dpstatus, c.pdlabel, d.dptdlabel ");
                    sb.append("from bpzone.pi_dp_list a, ");
                    sb.append("     bpzone.process_define b, ");
                    sb.append("     bpzone.process_define_in_activiti c, ");
                    sb.append("     bpzone.dutyposition_task d ");
                    sb.append("WHERE a.pdid=b.pdid ");
                    sb.append("      AND b.pdaid=c.pdaid ");
                    sb.append("      AND a.pdid=d.pdid ");
                    sb.append("      AND a.dptdid=d.dptdid ");
                    sb.append("      AND a.userid=? ");
                    sb.append("      AND a.begintime BETWEEN (to_date(?, 'YYYY-MM-DD HH24:MI')) AND (to_date(?, 'YYYY-MM-DD HH24:MI')) ");
                    sb.append("      AND COALESCE(a.endtime, ?) BETWEEN (to_date(?, 'YYYY-MM-DD HH24:MI')) AND (to_date(?, 'YYYY-MM-DD HH24:MI')) ");
                 
                } else {
                    throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
                }
                

		// "1" keeps open duties and "2" keeps ended ones; any other value keeps both.
		if ("1".equals(dpstatus)) {
			sb.append("  AND a.endtime is null ");
		} else if ("2".equals(dpstatus)) {
			sb.append("  AND a.endtime is not null ");
		}

		sb.append("ORDER BY a.begintime DESC ");

		sql.setSql(sb.toString());

		sql.setString(1, getUser().getUserid());
		sql.setString(2, starttimeMin);
		sql.setString(3, starttimeMax);
		sql.setDateTime(4, DateUtil.getDBTime());
		sql.setString(5, endtimeMin);
		sql.setString(6, endtimeMax);

		DataStore returnds = sql.executeQuery();

		DataObject out = new DataObject();
		// Results are returned under the businesslistds key named in the method's parameter
		// description.
		out.put("businesslistds", returnds);
		// 返回
		return out;
	}

}
