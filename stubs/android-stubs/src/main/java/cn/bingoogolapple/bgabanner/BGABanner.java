/*
 * Stand-in for BGABanner (cn.bingoogolapple:bga-banner, not served): a ViewPager of ImageView pages, one per
 * model, which the Adapter fills (or local drawables decoded within a BGALocalImageSize), with an optional
 * tip text under the pages, automatic turning while attached, and a Delegate that hears clicks.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is only an ImageView plus the optional tip bar. The library's page indicator dots are
 * not drawn in this stub.
 */
public class BGABanner extends RelativeLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager viewPager;
    private final TextView tipTv;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> models = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private final List<Integer> localResIds = new ArrayList<>();
    private BGALocalImageSize localImageSize;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;
    private int autoPlayInterval = 3000;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (autoPlayAble && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(autoPlayTask, autoPlayInterval);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipTv = new TextView(context);
        tipTv.setTextColor(Color.WHITE);
        tipTv.setBackgroundColor(0x44000000);
        tipTv.setGravity(Gravity.CENTER_VERTICAL);
        tipTv.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipTv, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        this.autoPlayInterval = autoPlayInterval;
    }

    /** One page per model, filled by the adapter; tips (may be null) show under the pages. */
    public void setData(List<? extends Object> models, List<String> tips) {
        this.localResIds.clear();
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        this.tips.clear();
        if (tips != null) {
            this.tips.addAll(tips);
        }
        refresh();
    }

    /** One page per local drawable, decoded no larger than localImageSize. */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        this.localImageSize = localImageSize;
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
        this.models.clear();
        this.tips.clear();
        this.localResIds.clear();
        for (int resId : resIds) {
            this.localResIds.add(resId);
            this.models.add(resId);
        }
        refresh();
    }

    public int getItemCount() {
        return models.size();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void showTip(int position) {
        if (position < tips.size() && tips.get(position) != null) {
            tipTv.setText(tips.get(position));
            tipTv.setVisibility(VISIBLE);
        } else {
            tipTv.setVisibility(GONE);
        }
    }

    private Bitmap decodeLocal(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int sample = 1;
        if (localImageSize != null && options.outWidth > 0) {
            while (options.outWidth / (sample * 2) >= localImageSize.getMaxWidth()
                    || options.outHeight / (sample * 2) >= localImageSize.getMaxHeight()) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    private void refresh() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(scaleType);
                if (!localResIds.isEmpty()) {
                    Bitmap bitmap = decodeLocal(localResIds.get(position));
                    if (bitmap != null) {
                        itemView.setImageBitmap(bitmap);
                    } else {
                        itemView.setImageResource(localResIds.get(position));
                    }
                } else if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, itemView, models.get(position), position);
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onBannerItemClick(BGABanner.this, itemView, models.get(position), position);
                        }
                    }
                });
                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTip(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (autoPlayAble) {
            handler.postDelayed(autoPlayTask, autoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }
}
