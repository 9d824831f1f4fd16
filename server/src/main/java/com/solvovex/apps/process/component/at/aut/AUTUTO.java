/*
 * Reads the automatic-run state of a task row from BPZONE.TI_view by tid and returns it as a
 * DataObject. The SQL dialect is chosen from DatabaseSessionUtil.getDBType(): 0 for Oracle and 1
 * for PostgreSQL, with AppException for any other value. fwAUTUTC only reads. redoAUT first runs
 * the task again through AutoUserTaskATO and then runs the same query. canDoNext reports whether
 * at least ten minutes have passed since the recorded execution time. A missing row is reported as
 * a BusinessException telling the user the task has already been handled.
 */
package com.solvovex.apps.process.component.at.aut;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.UTO;

public class AUTUTO extends UTO {
  public DataObject fwAUTUTC(DataObject in) throws Exception {
    String tid = in.getString("tid");
    Sql sql = new Sql();
    // 0：oracle，1：postgre
    if (DatabaseSessionUtil.getDBType() == 0) {
      // Both dialects format the execution time to minute precision and replace a null report with
      // a single space, so the replace call below gets a non-null value when the report column is
      // empty.
      sql
          .setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.TI_view where  tid = ? ");
    } else if (DatabaseSessionUtil.getDBType() == 1) {
      sql
          .setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,COALESCE(atoreport,' ') atoreport from BPZONE.TI_view where  tid = ? ");
    } else {
      throw new AppException("支持的数据库类型有：oracle、postgre，"
          + "当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
    }
    sql.setString(1, tid);
    DataStore ds = sql.executeQuery();
    // A null or empty result stops the flow with a message telling the user that the task has
    // already been processed and the page should be closed.
    if (ds == null || ds.rowCount() == 0) {
      throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
    }
    String proceduredone = ds.getString(0, "atoworkflag");
    // Only line feeds are removed from the report text; carriage returns are left in place.
    String reporttext = ds.getString(0, "atoreport").replace("\n", "");
    String autexetime = ds.getString(0, "atoexetime");
    // A null or empty work flag is reported as "3", so callers always receive a non-empty
    // proceduredone.
    if (proceduredone == null || proceduredone.equals("")) {
      proceduredone = "3";
    }
    DataObject out = new DataObject();
    out.put("proceduredone", proceduredone);
    // This key is stored with a capital T, unlike the reporttext key used by redoAUT and read by
    // the controller.
    out.put("reportText", reporttext);
    out.put("autexetime", autexetime);
    return out;
  }

  /**
   * The query runs only after doATMethod returns, so the row it reads is the state left by that
   * call. An exception from the rerun propagates, and no status is returned.
   */
  public DataObject redoAUT(DataObject in) throws Exception {
    String tid = in.getString("tid");
    // 重新执行自动任务
    AutoUserTaskATO ato = new AutoUserTaskATO();
    ato.doATMethod(tid, getUser());
    // 查询执行结果
    Sql sql = new Sql();
    if (DatabaseSessionUtil.getDBType() == 0) {
      sql
          .setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.TI_view where  tid = ? ");
    } else if (DatabaseSessionUtil.getDBType() == 1) {
      sql
          .setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,COALESCE(atoreport,' ') atoreport from BPZONE.TI_view where  tid = ? ");
    } else {
      throw new AppException("支持的数据库类型有：oracle、postgre，"
          + "当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
    }
    sql.setString(1, tid);
    DataStore ds = sql.executeQuery();
    if (ds == null || ds.rowCount() == 0) {
      throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
    }
    String proceduredone = ds.getString(0, "atoworkflag");
    if (proceduredone == null || proceduredone.equals("")) {
      proceduredone = "3";
    }
    String reporttext = ds.getString(0, "atoreport").replace("\n", "");
    String autexetime = ds.getString(0, "atoexetime");
    DataObject out = new DataObject();
    out.put("proceduredone", proceduredone);
    out.put("reporttext", reporttext);
    out.put("autexetime", autexetime);
    return out;
  }

  /**
   * Computes in SQL the minutes since atoexetime and sets candofalg to the string "true" once that
   * value reaches 10. For example, an execution 15 minutes ago gives "true" and one 9 minutes ago
   * gives "false".
   */
  public DataObject canDoNext(DataObject data) throws AppException,
      BusinessException {
    String tid = data.getString("tid");
    Sql sql = new Sql();
    if (DatabaseSessionUtil.getDBType() == 0) {
      // Oracle takes the day difference between the current time and atoexetime and multiplies it
      // by 24*60 to get minutes. PostgreSQL divides the interval's epoch seconds by 60.
      sql
          .setSql(" select (to_date(to_char(sysdate,'yyyymmdd hh24:mi:ss'),'yyyymmdd hh24:mi:ss') - atoexetime)*24*60 atoexetime from bpzone.ti_view where tid = ?  ");
      sql.setString(1, tid);
    } else if (DatabaseSessionUtil.getDBType() == 1) {
      sql
          .setSql(" select extract(epoch from (current_timestamp - atoexetime))/60 atoexetime from bpzone.ti_view where tid = ?  ");
      sql.setString(1, tid);
    } else {
      throw new AppException("支持的数据库类型有：oracle、postgre，"
          + "当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
    }
    DataStore ds = sql.executeQuery();
    if (ds == null || ds.rowCount() == 0) {
      throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
    }
    // The elapsed minutes are read with getInt and compared as an int against the 10-minute
    // threshold.
    int t = ds.getInt(0, "atoexetime");
    String canDoFlag = "false";
    if (t >= 10) { // 10min
      canDoFlag = "true";
    }
    DataObject out = new DataObject();
    out.put("candofalg", canDoFlag);
    return out;
  }
}
