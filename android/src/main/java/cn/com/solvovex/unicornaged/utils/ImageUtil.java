package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.com.solvovex.unicornaged.R;

/**
 * Image loading into views (Glide) and picture compression before upload.
 */
public class ImageUtil {

    /**
     * Loads an avatar; round crops it to a circle.
     */
    public static void avatarImageLoad(Context context, String url, ImageView imageView, boolean round) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher);
        if (round) {
            options = options.circleCrop();
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void imageLoad(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)).into(imageView);
    }

    /**
     * Loads a head photo (ID photo of a person record).
     */
    public static void imageLoadHearPhoto(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.mipmap.bg_loading_holder)
                .error(R.mipmap.bg_loading_holder)).into(imageView);
    }

    /**
     * Scales the picture down to fit width x height, writes it as JPEG of the given quality into dir and
     * returns the new file's path; the source path when it cannot be read as a picture.
     *
     * @throws IOException when the compressed file cannot be written
     */
    public static String compressPictureWithSaveDir(String path, int width, int height, int quality, String dir, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot create " + folder);
        }
        File out = new File(folder, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
