/*
 * Advances a waiting ReceiveTask on one Activiti execution branch. It finds the branch's activity
 * and process instance, looks up the task_point row, its handler class, method and app id, and the
 * allowed pathkey values, then calls the handler. A valid non-empty pathkey loads boundary
 * variables onto the execution, stores the pathkey and signals the branch onward. An empty pathkey
 * marks the branch as still waiting. All of this runs in one framework transaction opened at the
 * start; on any failure the transaction is rolled back, the error is written to ei_addition and
 * ei_receivetask_error_log and committed, and the original exception is rethrown.
 */
package com.solvovex.apps.process.component.receivetask;

import com.solvovex.apps.process.bean.MSGBean;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RuntimeService;

public class ReceiveTaskExecutor{

    //活动执行结果返回码：执行未完成，需要继续等待
    public static String RECEIVETASK_CODE_DDZXJG = "2";

    //活动执行结果返回码：任务已被处理
    public static String RECEIVETASK_CODE_RWBCL ="1";

    //活动执行结果返回码：执行成功
    public static String RECEIVETASK_CODE_ZXCG ="3";

    /**
     * processEngine must stay declared above runService, because runService's initializer reads it
     * and field initializers run in declaration order.
     */
    private ProcessEngine processEngine = ProcessEngineAPI.createProcessEngine();
    private RuntimeService runService = processEngine.getRuntimeService();
    /**
     * 功能：实现任务分支上的ReceiveTask的执行
     * @param eid - 必须。执行分支id。
     *
     * 返回值：MSGBean对象。
     * 对象的属性如下：
     * 1、code() - 必须。数据类型：String。ReceiveTask的执行结果返回值，具体参见MSGBean的说明。
     * 2、msg_text() - 必须。数据类型：String。执行结果简单描述信息。
     * 3、msg_detail() - 可选。数据类型：String。执行结果详细描述信息。
     */
    public MSGBean executeReceivetask(String eid) throws Exception{
        Transaction tm = TransactionManager.getTransaction();
        // Every commit below uses commitWithoutStart when begin() returned 1, and commit()
        // otherwise. Keep the four commit sites consistent with each other.
        int oldStatus = tm.begin();

        // One buffer and one Sql object are reused for every query; each query clears the buffer
        // with setLength(0) and replaces the statement with setSql, so earlier text and parameters
        // do not leak into the next query.
        StringBuffer sb = new StringBuffer();
        Sql sql = new Sql();

        sb.setLength(0);
        // These are declared outside the try so the success message built after the try block can
        // still read them.
        String piid = null;
        DataObject dataObjectReturn = null;
        String appid = null;
        String wsoFullName = null;
        String wsoMethodName = null;
        try{
            //输入参数不能为空
            if (eid == null || "".equals(eid)) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：入参eid为空。");
            }

            //查询执行分支对应的活动和流程实例
            sb.setLength(0);
            // act_id_ is the activity the execution currently sits at; it is the key used to find
            // the task_point row below.
            sb.append(" select a.act_id_ , a.proc_inst_id_ piid  ")

                    .append(" from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a ")
                    .append(" where a.id_=? ");
            sql.setSql(sb.toString());
            sql.setString(1, eid);
            DataStore dsExecutor_activiti = sql.executeQuery();

            //如果没有查询到符合条件的数据，抛出异常。
            if (dsExecutor_activiti == null || dsExecutor_activiti.rowCount() == 0) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：不存在eid为["+eid+"]的信息。");
            }
            // Only row 0 is read; id_ identifies a single execution.
            piid = dsExecutor_activiti.getString(0, "piid");

            //查询目标任务
            sb.setLength(0);
            // Only task_type '1' rows count; no match is treated as "already handled" rather than
            // as an error.
            sb.append(" select b.pdaid,b.tpid,b.tdid, b.watchdog_method   ")
                    .append(" from  bpzone.task_point b ")
                    .append(" where b.task_def_key_=? ")
                    .append("      and b.task_type='1' ");
            sql.setSql(sb.toString());
            sql.setString(1, dsExecutor_activiti.getString(0, "act_id_"));
            DataStore dsTtaskPoint = sql.executeQuery();

            //如果没有查询到符合条件的数据,说明目标任务已经被处理,直接返回。
            if (dsTtaskPoint == null || dsTtaskPoint.rowCount() == 0) {
                MSGBean returnMsg = new MSGBean();
                returnMsg.setCode(RECEIVETASK_CODE_RWBCL);
                returnMsg.setMsg_text("流程分支["+eid+"]上的ReceiveTask已经被处理。");
                // This early return skips every later commit, so this branch must commit on its
                // own before returning.
                if (oldStatus == 1) {
                    tm.commitWithoutStart();
                }
                else {
                    tm.commit();
                }
                return returnMsg;
            }
            // tpid links the task to both its process-level wso configuration and its list of
            // allowed pathkey values.
            String tpid = dsTtaskPoint.getString(0, "tpid");

