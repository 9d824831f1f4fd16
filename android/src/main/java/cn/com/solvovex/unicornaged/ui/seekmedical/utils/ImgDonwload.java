/*
 * Each call starts its own thread that fetches the URL with the shared OkHttp client and streams
 * the body into a file in the given folder. The caller returns at once and gets no result or
 * callback.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture into a folder on a background thread (e.g. the splash advertisement).
 */
public class ImgDonwload {
    private static final String TAG = "ImgDonwload";

    public static void donwloadImg(Context context, final String url, final String name, final String dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                // If the folder is missing and cannot be made, the download is skipped without a
                // log.
                if (!folder.exists() && !folder.mkdirs()) {
                    return;
                }
                File target = new File(folder, name);
                // Bytes go to a ".part" file first and are renamed at the end, so the target name
                // appears only after the whole body is written.
                File part = new File(folder, name + ".part");
                try (Response response = LitchiApp.CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A status outside 200 to 299 or a missing body ends the thread with nothing
                    // written.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    }
                    part.renameTo(target);
                } catch (IOException | IllegalArgumentException e) {
                    LogUtils.E(TAG, "download failed: " + url, e);
                    part.delete();
                }
            }
        }).start();
    }
}
