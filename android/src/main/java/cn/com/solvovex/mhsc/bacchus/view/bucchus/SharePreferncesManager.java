/*
 * Stores and reads int, float and String values in one private preferences file named by SP_NAME.
 * getInstance builds a new object on every call, but each object opens the same file, so values
 * written through one are read by all. Every save or clear commits synchronously on the calling
 * thread.
 */
package cn.com.solvovex.mhsc.bacchus.view.bucchus;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.solvovex.unicornaged.base.LitchiApp;

public class SharePreferncesManager {
    private static final String SP_NAME = "sp_Bacchus";

    private SharePreferncesManager() {
    }

    public static SharePreferncesManager getInstance() {
        return new SharePreferncesManager();
    }

    /**
     * Evaluated as each instance is built, so LitchiApp.instance() must already return a usable
     * Context at that point.
     */
    private SharedPreferences sharedPreferences =
            LitchiApp.instance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

    public void saveInt(String key, int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    /**
     * Returns defVal for a missing key, but a key stored with another type makes the read throw
     * ClassCastException.
     */
    public int getInt(String key, int defVal) {
        return sharedPreferences.getInt(key, defVal);
    }

    public void saveFloat(String key, float val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, val);
        editor.commit();
    }

    public float getFloat(String key, float defVal) {
        return sharedPreferences.getFloat(key, defVal);
    }

    public void saveString(String key, String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public String getString(String key, String defVal) {
        return sharedPreferences.getString(key, defVal);
    }

    public void clearSp() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
