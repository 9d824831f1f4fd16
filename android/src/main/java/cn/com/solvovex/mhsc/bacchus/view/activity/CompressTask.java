/*
 * Shrinks an image file in the background and returns a JSON object holding its MIME "type" and
 * Base64 "content". doInBackground reads only the bounds first, decodes at a power-of-two sample
 * size and scales the rest of the way with a matrix. compressBitmap then re-encodes until the
 * output fits targetSize or quality is down to 60. A file set by setAsTakePhoto takes precedence
 * over the first execute argument, and any exception leaves the returned object empty.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.solvovex.unicornaged.utils.LogUtils;

import com.solvovex.framework.util.SecUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public abstract class CompressTask extends AsyncTask<File, Integer, JSONObject> {

    private String TAG = CompressTask.class.getSimpleName();

    private int targetSize = 100 * 1024;

    private int targetWidth;

    private int targetHeight;

    File filePath;

    private String compressType;

    public CompressTask() {
        this(-1, -1, -1);
    }

    public CompressTask(int targetWidth, int targetHeight,int targetSize) {
        /*
        * 默认按1024 * 1024的分辨率压缩
        * */
        if (targetWidth <= 0 && targetHeight <= 0) {
            this.targetWidth = 1024;
            this.targetHeight = 1024;
        } else {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }
        if (targetSize > 0) {
            this.targetSize = targetSize;
        } else {
            // A size of zero or less falls back to 200 KB.
            this.targetSize = 200 * 1024;
        }

    }

    public CompressTask setAsTakePhoto(File filePath) {
        compressType = "camera";
        this.filePath = filePath;
        return this;
    }

    @Override
    protected JSONObject doInBackground(File... files) {
        JSONObject res = new JSONObject();
        try {

            File targetFile;
            String type;
            if ("camera".equals(compressType)) {
                targetFile = filePath;
            } else {
                targetFile = files[0];
            }
            BitmapFactory.Options options = new BitmapFactory.Options(); // 建立option
            // Bounds-only decoding fills outWidth, outHeight and outMimeType without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(targetFile.getAbsolutePath(), options); // 获取原始图片信息
            //判断图片类型
            type = options.outMimeType;

            Log.d(TAG, "doInBackground: type->" + type);


            BitmapFactory.Options options1 = new BitmapFactory.Options();
            int sampleRate;
            sampleRate = (int) calcRate(options.outWidth, options.outHeight, targetWidth, targetHeight);
            // For a 4000x3000 photo and a 1024x1024 target, calcRate gives 2.93, cast to 2, so the
            // decode keeps every second pixel and yields 2000x1500; highestOneBit keeps the sample
            // a power of two and max keeps it at least 1.
            options1.inSampleSize = Math.max(1, Integer.highestOneBit(sampleRate));
            Bitmap bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath(), options1); // 开始读入图片

            // Continuing the example, 2000x1500 gives a rate of 1.465 and a scale of about 0.683,
            // ending near 1365x1024.
            Bitmap postProcessingBitmap = scaleBitmap(bitmap, 1.0f / calcRate(bitmap.getWidth(), bitmap.getHeight(), targetWidth, targetHeight));
            // JPEG sources stay JPEG; every other type, a null one included, is written as PNG,
            // starting at quality 80.
            byte[] bytes = compressBitmap(postProcessingBitmap, "image/jpeg".equals(type) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 80);

            String base64 = SecUtil.base64Encode(bytes);
            res.put("type", type);
            res.put("content", base64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    public byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, outputStream);
        int size = outputStream.size();
        // Each pass decodes the bytes just written and re-encodes them at a lower quality: 10 less
        // when the output exceeds 1.5 times targetSize, 5 less otherwise. Starting at 80 with 500
        // KB against 200 KB, the next pass uses 70. Once quality is 60 or below it stops and
        // returns whatever size it has.
        if (size > targetSize && quality > 60) {
            byte[] bytes = outputStream.toByteArray();
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return compressBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), format, quality - ((float)size/(float)targetSize >1.5?10:5));
        } else {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = outputStream.toByteArray();
            LogUtils.D(TAG, "memory size of compressed bitmap is : " + bytes.length);
            return bytes;
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * 根据宽和高,最终期望宽和高计算压缩率(1/n)
     *
     * @param w       raw width
     * @param h       raw height
     * @param targetW target width
     * @param targetH target height
     * @return the scale rate, at least 1
     */
    private float calcRate(int w, int h, int targetW, int targetH) {
        float rate;
        if (w < 0) {
            rate = (float) h / targetH;
        } else if (h < 0) {
            rate = (float) w / targetW;
        } else {
            // The smaller ratio wins, so the side closest to its target reaches it and the other
            // side may stay larger.
            rate = (float) w / targetW > (float) h / targetH ? (float) h / targetH : (float) w / targetW;
        }
        // Rates under 1 are clamped, so images already within the target are never enlarged.
        return rate >= 1 ? rate : 1;
    }

}
