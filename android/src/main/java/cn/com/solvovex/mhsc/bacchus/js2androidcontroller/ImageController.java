/*
 * Bridges two web-page requests for images onto the native side: taking a camera photo and picking
 * one from the gallery. Both methods read the success callback name and optional target width,
 * height and size from the request. They wrap these in a CompressAndCallbackTask, bundle it with
 * the Intent into a PhotoModel, and post that on the default EventBus inside a ResponeEvent with
 * code 1. The event's subscriber is left to launch the Intent. When the task finishes, its
 * onPostExecute hands the result JSON to the named page function through WebViewConfigUtils. Each
 * takePhoto call overwrites the intent, tempFile and imageUri fields.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.PhotoModel;
import cn.com.solvovex.mhsc.bacchus.view.WebViewConfigUtils;
import cn.com.solvovex.mhsc.bacchus.view.activity.CompressTask;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("ImageController")
public class ImageController {
    public Intent intent;
    public JSONObject jsonObject;
    /**
     * Destination of the latest capture; the same File object goes to both the task and the
     * PhotoModel.
     */
    public File tempFile;
    /**
     * A file: Uri below API 24; otherwise whatever the media store insert returns.
     */
    public Uri imageUri;

    /**
     * Builds a capture Intent whose output is a timestamped JPEG in the bacchus folder of external
     * storage, then posts it for launching. On API 24 and above it returns before posting anything
     * when WRITE_EXTERNAL_STORAGE is not granted.
     */
    public JSONObject takePhoto(JSONObject jsonObject, BaseActivity baseActivity) throws JSONException {
        this.intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
        // The pattern has one-second resolution, so two calls within the same second produce the
        // same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

        String callback= jsonObject.optString("callbacksuccess");
        // -1 marks a limit the request did not give. A missing key or a non-integer string leaves
        // the value at -1 because the exception is swallowed. For example, "800" or 800 gives 800,
        // while "800.5" stays -1.
        int targetWidth = -1;
        int targetHeight = -1;
        int targetSize = -1;// 用户设置的目标大小
        try {
            targetWidth = Integer.parseInt(jsonObject.getString("targetWidth"));
        } catch (Exception e) {
        }
        try {
            targetHeight = Integer.parseInt(jsonObject.getString("targetHeight"));
        } catch (Exception e) {
        }
        try {
            targetSize = Integer.parseInt(jsonObject.getString("targetSize"));
        } catch (Exception e) {
        }
        String name=sdf.format(new Date());
        tempFile= new File(Environment.getExternalStorageDirectory()
                + File.separator + "bacchus", name + ".jpg");
        File parentDir = tempFile.getParentFile();
        // Creates the bacchus folder on first use so the camera app has a directory to write into.
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        // From API 24 a file: Uri can no longer be handed to another app. A media store row is
        // inserted instead to obtain a content: Uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            // 高版本（7.0 +）通过图片库插入记录得到content形式的Uri
            ContentValues contentValues = new ContentValues(1);
            // 把图片路径插入到图片库中
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(BaseApplication.getInstance(), "请开启存储权限", Toast.LENGTH_SHORT).show();
                return this.jsonObject;
            }
            imageUri = BaseApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        CompressAndCallbackTask compressAndCallbackTask = new CompressAndCallbackTask(targetWidth, targetHeight, targetSize)
                .setCallback(callback);
        // Marks the task as a capture working on tempFile; the album path never does this.
        compressAndCallbackTask.setAsTakePhoto(tempFile);
        PhotoModel photoModel = new PhotoModel("takephoto", intent, callback, tempFile, compressAndCallbackTask);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(photoModel);
        EventBus.getDefault().post(responeEvent);
        return this.jsonObject;
    }


    /**
     * Same flow as takePhoto, but with an ACTION_PICK Intent over external images. There is no
     * output file, so the PhotoModel carries null for it and the task is not marked as a capture.
     */
    public JSONObject getPhotoFromAlbum(JSONObject jsonObject, BaseActivity baseActivity) throws JSONException {
        String callback= jsonObject.optString("callbacksuccess");
        Intent intentToPickPic = new Intent(Intent.ACTION_PICK, null);
        intentToPickPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        int targetWidth = -1;
        int targetHeight = -1;
        int targetSize = -1;// 用户设置的目标大小
        try {
            targetWidth = Integer.parseInt(jsonObject.getString("targetWidth"));
        } catch (Exception e) {
        }
        try {
            targetHeight = Integer.parseInt(jsonObject.getString("targetHeight"));
        } catch (Exception e) {
        }
        try {
            targetSize = Integer.parseInt(jsonObject.getString("targetSize"));
        } catch (Exception e) {
        }
        CompressAndCallbackTask compressAndCallbackTask =
                        new CompressAndCallbackTask(targetWidth, targetHeight, targetSize)
                                .setCallback(callback);
        PhotoModel photoModel =
                new PhotoModel("getPhotoFromAlbum", intentToPickPic, callback, null, compressAndCallbackTask);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(photoModel);
        EventBus.getDefault().post(responeEvent);
        return this.jsonObject;
    }


    /**
     * CompressTask subclass that delivers its result JSON back to the page as a call to the stored
     * callback name.
     */
    public class CompressAndCallbackTask extends CompressTask {
        private String callback;
        private WebViewConfigUtils utils;

        public CompressAndCallbackTask(int targetWidth, int targetHeight, int targetSize) {
            super(targetWidth, targetHeight, targetSize);
        }

        //设置回调
        public CompressAndCallbackTask setCallback(String callback) {
            this.callback = callback;
            return this;
        }

        public CompressAndCallbackTask setUtils(WebViewConfigUtils utils) {
            this.utils = utils;
            return this;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // JSONObject.quote makes the JSON text a quoted JS string literal. With callback onPic
            // and result {"a":1}, the script is onPic("{\"a\":1}"), so the page receives a string
            // to parse. setUtils must have been called before the task completes.
            utils.loadJsMethod(callback + "(" + JSONObject.quote(jsonObject.toString()) + ")");
        }
    }

    // 判断SD卡是否可用
    public static boolean hasSdcard() {
        // True only when the state equals MEDIA_MOUNTED; a read-only mount reports a different
        // state and gives false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

}
