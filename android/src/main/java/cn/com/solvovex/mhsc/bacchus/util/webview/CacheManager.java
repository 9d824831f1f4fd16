/*
 * Wipes a WebView's stored data in one pass: its page cache, history, form data, cookies and Web
 * Storage, plus every file under the app's cache directory and two named databases. It can then
 * load a page so that the page starts from empty storage.
 */
package cn.com.solvovex.mhsc.bacchus.util.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

/**
 * 深度清除 WebView 缓存：页面缓存、历史、表单、Cookie、Web Storage 以及应用的缓存目录，然后重新加载 url
 */
public class CacheManager {

    public static void clearAppCache(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        Context context = webView.getContext();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        // removeAllCookies runs asynchronously and, given a null callback, reports nothing back;
        // flush then writes the cookie store's current state to disk.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
        // Only the cache directory's contents are removed. The directory itself stays, because
        // deleteDir deletes children and never its argument.
        deleteDir(context.getCacheDir());
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Walks the tree depth-first. A directory is emptied by the recursive call before its own
     * delete, since File.delete fails on a non-empty directory. Failed deletes are ignored.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }
}
