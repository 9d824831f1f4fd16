/*
 * Stand-in for the Baidu map SDK's AppMD5 (old local BaiduLBS_Android.jar, not served): URL-encoding of a
 * parameter and the MD5 (hex) of a query string.
 */
package com.baidu.platform.comjni.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppMD5 {

    public static String encodeUrlParamsValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String getSignMD5String(String query) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(query.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
