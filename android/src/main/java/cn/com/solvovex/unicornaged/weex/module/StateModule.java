/*
 * Exposes the user's cached session state from UserInfo to Weex scripts and sends the user to
 * login, certification or VIP screens when a requirement is unmet. Most check methods first invoke
 * the callback with the cached value and only then run the gating chain, so the script's answer
 * never waits for a redirect. The chain runs checkLogin, then the private checkAuthState, then the
 * VIP test. Each helper starts a screen and returns false to stop the chain at the first unmet
 * step. checkChildState also refreshes proxy counts from the server asynchronously before
 * deciding.
 */
package cn.com.solvovex.unicornaged.weex.module;

import android.content.Intent;
import android.widget.Toast;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeOut;
import cn.com.solvovex.unicornaged.ui.certification.CertificateActivity;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.vip.VipInfoActivity;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class StateModule extends WXModule{
    private String TAG = "StateModule";

    @JSMethod
    public void checkLoginState(JSCallback callback){
        LogUtils.D(TAG, "checkLoginState invoke");
        // Sends 1 when the stored login state string equals "logon", otherwise 0.
        callback.invoke("logon".equals(UserInfo.getLoginState()) ?
                1 : 0);
        // Used only for its side effect of opening the login screen when the user is not logged
        // in.
        if (!checkLogin()){
            return;
        }
    }
    /**
     * 查询代办次数，未用尽时跳转认证页面
     *
     * */
    @JSMethod
    public void checkChildState(JSCallback callback, Map map) {
        LogUtils.D(TAG, "checkAuthState invoke");
        // The script receives the cached dbtime from before the server refresh below.
        callback.invoke(UserInfo.getDbtime());
        // The remote query and any navigation happen only when the script passes a map.
        if (map!=null){//代办
            final HashMap<String,String > call_map = new HashMap<>();
            CommonRequestManager.getInstance(mWXSDKInstance.getContext()).requestAsyn("https://service.example/app/secure/business/queryDbtime", 1, call_map, new CommonRequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    // Both refreshed values are cached in UserInfo before the decision, whichever
                    // branch follows.
                    QueryDbtimeOut queryDbtimeOut = new Gson().fromJson(result.toString(), QueryDbtimeOut.class);
                    UserInfo.setDbtime(queryDbtimeOut.getDbtime());
                    UserInfo.setCountTime(queryDbtimeOut.getCountTime());

                    String dbtime=queryDbtimeOut.getDbtime();
                    String countTime=queryDbtimeOut.getCountTime();
                    int flag;
                    // A null or empty dbtime counts as 0; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException.
                    if (!"".equals(dbtime)&&null!=dbtime){
                        flag=Integer.parseInt(dbtime);
                    }else {
                        flag=0;
                    }
                    // A null or empty countTime counts as 0 too.
                    int count=(!"".equals(countTime)&&null!=countTime)?Integer.parseInt(countTime):0;
                    // A zero difference means no uses remain: countTime "3" and dbtime "3" show
                    // the toast, while dbtime "1" gives 2 and opens certification.
                    if ((count-flag)==0){
                        Toast.makeText(LitchiApp.instance(),"您的代办次数已用尽",Toast.LENGTH_SHORT).show();
                    }else {
                        // The script map must contain rzlx here, since toString is called on it
                        // without a null check.
                        Object rzlx = map.get("rzlx");
                        String type = rzlx.toString();
                        Intent intent = new Intent(mWXSDKInstance.getContext(), CertificateActivity.class);
                        intent.putExtra("rzlx", type);
                        mWXSDKInstance.getContext().startActivity(intent);
                    }
                }

                // A failed request is ignored, and the user sees nothing.
                @Override
                public void onReqFailed(String errorMsg) {

                }
            });
        }
    }

    /**
     * 判断跳转参保授权页面，养老还是医疗
     *
     * */
    @JSMethod
    public void checkAuthState(JSCallback callback, Map params) {
        LogUtils.D(TAG, "checkAuthState invoke");
        // The callback gets the cached authentication flag before any redirect.
        callback.invoke(UserInfo.getAuthenticationflag());

        // A params map supplies the certification type from rzlx; without one the type defaults to
        // "sbfw".
        if (params!=null){//参保
            Object rzlx = params.get("rzlx");
            String type=rzlx.toString();
            if (!checkLogin()){
                return;
            }
            if (!checkAuthState(type)){
                return;
            }
        }else {//渠道
            if (!checkLogin()){
                return;
            }
            if (!checkAuthState("sbfw")){
                return;
            }
        }

    }

    /**
     * 跳转代办人员认证页面
     *
     * */
    @JSMethod
    public void privileges() {
        // Opens certification with type "dbry" and no login or auth check.
        Intent intent = new Intent(mWXSDKInstance.getContext(), CertificateActivity.class);
        intent.putExtra("rzlx", "dbry");
        mWXSDKInstance.getContext().startActivity(intent);
    }
    /**
     * 返回未读消息数
     */
    @JSMethod
    public void badgeValue(JSCallback callback) {
        callback.invoke(UserInfo.getUnread());
    }
    /**
     * 返回当前用户的权限
     */
    @JSMethod
    public void checkPrivileges(JSCallback callback){
        callback.invoke(UserInfo.getYhqx());
    }
    /**
     * 没登录跳登录界面，没认证跳认证界面，没开通VIP跳会员服务页面
     *
     * */
    @JSMethod
    public void checkVipState(JSCallback callback) {
        LogUtils.D(TAG, "checkVipState invoke");
        // Reports the cached VIP flag, then requires login and "sbfw" authentication before the
        // membership test.
        callback.invoke(UserInfo.getVipflag());
        if (!checkLogin()){
            return;
        }
        if (!checkAuthState("sbfw")){
            return;
        }
        //判断会员是否开通
        if (!UserInfo.isVIPMember()) {
            Toast.makeText(LitchiApp.instance(), "请先选择套餐,开通会员", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mWXSDKInstance.getContext(), VipInfoActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
            return;
        }
    }


    /**
     * 判断是否已经登录，未登录时跳转登录界面
     * @return 已登录返回true
     */
    private boolean checkLogin() {
        // Returns true only when UserInfo reports a login; otherwise it opens LoginActivity and
        // returns false.
        if (!UserInfo.hasLogin()) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), LoginActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
            return false;
        }
        return true;
    }
    /**
     * 判断用户是否认证
     */
    private boolean checkAuthState(String type) {
        //未认证时：认证标志为3不跳转；养老服务(sbfw)认证标志为1或4不跳转；其余跳转认证界面
        if (!UserInfo.isAuthMember()) {
            // True is returned only for auth members. For example, flag "1" with type "sbfw"
            // returns false silently, but the same flag with another type opens certification for
            // that type.
            if ("3".equals(UserInfo.getAuthenticationflag())) {
                return false;
            }
            if ("sbfw".equals(type)){
                if (("1".equals(UserInfo.getAuthenticationflag()))||"4".equals(UserInfo.getAuthenticationflag())){
                    return false;
                }
            }

            Intent intent = new Intent(mWXSDKInstance.getContext(), CertificateActivity.class);
            intent.putExtra("rzlx", type);    //书写flag 判断显示哪一个
            mWXSDKInstance.getContext().startActivity(intent);
            return false;
        }
        return true;
    }
}
