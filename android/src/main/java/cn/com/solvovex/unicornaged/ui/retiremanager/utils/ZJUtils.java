/*
 * Static helpers used across the app: routing to screens from UserInfo flags or from server
 * replies fetched through CommonRequestManager, EasyPermissions checks over fixed permission
 * groups, decimal and timestamp formatting, a click debounce, window styling and reading the app's
 * signing digest. The network-based routes start their activity only inside the asynchronous
 * callback, so the caller returns before any screen opens. The only mutable shared state is
 * lastClickTime, which isFastClick reads and writes.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeOut;
import cn.com.solvovex.unicornaged.ui.certification.CertificateActivity;
import cn.com.solvovex.unicornaged.ui.hotevent.bean.RunLocation;
import cn.com.solvovex.unicornaged.ui.hotevent.outdoor.OutDoorRunningActivity;
import cn.com.solvovex.unicornaged.ui.main.messagelist.MessageDetailActivity;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;
import cn.com.solvovex.unicornaged.weex.module.NavigatorModule;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class ZJUtils {

    public static final int RC_STORAGE_PERM = 121;
    public static final int RC_LOCATION_PERM = 123;

    private static final int MIN_CLICK_DELAY_TIME = 2000; //判断是否为 快速点击间隔时间
    /**
     * Static and initially 0, so the first isFastClick call always passes; it is shared by every
     * caller, so a tap on one button also delays another.
     */
    private static long lastClickTime; //记录点击时间

    /**
     * Permission groups passed whole to EasyPermissions; a check on a group succeeds only when
     * every permission in it is granted.
     */
    public static final String[] LOCATION_AND_CONTACTS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS};
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_AND_VOICE = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    public static final String[] LOCATION_AND_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void getParameterOfLoveSportsData(Context context) {
        HashMap<String, String> params = new HashMap<>();
        CommonRequestManager.getInstance(context)
                .requestAsyn("https://service.example/unicorn_aged/secure/getParameterOfLoveSports  ", 1, params, new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Gson gson = new Gson();
                        // The JSON is parsed only to read the error code and target flag, and the
                        // activity receives the unparsed string in data.
                        RunLocation runLocation = gson.fromJson(result.toString(), RunLocation.class);
                        // A non-zero error code opens nothing, unlike a failed request.
                        if ("0".equals(runLocation.getErrorcode())) {
                            Intent intent = new Intent(context, OutDoorRunningActivity.class);
                            intent.putExtra("data", result.toString());
                            // standard is "1" only when isreachtarget is exactly "1"; null or any
                            // other value gives "0".
                            if (!"1".equals(runLocation.getIsreachtarget())) {
                                intent.putExtra("standard", "0");
                            } else {
                                intent.putExtra("standard", "1");
                            }
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onReqFailed(String errCode) {
                        // On failure the screen still opens, with empty data and standard "0", so
                        // it has to cope without a server payload.
                        Intent intent = new Intent(context, OutDoorRunningActivity.class);
                        intent.putExtra("data", "");
                        intent.putExtra("standard", "0");
                        context.startActivity(intent);
                    }
                });

    }

    /*
        根据会员标识、会员等级和微信安装情况打开对应页面
     */
    public static void intentLoveSport(Context context) {
        String vipflag = UserInfo.getVipflag();
        // Throws NumberFormatException when the stored level is null or not numeric.
        int vipLevel = Integer.parseInt(UserInfo.getVipLevel());

        // Only flag "1" together with level 2 or above opens the userLuck page. Otherwise the
        // wxxcx page opens only when NavigatorModule.isWeixinAvilible reports true, and if it does
        // not, a long toast asks the user to install the client.
        if ("1".equals(vipflag) && vipLevel > 1) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("type", "userLuck");
            context.startActivity(intent);
        } else {
            if (NavigatorModule.isWeixinAvilible(context)) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("type", "wxxcx");
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 判断距上次点击是否已超过最小间隔，处理Android按钮快速点击时多次调用
     *
     * @return 间隔不小于MIN_CLICK_DELAY_TIME则返回true，否则返回false
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        // Passes when at least 2000 ms have elapsed since the previous call, whether or not that
        // call passed.
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The time is updated on every call, so steady tapping keeps blocking: after a passing
        // call at t, calls at t+1500, t+3000 and t+5100 return false, false and true, each
        // measured from the call before it.
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * 修改主题
     *
     * @param window
     */
    public static void setTheme(Window window) {
        // requestFeature must run before the window's content is set, so call this before
        // setContentView or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent bar colours need API 21; on older versions only the title bar is
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent flags are cleared because bar colours set below take effect only when
            // those flags are off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Content is laid out behind both system bars with stable insets, so the bars show it
            // through their transparent colours.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 提示信息
     */
    public static void showMessage(Context context) {
        ToastUtils.showMessage(context, "该功能暂未开放，敬请期待");
    }

    /**
     * 将两个int类型变量除后保留两位小数
     *
     * @param value1
     * @param value2
     * @return
     */
    public static float txfloat(int value1, int value2) {
        // Locale.US fixes the decimal separator to a dot, so parseFloat can read the formatted
        // string back in any device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
        float f = value1 / (float) value2;
        // Division by zero gives Infinity, or NaN for 0/0; these are returned as they are because
        // their formatted text would not parse back as a float.
        if (Float.isNaN(f) || Float.isInfinite(f)) {
            return f;
        }
        // DecimalFormat rounds half-even: 1/3 gives 0.33, and 1/8 = 0.125 gives 0.12, not 0.13.
        String s = df.format(f);//返回的是String类型的
        return Float.parseFloat(s);
    }

    /**
     * String转List
     *
     * @param s
     * @return
     */
    public static List<String> stringToList(String s) {
        // The result is a fixed-size view of the split array, so add or remove throws
        // UnsupportedOperationException. Trailing empty pieces are dropped, so "a,b," gives [a, b]
        // and "" gives one empty string.
        List<String> str = Arrays.asList(s.split(","));
        return str;
    }

    /**
     * 获取应用签名的SHA1值
     *
     * @param context
     * @return
     */
    public static String Sha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is digested.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte becomes two upper-case hex digits followed by a colon, with the 0xFF
                // mask keeping negative bytes positive: bytes 0x0A and 0xFF give "0A:FF:".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // The trailing colon is dropped, so a 20-byte digest yields 59 characters; on lookup
            // or algorithm errors the method falls through to null.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断手机厂商
     */
    public static String phoneType() {
        String HUAWEI = "huawei";
        String XIAOMI = "xiaomi";
        // Compared case-insensitively, so any casing of the two checked manufacturer names maps to
        // its lower-case constant, and every other maker gives an empty string.
        String type = Build.MANUFACTURER;
        //华为
        if (HUAWEI.equalsIgnoreCase(type)) {
            return "huawei";
        } else if (XIAOMI.equalsIgnoreCase(type)) { //小米
            return "xiaomi";
        } else {
            return "";
        }
    }

    /**
     * 根据类路径获取Class
     */
    public static Class string2Class(String classPath) {
        Class cls = null;
        try {
            // Class.forName also initialises the class; a missing class is logged and null is
            // returned, which pageIntent checks to skip navigation.
            cls = Class.forName(classPath);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    /**
     * Routes by flag either to the certificate screen with a certification type extra or to a
     * toast; flags other than 1 to 4 do nothing.
     */
    public static void enterCert(Context context, int flag) {
        if (flag == 1) {//跳转到资格认证界面
            // Authentication flag "1" shows the already-passed toast instead of opening the
            // screen.
            if ("1".equals(UserInfo.getAuthenticationflag())) {
                ToastUtils.showShort(context, "您的资格认证已通过");
            } else {
                Intent intent = new Intent(context, CertificateActivity.class);
                intent.putExtra("rzlx", "zgrz");//认证类型
                context.startActivity(intent);
            }
        } else if (flag == 2) {//跳转到智能代办
            HashMap<String, String> map = new HashMap<>();
            // The counts are checked against the server first, so the screen opens, if at all,
            // from the async callback.
            CommonRequestManager.getInstance(context).requestAsyn("https://service.example/unicorn_aged/secure/business/queryDbtime", 1, map, new CommonRequestManager.ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            Gson gson = new Gson();
                            QueryDbtimeOut queryDbtimeOut = gson.fromJson(result.toString(), QueryDbtimeOut.class);
                            // Both server counts are stored in UserInfo before the check, so they
                            // are refreshed even when the screen does not open.
                            UserInfo.setDbtime(queryDbtimeOut.getDbtime());//已经代办次数
                            UserInfo.setCountTime(queryDbtimeOut.getCountTime());
                            String sycsStr = queryDbtimeOut.getDbtime();
                            String zscsStr = queryDbtimeOut.getCountTime();
                            // Null or empty counts become 0, while other non-numeric text throws
                            // NumberFormatException inside the callback.
                            int sycs = !"".equals(sycsStr) && sycsStr != null ? Integer.parseInt(sycsStr) : 0;
                            int zcsk = !"".equals(zscsStr) && zscsStr != null ? Integer.parseInt(zscsStr) : 0;

                            // Only a zero difference blocks: countTime 3 with dbtime 3, or both
                            // missing, shows the used-up toast, whereas countTime 3 with dbtime 1
                            // opens the screen.
                            if (zcsk - sycs == 0){
                                Toast.makeText(LitchiApp.instance(),"您的代办次数已用尽",Toast.LENGTH_SHORT).show();
                            }else {
                                Intent intent = new Intent(context, CertificateActivity.class);
                                intent.putExtra("rzlx", "zndb");//认证类型
                                context.startActivity(intent);
                            }
                        }

                        // A failed request does nothing visible.
                        @Override
                        public void onReqFailed(String errCode) {

                        }
            });

        } else if (flag == 3) {
            // Authentication flag "1" or "4" only shows a toast; any other value, including null,
            // opens certification with type sbfw.
            if ("1".equals(UserInfo.getAuthenticationflag()) || "4".equals(UserInfo.getAuthenticationflag())) {
                ToastUtils.showShort(context, "进入社保查看界面");
            } else {//跳转到资格认证界面
                Intent intent = new Intent(context, CertificateActivity.class);
                intent.putExtra("rzlx", "sbfw");//认证类型
                context.startActivity(intent);
            }
        } else if (flag == 4) {//跳转到资格认证界面
            // Flag 4 opens certification without checking the authentication flag.
            Intent intent = new Intent(context, CertificateActivity.class);
            intent.putExtra("rzlx", "dbry");//认证类型
            context.startActivity(intent);
        }
    }

    /**
     * openingType "0" shows the message detail, "1" treats openingAddress as a class name, and "2"
     * treats it as a URL for WebActivity; any other type does nothing.
     */
    public static void pageIntent(Context context, String openingType, String openingAddress, String message) {
        if ("0".equals(openingType)) {//详情
            Intent intent = new Intent(context, MessageDetailActivity.class);
            intent.putExtra("message", message);
            // FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context such as the
            // application or a service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("1".equals(openingType)) {//跳转Activity
            // The running screen needs server data first, so it goes through
            // getParameterOfLoveSportsData instead of a direct start; a null address throws here.
            if (openingAddress.contains("OutDoorRunningActivity")) {
                getParameterOfLoveSportsData(context);
            } else {
                Class aClass = ZJUtils.string2Class(openingAddress);
                // An unknown class name returns without navigating.
                if (aClass == null) {
                    return;
                }
                Intent intent = new Intent(context, aClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("2".equals(openingType)) {//跳html页面
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", openingAddress);
            intent.putExtra("title", "网页");
            intent.putExtra("type", "webView");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * These checks only query the current grant state and never prompt; the group forms return
     * true only when every permission in the group is granted.
     */
    public static boolean hasCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA);
    }

    public static boolean hasLocationAndContactsPermissions(Context context) {
        return EasyPermissions.hasPermissions(context, LOCATION_AND_CONTACTS);
    }

    public static boolean hasLocationPermissions(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasSmsPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.READ_SMS);
    }

    public static boolean hasStoragePermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhone(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.CALL_PHONE);
    }


    public static boolean hasCameraAndVoice(Context context) {
        return EasyPermissions.hasPermissions(context, CAMERA_AND_VOICE);
    }

    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so the BigDecimal sum works on the
        // digits as written: 0.1 + 0.2 returns 0.3 rather than 0.30000000000000004.
        BigDecimal bd1 = new BigDecimal(Double.toString(v1));
        BigDecimal bd2 = new BigDecimal(Double.toString(v2));
        return bd1.add(bd2).doubleValue();
    }

    //相乘
    public static double mul(double v1, double v2) {
        // Same conversion for the product: 1.1 times 3 returns 3.3 rather than 3.3000000000000003.
        BigDecimal bd1 = new BigDecimal(Double.toString(v1));
        BigDecimal bd2 = new BigDecimal(Double.toString(v2));
        return bd1.multiply(bd2).doubleValue();
    }


    /**
     * Returns true after showing the not-yet-open toast when backStatus is null, empty or "0"; any
     * other value returns false without a toast.
     */
    public static boolean judgeState(Context context, String backStatus) {
        if ("".equals(backStatus) || backStatus == null) {
            ToastUtils.showShort(context, "该功能暂未开放 敬请期待");
            return true;
        } else if ("0".equals(backStatus)) {
            ToastUtils.showShort(context, "该功能暂未开放 敬请期待");
            return true;
        }
        return false;
    }


    /**
     * 将时间戳转为字符串:yyyy-MM-dd
     */
    public static String timeToString(String timestamp) {
        // The timestamp is milliseconds since the epoch. Going through BigDecimal accepts
        // scientific notation such as 1.5E12, which becomes 1500000000000, while a fractional
        // remainder makes the Long parse throw.
        String numberStr = new BigDecimal(timestamp).toPlainString();
        // SimpleDateFormat uses the device's default time zone, so 0 prints 1970-01-01 only in
        // zones at or ahead of UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lt = new Long(numberStr);
        Date date = new Date(lt);
        String res = sdf.format(date);
        return res;
    }

    /**
     * 将时间戳转为字符串: yyyy-MM-dd HH:mm:ss
     */
    public static String timeToStringA(String timestamp) {
        String numberStr = new BigDecimal(timestamp).toPlainString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(numberStr);
        Date date = new Date(lt);
        String res = sdf.format(date);
        return res;
    }

    /**
     * 将时间戳转为字符串: HH:mm:ss
     */
    public static String timeToStringB(String timestamp) {
        // Same parsing as timeToString, keeping only the time of day, so timestamps on different
        // days can print the same.
        String numberStr = new BigDecimal(timestamp).toPlainString();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        long lt = new Long(numberStr);
        Date date = new Date(lt);
        String res = sdf.format(date);
        return res;
    }

    /**
     * Opens a date picker preset from WaDates and, on selection, writes the picked year, or the
     * year and month, into tvTime.
     */
    public static void showDateDialog(Context context, final List<Integer> WaDates, final TextView tvTime, Dialog dialog, String type) {
        // WaDates needs at least three entries; each is passed to the builder minus one as the
        // preset year, month and day.
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(context);
        builder.setType(type);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                String startTime = tvTime.getText().toString();
                // Month and day are zero-padded to two digits, so picking 2024, 3, 7 builds
                // 20240307.
                String endTime = dates[0] + "" + (dates[1] > 9 ? dates[1] : "0" + dates[1]) + "" + (dates[2] > 9 ? dates[2] : "0" + dates[2]);
                // Type "1" keeps the year, 2024; any other type keeps the year and month, 202403.
                if ("1".equals(type)) {
                    endTime = endTime.substring(0, 4);
                    tvTime.setText(endTime);
                } else {
                    endTime = endTime.substring(0, 6);
                    tvTime.setText(endTime);
                }
            }

            @Override
            public void onCancel() {

            }
        })
                .setSelectYear(WaDates.get(0) - 1) //默认选择的年份
                .setSelectMonth(WaDates.get(1) - 1)  //默认选择的月份
                .setSelectDay(WaDates.get(2) - 1)   //默认选择的日期
        ;
        builder.setMaxYear(Integer.valueOf(2050)); //最大年份 (2050)
        // The month and day limits come from the second and third entries DateUtil returns for
        // today's date.
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        DatePickerDialog dl = builder.create();
        dl.show();
    }

    /**
     * 判断apk是否存在
     * @return
     */
    public static boolean getUninatllApkInfo(Context context,String filePath){
        boolean result=false;
        try{
            // getPackageArchiveInfo returns null for a file that cannot be parsed as a package,
            // which gives false; any exception also leaves false.
            PackageInfo info=context.getPackageManager().getPackageArchiveInfo(filePath,PackageManager.GET_ACTIVITIES);
            if (info!=null){
                result=true;
            }
        }catch (Exception e){}
        return result;
    }

}
