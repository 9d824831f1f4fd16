/*
 * Finds task rows of this application whose task point has an atofullname and whose atoworkflag is
 * '0' or '2', or is '4' with atoexetime more than ten minutes old, and runs their AT again. It
 * picks an Oracle or PostgreSQL query by database type. For each row it clears atoworkflag and,
 * only when that update changed a row, passes the eid to ProcessUtil.doAT under a fixed system
 * user. Failures are caught per row, so the remaining rows are still processed.
 */
package com.solvovex.apps.process.component.at.pwo;

import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.pwe.core.WorkException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReDoATWhenExceptionPWO extends PWO {
    @Override
    public PlanedWorkReport execute(String workparam)
            throws WorkException, AppException {

        // The inherited isPWIEEXceed check gates the whole run: when it returns false, nothing is
        // queried and a zero-count report is returned.
        boolean isEExceed = this.isPWIEEXceed();
        if (!isEExceed) {
            return setReport(0, false);
        }

        String tid, eid;
        String appid = BusinessNames.APPID;
        Sql sql = new Sql();
        DataStore ds = null;
        StringBuffer buf = new StringBuffer();

        if (DatabaseSessionUtil.getDBType() == 0) {//oracle
            buf.setLength(0);
            buf.append("select a.tid, a.eid ");
            buf.append("  from bpzone.ti_addition a, bpzone.task_point b ");
            buf.append(" where a.tpid = b.tpid ");
            buf.append("   and b.atofullname is not null ");
            buf.append("   and a.pistartappid = ? ");
            // 执行失败的AT，或执行中超过10分钟未结束的AT
            buf.append("   and (a.atoworkflag = '0' or a.atoworkflag = '2' or ");
            // Oracle date subtraction gives days, so multiplying by 24*60 gives minutes; a gap of
            // 0.01 day is 14.4 minutes, rounds to 14 and passes the > 10 test.
            buf.append("       ( ROUND(TO_NUMBER(cast(sysdate as date) - cast( a.atoexetime as date))*24*60)>10 ");
            buf.append("        and a.atoworkflag = '4')) ");
            sql.setSql(buf.toString());
            sql.setString(1, appid);

        } else if (DatabaseSessionUtil.getDBType() == 1) {//postgre
            buf.setLength(0);
            buf.append("select a.tid, a.eid  ");
            buf.append("from bpzone.ti_addition a, bpzone.task_point b  ");
            buf.append("where a.tpid = b.tpid  ");
            buf.append("      and b.atofullname is not null  ");
            // PostgreSQL keeps empty strings distinct from null, so this extra test excludes blank
            // atofullname values that the null check alone would let through.
            buf.append("      and b.atofullname <> ''  ");
            buf.append("      and a.pistartappid = ?  ");
            buf.append("      and (a.atoworkflag = '0' or a.atoworkflag = '2' or  ");
            // The current time is bound from DateUtil.getDBTime() as a parameter instead of being
            // read inside the SQL.
            buf.append("          ( ROUND(extract(epoch from (cast(? as timestamp) - cast( a.atoexetime as timestamp)))/60))>10  ");
            buf.append("           and a.atoworkflag = '4')    ");
            sql.setSql(buf.toString());
            sql.setString(1, appid);
            sql.setDateTime(2, DateUtil.getDBTime());
        } else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }

        ds = sql.executeQuery();
        // A null or empty result ends the run with a zero count.
        if (ds == null || ds.rowCount() == 0) {
            return setReport(0, false);
        }

        for (int i = 0; i < ds.rowCount(); i++) {
            try {
                tid = ds.getString(i, "tid");
                eid = ds.getString(i, "eid");
                // Rows without an eid are left untouched, so their flag is not cleared and they
                // can match again on the next run.
                if (eid == null || "".equals(eid)) continue;
                buf.setLength(0);

                buf.append("update bpzone.ti_addition   ");
                // Clearing the flag first takes the row out of this query's '0', '2' and '4'
                // filter; if no row was updated, doAT is not called for that tid.
                buf.append("   set atoworkflag = null ");
                buf.append(" where tid = ? ");
                sql.setSql(buf.toString());
                sql.setString(1, tid);
                int i1 = sql.executeUpdate();
                if (i1 != 0) {
                    CurrentUser currentUser = new CurrentUser();
                    currentUser.setUserid("ReDoAT_Exception");
                    currentUser.setUsername(appid + "重做异常AT");
                    ProcessUtil.doAT(eid, currentUser);

                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // The cause's stack trace is used when there is one, otherwise the exception's
                // own. The text is stored through the inherited saveException, and the loop moves
                // on to the next row.
                Throwable throwable = e.getCause();
                if (throwable == null) {
                    e.printStackTrace(pw);
                } else {
                    throwable.printStackTrace(pw);
                }
                saveException(sw.toString());
            }
        }

        // The reported count covers every selected row, including rows skipped for a missing eid
        // or ones that failed, not only those re-run.
        return setReport(ds.rowCount(), false);
    }
}
