/*
 * A lazily created singleton reads a captured face image and Base64-encodes it.
 * handleIdentifyResult looks at the result code, and only a pass goes on to uploadFaceData. That
 * method opens the file named by the Intent's "url" extra, encodes it through fileToBase64 and
 * puts the text into a parameter map under "base64". The private constants are the result codes it
 * compares against. OnFaceResultListener declares the error and success callbacks that these
 * methods take as a parameter.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FaceLiveHelper {

    public static final String TAG = "FaceLiveHelper";

    private static final int RESULT_TIMEOUT = 0;
    private static final int RESULT_PASS = 1;
    private static final int RESULT_KEY_MATURITY = 2;
    private static final int RESULT_FAIL = -1;

    private static FaceLiveHelper instance;

    private FaceLiveHelper(){}

    /**
     * Synchronized so two threads calling this at the same time on first use cannot each build an
     * instance; after the first call the same object is returned every time.
     */
    public static synchronized FaceLiveHelper getInstance(){
        if (instance == null) {
            instance = new FaceLiveHelper();
        }
        return instance;
    }

    /**
     * 对上一步的处理结果进行处理
     */
    private void handleIdentifyResult(BaseActivity baseActivity,
                                      int resultCode,
                                      Intent data,
                                      OnFaceResultListener listener){
        data.getStringExtra("msg");

        // Only RESULT_PASS (1) goes on to read the image; timeout (0), key maturity (2) and fail
        // (-1) do nothing here.
        if(resultCode == RESULT_PASS){
            uploadFaceData(baseActivity, data, listener);
        }
    }

    /**
     * 读取图片信息，并把图片转成base64
     */
    private void uploadFaceData(BaseActivity baseActivity,
                                Intent data,
                                OnFaceResultListener listener){
        // 读取图片路径里的图片信息
        File faceImgFile = new File(data.getStringExtra("url"));
        // 将图片信息转成base64
        String base64Str = fileToBase64(faceImgFile);
        // Logs only the encoded length, and 0 when encoding returned null, so the image data
        // itself never reaches the log.
        Log.d(TAG, "uploadFaceData: " + (base64Str == null ? 0 : base64Str.length()));
        Map<String, String> param = new HashMap<>();
        param.put("base64", base64Str);
    }

    /**
     * 文件转化为base64字符串
     */
    private String fileToBase64(File file) {
        // Stays null if the file cannot be opened or read, because both exceptions are printed and
        // swallowed; callers must expect null.
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // For a local file, available() normally gives the whole remaining size, so one read
            // fills the buffer; only the `length` bytes actually read are encoded. An empty file
            // gives a zero-length buffer, read returns 0, and the result is an empty string.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            // Base64.DEFAULT wraps output every 76 characters and ends with a newline, so the
            // string has embedded line breaks.
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally frees the file descriptor even when the read fails; in is still
            // null if opening failed.
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    public interface OnFaceResultListener{
        void onError(String errMsg);
        void onSuccess(String msg);
    }
}
