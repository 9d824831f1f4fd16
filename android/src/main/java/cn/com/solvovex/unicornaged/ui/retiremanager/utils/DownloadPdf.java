package cn.com.solvovex.unicornaged.ui.retiremanager.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.com.solvovex.unicornaged.base.LitchiApp;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (a PDF) into a folder, blocking; to be called off the main thread.
 */
public class DownloadPdf {

    /**
     * @return the path of the saved file
     */
    public static String downLoadByUrl(String url, String fileName, String dir, Context context) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        File file = new File(folder, fileName);
        try (Response response = LitchiApp.CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }
        return file.getAbsolutePath();
    }
}
