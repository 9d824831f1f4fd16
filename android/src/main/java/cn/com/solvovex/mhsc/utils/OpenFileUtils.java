/*
 * Opens content in another app through ACTION_VIEW. A URL goes straight to whatever handles it. A
 * Base64 payload is decoded into a file under the cache directory's bacchus_files folder and
 * shared through a FileProvider URI with read permission and a MIME type taken from the extension.
 * Both paths end in start, which shows a toast when no app can open the intent.
 */
package cn.com.solvovex.mhsc.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用系统中的其他应用打开文件：网址交给浏览器，Base64 内容先存成文件再打开
 */
public class OpenFileUtils {
    private static final String DIR = "bacchus_files";
    private BaseActivity activity;

    public OpenFileUtils(BaseActivity activity) {
        this.activity = activity;
    }

    public void openWithBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        start(intent);
    }

    public void previewBase64File(String fileName, String extension, String base64) {
        // The extension is normalised to lowercase without dots, so ".PDF" becomes "pdf". A null
        // extension becomes "", which skips the suffix step and gives a null MIME type.
        String ext = extension == null ? "" : extension.replace(".", "").toLowerCase();
        File dir = new File(activity.getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The extension is appended only when missing, compared case-insensitively. "report" with
        // "pdf" gives "report.pdf", while "Report.PDF" is kept as is.
        String name = ext.length() == 0 || fileName.toLowerCase().endsWith("." + ext) ? fileName : fileName + "." + ext;
        // getName keeps the last path segment only, so "a/b.pdf" is written as
        // bacchus_files/b.pdf. A later file with the same name overwrites it.
        File file = new File(dir, new File(name).getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Invalid Base64 throws IllegalArgumentException, which is caught. The toast appears
            // and nothing is opened.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(activity, "文件保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The authority must match a FileProvider declared for this package whose paths cover the
        // cache folder. Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        // Without this flag, the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent);
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
