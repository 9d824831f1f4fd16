/*
 * Builds the "flow token" the client receives after acting on a workflow task. The token is a view
 * model that does one of three things: names a task id the current user may open, lists the user's
 * other pending tasks, or gives a message and status code saying where the business went.
 * getFlowToken is the entry point: it checks the previous task, then the execution branch, then
 * the whole process chain. For the branch it delegates to getFlowTokenFaceEi, which picks
 * getTokenFaceTi, getTokenFaceEiWithDescendant or getTokenFaceEiWithAncestor according to what
 * still runs in the Activiti runtime tables and the bpzone addition tables. Every query goes
 * through the inherited sql object, so each step sets its statement, binds its parameters and
 * reads its DataStore before the next helper reuses it. getWorklist and informFlowTokenToTZ are
 * separate entry points that do not touch the token logic.
 */
package com.solvovex.apps.process.component.flowToken;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.component.followedProcess.FollowedProcessBPO;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business object whose public methods take and return DataObject maps; getUser() supplies the
 * login user whose id drives every permission check and every "is it mine" comparison below.
 */
public class FlowTokenBPO extends BPO {
    /**
     * Holds the tid passed to the latest getFlowToken call; it is written at the start of that
     * call and read only by the first query of the same call.
     */
    private String pretid ="";
    /**
     * Expects piid, eid and tid in inPara. The checks run from narrowest to widest, and the first
     * one that matches decides the token; a desktop callback is attached whenever the finished
     * token has no task to open.
     */
    public DataObject getFlowToken(DataObject inPara) throws Exception {
        String piid = inPara.getString("piid");
        String eid = inPara.getString("eid");
        pretid = inPara.getString("tid");

        //先查看原任务是否还在
        StringBuffer buffer=new StringBuffer();
        buffer.setLength(0);
        buffer.append("select t.assignee_ ").append(
                "from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task t  ");
        // Looks the old task up in act_ru_task by id alone, so only a task that has not been
        // completed yet returns a row.
        buffer.append("WHERE t.id_=? ");
        sql.setSql(buffer.toString());
        sql.setString(1, pretid);
        DataStore taskHaveInstanceDS = sql.executeQuery();
        // A row means the task with the old tid is still running; the token then only reports who
        // holds it, adds the callback and returns without searching for any next task.
        if (taskHaveInstanceDS != null && taskHaveInstanceDS.rowCount()>0)
        {
            //还有该任务在等待，该任务可能任务状态变化了，也可能还是自己在等待
            FlowTokenBean flowTokenBean = new FlowTokenBean();

            String assignee =  taskHaveInstanceDS.getString(0,"assignee_");
            // A null or empty assignee is reported as released to all entitled users, one equal to
            // the login user id as still claimed by them, and any other id by name;
            // getActivitiUserName throws when that id has no act_id_user row.
            if(assignee ==null || "".equals(assignee)){
                flowTokenBean.setMsgText("您已退领任务，此任务可以由所有有权人办理。");
            } else if(assignee.equals(getUser().getUserid())){
                flowTokenBean.setMsgText("保持签领，此任务仍由您负责办理。");
            } else {
                flowTokenBean.setMsgText("此任务已调整为由"+getActivitiUserName(assignee)+"负责办理。");
            }
            addCBToToken(eid, piid, flowTokenBean);
            // This early return skips the later tid check, so the callback is added here
            // unconditionally.
            return flowTokenBean.getTokenDo();
        }

        // The id returned by ProcessUtil.doAT for eid and the user is what the branch search
        // inspects; it is computed before the branch check but only used when the ei_addition row
        // for eid still exists.
        String eidToSee = ProcessUtil.doAT(eid, getUser());

        //查看分支在不在
        buffer.setLength(0);
        buffer.append("select t.rootpiid ").append(
                "from bpzone.ei_addition t ");
        buffer.append("where t.eid=? ");
        sql.setSql(buffer.toString());
        sql.setString(1, eid);
        DataStore eidCanSeeDS = sql.executeQuery();
        FlowTokenBean flowTokenBean = null;
        // No ei_addition row for eid is treated as the branch having finished, so the search moves
        // up to the top-level process instance and looks for a follow-up process.
        if (eidCanSeeDS == null || eidCanSeeDS.rowCount()<=0) {
            //当前分支已经走完，先把流程升级到最高点的流程实例
            String onePiid=piid;
            // Walks super_process_instance_id_ links in act_hi_procinst until a process has no
            // history row or no parent. Example: piid C whose parent is B, whose parent is A with
            // an empty parent, leaves onePiid = A; a piid without a parent stays unchanged.
            while(true)
            {
                buffer.setLength(0);
                buffer.append("select t.super_process_instance_id_ parentpiid  ")
                        .append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_procinst t  ")
                        .append("where t.proc_inst_id_=?  ");
                sql.setSql(buffer.toString());
                sql.setString(1, onePiid);

                DataStore parentPiidDS = sql.executeQuery();
                if (parentPiidDS == null || parentPiidDS.rowCount()==0)
                {
                    break;
                }
                String parenPiid = parentPiidDS.getString(0,"parentpiid") ;
                if(parenPiid == null || "".equals(parenPiid))
                {
                    break;
                }
                onePiid = parenPiid;
            }
            //看同一流程是否配置了FollowedProcess信息
            String followedPiid = createFollowedProcess(onePiid);
            // A non-empty id means createFollowedProcess started a new instance; its id is passed
            // to getFlowTokenFaceEi as an execution id, since an Activiti process instance id is
            // also the id of its root execution.
            if (followedPiid != null && !"".equals(followedPiid))
            {
                flowTokenBean = getFlowTokenFaceEi(followedPiid);
            }
            else
            {
                //流程业务结束或者废弃
                StringBuffer getZFBZ_sb = new StringBuffer();
                buffer.setLength(0);
                getZFBZ_sb.append("select zfbz ").append(
                        "from bpzone.pi_hi_addition t  ");
                getZFBZ_sb.append("where t.piid = ? ");
                // The void flag is read for the original piid, not for the top-level onePiid found
                // by the loop above.
                sql.setSql(getZFBZ_sb.toString());
                sql.setString(1, piid);
                DataStore getZFBZ_ds =sql.executeQuery();

                flowTokenBean = new FlowTokenBean();
                // A missing pi_hi_addition row or any zfbz other than "1" gives the ended message
                // with status "2"; only zfbz "1" gives the voided message with status "3".
                if (getZFBZ_ds == null || getZFBZ_ds.rowCount()==0) {
                    flowTokenBean.setMsgText("业务已结束。");
                    flowTokenBean.setTZFlowTokenStatus("2");
                }
                else {
                    String zfbz = getZFBZ_ds.getString(0,"zfbz");
                    if(zfbz !=null && "1".equals(zfbz)){
                        flowTokenBean.setMsgText("业务已作废。");
                        flowTokenBean.setTZFlowTokenStatus("3");

                    }
                    else{
                        flowTokenBean.setMsgText("业务已结束。");
                        flowTokenBean.setTZFlowTokenStatus("2");

                    }
                }
            }
        }
        else
        {
            //当前分支还存在
            flowTokenBean = getFlowTokenFaceEi(eidToSee);

            // An empty tid to open together with an empty worklist means nothing actionable was
            // found above or below this branch, so the user's tasks on sibling branches of the
            // same root are added next.
            if ("".equals(flowTokenBean.getTidToOpen()) && flowTokenBean.getWorklistCount() == 0) {
                //本分支结束了,追加待办。
                addCosetWLToToken(eid, flowTokenBean);
                // Example: two sibling tasks found by addCosetWLToToken give the message with
                // count 2 and status "1".
                if (flowTokenBean.getWorklistCount() > 0) {
                    flowTokenBean.setMsgText("本业务分支已处理完成。您在本业务中，另有"+ flowTokenBean.getWorklistCount() + "个业务分支待办。");
                    flowTokenBean.setTZFlowTokenStatus("1");
                }
                else if(flowTokenBean.getMsgText() == null || "".equals(flowTokenBean.getMsgText())){
                    flowTokenBean.setMsgText("本业务分支已处理完成。");
                    flowTokenBean.setTZFlowTokenStatus("1");

                }
            }

        }
        // Runs for every path that ends with no task to open, including the ended, voided and
        // worklist cases; when a task id is set the client opens that task instead of the
        // callback.
        if ("".equals(flowTokenBean.getTidToOpen()) )
        {
            addCBToToken(eid, piid, flowTokenBean);
        }

        return flowTokenBean.getTokenDo();
    }

