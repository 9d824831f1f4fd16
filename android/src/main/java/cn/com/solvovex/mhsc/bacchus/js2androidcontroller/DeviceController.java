/*
 * Answers page requests for device and app details, and keeps a small key-value store in
 * SharedPreferences whose file name includes the current Flavor, so each flavor keeps separate
 * values. The constructor looks up the package info and the telephony service once, and throws if
 * the package is not found. The store methods read and write through the given activity's context,
 * and a missing key reads as an empty string.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.utils.Flavor;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device-Ready 设备初始化
 */
@ComponentController(value = "DeviceController")
public class DeviceController {

    private PackageManager pm ;
    private PackageInfo pi ;
    private TelephonyManager tm ;

    /**
     * For example, a flavor named X gives the file VALUES_FROM_WEB_X.
     */
    private static final String SP_NAME = "VALUES_FROM_WEB_" + Flavor.current().name();
    private SharedPreferences preferences;

    public DeviceController() throws PackageManager.NameNotFoundException {
        pm = BaseApplication.getInstance().getPackageManager();
        pi = pm.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
        tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // This single object is reused by getAppVersion, getDeviceUuid and getDeviceModel, so a
        // reply also keeps the keys put there by earlier calls on the same instance.
        jsonObject = new JSONObject();
    }

    /**
     * 清空全部本地临时数据
     */
    public void clearLocalData(JSONObject para, BaseActivity context) throws JSONException {
        clear(context);
    }

    /**
     * 获取一个本地临时数据
     */
    public JSONObject getLocalData(JSONObject para, BaseActivity context) throws JSONException {

        JSONObject jsonlObj = new JSONObject();

        String key = para.getString("key");
        String value = getValue(context, key);


        jsonlObj.put("value", value);

        return jsonlObj;
    }

    /**
     * 删除一个本地临时数据，返回原值
     */
    public JSONObject removeLocalData(JSONObject para, BaseActivity context) throws JSONException {

        JSONObject jsonlObj = new JSONObject();

        String key = para.getString("key");
        // The key is not deleted but overwritten with an empty string, which getLocalData then
        // returns just as it would for a key never set. The reply holds the previous value.
        String value = putValue(context, key, "");

        jsonlObj.put("value", value);

        return jsonlObj;
    }

    /**
     * 添加一个本地临时数据，返回原值
     */
    public JSONObject setLocalData(JSONObject para, BaseActivity context) throws JSONException {

        JSONObject jsonlObj = new JSONObject();

        String key = para.getString("key");
        // Both "key" and "value" must be present, or getString throws before anything is stored.
        String newValue = para.getString("value");
        String oldValue = putValue(context, key, newValue);

        jsonlObj.put("value", oldValue);

        return jsonlObj;
    }

    private JSONObject jsonObject;

    /**
     * 获取本地app版本
     */
    public JSONObject getAppVersion(JSONObject para, BaseActivity context) throws JSONException {

        // For example, a versionName of 1.0 gives the reply "Bacchus V1.0".
        jsonObject.put("appversion", "Bacchus V" + pi.versionName);

        return jsonObject;
    }

    /**
     * 获取设备Id
     */
    public JSONObject getDeviceUuid(JSONObject para, BaseActivity context) throws JSONException {

        String uuid = tm.getDeviceId();

        jsonObject.put("IMEI", uuid);

        return jsonObject;
    }

    /**
     * 获取设备型号
     */
    public JSONObject getDeviceModel(JSONObject para, BaseActivity context) throws JSONException {

        jsonObject.put("model", Build.MODEL);
        return jsonObject;
    }


    /**
     * Reads the current value, defaulting to empty, before overwriting it, so callers get the old
     * value back. commit writes synchronously.
     */
    private String putValue(Context context, String key, String value) {

        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");

        preferences.edit().putString(key, value).commit();
        return json;
    }

    private String getValue(Context context, String key) {

        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        return json;
    }

    private void clear(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Removes every key in this flavor's file, whoever stored it.
        preferences.edit().clear().commit();
    }

}
