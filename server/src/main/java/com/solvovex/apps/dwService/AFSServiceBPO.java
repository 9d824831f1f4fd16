/*
 * Serves entry points that dispatch to classes named in the request and keeps internet-bank order
 * payments in step with their payment processes. The dispatch methods load a WSO or BKO subclass
 * from the fully qualified name in the DataObject, then either run it through the inherited
 * newWSO/newBKO helpers or call a declared method on it by reflection. iBankRequestRebirthOrder
 * checks an incoming transfer request against the stored order and first offers the transfer to
 * any sub-process still running for the same business (letIPayProcessRollPay). If none takes it,
 * it starts a new transfer process. The three push callbacks change paystate in
 * bpzone.ws_ipay_order, each only on rows still at '1'. Every query goes through the one inherited
 * sql object, so each statement is set, bound and run before the next is prepared.
 */
package com.solvovex.apps.dwService;

import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.apps.process.util.TaskUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.iBank.ShopOrderBean;
import com.solvovex.framework.iBank.iBankUtil;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.workFlow.BKO;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.WSO;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Holds no fields of its own; the sql helper, getUser, newWSO and newBKO all come from BPO.
 */
public class AFSServiceBPO extends BPO
{
    /**
     * 获取某个流程变量的方法
     * */
    public DataObject get_bpvar_from_wso(DataObject data) throws Exception {
        // Class.forName fails on an unknown name, and asSubclass throws ClassCastException if the
        // class is not a WSO; both propagate unchanged.
        String clazz = data.getString("wsoFullName");
        // The whole request, wsoFullName included, is handed to the WSO's getProcessVarFromWS
        // under the default biz and the current user, and the DataObject it returns is passed back
        // as is.
        DataObject result=newWSO(Class.forName(clazz).asSubclass(WSO.class)).doMethod(GlobalNames.DEFAULT_BIZ
                ,"getProcessVarFromWS",data,getUser());
        return result;
    }
    
    /**
     * 由自己授权验证的WEB方法的统一入口
     * 详见BPO中的getWSData
     * */
    public DataObject getWSData(DataObject param) throws Exception {
        String clazz = param.getString("wsoFullName");
        // Works like get_bpvar_from_wso, but the method run by doMethod is getWSData.
        DataObject result=newWSO(Class.forName(clazz).asSubclass(WSO.class)).doMethod(GlobalNames.DEFAULT_BIZ,"getWSData",param,  getUser());
        return result;
    }

    /**
     * 调用BKO动作，注意
     * 1、参数中必须含有bkoFullName和bkoMethodName
     * 2、返回的DataObject中将包含workFlag和reportText
     * */
    public DataObject executeBKO(DataObject param) throws Exception {
        String clazz = param.getString("bkoFullName");
        String methodName=param.getString("bkoMethodName");
        // doMethod resolves bkoMethodName on a BKO built by newBKO; the PRBean it returns carries
        // the work flag and report text.
        PRBean prBean = newBKO(Class.forName(clazz).asSubclass(BKO.class)).doMethod(methodName, param);
        String workFlag=prBean.getWorkFlag();
        String reportText=prBean.getReportText();

        // Only workFlag and reportText reach the caller; anything else the PRBean holds is not
        // returned.
        DataObject out=new DataObject();
        out.put("workFlag", workFlag);
        out.put("reportText", reportText);
        return out;
    }


    /**
     * 调用WebService中的STM方法，注意
     * 1、参数中必须含有wsoFullName和wsoMethodName
     * 2、返回的DataObject中将包含workFlag和reportText
     * */
    public DataObject executeSTM(DataObject param) throws Exception {
         CurrentUser currentUser=new CurrentUser();
         currentUser.setUserid("admin");
         String clazz = param.getString("wsoFullName");
         String methodName=param.getString("wsoMethodName");
         // Runs the named method through doSTMMethod rather than doMethod, as the user from
         // getUser(), and then reduces the PRBean to workFlag and reportText exactly as executeBKO
         // does.
         PRBean prBean = newWSO(Class.forName(clazz).asSubclass(WSO.class)).doSTMMethod(methodName, param,  getUser());

         String workFlag=prBean.getWorkFlag();
         String reportText=prBean.getReportText();

         DataObject out=new DataObject();
         out.put("workFlag", workFlag);
         out.put("reportText", reportText);
         return out;
     }
    
