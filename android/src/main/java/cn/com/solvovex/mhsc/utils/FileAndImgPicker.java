/*
 * Lets the user supply an image or file from the camera, the gallery or a file chooser, and
 * reports the chosen Uri through a MyUri callback. The constructor inflates a dialog with four
 * entries, which onClick routes to takePhoto, getAlbum, getFile or the MyDismiss hook; any click
 * closes the dialog. Each launch first requests permissions through AndPermission. It then starts
 * its intent via a new ActivityResultProxy with resultCallback, which forwards OK results to
 * onActivityResult and reports null otherwise. If no MyUri is set through setUriCallback, results
 * are dropped.
 */
package cn.com.solvovex.mhsc.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.unicornaged.R;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

/**
 * 功能：文件和图片选择器
 */

public class FileAndImgPicker implements View.OnClickListener {
    /**
     * Resolved once, when the class loads, under the external storage root.
     */
    private static final String imgDir = Environment.getExternalStorageDirectory() + File.separator
            + "cloud";
    /**
     * The single temp path that every camera capture registers; the getUri fallback also reads it.
     */
    public static String imgFile = imgDir + File.separator + "tmp.jpg";
    /**
     * The three codes travel through ActivityResultProxy and select the branch taken in
     * onActivityResult.
     */
    public static final int PICK_REQUEST = 4097;
    public static final int TAKE_REQUEST = 4098;
    public static final int FILE_REQUEST = 4099;

    private boolean showChooseFile = true;//展示文件选择项
    private boolean choseFile = false;
    private MyUri myUri;
    /**
     * Set only by takePhoto and not cleared afterwards; getUri prefers it over the temp file.
     */
    private Uri photoUri;
    private Dialog dialog;

    public interface MyUri {
        void getUri(Uri uri);
    }

    public interface MyDismiss {
        void dismiss();
    }

