/*
 * Renders ZXing bit matrices as images and delivers them to a file, a stream or a Base64 string.
 * toBufferedImage is the shared step: each writer first converts the matrix to an RGB image and
 * then hands it to ImageIO under a format name. Each writer raises IOException when ImageIO
 * reports that it has no writer for that name. getBase64WithCode also does the barcode encoding
 * itself, so its callers pass only the content, the image format and the barcode format.
 */
package com.solvovex.framework.util.barCode;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.SecUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

/**
 * 文件描述：用于条形码、二维码等ZXing编码。
 */

public class ZXingUtil {
    /**
     * Packed ARGB values with full alpha; the RGB image type used below keeps only the low 24
     * bits, so these become pure black and pure white.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * 描述：将BitMatrix转化成到BufferedImage
     */
    public static BufferedImage toBufferedImage(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Each set module becomes a black pixel and each clear one a white pixel, one pixel per
        // matrix cell, so a 400 by 400 matrix gives a 400 by 400 image.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? BLACK : WHITE);
            }
        }
        return image;
    }


    public static void writeToFile(BitMatrix matrix, String format, File file)
            throws IOException {
        BufferedImage image = toBufferedImage(matrix);
        // ImageIO.write reports a missing writer by returning false, not by throwing, so this
        // check is what surfaces an unsupported format.
        if (!ImageIO.write(image, format, file)) {
            throw new IOException("Could not write an image of format " + format + " to " + file);
        }
    }


    /**
     * The stream is written to but not closed here; the caller keeps ownership of it and must
     * close it.
     */
    public static void writeToStream(BitMatrix matrix, String format, OutputStream stream)
            throws IOException {
        BufferedImage image = toBufferedImage(matrix);
        if (!ImageIO.write(image, format, stream)) {
            throw new IOException("Could not write an image of format " + format);
        }
    }


    /**
     * 获取Base64格式的条形码编码信息
     *
     * @param content     用于编码的字符串内容
     * @param imageFormat 生成的图片格式
     * @param codeFormat  编码格式
     * @throws WriterException
     * @throws IOException
     * @throws AppException
     */
    public static String getBase64WithCode(String content, String imageFormat, BarcodeFormat codeFormat) throws WriterException, IOException, AppException {
        //生成条形码hit
        MultiFormatWriter writer = new MultiFormatWriter();
        Map<EncodeHintType, String> m = new HashMap<EncodeHintType, String>();
        m.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Every barcode format is requested at 400 by 400, and the UTF-8 hint sets how the
        // content's characters are turned into bytes before encoding.
        BitMatrix bm = writer.encode(content, codeFormat, 400, 400, m);
        BufferedImage bi = toBufferedImage(bm);

        //转换成指定图片格式的IO流
        ByteArrayOutputStream bos = null;
        ImageOutputStream imOut = null;
        String base64 = null;
        try {
            bos = new ByteArrayOutputStream();//io流
            imOut = ImageIO.createImageOutputStream(bos);
            // This is the same missing-writer check as in writeToFile; without it the method would
            // go on to Base64-encode whatever the byte stream happens to hold.
            if (!ImageIO.write(bi, imageFormat, imOut)) {
                throw new IOException("Could not write an image of format " + imageFormat);
            }

            byte[] bytes = bos.toByteArray();
            base64 = SecUtil.base64Encode(bytes);
        } catch (IOException e) {
            throw e;
        } catch (AppException e) {
            throw e;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
            if (imOut != null) {
                try {
                    imOut.close();
                } catch (Exception e) {
                }
            }
        }
        return base64;
    }
}