    /**
     * 根据poid获取对应申请书编号(polabel)
     * 
     * @param param
     * @return
     * @throws Exception
     */
    public DataObject getPolabel(DataObject param) throws Exception {
        String clazz = param.getString("wsoFullName");
        String poid = param.getString("poid");
        Class clazz1 = Class.forName(clazz).asSubclass(WSO.class);
        // Unlike the methods above, this bypasses newWSO: the class is created with its public
        // no-argument constructor, so the named class must have one.
        Object obj = clazz1.newInstance();
        // getDeclaredMethod finds only a getPolabel(String) declared on that exact class, not one
        // it inherits; if there is none, NoSuchMethodException is thrown.
        Method method = clazz1.getDeclaredMethod("getPolabel", String.class);
        // An exception inside getPolabel arrives wrapped in InvocationTargetException, and a
        // non-String return value fails the cast with ClassCastException.
        String polabel = (String) method.invoke(obj, poid);
        DataObject out = new DataObject();
        out.put("polabel", polabel);
        return out;
    }
    
    /**
     * 由自己授权验证的WEB方法的统一入口，看门狗
     * 详见BPO中的doWatchdog
     * */
    public DataObject doWatchdog(DataObject param) throws Exception {
        String clazz = param.getString("wsoFullName");
        String methodName = param.getString("wsoMethodName");
        Class clazz1 = Class.forName(clazz).asSubclass(WSO.class);
        Object obj = clazz1.newInstance();
        // wsoMethodName must name a method declared on the class itself that takes one DataObject;
        // the full request goes in and its DataObject comes back unchanged.
        Method method = clazz1.getDeclaredMethod(methodName, DataObject.class);
        DataObject out = (DataObject) method.invoke(obj, param);
        return out;
    }
    
