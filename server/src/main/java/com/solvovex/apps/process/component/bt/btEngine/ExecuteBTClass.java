/*
 * Runs one background task row of bpzone.btlist on its own thread and writes the outcome back into
 * that row. run() reads the row, claims it by moving btflag from 0 to 1 and committing, and reads
 * the flag back. It then calls the named BKO or WSO class in this JVM, or forwards the call to the
 * owning app's service, depending on bkoappid. The result becomes btflag 2, 3 or 4 with a
 * length-limited report, and callWatchDogAboutBT may then start a receive task on a descendant
 * execution. On every exit, done is set and the shared monitor o is notified so a thread waiting
 * on o can continue.
 */
package com.solvovex.apps.process.component.bt.btEngine;

import com.solvovex.apps.process.component.receivetask.ReceiveTaskExecutor;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.workFlow.BKO;
import com.solvovex.framework.workFlow.WSO;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExecuteBTClass implements Runnable {
    //事务管理器
    Transaction tm;

    /**
     * Monitor shared with the thread that created this runner; the finally block synchronizes on
     * it, so it must not be null.
     */
    private Object o;
    boolean done = false; // set under o when the run ends; the caller waits for it
    /**
     * Primary key of the bpzone.btlist row this runner executes; every query and update in run()
     * filters on it.
     */
    private int btid;

    public ExecuteBTClass(int btid, Object o) {
        this.o = o;
        this.btid = btid;
    }

    @Override
    public void run() {
        try{
            Sql sql =new Sql();
            StringBuffer sb = new StringBuffer();

            sb.setLength(0);
            sb.append(" select t.btflag,t.bkoclass,t.bkomethod,t.bkoappid, t.piid, t.eid ");
            sb.append(" from bpzone.btlist t ");
            sb.append(" where t.btid=? ");
            sql.setSql(sb.toString());
            sql.setInt(1, this.btid);
            DataStore ds = sql.executeQuery();
            // An unknown btid ends the run with nothing written; the finally block still sets done
            // and notifies.
            if(ds==null || ds.rowCount()==0){
                return ;
            }

            String bkoClass = ds.getString(0, "bkoclass");
            String bkoMethod = ds.getString(0, "bkomethod");
            String bkoAppId = ds.getString(0, "bkoappid");
            String piid = ds.getString(0, "piid");
            String eid = ds.getString(0, "eid");

            try{
                PRBean prb=new PRBean();
                // Decides local versus remote execution: a bkoappid equal to this value or to
                // SEFSupportApp runs in this JVM, any other goes through that app's service.
                String myAppId = BusinessNames.APPID;
                DataObject param=new DataObject();
                //tid在BT中无效，不要放什么值
                param.put("tid","");
                param.put("eid", eid);
                param.put("piid", piid);

                tm = TransactionManager.getTransaction();
                tm.begin();

                // Claim step: because of the extra btflag = '0' condition, the update changes
                // nothing if the row was already claimed or finished, and starttime is stamped
                // only on the 0 to 1 transition.
                sql.setSql("update bpzone.btlist  set btflag = ?,starttime = ? where btid = ? and btflag = ? ");
                sql.setString(1,"1");
                sql.setDateTime(2,DateUtil.getDBTime());
                sql.setInt(3,this.btid);
                sql.setString(4,"0");
                sql.executeUpdate();
                tm.commit();

                //对事务再次校验，防止出现双节点同时竞争同一个事务
                sql.setSql("select btflag from bpzone.btlist where btid = ? ");
                // Only a row that reads 1 at this point is executed; any other value, for example
                // 2 from an earlier finished run, reaches the final else, which just ends the
                // transaction.
                sql.setInt(1,this.btid);
                DataStore btFlagResult = sql.executeQuery();
                // The row vanished between the claim and this read, so there is nothing to run or
                // record.
                if(btFlagResult == null || btFlagResult.rowCount() == 0){
                    tm.commitWithoutStart();
                    return ;
                }

                String btFlag = btFlagResult.getString(0, "btflag");

                if(btFlag.equals("1")){
                    //执行BT
                    //要执行的BT是BKO && bkoAppId==本App
                    if(BKO.class.isAssignableFrom(Class.forName(bkoClass)) &&
                            (bkoAppId.equals(myAppId) || bkoAppId.equals("SEFSupportApp"))){
                        //反射BKO，并执行
                        BKO aBKO=(BKO) (Class.forName(bkoClass).newInstance());
                        //给BKO设置入参
                        param.put("_user", new CurrentUser());
                        // The reflected BKO gets eid, piid, an empty tid and the current user; its
                        // returned PRBean supplies the work flag and report used below.
                        prb=aBKO.doMethod(bkoMethod, param);


                    }else if(BKO.class.isAssignableFrom(Class.forName(bkoClass)) &&
                            !(bkoAppId.equals(myAppId) || bkoAppId.equals("SEFSupportApp"))) {

                        // Remote path: for bkoappid X the service is X_AFSService, called with
                        // operation ws_bookkeeping. The class and method names travel in param,
                        // and the reply's jzbz (default 0) and result (default empty) fill the
                        // PRBean.
                        String serviceName=bkoAppId+"_AFSService";
                        param.put("bkoFullName",bkoClass);
                        param.put("bkoMethodName",bkoMethod);
                        DataObject rtnObj=LocalServiceClient.invokeService(serviceName, "ws_bookkeeping", param);
                        String workflag= rtnObj.getString("jzbz", "0");
                        String reporttext= rtnObj.getString("result", "");
                        prb.setWorkFlag(workflag);
                        prb.setReportText(reporttext);

                        //要执行的BT是WSO
                    }else if(WSO.class.isAssignableFrom(Class.forName(bkoClass))){
                        if(bkoAppId.equals(myAppId) || bkoAppId.equals("SEFSupportApp")){
                            //反射WSO，并执行
                            WSO aWSO=(WSO) (Class.forName(bkoClass).newInstance());
                            //给WSO设置入参
                            param.put("_user", new CurrentUser());
                            prb=aWSO.doSTMMethod(bkoMethod, param,new CurrentUser());
                        }else{
                            String serviceName=bkoAppId+"_AFSService";
                            param.put("bkoFullName",bkoClass);
                            param.put("bkoMethodName",bkoMethod);
                            // Same remote path as for a BKO, but the operation is doSTM instead of
                            // ws_bookkeeping.
                            DataObject rtnObj=LocalServiceClient.invokeService(serviceName, "doSTM", param);
                            String workflag= rtnObj.getString("jzbz", "0");
                            String reporttext= rtnObj.getString("result", "");
                            prb.setWorkFlag(workflag);
                            prb.setReportText(reporttext);
                        }
                    }else {
                        // A class that is neither BKO nor WSO is rejected here, and the inner
                        // catch records it as status 4. A class name that cannot be loaded fails
                        // earlier, in Class.forName, and ends the same way.
                        throw new AppException("要执行的BT不合法：不是BKO获取WSO。");
                    }
                    /*
                     * 处理事务
                     */
                    String workFlag=prb.getWorkFlag();
                    String reportTxt="";
                    reportTxt=prb.getReportText();
                    // Bounds btreporttext: a 1200-character report is cut to its first 700
                    // characters, while a 1000-character one is stored whole.
                    if(reportTxt.length()>1000){
                        reportTxt=reportTxt.substring(0,700);
                    }
                    // Any non-null flag other than PRBean.NOTHINGDONE counts as success; null or
                    // NOTHINGDONE goes to the error branch.
                    if(workFlag!=null && !PRBean.NOTHINGDONE.equals(workFlag)){
                        //处理ok,提交
                        sb.setLength(0);
                        sb.append(" update bpzone.btlist  ");
                        sb.append(" set btflag=?, ");
                        sb.append("     btreporttext=?, ");
                        // isterminate is set to 1 only on success; the error and exception paths
                        // set it to 0.
                        sb.append("     isterminate='1', ");
                        sb.append("     endtime=? ");
                        sb.append(" where btid=? ");
                        sql.setSql(sb.toString());
                        sql.setString(1, "2");            // 2 - 处理成功
                        sql.setString(2, reportTxt);
                        sql.setDateTime(3, DateUtil.getDBTime());
                        sql.setInt(4, this.btid);
                        sql.executeUpdate();
                        tm.commitWithoutStart();
                        // Runs after the status is committed; an exception thrown from here is
                        // caught by the inner catch, which writes status 4 over the row.
                        callWatchDogAboutBT(eid);
                    }else{
                        //处理失败,回滚
                        tm.rollback();
                        // The transaction is rolled back before this update, so the status 3
                        // record is written and committed separately from whatever was pending.
                        sb.setLength(0);
                        sb.append(" update bpzone.btlist ");
                        sb.append(" set btflag=?, ");
                        sb.append("     btreporttext=?, ");
                        sb.append("     isterminate='0', ");
                        sb.append("     endtime=? ");
                        sb.append(" where btid=? ");
                        sql.setSql(sb.toString());
                        sql.setString(1, "3");    // 3 - 处理出错
                        sql.setString(2, reportTxt);
                        sql.setDateTime(3, DateUtil.getDBTime());
                        sql.setInt(4, this.btid);
                        sql.executeUpdate();
                        tm.commitWithoutStart();
                        callWatchDogAboutBT(eid);
                    }

                }else {
                    tm.commitWithoutStart();
                }
            } catch (Exception e) {
                //Exception防止NullPointer等Exception
                if(tm==null){
                    // tm is still null only if the failure came before getTransaction; a
                    // transaction is started so that the rollback and the status 4 update have one
                    // to use.
                    tm = TransactionManager.getTransaction();
                    tm.begin();
                }
                tm.rollback();

                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // When the exception wraps another, the stack trace of the wrapped cause is
                // recorded instead of the wrapper's.
                Throwable cause = e.getCause();
                if(cause==null){
                    e.printStackTrace(pw);
                }else{
                    cause.printStackTrace(pw);
                }
                String reportTxt = sw.toString();
                if(reportTxt.length()>1000){
                    reportTxt=reportTxt.substring(0,700);
                }
                sb.setLength(0);
                sb.append(" update bpzone.btlist t ");
                sb.append(" set t.btflag=?, ");
                sb.append("     t.btreporttext=?, ");
                sb.append("     t.isterminate='0', ");
                sb.append("     t.endtime=? ");
                sb.append(" where t.btid=? ");
                sql.setSql(sb.toString());
                sql.setString(1, "4");            // 4 - 处理异常
                sql.setString(2, reportTxt);
                sql.setDateTime(3, DateUtil.getDBTime());
                sql.setInt(4, this.btid);
                sql.executeUpdate();
                tm.commitWithoutStart();
                callWatchDogAboutBT(eid);
            }
        }catch(Exception e){
            // Failures outside the inner handler, such as the first query or the status 4 update
            // itself, are only printed, and the row keeps whatever state it last had.
            e.printStackTrace();
        }finally {
            // Reached on every exit path, including the early returns, so the waiter on o is
            // released whether the task ran, was skipped or failed.
            synchronized (o) {
                done = true;
                o.notify();
            }
        }

    }

    /**
     * Looks for a descendant execution of eid and runs its receive task if that execution's
     * current activity is a task point. The LIKE pattern needs an ancestoreid containing a dot,
     * eid and a dot, and ending with a dot; for eid 15, '.3.15.22.' matches. Rows are sorted by
     * eid descending, only the first is used, and any empty lookup ends the method silently.
     */
    private void callWatchDogAboutBT(String eid) throws Exception {
        Sql sql =new Sql();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select eid from bpzone.ei_addition where ancestoreid like '%.'||?||'.%.' order by eid desc ");
        sql.setSql(sb.toString());
        sql.setString(1, eid);
        DataStore cds=sql.executeQuery();
        if (cds != null && cds.rowCount() != 0) {
            String executionId=cds.getString(0, "eid");
            sb.setLength(0);
            sb.append(" select a.act_id_   ");
            // act_id_ is the execution's current activity in the Activiti runtime table; it is
            // matched against task_def_key_ in task_point below.
            sb.append(" from "+ ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a ");
            sb.append(" where a.id_=? ");
            sql.setSql(sb.toString());
            sql.setString(1, executionId);
            DataStore ds1=sql.executeQuery();
            if(ds1 != null && ds1.rowCount()!=0){
                sb.setLength(0);
                sb.append(" select b.pdaid,b.tpid,b.tdid   ");
                sb.append(" from  bpzone.task_point b ");
                sb.append(" where b.task_def_key_=? ");
                sql.setSql(sb.toString());
                sql.setString(1, ds1.getString(0, "act_id_"));
                DataStore pd=sql.executeQuery();
                if(pd != null && pd.rowCount()!=0){
                    //存在任务点，执行接收任务
                    ReceiveTaskExecutor ris=new ReceiveTaskExecutor();
                    // Only reached when all three lookups found a row.
                    ris.executeReceivetask(executionId);
                }
            }
        }
    }
}
