/*
 * Lets the image picker library show images through Glide: both display methods load the given
 * path into the ImageView with DiskCacheStrategy.ALL, and only displayImage sets a default
 * drawable for loading and failure. The width and height arguments are not passed to Glide.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.view;

import android.app.Activity;
import android.widget.ImageView;

import cn.com.solvovex.unicornaged.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

public class RetireGlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so it is paused or
        // cleared along with it.
        Glide.with(activity)
                .load(path)
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
