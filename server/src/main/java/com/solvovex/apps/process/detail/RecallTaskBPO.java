/*
 * Decides whether the logged-in user may recall a task they submitted, and carries out that
 * recall. Both public methods resolve the task id to its business record, take the newest finished
 * submission of that record, and require that the current user made it. Both then ask
 * getRecalledDPFromBPMN which position a 'recalled' sequence flow out of the task's node leads to.
 * recallTask adds further checks before it force-claims the task and submits it down that branch.
 * All queries reuse the inherited sql object one after another, so each setSql, setString and
 * execute group must finish before the next begins.
 */
package com.solvovex.apps.process.detail;

import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.component.submitUT.SubmitUTBPO;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.WSO;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class RecallTaskBPO extends BPO {
    /**
     * Default workflow API, fetched once per BPO instance; only recallTask uses it, to force-claim
     * the task.
     */
    WorkflowAPI wfAPI=WorkflowAPI.getDefaultWorkflowAPI();

    //判断是否能回收
    public DataObject calculateContextMenuForActiveTaskGrid(
            DataObject dataObject) throws AppException {

        //基本信息
        StringBuffer sb = new StringBuffer();

        //前端用于判断的依据
        DataObject retDO = new DataObject();


        /*  1、判断是否允许回收
        ===========================================================*/
        String tid=dataObject.getString("tid");
        // A missing tid is a caller error and throws, while every other negative case only returns
        // can_recall false.
        if(tid==null || "".equals(tid)){
            throw new AppException("判断当前任务是否允许召回时出错：入参tid为空。");
        }

        //其他基本信息
        String eid;

        //根据tid查询当前业务的基本信息
        sb.setLength(0);
        // Joins the task's addition row to its task point by tpid and to the process definition by
        // pdaid; this method reads only eid from the result.
        sb.append("select t.eid, t.piid, a.tdid, a.tpid, a.pdaid, m.wso_fullname ");
        sb.append("from bpzone.ti_addition t, ");
        sb.append("     bpzone.task_point a, ");
        sb.append("     bpzone.process_define_in_activiti m ");
        sb.append("where t.tpid=a.tpid ");
        sb.append("      and a.pdaid=m.pdaid ");
        sb.append("      and t.tid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, tid);
        DataStore taskDS=sql.executeQuery();

        // No matching row means the task no longer exists as an active task, so the menu entry is
        // disabled.
        if(taskDS==null || taskDS.rowCount()==0){
           retDO.put("can_recall", false);
            return retDO;
        }

        eid=taskDS.getString(0, "eid");

        //查询当前业务的最后一次提交的信息
        sb.setLength(0);
        // Only finished submissions (endtime set) count, newest begintime first, so row 0 is the
        // latest submission of this business record.
        sb.append("select t.dptdid, t.userid  ");
        sb.append("from bpzone.pi_dp_list t  ");
        sb.append("where t.eid=? ");
        sb.append("      and t.endtime is not null ");
        sb.append("      order by t.begintime desc ");
        sql.setSql(sb.toString());
        sql.setString(1, eid);
        DataStore dpDS=sql.executeQuery();

        if(dpDS==null || dpDS.rowCount()==0){
            retDO.put("can_recall", false);
            return retDO;
        }

        //比较当前登陆人员是否最后一次提交该业务的用户
        if(!getUser().getUserid().equals(dpDS.getString(0, "userid"))){
            // Only the user who made the latest finished submission may recall.
            retDO.put("can_recall", false);
            return retDO;
        }



        //获取UT配置的回收分支
        String can_recall_task_def_key=getRecalledDPFromBPMN(tid);


        //判断是否允许回收
        if(can_recall_task_def_key==null || "".equals(can_recall_task_def_key)){
            // A null or empty result means no outgoing flow of the current node carries a
            // 'recalled' condition.
            retDO.put("can_recall", false);
            return retDO;
        }

        //允许回收
        retDO.put("can_recall", true);
        // This check stops before the dptdid comparison and the WSO assertion that recallTask
        // performs, so can_recall true does not mean recallTask will succeed.
        return retDO;
    }


    //回收任务
    public DataObject recallTask(
            DataObject dataObject) throws Exception {

        //基本信息
        StringBuffer sb = new StringBuffer();

        //前端用于展示的依据
        DataObject retDO = new DataObject();


        /*  1、判断是否允许回收
        ===========================================================*/
        String tid=dataObject.getString("tid", "");
        // getString with a default turns a missing key into "", which the empty check rejects.
        if(tid==null || "".equals(tid)){
            throw new AppException("任务召回时出错：入参tid为空。");
        }

        //其他基本信息
        String eid;
        String wso;
        String tdid;
        String piid;
        String tpid;
        String pdaid;

        //根据tid查询当前业务的基本信息
        sb.setLength(0);
        sb.append("select t.eid, t.piid, a.tdid, a.tpid, a.pdaid, m.wso_fullname ");
        sb.append("from bpzone.ti_addition t, ");
        sb.append("     bpzone.task_point a, ");
        sb.append("     bpzone.process_define_in_activiti m ");
        sb.append("where t.tpid=a.tpid ");
        sb.append("      and a.pdaid=m.pdaid ");
        sb.append("      and t.tid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, tid);
        DataStore taskDS=sql.executeQuery();

        // need_refresh true tells the front end that its task list is stale because the task is
        // gone.
        if(taskDS==null || taskDS.rowCount()==0){
            retDO.put("need_refresh", true);
            retDO.put("msg_txt", "任务["+tid+"]已经被处理，请重新查看。");
            return retDO;
        }

        eid=taskDS.getString(0, "eid");
        tdid=taskDS.getString(0, "tdid");
        piid=taskDS.getString(0, "piid");
        tpid=taskDS.getString(0, "tpid");
        pdaid=taskDS.getString(0, "pdaid");
        // The WSO class name is loaded reflectively below to find a per-node recall assertion.
        wso=taskDS.getString(0, "wso_fullname");

        //查询当前业务的最后一次提交的信息
        sb.setLength(0);
        sb.append("select t.dptdid, t.userid  ");
        sb.append("from bpzone.pi_dp_list t  ");
        sb.append("where t.eid=? ");
        sb.append("      and t.endtime is not null ");
        sb.append("      order by t.begintime desc ");
        sql.setSql(sb.toString());
        sql.setString(1, eid);
        DataStore dpDS=sql.executeQuery();

        if(dpDS==null || dpDS.rowCount()==0){
            retDO.put("need_refresh", false);
            retDO.put("msg_txt", "当前业务尚未提交到新的岗位，无法进行召回操作。");
            return retDO;
        }

        //比较当前登陆人员是否最后一次提交该业务的用户
        if(!getUser().getUserid().equals(dpDS.getString(0, "userid"))){
            retDO.put("need_refresh", false);
            retDO.put("msg_txt", "您没有权限召回任务。");
            retDO.put("msg_txt_detail", "有权召回任务的用户是："+dpDS.getString(0, "userid")+"，您当前的登录用户是："+getUser().getUserid()+"，无权召回任务。");
            return retDO;
        }



        //获取UT配置的回收分支
        String can_recall_task_def_key=getRecalledDPFromBPMN(tid);

        //判断是否允许回收
        if(can_recall_task_def_key==null || "".equals(can_recall_task_def_key)){
            retDO.put("need_refresh", false);
            retDO.put("msg_txt", "任务["+tid+"]未配置召回任务，无法进行召回操作。");
            return retDO;
        }


        //比较当前岗位与可召回岗位是否一致
        if(!can_recall_task_def_key.equals(dpDS.getString(0, "dptdid"))){
            // The recalled branch must lead back to the position that produced the latest
            // submission; for example, if the branch targets position A but the submission came
            // from B, recall is refused.
            retDO.put("need_refresh", false);
            retDO.put("msg_txt", "任务召回后的岗位与提交岗位不一致，无法进行召回操作。");
            retDO.put("msg_txt_detail", "当前岗位由岗位["+dpDS.getString(0, "dptdid")+"]提交产生，不能被召回到岗位["+can_recall_task_def_key+"]。");
            return retDO;
        }


        //召回

        //检查是否能够正常召回
        String assertRetStat="1";
        String assertRetInfo="";
        try {
            Class clazz=Class.forName(wso);
            if(WSO.class.isAssignableFrom(clazz)){
                // The method name is built from tdid, so for tdid T01 it looks up
                // assertRecallT01(String) and invokes it on a fresh instance made by the no-arg
                // constructor.
                Method assertMthd=clazz.getMethod("assertRecall"+tdid, String.class);
                assertMthd.invoke(clazz.newInstance(), tid);
            }
            else{
                throw new AppException("任务召回时出错：当前业务注册的WSO["+wso+"]未继承自超类WSO。");
            }
        } catch (SecurityException e) {
            throw new AppException(e);
        } catch (IllegalArgumentException e) {
            throw new AppException(e);
        } catch (ClassNotFoundException e) {
            throw new AppException(e);
        } catch (NoSuchMethodException e) {
            // A missing hook is treated like an unconfigured recall: a message is returned instead
            // of an exception.
            assertRetStat="-1";
            assertRetInfo="任务["+tid+"]未配置召回任务，无法进行召回操作。";
        } catch (IllegalAccessException e) {
            throw new AppException(e);
        } catch (InvocationTargetException e) {
            // Hook exceptions are unwrapped so that BusinessException and AppException from the
            // WSO reach the caller unchanged; anything else is wrapped in an AppException.
            Throwable thr=e.getCause();
            if(thr instanceof BusinessException){
                throw (BusinessException)thr;
            }
            else if(thr instanceof AppException){
                throw (AppException)thr;
            }
            else{
                throw new AppException(thr);
            }
        }

        if("-1".equals(assertRetStat)){
            retDO.put("need_refresh", false);
            retDO.put("msg_txt", assertRetInfo);
            return retDO;
        }


        //强制认领
        wfAPI.forceClaimTask(tid, getUser().getUserid());

        //记录独占受理信息
        (new RecordDPLog()).recordDPFirstClaimInfo(tid, "[被召回]");

        //提交任务
        DataObject inDataObject=new DataObject();
        // By this point the task has been force-claimed for the current user and the claim logged
        // under the '[被召回]' marker. FlowPath "recalled" is the same literal getRecalledDPFromBPMN
        // looks for in the branch condition.
        inDataObject.put("tid", tid);
        inDataObject.put("eid", eid);
        inDataObject.put("piid", piid);
        inDataObject.put("tpid", tpid);
        inDataObject.put("pdaid", pdaid);
        inDataObject.put("FlowPath", "recalled");
        BPO bpo=newBPO(SubmitUTBPO.class);
        // submitUT runs as a placeholder user whose id and name are both '[被召回]', so the
        // submission is attributed to that marker rather than to the recalling user.
        CurrentUser u=new CurrentUser();
        u.setUserid("[被召回]");
        u.setUsername("[被召回]");
        bpo.doMethod(GlobalNames.DEFAULT_BIZ, "submitUT", inDataObject, u);


        //更新历史任务名称，标记为被召回
        sb.setLength(0);
        // Appends '(被召回)' to the history task whose id_ is the recalled tid, leaving the engine's
        // record marked as recalled.
        sb.append(     "update "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst   ");
        sb.append(     "set name_=name_ || '(被召回)' ");
        sb.append(     "where id_=? ");
        sql.setSql(sb.toString());
        sql.setString(1, tid);
        sql.executeUpdate();


        //业务管理表参数更新
        ProcessUtil.doAT(taskDS.getString(0, "eid"), this.getUser());


        //返回前端
        retDO.put("need_refresh", true);
        // need_refresh true lets the front end reload the task list after the task has moved.
        retDO.put("msg_txt", "任务召回成功。");


        //返回
        return retDO;
    }


    /**
     * 从当前任务UT的流向分支中
     * 判断任务被回收后，应该提交到哪个职位使用
     * 该方法的返回值为：回收后的岗位的dptdid
     * @param taskId
     * @return
     * @throws AppException
     */
    private String getRecalledDPFromBPMN(String taskId) throws AppException{

        // Local buffer; the shared sql object is reused below for the definition query and each
        // target lookup.
        StringBuffer sb=new StringBuffer();


        sb.setLength(0);
        // Joins the runtime task to its process definition and the deployment's resources, keeping
        // .bpmn files; only row 0 is used if several match.
        sb.append(   "select a.task_def_key_, m.bytes_   ");
        sb.append(   "from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a, ");
        sb.append(   "     "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef h, ");
        sb.append(   "     "+ProcessConstants.ACTIVITI_DB_NAME+".act_ge_bytearray m ");
        sb.append(   "where a.proc_def_id_=h.id_ ");
        sb.append(   "      and h.deployment_id_=m.deployment_id_ ");
        sb.append(   "      and a.id_=?  ");
        sb.append(   "      and m.name_ like '%.bpmn' ");
        sql.setSql(sb.toString());
        sql.setString(1, taskId);
        DataStore ds=sql.executeQuery();

        // A missing definition throws, unlike a missing recall branch, which makes the method
        // return null.
        if(ds==null || ds.rowCount()==0){
            throw new AppException("任务召回时出错：未成功获取当前业务的流程定义文件。");
        }

        try {
            //定位当前结点
            byte[] bpmnArr=ds.getBlobAsByteArray(0, "bytes_");
            // The stored bytes are decoded as UTF-8 and parsed; only the first process element
            // under the root is searched.
            Document document=DocumentHelper.parseText(new String(bpmnArr,"utf-8"));
            Element root=document.getRootElement();
            Element process=root.element("process");
            List seqFlows=process.elements("sequenceFlow");

            String targetTDID;

            //从主进程查找
            for(int i=0;i<seqFlows.size();i++){
                Element seqFlow=(Element) seqFlows.get(i);
                String sourceRef=seqFlow.attributeValue("sourceRef");
                // Only flows leaving the task's own node (its task_def_key_) are considered.
                if(sourceRef.equals(ds.getString(0, "task_def_key_"))){
                    //检查外出流向是否为召回分支
                    Element expr=seqFlow.element("conditionExpression");
                    // A flow qualifies when its condition text contains 'recalled' in quotes; the
                    // first qualifying flow in document order wins.
                    if(expr!=null && expr.getData().toString().indexOf("'recalled'")>=0){
                        targetTDID=seqFlow.attributeValue("targetRef");
                        sb.setLength(0);
                        sb.append(  "select t.tpid, dptdid  ");
                        sb.append(  "from bpzone.task_point t  ");
                        sb.append(  "where t.task_def_key_=? ");
                        // task_type '0' limits the target to UT nodes; a target that is not a UT
                        // raises an error rather than returning null.
                        sb.append(  "      and t.task_type='0' ");
                        sql.setSql(sb.toString());
                        sql.setString(1, targetTDID);
                        DataStore ds_1=sql.executeQuery();
                        if(ds_1==null || ds_1.rowCount()==0){
                            throw new AppException("任务召回时出错：UT["+sourceRef+"]的召回分支的流向终点不是一个UT，无法进行召回操作。");
                        }
                        // Returns the target position's dptdid, not its tpid, which callers
                        // compare against the submission's dptdid.
                        return ds_1.getString(0

                                , "dptdid");
                    }
                }
            }

            //从所有子进程查找
            List subProcess=process.elements("subProcess");
            // Subprocesses are searched only when the main process has no match, and only their
            // direct sequenceFlow children are examined.
            for(int i=0;i<subProcess.size();i++){
                List subSeqFlows=((Element)subProcess.get(i)).elements("sequenceFlow");

                for(int j=0;j<subSeqFlows.size();j++){
                    Element seqFlow=(Element) subSeqFlows.get(j);
                    String sourceRef=seqFlow.attributeValue("sourceRef");
                    if(sourceRef.equals(ds.getString(0, "task_def_key_"))){
                        //检查外出流向是否为召回分支
                        Element expr=seqFlow.element("conditionExpression");
                        if(expr!=null && expr.getData().toString().indexOf("'recalled'")>=0){
                            targetTDID=seqFlow.attributeValue("targetRef");
                            sb.setLength(0);
                            sb.append(  "select t.tpid, dptdid  ");
                            sb.append(  "from bpzone.task_point t  ");
                            sb.append(  "where t.task_def_key_=? ");
                            sb.append(  "      and t.task_type='0' ");
                            sql.setSql(sb.toString());
                            sql.setString(1, targetTDID);
                            DataStore ds_1=sql.executeQuery();
                            if(ds_1==null || ds_1.rowCount()==0){
                                throw new AppException("任务召回时出错：UT["+sourceRef+"]的召回分支的流向终点不是一个UT，无法进行召回操作。");
                            }
                            return ds_1.getString(0
                                    , "dptdid");
                      }
                    }
                }
            }
        } catch (DocumentException e) {
            throw new AppException(e);
        } catch (UnsupportedEncodingException e) {
            throw new AppException(e);
        }

        // Null here means no recalled branch exists; both callers treat it as recall not allowed.
        return null;
    }
}
