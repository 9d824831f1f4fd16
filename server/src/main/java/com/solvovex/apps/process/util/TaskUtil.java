/*
 * Completes a workflow task for a user through a lazily created shared instance. It validates the
 * inputs and reads the task's execution, instance, task-point and pdaid ids from TIBean. It then
 * forces the claim onto the user, records the first claim, submits through SubmitUTBPO and finally
 * calls ProcessUtil.doAT for the execution. The current transaction is committed before validation
 * and again after submission, so doAT runs only after the submission is committed.
 */
package com.solvovex.apps.process.util;

import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.component.submitUT.SubmitUTBPO;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

/**
 * <p>
 * 任务操作工具类。
 * </p>
 */
public class TaskUtil {

    /**
     * A single WorkflowAPI, taken from getDefaultWorkflowAPI when the class loads, is shared by
     * all calls.
     */
    static WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();
    /**
     * 声明唯一实例对象。
     */
    private static TaskUtil taskutil = null;

    /**
     * 取得唯一的TaskUtil实例对象。
     *
     * @return 返回唯一的TaskUtil实例对象。
     */
    public static TaskUtil getTaskUtil() {
        // The instance is created on first use and returned unchanged afterwards.
        if (taskutil == null) {
            taskutil = new TaskUtil();
        }
        return taskutil;
    }

    /**
     * 完成当前任务，进行到下一步操作。
     *
     * @param tid      [任务id]
     * @param flowpath [流转路径]
     * @param cu [当前操作用户信息]
     * @throws Exception 抛出异常。
     */
    public static void completeTask(String tid, String flowpath,CurrentUser cu) throws Exception {
        getTaskUtil().completeTaskInternal(tid, flowpath,cu);
    }

    /**
     * 完成当前任务，进行到下一步操作。
     *
     * @param tid      [任务id]
     * @param flowpath [流转路径]
     * @param cu [当前操作用户信息]
     * @throws Exception 抛出异常
     */
    private void completeTaskInternal(String tid, String flowpath,CurrentUser cu) throws Exception {
        Transaction tran = TransactionManager.getTransaction();
        // Whatever the current transaction already holds is committed before any check, so the
        // caller's earlier work stays saved even if the validation below throws.
        tran.commit();
        if (tid==null||"".equals(tid)){
            throw new AppException("调用接口TaskUtil.completeTask时出错：入参tid为空。");
        }
        if (flowpath==null||"".equals(flowpath)){
            throw new AppException("调用接口TaskUtil.completeTask时出错：入参flowpath为空。");
        }
        if (cu==null){
            throw new AppException("调用接口TaskUtil.completeTask时出错：入参CurrentUser为空。");
        }else if (cu.getUserid()==null||"".equals(cu.getUserid())){
            throw new AppException("调用接口TaskUtil.completeTask时出错：入参CurrentUser中userid为空。");
        }
        // TIBean resolves the task id into the ids that the submission needs.
        TIBean tiBean = new TIBean(tid);
        String eid = tiBean.getEid();
        String piid = tiBean.getPiid();
        String tpid = tiBean.getTpid();
        String pdaid = tiBean.getPdaid();
        // These are the parameters passed to SubmitUTBPO's submitUT method.
        DataObject dt_ut = new DataObject();
        dt_ut.put("tid",tid);
        dt_ut.put("eid",eid);
        dt_ut.put("piid",piid);
        dt_ut.put("flowpath",flowpath);
        dt_ut.put("tpid",tpid);
        dt_ut.put("pdaid",pdaid);
        if(cu!=null&&cu.getUserid()!=null&&!"".equals(cu.getUserid())){
            //校准任务处理人为当前操作用户。
            wfAPI.forceClaimTask(tid, cu.getUserid());
            //记录任务处理人首次操作时间。
            if (cu!=null&&cu.getUserid()!=null&&!"".equals(cu.getUserid())){
                RecordDPLog rdl = new RecordDPLog();
                rdl.recordDPFirstClaimInfo(tid,cu.getUserid());
            }
        }else{
            wfAPI.forceClaimTask(tid, "anonymous");
        }

        //任务提交。
        new SubmitUTBPO().doMethod(GlobalNames.DEFAULT_BIZ,"submitUT",dt_ut,cu);
        // This second commit saves the submission before doAT runs for the task's execution.
        tran.commit();
        ProcessUtil.doAT(eid,cu);
    }


}
