/*
 * Caches the long, short and bracelet tokens in static fields backed by FastPref. Each getter
 * loads from storage only while its cached value is empty, and each setter writes to both the
 * cache and storage. putCookie and putBraceletCookie fill the tokens from a response's Set-Cookie
 * headers.
 */
package cn.com.solvovex.unicornaged.base.network;

import android.text.TextUtils;

import java.util.List;

import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CookieManager {

    private static final String TAG = "Debug_CookieManager";

    /**
     * An empty string means not loaded yet, so while storage also holds an empty value, every get
     * reads storage again.
     */
    private static String LONG_TOKEN = "";
    private static String SHORT_TOKEN = "";
    private static String BREACELET_TOKEN="";

    public static String getShortToken() {
        if (TextUtils.isEmpty(SHORT_TOKEN)) {
            SHORT_TOKEN = FastPref.getShortToken();
        }
        return SHORT_TOKEN;
    }

    public static String getLongToken() {
        if (TextUtils.isEmpty(LONG_TOKEN)) {
            LONG_TOKEN = FastPref.getLongToken();
        }
        return LONG_TOKEN;
    }

    public static void setLongToken(String token) {
        LONG_TOKEN = token;
        FastPref.setLongToken(token);
    }

    public static void setShortToken(String token) {
        SHORT_TOKEN = token;
        FastPref.setShortToken(token);
    }
    public static String getBreaceletToken(){
        if (TextUtils.isEmpty(BREACELET_TOKEN)) {
            BREACELET_TOKEN = FastPref.getBreaceletToken();
        }
        return BREACELET_TOKEN;
    }
    public static void setBreaceletToken(String token) {
        BREACELET_TOKEN = token;
        FastPref.setBreaceletToken(token);
    }

    /**
     * Leaves the bracelet token untouched.
     */
    public static void clear() {
        setLongToken("");
        setShortToken("");
    }

    /**
     * Takes everything after the first "=" in each matching header; for example, "LONG_TOKEN=abc"
     * stores "abc". LONG_TOKEN is checked first, so a header containing both names is stored as
     * the long token. A failure on one header is logged, and the loop goes on to the next.
     */
    public static void putCookie(Response<ResponseBody> response) {
        List<String> cookies = response.headers().values("Set-Cookie");
        for (String s : cookies) {
            try {
                LogUtils.D(TAG, "token cookie received");
                if (s != null && s.contains("LONG_TOKEN")) {
                    setLongToken(s.substring(s.indexOf("=") + 1, s.length()));
                } else if (s != null && s.contains("SHORT_TOKEN")) {
                    setShortToken(s.substring(s.indexOf("=") + 1, s.length()));
                }
            } catch (Exception e) {
                LogUtils.E(TAG, "abort token", e);
            }
        }
    }

    /**
     * Stores each whole header string unparsed, and each one overwrites the last, so the final
     * Set-Cookie header wins.
     */
    public static void putBraceletCookie(Response<ResponseBody> response) {
        LogUtils.D("Debug_CookieManager", "putBraceletCookie == success");
        List<String> cookies = response.headers().values("Set-Cookie");
        for (String s : cookies) {
            try {
                LogUtils.D(TAG, "token cookie received");
                if (s != null) {
                    LogUtils.D("Debug_CookieManager", "putBraceletCookie == s");
                    setBreaceletToken(s);
                }
            } catch (Exception e) {
                LogUtils.E(TAG, "abort token", e);
            }
        }
    }
}
