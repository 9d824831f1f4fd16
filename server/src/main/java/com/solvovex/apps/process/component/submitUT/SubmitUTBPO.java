/*
 * Moves a workflow task on to its next step. submitUT handles a user submission: it checks that
 * the task still has a row in the engine's act_ru_task table and that the chosen FlowPath is one
 * the TD defines. submitUTWhenTPWathdogDone looks up eid, piid, tpid and pdaid for a task from
 * bpzone tables and submits with a pathkey given by the caller. Both build the engine variable map
 * through getProcessVarsWhenSubmitUT, which merges typed values from bpzone.process_boundary_vars
 * with string values returned by the PDA's WSO class. Both may then record the DP user in
 * bpzone.ei_dp_user and call the before-complete listener. Finally they complete the task and sync
 * BPZone data inside one transaction.
 */
package com.solvovex.apps.process.component.submitUT;

import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.listener.ListenerExceptionLog;
import com.solvovex.apps.process.listener.MinderBPZoneData;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.workFlow.BPO;

import java.util.HashMap;
import java.util.Map;

/**
 * Component: 提交某一task，使流程流转到下一个task
 */
public class SubmitUTBPO extends BPO {
    /**
     * Engine facade used by both submit methods to complete tasks.
     */
    WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

    /**
     * 提交任务：校验任务与出路，收集流程变量，记录DP用户与回调JS后完成任务。
     */
    public DataObject submitUT(DataObject input) throws AppException, BusinessException {
        String tid = input.getString("tid");
        String eid = input.getString("eid");
        String piid = input.getString("piid");
        String tpid = input.getString("tpid");
        String pdaid = input.getString("pdaid");

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // Checks the engine's runtime task table. If no row exists for this tid, the task was
        // already completed elsewhere, and this is reported to the user through bizException
        // instead of completing it a second time.
        sb.append("select t.id_ from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task t WHERE t.id_=? ");
        sql.setSql(sb.toString());
        sql.setString(1, tid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            bizException("\u8be5\u4efb\u52a1\u5df2\u7ecf\u88ab\u5904\u7406\uff0c\u65e0\u6cd5\u8fdb\u884c\u4e1a\u52a1\u6d41\u8f6c\uff0c\u8bf7\u5173\u95ed\u5f53\u524d\u9875\u9762\u3002");
        }

        //前台传入的出路FlowPath
        String FlowPath = input.getString("FlowPath");
        if (FlowPath == null || "".equals(FlowPath)) {
            throw new AppException("\u6d41\u7a0b\u6d41\u8f6c\u65f6\u51fa\u9519\uff1a\u51fa\u8defFlowPath\u4e3a\u7a7a\u3002");
        }
        //校验提交所用出路是否在TD中定义
        TDBean tdb = TDBean.createTDBean(tpid);
        // The FlowPath must appear in the TD's flowpath list. "recalled" is accepted even when it
        // is not listed. Any other unknown path aborts before anything is written.
        if (!tdb.getFlowpathList().contains(FlowPath)) {
            if (!"recalled".equals(FlowPath)) {
                throw new AppException("\u6d41\u7a0b\u6d41\u8f6c\u65f6\u51fa\u9519\uff1a\u63d0\u4ea4\u6309\u94ae\u5bf9\u5e94\u7684\u51fa\u8def\u4e3a\u3010" + FlowPath + "\u3011\uff0c\u8be5\u51fa\u8def\u672a\u5728BPFactory\u4e2d\u5b9a\u4e49\u3002");
            }
        }

        // FlowPath is put first and the process variables are merged afterwards. A boundary or WSO
        // variable also named FlowPath would therefore replace the value validated above.
        Map<String, Object> variables = new HashMap<>();
        variables.put("FlowPath", FlowPath); //流程根据variables中的FlowPath判断出路
        getProcessVarsWhenSubmitUT(tid, eid, piid, pdaid, variables);


        //****************开始判断DP用户，设置本TI对应的eidp
        String userid = getUser().getUserid();
        String tdid = tdb.getDptdid(); //当前TD的DPTDID
        String dptddropname = tdb.getAtoFullName();
        // The DP user is recorded only when the TD has no ato full name configured. Unlike
        // submitUTWhenTPWathdogDone, isDPExclusived is not consulted here.
        if (dptddropname == null || "".equals(dptddropname)) {
            updateEiDPUser(eid, tdid, userid); //更新eidp表，记录当前用户
        }
        //*****************结束判断DP用户，设置本TI对应的eidp

        //按出路更新EI的回调JS
        Map<String, DataObject> defaultBTNWithJSMap = tdb.getBtnWithJSMap();
        // Only a flow path with a button entry in the TD's map touches ei_callback. The JSP and JS
        // values of that entry are written for this eid, while an unmapped path leaves the
        // callback row as it was.
        if (defaultBTNWithJSMap.containsKey(FlowPath)) {
            DataObject dpdtllDO = defaultBTNWithJSMap.get(FlowPath);
            String ddaj = dpdtllDO.getString("desktopadjustjsp");
            String desktopadjustjs = dpdtllDO.getString("desktopadjustjs");
            updateEiCallback(eid, ddaj, desktopadjustjs);
        }

        /****Listener模块***/
        //调用事前监听器Before listener：
        new RecordDPLog().listenerBeforeTaskComplete(tid, eid, tdid, userid);
        //TD配置了watchdog类时，pathkey置空
        if (tdb.getTpWatchdogClass() == null || "".equals(tdb.getTpWatchdogClass())) {
        } else {
            // When the TD names a watchdog class, pathkey is set to an empty string. This
            // overrides any pathkey gathered from the boundary or WSO variables.
            variables.put("pathkey", "");
        }
        /****Listener模块结束***/

        Transaction tx = TransactionManager.getTransaction();
        try {
            // Task completion and the BPZone sync share one try block. On AppException the
            // transaction is rolled back, the error is stored in the EI listener exception log
            // under completeTask, and the exception is rethrown. Other exception types are not
            // caught here.
            wfAPI.completeTask(tid, eid, variables); //提交任务
            //任务完成之后同步该EI的BPZone数据
            MinderBPZoneData minderBPZoneData = new MinderBPZoneData();
            minderBPZoneData.minderBPZoneDataAfterCompleteTask(tid, eid);

        } catch (AppException e) {
            tx.rollback();
            e.printStackTrace();
            new ListenerExceptionLog().recordEiListenerExceptionLog(eid, piid, "completeTask", e);
            throw e;
        } finally {
            tx.commit();
        }

        return null;

    }


