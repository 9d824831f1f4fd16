/*
 * Feeds a ViewPager one full-screen ImageView per photo, each created when the pager asks for its
 * page and removed when the page is destroyed. The image loader is asked for a preview sized to
 * the screen in pixels.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;
import cn.com.solvovex.unicornaged.ui.memoryphoto.loader.ImageLoader;

/**
 * The memory photos one per page, full screen, drawn by the image loader.
 */
public class ImagePageAdapter extends PagerAdapter {
    private final Activity activity;
    private final ImageLoader imageLoader;
    private ArrayList<PhotoBean> images;

    public ImagePageAdapter(Activity activity, ArrayList<PhotoBean> images, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.images = images == null ? new ArrayList<PhotoBean>() : images;
    }

    /**
     * Does not notify the pager; the caller must call notifyDataSetChanged after it. Null becomes
     * an empty list.
     */
    public void setData(ArrayList<PhotoBean> images) {
        this.images = images == null ? new ArrayList<PhotoBean>() : images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        imageLoader.displayImagePreview(activity, images.get(position), iv, dm.widthPixels, dm.heightPixels);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is the whole
        // test.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager rebuild all pages on each
        // notifyDataSetChanged, so a deleted photo does not linger on a cached page.
        return POSITION_NONE;
    }
}
