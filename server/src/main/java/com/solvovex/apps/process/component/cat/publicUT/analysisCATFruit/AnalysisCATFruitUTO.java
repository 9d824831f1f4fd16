/*
 * Serves the analysis component's status to the controller from the task's row in BPZONE.ti_view:
 * the ATO's work flag, its execution time formatted to the minute, and its report text. Database
 * type 0 selects the Oracle query and type 1 the PostgreSQL one. The two differ only in the
 * function that turns a null report into a single space, and any other type is rejected.
 * reAnalysisCATFruit first re-runs AnalysisCATFruitATO for the task and then does the same read.
 * canDoNext reports whether at least ten minutes have passed since the stored execution time.
 */
package com.solvovex.apps.process.component.cat.publicUT.analysisCATFruit;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.UTO;

public class AnalysisCATFruitUTO extends UTO {

    public DataObject fwAnalysisCATFruitUTC(DataObject pdoInputData) throws Exception {
        String mtid = pdoInputData.getString("tid");
        Sql sql = new Sql();
        DataStore ds = null;
        /** oracle数据库类型 **/
        if (DatabaseSessionUtil.getDBType() == 0) {
            sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
            /** PostgreSQL数据库类型 **/
        } else if (DatabaseSessionUtil.getDBType() == 1) {
            sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,COALESCE(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
        } else {
            throw new AppException(
                    "支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }
        sql.setString(1, mtid);
        ds = sql.executeQuery();
        // No row means the task is no longer in ti_view, which the message treats as already
        // handled.
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }
        String atoworkflag = ds.getString(0, "atoworkflag");
        // The select replaces a null atoreport with a space, so replace can be called directly;
        // newlines are removed from the text.
        String reporttext = ds.getString(0, "atoreport").replace("\n", "");
        String exetime = ds.getString(0, "atoexetime");
        String workflag = (atoworkflag == null || atoworkflag.equals("")) ? "3" : atoworkflag;//无执行标志时默认为3
        DataObject output = new DataObject();
        output.put("workflag", workflag);
        output.put("reporttext", reporttext);
        output.put("exetime", exetime);
        return output;
    }

    public DataObject canDoNext(DataObject title) throws AppException, BusinessException {
        String mtid = title.getString("tid");
        Sql sql = new Sql();
        //计算距上次执行已过去的分钟数
        sql.setSql(
                " select (to_date(to_char(?,'yyyymmdd hh24:mi:ss'),'yyyymmdd hh24:mi:ss') - atoexetime)*24*60 atoexetime from bpzone.ti_view where tid = ?  ");
        // The database's current time is bound as the first parameter. The date difference is in
        // days, so multiplying by 24*60 gives minutes: 0.01 days becomes 14.4 minutes.
        sql.setDateTime(1, DateUtil.getDBTime());
        sql.setString(2, mtid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }
        // Ten or more elapsed minutes gives "true": a run 14 minutes ago yields 14 and "true",
        // while one 5 minutes ago yields "false".
        String candofalg = ds.getInt(0, "atoexetime") >= 10 ? "true" : "false";
        DataObject po = new DataObject();
        po.put("candofalg", candofalg);
        return po;
    }

    public DataObject reAnalysisCATFruit(DataObject title) throws Exception {
        String mtid = title.getString("tid");

        // Runs the ATO for this task with the current user before the read below, so the status
        // returned is read after the re-run.
        new AnalysisCATFruitATO().doATMethod(mtid, getUser());//重新解析子流程结果

        Sql sql = new Sql();
        DataStore ds = null;
        /** oracle数据库类型 **/
        if (DatabaseSessionUtil.getDBType() == 0) {
            sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.ti_view where tid = ? ");
            /** PostgreSQL数据库类型 **/
        } else if (DatabaseSessionUtil.getDBType() == 1) {
            sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,COALESCE(atoreport,' ') atoreport from BPZONE.ti_view where tid = ? ");
        } else {
            throw new AppException(
                    "支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }
        sql.setString(1, mtid);
        ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }
        String atoworkflag = ds.getString(0, "atoworkflag");
        String reporttext = ds.getString(0, "atoreport").replace("\n", "");
        String exetime = ds.getString(0, "atoexetime");
        String workflag = (atoworkflag == null || atoworkflag.equals("")) ? "3" : atoworkflag;//无执行标志时默认为3
        DataObject output = new DataObject();
        output.put("workflag", workflag);
        output.put("reporttext", reporttext);
        output.put("exetime", exetime);
        return output;
    }

}