    /**
     * Completes a task for a TP watchdog, using the pathkey it chose instead of a button FlowPath.
     * Both tid and pathkey are required. A tid with no row in ti_view joined to pi_addition
     * returns null without error.
     */
    public DataObject submitUTWhenTPWathdogDone(DataObject input) throws AppException {
        String tid = input.getString("tid", "");
        String pathkey = input.getString("pathkey", "");
        if (tid == null || "".equals(tid)) {
            throw new AppException("\u8c03\u7528submitUTWhenTPWathdogDone\u63d0\u4ea4\u4efb\u52a1\u65f6\u62a5\u9519\uff1a\u5165\u53c2tid\u4e3a\u7a7a\u3002");
        }
        if (pathkey == null || "".equals(pathkey)) {
            throw new AppException("\u8c03\u7528submitUTWhenTPWathdogDone\u63d0\u4ea4\u4efb\u52a1\u65f6\u62a5\u9519\uff1a\u5165\u53c2pathkey\u4e3a\u7a7a\u3002");
        }

        // Uses its own local Sql, separate from the sql field that getProcessVarsWhenSubmitUT and
        // updateEiDPUser use later.
        Sql sql = new Sql();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select a.eid, a.piid, a.tpid, h.pdaid    ");
        sb.append("from bpzone.ti_view a,   ");
        sb.append("     bpzone.pi_addition h  ");
        sb.append("where a.piid=h.piid   ");
        sb.append("      and a.tid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, tid);
        DataStore ds = sql.executeQuery();

        //未查得TI信息时不做处理
        if (ds == null || ds.rowCount() == 0) {
            return null;
        }

        String eid = ds.getString(0, "eid");
        String piid = ds.getString(0, "piid");
        String pdaid = ds.getString(0, "pdaid");
        Map<String, Object> variables = new HashMap<>();
        getProcessVarsWhenSubmitUT(tid, eid, piid, pdaid, variables);

        String FlowPath = "";

        // Variables are gathered first, and the empty FlowPath and the pathkey are put afterwards.
        // These two keys therefore always win over boundary or WSO variables with the same name.
        variables.put("FlowPath", FlowPath);
        variables.put("pathkey", pathkey); //传入watchdog给出的pathkey

        String userid = getUser().getUserid();
        String tpid = ds.getString(0, "tpid");
        TDBean tdb = TDBean.createTDBean(tpid);
        String tdid = tdb.getDptdid(); //当前TD的DPTDID
        // Here the DP user is recorded only when the TD is DP-exclusive and also has no ato full
        // name; both conditions must hold.
        if (tdb.isDPExclusived()) { //先判断是否需要更新EIDP
            String dptddropname = tdb.getAtoFullName();
            if (dptddropname == null || "".equals(dptddropname)) {
                updateEiDPUser(eid, tdid, userid);
            }
        }

        //调用事前监听器Before listener：
        new RecordDPLog().listenerBeforeTaskComplete(tid, eid, tdid, userid);

        // Uses the same transaction handling as submitUT: on AppException it rolls back, logs and
        // rethrows.
        Transaction tx = TransactionManager.getTransaction();
        try {
            wfAPI.completeTask(tid, eid, variables); //提交任务 pathkey已经存放在variables当中
            //任务完成之后同步该EI的BPZone数据
            MinderBPZoneData minderBPZoneData = new MinderBPZoneData();
            minderBPZoneData.minderBPZoneDataAfterCompleteTask(tid, eid);
        } catch (AppException e) {
            tx.rollback();
            e.printStackTrace();
            new ListenerExceptionLog().recordEiListenerExceptionLog(eid, piid, "completeTask", e);
            throw e;
        } finally {
            tx.commit();
        }

        return null;
    }


    /**
     * Fills the caller's map in two passes: typed values from process_boundary_vars for the eid,
     * then string values from the PDA's WSO. The WSO pass runs second, so a WSO variable replaces
     * a boundary variable of the same name and turns its value into a String.
     */
    public void getProcessVarsWhenSubmitUT(String tid, String eid,
                                           String piid, String pdaid,
                                           Map<String, Object> variables) throws AppException {
        //从boundary表中取出所有的流程变量值，按类型解析之后放入variables
        DataStore boundaryVarDS = this.getBoundaryVarFromDB(eid);
        if (boundaryVarDS != null && boundaryVarDS.rowCount() > 0) {
            for (int i = 0; i < boundaryVarDS.rowCount(); i++) {
                String varname = boundaryVarDS.getString(i, "varname");
                String vartype = boundaryVarDS.getString(i, "vartype");
                Object varValue = null;

                // String values come from varvalue_text and fall back to varvalue_clob when the
                // text is null or empty. Longer texts can therefore be kept in the clob column.
                if ("string".equals(vartype)) {
                    varValue = boundaryVarDS.getString(i, "varvalue_text");
                    if (varValue == null || "".equals(varValue)) {
                        varValue = boundaryVarDS.getClobAsString(i, "varvalue_clob");
                    }
                } else if ("int".equals(vartype)) {
                    // Numeric types parse varvalue_text. A null or non-numeric text raises
                    // NumberFormatException, which is unchecked and is not wrapped in
                    // AppException.
                    varValue = Integer.parseInt(boundaryVarDS.getString(i, "varvalue_text"));
                } else if ("long".equals(vartype)) {
                    varValue = Long.parseLong(boundaryVarDS.getString(i, "varvalue_text"));
                } else if ("float".equals(vartype)) {
                    varValue = Float.parseFloat(boundaryVarDS.getString(i, "varvalue_text"));
                } else if ("double".equals(vartype)) {
                    varValue = Double.parseDouble(boundaryVarDS.getString(i, "varvalue_text"));
                } else if ("boolean".equals(vartype)) {
                    // Boolean.parseBoolean never fails: "true" in any letter case gives true, and
                    // any other text, including null, gives false.
                    varValue = Boolean.parseBoolean(boundaryVarDS.getString(i, "varvalue_text"));
                } else if ("datastore".equals(vartype)) {
                    // A datastore value is XML in the clob, and the store is read from the parsed
                    // DataObject under the key vards. A dataobject value keeps the whole parsed
                    // object.
                    varValue = XMLUtil.xmlStringToDataObject(boundaryVarDS.getClobAsString(i, "varvalue_clob")).getDataStore("vards");
                } else if ("dataobject".equals(vartype)) {
                    varValue = XMLUtil.xmlStringToDataObject(boundaryVarDS.getClobAsString(i, "varvalue_clob"));
                } else {
                    // A vartype outside the eight handled names aborts the whole collection, so
                    // one bad row stops the submit.
                    throw new AppException("\u4efb\u52a1\u6d41\u8f6c\u65f6\u51fa\u9519\uff1a\u53d8\u91cf[" + varname + "]\u7684\u7c7b\u578b\u4e0d\u5408\u6cd5\u3002");
                }

                variables.put(varname, varValue);
            }
        }

        // The PDA built from pdaid supplies the WSO class name. Rows returned by that class are
        // read as varname/varvalue string pairs.
        DataStore processVarFromWSODS = getProcessVarFromWSO(tid, eid, piid,
                PDABean.createPDABean(pdaid)
                        .getWso_fullname());
        if(processVarFromWSODS!=null&&processVarFromWSODS.rowCount()>0){
            for(int i=0;i<processVarFromWSODS.rowCount();i++){
                variables.put(processVarFromWSODS.getString(i,"varname"),processVarFromWSODS.getString(i,"varvalue"));
            }
        }

    }


    /**
     * 调用WSO的getProcessVarFromWS方法获取流程变量，调用出错时视为无变量。
     *
     * @param className PDA对应WSO的全限定名
     * @return 流程变量列表；调用出错时返回一个size=0的ds
     * @throws AppException
     */
    private DataStore getProcessVarFromWSO(String tid, String eid, String piid, String className) throws AppException {
        DataObject param = new DataObject();
        DataObject varlist = new DataObject();
        param.put("tid", tid);
        param.put("eid", eid);
        param.put("piid", piid);
        // Any exception from loading the class or calling getProcessVarFromWS is swallowed and
        // replaced by an empty varlist. A missing or failing WSO therefore adds zero variables
        // instead of aborting the submit.
        try {
            new CurrentUser().setUserid("admin");
            varlist = newWSO(Class.forName(className)).doMethod(GlobalNames.DEFAULT_BIZ, "getProcessVarFromWS", param, getUser());
        } catch (Exception e) {
            varlist.put("varlist", new DataStore());
        }

        // A null result, or one without a varlist key, returns null. The caller skips a null
        // result just like an empty store.
        if (varlist == null) {
            return null;
        }
        if (!varlist.containsKey("varlist")) {
            return null;
        }
        return varlist.getDataStore("varlist");
    }

    /**
     * Returns every boundary variable row for the eid with both value columns and leaves type
     * handling to the caller.
     */
    private DataStore getBoundaryVarFromDB(String eid) throws AppException {
        StringBuffer sb = new StringBuffer();
        sb.append(" select t.varname, t.vartype, t.varvalue_text, t.varvalue_clob  ");
        sb.append(" from bpzone.process_boundary_vars t  ");
        sb.append(" where t.eid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, eid);
        return sql.executeQuery();
    }

    /**
     * Keeps one ei_dp_user row per eid and dptdid. It reads the stored userid, updates it only
     * when it differs, and inserts a row when none exists. For example, stored u1 with new userid
     * u1 writes nothing, while new userid u2 replaces u1.
     */
    private void updateEiDPUser(String eid, String tddpid, String userid) throws AppException {
        //先查表，判断是update还是insert
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select t.userid from bpzone.ei_dp_user t  ");
        sb.append("WHERE t.eid=?  ");
        sb.append("      AND t.dptdid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, eid);
        sql.setString(2, tddpid);
        DataStore ds = sql.executeQuery();
        if (ds.rowCount() > 0) { //存在，则判断是否需要更新
            if (ds.getString(0, "userid").equals(userid)) {
            } else {
                sb.setLength(0);
                sb.append("UPDATE bpzone.ei_dp_user   ");
                sb.append("SET userid=? ");
                sb.append("WHERE eid=?  ");
                sb.append("      AND dptdid=? ");
                sql.setSql(sb.toString());
                sql.setString(1, userid);
                sql.setString(2, eid);
                sql.setString(3, tddpid);
                sql.executeUpdate();
            }
        } else { //不存在，插入
            sb.setLength(0);
            sb.append("INSERT INTO bpzone.ei_dp_user (eid, dptdid, userid) ");
            sb.append("VALUES (?,?,?) ");
            sql.setSql(sb.toString());
            sql.setString(1, eid);
            sql.setString(2, tddpid);
            sql.setString(3, userid);
            sql.executeUpdate();
        }
    }

    /**
     * Works as an upsert by eid. The UPDATE runs first, and only when it touched no row are the
     * same values inserted. The first callback write for an EI creates the row, and later ones
     * overwrite it.
     */
    private void updateEiCallback(String eid, String desktopadjustjsp, String desktopadjustjs) throws AppException {
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("UPDATE bpzone.ei_callback  ");
        sb.append("SET desktopadjustjsp=?,  ");
        sb.append("    desktopadjustjs=? ");
        sb.append("WHERE eid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, desktopadjustjsp);
        sql.setString(2, desktopadjustjs);
        sql.setString(3, eid);
        if (sql.executeUpdate() < 1) { //未更新到记录时插入
            sb.setLength(0);
            sb.append("INSERT INTO bpzone.ei_callback (eid, desktopadjustjsp, desktopadjustjs) ");
            sb.append("VALUES (?,?,?) ");
            sql.setSql(sb.toString());
            sql.setString(1, eid);
            sql.setString(2, desktopadjustjsp);
            sql.setString(3, desktopadjustjs);
            sql.executeUpdate();
        }
    }
}
