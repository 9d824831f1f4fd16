/*
 * An event that passes a Bitmap by reference; the receiver gets the same object, not a copy.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import android.graphics.Bitmap;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 传递图片使用的model
 */
public class BitmapModel extends BaseEvent {
    private Bitmap bitmap;

    public BitmapModel(String eventType, Bitmap bitmap) {
        super(eventType);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
