/*
 * Adapts Glide to the banner library: the banner asks createImageView for each page's view and
 * displayImage to fill it from a path.
 */
package cn.com.solvovex.unicornaged.ui.main.life;

import android.content.Context;
import android.widget.ImageView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.RoundImageViewMall;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class ImageLoaderGlide extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Loading and failed loads both show the same empty-rectangle image, so a bad path leaves
        // a placeholder rather than a blank view.
        Glide.with(context).load(path)
                // 加载进来时的占位图
                .placeholder(R.mipmap.icon_empty_rectangle)
                // 加载出错时的占位图
                .error(R.mipmap.icon_empty_rectangle)
                .into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        RoundImageViewMall mRoundImageView = new RoundImageViewMall(context);
        return mRoundImageView;
    }
}
