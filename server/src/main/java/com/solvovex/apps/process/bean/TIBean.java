/*
 * Loads one task instance by its Activiti task id, first from the running-task tables and, failing
 * that, from the history table, and exposes the result through getters. The constructor calls
 * initTIBean once, which either assigns the fields from a single row or throws AppException when
 * neither query finds the task. isActive records which source answered: "1" for a running task and
 * "0" for a historical one.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.util.Date;

public class TIBean {

    private String tid;
    private String eid;
    private String piid;
    private String tpid;
    private String task_def_key;
    private String tdid;
    private String toDoAbstractModel;
    private String pdaid;
    private String tname;
    private String assignee;
    private String isassignee;
    private Date tctime;
    private String isHaveComment;
    private String isActive;
    private boolean tpwatchdog_exeception_flag;

    public TIBean(String tid) throws AppException {
        this.tid = tid;
        initTIBean();
    }

    /**
     * 初始化任务实例信息。先从运行中的任务表及任务附加表中查询；
     * 如果查不到，再从历史任务表中查询。
     *
     * @throws AppException
     */
    private void initTIBean() throws AppException {
        Sql sql = new Sql();
        DataStore taskDs;

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // The running-task query joins ti_addition by tid, the act_ru_task table in the
        // ProcessConstants.ACTIVITI_DB_NAME schema, and task_point by tpid. A running task without
        // a ti_addition or task_point row is not found here and falls through to the history
        // query.
        sb.append(
            "select a.tid, a.eid, a.piid, a.tpid,h.tdid, '1' isactive, h.tdlabel tname, h.pdaid, "
                + " ");
        sb.append(
            "       e.task_def_key_, e.description_ todoabstractmodel, e.assignee_, e.create_time_, "
                + " ");
        // A tpwatchdog_workflag of '2' becomes the text 'true'; any other value, including null,
        // becomes 'false'. Boolean.valueOf converts this text below.
        sb.append(
            "       (case  when a.tpwatchdog_workflag='2' then 'true' else  'false' end ) as tpwatchdog_exception_flag,"
                + " ");
        // isassignee is '1' only when assignee_ is neither null nor empty; otherwise it is '0'.
        sb.append("       (case  when  e.assignee_ is null  or e.assignee_='' then '0' else '1' end) as isassignee   ");
        sb.append("from bpzone.ti_addition a,  ");
        sb.append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task e, ");
        sb.append("     bpzone.task_point h ");
        sb.append("where a.tid=e.id_ ");
        sb.append("      and a.tpid=h.tpid ");
        sb.append("      and a.tid=?");
        sql.setSql(sb.toString());
        sql.setString(1, tid);
        taskDs = sql.executeQuery();

        if (taskDs == null || taskDs.rowCount() == 0) {

            // The history query joins task_point on task_def_key_ instead of tpid and reads
            // start_time_ as the creation time. It hard-codes isactive '0' and the watchdog flag
            // 'false'. If several task points share the key, several rows come back and only the
            // first is read below.
            sb.setLength(0);
            sql.setSql(
                sb.append(
                    "select e.id_ tid, e.execution_id_ eid, e.proc_inst_id_ piid, 'false' tpwatchdog_exception_flag, "
                        + " ")
                    .append(
                        "       a.tpid, a.tdid, '0' isactive, a.tdlabel tname, a.pdaid, a.task_def_key_, "
                            + " ")
                    .append(
                        "       e.description_  todoabstractmodel, e.assignee_, e.start_time_ create_time_, "
                            + " ")
                    .append(
                        "       (case  when e.assignee_ is  null  or e.assignee_='' then '0' else '1' end ) as isassignee  "
                            + " ")
                    .append("from bpzone.task_point a, ")
                    .append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst e ")
                    .append("where a.task_def_key_=e.task_def_key_ ")
                    .append("      and e.id_=?").toString());
            sql.setString(1, tid);
            taskDs = sql.executeQuery();

            if (taskDs == null || taskDs.rowCount() == 0) {
                throw new AppException(
                    "初始化任务实例出错：Activiti中不存在tid为[" + tid + "]的任务实例。");
            }
        }

        // Both queries use the same column aliases, so the same lines read row 0 whichever query
        // produced the result.
        this.eid = taskDs.getString(0, "eid");
        this.piid = taskDs.getString(0, "piid");
        this.tdid = taskDs.getString(0, "tdid");
        this.tpid = taskDs.getString(0, "tpid");
        this.task_def_key = taskDs.getString(0, "task_def_key_");
        this.tname = taskDs.getString(0, "tname");
        this.pdaid = taskDs.getString(0, "pdaid");
        this.tctime = taskDs.getDate(0, "create_time_");
        this.toDoAbstractModel = taskDs.getString(0, "todoabstractmodel");
        this.assignee = taskDs.getString(0, "assignee_");
        this.isassignee = taskDs.getString(0, "isassignee");
        this.isActive = taskDs.getString(0, "isactive");
        // Boolean.valueOf returns true only for "true" (ignoring case), and the SQL yields only
        // 'true' or 'false'.
        this.tpwatchdog_exeception_flag = Boolean.valueOf(taskDs.getString(0, "tpwatchdog_exception_flag"));
        // 任务是否有评语
        this.isHaveComment = "0";
    }

    public String getEid() {
        return eid;
    }

    public String getPiid() {
        return piid;
    }

    public String getTaskDefKey() {
        return task_def_key;
    }

    public String getTdid() {
        return tdid;
    }

    public String getToDoAbstractModel() {
        return toDoAbstractModel;
    }

    public String getPdaid() {
        return pdaid;
    }

    public String getIsassignee() {
        return isassignee;
    }

    public String getAssignee() {
        return assignee;
    }

    public Date getTctime() {
        return tctime;
    }

    /**
     * Always "0", because initTIBean assigns no other value.
     */
    public String getIsHaveComment() {
        return isHaveComment;
    }

    public String getTpid() {
        return tpid;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getTname() {
        return tname;
    }

    public boolean getTpwatchdogExeceptionFlag()
    {
        return tpwatchdog_exeception_flag;
    }

}
