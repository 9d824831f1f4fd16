/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple:bga-qrcode-core, not served): the camera scanner
 * view. This is a device service: no camera can be opened here, so starting the camera reports the
 * delegate's camera error (on the main thread) and nothing is ever decoded.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Flashlight calls only flip mFlashlightOn, and spot calls only toggle mSpotAble and the scan
 * box's visibility. The library switches the camera torch and decodes preview frames instead.
 */
public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected ScanBoxView mScanBoxView;
    protected boolean mSpotAble;
    protected boolean mFlashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeOpenCameraError();
                }
            }
        });
    }

    public void stopCamera() {
        mSpotAble = false;
        mFlashlightOn = false;
    }

    public void startSpotAndShowRect() {
        mSpotAble = true;
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void stopSpotAndHiddenRect() {
        mSpotAble = false;
        mScanBoxView.setVisibility(GONE);
    }

    public void openFlashlight() {
        mFlashlightOn = true;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
