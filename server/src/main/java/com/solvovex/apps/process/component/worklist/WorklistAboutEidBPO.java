/*
 * Works out, for the current user and a process instance, which workflow task the client should
 * open. It returns a numeric outcome code together with a JSON payload. getWorklistAboutEidForMe,
 * goProcess and goMProcess all start from the user's task list fetched through WorklistAboutEid.
 * They then branch on how many rows that list holds and on the instance's running flag from
 * PIBean. getWorklistAboutEidForMe also gathers desktop-adjust settings from engine variables, and
 * for a finished instance with a follow-on process it creates that process and looks up the user's
 * task in it.
 */
package com.solvovex.apps.process.component.worklist;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.component.followedProcess.FollowedProcessBPO;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WorklistAboutEidBPO extends BPO {

    /**
     * Default engine API shared by every method here; it reads and clears instance variables and
     * lists active tasks.
     */
    WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

    /*
    gettask_code取值情况：
        1:当前用户持有该流程的单一任务
        2:当前用户持有的单一任务即为pretid
        3:流程在办，当前用户不是pretid任务的候选人
        4:流程已结束，且没有后续流程
        5:已创建后续流程，返回其首个任务
        6:已创建后续流程，但未找到当前用户的任务
        7:当前用户持有多个任务
        8:当前用户持有的单一任务属于其他流程实例
        9:流程在办，当前用户是pretid任务的候选人
    */
    public DataObject getWorklistAboutEidForMe(DataObject inPara) throws Exception {
        String piid = inPara.getString("piid");
        String eid = inPara.getString("eid");
        // pretid defaults to the empty string, so the equals test against tid and the candidate
        // check below never receive null.
        String pretid = inPara.getString("pretid", "");
        ProcessUtil.doAT(piid, getUser());
        JSONObject args = new JSONObject();
        // The task list is looked up by eid, not by piid, so a returned row may belong to another
        // instance; that case is split off below as code 8.
        DataStore WorklistAboutEID = getWorklistAboutEid(inPara).getDataStore("worklistds");
        String tid = "";
        DataObject worklistRow = new DataObject();
        PIBean pibean = new PIBean(piid);
        // A missing or empty list leaves tid empty, which sends control to the running/finished
        // branch further down.
        if (WorklistAboutEID == null || WorklistAboutEID.rowCount() == 0) {
            // 没有任务，tid保持为空
        } else if (WorklistAboutEID.rowCount() == 1) {
            tid = WorklistAboutEID.getString(0, "tid");
            worklistRow = WorklistAboutEID.getRow(0);
        } else {
            // With two or more tasks only a window title is returned, built from the piid and the
            // process label, and this happens before any desktop-adjust data is gathered.
            args.put("worklistwindowtitle", piid + "[" + pibean.getPdlabel() + "]");
            String value = args.toString();
            DataObject outPara = new DataObject();
            outPara.put("gettask_code", "7");
            outPara.put("gettask_info", value);
            return outPara;
        }
        JSONObject desktopadjustjsvar = new JSONObject();
        // The three desktop-adjust values are read as variables of instance piid; the first one
        // names another instance whose variables fill desktopadjustjsvar.
        String desktopadjustjs_piid = (String) wfAPI.getTEEVarByPiid(piid, "_process_desktopadjustjs_piid");
        String desktopadjustjsp = (String) wfAPI.getTEEVarByPiid(piid, "_process_desktopadjustjsp");
        String desktopadjustjs = (String) wfAPI.getTEEVarByPiid(piid, "_process_desktopadjustjs");
        if ((desktopadjustjs_piid != null) && (!"".equals(desktopadjustjs_piid))) {
            DataObject jsvarDO = wfAPI.getProcessVars(desktopadjustjs_piid);
            // Copies that other instance's variables except keys starting with an underscore and
            // the keys FlowPath and pathkey; for example {_state:1, amount:5, FlowPath:x} becomes
            // {amount:5}, and then piid is added.
            for (String key : (Set<String>) jsvarDO.keySet()) {
                if (key.startsWith("_")) {
                    continue;
                }
                if (key.equals("FlowPath") || key.equals("pathkey")) {
                    continue;
                }
                desktopadjustjsvar.put(key, jsvarDO.get(key));
            }
            desktopadjustjsvar.put("piid", desktopadjustjs_piid);
        }
        // Null values become empty strings so the JSON below carries both keys, since org.json
        // drops a key whose value is null.
        if (desktopadjustjsp == null) {
            desktopadjustjsp = "";
        }
        if (desktopadjustjs == null) {
            desktopadjustjs = "";
        }
        args.put("desktopadjustjsp", desktopadjustjsp);
        args.put("desktopadjustjs", desktopadjustjs);
        args.put("desktopadjustjsvar", desktopadjustjsvar.toString());
        String pdlabel = pibean.getPdlabel();
        args.put("pdlabel", pdlabel);
        // From here every branch returns JSON built from args, except code 5, which returns a task
        // row instead.
        if (!(tid == null || "".equals(tid))) {
            // The single task is the caller's pretid; value is serialized before the three
            // desktop-adjust variables are blanked by eid, so this reply still carries the old
            // settings, and the blanking happens only when the running flag is "1".
            if (pretid.equals(tid)) {
                String value = args.toString();
                //清除桌面调整相关的流程变量
                if (pibean.getIsrun().equals("1")) {
                    wfAPI.setEVarByEid(eid, "_process_desktopadjustjs_piid", "");
                    wfAPI.setEVarByEid(eid, "_process_desktopadjustjsp", "");
                    wfAPI.setEVarByEid(eid, "_process_desktopadjustjs", "");
                }
                DataObject outPara = new DataObject();
                outPara.put("gettask_code", "2");
                outPara.put("gettask_info", value);
                return outPara;
            }
            // A single task whose row piid differs from the requested piid is returned as code 8,
            // with a title built from the requested piid rather than the task's own.
            if (!piid.equals(worklistRow.getString("piid"))) {//任务属于其他piid
                args.put("worklistwindowtitle", piid + "[" + pdlabel + "]");
                args.put("tid", tid);
                String value = args.toString();
                DataObject outPara = new DataObject();
                outPara.put("gettask_code", "8");
                outPara.put("gettask_info", value);
                return outPara;
            }
            args.put("tid", tid);
            String value = args.toString();
            DataObject outPara = new DataObject();
            outPara.put("gettask_code", "1");
            outPara.put("gettask_info", value);
            return outPara;
        } else {
            // The user holds no task here, so a running instance is answered by whether the user
            // is a candidate for pretid (code 9) or not (code 3).
            if ("1".equals(pibean.getIsrun())) {
                if (!isTaskCandidateUser(getUser().getUserid(), pretid)) {
                    String value = args.toString();
                    DataObject outPara = new DataObject();
                    outPara.put("gettask_code", "3");
                    outPara.put("gettask_info", value);
                    return outPara;
                } else {
                    String value = args.toString();
                    DataObject outPara = new DataObject();
                    outPara.put("gettask_code", "9");
                    outPara.put("gettask_info", value);
                    return outPara;
                }
            } else {
                // For a finished instance, both the follow-on check and the follow-on lookup
                // receive the caller's original inPara.
                FollowedProcessBPO followedProcessBPOBPO = new FollowedProcessBPO();
                DataObject fp = followedProcessBPOBPO.isHaveFollowedProcess(inPara);
                if ("0".equals(fp.getString("flag"))) {
                    String value = args.toString();
                    DataObject outPara = new DataObject();
                    outPara.put("gettask_code", "4");
                    outPara.put("gettask_info", value);
                    return outPara;
                }
                fp = followedProcessBPOBPO.getFollowedProcess(inPara);
                fp.put("inpara", fp);
                // The follow-on process is created through ProcessBPO's createPIImpl under the
                // current user, and its new piid is then passed to ProcessUtil.doAT in the same
                // way as the original piid.
                String createdpiid = newBPO(ProcessBPO.class)
                        .doMethod(GlobalNames.DEFAULT_BIZ, "createPIImpl", fp, getUser()).getString("piid");
                ProcessUtil.doAT(createdpiid, getUser());
                DataObject outPara = new DataObject();
                DataObject createdPara = new DataObject();
                createdPara.put("piid", createdpiid);
                // The new piid is also used as eid, which scopes the task lookup to the new
                // instance; only the first row is used even if several come back.
                createdPara.put("eid", createdpiid);
                DataStore WorklistAboutEIDds = getWorklistAboutEid(createdPara).getDataStore("worklistds");
                DataObject row = null;
                if (WorklistAboutEIDds != null) {
                    if (WorklistAboutEIDds.rowCount() > 0) {
                      row = WorklistAboutEIDds.getRow(0);
                    }
                }
                // Code 5 returns the task row itself as JSON with the two desktop-adjust strings
                // added, so pdlabel and desktopadjustjsvar are not included.
                if (row != null) {
                    row.put("desktopadjustjsp", desktopadjustjsp);
                    row.put("desktopadjustjs", desktopadjustjs);
                    String value = row.toJSON();
                    outPara.put("gettask_code", "5");
                    outPara.put("gettask_info", value);
                    return outPara;
                } else {
                    String value = args.toString();
                    if (pibean.getIsrun().equals("1")) {
                        wfAPI.setEVarByEid(eid, "_process_desktopadjustjs_piid", "");
                        wfAPI.setEVarByEid(eid, "_process_desktopadjustjsp", "");
                        wfAPI.setEVarByEid(eid, "_process_desktopadjustjs", "");
                    }
                    outPara.put("gettask_code", "6");
                    outPara.put("gettask_info", value);
                    return outPara;
                }
            }
        }
    }

    /**
     * Queries the engine's runtime identity links. The first half of the UNION matches the user
     * named directly as a candidate of the task, and the second half matches through a group the
     * user is a member of. Returns true only when the query yields a row whose ryid is non-empty.
     */
    private boolean isTaskCandidateUser(String userid, String tid) throws AppException {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.setLength(0);
        StringBuffer sql1 = stringBuffer.append("select a.user_id_ ryid ").append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_identitylink a, ").append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user b ").append("WHERE a.user_id_=b.id_ ").append("      AND a.task_id_=? ").append("      AND a.type_='candidate' ").append("      AND b.id_=? ").append("UNION  ").append("SELECT e.id_ ryid  ").append("FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_identitylink c, ").append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership d, ").append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user e ").append("WHERE c.group_id_=d.group_id_ ").append("      AND d.user_id_=e.id_ ").append("      AND c.task_id_=? ").append("      AND c.type_= 'candidate'  ").append("      AND e.id_=? ");
        sql.setSql(sql1.toString());
        // Parameters bind in the order task, user, task, user, matching the four placeholders
        // across both halves of the UNION.
        sql.setString(1, tid);
        sql.setString(2, userid);
        sql.setString(3, tid);
        sql.setString(4, userid);
        DataStore st = sql.executeQuery();
        if (st == null || st.rowCount() == 0) {
            return false;
        }
        String ryid = st.getString(0, "ryid");
        if (ryid == null || "".equals(ryid)) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the current user's WorklistAboutEid lookup under the key worklistds;
     * getWorklistAboutEidForMe and the controller both read the list from there.
     */
    public DataObject getWorklistAboutEid(DataObject inPara) throws Exception {
        String userid = getUser().getUserid();
        String eid = inPara.getString("eid");
        DataStore ds = new WorklistAboutEid(userid).getWorklistAboutEid(eid);
        DataObject outPara = new DataObject();
        outPara.put("worklistds", ds);
        return outPara;
    }

    /**
     * Decides how the client should enter instance piid. It returns code 1 with the tid when the
     * user holds exactly one task, code 3 when there are several, and code 5 when there are none
     * and the running flag is "0". Otherwise it returns code 2 with the label of the instance's
     * first active task.
     */
    public DataObject goProcess(DataObject inPara) throws AppException, JSONException, BusinessException {
        String dbid = inPara.getString("dbid");
        // An absent or empty dbid skips the check; only a non-empty value that differs from
        // BusinessNames.DBID is reported through bizException.
        if (!(dbid == null || "".equals(dbid) || dbid.equals(BusinessNames.DBID))) {
            bizException("传入piid的所属DBID为[" + dbid + "]，与当前系统的DBID[" + BusinessNames.DBID + "]不一致，请检查。");
        }
        String piid = inPara.getString("piid");
        String userid = getUser().getUserid();
        DataStore ds = new WorklistAboutEid(userid).getWorklistAboutEid(piid);
        DataObject lastOut = new DataObject();
        JSONObject para = new JSONObject();
        PIBean pibean = new PIBean(piid);
        String pdlabel = pibean.getPdlabel();
        para.put("piid", piid);
        para.put("pdlabel", pdlabel);
        if (ds == null || ds.rowCount() == 0) {
            if ("0".equals(pibean.getIsrun())) {
                String out = para.toString();
                lastOut.put("goprocess_code", "5");
                lastOut.put("goprocess_info", out);
                return lastOut;
            }
            String dptdlabel = getActiveTaskDPTDLabel(piid);
            // getActiveTaskDPTDLabel may return null, and org.json's put removes a key whose value
            // is null, so dptdlabel can be missing from the payload.
            para.put("dptdlabel", dptdlabel);
            String out = para.toString();
            lastOut.put("goprocess_code", "2");
            lastOut.put("goprocess_info", out);
            return lastOut;
        }
        if (ds.rowCount() > 1) {
            String out = para.toString();
            lastOut.put("goprocess_code", "3");
            lastOut.put("goprocess_info", out);
            return lastOut;
        } else {
            String tid = ds.getString(0, "tid");
            para.put("tid", tid);
            String out = para.toString();
            lastOut.put("goprocess_code", "1");
            lastOut.put("goprocess_info", out);
            return lastOut;
        }
    }

    /**
     * Gives the same outcome codes as goProcess, but the tasks come from getMWorklistAboutEid and
     * dbid defaults to empty when absent.
     */
    public DataObject goMProcess(DataObject inPara) throws AppException, JSONException, BusinessException {
        String dbid = inPara.getString("dbid", "");
        if (!(dbid == null || "".equals(dbid) || dbid.equals(BusinessNames.DBID))) {
            bizException("传入piid的所属DBID为[" + dbid + "]，与当前系统的DBID[" + BusinessNames.DBID + "]不一致，请检查。");
        }
        String piid = inPara.getString("piid");
        String userid = getUser().getUserid();
        DataStore ds = new WorklistAboutEid(userid).getMWorklistAboutEid(piid);
        DataObject lastOut = new DataObject();
        JSONObject para = new JSONObject();
        PIBean pibean = new PIBean(piid);
        String pdlabel = pibean.getPdlabel();
        para.put("piid", piid);
        para.put("pdlabel", pdlabel);
        if (ds == null || ds.rowCount() == 0) {
            if ("0".equals(pibean.getIsrun())) {
                String out = para.toString();
                lastOut.put("goprocess_code", "5");
                lastOut.put("goprocess_info", out);
                return lastOut;
            }
            String dptdlabel = getActiveTaskDPTDLabel(piid);
            para.put("dptdlabel", dptdlabel);
            String out = para.toString();
            lastOut.put("goprocess_code", "2");
            lastOut.put("goprocess_info", out);
            return lastOut;
        }
        if (ds.rowCount() > 1) {
            String out = para.toString();
            lastOut.put("goprocess_code", "3");
            lastOut.put("goprocess_info", out);
            return lastOut;
        } else {
            String tid = ds.getString(0, "tid");
            para.put("tid", tid);
            String out = para.toString();
            lastOut.put("goprocess_code", "1");
            lastOut.put("goprocess_info", out);
            return lastOut;
        }
    }

    /**
     * Uses only the first active task id, resolves its task definition through that task's tpid,
     * and returns the definition's dptdlabel; returns null when the instance has no active tasks.
     */
    private String getActiveTaskDPTDLabel(String piid) throws AppException {
        List<String> activeTidListByPiid = wfAPI.getActiveTidListByPiid(piid);
        if (activeTidListByPiid == null || activeTidListByPiid.size() == 0) {
            return null;
        }
        String tid = activeTidListByPiid.get(0);
        TDBean tdBean = TDBean.createTDBean(new TIBean(tid).getTpid());
        return tdBean.getDptdlabel();
    }


}
