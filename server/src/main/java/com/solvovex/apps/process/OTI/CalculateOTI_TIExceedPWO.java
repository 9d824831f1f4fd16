/*
 * Recomputes the alarm type of each task in bpzone.oti_d_tp that has both an alarm time (gjsj) and
 * an overdue time (cqsj), and writes 0, 1 or 2 into bpzone.ti_addition for the same tpid according
 * to where the current time falls. One select is run first and its result is held in ds. The same
 * Sql object is then reset for each single-row update. Tasks lacking either time are not selected,
 * so their stored alarmtype is left as it is.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;

import java.util.Date;

public class CalculateOTI_TIExceedPWO extends PWO {
    @Override
    public PlanedWorkReport execute(String s) throws Exception {
        StringBuffer sb = new StringBuffer();
        DataStore ds = new DataStore();
        Sql dobj = new Sql();
        Date now = DateUtil.getCurrentDate();
        //查询工单中配置了告警时间和超期时间的任务，按当前日期更新告警类型：
        // 早于告警日期为0，介于告警日期和超期日期之间为1，晚于超期日期为2
        sb.setLength(0);
        sb.append("select tpid,gjsj,cqsj from bpzone.oti_d_tp where gjsj is not null and cqsj is not null ");
        dobj.setSql(sb.toString());
        ds = dobj.executeQuery();
        String gjsj;
        String cqsj;
        Date alarmdate;
        Date timeoutdate;
        for (int i = 0; i < ds.rowCount(); i++) {
            gjsj = ds.getString(i,"gjsj");
            cqsj = ds.getString(i,"cqsj");
            alarmdate = DateUtil.stringToDate(gjsj);
            // The three checks below are independent ifs using strict before/after, so a row whose
            // alarm time equals now exactly matches neither the 0 nor the 1 update, and one whose
            // overdue time equals now matches neither 1 nor 2; in both cases the row keeps its
            // previous alarmtype.
            timeoutdate = DateUtil.stringToDate(cqsj);

            //当前日期早于告警日期
            if(now.before(alarmdate)){
                //修改工单超时信息表告警类型为0
                sb.setLength(0);
                sb.append("update bpzone.ti_addition set alarmtype = '0' where tpid = ? ");
                dobj.setSql(sb.toString());
                dobj.setString(1,ds.getString(i,"tpid"));
                dobj.executeUpdate();
            }
            //当前日期晚于告警日期但是早于超期日期
            if (now.after(alarmdate) && now.before(timeoutdate)) {
                //修改工单超时信息表告警类型为1
                sb.setLength(0);
                sb.append("update bpzone.ti_addition set alarmtype = '1' where tpid = ? ");
                dobj.setSql(sb.toString());
                dobj.setString(1, ds.getString(i, "tpid"));
                dobj.executeUpdate();
            }
            //当前日期晚于超期日期
            if(now.after(timeoutdate)){
                //修改工单超时信息表告警类型为2
                sb.setLength(0);
                sb.append("update bpzone.ti_addition set alarmtype = '2' where tpid = ? ");
                dobj.setSql(sb.toString());
                dobj.setString(1, ds.getString(i, "tpid"));
                dobj.executeUpdate();
            }
        }

        return setReport(0, false);
    }
}
