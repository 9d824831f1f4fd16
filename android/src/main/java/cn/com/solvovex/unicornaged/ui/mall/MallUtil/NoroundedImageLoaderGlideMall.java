/*
 * Banner image loader that has Glide load any path into the given view, showing the empty-square
 * icon when loading fails and letting Glide choose disk caching automatically.
 */
package cn.com.solvovex.unicornaged.ui.mall.MallUtil;

import android.content.Context;
import android.widget.ImageView;

import cn.com.solvovex.unicornaged.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class NoroundedImageLoaderGlideMall extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestBuilder requestBuilder = Glide.with(context)
                .load(path).error(R.mipmap.icon_empty_square)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        requestBuilder.into(imageView);
    }

}
