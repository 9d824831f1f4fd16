/*
 * Stores a code and employee id pair as JSON in dwoa.txt under the app's private files folder, and
 * reads it back for the web page. It can also open QRCodeActivity with a callback name and detail
 * text. setQRCode must have run before getQRCode, which otherwise fails with an IOException when
 * opening the file.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.content.Intent;
import android.util.Log;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.view.activity.QRCodeActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.FileIOTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("QRCodeController")
public class QRCodeController {

    public static final int REQUEST_SHOW_QRCODE_PAGE = 102;

    /**
     * Writes {"code":…,"empid":…} as UTF-8 bytes through FileIOTool; both keys are required, or
     * JSONException is thrown before anything is written.
     */
    public JSONObject setQRCode(JSONObject para, BaseActivity baseActivity) throws JSONException, IOException, AppException {
        JSONObject jsonObject = new JSONObject();
        String code = para.getString("code");
        String empid = para.getString("empid");
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("empid", empid);
        String sdCard = baseActivity.getFilesDir().getAbsolutePath();
        File file = new File(sdCard, "dwoa.txt");
        FileIOTool.writeBytesToFile(data.toString().getBytes("utf-8"), file);
        return jsonObject;
    }

    public JSONObject getQRCode(JSONObject para, BaseActivity baseActivity) throws JSONException, IOException {
        JSONObject jsonObject = new JSONObject();
        // 获取应用私有目录下的路径
        String sdCard = baseActivity.getFilesDir().getAbsolutePath();
        // 存放二维码信息的文件
        File file = new File(sdCard, "dwoa.txt");
        // FileReader uses the platform default charset, which on Android is UTF-8, matching what
        // setQRCode writes.
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;
        StringBuffer buffer = new StringBuffer();
        try {
            // Lines are joined without separators, so JSON spread over several lines still parses
            // as one object.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } finally {
            reader.close();
        }
        // The buffer is parsed once per key; if either key is missing, JSONException is thrown.
        String code = new JSONObject(buffer.toString()).getString("code");
        Log.d("TAG", "getQRCode: " + code);
        String empid = new JSONObject(buffer.toString()).getString("empid");
        Log.d("TAG", "getQRCode: " + empid);
        jsonObject.put("code", code);
        jsonObject.put("empid", empid);
        return jsonObject;
    }

    /**
     * Both keys are required. The result returns to the activity's onActivityResult under request
     * code 102.
     */
    public void showQRCodeView(JSONObject para, BaseActivity baseActivity) throws JSONException {
        String callback = para.getString("callback");
        String detail = para.getString("detail");
        Intent intent = new Intent(baseActivity, QRCodeActivity.class);
        intent.putExtra("callback", callback);
        intent.putExtra("detail", detail);
        baseActivity.startActivityForResult(intent, REQUEST_SHOW_QRCODE_PAGE);
    }
}
