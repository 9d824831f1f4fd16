/*
 * Wraps reads and writes to a named SharedPreferences file for the app, keeping one shared
 * instance whose name is replaced whenever a different file is requested. Every write commits
 * synchronously, and each call reopens the file through getSp.
 */
package cn.com.solvovex.unicornaged.base.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.solvovex.unicornaged.base.LitchiApp;

public class PrefUtils {
    /**
     * Holds the most recently requested instance; a call with another name replaces it.
     */
    private static PrefUtils instance;
    private String spName;

    private PrefUtils(String _spName) {
        spName = _spName;
    }

    /**
     * Asking for a different name replaces the shared instance; earlier instances keep their own name.
     */
    public static PrefUtils getInstance(String _spName) {
        // 文件名变化时重新创建实例
        if (instance == null || instance.spName == null || !instance.spName.equals(_spName))
            instance = new PrefUtils(_spName);
        // For example, getInstance(A), then B, then A creates three objects, while repeated calls
        // with the same name reuse one.
        return instance;
    }

    void putBoolean(String key, boolean defaultValue) {
        // commit blocks until the write reaches disk, so these put methods do disk I/O on the
        // calling thread.
        getSp().edit().putBoolean(key, defaultValue).commit();
    }

    boolean getBoolean(String key, boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }

    void putString(String key, String defaultValue) {
        getSp().edit().putString(key, defaultValue).commit();
    }

    String getString(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    void putLong(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    long getLong(String key, long defaultValue) {
        return getSp().getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getSp().getInt(key, defaultValue);
    }

    void remove(String key) {
        getSp().edit().remove(key).commit();
    }

    SharedPreferences getSp() {
        // Looked up on every call rather than cached; MODE_PRIVATE keeps the file private to this
        // app.
        return LitchiApp.instance().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