    private MyDismiss md;
    /**
     * Non-OK results report null to myUri. OK results go to onActivityResult only when myUri is
     * set, and that method reports nothing when it finds no Uri.
     */
    private ActivityResultCallback resultCallback = new ActivityResultCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                if (myUri != null) {
                    FileAndImgPicker.this.onActivityResult(requestCode, resultCode, data, myUri);
                }
            } else {
                if (myUri != null) {
                    myUri.getUri(null);
                }
            }

        }
    };

    public static FileAndImgPicker create(BaseActivity context, String mimeType) {
        return new FileAndImgPicker(context, mimeType);
    }

    private BaseActivity activity;

    /**
     * A null mimeType keeps the file entry visible.
     */
    public FileAndImgPicker(BaseActivity context) {
        this(context, null);
    }

    public FileAndImgPicker(BaseActivity context, String mimeType) {
        this.activity = context;
        dialog = new Dialog(context, R.style.buttonDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.select_img, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_album_photo = (TextView) view.findViewById(R.id.tv_album_photo);
        TextView tv_file = (TextView) view.findViewById(R.id.tv_file);
        TextView tv_cansel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_take_photo.setOnClickListener(this);
        tv_album_photo.setOnClickListener(this);
        tv_cansel.setOnClickListener(this);
        tv_file.setOnClickListener(this);

        tv_file.setVisibility(mimeType != null && mimeType.equals("image/*") ? View.GONE :
                View.VISIBLE);

        choseFile = !(mimeType != null && mimeType.equals("image/*"));

        dialog.setContentView(view);
        // A back-key cancel calls md here. The dismiss() at the end of onClick does not fire this
        // listener, so the cancel entry calls md itself.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (md != null) {
                    md.dismiss();
                }
            }
        });
    }

    public FileAndImgPicker setCancel(MyDismiss md) {
        this.md = md;
        return this;
    }

    public void show() {
        if (!showChooseFile && choseFile) {//用户选择不显示文件选择项 && 类型为文件类型
            getFile();
        } else {
            dialog.show();
        }
    }

    private void checkPermission(PermissionListener pl) {
        // All three entries go through here, so each one asks for both CAMERA and
        // READ_EXTERNAL_STORAGE. The rationale callback shows the library's explanation dialog,
        // and pl decides what runs on grant or denial.
        AndPermission.with(activity).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                AndPermission.rationaleDialog(activity, rationale).show();
            }
        }).permission(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE).callback(pl).requestCode(7777).start();
    }

    public FileAndImgPicker setShowChooseFile(boolean isShow) {
        this.showChooseFile = isShow;
        return this;
    }

    public FileAndImgPicker setUriCallback(MyUri myUri) {
        this.myUri = myUri;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                takePhoto();
                break;
            case R.id.tv_album_photo:
                getAlbum();
                break;
            case R.id.tv_file:
                getFile();
                break;
            case R.id.tv_cancel:
                if (md != null) {
                    md.dismiss();
                }
                break;
            default:
                break;

        }
        // Runs for every click, including the cancel entry and unknown ids.
        dialog.dismiss();
    }

    /**
     * After permission is granted, the capture is written to a MediaStore Uri backed by the temp
     * path and comes back as TAKE_REQUEST.
     */
    public void takePhoto() {
        checkPermission(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                String state = Environment.getExternalStorageState();
                // Capture needs mounted external storage; otherwise only a toast is shown.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    // Creates the temp directory when it is missing.
                    new File(imgDir).mkdirs();
                    File photo = new File(imgFile);

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Registers a MediaStore row whose DATA column is the temp file path. The
                    // returned content Uri becomes the camera's EXTRA_OUTPUT and stays in photoUri
                    // for the fallback.
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
                    photoUri = activity.getContentResolver().
                                    insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Each launch gets a fresh proxy, and with it a fresh fragment.
                    ActivityResultProxy.create(activity).intent(intent).startForResult(TAKE_REQUEST,
                            resultCallback);
                } else {
                    Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                Toast.makeText(activity, "请同意授权申请", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 相册取图片，回调结果在onActivityResult()
     */
    public void getAlbum() {
        checkPermission(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                Intent intent;
                // Below KitKat, a GET_CONTENT request limited to images is used; later versions
                // pick directly from MediaStore's external images.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                ActivityResultProxy.create(activity).intent(intent).startForResult(PICK_REQUEST,
                        resultCallback);
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                Toast.makeText(activity, "请同意授权申请", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 选择文件，回调结果在onActivityResult()
     */
    public void getFile() {
        checkPermission(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                Intent intent;
                // Accepts any MIME type, limited to openable content and wrapped in a chooser
                // titled by the given string.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    ActivityResultProxy.create(activity).intent(Intent.createChooser(intent,
                            "请选择文件")).startForResult(FILE_REQUEST, resultCallback);
                } catch (ActivityNotFoundException e) {
                    // Reached when starting the chooser finds no activity to handle it; the user
                    // only sees a toast.
                    Toast.makeText(activity, "没有文件管理器", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                Toast.makeText(activity, "请同意授权申请", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 回调onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     * @param kUri
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent, MyUri kUri) {
        // Repeats the OK check, so direct callers passing other result codes get nothing.
        if (resultCode != activity.RESULT_OK) {
            return;
        }
        // Request codes other than the three constants do nothing.
        switch (requestCode) {
            case PICK_REQUEST:
            case FILE_REQUEST:
                // A pick or file result without a data Uri reports nothing.
                if (intent.getData() != null) {
                    kUri.getUri(intent.getData());
                }
                break;
            // A camera result may carry a data Uri, only a thumbnail bitmap in the "data" extra,
            // or nothing; the last case falls back to the output Uri or the temp file.
            case TAKE_REQUEST:
                if (intent != null) {
                    if (intent.getData() != null) {
                        kUri.getUri(intent.getData());
                    } else if (intent.hasExtra("data")) {
                        // Only a thumbnail came back. It is saved as a new MediaStore image and
                        // that Uri is reported; any exception falls back to getUri.
                        Bitmap bitmap = intent.getParcelableExtra("data");
                        Uri localUri = null;
                        try {
                            String uri = MediaStore.Images.Media.insertImage(
                                    activity.getContentResolver(), bitmap, null, null);
                            localUri = Uri.parse(uri);
                            kUri.getUri(localUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            getUri(kUri);
                        }
                    } else {
                        getUri(kUri);
                    }
                } else {
                    getUri(kUri);
                }
                break;
        }
    }

    /**
     * The output Uri is reported when present; otherwise, when the temp file does not exist,
     * kUri is not called at all.
     */
    private void getUri(MyUri kUri) {
        if (photoUri != null) {
            kUri.getUri(photoUri);
            return;
        }
        File photo = new File(imgFile);
        if (photo.exists()) {
            kUri.getUri(Uri.fromFile(photo));
        }
    }

    // 裁剪图片
    public void cropImg(Activity activity, Uri picUri, int aspectX, int aspectY, int cropFlag) {
        // Separate from the picker flow: the result goes to the given activity's onActivityResult
        // under cropFlag, not through ActivityResultProxy. The same two numbers set both the ratio
        // and the output size, so aspectX 300 and aspectY 300 ask for a 300 by 300 crop.
        // return-data asks for the cropped bitmap in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");//crop 为 true 是设置在开启的intent中 设置显示的view 可裁剪
        intent.putExtra("crop", "true");// aspectX,aspectY是宽高的比列 注释掉系统会自动识别响应比列
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY); // outputX,outputY是裁剪图片宽高
        intent.putExtra("outputX", aspectX);
        intent.putExtra("outputY", aspectY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, cropFlag);
    }
}
