/*
 * Contract for putting a PhotoBean's image into an ImageView; GlideImageLoader implements it as a
 * shared instance.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.loader;

import android.app.Activity;
import android.widget.ImageView;

import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    /**
     * 为每一个展示的ImageView提供界面加载
     */
    void displayImage(Activity activity, PhotoBean image, ImageView imageView, int width, int height);

    /**
     * Full-size display; the Glide implementation omits placeholder and error images here.
     */
    void displayImagePreview(Activity activity, PhotoBean image, ImageView imageView, int width, int height);

    /**
     * 清除图片内存缓存
     */
    void clearMemoryCache();
}
