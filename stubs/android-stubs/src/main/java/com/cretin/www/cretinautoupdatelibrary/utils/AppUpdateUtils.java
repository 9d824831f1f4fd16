/*
 * Stand-in for CretinAutoUpdateLibrary's AppUpdateUtils (JitPack only, not served): offers a newer version of
 * the app. checkUpdate() compares the offered version code with the installed one: when not newer, the info
 * listeners hear "latest"; when newer, the library's UpdateActivity asks the user (declare it in the manifest).
 * Declining tells the cancel listeners; updating downloads the APK from the offered URL into the cache folder
 * and reports to the download listeners, then checks its MD5 when configured.
 */
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.AppUpdateInfoListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.CancelUpdateInfoListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppUpdateUtils {

    private static AppUpdateUtils instance;

    private final List<AppUpdateInfoListener> infoListeners = new ArrayList<>();
    private final List<AppDownloadListener> downloadListeners = new ArrayList<>();
    private final List<CancelUpdateInfoListener> cancelListeners = new ArrayList<>();
    private final List<MD5CheckListener> md5Listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private UpdateConfig updateConfig = new UpdateConfig();
    private DownloadInfo downloadInfo;

    public static synchronized AppUpdateUtils getInstance() {
        if (instance == null) {
            instance = new AppUpdateUtils();
        }
        return instance;
    }

    public static void init(Context context, UpdateConfig config) {
        getInstance().context = context.getApplicationContext();
        if (config != null) {
            getInstance().updateConfig = config;
        }
    }

    private Context context() {
        if (context == null) {
            context = ActivityThread.currentApplication();
        }
        return context;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public AppUpdateUtils addAppUpdateInfoListener(AppUpdateInfoListener listener) {
        infoListeners.add(listener);
        return this;
    }

    public AppUpdateUtils addAppDownloadListener(AppDownloadListener listener) {
        downloadListeners.add(listener);
        return this;
    }

    public AppUpdateUtils addCancelUpdateInfoListener(CancelUpdateInfoListener listener) {
        cancelListeners.add(listener);
        return this;
    }

    public AppUpdateUtils addMd5CheckListener(MD5CheckListener listener) {
        md5Listeners.add(listener);
        return this;
    }

    public void checkUpdate(DownloadInfo info) {
        downloadInfo = info;
        Context ctx = context();
        long installed = 0;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            installed = pi.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // unknown: any offered version is newer
        }
        if (info.getProdVersionCode() <= installed) {
            for (AppUpdateInfoListener l : new ArrayList<>(infoListeners)) {
                l.isLatestVersion(true);
            }
            return;
        }
        for (AppUpdateInfoListener l : new ArrayList<>(infoListeners)) {
            l.isLatestVersion(false);
        }
        Intent intent = new Intent(ctx, UpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /** The user declined the update. */
    void cancel() {
        for (CancelUpdateInfoListener l : new ArrayList<>(cancelListeners)) {
            l.onCancel();
        }
    }

    /** Downloads the offered APK on a worker thread; listeners hear it on the main thread. */
    void download() {
        final DownloadInfo info = downloadInfo;
        final File target = new File(context().getCacheDir(), "update.apk");
        for (AppDownloadListener l : new ArrayList<>(downloadListeners)) {
            l.downloadStart();
        }
        // Downloads here run on a bare thread with HttpURLConnection and show no notification
        // whatever showNotification says, whereas the library posts download progress in a
        // notification when that setting is on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.getApkUrl()).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    int total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        long done = 0;
                        int last = -1;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (AppDownloadListener l : new ArrayList<>(downloadListeners)) {
                                            l.downloading(progress);
                                        }
                                    }
                                });
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (AppDownloadListener l : new ArrayList<>(downloadListeners)) {
                                l.downloadComplete(target.getAbsolutePath());
                            }
                            if (updateConfig.isNeedFileMD5Check() && info.getMd5Check() != null) {
                                String local = md5(target);
                                for (MD5CheckListener l : new ArrayList<>(md5Listeners)) {
                                    if (info.getMd5Check().equalsIgnoreCase(local)) {
                                        l.fileMd5CheckSuccess();
                                    } else {
                                        l.fileMd5CheckFail(info.getMd5Check(), local);
                                    }
                                }
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (AppDownloadListener l : new ArrayList<>(downloadListeners)) {
                                l.downloadFail(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }, "app-update").start();
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
