/*
 * Starts a live face capture screen for a result and reports the outcome to the page through the
 * activity's execCallback, using the given callback name. The result's "url" extra names a file,
 * which is read and Base64-encoded. The encoding, a status code and a message are then passed back
 * to the page.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.utils.ActivityResultCallback;
import cn.com.solvovex.mhsc.utils.ActivityResultProxy;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController(value = "FaceController")
public class FaceController {

    public static final int REQUEST_LIVE_FACE = 100;

    /**
     * An empty callback name is rejected with a JSONException, so no capture starts without a way
     * to reply.
     */
    public JSONObject startLiveFace(JSONObject para, BaseActivity context) throws JSONException {
        String callback = para.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
            gotoArc(context, callback);
        } else {
            throw new JSONException("回调不能为空！");
        }
        return new JSONObject();
    }


    public void gotoArc(final BaseActivity context, final String callback) {
        ActivityResultProxy.create(context).target("cn.com.solvovex.bacchus.arc.RegisterAndRecognizeActivity")
                .startForResult(REQUEST_LIVE_FACE, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // A null Intent and a file that cannot be read both give code "100" with
                        // an empty payload.
                        if (data != null) {
                            String url = data.getStringExtra("url");
                            File file = new File(url);
                            String base64 = fileToBase64(file);
                            if (base64 == null) {
                                context.execCallback(callback, "", "100", "人脸采集返回数据为空");
                                return;
                            }
                            int result = data.getIntExtra("code", 0);
                            // Maps the returned int: 1 becomes "0", and 0 becomes "1", which is
                            // also what happens when the extra is absent. Any other value is
                            // passed through as text, so 3 becomes "3". The success message is the
                            // same for every code.
                            String code = result == 1 ? "0" : (result == 0 ? "1" : result + "");
                            String message = "人脸采集成功";
                            context.execCallback(callback, base64, code, message);
                        } else {
                            context.execCallback(callback, "", "100", "人脸采集返回数据为空");
                        }
                    }
                });
    }

    /**
     * 将文件内容编码为base64字符串
     */

    public static String fileToBase64(File file) {
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sizes the buffer from available(), fills it with one read, and encodes only the
            // bytes read. An empty file gives an empty string, while an open or read failure
            // leaves null.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
}
