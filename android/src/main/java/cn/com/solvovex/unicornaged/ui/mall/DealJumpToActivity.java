/*
 * Starts an activity named by a string and fills its extras from a JSON object string. getInstance
 * stores the context, target and parameters in static fields and returns the one shared instance,
 * so jumpToPages must run before another getInstance call overwrites them. jumpToPages expands
 * known short names to full class names, parses the parameters, then resolves the class by
 * reflection.
 */
package cn.com.solvovex.unicornaged.ui.mall;

import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DealJumpToActivity {
    public static Context mContext;
    public static String path;
    public static HashMap<String, String> params = new HashMap<>();
    private static DealJumpToActivity dealJumpToActivity = new DealJumpToActivity();
    private static String paramStr;
    private static boolean paramsValid;

    private DealJumpToActivity() {
    }

    public static DealJumpToActivity getInstance(Context context, String targetPath, String paramString) {
        path = targetPath;
        mContext = context;
        paramStr = paramString;
        return dealJumpToActivity;
    }

    /**
     * A malformed parameter string stops the jump silently; an unknown class name shows a toast
     * instead.
     */
    public void jumpToPages() {
        completionClassName();
        getParams();
        if (!paramsValid) {
            return;
        }
        try {
            Intent intent = new Intent(mContext, Class.forName(path));
            if (params.size() > 0) {
                for (String key : params.keySet()) {
                    intent.putExtra(key, params.get(key));
                }
            }
            mContext.startActivity(intent);
        } catch (ClassNotFoundException e) {
            ToastUtils.showShort(mContext, "没有找到这个页面~");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only these four short names are expanded; any other value must already be a fully qualified
     * class name for Class.forName to find it.
     */
    public void completionClassName() {
        if (path.equals("GoodsdetailActivity")) {
            path = "cn.com.solvovex.unicornaged.ui.mall.goodsdetail." + path;
        } else if (path.equals("MerchantClassifyActivity")) {
            path = "cn.com.solvovex.unicornaged.ui.mall.merchant." + path;
        } else if (path.equals("MerchantActivity")) {
            path = "cn.com.solvovex.unicornaged.ui.mall.merchant." + path;
        } else if (path.equals("GoodsListActivity")) {
            path = "cn.com.solvovex.unicornaged.ui.mall.goodsdetail." + path;
        }
    }

    public void getParams() {
        try {
            // Reset on every call so keys from a previous jump never reach the next intent.
            params = new HashMap<>();
            paramsValid = true;
            if (!TextUtil.isEmpty(paramStr)) {
                JSONObject jsonObj = new JSONObject(paramStr);
                Iterator<String> it = jsonObj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Every value is stored in its string form, so {"id":5} gives the String extra
                    // "id" = "5".
                    params.put(key, String.valueOf(jsonObj.get(key)));
                }
            }
        } catch (JSONException e) {
            paramsValid = false;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
