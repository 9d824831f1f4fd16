/*
 * React Native native module, exposed to JavaScript as "GetDataBase", that hands session and
 * location values to JS and lets JS drive native screens. Its methods send broadcasts through the
 * application context from LitchiApp.instance(). Most of them share the HIDE_BOTTOM_TAB action and
 * differ only in their extras: "behavior" set to "display", "quit" or "goToVideo", or a lone
 * "Status" extra. Two methods use their own close actions, which match the receivers that
 * VideoActivity and ReactApprovalActivity register.
 */
package cn.com.solvovex.unicornaged.ui.reactnative;

import android.content.Intent;
import android.content.IntentFilter;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class GetSQLiteInfo extends ReactContextBaseJavaModule {

    private IntentFilter intentFilter;

    /**
     * The values are read when React Native asks for the module's constants, so a token or city
     * that changes later is not seen here; getToken reads the token again on each call.
     */
    @Override
    public Map<String, Object> getConstants() {

        Map<String, Object> constants = new HashMap<>();
        constants.put("SHORT_TOKEN", CookieManager.getShortToken());
        constants.put("USER_ID", FastPref.getUserid());
        constants.put("CITY_NAME", WeatherDataHolder.getInstance().getCity());
        constants.put("CITY_CODE", WeatherDataHolder.getInstance().getCityCode());

        return constants;
    }

    @ReactMethod
    public Map<String, Object> getToken() {
        // Builds a new map holding only the current short token, under the same "SHORT_TOKEN" key
        // that getConstants uses.
        Map<String, Object> token = new HashMap<>();
        token.put("SHORT_TOKEN", CookieManager.getShortToken());
        return token;
    }

    @ReactMethod
    public void HideBottomTab() {
        Intent intent = new Intent(
                "cn.com.solvovex.unicornaged.HIDE_BOTTOM_TAB");
        // The flag is the string "false", not a boolean, so receivers must compare strings.
        intent.putExtra("behavior", "display");
        intent.putExtra("display", "false");
        LitchiApp.instance().getApplicationContext()
                .sendBroadcast(intent);
    }

    @ReactMethod
    public void ShowBottomTab() {
        Intent intent = new Intent(
                "cn.com.solvovex.unicornaged.HIDE_BOTTOM_TAB");
        // Same action and extras as HideBottomTab, but with the string "true".
        intent.putExtra("behavior", "display");
        intent.putExtra("display", "true");
        LitchiApp.instance().getApplicationContext()
                .sendBroadcast(intent);
    }

    @ReactMethod
    public void logOut() {
        Intent intent = new Intent(
                "cn.com.solvovex.unicornaged.HIDE_BOTTOM_TAB");
        // Shares the bottom-tab action; only the "quit" value of "behavior" marks it as a logout
        // request.
        intent.putExtra("behavior", "quit");
        intent.putExtra("quit", "true");
        LitchiApp.instance().getApplicationContext()
                .sendBroadcast(intent);
    }

    @ReactMethod
    public void startActivityVideo(String params) {
        try {

            Intent intent = new Intent(
                    "cn.com.solvovex.unicornaged.HIDE_BOTTOM_TAB");
            intent.putExtra("behavior", "goToVideo");
            // The JS string is passed on unchanged under "params"; VideoActivity reads a string
            // extra of the same name and gives it to its component.
            intent.putExtra("params", params);
            LitchiApp.instance().getApplicationContext()
                    .sendBroadcast(intent);

        } catch (Exception e) {
            // Any failure while sending is rethrown to JS as an argument error, with the cause's
            // message appended.
            throw new JSApplicationIllegalArgumentException("不能打开Activity : "
                    + e.getMessage());
        }
    }

    @ReactMethod
    public void changeStatus() {
        Intent intent = new Intent(
                "cn.com.solvovex.unicornaged.HIDE_BOTTOM_TAB");
        // No "behavior" extra is set here, so a receiver that dispatches on "behavior" reads null
        // and must check "Status" separately.
        intent.putExtra("Status", "transparent");
        LitchiApp.instance().getApplicationContext()
                .sendBroadcast(intent);
    }

    @ReactMethod
    public void CloseVideoActivity() {
        Intent intent = new Intent(
                "cn.com.solvovex.unicornaged.CLOSE_VIDEO_ACTIVITY");
        LitchiApp.instance().getApplicationContext()
                .sendBroadcast(intent);
    }

    @ReactMethod
    public void CloseReactApprovalActivity() {
        Intent intent = new Intent(
                "cn.com.solvovex.unicornaged.CLOSE_REACT_APPROVAL_ACTIVITY");
        LitchiApp.instance().getApplicationContext()
                .sendBroadcast(intent);
    }

    @Override
    public String getName() {
        // JS reaches this module under this name, not under the Java class name.
        return "GetDataBase";
    }
}
