package cn.com.solvovex.unicornaged.utils.file;

import java.io.File;

import cn.com.solvovex.unicornaged.base.LitchiApp;

/**
 * The app's cache folder (external when there is one).
 */
public class FileUtils {

    public static File getCacheDir() {
        LitchiApp app = LitchiApp.instance();
        File external = app.getExternalCacheDir();
        return external != null ? external : app.getCacheDir();
    }
}
