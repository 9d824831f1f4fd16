/*
 * Stand-in for BGAQRCode's ScanBoxView (cn.bingoogolapple:bga-qrcode-zbar, not served): the scan frame with
 * its tip text.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {

    private String mTipText = "";

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
        invalidate();
    }
}
