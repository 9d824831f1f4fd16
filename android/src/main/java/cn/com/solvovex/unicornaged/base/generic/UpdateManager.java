/*
 * Turns a server update decision into dialogs, downloads the new APK through the system
 * DownloadManager, and offers to install it. checkUpdate() chooses the forced or the optional
 * prompt. Choosing upgrade shows a progress dialog and calls download(), which enqueues a
 * Wi-Fi-only request, polls progress on a background executor and listens for DownloadManager
 * broadcasts. Dismissing the progress dialog is the single teardown point: it cancels an
 * unfinished download, stops polling and unregisters the receiver. The installer is launched only
 * for a downloaded archive whose package name and signature set match the running app. All
 * dialogs, queries and quitApp() use the Activity given to the constructor.
 */
package cn.com.solvovex.unicornaged.base.generic;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.SystemUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UpdateManager {

    private static final String UPDATE_NO = "UPDATE_NO";
    private static final String UPDATE_COMMON = "UPDATE_COMMON";
    private static final String UPDATE_FORCE = "UPDATE_FORCE";
    private static final String APP_NAME = "mhsc_ytch";
    /**
     * An Activity rather than a plain Context is required for the dialogs, for isDestroyed() and
     * for finish().
     */
    private Activity context;
    /**
     * Holds the installed version name, which stays null if the lookup fails and is then shown as
     * "null" in the progress dialog.
     */
    private String local;

    public UpdateManager(Activity context) {
        this.context = context;
        getLocalVersion();
    }

    private void getLocalVersion() {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            local = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.stackTrace(e);
        }
    }

    /**
     * 检查更新
     *
     * @return 是否检测到强制更新
     */
    public boolean checkUpdate(String needUpdate, final String version, final String url, boolean
            showCommon) {
        boolean hasForceUpdate = false;
        // The constants are compared with equals on the constant side, so a null needUpdate is
        // handled. Any value other than force or common, including UPDATE_NO, shows nothing and
        // returns false.
        if (UPDATE_FORCE.equals(needUpdate)) {
            hasForceUpdate = true;
            showForceUpdate(version, url);
        } else if (UPDATE_COMMON.equals(needUpdate) && showCommon) {
            showUpdate(version, url);
        }
        return hasForceUpdate;
    }

    private void showUpdate(final String version, final String url) {
        // The dialog is cancelable, so pressing back or touching outside works like the "later"
        // button.
        AlertDialog dialog = buildDialog("更新提示", "发现新版本，是否立即升级？\n当前版本:" + SystemUtils
                .getVersionName() + "\n最新版本:" + version, true,
                "立即升级", "下次再说",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is created and shown before the request is enqueued,
                        // and download() attaches its teardown listener to that dialog.
                        ProgressDialog progressDialog = createDownloadDialog(version, false);
                        download(version, url, progressDialog, false);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void showForceUpdate(final String version, final String url) {
        // The dialog is not cancelable, so the user must pick either upgrade or quit, and quit
        // finishes the activity.
        AlertDialog dialog = buildDialog("更新提示", "您的APP版本过于陈旧，需要更新到最新版本才能使用。\n当前版本:" + SystemUtils
                .getVersionName() + "\n最新版本:" + version, false,
                "立即升级", "退出应用",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProgressDialog progressDialog = createDownloadDialog(version, true);
                        download(version, url, progressDialog, true);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitApp();
                    }
                });
        dialog.show();
    }

    private AlertDialog buildDialog(String title, String content, boolean cancelable,
                                    String positiveButton, String negativeButton,
                                    DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, negativeListener)
                .setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        // Touching outside the dialog dismisses it only when the dialog is also cancelable.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    private void download(String version, String url, ProgressDialog dialog, boolean forceUpdate) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context
                .DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载更新");
        request.setDescription("正在下载更新...");
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                APP_NAME + "_" + version.replace(".", "_") + ".apk");
        // Wi-Fi is the only allowed network, so on mobile data the request stays queued and the
        // progress bar does not move.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        // This id is used for every later query, for the cancel in onDismiss, and for locating the
        // file to install.
        final long id = manager.enqueue(request);
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Polls progress every 100 ms off the main thread. The ProgressDialog is only updated
        // through the main-looper handler, and polling stops when that dialog is dismissed or,
        // since a destroyed activity does not dismiss its dialogs, when the activity is destroyed.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (context.isDestroyed()) {
                    executorService.shutdown();
                    return;
                }
                // The DownloadManager query runs on the executor thread, and only the dialog
                // update is posted to the main looper.
                final int[] status = getBytesAndStatus(manager, id);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Worked example: 512 of 2048 bytes gives 0.25 × 100 = 25. If the row is
                        // missing, both values are -1, the ratio is 1 and the bar shows 100. A 0/0
                        // ratio is NaN and casts to 0.
                        int progress = (int) ((float) status[0] / status[1] * 100);
                        dialog.setProgress(progress);
                    }
                });
            }
        }, 0, 100, TimeUnit.MILLISECONDS);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 系统下载完成，或有人点击了通知
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // The status is read before dismiss() because onDismiss removes downloads that
                    // did not succeed.
                    boolean succeeded = getBytesAndStatus(manager, id)[2]
                            == DownloadManager.STATUS_SUCCESSFUL;
                    // This runs before dismiss(), and on success the file survives because
                    // onDismiss removes only unsuccessful downloads. On failure no file URI is
                    // returned, so nothing is launched.
                    promptInstall(manager, id);
                    dialog.dismiss();
                    if (succeeded) {
                        // The success dialog appears only after the progress dialog is closed, and
                        // its install button calls promptInstall again for the same id.
                        showDownloadSuccess(manager, id, forceUpdate);
                    }
                } else if (getBytesAndStatus(manager, id)[2] == DownloadManager.STATUS_SUCCESSFUL) {
                    promptInstall(manager, id);
                }
            }
        };
        // The receiver is registered on the activity and unregistered by the progress dialog's
        // dismiss listener.
        context.registerReceiver(receiver, filter);
        // Dismissing this dialog is the teardown, so every path that ends a download must dismiss
        // it. A destroyed activity's dialog is never dismissed: the poller then stops itself, and
        // the platform drops the receivers registered on that activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 下载未成功时，关闭对话框即取消下载
                int[] results = getBytesAndStatus(manager, id);
                if (results[2] != DownloadManager.STATUS_SUCCESSFUL) {
                    manager.remove(id);
                }
                executorService.shutdown();
                UpdateManager.this.context.unregisterReceiver(receiver);
            }
        });

    }

    private void promptInstall(DownloadManager downloadManager, long
            downloadId) {
        try {
            // DownloadManager returns null here unless the download finished successfully, and in
            // that case the install step is skipped.
            Uri downIdUri = downloadManager.getUriForDownloadedFile(downloadId);
            if (downIdUri != null) {
                // The content URI is resolved to a file path so that the file's existence and its
                // signatures can be checked.
                String realFilePath = getRealFilePath(context, downIdUri);
                if (realFilePath != null && new File(realFilePath).exists()
                        && isSignedLikeThisApp(realFilePath)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The installer receives the content URI, so it needs read permission on it,
                    // and NEW_TASK is added alongside.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(downIdUri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and carries
     * exactly the same set of signatures as the installed app, with order ignored. An empty or
     * missing signature array on the installed app also returns false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            return own != null && own.length > 0 && new HashSet<>(Arrays.asList(own))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.stackTrace(e);
            return false;
        }
    }

    /**
     * @param downloadId the id return from downloadManager.enqueue
     * @return int[0]为已下载的字节数，int[1]为总共的字节数，int[2]为下载状态,值域如下:
     * {@link DownloadManager#STATUS_PAUSED} <br>
     * {@link DownloadManager#STATUS_PENDING} <br>
     * {@link DownloadManager#STATUS_RUNNING} <br>
     * {@link DownloadManager#STATUS_SUCCESSFUL} <br>
     * {@link DownloadManager#STATUS_FAILED} <br>
     */
    private int[] getBytesAndStatus(DownloadManager downloadManager, long downloadId) {
        // These defaults are returned when no row exists, for example after remove(). A status of
        // 0 matches none of the STATUS constants, so it never counts as success.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager
                        .COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager
                        .COLUMN_TOTAL_SIZE_BYTES));
                // getColumnIndex is used for the status column, unlike getColumnIndexOrThrow for
                // the two byte columns.
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    private ProgressDialog createDownloadDialog(String version, final boolean
            forceUpdate) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("正在下载");
        dialog.setMessage("当前版本:" + local + "\n最新版本:" + version);
        dialog.setIndeterminate(false);
        // For a forced update, back cannot close the dialog, so the only way out is the cancel
        // button, which then quits.
        dialog.setCancelable(!forceUpdate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // The maximum of 100 matches the percentage computed by the poller.
        dialog.setMax(100);//设置进度条的最大值
        // 设置取消按钮
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing the dialog triggers the teardown in onDismiss, which cancels
                        // the download before quitApp() runs on a forced update.
                        dialog.dismiss();
                        if (forceUpdate) {
                            quitApp();
                        }
                    }
                });
        dialog.show();
        return dialog;
    }

    /**
     * A null scheme or a file scheme returns the URI path. A content scheme reads the DATA column,
     * using the images column name. Any other scheme, or a query with no row, returns null.
     */
    private String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore
                    .Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    private void showDownloadSuccess(final DownloadManager manager, final long id,
                                     final boolean forceUpdate) {
        // This dialog can be cancelled only for optional updates.
        final AlertDialog dialog = buildDialog("下载完成", "下载完成，将自动启动安装", !forceUpdate,
                "安装", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        promptInstall(manager, id);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For an optional update, cancel only closes the dialog, because
                        // AlertDialog buttons dismiss it automatically.
                        if (forceUpdate) {
                            quitApp();
                        }
                    }
                });
        dialog.show();
    }

    private void quitApp() {
        // Only the activity passed to the constructor is finished.
        context.finish();
    }
}
