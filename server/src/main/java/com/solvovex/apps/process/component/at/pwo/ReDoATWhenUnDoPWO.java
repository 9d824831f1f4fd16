/*
 * Finds task rows of this application whose task point has an atofullname and whose atoworkflag is
 * '1', '3', null or empty, and acts on each one. For each row it first confirms that the tid still
 * exists in ti_addition. A '1' flag completes the task with the "btn_goNext" action. Any other
 * flag is cleared and the AT is run again through ProcessUtil.doAT. Errors are caught and stored
 * per row, so the other rows are still processed.
 */
package com.solvovex.apps.process.component.at.pwo;

import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.apps.process.util.TaskUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.pwe.core.WorkException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReDoATWhenUnDoPWO extends PWO {
    @Override
    public PlanedWorkReport execute(String workparam)
            throws AppException, WorkException {

        // The inherited isPWIEEXceed check gates the whole run: when it returns false, nothing is
        // queried and a zero-count report is returned.
        boolean isUExceed = this.isPWIEEXceed();
        if (!isUExceed) {
            return setReport(0, false);
        }

        String eid, tid;
        String appid = BusinessNames.APPID;

        Sql sql = new Sql();
        DataStore ds = null;
        StringBuffer buf = new StringBuffer();

        buf.setLength(0);

        // The two queries differ only in PostgreSQL's extra atofullname <> '' test, which is
        // needed there because an empty string is not null in PostgreSQL.
        if (DatabaseSessionUtil.getDBType() == 0) {//oracle
            buf.append("select a.tid, a.eid,a.atoworkflag ");
            buf.append("  from bpzone.ti_addition a, bpzone.task_point b ");
            buf.append(" where a.tpid = b.tpid ");
            buf.append("   and b.atofullname is not null ");
            buf.append("   and a.pistartappid = ? ");
            buf.append("   and (a.atoworkflag = '1' or a.atoworkflag = '3' or a.atoworkflag is null or a.atoworkflag='' )  ");

        } else if (DatabaseSessionUtil.getDBType() == 1) {//postgre
            buf.append("select a.tid, a.eid,a.atoworkflag ");
            buf.append("  from bpzone.ti_addition a, bpzone.task_point b ");
            buf.append(" where a.tpid = b.tpid ");
            buf.append("   and b.atofullname is not null ");
            buf.append("   and b.atofullname <> '' ");
            buf.append("   and a.pistartappid = ? ");
            buf.append("   and (a.atoworkflag = '1' or a.atoworkflag = '3' or a.atoworkflag is null or a.atoworkflag='' )  ");

        } else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }

        // Both branches use the same single parameter, the application id, so the SQL is set and
        // bound once after the branch.
        sql.setSql(buf.toString());
        sql.setString(1, appid);

        ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            return setReport(0, false);
        }

        DataStore tiDS;
        for (int i = 0; i < ds.rowCount(); i++) {
            try {
                tid = ds.getString(i, "tid");
                eid = ds.getString(i, "eid");
                String workFlag = ds.getString(i, "atoworkflag");

                // The existence check runs just before each row is acted on, so a row removed
                // after the first query is skipped rather than completed or re-run.
                buf.setLength(0);
                buf.append("select 1 ");
                buf.append("  from bpzone.ti_addition a  ");
                buf.append(" where a.tid = ?   ");
                sql.setSql(buf.toString());
                sql.setString(1, tid);
                tiDS = new DataStore();
                tiDS = sql.executeQuery();

                /** 查询如果没有此Task实例，则跳过 */
                if (tiDS == null || tiDS.rowCount() == 0) {
                    continue;
                }

                // Rows flagged '1' are not re-run; instead the task is completed with the
                // "btn_goNext" action under a fixed system user named after the application id.
                if ("1".equals(workFlag)) {
                    CurrentUser currentUser = new CurrentUser();
                    currentUser.setUserid("ReDoAT_AllDone");
                    currentUser.setUsername(appid + "驱动AT的流程流转");
                    TaskUtil.completeTask(tid, "btn_goNext", currentUser);
                } else {
                    // For '3', null or empty flags, the flag is set to null first. The AT then
                    // runs only if that update changed a row and the row has a non-empty eid.
                    buf.setLength(0);
                    buf.append("update bpzone.ti_addition   ");
                    buf.append("   set atoworkflag = null ");
                    buf.append(" where tid = ?   ");
                    sql.setSql(buf.toString());
                    sql.setString(1, tid);
                    int i1 = sql.executeUpdate();

                    if (i1 != 0 && eid != null && !"".equals(eid)) {
                        CurrentUser currentUser = new CurrentUser();
                        currentUser.setUserid("ReDoAT_UnDo");
                        currentUser.setUsername(appid + "重做尚未执行的AT");
                        ProcessUtil.doAT(eid, currentUser);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // The cause's stack trace is used when there is one, otherwise the exception's
                // own. The text goes to the inherited saveException before the next row is
                // handled.
                Throwable throwable = e.getCause();
                if (throwable == null) {
                    e.printStackTrace(pw);
                } else {
                    throwable.printStackTrace(pw);
                }
                saveException(sw.toString());
            }
        }

        // The reported count covers every selected row, including rows skipped by the existence
        // check or the eid test and rows that failed.
        return setReport(ds.rowCount(), false);
    }
}
