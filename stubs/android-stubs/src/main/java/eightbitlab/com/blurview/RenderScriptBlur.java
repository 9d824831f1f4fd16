/*
 * Stand-in for BlurView's RenderScriptBlur (com.eightbitlab:blurview, not served). RenderScript cannot run
 * here; this blur is a plain box blur on the pixels of the bitmap, in place.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        // The radius is cut to a whole number of at least 1 and not capped. ScriptIntrinsicBlur
        // takes only values above 0 up to 25. Radius 2.5 here averages a 5×5 square.
        int r = Math.max(1, (int) blurRadius);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!bitmap.isMutable() || w == 0 || h == 0) {
            return bitmap;
        }
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) {
                        continue;
                    }
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) {
                            continue;
                        }
                        int c = src[yy * w + xx];
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                dst[y * w + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        bitmap.setPixels(dst, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @Override
    public void destroy() {
    }
}
