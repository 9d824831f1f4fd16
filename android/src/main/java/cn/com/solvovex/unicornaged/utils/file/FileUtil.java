package cn.com.solvovex.unicornaged.utils.file;

import android.content.Context;

import java.io.File;

/**
 * Where the ID card camera saves its picture.
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
