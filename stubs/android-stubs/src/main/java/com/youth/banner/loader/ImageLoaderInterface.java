/*
 * Stand-in for the youth Banner library 1.4.x (com.youth.banner:banner, not served): how a banner page's
 * image view is made and filled.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