    /**
     * 完成转单
     * @param param
     *        含orderid(被转单的订单号)、jym(校验码)等
     * */
    public DataObject iBankRequestRebirthOrder(DataObject param) throws Exception {
        // Nine inputs are checked in a fixed order, and the first empty one raises an AppException
        // naming it; jfje alone is checked for being positive instead of non-empty.
        String orderid = param.getString("orderid");
        if (orderid == null || "".equals(orderid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数orderid为空。");
        }
        String jym = param.getString("jym");
        if (jym == null || "".equals(jym)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数jym为空。");
        }
        String dsforderid = param.getString("dsforderid");
        if (dsforderid == null || "".equals(dsforderid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数dsforderid为空。");
        }
        String appid = param.getString("appid");
        if (appid == null || "".equals(appid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数appid为空。");
        }
        String jgid = param.getString("jgid");
        if (jgid == null || "".equals(jgid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数jgid为空。");
        }
        String ywlxid = param.getString("ywlxid");
        if (ywlxid == null || "".equals(ywlxid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数ywlxid为空。");
        }
        String customtype = param.getString("customtype");
        if (customtype == null || "".equals(customtype)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数customtype为空。");
        }
        // The amount is handled as an int throughout this method: it is compared with getInt
        // against the stored row and later bound with setInt, so an input of 100 must match a
        // stored 100 exactly.
        int jfje = param.getInt("jfje");
        if (jfje <= 0) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数jfje小于等于0。");
        }
        String customid = param.getString("customid");
        if (customid == null || "".equals(customid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：参数customid为空。");
        }
        //1.通过orderid查询原订单信息,判断订单和保单信息是否正确
        StringBuffer sb = new StringBuffer();
        // The union looks up orderid in both the live order table and the abandoned order table;
        // only row 0 is used below, so one matching row in either table is enough for the checks.
        sb.append(" select t.jym oldjym,t.dsforderid olddsforderid, ");
        sb.append(" \tt.appid,t.jgid,t.ywlxid,t.jfje,t.customtype, ");
        sb.append(" \tt.customid,t.rebirthpdid,t.biz,t.bljgid  ");
        sb.append(" from bpzone.ws_ipay_order t ");
        sb.append(" where t.orderid=? ");
        sb.append(" \tunion ");
        sb.append(" select t2.jym oldjym,t2.dsforderid olddsforderid, ");
        sb.append("  t2.appid,t2.jgid,t2.ywlxid,t2.jfje,t2.customtype, ");
        sb.append(" \tt2.customid,t2.rebirthpdid,t2.biz,t2.bljgid  ");
        sb.append(" from  bpzone.ws_ipay_abandon_order t2  ");
        sb.append(" where t2.orderid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, orderid);
        sql.setString(2, orderid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：不存在orderid为[" + orderid
                    + "]的订单信息。");
        }
        // The stored order is compared with the input field by field: third-party order number,
        // check code, organisation, business type, amount, customer type, customer id, then appid.
        // The first mismatch aborts with both values in the message.
        if (!ds.getString(0, "olddsforderid").equals(dsforderid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的第三方订单号为[" + ds.getString(0, "olddsforderid")
                    + "]，与入参中的第三方订单号[" + dsforderid + "]不一致。");
        }
        if (!ds.getString(0, "oldjym").equals(jym)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的校验码为[" + ds.getString(0, "oldjym") + "]，与入参中的校验码号["
                    + jym + "]不一致。");
        }
        if (!ds.getString(0, "jgid").equals(jgid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的机构编号为[" + ds.getString(0, "jgid") + "]，与入参中的机构编号["
                    + jgid + "]不一致。");
        }
        if (!ds.getString(0, "ywlxid").equals(ywlxid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的业务类型为[" + ds.getString(0, "ywlxid") + "]，与入参中的业务类型["
                    + ywlxid + "]不一致。");
        }
        if (ds.getInt(0, "jfje") != jfje) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的缴费金额为[" + ds.getInt(0, "jfje") + "]，与入参中的缴费金额[" + jfje
                    + "]不一致。");
        }
        if (!ds.getString(0, "customtype").equals(customtype)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的客户类型为[" + ds.getString(0, "customtype") + "]，与入参中的客户类型["
                    + customtype + "]不一致。");
        }
        if (!ds.getString(0, "customid").equals(customid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的业务编号为[" + ds.getString(0, "customid") + "]，与入参中的业务编号["
                    + customid + "]不一致。");
        }
        if (!appid.equals(ds.getString(0, "appid"))) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的appid为[" + appid + "]，与子流程的appid[" + ds.getString(0, "appid")
                    + "]不一致。");
        }
        // Besides matching the stored order, appid must equal this system's BusinessNames.APPID,
        // so orders of any other application are refused here.
        if (!BusinessNames.APPID.equals(appid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单在数据库中记录的appid为[" + appid + "]，与当前系统的appid[" + BusinessNames.APPID
                    + "]不一致。");
        }
        //2.查询转单的流程定义，如果未配置，抛异常
        String rebirthpdid = ds.getString(0, "rebirthpdid");
        // rebirthpdid, biz and bljgid come from the stored order and are later passed to
        // newProcessIndependently; if any is empty, the method stops before any process is
        // touched.
        if (rebirthpdid == null || "".equals(rebirthpdid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单未配置转单流程。");
        }
        String biz = ds.getString(0, "biz");
        if (biz == null || "".equals(biz)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单未配置biz。");
        }
        String bljgid = ds.getString(0, "bljgid");
        if (bljgid == null || "".equals(bljgid)) {
            throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：orderid为[" + orderid
                    + "]的订单未配置bljgid。");
        }
        sb.setLength(0);
        // Finds earlier orders with the same appid, jgid, ywlxid, jfje, customtype and customid
        // whose paystate is not '2' (a null paystate counts as '1' via nvl). It keeps only those
        // whose process instance still has a row in the Activiti act_ru_execution table, which
        // means the process is still running.
        sb.append(" select piid ");
        sb.append(" from bpzone.ws_ipay_order t ");
        sb.append(" where t.appid = ? and t.jgid = ? and t.ywlxid = ? ");
        sb.append(" \t\tand t.jfje = ? and t.customtype = ? ");
        sb.append(" \t\tand t.customid = ? and nvl(t.paystate,'1') != '2' ");
        sb.append(" \t\tand exists ");
        sb.append(" \t\t(select * ");
        sb.append("  \tfrom " + ProcessConstants.ACTIVITI_DB_NAME
                + ".act_ru_execution a ");
        sb.append(" \t\twhere a.id_ = t.piid) ");
        sql.setSql(sb.toString());
        sql.setString(1, appid);
        sql.setString(2, jgid);
        sql.setString(3, ywlxid);
        sql.setInt(4, jfje);
        sql.setString(5, customtype);
        sql.setString(6, customid);
        DataStore pidDs = sql.executeQuery();
        if (pidDs != null && pidDs.rowCount() > 0) {//如果之前有未完成的转单流程
            for (int i = 0; i < pidDs.rowCount(); i++) {
                String piid = pidDs.getString(i, "piid");//获取流程实例id
                //刷新子流程到最新状态(当前节点待办)
                ProcessUtil.doAT(piid);
                List<String> tidList = ProcessUtil.getActiveTidList(piid);
                // Only an instance with exactly one active task is offered the transfer; one with
                // none or several is skipped.
                if (tidList != null && tidList.size() == 1) {//说明流程未结束
                    // The first sub-process that takes the transfer ends the method with a null
                    // result, so the remaining piids are not examined. If every candidate returns
                    // false, the loop falls through and a new transfer process is started.
                    if (letIPayProcessRollPay(piid, orderid, ds.getString(0,
                            "oldjym"))) {
                        //之前未完成的子流程已通过自身完成转单
                        return null;
                    }
                }
            }
        }
        //3.发起转单流程
        DataObject input = new DataObject();
        input.put("olddsforderid", ds.getString(0, "olddsforderid"));
        input.put("oldorderid", orderid);
        input.put("oldjym", ds.getString(0, "oldjym"));
        // Starts the configured transfer process under biz and bljgid, passing it the old order's
        // third-party number, order id and check code. It then reads the process variables result
        // and comment from that new instance and returns them.
        String processId = ProcessUtil.newProcessIndependently(biz, bljgid,
                rebirthpdid, input);
        String tmpResult = (String) ProcessUtil.getTEEVarByPiid(processId,
                "result");
        String tmpComment = (String) ProcessUtil.getTEEVarByPiid(
                processId, "comment");
        DataObject output = new DataObject();
        output.put("result", tmpResult);
        output.put("comment", tmpComment);
        return output;
    }
    
    /**
     * @param str_piid
     *        原子流程实例id
     * @param oldOrderId
     *        原订单号
     * @param oldJym
     *        原订单校验码
     * */
    private boolean letIPayProcessRollPay(String str_piid, String oldOrderId,
            String oldJym) throws AppException, BusinessException {
        // Returns true when the existing sub-process has been made to carry out the transfer
        // itself, and false when the caller should start a new transfer process. The branch
        // depends on the task definition id of the single active task, and an unknown id or
        // paystate raises AppException.
        List<String> actList = ProcessUtil.getActiveTidList(str_piid);
        if (actList == null || actList.size() != 1) {
            //不是单一待办节点，直接走转单流程
            return false;
        }
        String str_tid = actList.get(0);
        TIBean ti = new TIBean(str_tid);
        String tdid = ti.getTdid();
        StringBuffer sb = new StringBuffer();
        // While waiting for a virtual-account payment (AUTWithoutPre or AUTWithPre), the
        // sub-process is left untouched and the caller starts a new transfer.
        if ("AUTWithoutPre".equals(tdid) || "AUTWithPre".equals(tdid)) {
            //待虚拟账户缴费，直接走转单
            return false;
        } else if ("selectBank".equals(tdid) || "payFailReport".equals(tdid)) {
            //选择银行或支付接口调用失败，通过子流程转单
            try {
                // The old order id and check code are stored as process variables before the task
                // is completed with btn_goRollPay, so the branch the process then enters can read
                // them; doAT then moves the process on.
                ProcessUtil.setTEEVarByPiid(str_piid, "oldorderid",
                        oldOrderId);
                ProcessUtil.setTEEVarByPiid(str_piid, "oldjym", oldJym);
                TaskUtil.completeTask(str_tid, "btn_goRollPay",
                        getUser());
                ProcessUtil.doAT(str_piid);
                return true;
            } catch (Exception e) {
                // Any failure while setting variables or completing the task is rethrown wrapped
                // in AppException.
                throw new AppException(e);
            }
        } else if ("waitNetBankPay".equals(tdid)) {
            //等待用户在网银上支付保费
            sb.setLength(0);
            // For waitNetBankPay, the sub-process's own order row is read by piid, and the
            // paystate in row 0 decides what happens. '3' hands over the transfer as for
            // selectBank, '2' moves the task on, '1' asks the bank, and anything else throws.
            sb.append(" select t.orderid, t.jym, t.jfje, t.paystate ");
            sb.append(" from bpzone.ws_ipay_order t where t.piid = ? ");
            sql.setSql(sb.toString());
            sql.setString(1, str_piid);
            DataStore ds = sql.executeQuery();
            if (ds == null || ds.size() == 0) {
                throw new AppException("调用AFService.iBankRequestRebirthOrder时出错：piid为["
                        + str_piid + "]的信息不存在。");
            }
            String tmpState = ds.getString(0, "paystate");
            if ("3".equals(tmpState)) {//子流程失败,直接走转单
                try {
                    ProcessUtil.setTEEVarByPiid(str_piid, "oldorderid",
                            oldOrderId);
                    ProcessUtil.setTEEVarByPiid(str_piid, "oldjym", oldJym);
                    TaskUtil.completeTask(str_tid, "btn_goRollPay",
                            getUser());
                    ProcessUtil.doAT(str_piid);
                    return true;
                } catch (Exception e) {
                    throw new AppException(e);
                }
            } else if ("2".equals(tmpState)) {//子流程已成功
                try {
                    // The payment has already succeeded: the sub-process is moved on with
                    // btn_goNext, but false is returned, so the caller still starts a new transfer
                    // process.
                    TaskUtil.completeTask(str_tid, "btn_goNext", getUser());
                    ProcessUtil.doAT(str_piid);
                    return false;
                } catch (Exception e) {
                    throw new AppException(e);
                }
            } else if ("1".equals(tmpState)) {//支付未完成,调用校验网银接口
                // Asks the bank using the sub-process order's id, check code and amount together
                // with the system APPID. The returned state code picks the branch: '2' paid, '3'
                // failed, and any other non-empty code is treated as still in progress and aborts.
                ShopOrderBean obj = iBankUtil.queryOrderStateHeavy(ds.getString(0, "orderid"),
                        ds.getString(0, "jym"), BusinessNames.APPID, ds.getInt(0,
                                "jfje"));
                String tmpOrderstate = obj.getStatecode();
                if (tmpOrderstate == null || "".equals(tmpOrderstate)) {
                    throw new AppException(
                            "校验网银支付状态时出错：订单号为["
                                    + oldOrderId
                                    + "]的订单查询到的转单结果中支付状态为空。");
                }
                // The update below is committed on this transaction before the task is completed,
                // so the new paystate is kept even if completing the task then throws.
                Transaction transaction = TransactionManager
                        .getTransaction();
                if (tmpOrderstate.equals("2")) {
                    //已支付成功
                    sb.setLength(0);
                    sb.append(" update bpzone.ws_ipay_order t  ");
                    sb.append(" set t.paystate='2', t.jfdzsj=?  ");
                    sb.append(" where t.piid=? ");
                    sql.setSql(sb.toString());
                    // The payment time reported by the bank is stored as jfdzsj together with
                    // paystate '2'.
                    sql.setString(1, obj.getJfdzsj());
                    sql.setString(2, str_piid);
                    sql.executeUpdate();
                    transaction.commit();
                    try {
                        TaskUtil.completeTask(str_tid, "btn_goNext",
                                getUser());
                        ProcessUtil.doAT(str_piid);
                        return false;
                    } catch (Exception e) {
                        throw new AppException(e);
                    }
                } else if (tmpOrderstate.equals("3")) {
                    //已支付失败,可通过子流程转单
                    sb.setLength(0);
                    // The bank reports a failure: the row is marked '3', then the transfer is
                    // handed to the sub-process exactly as in the '3' paystate branch.
                    sb.append(" update bpzone.ws_ipay_order t  ");
                    sb.append(" set t.paystate='3'  ");
                    sb.append(" where t.piid=? ");
                    sql.setSql(sb.toString());
                    sql.setString(1, str_piid);
                    sql.executeUpdate();
                    transaction.commit();
                    try {
                        ProcessUtil.setTEEVarByPiid(str_piid,
                                "oldorderid", oldOrderId);
                        ProcessUtil.setTEEVarByPiid(str_piid, "oldjym",
                                oldJym);
                        TaskUtil.completeTask(str_tid, "btn_goRollPay",
                                getUser());
                        ProcessUtil.doAT(str_piid);
                        return true;
                    } catch (Exception e) {
                        throw new AppException(e);
                    }
                } else {
                    //是支付中,发起转单将抛业务异常
                    throw new AppException("校验网银支付状态时出错：订单号为["
                            + oldOrderId + "]的订单heavyQurey查询到的转单结果中支付状态为"
                            + tmpOrderstate + "。");
                }
            } else {
                // Reached for any stored paystate other than '1', '2' or '3', including null.
                throw new AppException("子流程中支付状态非法！");
            }
        } else {
            // Reached for any task definition id not handled above.
            throw new AppException("子流程中TDID非法！");
        }
    }
    
    /**
     * 通过网银系统推送的支付结果完成支付状态同步
     * @param param
     *        含orderid(订单号)、jym(校验码)、jfje(缴费金额)、jfdzsj
     * */
    public DataObject iBankTellOrderPaySuccessed(DataObject param) throws AppException {
        // All four inputs are required. The update matches order id, check code, amount and
        // paystate '1', so a repeated or mismatched push changes no rows and raises no error; the
        // affected row count is not checked, and an empty DataObject is returned either way.
        String orderid = param.getString("orderid");
        if (orderid == null || "".equals(orderid)) {
            throw new AppException("调用AFService.iBankTellOrderPaySuccessed时出错：参数orderid为空。");
        }
        String jym = param.getString("jym");
        if (jym == null || "".equals(jym)) {
            throw new AppException("调用AFService.iBankTellOrderPaySuccessed时出错：参数jym为空。");
        }
        String jfje = param.getString("jfje");
        if (jfje == null || "".equals(jfje)) {
            throw new AppException("调用AFService.iBankTellOrderPaySuccessed时出错：参数jfje为空。");
        }
        String jfdzsj = param.getString("jfdzsj");
        if (jfdzsj == null || "".equals(jfdzsj)) {
            throw new AppException("调用AFService.iBankTellOrderPaySuccessed时出错：参数jfdzsj为空。");
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" update bpzone.ws_ipay_order t  ");
        sb.append(" set t.paystate='2', t.jfdzsj=?  ");
        sb.append(" where t.orderid=? ");
        sb.append("   and jym= ? ");
        sb.append("   and jfje= ? ");
        sb.append("   and paystate='1' ");
        sql.setSql(sb.toString());
        sql.setString(1, jfdzsj);
        sql.setString(2, orderid);
        sql.setString(3, jym);
        // jfje arrives as text and is parsed with Double.valueOf, so "100.00" binds as 100.0; a
        // non-numeric value throws NumberFormatException rather than AppException.
        sql.setDouble(4, Double.valueOf(jfje));
        sql.executeUpdate();
        DataObject output = new DataObject();
        return output;
    }
    
    /**
     * 通过网银系统推送的支付结果完成支付状态同步
     * @param param
     *        含orderid(订单号)、jym(校验码)
     * */
    public DataObject iBankTellOrderPayFailed(DataObject param) throws AppException {
        // Only the order id and check code are required; unlike the success push, the amount is
        // not part of the match.
        String orderid = param.getString("orderid");
        if (orderid == null || "".equals(orderid)) {
            throw new AppException("调用AFService.iBankTellOrderPayFailed时出错：参数orderid为空。");
        }
        String jym = param.getString("jym");
        if (jym == null || "".equals(jym)) {
            throw new AppException("调用AFService.iBankTellOrderPayFailed时出错：参数jym为空。");
        }
        // Sets paystate to '3' only on a row still at '1', so a row already marked paid or failed
        // is left as it is.
        StringBuffer sb = new StringBuffer();
        sb.append(" update bpzone.ws_ipay_order t ");
        sb.append(" set t.paystate='3' ");
        sb.append(" where t.orderid=? ");
        sb.append("   and t.jym= ? ");
        sb.append("   and t.paystate='1' ");
        sql.setSql(sb.toString());
        sql.setString(1, orderid);
        sql.setString(2, jym);
        sql.executeUpdate();
        DataObject output = new DataObject();
        return output;
    }

    /**
     * 通过网银系统与10版兼容推送的支付结果完成支付状态同步
     * @param param
     *        含orderid(订单号)、orderzt(支付状态)、jfsj(成功支付时间)
     * */
    public DataObject iBank10TellOrderPayState(DataObject param) throws AppException {
        // Both the order id and the state are required; the row is matched by order id alone, with
        // no check code or amount.
        String orderid = param.getString("orderid");
        if (orderid == null || "".equals(orderid)) {
            throw new AppException("调用AFService.iBank10TellOrderPayState时出错：参数orderid为空。");
        }
        String orderzt = param.getString("orderzt");
        if (orderzt == null || "".equals(orderzt)) {
            throw new AppException("调用AFService.iBank10TellOrderPayState时出错：参数paystate为空。");
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" update bpzone.ws_ipay_order t  ");
        // orderzt is written as the new paystate as it arrives, without checking it against any
        // set of values, and only on a row still at '1'.
        sb.append(" set t.paystate=?,t.jfdzsj=?  ");
        sb.append(" where t.orderid=? ");
        sb.append("   and t.paystate = '1' ");
        sql.setSql(sb.toString());
        sql.setString(1, orderzt);
        //jfsj有可能为空
        sql.setString(2, param.getString("jfsj",""));
        sql.setString(3, orderid);
        // As in the other push callbacks, the number of updated rows is not checked, and the
        // caller always gets an empty DataObject.
        sql.executeUpdate();
        DataObject output = new DataObject();
        return output;
    }


    
}
