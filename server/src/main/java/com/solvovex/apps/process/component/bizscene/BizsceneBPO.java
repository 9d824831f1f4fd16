/*
 * Answers the queries behind a business-scene view by reading process, task and call-activity data
 * through the sql object inherited from BPO. Each method that takes a DataObject first checks its
 * required inputs and throws AppException when one is null or empty, before running any query.
 * Queries are built in a StringBuffer cleared with setLength(0) and bound to the shared sql, so
 * each statement replaces the previous one. getUTHandleInfo resolves a task label, then reads task
 * history from the archive through getArchiveTIDS or from act_hi_taskinst, and builds a result
 * through BizsceneBean. getStartEventPIInfo links a process up to its parent, and getCatInfo links
 * a call activity down to the child processes it started.
 */
package com.solvovex.apps.process.component.bizscene;

import com.solvovex.apps.process.archive.ArchiveEngineAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.bizscene.BizSceneLogger;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

import java.util.Date;

/**
 * Queries behind the business-scene view: process info, how a user task was handled, a process's
 * own state and parent, and the child processes started by a call activity.
 */
public class BizsceneBPO extends BPO {
    /**
     * 获取流程信息
     */
    public DataObject getPIInfo(DataObject param) throws AppException {

        // Only piid is read from param. Other keys are ignored.
        String piid = param.getString("piid");
        DataObject rs;

        if (piid == null || "".equals(piid)) {
            throw new AppException("获取流程信息时出错：入参中piid为空。");
        }

        StringBuffer sb = new StringBuffer();

        sb.setLength(0);
        sb.append("select a.pdaid, b.pdlabel, b.deployed_bpmn_activiti_ver pdid_in_act  ");
        sb.append("from bpzone.pi_hi_addition a, ");
        sb.append("     bpzone.process_define_in_activiti b  ");
        sb.append("where a.pdaid=b.pdaid  ");
        sb.append("      and a.piid=?  ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);

        DataStore ds = sql.executeQuery();
        // The join also requires a process_define_in_activiti row for the pdaid, so a piid missing
        // from that table is reported as not existing.
        if (ds.rowCount() == 0) {
            throw new AppException("获取流程信息时出错：不存在piid为[" + piid + "]的流程实例信息。");
        }

        // Only the first row is read. If the join returns several rows for one piid, the others
        // are ignored. The input piid is echoed back with the result.
        rs = new DataObject();
        rs.put("piid", piid);
        rs.put("pdaid", ds.getString(0, "pdaid"));
        rs.put("pdlabel", ds.getString(0, "pdlabel"));
        rs.put("pdid_in_act", ds.getString(0, "pdid_in_act"));

        return rs;
    }

    /**
     * 获取用户任务节点的具体办理信息
     */
    public DataObject getUTHandleInfo(DataObject param) throws AppException {
        // All three inputs are required. They are checked in the order piid, elementid, pdaid, so
        // the first missing one names the error.
        String piid = param.getString("piid");
        String pdaid = param.getString("pdaid");
        String elementid = param.getString("elementid");

        if (piid == null || "".equals(piid)) {
            throw new AppException("获取流程节点办理情况时出错：入参中piid为空。");
        }

        if (elementid == null || "".equals(elementid)) {
            throw new AppException("获取流程节点办理情况时出错：入参中elementid为空。");
        }

        if (pdaid == null || "".equals(pdaid)) {
            throw new AppException("获取流程节点办理情况时出错：入参中pdaid为空。");
        }

        StringBuffer sb = new StringBuffer();
        DataStore ds = null;
        // taskLabel is set by whichever of the two task_point lookups finds a row.
        String task_def_key_, taskLabel = "";

        /** 1、根据tpid获取tdlabel；若无，根据elementid、pdaid获取tdlabel和task_def_key_*/
        sb.setLength(0);
        sb.append("select a.tdlabel ");
        sb.append("  from bpzone.task_point a ");
        sb.append(" where a.tpid = ? ");
        sql.setSql(sb.toString());
        // elementid is first tried as a tpid. Only if that finds nothing is it read as an element
        // id within pdaid.
        sql.setString(1, elementid);

        ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            /** 直接传elementid，则tdid、tpid不知道 */
            sb.setLength(0);
            // This fallback also reads task_def_key_, because a bare element id only identifies
            // the task together with pdaid.
            sb.append("select a.tdlabel,a.task_def_key_ ");
            sb.append("  from bpzone.task_point a ");
            sb.append(" where a.elementid = ? ");
            sb.append("   and a.pdaid = ? ");
            sql.setSql(sb.toString());
            sql.setString(1, elementid);
            sql.setString(2, pdaid);

            ds = sql.executeQuery();
            if (ds == null || ds.rowCount() == 0) {
                throw new AppException("获取任务信息时出错：不存在[" + elementid + "]的任务定义信息。");
            } else {
                taskLabel = ds.getString(0, "tdlabel");
                task_def_key_ = ds.getString(0, "task_def_key_");
                // From here elementid holds task_def_key_, which is the key the task history is
                // matched on.
                elementid = task_def_key_;
            }
        } else {
            // On a tpid match, elementid keeps its input value and is used unchanged as the task
            // key in step 2.
            taskLabel = ds.getString(0, "tdlabel");
        }


        /** 2、对于已办ACT_HI_TASKINST表：
         根据piid和elementid用ACT_HI_TASKINST表查询任务 */
        DataStore taskDS = new DataStore();
        ProcessTool pt = new ProcessTool();

        // For archived processes, task history comes from the archive document and is filtered in
        // memory by task key.
        if (pt.isPIArchive(piid)) {//若已经归档
            // getArchiveTIDS throws when the archive lacks the process or its task table, so such
            // a process fails here instead of being reported as not handled.
            taskDS = getArchiveTIDS(piid);
            // The filter is an expression string built from elementid. Unlike the live query
            // below, it adds no end_time_ condition.
            taskDS = taskDS.findAll("task_def_key_ == " + elementid);
        } else {
            sb.setLength(0);
            sb.append("select t.start_time_, t.end_time_, t.assignee_, t.id_ ");
            sb.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst t  ");
            sb.append("where t.proc_inst_id_=? ");
            sb.append("      and t.task_def_key_=?  ");
            // Only finished task instances count as handled.
            sb.append("      and t.end_time_ is not null ");
            sql.setSql(sb.toString());
            sql.setString(1, piid);
            sql.setString(2, elementid);

            taskDS = sql.executeQuery();
        }

        //封装返回信息
        DataObject rs;
        BizsceneBean bizsceneBean = new BizsceneBean();

        /** 3、如果结果集为1，且没有id_对应的办理场景记录，则提示办理人、办理时间，不能直接恢复场景；*/
        if (taskDS == null || taskDS.rowCount() == 0) {
            bizsceneBean.setMsg("任务[" + taskLabel + "]未办理过。");
            rs = bizsceneBean.getBizsceneObj();
        } else if (taskDS.rowCount() == 1 && !BizSceneLogger.isLogExist(taskDS.getString(0, "id_"))) {
            bizsceneBean.setMsg("任务[" + taskLabel + "]未记录办理场景。");
            // The assignee_ id is turned into display text by ProcessTool.getAssigneeName before
            // it is shown.
            bizsceneBean.addMsgDetail("办理人：" + pt.getAssigneeName(taskDS.getString(0, "assignee_")));
            bizsceneBean.addMsgDetail("办理时间：" + taskDS.getDateToString(0, "start_time_", "yyyy/MM/dd HH:mm") + "——" +
                    taskDS.getDateToString(0, "end_time_", "yyyy/MM/dd HH:mm"));
            rs = bizsceneBean.getBizsceneObj();
        } else {
            /** 4、如果结果集大于1或有id_对应的办理场景记录，则显示菜单，包括任务实例ID、办理人、办理时间；*/
            for (int i = 0; i < taskDS.rowCount(); i++) {
                // Each menu key is the task instance id_, so a selection can restore that task's
                // scene. The caption shows the end time and the assignee.
                String tid = taskDS.getString(i, "id_");
                String info = taskDS.getDateToString(i, "end_time_", "yyyy/MM/dd HH:mm") + "由" + pt.getAssigneeName(taskDS.getString(i, "assignee_")) + "办理";
                bizsceneBean.addMenuItem(tid, info);
            }

            rs = bizsceneBean.getBizsceneObj();
        }

        return rs;
    }

