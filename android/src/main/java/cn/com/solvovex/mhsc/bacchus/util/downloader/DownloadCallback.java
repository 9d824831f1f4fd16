/*
 * Receives downloader state changes. DownloadUtil posts each call through a Handler on the main
 * looper. Every method is empty, so a subclass overrides only the events it needs.
 */
package cn.com.solvovex.mhsc.bacchus.util.downloader;

/**
 * 下载状态回调，均在主线程调用；子类只需覆盖关心的方法
 */
public class DownloadCallback {
    public void onNewTaskAdd(DownloadRecord record) {
    }

    public void onStart(DownloadRecord record) {
    }

    public void onProgress(DownloadRecord record) {
    }

    public void onPaused(DownloadRecord record) {
    }

    public void onResume(DownloadRecord record) {
    }

    public void onReEnqueue(DownloadRecord record) {
    }

    public void onFinish(DownloadRecord record) {
    }

    public void onFailed(DownloadRecord record, String message) {
    }
}
