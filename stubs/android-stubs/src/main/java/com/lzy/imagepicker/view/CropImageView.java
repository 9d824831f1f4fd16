/*
 * Stand-in for ImagePicker's CropImageView (com.lzy.widget:imagepicker 0.6.1, not served): only its crop
 * shapes are used (cropping is off in the app).
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