    /**
     * Returns the archived act_hi_taskinst rows of piid. Throws if the archive has no document for
     * it or the document lacks that table.
     */
    public DataStore getArchiveTIDS(String piid) throws AppException {
        // The archived document is fetched by piid, and its task history is expected under the key
        // activiti_act_hi_taskinst.
        DataObject docAllDATa = ArchiveEngineAPI.getDefaultArchiveEngineAPI().queryPIByPiid(piid);
        if (docAllDATa == null || docAllDATa.equals(""))
            throw new AppException("流程[" + piid + "]的相关信息已经归档，但归档库中没有该流程信息。");
        if (!docAllDATa.containsKey("activiti_act_hi_taskinst"))
            throw new AppException("流程[" + piid + "]的相关信息已经归档，但归档库中没有该流程的流程任务信息。");
        DataStore piDS = null;
        // The returned DataStore is the archived table as stored. Callers such as getUTHandleInfo
        // do their own filtering.
        piDS = docAllDATa.getDataStore("activiti_act_hi_taskinst");
        return piDS;
    }

    /**
     * 根据piid，获取此流程的办理情况及父流程
     */
    public DataObject getStartEventPIInfo(DataObject param) throws AppException {
        // The "" default turns a missing piid key into an empty string, which the check below
        // rejects.
        String piid = param.getString("piid", "");
        if (piid == null || "".equals(piid)) {
            throw new AppException("获取流程办理情况时出错：入参中piid为空。");
        }

        DataStore ds;
        StringBuffer sb = new StringBuffer();

        /** 1、根据piid查询此流程的名称、起止时间及父流程实例ID */
        ds = new DataStore();
        sb.setLength(0);
        sb.append("select c.pdlabel, ");
        sb.append("       a.proc_inst_id_ , ");
        sb.append("       a.start_time_, ");
        sb.append("       a.end_time_, ");
        sb.append("       a.super_process_instance_id_  ");
        // The inner joins with pi_hi_addition and process_define_in_activiti mean that a process
        // known only to act_hi_procinst counts as missing.
        sb.append("  from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_procinst          a, ");
        sb.append("       bpzone.pi_hi_addition             b, ");
        sb.append("       bpzone.process_define_in_activiti c ");
        sb.append(" where a.proc_inst_id_ = b.piid ");
        sb.append("   and b.pdaid = c.pdaid ");
        sb.append("   and a.proc_inst_id_ = ? ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);

        ds = sql.executeQuery();

        /** 2、若查不到结果，则报错*/
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("获取流程办理情况时出错：不存在piid为" + piid + "的流程信息");
        }

        /** 3、根据1，在ACT_HI_PROCINST表中，根据piid字段查询结束时间；若结束时间有值，显示开始时间和结束时间；
         ——————若结束时间无值、
         显示此业务正在办理，开始办理时间；*/
        BizsceneBean bizsceneBean = new BizsceneBean();
        // All values come from the first row. A piid is expected to match a single process
        // instance.
        Date endTime = ds.getDate(0, "end_time_");
        String pdlabel = ds.getString(0, "pdlabel");
        String sTimeStr = ds.getDateToString(0, "start_time_", "yyyy/MM/dd HH:mm");
        // A null end_time_ means the process has not finished yet.
        if (endTime == null) {
            bizsceneBean.setMsg("业务[" + pdlabel + "](" + piid + ")正在办理。");
            bizsceneBean.addMsgDetail("办理开始时间：" + sTimeStr);
        } else {
            // The time span is formatted the same way as the start time, yyyy/MM/dd HH:mm.
            String eTimeStr = ds.getDateToString(0, "end_time_", "yyyy/MM/dd HH:mm");
            bizsceneBean.setMsg("业务[" + ds.getString(0, "pdlabel") + "](" + piid + ")已办理完成。");
            bizsceneBean.addMsgDetail("办理时间：" + sTimeStr + "——" + eTimeStr);
        }

        /** 4、根据1，判断“super_process_instance_id_ ”是否有值；
         ——若有值，则显示菜单项目：“””父业务：”+页面中流程名称+“(”+父流程piid+“)””*/
        String superPIID = ds.getString(0, "super_process_instance_id_");
        // Only a process with a parent gets a menu item, keyed by the parent piid. Otherwise the
        // result holds just the message.
        if (superPIID != null && !superPIID.equals("")) {
            // The caption reuses this process's pdlabel. The parent's own definition label is not
            // queried.
            bizsceneBean.addMenuItem(superPIID, "父业务：" + pdlabel + "(" + superPIID + ")");
            return bizsceneBean.getBizsceneObj();
        } else {
            return bizsceneBean.getBizsceneObj();
        }
    }

