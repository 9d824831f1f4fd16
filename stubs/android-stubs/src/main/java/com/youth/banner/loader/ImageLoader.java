/*
 * Stand-in for the youth Banner library 1.4.x: the image loader apps extend (plain ImageView pages unless
 * createImageView is overridden).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
