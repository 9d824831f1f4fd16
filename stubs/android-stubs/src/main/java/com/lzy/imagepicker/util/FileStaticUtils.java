/*
 * Stand-in for a helper the original build added to its patched copy of ImagePicker
 * (com.lzy.imagepicker.util.FileStaticUtils, not served): the folder for temporary image copies.
 */
package com.lzy.imagepicker.util;

import android.content.Context;

import java.io.File;

public class FileStaticUtils {

    /** The app's cache folder "temp", made if missing, with a trailing separator. */
    public static String getTempFileDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
