/*
 * Reads and reports the status of a background-result workflow task stored in ti_view. The status
 * query returns the flag, the run time as text and the report, and an empty flag is mapped to "3".
 * The rerun method first runs AnalysisBTFruitATO synchronously for the same tid and then repeats
 * that query. canDoNext measures the minutes since the last run and allows another run after ten.
 */
package com.solvovex.apps.process.component.bt.publicUT.analysisBTFruit;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.UTO;

/**
 * 介绍: 显示、重新触发任务
 */
public class AnalysisBTFruitUTO extends UTO {

	public AnalysisBTFruitUTO() {
		super();
	}

	/**
	 * 显示后台任务节点的执行信息
	 * 
	 */
	public DataObject fwAnalysisBTFruitUTC(DataObject paramDO) throws Exception {

		Sql sql = null;
		String tid = paramDO.getString("tid");

		sql = new Sql();
		// 数据库类型：0 为 oracle，1 为 postgre
		if (DatabaseSessionUtil.getDBType() == 0) {
			// The two queries differ only in the null function, nvl on Oracle and COALESCE on
			// PostgreSQL. Both turn a null report into a single space, so the report column is not
			// null when read below.
			sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
		} else if (DatabaseSessionUtil.getDBType() == 1) {
			sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,COALESCE(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
		} else {
			// Any other database type is rejected before a query is run.
			throw (new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。"));
		}

		sql.setString(1, tid);

		DataStore tiVeiwDs = sql.executeQuery();

		// No row for the tid is taken to mean the task has already moved on, and the user is told
		// so.
		if (tiVeiwDs == null || tiVeiwDs.rowCount() == 0) {
			throw (new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。"));
		}

		String workflag = tiVeiwDs.getString(0, "atoworkflag");
		// Line breaks are removed from the report text before it is handed to the page or the
		// JSON.
		String reporttext = tiVeiwDs.getString(0, "atoreport").replace("\n", "");
		String exetime = tiVeiwDs.getString(0, "atoexetime");

		String returnworkflag = "";

		// A null or empty flag is reported as "3"; any other flag is passed through unchanged.
		if (workflag == null || workflag.equals("")) {
			returnworkflag = "3";
		} else {
			returnworkflag = workflag;
		}

		DataObject retobj = new DataObject();

		retobj.put("workflag", returnworkflag);
		retobj.put("reporttext", reporttext);
		retobj.put("exetime", exetime);

		return retobj;

	}

	/**
	 * 重新调用下一节点（同步方式）
	 * 
	 */
	public DataObject reAnalysisBTFruit(DataObject paramDO) throws Exception {

		Sql sql = null;

		String tid = paramDO.getString("tid");

		AnalysisBTFruitATO ato = new AnalysisBTFruitATO();

		// The step runs in this request, before ti_view is read, so the values returned are read
		// after the run.
		ato.doATMethod(tid, getUser());

		sql = new Sql();
		// 数据库类型：0 为 oracle，1 为 postgre
		if (DatabaseSessionUtil.getDBType() == 0) {
			sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.ti_view where tid = ? ");
		} else if (DatabaseSessionUtil.getDBType() == 1) {
			sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,COALESCE(atoreport,' ') atoreport from BPZONE.ti_view where tid = ? ");
		} else {
			throw (new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。"));
		}

		sql.setString(1, tid);

		DataStore tiVeiwDs = sql.executeQuery();

		if (tiVeiwDs == null || tiVeiwDs.rowCount() == 0) {
			throw (new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。"));
		}

		String workflag = tiVeiwDs.getString(0, "atoworkflag");
		String reporttext = tiVeiwDs.getString(0, "atoreport").replace("\n", "");
		String exetime = tiVeiwDs.getString(0, "atoexetime");

		String returnworkflag = "";

		if (workflag == null || workflag.equals("")) {
			returnworkflag = "3";
		} else {
			returnworkflag = workflag;
		}

		DataObject retobj = new DataObject();

		retobj.put("workflag", returnworkflag);
		retobj.put("reporttext", reporttext);
		retobj.put("exetime", exetime);

		return retobj;

	}

	/**
	 * 判断10分钟后重调节点按钮是否可用（同步方式）
	 * 
	 */
	public DataObject canDoNext(DataObject paramDO) throws AppException, BusinessException {

		Sql sql = null;
		String tid = paramDO.getString("tid");

		sql = new Sql();

		// Subtracting atoexetime from the database time gives a difference in days under Oracle
		// date arithmetic, and 24*60 scales it to minutes; half a day gives 0.5*1440 = 720.
		sql.setSql(" select (to_date(to_char(?,'yyyymmdd hh24:mi:ss'),'yyyymmdd hh24:mi:ss') - atoexetime)*24*60 atoexetime from bpzone.ti_view where tid = ?  ");

		// The current time comes from the database, so the app server's clock plays no part in the
		// difference.
		sql.setDateTime(1, DateUtil.getDBTime());
		sql.setString(2, tid);

		DataStore ds = sql.executeQuery();

		if (ds == null || ds.rowCount() == 0) {
			throw (new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。"));
		}

		int time = ds.getInt(0, "atoexetime");

		// At 10 or more minutes the button is enabled: 12 gives "true" and 9 gives "false".
		String candoFalg = (time >= 10 ? "true" : "false");

		DataObject retobj = new DataObject();

		retobj.put("candofalg", candoFalg);

		return retobj;

	}

}
