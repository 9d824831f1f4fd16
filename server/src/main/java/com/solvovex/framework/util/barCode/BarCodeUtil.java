/*
 * Turns a string into a CODE_128 barcode image and returns that image as Base64 text. ZXing
 * encodes the content into a 400 by 400 bit matrix, and ZXingUtil renders it as black and white
 * pixels. ImageIO then writes the pixels in the requested image format into an in-memory stream,
 * and SecUtil encodes the resulting bytes.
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
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

public class BarCodeUtil {

    /**
     * 获取Base64格式的条形码编码信息
     *
     * @param content     用于编码的字符串内容
     * @param imageFormat 生成的图片格式
     * @throws WriterException
     * @throws IOException
     * @throws AppException
     */
    public static String getBase64WithBarCode(String content, String imageFormat) throws WriterException, IOException, AppException {
        //生成条形码hit
        MultiFormatWriter writer = new MultiFormatWriter();
        Map<EncodeHintType, String> m = new HashMap<EncodeHintType, String>();
        m.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The barcode format is fixed to CODE_128 here; ZXingUtil.getBase64WithCode runs the same
        // steps with a format chosen by the caller.
        BitMatrix bm = writer.encode(content, BarcodeFormat.CODE_128, 400, 400, m);
        BufferedImage bi = ZXingUtil.toBufferedImage(bm);

        //转换成指定图片格式的IO流
        ByteArrayOutputStream bos = null;
        ImageOutputStream imOut = null;
        String base64 = null;
        try {
            bos = new ByteArrayOutputStream();//io流
            imOut = ImageIO.createImageOutputStream(bos);
            // ImageIO.write returns false rather than throwing when no writer is registered for
            // the format name, so this check turns an unknown name into an IOException before any
            // bytes are encoded.
            if (!ImageIO.write(bi, imageFormat, imOut)) {
                throw new IOException("No image writer for format: " + imageFormat);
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

    /**
     * Prints the Base64 text of a sample numeric string rendered as JPEG, for running this class
     * by hand.
     */
    public static void main(String[] args) {
        try {
            System.out.println(getBase64WithBarCode("3312312131", "jpg"));
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        }
    }
}
