/*
 * Runs the watchdog for this application's task instances whose task point has a watchdog class
 * and priority 'm' and whose workflag is null, empty or '1'. After the isPWIEEXceed gate, it
 * queries by database type and hands each tid to a fresh TPWatchdogExecutor. A failing tid has its
 * trace saved, and the loop carries on.
 */
package com.solvovex.apps.process.component.tpwatchdog.pwo;

import com.solvovex.apps.process.component.tpwatchdog.TPWatchdogExecutor;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 类功能描述：对正常的中级TP监控
 */
public class NormalMTPWatchdogPWO extends PWO {

    @Override
    public PlanedWorkReport execute(String planedItemEnvID) throws Exception {

        // If isPWIEEXceed is false, the run reports zero without touching the database.
        if (!this.isPWIEEXceed()) {
            return this.setReport(0,false);
        }

        Sql sql = new Sql();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        //这里首先取出所有符合条件的ti的TID（0：oracle，1：postgre）
        if (DatabaseSessionUtil.getDBType() == 0) {
            sb.append("select a.tid   ");
            sb.append("from bpzone.ti_addition a,   ");
            sb.append("     bpzone.task_point h  ");
            sb.append("where a.tpid=h.tpid   ");
            sb.append("      and a.pistartappid=?  ");
            sb.append("      and h.tpwatchdogclass is not null  ");
            sb.append("      and h.tpwatchdog_priority='m'  ");
            // In Oracle an empty flag is stored as NULL, so blank flags are matched by the is-null
            // test above.
            sb.append("      and (a.tpwatchdog_workflag is null ");
            sb.append(" or a.tpwatchdog_workflag='' ");
            sb.append("or a.tpwatchdog_workflag='1') ");
        } else if (DatabaseSessionUtil.getDBType() == 1) {
            sb.append("select a.tid   ");
            sb.append("from bpzone.ti_addition a,   ");
            sb.append("     bpzone.task_point h  ");
            sb.append("where a.tpid=h.tpid   ");
            sb.append("      and a.pistartappid=?  ");
            sb.append("      and h.tpwatchdogclass is not null  ");
            // This test is needed because PostgreSQL keeps '' separate from NULL in the watchdog
            // class column.
            sb.append("      and h.tpwatchdogclass <> ''  ");
            sb.append("      and h.tpwatchdog_priority='m'  ");
            sb.append("      and (a.tpwatchdog_workflag is null ");
            sb.append(" or a.tpwatchdog_workflag='' ");
            sb.append("or a.tpwatchdog_workflag='1') ");
        } else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }

        sql.setSql(sb.toString());
        // Fills the single pistartappid placeholder, so only instances started by this application
        // are selected.
        sql.setString(1, BusinessNames.APPID);

        DataStore ds = sql.executeQuery();

        if (ds==null||ds.rowCount()==0) {
            return this.setReport(0,false);
        }

        //循环每一个ti
        for (int i = 0; i < ds.size(); i++) {
            try {
                new TPWatchdogExecutor().executeWatchdog(ds.getString(i,"tid"));
            } catch (Exception e) {
                e.printStackTrace();
                //保存异常信息后，处理下一个
                StringWriter sw=new StringWriter();
                PrintWriter pw=new PrintWriter(sw);

                // The cause's trace is preferred so the saved message shows the underlying
                // failure; without a cause, the caught exception's trace is used.
                Throwable realException=e.getCause(); //得到真正的异常信息
                if(realException==null)	e.printStackTrace(pw);
                else realException.printStackTrace(pw);

                this.saveException(sw.toString());
            }
        }
        // The reported number equals the rows selected, whether or not each watchdog succeeded.
        return this.setReport(ds.size(),false);
    }

}
