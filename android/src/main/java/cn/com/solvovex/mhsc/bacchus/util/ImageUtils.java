/*
 * Decodes an image file in two passes. The first pass reads only the dimensions, those set a
 * power-of-two sample size, and the second pass decodes the reduced bitmap.
 */
package cn.com.solvovex.mhsc.bacchus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片按目标尺寸采样解码
 */
public class ImageUtils {

    public static Bitmap decodeSampledBitmapFromFilePath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Doubles the factor while halving the image still meets both requested sizes.
            // Example: 4000×3000 with a request of 1000×750 gives halves of 2000×1500; the factor
            // becomes 2, then 4, then stops, so the result is 1000×750. A zero or negative request
            // keeps the factor at 1.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
