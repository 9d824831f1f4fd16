package cn.com.solvovex.unicornaged.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Taking a picture with the camera or picking one from the gallery. Results come back to the activity's
 * onActivityResult: 100 for a gallery pick (path from getPickPath) and 300 for the camera, either lens, as
 * the callers read it (the picture is at the path returned here).
 */
public class PhotoUtils {
    public static final int REQUEST_PICK = 100;
    public static final int REQUEST_CAMERA = 300;
    public static final int REQUEST_CAMERA_FRONT = 300;
    private static final String AUTHORITY = "cn.com.solvovex.unicornaged.fileprovider";

    public static String cameraPhoto(Activity activity) {
        return camera(activity, false);
    }

    /**
     * The camera, asking for the front lens (for a face photo).
     */
    public static String cameraPhotoFront(Activity activity) {
        return camera(activity, true);
    }

    private static String camera(Activity activity, boolean front) {
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (front) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        activity.startActivityForResult(intent, front ? REQUEST_CAMERA_FRONT : REQUEST_CAMERA);
        return file.getAbsolutePath();
    }

    public static void choseFromPictures(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * The file path of the picture a gallery pick returned; "" when it cannot be found.
     */
    public static String getPickPath(Intent data, Context context) {
        if (data == null || data.getData() == null) {
            return "";
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                return path == null ? "" : path;
            }
        }
        return "";
    }

    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
