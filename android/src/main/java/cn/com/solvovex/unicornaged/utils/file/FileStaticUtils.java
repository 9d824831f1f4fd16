/*
 * Names the folder under external storage for React Native bundles, and creates on demand a temp
 * folder inside the app's cache.
 */
package cn.com.solvovex.unicornaged.utils.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the app's files: downloaded React Native bundles and temporary pictures.
 */
public class FileStaticUtils {
    /**
     * The path is built once, when the class loads. It ends with a separator, so a file name can
     * be appended directly.
     */
    public static String RN_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "unicorn_aged" + File.separator + "rn" + File.separator;

    public static String getTempFileDir(Context context) {
        // The internal cache is used when the external cache is unavailable and the call returns
        // null.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
