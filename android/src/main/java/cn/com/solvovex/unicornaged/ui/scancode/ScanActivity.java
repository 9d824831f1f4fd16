/*
 * Runs a full-screen QR code scanner on a ZBarView and opens any scanned web address in
 * WebActivity. The camera preview starts in one of two ways. If ZJUtils.hasCameraAndVoice passes,
 * initView starts it directly. Otherwise onRequestPermissionsResult starts it after the RC_CAMERA
 * request is answered. Each decoded result is stored in code, triggers a short vibration, and then
 * goes to getWebLoginQRCodeStatus, which leaves this screen only for results starting with "http".
 * The flashlight flag, icon and label change together in onClick and are reset in onStop.
 * onRestart reopens the camera if the camera permission is held.
 */
package cn.com.solvovex.unicornaged.ui.scancode;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.gyf.immersionbar.ImmersionBar;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The activity is its own ZBarView delegate and click listener, so scan callbacks and button taps
 * all arrive at this one instance.
 */
public class ScanActivity extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener {

    private static final int REQUEST_CODE_SCAN = 1001;
    private static final int CODE_GALLERY_REQUEST = 1002;
    private static final String IMAGE_FILE_NAME = "image.jpg";
    @BindView(R.id.zbar_view)
    ZBarView zbarView;
    @BindView(R.id.iv_local_photo)
    ImageView ivLocalPhoto;
    @BindView(R.id.tv_flashlight_status)
    TextView tvFlashlightStatus;
    @BindView(R.id.iv_scan_exit)
    ImageView ivScanExit;
    @BindView(R.id.iv_flashlight)
    ImageView ivFlashlight;
    /**
     * Request code used both by the permission request in AcceptCameraRequest and by the check in
     * onRequestPermissionsResult; the two must match for the preview to start after a grant.
     */
    private final static int RC_CAMERA = 161;
    /**
     * Tracks whether the light was switched on from this screen. onClick toggles on it, and onStop
     * uses it to switch the light off and restore the idle icon and label.
     */
    private boolean flashlight_status = false;

    /**
     * Last decoded scan result, set in onScanQRCodeSuccess just before getWebLoginQRCodeStatus
     * reads it.
     */
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置当前Acticvity布局
        setContentView(R.layout.activity_scan);
        // Binding must come before initView, because initView dereferences the @BindView fields at
        // once.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        //设置当前Activity状态栏
        ImmersionBar.with(this).
                keyboardEnable(true).
                statusBarDarkFont(true, 0.2f).
                init();
        ivFlashlight.setOnClickListener(this);
        ivScanExit.setOnClickListener(this);
        ivLocalPhoto.setOnClickListener(this);
        tvFlashlightStatus.setText("轻触照亮");
        AcceptCameraRequest();
        zbarView.setDelegate(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击返回,退出当前Activity
            case R.id.iv_scan_exit:
                finish();
                break;

            //轻触照亮,点击开关灯
            case R.id.iv_flashlight:
                //选择打开闪光灯
                if (!flashlight_status) {
                    // The flag, the ZBarView light, the icon and the label are always changed
                    // together, so later taps and onStop read a flag that matches the screen.
                    flashlight_status = true;
                    zbarView.openFlashlight();
                    ivFlashlight.setImageResource(R.mipmap.icon_flashlight_light_up);
                    tvFlashlightStatus.setText("点击关闭");
                } else {
                    flashlight_status = false;
                    zbarView.closeFlashlight();
                    ivFlashlight.setImageResource(R.mipmap.icon_flashlight);
                    tvFlashlightStatus.setText("轻触照亮");
                }
                break;
        }
    }

    /**
     * 手机震动
     */
    private void vibrate() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }

    /**
     * 识别二维码成功后的触发事件
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Only results starting with "http" lead anywhere; any other result just vibrates and
        // leaves the screen as it is.
        code = result;
        Log.d("result", "onScanQRCodeSuccess: " + result);
        //设置手机产生震动
        vibrate();

        //处理扫码结果
        getWebLoginQRCodeStatus();

    }

    /**
     * 识别环境光线的明暗,从而提示用户打开或者关闭闪光灯
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The hint is appended to whatever tip the scan box already shows and is later removed by
        // cutting the text at the hint. For example, tip "T" becomes "T" plus the hint on a dark
        // callback, stays unchanged on a second dark callback, and returns to "T" on a bright one.
        String tipText = zbarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zbarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // indexOf finds the hint's first position, so any text after the hint is dropped
                // together with it.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zbarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    /**
     * 没有打开相机权限或者相机初始化出错
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort(this, "打开相机出错");
    }

    /**
     * 从其他页面返回后重新开始识别
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every request and result code, so returning from any activity started for
        // a result resumes recognition.
        zbarView.startSpotAndShowRect();  //显示扫描框，并开始识别
    }


    /**
     * 停止识别二维码解析
     */
    @Override
    protected void onStop() {
        // The flashlight is reset here so that the flag, icon and label all describe a light that
        // is off when onRestart brings the preview back.
        zbarView.stopCamera();
        if (flashlight_status) {
            zbarView.closeFlashlight();
            flashlight_status = false;
            ivFlashlight.setImageResource(R.mipmap.icon_flashlight);
            tvFlashlightStatus.setText("轻触照亮");
        }
        super.onStop();
    }

    /**
     * 返回扫码界面后重新打开相机
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The camera restarts only while the camera permission is held; without it nothing is
        // started here.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            zbarView.startCamera();
            zbarView.startSpotAndShowRect();
        }
    }

    /**
     * 扫码界面销毁
     */
    @Override
    protected void onDestroy() {
        zbarView.onDestroy();
        super.onDestroy();
    }

    public void initData() {

    }

    /**
     * 扫码结果为网址时,用网页界面打开
     */
    private void getWebLoginQRCodeStatus() {
        // A null or empty result, or one not starting with "http" (a prefix that "https" also
        // matches), is ignored.
        if (!TextUtils.isEmpty(code)) {
            if (code.startsWith("http")) {
                try {
                    Intent intent = new Intent(ScanActivity.this, WebActivity.class);
                    intent.putExtra("type", "webView");
                    intent.putExtra("url", code);
                    intent.putExtra("title", "网页");
                    startActivity(intent);
                    // Finishing removes the scanner from the back stack, so leaving the web page
                    // does not return to this screen.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 用户权限 处理
     * <p>
     * Request permissions result.
     *
     * @param requestCode  Request permissions code.
     * @param permissions  Permissions.
     * @param grantResults Grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions dispatch to its own callbacks first. For RC_CAMERA the preview then
        // starts here once granted, the path taken when AcceptCameraRequest had to ask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == RC_CAMERA && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            zbarView.startCamera();
            zbarView.startSpotAndShowRect();
        }
    }

    /**
     * 接受相机的使用请求
     */
    public void AcceptCameraRequest() {
        // Starts the preview at once when ZJUtils.hasCameraAndVoice passes. Otherwise it asks for
        // ZJUtils.CAMERA_AND_VOICE with a rationale dialog under RC_CAMERA, and the preview waits
        // for the permission result.
        if (ZJUtils.hasCameraAndVoice(this)) {
            zbarView.startCamera();
            zbarView.startSpotAndShowRect();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_CAMERA, ZJUtils.CAMERA_AND_VOICE)
                            .setRationale(R.string.accept_authority)
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.MyDialog)
                            .build());
        }
    }
}
