/*
 * Executes one bpzone.btlist task synchronously on the caller's thread, using the same dispatch
 * and status codes as ExecuteBTClass. executeBKO claims the row by moving btflag from 0 to 1, runs
 * the named BKO or WSO locally or through the owning app's _AFSService, and writes btflag 2, 3 or
 * 4 with the report. Times come from the database's sysdate, btflag is not read back after the
 * claim, and no receive task follows.
 */
package com.solvovex.apps.process.component.bt.btEngine;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.workFlow.BKO;
import com.solvovex.framework.workFlow.WSO;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExecuteClass {

    //事务管理器
    Transaction tm;

    public ExecuteClass() {
    }


    /**
     * Returns without writing anything when btid has no row. Errors inside the try, including an
     * invalid class, become status 4 rather than being thrown; only failures outside it, such as
     * the first query or the status 4 update, can reach the caller.
     */
    public void executeBKO(int btid) throws AppException {

        Sql sql =new Sql();
        StringBuffer sb = new StringBuffer();

        sb.append(" select t.btflag,t.bkoclass,t.bkomethod,t.bkoappid, t.piid, t.eid ");
        sb.append(" from bpzone.btlist t ");
        sb.append(" where t.btid=? ");
        sql.setSql(sb.toString());
        sql.setInt(1, btid);
        DataStore ds = sql.executeQuery();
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
            // A bkoappid equal to this value or to SEFSupportApp is run in this JVM; any other is
            // sent to that app's service.
            String myAppId=BusinessNames.APPID;
            DataObject param=new DataObject();
            //tid在BT中无效，不要放什么值
            param.put("tid","");
            param.put("eid", eid);
            param.put("piid", piid);

            tm = TransactionManager.getTransaction();
            tm.begin();

            // The btflag = '0' condition leaves a row that is already running or finished
            // unchanged, but execution below goes ahead either way because the flag is not read
            // back.
            sql.setSql("update bpzone.btlist a set a.btflag = ?,starttime = sysdate where a.btid = ? and a.btflag = ? ");
            sql.setString(1,"1");
            sql.setInt(2,btid);
            sql.setString(3,"0");
            sql.executeUpdate();
            tm.commit();

            //要执行的BT是BKO && bkoAppId==本App
            if(BKO.class.isAssignableFrom(Class.forName(bkoClass)) &&
                    (bkoAppId.equals(myAppId) || bkoAppId.equals("SEFSupportApp"))){
                //反射BKO，并执行
                BKO aBKO=(BKO) (Class.forName(bkoClass).newInstance());
                //给BKO设置入参
                param.put("_user", new CurrentUser());
                // The reflected BKO receives eid, piid, an empty tid and the current user; its
                // PRBean carries the work flag and report.
                prb=aBKO.doMethod(bkoMethod, param);


            }else if(BKO.class.isAssignableFrom(Class.forName(bkoClass)) &&
                    !(bkoAppId.equals(myAppId) || bkoAppId.equals("SEFSupportApp"))) {

                // For bkoappid X the call goes to X_AFSService, operation ws_bookkeeping, with the
                // class and method names in param; jzbz (default 0) and result (default empty)
                // fill the PRBean.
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
                    // Same remote call as for a BKO, but with operation doSTM.
                    DataObject rtnObj=LocalServiceClient.invokeService(serviceName, "doSTM", param);
                    String workflag= rtnObj.getString("jzbz", "0");
                    String reporttext= rtnObj.getString("result", "");
                    prb.setWorkFlag(workflag);
                    prb.setReportText(reporttext);
                }
            }else {
                // Thrown into the catch below, so the row ends as status 4 with this message's
                // stack trace.
                throw new AppException("要执行的BT不合法：不是BKO或者WSO。");
            }
            /*
             * 处理事务
             */
            String workFlag=prb.getWorkFlag();
            String reportTxt="";
            reportTxt=prb.getReportText();
            // A 1200-character report is cut to its first 700 characters; up to 1000 characters
            // are kept whole.
            if(reportTxt.length()>1000){
                reportTxt=reportTxt.substring(0,700);
            }

            // A null flag or PRBean.NOTHINGDONE is treated as an error (status 3); any other flag
            // is success (status 2).
            if(workFlag!=null && !PRBean.NOTHINGDONE.equals(workFlag)){
                //处理ok,提交
                sb.setLength(0);
                sb.append(" update bpzone.btlist t ");
                sb.append(" set t.btflag=?, ");
                sb.append("     t.btreporttext=?, ");
                sb.append("     t.isterminate='1', ");
                sb.append("     t.endtime=sysdate ");
                sb.append(" where t.btid=? ");
                sql.setSql(sb.toString());
                sql.setString(1, "2");            // 2 - 处理成功
                sql.setString(2, reportTxt);
                // btid is the third parameter because endtime is filled by sysdate inside the SQL.
                sql.setInt(3, btid);
                sql.executeUpdate();
                tm.commitWithoutStart();
            }else{
                //处理失败,回滚
                tm.rollback();
                // The rollback just before this discards pending work, so the status 3 record is
                // committed on its own.
                sb.setLength(0);
                sb.append(" update bpzone.btlist t ");
                sb.append(" set t.btflag=?, ");
                sb.append("     t.btreporttext=?, ");
                sb.append("     t.isterminate='0', ");
                sb.append("     t.endtime=sysdate ");
                sb.append(" where t.btid=? ");
                sql.setSql(sb.toString());
                sql.setString(1, "3");    // 3 - 处理出错
                sql.setString(2, reportTxt);
                sql.setInt(3, btid);
                sql.executeUpdate();
                tm.commitWithoutStart();
            }
        } catch (Exception e) {
            //Exception防止NullPointer等Exception
            e.printStackTrace();
            // tm is null only when the failure happened before a transaction was obtained; one is
            // started so the rollback and status update below have one.
            if(tm==null){
                tm = TransactionManager.getTransaction();
                tm.begin();
            }
            tm.rollback();

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // When the exception wraps another, the wrapped cause's stack trace goes into the
            // report instead.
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
            sb.append("     t.endtime=sysdate ");
            sb.append(" where t.btid=? ");
            sql.setSql(sb.toString());
            sql.setString(1, "4");            // 4 - 处理异常
            sql.setString(2, reportTxt);
            sql.setInt(3, btid);
            sql.executeUpdate();
            tm.commitWithoutStart();
        }
    }
}
