/*
 * Supplies images to a Banner carousel by loading each slide's item through Glide into that
 * slide's ImageView, showing one empty-rectangle image while loading and on failure.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail;

import android.content.Context;
import android.widget.ImageView;

import cn.com.solvovex.unicornaged.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class ImageLoaderGlideMall extends ImageLoader {

    /**
     * 用Glide加载轮播图图片，加载中和失败时显示占位图
     */
    @Override
    public void displayImage(Context context, Object holder, ImageView imageView) {
        // holder goes straight to Glide's load, so it must be a model Glide accepts, such as a URL
        // string, Uri, File or resource id.
        Glide.with(context)
                .load(holder)
                .placeholder(R.mipmap.icon_empty_rectangle)
                .error(R.mipmap.icon_empty_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//设置图片缓存策略
                .into(imageView);

    }
}
