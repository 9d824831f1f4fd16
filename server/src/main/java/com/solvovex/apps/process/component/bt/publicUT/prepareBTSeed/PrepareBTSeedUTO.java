/*
 * Serves the seed screen's server calls by reading the background-task columns of ti_view for a
 * task id. fwPrepareBTSeedUTC only reads workflag, execution time and report. rePrepareBTSeed
 * first runs PrepareBTSeedATO for the task and then performs the same read. canDoNext reports
 * whether at least 10 minutes have passed since atoexetime. Every method throws BusinessException
 * when no row exists for the task.
 */
package com.solvovex.apps.process.component.bt.publicUT.prepareBTSeed;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.UTO;

public class PrepareBTSeedUTO extends UTO{

    public DataObject fwPrepareBTSeedUTC(DataObject doj) throws Exception {
        String tid = doj.getString("tid");

        // "3" is the workflag returned whenever atoworkflag is null or empty.
        String reWorkFlag = "3";
        DataObject res = new DataObject();
        String reportData = "";
        Sql sql = new Sql();
        // 0: oracle, 1: postgre
        if (DatabaseSessionUtil.getDBType() == 0) {
            sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
        }
        else if (DatabaseSessionUtil.getDBType() == 1) {
            sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,COALESCE(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
        }
        else {
            throw new AppException("支持的数据库类型有：" + "oracle、postgre" + "，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }

        sql.setString(1, tid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }
        else {
            String tempWorkFlag = ds.getString(0, "atoworkflag");
            reportData = ds.getString(0, "atoreport");
            // Only line feeds are removed; carriage returns and other characters stay in the
            // report text.
            reportData = reportData.replace("\n", "");
            String atoexetime = ds.getString(0, "atoexetime");
            if (tempWorkFlag==null||tempWorkFlag.equals("")){
                reWorkFlag = "3";
            }else{
                reWorkFlag = tempWorkFlag;
            }
            res.put("workflag", reWorkFlag);
            res.put("reporttext", reportData);
            res.put("exetime", atoexetime);
        }
        return res;
    }

    public DataObject rePrepareBTSeed(DataObject doj) throws Exception {
        String tid = doj.getString("tid");
        PrepareBTSeedATO prepareBTSeedATO = new PrepareBTSeedATO();
        // Preparation runs before the status query. If it throws, the exception propagates and the
        // status is not read.
        prepareBTSeedATO.doATMethod(tid, this.getUser());

        String reWorkFlag = "3";
        DataObject res = new DataObject();
        String reportData = "";
        Sql sql = new Sql();
        // 0: oracle, 1: postgre
        if (DatabaseSessionUtil.getDBType() == 0) {
            sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
        }
        else if (DatabaseSessionUtil.getDBType() == 1) {
            sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,COALESCE(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
        }
        else {
            throw new AppException("支持的数据库类型有：" + "oracle、postgre" + "，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }

        sql.setString(1, tid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }
        else {
            String tempWorkFlag = ds.getString(0, "atoworkflag");
            reportData = ds.getString(0, "atoreport");
            reportData = reportData.replace("\n", "");
            String atoexetime = ds.getString(0, "atoexetime");
            if (tempWorkFlag==null||tempWorkFlag.equals("")){
                reWorkFlag = "3";
            }else{
                reWorkFlag = tempWorkFlag;
            }
            res.put("workflag", reWorkFlag);
            res.put("reporttext", reportData);
            res.put("exetime", atoexetime);
        }
        return res;
    }

    public DataObject canDoNext(DataObject doj) throws AppException, BusinessException {
        String tid = doj.getString("tid");
        DataObject res = new DataObject();
        String candoFlag = "false";
        Sql sql = new Sql();
        // Subtracting two dates gives days, and multiplying by 24*60 turns that into minutes.
        // Formatting and reparsing the current time drops fractions of a second. Unlike the status
        // queries, this query has no branch per database type.
        sql.setSql(" select (to_date(to_char(?,'yyyymmdd hh24:mi:ss'),'yyyymmdd hh24:mi:ss') - atoexetime)*24*60 atoexetime from bpzone.ti_view where tid = ?  ");
        sql.setDateTime(1, DateUtil.getDBTime());
        sql.setString(2, tid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }
        else {
            int atoexetime = ds.getInt(0, "atoexetime");
            // For example, a difference of 0.00868 days is about 12.5 minutes, which meets the
            // 10-minute threshold, so the flag is "true".
            if (atoexetime >= 10) {
                candoFlag = "true";
            }
            else {
                candoFlag = "false";
            }
            res.put("candofalg", candoFlag);
        }
        return res;
    }

}
