/*
 * Test screen that launches the system camera to write a photo to a fixed file on external
 * storage, then shows a downscaled copy of that file. The click handler recreates the file, builds
 * an output Uri that suits the Android version, and starts the camera for a result.
 * onActivityResult later decodes from imagePath, so the click handler must have set it first.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.com.solvovex.mhsc.bacchus.util.ImageUtils;
import cn.com.solvovex.unicornaged.R;

import java.io.File;
import java.io.IOException;

public class CameraTest extends AppCompatActivity {
    private static final String TAG = "CameraTest";
    /**
     * Request code that ties the camera result back to this screen in onActivityResult.
     */
    public static final int TAKE_PHONE = 1;
    private Uri imageUri;
    private ImageView picture;
    /**
     * Set on each click and read after the camera returns; the decode uses this path, not
     * imageUri.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_test_layout);
        Button takePhone = (Button) findViewById(R.id.take_phone);
        picture = (ImageView) findViewById(R.id.picture);
        takePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建File对象，用于存储拍照后的图片
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "output_image.jpg";
                File outputImage = new File(imagePath);
                try {
                    // Removes any photo left from an earlier click so each capture starts from an
                    // empty file; a failure to create it is only logged.
                    if (outputImage.exists()) {
                        outputImage.delete(); //删除文件,如果SD卡上没有指定文件这个方法什么也不做
                    }
                    outputImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //7.0以上（sdk>=24）通过ContentResolver插入媒体库获取Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //创建ContentValues，封装Intent要保存到的路径
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, outputImage.getAbsolutePath());
                    //查看是否已获得SD的读写权限
                    if (ContextCompat.checkSelfPermission(CameraTest.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没权限
                        Toast.makeText(CameraTest.this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri uri = CameraTest.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    imageUri = uri;
                } else {
                    imageUri = Uri.fromFile(outputImage);
                }
                //启动相机程序
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定图片输出地址
                startActivityForResult(intent, TAKE_PHONE);
            }
        });
    }

    /**
     * Only a TAKE_PHONE result with RESULT_OK is handled. The bitmap is decoded and sampled down
     * to the ImageView's measured size to limit memory, and any failure is logged without changing
     * the view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode);
        switch (requestCode) {
            case TAKE_PHONE:
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: read stream");
                    try {
                        //将拍摄照片显示出来
                        int width = picture.getMeasuredWidth();
                        int height = picture.getMeasuredHeight();
                        Bitmap originBitmap = ImageUtils.decodeSampledBitmapFromFilePath(imagePath, width, height);
                        picture.setImageBitmap(originBitmap);
                    } catch (Exception e) {
                        Log.d(TAG, "onActivityResult: error");
                        e.printStackTrace();
                    }
                }
        }
    }
}
