/*
 * Exposes web service entry points that check required keys on the input, then forward the whole
 * input to a method of AFSServiceBPO under a fixed anonymous user and return its result. A missing
 * key throws AppException, whose message names both the method and the key. Only presence is
 * checked, so a key that holds null or an empty value passes. Checks run in written order, so the
 * first missing key is the one reported. The four rebirth and payment-state entries check nothing
 * and forward the input as is.
 */
package com.solvovex.apps.dwService;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.lesb.workFlow.SIO;

public class AFSServiceController extends SIO {
    public DataObject get_bpvar_from_wso(DataObject ido) throws Exception {

        // Needs wsoFullName and piid, and forwards to the BPO method of the same name.
        if (!ido.containsKey("wsoFullName")) {
            throw new AppException("AFService中调用方法get_bpvar_from_wso出错：缺少参数wsoFullName。");
        }

        if (!ido.containsKey("piid")) {
            throw new AppException("AFService中调用方法get_bpvar_from_wso出错：缺少参数piid。");
        }

        CurrentUser cu = getAnonymousUser();

        // Each call builds a new BPO through newBPO, then dispatches by method name.
        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "get_bpvar_from_wso", ido, cu));
    }

    public DataObject getWSData(DataObject ido) throws Exception {

        // Same checks as get_bpvar_from_wso, but forwards to getWSData.
        if (!ido.containsKey("wsoFullName")) {
            throw new AppException("AFService中调用方法getWSData出错：缺少参数wsoFullName。");
        }

        if (!ido.containsKey("piid")) {
            throw new AppException("AFService中调用方法getWSData出错：缺少参数piid。");
        }

        CurrentUser cu = getAnonymousUser();

        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getWSData", ido, cu));
    }

    public DataObject ws_bookkeeping(DataObject ido) throws Exception {

        // Needs bkoFullName, bkoMethodName, piid, eid and tid. For example, an input lacking only
        // eid passes the first three checks and fails with the eid message.
        if (!ido.containsKey("bkoFullName")) {
            throw new AppException("AFService中调用方法ws_bookkeeping出错：缺少参数bkoFullName。");
        }

        if (!ido.containsKey("bkoMethodName")) {
            throw new AppException("AFService中调用方法ws_bookkeeping出错：缺少参数bkoMethodName。");
        }

        if (!ido.containsKey("piid")) {
            throw new AppException("AFService中调用方法ws_bookkeeping出错：缺少参数piid。");
        }

        if (!ido.containsKey("eid")) {
            throw new AppException("AFService中调用方法ws_bookkeeping出错：缺少参数eid。");
        }

        if (!ido.containsKey("tid")) {
            throw new AppException("AFService中调用方法ws_bookkeeping出错：缺少参数tid。");
        }

        CurrentUser cu = getAnonymousUser();

        // The BPO method called here is executeBKO, not one named like this entry.
        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "executeBKO", ido, cu));
    }

    public DataObject doWatchdog(DataObject ido) throws Exception {
        // Needs wsoFullName, wsoMethodName, eid and piid; unlike doSTM, it does not require tid.
        if (!ido.containsKey("wsoFullName")) {
            throw new AppException("AFService中调用方法doWatchdog出错：缺少参数wsoFullName。");
        }

        if (!ido.containsKey("wsoMethodName")) {
            throw new AppException("AFService中调用方法doWatchdog出错：缺少参数wsoMethodName。");
        }

        if (!ido.containsKey("eid")) {
            throw new AppException("AFService中调用方法doWatchdog出错：缺少参数eid。");
        }

        if (!ido.containsKey("piid")) {
            throw new AppException("AFService中调用方法doWatchdog出错：缺少参数piid。");
        }

        CurrentUser cu = getAnonymousUser();

        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "doWatchdog", ido, cu));

    }

    public DataObject doSTM(DataObject ido) throws Exception {
        if (!ido.containsKey("wsoFullName")) {
            throw new AppException("AFService中调用方法doSTM出错：缺少参数wsoFullName。");
        }

        if (!ido.containsKey("wsoMethodName")) {
            throw new AppException("AFService中调用方法doSTM出错：缺少参数wsoMethodName。");
        }

        if (!ido.containsKey("eid")) {
            throw new AppException("AFService中调用方法doSTM出错：缺少参数eid。");
        }

        if (!ido.containsKey("piid")) {
            throw new AppException("AFService中调用方法doSTM出错：缺少参数piid。");
        }

        // tid is the one key doSTM requires beyond those of doWatchdog.
        if (!ido.containsKey("tid")) {
            throw new AppException("AFService中调用方法doSTM出错：缺少参数tid");
        }

        CurrentUser cu = getAnonymousUser();

        // Forwards to executeSTM rather than a method named doSTM.
        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "executeSTM", ido, cu));
    }

    public DataObject getPolabel(DataObject ido) throws Exception {
        if (!ido.containsKey("wsoFullName")) {
            throw new AppException("AFService中调用方法getPolabel出错：缺少参数wsoFullName。");
        }

        // This entry needs poid rather than piid.
        if (!ido.containsKey("poid")) {
            throw new AppException("AFService中调用方法getPolabel出错：缺少参数poid。");
        }

        CurrentUser cu = getAnonymousUser();

        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getPolabel", ido, cu));
    }

    // 作为重生业务的发起者， 发送重生业务的请求。
    public DataObject iBankRequestRebirthOrder(DataObject ido) throws Exception {
        // No keys are checked here before forwarding.
        CurrentUser cu = getAnonymousUser();

        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "iBankRequestRebirthOrder", ido, cu));
    }

    // 作为重生业务的发起者， 告知订单支付成功。
    public DataObject iBankTellOrderPaySuccessed(DataObject ido) throws Exception {
        CurrentUser cu = getAnonymousUser();

        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "iBankTellOrderPaySuccessed", ido, cu));
    }

    // 作为重生业务的发起者， 告知订单支付失败。
    public DataObject iBankTellOrderPayFailed(DataObject ido) throws Exception {
        CurrentUser cu = getAnonymousUser();

        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "iBankTellOrderPayFailed", ido, cu));
    }

    // 告知订单系统支付的状态
    public DataObject iBank10TellOrderPayState(DataObject ido) throws Exception {
        // Like the other order entries, forwards without checking any key.
        CurrentUser cu = getAnonymousUser();

        return (newBPO(AFSServiceBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "iBank10TellOrderPayState", ido, cu));
    }

    /**
     * Every entry runs as this user: a new CurrentUser with id anonymous and name 匿名.
     */
    private CurrentUser getAnonymousUser() {
        CurrentUser cu = new CurrentUser();
        cu.setUserid("anonymous");
        cu.setUsername("匿名");
        return cu;
    }
}
