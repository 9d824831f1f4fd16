/*
 * Glide transformation that centre-crops to the target size and then rounds the corners, using a
 * radius converted from dp to pixels once at construction. equals, hashCode and the disk cache key
 * all depend on that pixel radius, so Glide treats instances with the same radius as one
 * transformation.
 */
package cn.com.solvovex.unicornaged.ui.mall.MallUtil;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide: centre-crops a picture and rounds its corners by the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "cn.com.solvovex.unicornaged.ui.mall.MallUtil.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // At density 3.0, 5dp gives 15px; the cast truncates, so 3dp at density 1.5 gives 4px.
        this.radius = (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Class name plus radius, e.g. radius 15 appends "15", keeps cached results apart per
        // radius.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
