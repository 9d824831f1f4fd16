/*
 * Encodes a text as a QR code with ZXing and paints it into a square bitmap of two chosen colours,
 * optionally setting it on an ImageView. builder starts a Builder whose setters return the same
 * Builder for chaining. into runs the encoding and returns the bitmap, or null when the text is
 * null or empty or encoding fails.
 */
package cn.com.solvovex.unicornaged.base.customviews;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code of a text into an ImageView: builder(text).backColor(c).codeColor(c).codeSide(px).into(view).
 */
public class RxQRCode {

    public static Builder builder(String content) {
        return new Builder(content);
    }

    public static class Builder {
        private final String content;
        private int backColor = Color.WHITE;
        private int codeColor = Color.BLACK;
        /**
         * Side of the square bitmap in pixels. The matrix is requested at this same size, so each
         * bitmap pixel reads one matrix cell.
         */
        private int codeSide = 800;

        Builder(String content) {
            this.content = content;
        }

        public Builder backColor(int backColor) {
            this.backColor = backColor;
            return this;
        }

        public Builder codeColor(int codeColor) {
            this.codeColor = codeColor;
            return this;
        }

        public Builder codeSide(int codeSide) {
            this.codeSide = codeSide;
            return this;
        }

        /**
         * Returns the bitmap even when imageView is null, so it can be used only to render. When
         * the bitmap is null, the view is left unchanged.
         */
        public Bitmap into(ImageView imageView) {
            Bitmap bitmap = create();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return bitmap;
        }

        private Bitmap create() {
            if (content == null || content.isEmpty()) {
                return null;
            }
            try {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                // The UTF-8 hint lets non-ASCII text be encoded, and MARGIN 1 keeps a quiet zone
                // one module wide around the code.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.MARGIN, 1);
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeSide, codeSide, hints);
                int[] pixels = new int[codeSide * codeSide];
                for (int y = 0; y < codeSide; y++) {
                    for (int x = 0; x < codeSide; x++) {
                        // Row-major index y * codeSide + x: with a side of 800, x 3 and y 2 give
                        // 1603. Set cells take codeColor and the rest take backColor.
                        pixels[y * codeSide + x] = matrix.get(x, y) ? codeColor : backColor;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(codeSide, codeSide, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, codeSide, 0, 0, codeSide, codeSide);
                return bitmap;
            } catch (WriterException e) {
                return null;
            }
        }
    }
}
