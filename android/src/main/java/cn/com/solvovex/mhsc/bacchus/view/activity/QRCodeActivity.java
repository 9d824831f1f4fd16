/*
 * Shows a QR code image and a line of detail text, and returns the "callback" extra to the caller
 * on return or back. The image comes from the "code" field of the JSON file dwoa.txt in the app
 * files directory. That field is Base64-decoded, saved as dwoa.png and decoded to a bitmap. If it
 * cannot be read or decoded, the bg_fail image is shown instead. The quit button ends the whole
 * process.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.unicornaged.R;

import com.solvovex.framework.util.FileIOTool;
import com.solvovex.framework.util.SecUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * <p>展示二维码界面</p>
 */

public class QRCodeActivity extends BaseActivity {

    TextView tipTv;
    ImageView mainIv;

    private String callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String detail = intent.getStringExtra("detail");
        // Kept so it can be sent back unchanged in the result Intent.
        callback = getIntent().getStringExtra("callback");

        mainIv = findViewById(R.id.iv_main);
        tipTv = findViewById(R.id.tv_tip);
        tipTv.setText(detail);
        readQRCodeFromCache();
    }

    @OnClick(R.id.btn_quit)
    public void onQuitClick() {
        // System.exit ends the whole process, not only this activity, so no result reaches the
        // caller.
        System.exit(0);
    }

    @OnClick(R.id.layout_return)
    public void onReturnClick() {
        Intent intent = new Intent();
        intent.putExtra("callback", callback);
        // Return and back both send RESULT_OK with the callback extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        onReturnClick();
    }

    /**
     * 从缓存中获取二维码信息
     */
    private void readQRCodeFromCache() {
        // getFilesDir is the app's internal storage, whatever the variable name says.
        String sdPath = getFilesDir().getAbsolutePath();
        File file = new File(sdPath, "dwoa.txt");
        File outFile = new File(sdPath, "dwoa.png");

        // If the file is missing nothing is set, and the image view keeps whatever the layout
        // gives it.
        if (file.exists()) {
            String readJson = "";
            BufferedReader bReader = null;
            try {
                bReader = new BufferedReader(new FileReader(file));
                StringBuilder sBuilder = new StringBuilder();
                String line;
                // readLine drops line breaks, and lines are joined into one string, which a JSON
                // parser still accepts.
                while ((line = bReader.readLine()) != null) {
                    sBuilder.append(line);
                }
                String jsonStr = sBuilder.toString();
                JSONObject jsonObj = new JSONObject(jsonStr);
                readJson = jsonObj.getString("code");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bReader != null) {
                    try {
                        bReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Bitmap qrCodeBmp = null;
            try {
                // Any exception while decoding or writing dwoa.png falls back to the bg_fail
                // image.
                byte[] readJsonBy = SecUtil.base64Decode(readJson);
                FileIOTool.writeBytesToFile(readJsonBy, outFile);  //将二维码写入文件
                qrCodeBmp = BitmapFactory.decodeByteArray(readJsonBy, 0, readJsonBy.length);
            } catch (Exception e) {
                e.printStackTrace();
                qrCodeBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_fail);
            }

            // decodeByteArray returns null rather than throwing for bytes that are not a supported
            // image, so the fallback is needed here as well.
            if (qrCodeBmp == null) {
                qrCodeBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_fail);
            }
            mainIv.setImageBitmap(qrCodeBmp);
        }
    }

    /**
     * Left empty: this screen has no WebView to run a callback in.
     */
    @Override
    public void execCallback(String para, String... strings) {

    }
}