    //下面为根据参数里面的eid，得到flowtoken视图模型
    private FlowTokenBean getFlowTokenFaceEi(String eidToSee)throws Exception
    {
        //eid上有没有任务
        StringBuffer buffer = new StringBuffer();
        // Tries four cases in turn: a running task on the execution, a waiting point at the
        // execution's current activity, a still-existing execution whose work moved below it, and
        // a gone execution whose work moved above it.
        buffer.setLength(0);
        buffer.append("select t.id_ tid from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t ");
        buffer.append("WHERE t.execution_id_=? ");
        sql.setSql(buffer.toString());
        sql.setString(1, eidToSee);
        DataStore ds_task= sql.executeQuery();
        // Only the first task row is used, and it is resolved through the claim and candidate
        // checks in getTokenFaceTi.
        if (ds_task != null && ds_task.rowCount()>0)
        {
            String tidTmp =  ds_task.getString(0, "tid");

            return  getTokenFaceTi(tidTmp);
        }
        else
        {
            //看是否处于等待状态
            buffer.setLength(0);
            buffer.append("select b.id_, a.tdlabel ").append(
                    " from bpzone.task_point a,  ");
            buffer.append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution b  ");
            buffer.append("where a.task_def_key_=b.act_id_    ");
            // task_type '1' marks the task_point entries this code treats as waiting points; an
            // execution sitting at such an activity is reported as waiting on its tdlabel with
            // status "1".
            buffer.append("      and a.task_type='1'  ");
            buffer.append("     and b.id_=? ");
            sql.setSql(buffer.toString());
            sql.setString(1, eidToSee);
            DataStore eids_waiting = sql.executeQuery();
            if (eids_waiting != null && eids_waiting.rowCount()>0) {
                FlowTokenBean flowTokenBean = new FlowTokenBean();
                flowTokenBean.setMsgText("本岗工作完成，业务等候【"+ eids_waiting.getString(0,"tdlabel") +"】。");
                flowTokenBean.setTZFlowTokenStatus("1");
                return flowTokenBean;
            }
            else {
                //任务过节点了，要先看看要操作的任务是不是在子流程中
                buffer.setLength(0);
                buffer.append("select id_ from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution t  ");
                buffer.append("WHERE t.id_=?  ");
                sql.setSql(buffer.toString());
                sql.setString(1, eidToSee);
                DataStore execution = sql.executeQuery();
                // The execution row still existing without a task or waiting point means its work
                // continued in child executions or subprocesses, so descendants of this eid are
                // searched.
                if (execution != null && execution.rowCount()>0)
                {
                    return  getTokenFaceEiWithDescendant(eidToSee);
                }
                else
                {
                    buffer.setLength(0);
                    buffer.append("SELECT t.rootpiid from bpzone.ei_addition t ");
                    buffer.append("WHERE t.eid=? ");
                    sql.setSql(buffer.toString());
                    sql.setString(1, eidToSee);
                    DataStore rootPiid_ds = sql.executeQuery();
                    // The execution is gone here, so its ei_addition row supplies the root process
                    // instance to test.
                    if (rootPiid_ds != null && rootPiid_ds.rowCount()>0)
                    {
                        String rootPiid = rootPiid_ds.getString(0, "rootpiid") ;

                        StringBuffer sql_getExecution=new StringBuffer();
                        buffer.setLength(0);
                        sql_getExecution.append("select id_ from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution t  ");
                        sql_getExecution.append("WHERE t.id_=?  ");
                        sql.setSql(sql_getExecution.toString());
                        sql.setString(1, rootPiid);
                        DataStore execution2 = sql.executeQuery();
                        // If the root instance is still a running execution, the work moved back
                        // to an ancestor branch; if it is not, or if no ei_addition row exists,
                        // the business is reported ended with status "2".
                        if (execution2 != null && execution2.rowCount()>0)
                        {
                            return  getTokenFaceEiWithAncestor(eidToSee );
                        }
                        else
                        {
                            //理论上应该不会出现这种情况，防御性写法，只要确定流程存在
                            FlowTokenBean flowTokenBean = new FlowTokenBean();
                            flowTokenBean.setMsgText("业务已结束。");
                            flowTokenBean.setTZFlowTokenStatus("2");
                            return flowTokenBean;
                        }
                    }else {
                        FlowTokenBean flowTokenBean = new FlowTokenBean();
                        flowTokenBean.setMsgText("业务已结束。");
                        flowTokenBean.setTZFlowTokenStatus("2");
                        return flowTokenBean;
                    }
                }


            }


        }

    }
    //下面为根据参数里面的TID，得到flowtoken视图模型
    //在此处做权限判定并创建视图对象
    private FlowTokenBean getTokenFaceTi(String tidToDeal) throws AppException  {
        // Returns with the tid to open when the task is unassigned and the user is a candidate, or
        // when the user claimed it; returns a message when someone else claimed it; throws when
        // the task row is gone. Only the unassigned, not-candidate case falls through to the
        // candidate listing below.
        FlowTokenBean flowTokenBean = new FlowTokenBean();
        StringBuffer buffer=new StringBuffer();
        buffer.setLength(0);
        buffer.append("select t.assignee_ ").append(
                "from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task t  ");
        buffer.append("WHERE t.id_=? ");
        sql.setSql(buffer.toString());
        sql.setString(1, tidToDeal);
        DataStore ds_assignee = sql.executeQuery();
        // The row can vanish between the caller's lookup and this query, which is why a missing
        // row throws instead of returning an empty token.
        if (ds_assignee != null && ds_assignee.rowCount()!=0){
                String assignee =  ds_assignee.getString(0,"assignee_");
                if(assignee ==null || "".equals(assignee)){
                    if(isCandidateUserForTi(tidToDeal))
                    {
                        //可处理，可进行签领等操作
                        flowTokenBean.setTidToOpen(tidToDeal);
                        return flowTokenBean;
                    }
                    else
                    {
                        //有权人不是我，分两种情况，专有权人、有权人多余我
                        if(isExclusiveUserOfTi(tidToDeal))
                        {
                            flowTokenBean.setMsgText("本岗工作完成，转给岗位【"+getDPLabel(tidToDeal)+"】继续处理，此岗AB角回避。");
                            flowTokenBean.setTZFlowTokenStatus("1");
                        }
                        else
                        {
                            flowTokenBean.setMsgText("本岗工作完成，转给岗位【"+getDPLabel(tidToDeal)+"】继续处理。");
                            flowTokenBean.setTZFlowTokenStatus("1");

                        }
                    }
                }
                else
                {
                    //已有人签领了,检查是不是该自己处理
                    if(assignee.equals(getUser().getUserid()))
                    {
                        // 自己签领的，那就是可处理的
                        flowTokenBean.setTidToOpen(tidToDeal);
                        return flowTokenBean;
                    }
                    else
                    {
                        // 自己没有权力，看不到工作流
                        flowTokenBean.setMsgText( getActivitiUserName(assignee)+"已签领了任务。");
                        return flowTokenBean;
                    }
                }
        }
        else{
            throw new AppException("流程流转时出错：调用【FlowTokenBPO.getTokenFaceTi】，寻找新tid时出现异常，参数【tid="+tidToDeal+"】。");
        }
        //增加有权限处理人
        buffer.setLength(0);
        // The type-0 and type-1 SQL differ only in null handling: the type-1 text wraps each part
        // in COALESCE because PostgreSQL concatenation with a null yields null, while Oracle's ||
        // treats null as empty. Any other database type is rejected.
        if(DatabaseSessionUtil.getDBType() ==0){
            // Each row reads "[id]：name", built from candidate groups (act_id_group name_) and
            // candidate users (act_id_user last_); the union drops duplicate lines, and both
            // halves filter on the same tid, hence two bound parameters.
            buffer.append("select '['||b.id_ || ']：'|| b.name_ candidatename  ").append(
                    "from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink a,  ");
            buffer.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_group b  ");
            buffer.append("where a.group_id_=b.id_   ");
            buffer.append("      and a.task_id_=?  ");
            buffer.append("      and a.type_='candidate'  ");
            buffer.append("union              ");
            buffer.append("select  '['||m.id_ || ']：'||  n.last_ candidatename  ");
            buffer.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink m,  ");
            buffer.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user n  ");
            buffer.append("where m.user_id_=n.id_  ");
            buffer.append("      and m.task_id_=?  ");
            buffer.append("      and m.type_='candidate' ");
        }
        else if(DatabaseSessionUtil.getDBType() ==1){
            buffer.append("select '['|| COALESCE(b.id_,'') || ']：'|| COALESCE(b.name_,'') candidatename  ").append(
                    "from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink a,  ");
            buffer.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_group b  ");
            buffer.append("where a.group_id_=b.id_   ");
            buffer.append("      and a.task_id_=?  ");
            buffer.append("      and a.type_='candidate'  ");
            buffer.append("union              ");
            buffer.append("select  '['|| COALESCE(m.id_,'') || ']：'||  COALESCE(n.last_,'') candidatename  ");
            buffer.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink m,  ");
            buffer.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user n  ");
            buffer.append("where m.user_id_=n.id_  ");
            buffer.append("      and m.task_id_=?  ");
            buffer.append("      and m.type_='candidate' ");
        }
        else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+ DatabaseSessionUtil.getDBType() +"】，不支持。");
        }

        sql.setSql(buffer.toString());
        sql.setString(1, tidToDeal);
        sql.setString(2, tidToDeal);
        DataStore requiredUser = sql.executeQuery();
        // The heading line is added even when the query returns no rows, so the detail can show
        // the heading alone.
        if (requiredUser != null)
        {
            flowTokenBean.addMsgDetail("有权办理人：");
            for (int i = 0; i < requiredUser.rowCount(); i++) {
                flowTokenBean.addMsgDetail("   "+requiredUser.getString(i,"candidatename"));
            }
        }
        return flowTokenBean;
    }
    /**
     * Concatenates first_ and last_ of the Activiti user with no separator; throws AppException
     * when the id has no row, so a message built from it fails rather than showing an empty name.
     */
    private String getActivitiUserName(String userid) throws AppException {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        if(DatabaseSessionUtil.getDBType() ==0){
            buffer.append("select t.first_||t.last_ username from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user t  ");
            buffer.append("WHERE t.id_=? ");
        }
        else if(DatabaseSessionUtil.getDBType() ==1){
            buffer.append("select COALESCE(t.first_, '') || COALESCE(t.last_,'') username from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user t  ");
            buffer.append("WHERE t.id_=? ");

        }
        else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+ DatabaseSessionUtil.getDBType() +"】，不支持。");
        }

        sql.setSql(buffer.toString());
        sql.setString(1, userid);
        DataStore username = sql.executeQuery();
        if (username == null || username.rowCount()==0)
            throw new AppException("流程流转时出错：调用【FlowTokenBPO.getActivitiUserName】出错，Activiti中不存在id为【"+userid+"】的用户信息。");
        return username.getString(0, "username");
    }
    /**
     * True only when ti_view has a row for the tid and its exclusiveuser equals the login user id;
     * a missing row or a null exclusiveuser gives false.
     */
    private boolean isExclusiveUserOfTi(String tidToDeal) throws AppException   {
        StringBuffer sqlbuffer = new StringBuffer();
        sqlbuffer.append("SELECT tia.exclusiveuser  ").append(
                " from bpzone.ti_view tia   ");
        sqlbuffer.append("WHERE  tia.tid= ? ");
        sql.setSql(sqlbuffer.toString());
        sql.setString(1, tidToDeal);

        DataStore resultDS = sql.executeQuery();
        if (resultDS != null && resultDS.rowCount()!=0) {
            String exclusiveuser =resultDS.getString(0, "exclusiveuser") ;
            if(exclusiveuser !=null && exclusiveuser.equals(getUser().getUserid())){
                return true;
            }
            else{
                return false;
            }
        }
        return false;
    }
    /**
     * True when the query returns any row: the task exists with a ti_addition row, is unassigned
     * (null or empty) or assigned to the user, the user is not its exclusiveuser (null counted as
     * '-'), and the user is a candidate directly or through an Activiti group membership.
     */
    private boolean isCandidateUserForTi(String tidToDeal) throws AppException   {
        StringBuffer sqlbuffer = new StringBuffer();
        if(DatabaseSessionUtil.getDBType() ==0){
            sqlbuffer.append("SELECT A.ID_  ");
            sqlbuffer.append("FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_TASK A,   ");
            sqlbuffer.append("     bpzone.ti_addition tia   ");
            sqlbuffer.append("WHERE  a.id_= ? ");
            sqlbuffer.append("      AND tia.tid= ?  ");
            sqlbuffer.append("      and (A.ASSIGNEE_ IS NULL OR A.ASSIGNEE_ ='' OR ASSIGNEE_=?) ");
            sqlbuffer.append("      AND nvl(tia.exclusiveuser,'-') <> ?     ");//超越权限的
            sqlbuffer.append("      AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
            sqlbuffer.append("                   WHERE A.ID_ = C.TASK_ID_     ");
            sqlbuffer.append("\t\t                    AND ((c.type_='candidate' AND c.user_id_=? )    ");
            sqlbuffer.append("\t\t                    OR  EXISTS ( SELECT D.GROUP_ID_     ");
            sqlbuffer.append("\t\t                                  FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
            sqlbuffer.append("\t\t                                 WHERE D.USER_ID_ = ?      ");
            sqlbuffer.append("\t\t                                       AND D.GROUP_ID_ = C.GROUP_ID_))) ");

        }
        else if(DatabaseSessionUtil.getDBType() ==1){
            sqlbuffer.append("SELECT A.ID_  ");
            sqlbuffer.append("FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_TASK A,   ");
            sqlbuffer.append("     bpzone.ti_addition tia   ");
            sqlbuffer.append("WHERE  a.id_= ? ");
            sqlbuffer.append("      AND tia.tid= ?  ");
            sqlbuffer.append("      and (A.ASSIGNEE_ IS NULL  OR A.ASSIGNEE_ ='' OR ASSIGNEE_=?) ");
            sqlbuffer.append("      AND COALESCE(tia.exclusiveuser,'-') <> ?     ");
            sqlbuffer.append("      AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
            sqlbuffer.append("                   WHERE A.ID_ = C.TASK_ID_     ");
            sqlbuffer.append("\t\t                    AND ((c.type_='candidate' AND c.user_id_=? )    ");
            sqlbuffer.append("\t\t                    OR  EXISTS ( SELECT D.GROUP_ID_     ");
            sqlbuffer.append("\t\t                                  FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
            sqlbuffer.append("\t\t                                 WHERE D.USER_ID_ = ?      ");
            sqlbuffer.append("\t\t                                       AND D.GROUP_ID_ = C.GROUP_ID_))) ");

        }
        else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+ DatabaseSessionUtil.getDBType() +"】，不支持。");
        }


        sql.setSql(sqlbuffer.toString());
        String loginUserId=getUser().getUserid();
        // The six parameters follow placeholder order: the tid for the task and for ti_addition,
        // then the user id for assignee, exclusiveuser, candidate user and group membership.
        sql.setString(1, tidToDeal);
        sql.setString(2, tidToDeal);
        sql.setString(3, loginUserId);
        sql.setString(4, loginUserId);
        sql.setString(5, loginUserId);
        sql.setString(6, loginUserId);

        DataStore resultDS = sql.executeQuery();

        if (resultDS != null && resultDS.rowCount()!=0) {
            return true;
        }
        return false;
    }
    /*
     * 根据任务获取岗位定义的标签
     * @params taskId 任务ID
     * @return String label
     * */
    private String getDPLabel(String taskId)throws AppException {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        // Maps the task to its post label by joining task_def_key_ to task_point and then pdid
        // plus dptdid to dutyposition_task; only the first row is returned, and no row throws.
        StringBuffer sqlbuffer = buffer.append("select c.dptdlabel   ").append(
                "from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task a, ").append("     bpzone.task_point b, ").append("     bpzone.dutyposition_task c ")
                .append("WHERE a.id_=? ").append("      AND a.task_def_key_=b.task_def_key_ ").append("      AND b.pdid=c.pdid ").append("      AND b.dptdid=c.dptdid ");
        sql.setSql(sqlbuffer.toString());
        sql.setString(1, taskId);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount()==0)
            throw new AppException("流程流转时出错：调用【FlowTokenBPO.getDPLabel】出错，没有找到tid为【"+taskId+"】的岗位信息。");

        return ds.getString(0, "dptdlabel");
    }
    //下面为根据参数里面的EID的后代分支，得到flowtoken视图模型
    private FlowTokenBean getTokenFaceEiWithDescendant(String eidToDeal) throws AppException   {
        // Searches executions below eidToDeal within the same root process instance in three
        // steps: the user's own actionable tasks, then any task at all, then waiting points. Each
        // step returns as soon as it finds rows.
        FlowTokenBean flowTokenBean = new FlowTokenBean();
        StringBuffer buffer = new StringBuffer();

        buffer.setLength(0);
        buffer.append("SELECT t.rootpiid from bpzone.ei_addition t ");
        buffer.append("WHERE t.eid=? ");
        sql.setSql(buffer.toString());
        sql.setString(1, eidToDeal);
        DataStore rootPiid_ds =  sql.executeQuery();

        // Without the ei_addition row there is no root to scope the search, so the lookup fails
        // with an AppException.
        if (rootPiid_ds == null || rootPiid_ds.rowCount()==0)
            throw new AppException("流程流转时出错：调用【FlowTokenBPO.getTokenFaceEiWithDescendant】出错，在bpzone.ei_addition没有找到eid为【"+eidToDeal+"】的信息。");

        // 找当前用户在这个rootpiid下的任务和任务上正在运行的流程，代表同一业务框架上的操作节点
        String rootPiid =  rootPiid_ds.getString(0,"rootpiid");

        //找用户在ti中的任务
        buffer.setLength(0);
        if(DatabaseSessionUtil.getDBType() ==0){
            buffer.append("select a.id_ , a.description_ ").append(
                    "from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
            buffer.append("     bpzone.ti_addition tia   ");
            buffer.append("where a.id_=tia.tid   ");
            buffer.append("      and exists ( select * from  bpzone.ei_addition b ");
            buffer.append("               where  b.eid=a.execution_id_ ");
            buffer.append("                      and b.rootpiid=?    ");
            // ancestoreid is matched as a dot-delimited path of execution ids, and the pattern
            // only matches whole ids between dots. Example: a row with ancestoreid ".10.25.40."
            // matches eid 25 through '%.25.%' but not eid 2, since ".2." does not occur.
            buffer.append("                      and  b.ancestoreid like '%.'||?||'.%' ) ");
            // nvl(ASSIGNEE_, user) = user keeps tasks that are unassigned or assigned to the user;
            // the exclusiveuser and identity-link conditions repeat the rules of
            // isCandidateUserForTi.
            buffer.append("       and nvl(A.ASSIGNEE_, ? ) = ?    ");
            buffer.append("       AND nvl(tia.exclusiveuser,'-') <> ?     ");
            buffer.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
            buffer.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
            buffer.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
            buffer.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
            buffer.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
            buffer.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
            buffer.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");

        }
        else if(DatabaseSessionUtil.getDBType() ==1){
            buffer.append("select a.id_ , a.description_ ").append(
                    "from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
            buffer.append("     bpzone.ti_addition tia   ");
            buffer.append("where a.id_=tia.tid   ");
            buffer.append("      and exists ( select * from  bpzone.ei_addition b ");
            buffer.append("               where  b.eid=a.execution_id_ ");
            buffer.append("                      and b.rootpiid=?    ");
            buffer.append("                      and  b.ancestoreid like '%.'||?||'.%' ) ");
            buffer.append("       and COALESCE(A.ASSIGNEE_, ? ) = ?    ");
            buffer.append("       AND COALESCE(tia.exclusiveuser,'-') <> ?     ");
            buffer.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
            buffer.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
            buffer.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
            buffer.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
            buffer.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
            buffer.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
            buffer.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");

        }
        else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+ DatabaseSessionUtil.getDBType() +"】，不支持。");
        }


        sql.setSql(buffer.toString());
        String loginUserId=getUser().getUserid();
        // Seven parameters: rootPiid, eidToDeal, then the login user id five times for the two nvl
        // or COALESCE slots, exclusiveuser, candidate user and membership.
        sql.setString(1,  rootPiid);
        sql.setString(2, eidToDeal);
        sql.setString(3, loginUserId);
        sql.setString(4, loginUserId);
        sql.setString(5, loginUserId);
        sql.setString(6, loginUserId);
        sql.setString(7, loginUserId);
        DataStore worklist_ds =  sql.executeQuery();

        //赋值
        if (worklist_ds != null && worklist_ds.rowCount()>0) {
            // Each matching task id and its description become one worklist entry, in the order
            // the query returns them.
            for (int i = 0; i < worklist_ds.rowCount(); i++) {
                flowTokenBean.addWorklistItem(worklist_ds.getString(i, "id_"), worklist_ds.getString(i, "description_"));
            }

            // 只有一个待办时，转为要打开的任务
            flowTokenBean.convertWlToTidWhenSingleWi();
            return flowTokenBean;

        }
        else
        {
            //判定是否存在待办
            buffer.setLength(0);
            // This second query drops every user and permission filter, so it counts tasks other
            // people must handle under the branch.
            buffer.append("select a.id_ tid ").append(
                    "from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a   ");
            buffer.append("where exists ( select * from  bpzone.ei_addition b ");
            buffer.append("               where  b.eid=a.execution_id_ ");
            buffer.append("                      and b.rootpiid=?    ");
            buffer.append("                      and  b.ancestoreid like '%.'||?||'.%' ) ");
            sql.setSql(buffer.toString());
            sql.setString(1,  rootPiid);
            sql.setString(2, eidToDeal);
            DataStore weKnow_ds =  sql.executeQuery();
            //赋值
            if (weKnow_ds != null && weKnow_ds.rowCount()>0) {

                // Example: three rows give the "formed 3 tasks" message naming the post of the
                // first row's task followed by "and other posts"; only that first tid's label is
                // looked up.
                if(weKnow_ds.rowCount()==1)
                {
                    //单任务待办
                    flowTokenBean.setMsgText("本岗工作完成，转给岗位【"+getDPLabel(weKnow_ds.getString(0,"tid"))+"】继续处理。");
                    flowTokenBean.setTZFlowTokenStatus("1");
                    return flowTokenBean;

                }
                else
                {
                    flowTokenBean.setMsgText("本岗工作完成，形成"+weKnow_ds.rowCount()+"个任务，转给【"+getDPLabel(weKnow_ds.getString(0,"tid"))+"】等岗位继续处理。");
                    flowTokenBean.setTZFlowTokenStatus("1");
                    return flowTokenBean;
                }
            }
            else
            {
                //根据流程校正判断
                StringBuffer buffer2 = new StringBuffer();
                buffer2.setLength(0);
                // Waiting points are found the same way as in getFlowTokenFaceEi, but for every
                // execution below the branch rather than for the branch itself.
                buffer2.append("SELECT a.act_id_ task_def_key_, c.tdlabel   ").append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution a ,   ").append("     bpzone.task_point c    ")
                        .append("where a.act_id_=c.task_def_key_  ")
                        .append("      and c.task_type='1'  ")
                        .append("      AND exists ( select * from  bpzone.ei_addition b     ")
                        .append("               where  b.eid=a.id_    ")
                        .append("                      and b.rootpiid=?        ")
                        .append("                      and  b.ancestoreid like '%.'||?||'.%' ) ");
                sql.setSql(buffer2.toString());
                sql.setString(1, rootPiid);
                sql.setString(2, eidToDeal);
                DataStore exectionDS_inter = sql.executeQuery();
                if (exectionDS_inter != null &&  exectionDS_inter.rowCount()>0){
                    // With more than one waiting point only the first tdlabel is shown, followed
                    // by "etc.".
                    if(exectionDS_inter.rowCount()==1){
                        //单分支中间节点
                        flowTokenBean.setMsgText("本岗工作完成，业务等候【"+exectionDS_inter.getString(0,"tdlabel")+"】。");
                        flowTokenBean.setTZFlowTokenStatus("1");
                        return flowTokenBean;

                    }
                    else {
                        flowTokenBean.setMsgText("本岗工作完成，业务等候【"+exectionDS_inter.getString(0,"tdlabel")+"】等。");
                        flowTokenBean.setTZFlowTokenStatus("1");
                        return flowTokenBean;
                    }

                }
            }


        }
        // Reached when no task and no waiting point exists below the branch; the returned bean
        // carries no message, status, task or worklist set here.
        return new FlowTokenBean();
    }
    //下面为根据参数里面的eid的祖先分支，得到flowtoken视图模型
    private FlowTokenBean getTokenFaceEiWithAncestor(String eidToDeal)throws AppException{
        // Looks upward instead: the eid's own ancestoreid path is tested against each ei_addition
        // eid of the same root, so only executions on the path above eidToDeal count.
        StringBuffer buffer = new StringBuffer();
        buffer.append("SELECT t.rootpiid, t.ancestoreid from bpzone.ei_addition t ");
        buffer.append("WHERE t.eid=? ");
        sql.setSql(buffer.toString());
        sql.setString(1, eidToDeal);
        DataStore rootPiid_ds =  sql.executeQuery();

        if (rootPiid_ds == null || rootPiid_ds.rowCount()==0)
            throw new AppException("流程流转时出错：调用【FlowTokenBPO.getTokenFaceEiWithDescendant】出错，在bpzone.ei_addition没有找到eid为【"+eidToDeal+"】的信息。");

        // 找这个rootpiid下祖先分支上的任务或等待节点
        String rootPiid =  rootPiid_ds.getString(0,"rootpiid");
        String ancestorspath = rootPiid_ds.getString(0,"ancestoreid");

        //1、 找祖先分支上的任务
        buffer.setLength(0);
        buffer.append("select b.id_ tid ").append(
                "from bpzone.ei_addition a, ");
        buffer.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task b ");
        buffer.append("WHERE rootpiid=?  ");
        buffer.append("      AND a.eid=b.execution_id_ ");
        // The pattern is reversed from the descendant search: the bound path is tested against
        // each row's eid. Example: ancestorspath ".10.25." matches rows whose eid is 10 or 25.
        buffer.append("      AND ? like '%.'||a.eid||'.%' ");
        sql.setSql(buffer.toString());
        sql.setString(1,  rootPiid);
        sql.setString(2, ancestorspath);
        DataStore ds =  sql.executeQuery();
        //赋值
        if (ds != null && ds.rowCount()>0 )
        {
            // Only the first ancestor task is used, and it goes through the same claim and
            // candidate checks as a task found directly on the execution.
            return getTokenFaceTi(ds.getString(0,"tid"));
        }
        else
        {
            //根据流程校正判断
            StringBuffer buffer2 = new StringBuffer();
            buffer2.setLength(0);
            // Matches ancestor executions that sit at a task_point of type '1', the same
            // waiting-point rule used for the branch itself.
            buffer2.append("SELECT b.act_id_ task_def_key_ ,c.tdlabel  ").append("from bpzone.ei_addition a,   ").append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution b,  ").append("     bpzone.task_point c   ")
                    .append("WHERE rootpiid=?    ").append("      AND a.eid=b.id_   ").append("      and b.act_id_=c.task_def_key_  ").append("      and c.task_type='1'  ")
                    .append("      AND ? like '%.'||a.eid||'.%' ");
            sql.setSql(buffer2.toString());
            sql.setString(1,  rootPiid);
            sql.setString(2, ancestorspath);
            DataStore exectionDS_inter = sql.executeQuery();
            if (exectionDS_inter != null &&  exectionDS_inter.rowCount()>0){
                //单分支中间节点
                FlowTokenBean flowTokenBean = new FlowTokenBean();
                flowTokenBean.setMsgText("本岗工作完成，业务等候【"+exectionDS_inter.getString(0,"tdlabel")+"】。");
                flowTokenBean.setTZFlowTokenStatus("1");
                return flowTokenBean;

            }
            else  {
                FlowTokenBean flowTokenBean = new FlowTokenBean();
                flowTokenBean.setMsgText("本岗工作完成。");
                flowTokenBean.setTZFlowTokenStatus("1");
                return flowTokenBean;

            }

        }
    }

    //下面追加当前用户在其它分支上的待办到视图模型
    private void addCosetWLToToken(String eidToDeal, FlowTokenBean flowTokenBean) throws AppException  {
        // Adds the user's actionable tasks elsewhere under the same root: executions that are
        // neither below eidToDeal nor on its ancestor path, such as sibling branches. Nothing is
        // added when eidToDeal has no ei_addition row, is the root itself, or no task matches.
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        buffer.append("SELECT t.rootpiid,t.ancestoreid from bpzone.ei_addition t ");
        buffer.append("WHERE t.eid=? ");
        sql.setSql(buffer.toString());
        sql.setString(1, eidToDeal);
        DataStore ds =  sql.executeQuery();

        if (ds == null || ds.rowCount()==0)
        {
            return;
        }
        else
        {
            String rootPiid =  ds.getString(0,"rootpiid");
            String ancestorspath = ds.getString(0,"ancestoreid");

            // An Activiti process instance id is also its root execution id, so an eid equal to
            // rootpiid is the root and has no other branches outside it to search.
            if (rootPiid.equals(eidToDeal))
            {
                return;
            }
            else
            {
                //找用户在ti中的任务
                buffer.setLength(0);
                if(DatabaseSessionUtil.getDBType() ==0){
                    buffer.append("select a.id_ , a.description_ ").append(
                            "from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
                    buffer.append("     bpzone.ti_addition tia   ");
                    buffer.append("where a.id_=tia.tid   ");
                    buffer.append("      and exists ( select * from  bpzone.ei_addition b ");
                    buffer.append("               where  b.eid=a.execution_id_ ");
                    buffer.append("                      and b.rootpiid=?    ");
                    // The two not-like conditions exclude descendants (the row's path contains
                    // eidToDeal) and ancestors (eidToDeal's path contains the task's execution
                    // id).
                    buffer.append("                      and  b.ancestoreid not like '%.'||?||'.%'  ");
                    buffer.append("                      and  ? not like '%.'||a.execution_id_||'.%'  ");
                    buffer.append("                      ) ");
                    buffer.append("       and nvl(A.ASSIGNEE_, ? ) = ?    ");
                    buffer.append("       AND nvl(tia.exclusiveuser,'-') <> ?     ");
                    buffer.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
                    buffer.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
                    buffer.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
                    buffer.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
                    buffer.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
                    buffer.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
                    buffer.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");

                }
                else if(DatabaseSessionUtil.getDBType() ==1){
                    buffer.append("select a.id_ , a.description_ ").append(
                            "from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a,   ");
                    buffer.append("     bpzone.ti_addition tia   ");
                    buffer.append("where a.id_=tia.tid   ");
                    buffer.append("      and exists ( select * from  bpzone.ei_addition b ");
                    buffer.append("               where  b.eid=a.execution_id_ ");
                    buffer.append("                      and b.rootpiid=?    ");
                    buffer.append("                      and  b.ancestoreid not like '%.'||?||'.%'  ");
                    buffer.append("                      and  ? not like '%.'||a.execution_id_||'.%'  ");
                    buffer.append("                      ) ");
                    buffer.append("       and COALESCE(A.ASSIGNEE_, ? ) = ?    ");
                    buffer.append("       AND COALESCE(tia.exclusiveuser,'-') <> ?     ");
                    buffer.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_RU_IDENTITYLINK C   ");
                    buffer.append("\t\t                WHERE A.ID_ = C.TASK_ID_     ");
                    buffer.append("\t\t                      AND ((c.type_='candidate' AND c.user_id_=? )    ");
                    buffer.append("\t\t                      OR   EXISTS ( SELECT D.GROUP_ID_     ");
                    buffer.append("\t\t                                    FROM "+ProcessConstants.ACTIVITI_DB_NAME+".ACT_ID_MEMBERSHIP D     ");
                    buffer.append("\t\t                                    WHERE D.USER_ID_ = ?      ");
                    buffer.append("\t\t                                          AND D.GROUP_ID_ = C.GROUP_ID_))) ");

                }
                else {
                    throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+ DatabaseSessionUtil.getDBType() +"】，不支持。");
                }

                sql.setSql(buffer.toString());
                String loginUserId=getUser().getUserid();
                // Eight parameters: rootPiid, eidToDeal and ancestorspath, then the login user id
                // five times in the same order as in the descendant query.
                sql.setString(1, rootPiid);
                sql.setString(2, eidToDeal);
                sql.setString(3, ancestorspath);
                sql.setString(4, loginUserId);
                sql.setString(5, loginUserId);
                sql.setString(6, loginUserId);
                sql.setString(7, loginUserId);
                sql.setString(8, loginUserId);
                DataStore worklist_ds =  sql.executeQuery();

                //赋值
                if (worklist_ds != null && worklist_ds.rowCount()>0) {
                    for (int i = 0; i < worklist_ds.rowCount(); i++) {
                        flowTokenBean.addWorklistItem(worklist_ds.getString(i, "id_"), worklist_ds.getString(i, "description_"));
                    }
                }
                else
                {
                    return;
                }

            }
        }

    }

    //打开制单工作流
    private void addCBToToken(String eidToDeal, String piid, FlowTokenBean flowTokenBean) throws AppException {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        // Reads the callback page and script configured for the eid; only the first row is used.
        StringBuffer sqlbuffer = buffer.append("select t.desktopadjustjsp, t.desktopadjustjs  ").append(
                "from bpzone.ei_callback t ").append("WHERE t.eid=? ");
        sql.setSql(sqlbuffer.toString());
        sql.setString(1, eidToDeal);
        DataStore ds =  sql.executeQuery();
        // 如果callback配置了制单工作流则加入回调
        if (ds == null || ds.rowCount()==0)
        {
            return;
        }
        else
        {
            String callbackJSP = ds.getString(0,"desktopadjustjsp");
            String callbackJS = ds.getString(0,"desktopadjustjs");
            // Both values must be non-empty; with only one of them set, neither the callback nor
            // any variable is added.
            if (callbackJSP != null && !"".equals(callbackJSP)&& callbackJS != null && !"".equals(callbackJS))
            {
                //有制单工作流
                flowTokenBean.setCallBack(callbackJSP,callbackJS);
                // Process variables are read through WorkflowAPI for the given piid, not for the
                // eid.
                DataObject processVars = WorkflowAPI.getDefaultWorkflowAPI().getProcessVars(piid);
                Iterator it = processVars.keySet().iterator();
                while(it.hasNext()){
                    String key = (String) it.next();
                    // Keys starting with "_" and the FlowPath and pathkey entries are skipped;
                    // every other variable is passed on to the script.
                    if(!key.startsWith("_") && !key.equals("FlowPath") && !key.equals("pathkey")){
                        flowTokenBean.addDesktopadjustjsVar(key, processVars.get(key));
                    }
                }
                //explicitly bind "piid" in case that there is no "piid" from process variables.
                flowTokenBean.addDesktopadjustjsVar("piid", piid);
            }

        }

    }
    /**
     * Asks FollowedProcessBPO whether a follow-up process is configured for piid; a flag of "0"
     * returns null and any other flag value starts one. The configuration is also stored under its
     * own "inpara" key, passed to ProcessBPO.createPIImpl through newBPO and doMethod, and
     * ProcessUtil.doAT is applied to the new piid before it is returned.
     */
    private String createFollowedProcess(String piid) throws Exception {
        FollowedProcessBPO fpBPO = new FollowedProcessBPO();
        DataObject paraDO = new DataObject();
        paraDO.put("piid", piid);
        String isHaveFollowedProcess_res =fpBPO.isHaveFollowedProcess(paraDO).getString("flag");

        if ("0".equals(isHaveFollowedProcess_res)){
            return  null;
        }
        else
        {
            DataObject getFollowedProcess_res =fpBPO.getFollowedProcess(paraDO) ;
            getFollowedProcess_res.put("inpara", getFollowedProcess_res);
            DataObject     createPIImpl_res = newBPO(ProcessBPO.class).doMethod(
                    GlobalNames.DEFAULT_BIZ,
                    "createPIImpl",
                    getFollowedProcess_res,
                    getUser());
            String piidnew = createPIImpl_res.getString("piid");
            ProcessUtil.doAT(piidnew, getUser());
            return  piidnew;
        }
    }
    public DataObject getWorklist(DataObject inPara) throws AppException, JSONException {
        // 获取工作列表的前台传入参数
        String worklist = inPara.getString("worklist");
        // 将前台传入参数worklist转换为DataStore
        DataStore result = new DataStore();
        JSONArray JSONArray = new JSONArray(worklist);
        JSONObject temObject;
        int len = JSONArray.length();
        String tid;
        String label;
        for (int i = 0; i < len; i++) {
            // JSONArray.getJSONObject and JSONObject.getString throw JSONException when an element
            // is not an object or lacks either key, which aborts the whole conversion.
            temObject = JSONArray.getJSONObject(i);
            tid = temObject.getString("tid");
            label = temObject.getString("label");
            result.put(i, "tid", tid);
            result.put(i, "todoabstractmodel", label);
        }
        // 组装返回参数
        DataObject outPara = new DataObject();
        outPara.put("worklistds", result);

        return outPara;
    }
    /**
     * Throws AppException when piid is null or empty; otherwise returns null.
     */
    public DataObject informFlowTokenToTZ(DataObject inPara) throws AppException {
        String piid = inPara.getString("piid");
        String tzFlowTokenStatus = inPara.getString("tzFlowTokenStatus");
        if (piid==null || "".equals(piid))
            throw new AppException("通知流程流转结果时出错：入参piid不能为空。");
        return null;
    }
}
