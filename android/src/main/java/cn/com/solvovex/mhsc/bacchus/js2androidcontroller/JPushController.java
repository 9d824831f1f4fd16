/*
 * Lets the web page set or clear this device's push alias through JPushInterface.setAlias, using
 * the application context rather than the passed activity.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("JPushController")
public class JPushController {
    private String TAG = "JPushController";

    /**
     * Reads the alias from the "Alias" key and throws JSONException if it is absent. The result
     * callback ignores its arguments, so the returned empty object says nothing about success.
     */
    public JSONObject setJPushAlias(JSONObject para, BaseActivity baseActivity) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String Alias = para.getString("Alias");
        JPushInterface.setAlias(BaseApplication.getInstance(), Alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        return jsonObject;
    }

    /**
     * Passes an empty alias to setAlias. The request object is not read, and the result callback
     * does nothing.
     */
    public JSONObject delJPushAlias(JSONObject para, BaseActivity baseActivity) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JPushInterface.setAlias(BaseApplication.getInstance(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        return jsonObject;

    }
}