    /**
     * 获取cat信息
     */
    public DataObject getCatInfo(DataObject param) throws AppException {
        // All three inputs default to "" when absent and are checked in the order piid, pdaid,
        // act_id. The param key is act_id, while the column it filters is act_id_.
        String piid = param.getString("piid", "");
        if (piid == null || "".equals(piid)) {
            throw new AppException("获取cat信息时出错：入参中piid为空。");
        }
        String pdaid = param.getString("pdaid", "");
        if (pdaid == null || "".equals(pdaid)) {
            throw new AppException("获取cat信息时出错：入参中pdaid为空。");
        }
        String act_id_ = param.getString("act_id", "");
        if (act_id_ == null || "".equals(act_id_)) {
            throw new AppException("获取cat信息时出错：入参中act_id为空。");
        }

        StringBuffer sb = new StringBuffer();
        DataStore ds;
        String pdid, pdlabel;

        /** 1、根据pdaid、act_id_查询cat的流程定义id、名称；如果结果集为空，则返回错误 */
        sb.setLength(0);
        // Resolves which process definition the call activity act_id_ in definition pdaid calls,
        // together with that definition's label.
        sb.append("select a.pdid, b.pdlabel ");
        sb.append("  from bpzone.callactiviti_task a, bpzone.process_define_in_activiti b ");
        sb.append(" where a.pdid = b.pdid ");
        sb.append("   and a.act_id_ = ? ");
        sb.append("   and a.pdaid = ? ");
        sql.setSql(sb.toString());
        sql.setString(1, act_id_);
        sql.setString(2, pdaid);

        ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("获取cat信息时出错：不存在act_id_为" + act_id_ + "pdaid为" + pdaid + "的cat。");
        }