            //查询任务所属流程上配置的wso信息
            sb.setLength(0);
            // The handler class and app id come from the process definition joined through pdaid,
            // while the method name comes from the task_point row read earlier.
            sb.append("select h.wso_fullname, h.wso_appid   ")

                    .append("from bpzone.task_point a, ")
                    .append("     bpzone.process_define_in_activiti h ")
                    .append("where a.pdaid=h.pdaid  ")
                    .append("      and a.tpid=? ");
            sql.setSql(sb.toString());
            sql.setString(1, tpid);
            DataStore dsTaskPointWso = sql.executeQuery();

            if (dsTaskPointWso == null || dsTaskPointWso.rowCount() == 0) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：不存在tpid["+tpid+"]。");
            }
            wsoFullName = dsTaskPointWso.getString(0, "wso_fullname");
            if (wsoFullName == null || "".equals(wsoFullName)) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：任务["+tpid+"]上配置的wso_fullname为空。");
            }

            // All three settings must be non-empty; otherwise the AppException goes to the catch
            // block and the error is logged against eid.
            wsoMethodName = dsTtaskPoint.getString(0, "watchdog_method");
            if (wsoMethodName == null || "".equals(wsoMethodName)) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：任务["+tpid+"]上配置的watchdog_method为空。");
            }
            appid = dsTaskPointWso.getString(0, "wso_appid");
            if (appid == null || "".equals(appid)) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：任务["+tpid+"]上配置的wso_appid为空。");
            }

            //查询任务的pathkey
            sb.setLength(0);
            // At least one allowed path value is required, even though a handler may later return
            // an empty pathkey and keep waiting.
            sb.append("select t.tpid, t.path_value   ")

                    .append("from bpzone.pathkey t  ")
                    .append("where t.tpid=? ");
            sql.setSql(sb.toString());
            sql.setString(1, tpid);
            DataStore dsPathkey = sql.executeQuery();

            if (dsPathkey == null || dsPathkey.rowCount() == 0) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：任务["+tpid+"]上配置的pathkey为空。");
            }

            // Example: rows "A" and "B" give the list [A, B]; a returned "B" signals the branch,
            // "C" throws, and null or "" keeps waiting.
            List<String> pathkeyValueList = new ArrayList();
            for (int i=0; i<dsPathkey.rowCount(); i++){
                pathkeyValueList.add(dsPathkey.getString(i, "path_value"));
            }

            //调用等待任务上配置的处理方法
            dataObjectReturn = this.invokeReceivetaskClass(eid, piid, wsoFullName, wsoMethodName, appid);

            if (dataObjectReturn == null) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：调用方法["+wsoFullName+"."+wsoMethodName+"]的返回值为空。");
            }
            // A missing key is an error, but a key that is present with a null or empty value
            // falls into the waiting branch.
            if (!dataObjectReturn.containsKey("pathkey")) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：调用方法["+wsoFullName+"."+wsoMethodName+"]的返回值不合法，返回值中没有关键字pathkey。");
            }
            String pathkey = dataObjectReturn.getString("pathkey");

            if (pathkey!=null && !"".equals(pathkey)) {
                if (!pathkeyValueList.contains(pathkey)) {
                    throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错：调用方法["+wsoFullName+"."+wsoMethodName+"]的返回值中的pathkey未在BPFactory中定义，返回值为："+dataObjectReturn.toJSON()+"，"
                            + "BPFactory中定义的值为："+pathkeyValueList.toString()+"。");
                }

                // Boundary variables are set as local variables on the execution before the
                // signal, so they exist when the execution leaves this activity; an unknown type
                // or unparsable value throws here, and no signal is sent.
                validBoundaryVar(eid);
                //设置变量，执行signal
                runService.setVariable(piid, "pathkey", pathkey);
                runService.signal(eid);
                if (oldStatus == 1) {
                    tm.commitWithoutStart();
                }
                else {
                    tm.commit();
                }
            }
            else {
                // The rollback undoes the transaction's work so far; only the two writes below are
                // then committed.
                tm.rollback();

                sb.setLength(0);
                // A pending answer clears any error row left by an earlier failed attempt on this
                // branch.
                sb.append("delete from bpzone.ei_receivetask_error_log t where t.eid=? ");
                sql.setSql(sb.toString());
                sql.setString(1, eid);
                sql.executeUpdate();

                sb.setLength(0);

                // Workflag '1' records a waiting result; logException writes '2' for a failure,
                // and both also stamp receivetask_worktime.
                sql.setSql(sb.append("update bpzone.ei_addition    ")
                        .append("set receivetask_workflag='1', receivetask_worktime=? ")
                        .append("where eid=? ").toString());
                sql.setDateTime(1, DateUtil.getDBTime());
                sql.setString(2, eid);

                sql.executeUpdate();

                //提交数据库事务
                if (oldStatus == 1) {
                    tm.commitWithoutStart();
                }
                else {
                    tm.commit();
                }
                //修改提示信息
                MSGBean returnMsg = new MSGBean();
                returnMsg.setCode(RECEIVETASK_CODE_DDZXJG);
                returnMsg.setMsg_text("任务分支["+eid+"]上的等待任务等待执行结果。");
                returnMsg.setMsg_detail("任务分支["+eid+"]上的等待任务调用方法["+wsoFullName+"."+wsoMethodName+"]的返回值为："+dataObjectReturn.toJSON()+"，返回结果中pathkey为空，需要继续等待执行结果。");
                return returnMsg;
            }
        }
        catch(Exception e){
            // Rolling back first and committing after logException keeps the error rows while
            // dropping the failed work; rethrowing e passes the original exception to the caller
            // unchanged.
            tm.rollback();

            logException(eid, e);

            if (oldStatus == 1) {
                tm.commitWithoutStart();
            }
            else {
                tm.commit();
            }

            throw e;
        }
        // Only the signal path reaches this point, after its commit, since the other two paths
        // return inside the try; an exception thrown here skips the catch block, so nothing is
        // logged for it.
        ProcessUtil.doAT(piid);
        //修改提示信息
        MSGBean returnMsg = new MSGBean();
        returnMsg.setCode(RECEIVETASK_CODE_ZXCG);
        returnMsg.setMsg_text("任务分支["+eid+"]的等待任务执行完成。");
        returnMsg.setMsg_detail("任务分支["+eid+"]的等待任务调用方法["+wsoFullName+"."+wsoMethodName+"]的返回值为："+dataObjectReturn.toJSON()+"，当前任务被提交，流程流转。");
        return returnMsg;

    }

    /**
     * The handler takes a DataObject holding eid and piid and must return a DataObject. If appid
     * equals this application's BusinessNames.APPID or "SEFSupportApp", the handler is run in this
     * JVM by reflection. Otherwise the call goes to the service named appid + "_AFSService",
     * method doWatchdog, with the class and method names added to the input; for example, appid
     * "X" calls "X_AFSService".
     */
    private DataObject invokeReceivetaskClass(String eid, String piid, String wsoFullName, String wsoMethodName, String appid)throws AppException, BusinessException{

        DataObject wsInput = new DataObject();
        wsInput.put("eid", eid);
        wsInput.put("piid", piid);
        DataObject dataObjectReturn = null;
        if (appid.equals(BusinessNames.APPID) || appid.equals("SEFSupportApp")) {
            try {
                Class   cls   =   Class.forName (wsoFullName);
                // getDeclaredMethod finds only methods declared on the class itself, not inherited
                // ones, and needs exactly one DataObject parameter; calling a non-public one
                // without setAccessible fails with IllegalAccessException.
                Method method = cls.getDeclaredMethod(wsoMethodName, new Class[]{DataObject.class});
                //真正执行方法的地方
                dataObjectReturn = (DataObject) method.invoke(cls.newInstance(),	wsInput);

            } catch (SecurityException e) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错："+e);
            } catch (IllegalArgumentException e) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错："+e);
            } catch (ClassNotFoundException e) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错："+e);
            } catch (NoSuchMethodException e) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错："+e);
            } catch (IllegalAccessException e) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错："+e);
            } catch (InvocationTargetException e) {
                // The handler's own exception is unwrapped, so a BusinessException or AppException
                // reaches the caller as thrown; any other cause is wrapped in an AppException.
                Throwable cause = e.getCause();
                if (cause instanceof BusinessException) {
                    throw (BusinessException)cause;
                }
                else if (cause instanceof AppException) {
                    throw (AppException)cause;
                }
                else {
                    throw new AppException(cause);
                }
            } catch (InstantiationException e) {
                throw new AppException("调用ReceiveTaskExecutor.executeReceivetask出错："+e);
            }
        }
        else {
            wsInput.put("wsoFullName", wsoFullName);
            wsInput.put("wsoMethodName", wsoMethodName);
            dataObjectReturn = LocalServiceClient.invokeService(appid+"_AFSService", "doWatchdog", wsInput);
        }

        return dataObjectReturn;

    }

    /**
     * Writes the failure for eid: sets workflag '2' on ei_addition, then stores the stack trace in
     * ei_receivetask_error_log by updating the existing row or inserting one when none exists,
     * which keeps one row per eid.
     */
    private void logException(String eid, Exception e) throws AppException{
        StringBuffer sb = new StringBuffer();
        Sql sql = new Sql();

        String errorMsg = "";
        //记录异常信息的操作流程
        if (e == null) {
            errorMsg = "在ReceiveTaskExecutor.executeReceivetask中记录异常信息时出错：传入的异常信息为空";
        }
        else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The cause's stack trace is preferred, so a handler failure wrapped at the reflection
            // call is logged by its real origin rather than by the wrapper.
            Throwable cause = e.getCause();
            if (cause == null) {
                e.printStackTrace(pw);
            }
            else {
                cause.printStackTrace(pw);
            }
            errorMsg = sw.toString();
        }
        //记录到ei_addition表
        sb.setLength(0);
        sb.append("update bpzone.ei_addition    ");
        sb.append("set receivetask_workflag='2', receivetask_worktime=? ");
        sb.append("where eid=? ");
        sql.setSql(sb.toString());
        sql.setDateTime(1, DateUtil.getDBTime());
        sql.setString(2, eid);
        sql.executeUpdate();

        //记录到ei_receivetask_error_log，若更新失败，则进行新插
        sb.setLength(0);
        sb.append("update bpzone.ei_receivetask_error_log    ");
        sb.append("set receivetask_error_txt=?, receivetask_error_time=?  ");
        sb.append("where eid=? ");
        sql.setSql(sb.toString());
        sql.setClob(1, errorMsg);
        sql.setDateTime(2, DateUtil.getDBTime());
        sql.setString(3, eid);
        int rowup = sql.executeUpdate();
        // Zero updated rows means no row exists yet for this eid, so a new one is inserted with
        // the same text and time.
        if (rowup == 0) {
            sb.setLength(0);
            sql.setSql(sb.append("insert into bpzone.ei_receivetask_error_log (eid, receivetask_error_txt, receivetask_error_time)  ")
                    .append("                                    values  (? ,  ?,          ?) ").toString());
            sql.setString(1, eid);
            sql.setClob(2, errorMsg);
            sql.setDateTime(3, DateUtil.getDBTime());
            sql.executeUpdate();
        }
    }


    /**
     * Loads the variables stored for eid in process_boundary_vars, converts each one by its
     * vartype, and sets it as a local variable on the execution; with no rows, nothing is set and
     * no error is raised.
     */
    private void validBoundaryVar(String eid)throws AppException{
        Sql sql = new Sql();
        sql.setSql(new StringBuffer().append(" select t.varname, t.vartype, t.varvalue_text, t.varvalue_clob  ")
                .append(" from bpzone.process_boundary_vars t  ")
                .append(" where t.eid=? ").toString());
        sql.setString(1, eid);
        DataStore ds = sql.executeQuery();
        if (ds != null && ds.rowCount() != 0) {
            for (int i=0; i<ds.rowCount(); i++) {
                String varName = ds.getString(i, "varname");
                String varType = ds.getString(i, "vartype");
                Object varValue = null;
                if ("string".equals(varType)) {
                    varValue = ds.getString(i, "varvalue_text");
                    // Short strings are kept in varvalue_text; when that column is empty the value
                    // is read from the clob column instead.
                    if (varValue == null || "".equals(varValue)) {
                        varValue = ds.getClobAsString(i, "varvalue_clob");
                    }
                }
                else if ("int".equals(varType)) {
                    // Parse failures throw NumberFormatException, which reaches the outer catch in
                    // executeReceivetask and is logged like any other error.
                    varValue = Integer.parseInt(ds.getString(i, "varvalue_text"));
                }
                else if ("long".equals(varType)) {
                    varValue = Long.parseLong(ds.getString(i, "varvalue_text"));
                }
                else if ("float".equals(varType)) {
                    varValue = Float.parseFloat(ds.getString(i, "varvalue_text"));
                }
                else if ("double".equals(varType)) {
                    varValue = Double.parseDouble(ds.getString(i, "varvalue_text"));
                }
                else if ("boolean".equals(varType)) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; every
                    // other text, null included, gives false.
                    varValue = Boolean.parseBoolean(ds.getString(i, "varvalue_text"));
                }
                else if ("datastore".equals(varType)) {
                    // The clob holds XML for a DataObject, and the variable's value is the
                    // DataStore stored under "vards" inside it.
                    varValue = XMLUtil.xmlStringToDataObject(ds.getClobAsString(i, "varvalue_clob")).getDataStore("vards");
                }
                else if ("dataobject".equals(varType)) {
                    varValue = XMLUtil.xmlStringToDataObject(ds.getClobAsString(i, "varvalue_clob"));
                }
                else {
                    throw new AppException("任务流转时出错：变量["+varName+"]的类型不合法。");
                }

                runService.setVariableLocal(eid, varName, varValue);
            }
        }
    }

}
