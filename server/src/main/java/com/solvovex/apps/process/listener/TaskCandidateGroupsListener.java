/*
 * Runs as an Activiti task listener that, inside a framework transaction, records a newly created
 * task in the bpzone tables and decides who may work on it. notify wraps createUTListenerMain,
 * which finds the task point for the task definition key and writes a ti_addition row holding the
 * alarm level, exclusive user, root process instance and a window title whose ${var} placeholders
 * are filled from process variables. It then checks or computes the TOC code, adds candidate
 * groups from dutyposition_task_role plus optional users and groups taken from variables, and
 * stores watchdog settings as task-local variables. Finally it logs the DP state through
 * RecordDPLog and may assign the task to the user already recorded for the DP.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;

public class TaskCandidateGroupsListener implements TaskListener {
    private static final long serialVersionUID = -2446193473755809578L;

    WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

    @Override
    public void notify(DelegateTask task) {
        try {
            Transaction tran = TransactionManager.getTransaction();
            int needCommit = tran.begin();
            // Any failure while setting up the task is logged against the task, execution and
            // process instance ids, then rethrown as a RuntimeException so it reaches the engine
            // call that created the task; the outer catch rethrows again.
            try {
                this.createUTListenerMain(task);

            } catch (Exception e) {
                e.printStackTrace();
                ListenerExceptionLog log = new ListenerExceptionLog();
                log.recordTiListenerExceptionLog(task.getId(), task.getExecutionId(), task.getProcessInstanceId(), "TaskCandidateGroupListener", e);
                throw new RuntimeException(e);
            }finally {
                // 1 表示事务由本监听器开启
                if (needCommit == 1) {
                    tran.commitWithoutStart();
                } else {
                    tran.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void createUTListenerMain(DelegateTask task) throws AppException, BusinessException {
        // _process_pdaid must be set and contain a dot, because pdid is later cut from it; a null
        // value or a value without a dot throws at that point.
        String pdaId = (String) task.getVariable("_process_pdaid");
        String taskDefinitionKey = task.getTaskDefinitionKey();

        StringBuffer sqlBuff = new StringBuffer();
        Sql sql = new Sql();
        sqlBuff.setLength(0);
        sqlBuff.append("select t.tpid   ");
        sqlBuff.append("from bpzone.task_point t   ");
        sqlBuff.append("where t.task_def_key_=? ");
        sql.setSql(sqlBuff.toString());
        sql.setString(1, taskDefinitionKey);
        DataStore dataStore = sql.executeQuery();
        // Only the first task_point row for the key is used, and a key with no row stops task
        // creation.
        if (dataStore == null || dataStore.rowCount() == 0) {
            throw new AppException("创建任务时出错：不存在task_def_key_为[" + taskDefinitionKey + "]的定义信息。");
        }
        String tpid = dataStore.getString(0, "tpid");

        TDBean tdbean = TDBean.createTDBean(tpid);
        String eid = task.getExecutionId();
        String tid = task.getId();
        String bljgid = (String) task.getVariable("bljgid");
        if (bljgid == null || bljgid.equals("")) {
            throw new AppException("流程中变量bljgid的值为空！");
        }

        // The local variable is always reset to empty; the exclusive user computed below is
        // written to ti_addition, not to this variable.
        task.setVariableLocal("_task_exclusiveuser", "");
        String exclusivedp = tdbean.getExclusivedp();
        String dptdid = tdbean.getDptdid();
        // pdid is everything before the first dot, so "P01.2" gives "P01".
        String pdid = pdaId.substring(0, pdaId.indexOf("."));

        String piid = task.getProcessInstanceId();

        sqlBuff.setLength(0);
        sqlBuff.append(" select t.rootpiid ");
        sqlBuff.append(" from bpzone.ei_addition t ");
        sqlBuff.append(" WHERE t.eid=? ");
        sql.setSql(sqlBuff.toString());
        sql.setString(1, eid);
        dataStore = sql.executeQuery();
        String rootpiid = "";
        if (dataStore != null && dataStore.rowCount() > 0) {
            rootpiid = dataStore.getString(0, "rootpiid");
        }
        // With no ei_addition row, or an empty rootpiid, the task's own process instance counts as
        // the root.
        rootpiid = rootpiid == null || "".equals(rootpiid) ? piid : rootpiid;

        String exclusiveuser = "";
        if (exclusivedp != null && !exclusivedp.equals("")) {
            //当流程中定义的某一个DP办结时，以后所形成的环节均只能由某一个人办理
            exclusiveuser = getDPCompleteUser(eid, exclusivedp);
        }
        // 创建任务额外表
        String windowtitle = tdbean.getWindowTitle();
        if (windowtitle == null) {
            windowtitle = "";
        }
        windowtitle = replaceVarName(task, windowtitle);
        sqlBuff = new StringBuffer();
        sqlBuff.append("INSERT INTO bpzone.ti_addition (tid, pistartappid, adid, alarmtype, exclusiveuser, eid,  ");
        sqlBuff.append(" createtime, rootpiid, piid, tpid,tid_,utpdistitle  ) ");
        sqlBuff.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?) ");
        sql.setSql(sqlBuff.toString());
        sql.setString(1, tid);
        sql.setString(2, (String) task.getVariable("_process_appid"));
        sql.setString(3, tdbean.getAdid());
        // The alarm level is the stronger of the process-level and open-DP-level settings, see
        // getTiAlarmType.
        sql.setString(4, getTiAlarmType(piid, dptdid));
        sql.setString(5, exclusiveuser);
        sql.setString(6, eid);
        sql.setDateTime(7, DateUtil.getDBTime());
        sql.setString(8, rootpiid);
        sql.setString(9, piid);
        sql.setString(10, tpid);
        // The task id is written to both the tid and tid_ columns.
        sql.setString(11, tid);
        sql.setString(12, windowtitle);
        sql.executeUpdate();

        //创建任务的同时需要校验toc是否合法
        String tocdmbh = tdbean.getDPTocdmbh();
        // When no TOC code table is configured, tocCode stays "-", and because it is non-empty the
        // candidate role query below filters on toccode = '-'.
        String tocCode = "-";
        if (tocdmbh != null && !"".equals(tocdmbh)) {
            String tocVarName = "_process_" + tocdmbh;
            // The variable is looked up in lower case, so a table code "ABC" is read from
            // "_process_abc".
            tocCode = (String) task.getVariable(tocVarName.toLowerCase());
            if (tocCode == null || "".equals(tocCode)) {
                PDABean pda = PDABean.createPDABean(pdaId);
                String wso_fullname = pda.getWso_fullname();
                if (wso_fullname == null || "".equals(wso_fullname)) {
                    throw new AppException("流程[" + pdaId + "]注册中的WSO_FULL_NAME为空。");
                }
                // The computing class receives the name before lower-casing, e.g. "_process_ABC",
                // and must return a non-empty code or an AppException is thrown.
                tocCode = calculateTOCCode(tid, eid, tocVarName, wso_fullname);
            }
            // The code is checked whether it came from a variable or was computed; an invalid code
            // aborts task creation.
            boolean isVaild = new ProcessTool().checkTOCCodeVaild(tocdmbh, tocCode);
            if (!isVaild) {
                throw new AppException("[" + tocCode + "]在TOCDMBH[" + tocdmbh + "]下不是合法的code,请检查。");
            }
        }

        DataStore roleList = getCandidateRoleList(bljgid, pdid, dptdid, tocCode);
        // Each roleid value is already the full group id (role id, effect mode and bljgid joined),
        // so it is passed to the engine unchanged.
        for (int i = 0; i < roleList.rowCount(); i++) {
            String roleId = roleList.getString(i, "roleid");
            task.addCandidateGroup(roleId);
        }
        // 当在环节上分配候选角色，候选用户时使用
        // 获取环节启动时通过变量配置的候选用户
        ArrayList<String> candidaterolelist = null;
        ArrayList<String> candidateuserlist = null;
        // The two lists stay null unless this flag is set; they are kept because the automatic DP
        // claim below also checks them.
        if (tdbean.isZcyztdlc()) {
            candidateuserlist = (ArrayList<String>) task.getVariable("_process_candidateuserlist");
            if (candidateuserlist != null && candidateuserlist.size() > 0) {
                task.addCandidateUsers(candidateuserlist);
            }

            candidaterolelist = (ArrayList<String>) task.getVariable("_process_candidaterolelist");
            if (candidaterolelist != null && candidaterolelist.size() > 0) {
                task.addCandidateGroups(candidaterolelist);
            }
        }

        // 当环节上要进行任务看门狗初始化
        if (tdbean.getIsHaveWatchdog()) {
            String tpWatchdogClass = tdbean.getTpWatchdogClass();
            String tpWatchdogMethod = tdbean.getTpWatchdogMethod();
            String tpWatchdogAppid = tdbean.getTpWatchdogAppid();
            List<String> tpWatchdogPathkey = tdbean.getTpWatchdogPathkey();
            // The flag is set in both branches, so every task created here carries
            // _task_tpwatchdog as a local variable.
            task.setVariableLocal("_task_tpwatchdog", true);
            task.setVariableLocal("_task_tpwatchdog_class", tpWatchdogClass);
            task.setVariableLocal("_task_tpwatchdog_method", tpWatchdogMethod);
            task.setVariableLocal("_task_tpwatchdog_appid", tpWatchdogAppid);
            task.setVariableLocal("_task_tpwatchdog_pathkey", tpWatchdogPathkey);
        } else {
            task.setVariableLocal("_task_tpwatchdog", false);
        }

        // 进行DP表的任务待办状态的记录
        RecordDPLog log = new RecordDPLog();
        log.listenerWhenTaskCreated(tid, eid, piid, dptdid, pdid, tdbean.getAtoFullName());

        // 如果UT活动配置为自动占用DP：获取DP表中已经存在已经办结的DP占用人，并将Task分配给这个人
        if (tdbean.isAutodpclaim()) {
            sqlBuff.setLength(0);
            sql.setSql(sqlBuff.append(" select userid ").append(" from bpzone.ei_dp_user t ").append(" WHERE t.eid=? and t.dptdid=?")
                    .toString());
            sql.setString(1, eid);
            sql.setString(2, dptdid);
            dataStore = sql.executeQuery();
            if (dataStore.rowCount() > 0) {
                String userid = dataStore.getString(0, "userid");
                // The checks run in order and stop at the first match: role by bljgid, then the
                // variable's user list, then membership in the variable's groups; if none holds,
                // the task keeps only its candidates.
                if (isInRoleByBljgid(userid, bljgid, pdid, dptdid)
                        || (candidateuserlist != null && candidateuserlist.contains(userid))
                        || isInRoleByDynamic(userid, candidaterolelist)) {
                    task.setAssignee(userid);
                    // 进行DP表的进行最早办结人记录
                    log.recordDPFirstClaimInfo(tid, userid);
                }

            }
        }
    }

    //判断任务的紧急程度，如果有一个节点设置了加急就将当前任务设为加急。
    private String getTiAlarmType(String piid, String dptdid) throws AppException {
        // Both lookups read a missing row or a null column as "0". Any "2" gives "2"; otherwise
        // anything that is not "0" on both sides gives "1", e.g. process "1" and DP "0" give "1",
        // process "0" and DP "2" give "2".
        String alarmtype = "0";
        Sql sql = new Sql();
        StringBuffer buff = new StringBuffer();
        buff.setLength(0);
        // 数据库类型：0 为 oracle，1 为 postgre
        if (DatabaseSessionUtil.getDBType() == 0) {
            buff.append("select nvl(t.alarmtype, '0') alarmtype ");
            buff.append("from bpzone.pi_addition t  ");
            buff.append("WHERE t.piid=? ");
        } else if (DatabaseSessionUtil.getDBType() == 1) {
            buff.append("select COALESCE(t.alarmtype, '0') alarmtype ");
            buff.append("from bpzone.pi_addition t  ");
            buff.append("WHERE t.piid=? ");
        } else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }

        sql.setSql(buff.toString());
        sql.setString(1, piid);
        DataStore result = sql.executeQuery();
        if (result != null && result.rowCount() != 0) {
            alarmtype = result.getString(0, "alarmtype");
        }

        buff.setLength(0);
        if (DatabaseSessionUtil.getDBType() == 0) {
            buff.append("select nvl(t.alarmtype, '0') alarmtype ");
            buff.append("from bpzone.pi_dp_list t  ");
            buff.append("WHERE t.piid = ? ");
            buff.append("and t.dptdid = ? ");
            // Only DP rows that are still open, with no end time, can raise the level.
            buff.append("and t.endtime is null ");
        } else if (DatabaseSessionUtil.getDBType() == 1) {
            buff.append("select COALESCE(t.alarmtype, '0') alarmtype ");
            buff.append("from bpzone.pi_dp_list t  ");
            buff.append("WHERE t.piid=? ");
            buff.append("and t.dptdid = ? ");
            buff.append("and t.endtime is null ");
        } else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }

        sql.setSql(buff.toString());
        sql.setString(1, piid);
        sql.setString(2, dptdid);
        result = sql.executeQuery();
        String dpalarmtype = "0";
        if (result != null && result.rowCount() != 0) {
            dpalarmtype = result.getString(0, "alarmtype");
        }

        if (dpalarmtype.equals("0") && alarmtype.equals("0")) {
            return "0";
        } else if (!(dpalarmtype.equals("2") || alarmtype.equals("2"))) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Returns the userid of the first ei_dp_user row for the execution and DP, or "" when there is
     * no row or the column is null.
     */
    private String getDPCompleteUser(String eid, String dptdid) throws AppException {
        Sql sql = new Sql();
        StringBuffer buff = new StringBuffer();
        buff.setLength(0);
        sql.setSql(buff.append("select t.userid from bpzone.ei_dp_user t  ").append("WHERE t.eid=?  ").append("      AND t.dptdid=? ")
                .toString());
        sql.setString(1, eid);
        sql.setString(2, dptdid);
        DataStore ds = sql.executeQuery();

        if (ds == null || ds.rowCount() == 0) {
            return "";
        }
        String userid = ds.getString(0, "userid");

        return userid == null ? "" : userid;

    }

    private boolean isInRoleByBljgid(String userid, String bljgid, String pdid, String dptdid) throws AppException {
        Sql sql = new Sql();
        StringBuffer buff = new StringBuffer();
        buff.setLength(0);
        // A user qualifies when an act_id_membership group_id_ equals roleid, roleeffectmode and
        // bljgid joined, e.g. "R1" + "A" + "G9" matches group "R1AG9"; any such row returns true.
        sql.setSql(buff.append("select 1   ").append("from bpzone.dutyposition_task_role a,  ")
                .append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership e ").append("where a.pdid=? ").append("      and a.dptdid=? ")
                .append("      and e.user_id_=? ").append("      and a.roleid||a.roleeffectmode||?=e.group_id_ ").toString());
        sql.setString(1, pdid);
        sql.setString(2, dptdid);
        sql.setString(3, userid);
        sql.setString(4, bljgid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each group id costs one query; the loop returns on the first group the user belongs to, and
     * a null or empty list returns false without querying.
     */
    private boolean isInRoleByDynamic(String userid, List<String> groupIds) throws AppException {
        if (groupIds == null || groupIds.size() == 0) {
            return false;
        }
        Sql sql = new Sql();
        String groupid;
        for (int i = 0; i < groupIds.size(); i++) {
            groupid = groupIds.get(i);
            StringBuffer buff = new StringBuffer();
            buff.setLength(0);
            sql.setSql(buff.append("SELECT 1  ").append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership d  ")
                    .append("WHERE d.group_id_=? ").append("      AND d.user_id_=? ").toString());
            sql.setString(1, groupid);
            sql.setString(2, userid);
            DataStore ds = sql.executeQuery();
            if (ds != null && ds.rowCount() > 0) {
                return true;
            }

        }
        return false;
    }

    private String calculateTOCCode(String tid, String eid, String tocVarName, String className) throws AppException, BusinessException {
        Class<?> created = null;
        String toccode = null;
        try {
            // The class is loaded by its full name, must declare calculateTOCCode(String, String,
            // String) itself, since getDeclaredMethod skips inherited methods, and needs a
            // no-argument constructor for newInstance.
            created = Class.forName(className);
            Method method = created.getDeclaredMethod("calculateTOCCode", String.class, String.class, String.class);
            toccode = (String) method.invoke(created.newInstance(), tid, eid, tocVarName);

        } catch (SecurityException e) {
            throw new AppException("调用[" + className + "]中的方法[calculateTOCCode]时出错：" + e);
        } catch (IllegalArgumentException e) {
            throw new AppException("调用[" + className + "]中的方法[calculateTOCCode]时出错：" + e);
        } catch (ClassNotFoundException e) {
            throw new AppException("调用[" + className + "]中的方法[calculateTOCCode]时出错：" + e);
        } catch (NoSuchMethodException e) {
            throw new AppException("调用[" + className + "]中的方法[calculateTOCCode]时出错：" + e);
        } catch (IllegalAccessException e) {
            throw new AppException("调用[" + className + "]中的方法[calculateTOCCode]时出错：" + e);
        } catch (InvocationTargetException e) {
            // Business and application exceptions thrown inside the computing method are rethrown
            // unchanged; any other cause is wrapped in an AppException.
            Throwable e2 = e.getCause();
            if (e2 instanceof BusinessException) {
                throw (BusinessException) e2;
            } else if (e2 instanceof AppException) {
                throw (AppException) e2;
            } else {
                throw new AppException(e2);
            }
        } catch (InstantiationException e) {
            throw new AppException("调用[" + className + "]中的方法[calculateTOCCode]时出错：" + e);
        }

        if (toccode == null || "".equals(toccode)) {
            throw new AppException("调用[" + className + "]中的方法[calculateTOCCode]出错，返回的toccode为空。");
        }
        return toccode;
    }

    /**
     * Builds the group ids that become candidate groups. The bljgid placeholder sits in the select
     * list, so parameters bind as bljgid, pdid, dptdid and then tocCode; the toccode condition is
     * added only for a non-empty tocCode.
     */
    public DataStore getCandidateRoleList(String bljgid, String pdid, String dptdid, String tocCode) throws AppException {
        StringBuffer sqlBuff = new StringBuffer();
        Sql sql = new Sql();
        sqlBuff.setLength(0);
        sqlBuff.append("select t.roleid||t.roleeffectmode||?  roleid ");
        sqlBuff.append("from bpzone.dutyposition_task_role t   ");
        sqlBuff.append("where t.pdid=?  ");
        sqlBuff.append("      and t.dptdid=? ");
        boolean hasTocCode = tocCode != null && !"".equals(tocCode);
        if (hasTocCode) {
            sqlBuff.append("  and t.toccode=? ");
        }
        sql.setSql(sqlBuff.toString());
        sql.setString(1, bljgid);
        sql.setString(2, pdid);
        sql.setString(3, dptdid);
        if (hasTocCode) {
            sql.setString(4, tocCode);
        }
        DataStore result = sql.executeQuery();

        return result;
    }

    /**
     * Fills each ${name} with the task variable of that name, e.g. "Order ${no}" with no = "A1"
     * becomes "Order A1".
     */
    private String replaceVarName(DelegateTask task, String windowtitle) {
        int offset = windowtitle.indexOf("${");
        if (offset < 0) {
            return windowtitle;
        }

        // A "${" without a closing brace leaves the rest of the text as it is.
        int lastoffset = windowtitle.indexOf("}", offset);
        if (lastoffset < 0) {
            return windowtitle;
        }

        String tempString = windowtitle.substring(offset + 2, lastoffset);
        Object wd = task.getVariable(tempString);
        String variableValue = "";
        if (wd != null) {
            variableValue = (String) wd;
        } else {
            // A variable that is not set leaves its placeholder in the title literally.
            variableValue = "${" + tempString + "}";
        }
        String headString = windowtitle.substring(0, offset);
        String tailString = windowtitle.substring(lastoffset + 1, windowtitle.length());
        // Only the text after the placeholder is processed again, so placeholders that appear
        // inside a substituted value are not expanded.
        return headString + variableValue + replaceVarName(task, tailString);
    }
}