        /** 2、根据1查询cat产生的所有的子业务实例ID及子业务实例起始时间；*/
        pdid = ds.getString(0, "pdid");
        pdlabel = ds.getString(0, "pdlabel");
        sb.setLength(0);
        sb.append("select a.proc_inst_id_ piid, a.start_time_ ");
        sb.append("  from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_procinst          a, ");
        sb.append("       bpzone.pi_hi_addition             c ");
        sb.append(" where a.proc_inst_id_ = c.piid ");
        // Children are matched both by parent piid and by the called definition pdid, so children
        // started from other definitions are left out.
        sb.append("   and a.super_process_instance_id_ = ? ");
        sb.append("   and c.pdid = ? ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);
        sql.setString(2, pdid);

        ds = sql.executeQuery();

        /** 3、如果结果集为空，提示“””子业务[pdlabel]未办理过。”””；*/
        BizsceneBean bizsceneBean = new BizsceneBean();
        // With no children, the result holds only the "not handled" message, and no menu.
        if (ds == null || ds.rowCount() == 0) {
            bizsceneBean.setMsg("子业务[" + pdlabel + "]未办理过。");
            return bizsceneBean.getBizsceneObj();
        } else {
            String subPIID, caption;
            /** 4、生成菜单，每行显示内容为“子业务：子流程id_+（子流程起始时间）”； */
            for (int i = 0; i < ds.rowCount(); i++) {
                subPIID = ds.getString(i, "piid");
                // The menu key is the child piid, and the caption adds its start time in brackets.
                caption = "子业务：" + subPIID + "(" + ds.getDateToString(i, "start_time_", "yyyy/MM/dd HH:mm") + ")";
                bizsceneBean.addMenuItem(subPIID, caption);
            }

            return bizsceneBean.getBizsceneObj();
        }
    }
}
