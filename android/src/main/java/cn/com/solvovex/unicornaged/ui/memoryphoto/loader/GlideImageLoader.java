/*
 * Glide-backed ImageLoader used as one shared instance. Both display methods pick the source the
 * same way: a local file when the bean's path names a file that exists, and otherwise the parsed
 * photo URL. They then start an asynchronous Glide load into the view, caching both the source
 * data and the decoded result on disk.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    /**
     * Private, so getInstance, backed by the lazily loaded holder class, is the only way to get
     * the instance.
     */
    private GlideImageLoader() {

    }

    public static GlideImageLoader getInstance() {
        return SingletonInner.singletonStaticInner;
    }

    /**
     * 优先加载本地图片，否则加载网络图片，使用默认图片作为占位图和错误图
     */
    @Override
    public void displayImage(Activity activity, PhotoBean image, ImageView imageView,
                             int width, int height) {
        Uri uri;

        // A null local path means there is no local file.
        File localFile = image.getPhoneabsolutepath() == null ? null : new File(image.getPhoneabsolutepath());

        // For example, a path of /x/a.jpg whose file was deleted falls through to the URL.
        if (localFile != null && localFile.exists())
            uri = Uri.fromFile(localFile);
        else
            uri = Uri.parse(image.getPhoto_url());

        // Glide.with(activity) ties the request to the activity's lifecycle, so the load is
        // cleared when the activity is destroyed.
        Glide.with(activity)
                .load(uri)
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 展示原图，缓存全部
     */
    @Override
    public void displayImagePreview(Activity activity, PhotoBean image, ImageView imageView,
                                    int width, int height) {

        // Unlike displayImage, this sets no placeholder or error image. A null local path means
        // there is no local file.
        Uri uri;

        File localFile = image.getPhoneabsolutepath() == null ? null : new File(image.getPhoneabsolutepath());

        if (localFile != null && localFile.exists())
            uri = Uri.fromFile(localFile);
        else
            uri = Uri.parse(image.getPhoto_url());

        Glide.with(activity)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }

    private static class SingletonInner {
        private static GlideImageLoader singletonStaticInner = new GlideImageLoader();
    }
}
