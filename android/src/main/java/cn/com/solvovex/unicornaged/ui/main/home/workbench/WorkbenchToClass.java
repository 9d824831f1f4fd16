/*
 * Routes a tap on a workbench entry to the right screen, based on the entry's type and, for native
 * entries, its tag. JumpToClass is a static dispatcher: type "0" picks a native screen by tag,
 * type "1" opens a web page, type "2" opens a Weex page, and any other type does nothing. Every
 * branch except the fallback for unknown tags first passes the entry's status to
 * ZJUtils.judgeState and stops when it returns true. Some branches also check shared static
 * UserInfo values such as the authentication flag, the user permission or the device ID.
 */
package cn.com.solvovex.unicornaged.ui.main.home.workbench;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.queryqywyurl.QueryQywyUrlOut;
import cn.com.solvovex.unicornaged.ui.communityservice.CommunityServiceActivity;
import cn.com.solvovex.unicornaged.ui.dbquery.DbQueryActivity;
import cn.com.solvovex.unicornaged.ui.healthdata.HealthDataActivity;
import cn.com.solvovex.unicornaged.ui.hotevent.HotEventActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkbenchListBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.NewUnitWorkerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.ui.socialsecurity.SocialSecurityActivity;
import cn.com.solvovex.unicornaged.ui.vip.VipInfoActivity;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;
import cn.com.solvovex.unicornaged.weex.WeexActivity;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 *  描述:工作台功能项的跳转
 */
public class WorkbenchToClass {
    /**
     * Empty until the success callback of getQywyUrl stores a URL.
     */
    public static String qywyUrl = "";

    /**
     * Each comparison calls equals on the literal, so a null type or tag never throws here. A null
     * type takes the non-"0" path and matches neither "1" nor "2". A null tag reaches the
     * reflective fallback.
     */
    public static void JumpToClass(Context context, WorkbenchListBean workBenchRecyBean) {
        String type = workBenchRecyBean.getType();
        String status = workBenchRecyBean.getStatus();

        if ("0".equals(type)) {
            String tag = workBenchRecyBean.getTag();
            if ("sqfw".equals(tag)) {
                // judgeState gets the entry's status and decides first. A true result ends the tap
                // here, and the same guard repeats at the top of each tag branch.
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, CommunityServiceActivity.class);
                context.startActivity(intent);
            } else if ("sbfw".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                String authenticationflag = UserInfo.getAuthenticationflag();
                // Only authentication flags "1" and "4" open social security. Any other value,
                // including null, goes to enterCert with code 3 instead.
                if ("1".equals(authenticationflag) || "4".equals(authenticationflag)) {
                    Intent intent = new Intent(context, SocialSecurityActivity.class);
                    context.startActivity(intent);
                } else {
                    ZJUtils.enterCert(context, 3);
                }
            } else if ("agency".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, DbQueryActivity.class);
                // agency and dbjg open the same DbQueryActivity and differ only by the "type"
                // extra: "zndb" here and "dbry" below.
                intent.putExtra("type", "zndb");
                context.startActivity(intent);
            } else if ("zndb".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                ZJUtils.enterCert(context, 2);
            } else if ("tgpt".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                // User permission values "2" and "3" open the unit worker screen. Any other value
                // shows a no-permission toast.
                if (UserInfo.getYhqx().equals("2") || UserInfo.getYhqx().equals("3")) {
                    Intent intent = new Intent(context, NewUnitWorkerActivity.class);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showShort(context, "暂无权限");
                }
            } else if ("dbry".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                ZJUtils.enterCert(context, 4);
            } else if ("daijiaohuifei".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, VipInfoActivity.class);
                context.startActivity(intent);
            } else if ("yhzq".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                // The event is posted right after startActivity returns. A plain EventBus post
                // reaches only subscribers registered at that moment, not one that registers
                // later.
                EventBus.getDefault().post(new CommonEvent("gotomall", 2));
            } else if ("dbjg".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, DbQueryActivity.class);
                intent.putExtra("type", "dbry");
                context.startActivity(intent);
            } else if ("zgrz".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                ZJUtils.enterCert(context, 1);
            } else if ("qywy".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                // Same flag rule as sbfw, but an unauthenticated user gets a centered toast
                // instead of entering certification.
                if ("1".equals(UserInfo.getAuthenticationflag()) || "4".equals(UserInfo.getAuthenticationflag())) {
                    // Reads the URL the home page stored (UserInfo) once, so the extra and the
                    // emptiness check see the same value.
                    String qywyUrlU = UserInfo.getQywyUrl();
                    Intent intent = new Intent(context, BacchusActivity.class);
                    intent.putExtra("url", qywyUrlU);

                    // The URL extra is attached before this check, but the activity starts only
                    // for a non-null, non-empty value. For example, null fails the second test and
                    // shows the refresh toast.
                    if (!"".equals(qywyUrlU) && qywyUrlU != null) {
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "地址获取失败，请刷新再试", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast toast = Toast.makeText(context, "请先进行实名认证", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if ("rmhd".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, HotEventActivity.class);
                context.startActivity(intent);
            } else if ("jksj".equals(tag)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, HealthDataActivity.class);
                intent.putExtra("pageIndex", 0);
                // The intent is built with pageIndex 0 either way. It starts only when a device ID
                // is present; otherwise a toast says no band info was found.
                if (TextUtils.isEmpty(UserInfo.getDeviceID())) {
                    Toast.makeText(context, "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
                } else {
                    context.startActivity(intent);
                }
            } else {
                // Any other native tag is treated as a class name taken from getAndroid(). A bad
                // name, or an activity that cannot be started, throws and is caught here, so the
                // tap only prints a stack trace.
                try {
                    Class<?> aClass = ZJUtils.string2Class(workBenchRecyBean.getAndroid());
                    Intent intent1 = new Intent(context, aClass);
                    context.startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {//跳转h5和weex
            if ("1".equals(type)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", workBenchRecyBean.getUrl());//跳转的URL
                intent.putExtra("title", workBenchRecyBean.getItemtitle());//跳转的标题
                intent.putExtra("type", "webView");
                context.startActivity(intent);
            } else if ("2".equals(type)) {
                if (ZJUtils.judgeState(context, status))
                    return;
                Intent intent = new Intent(context, WeexActivity.class);
                // The URI is the configured Weex base URL with the entry's weex value appended as
                // plain text, with no separator added. For example, base "B/" plus "p.js" gives
                // "B/p.js".
                intent.setData(Uri.parse(InitConfigInfo.getWeexpageurl() + workBenchRecyBean.getWeex()));
                intent.putExtras(new Bundle());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Sends an asynchronous request with an empty parameter map and returns before any result
     * arrives, so qywyUrl changes later, from the callback.
     */
    private void getQywyUrl(final Context context) {
        String url = "https://api.example/unicorn_aged/secure/business/queryQywyUrl";
        HashMap<String, String> getqWYUrlIn = new HashMap<>();
        CommonRequestManager.getInstance(context).requestAsyn(url, 1, getqWYUrlIn, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The result is turned into text with toString and parsed into QueryQywyUrlOut.
                // Only its url is kept, and it overwrites any earlier value.
                qywyUrl = new Gson().fromJson(result.toString(), QueryQywyUrlOut.class).getUrl();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure qywyUrl keeps its previous value and the error message is shown as a
                // short toast.
                ToastUtils.showShort(context, errorMsg);
            }
        });
    }
}
