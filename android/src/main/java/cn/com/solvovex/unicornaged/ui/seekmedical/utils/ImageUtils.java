package cn.com.solvovex.unicornaged.ui.seekmedical.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files on external storage: look a file up, save bitmaps, delete folders, clear Glide's
 * caches.
 */
public class ImageUtils {
    /** What searchFile returns when the file is not there. */
    public static final String NOT_FOUND = "找不到文件!!";
    private static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/unicorn_aged_photo";

    /**
     * @return the file's path when dir holds a file of that name, else NOT_FOUND
     */
    public static String searchFile(String fileName, String dir) {
        File file = new File(dir, fileName);
        return file.isFile() ? file.getAbsolutePath() : NOT_FOUND;
    }

    /**
     * Saves the bitmap as JPEG under the app's photo folder with the given file name.
     */
    public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
        write(bitmap, new File(PHOTO_DIR, fileName));
    }

    /**
     * Saves the bitmap as JPEG in dir under a new name and returns its path.
     */
    public static String savaImage(Bitmap bitmap, String dir) throws IOException {
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        write(bitmap, file);
        return file.getAbsolutePath();
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteDir(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Clears Glide's memory cache now and its disk cache on a background thread.
     */
    public static void clearImageAllCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
