/*
 * Opens the phone dialer or the SMS composer for a number sent from the page, starting the
 * activity through the LitchiApp instance instead of the calling activity. Neither method waits
 * for a result; both return an empty JSONObject.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.content.Intent;
import android.net.Uri;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("TelSmsController")
public class TelSmsController {
    public JSONObject opentel(JSONObject json, BaseActivity activity) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String phoneNumber = json.optString("phonenumber");

        Uri data = Uri.parse("tel:" + phoneNumber);
        // ACTION_DIAL only fills in the dialer and leaves the call to the user, so no call
        // permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        // Required because the start goes through an application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LitchiApp.instance().startActivity(intent);
        return jsonObject;
    }

    public JSONObject opensms(JSONObject jsonObject, BaseActivity activity) throws JSONException {
        JSONObject jsonObjectR = new JSONObject();
        String phoneNumber = jsonObject.optString("phonenumber");
        // fromParts encodes the number as the scheme-specific part, whereas the tel URI above is
        // built by plain concatenation; a missing number gives "".
        Uri smsToUri = Uri.fromParts("smsto", phoneNumber, null);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LitchiApp.instance().startActivity(intent);
        return jsonObjectR;
    }
}
