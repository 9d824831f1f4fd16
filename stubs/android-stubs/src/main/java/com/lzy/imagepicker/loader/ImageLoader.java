/*
 * Stand-in for ImagePicker's ImageLoader (com.lzy.widget:imagepicker 0.6.1, not served): how the picker shows
 * images (the app supplies one).
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
