/*
 * Queues file downloads in the background through the shared DownloadUtil. It is a started service
 * that cannot be bound. Callers use the static startDownload, which packs a start_download flag,
 * the URL and the file name into an intent and starts the service. onStartCommand reads those
 * extras back and enqueues a DownloadRequest. DownloadUtil is set up in onCreate, before any
 * command arrives, and destroyed in onDestroy.
 */
package cn.com.solvovex.mhsc.bacchus.modules.download.view.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadRequest;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadUtil;

public class DownloadService extends Service {

    public static void startDownload(Context context, String downloadUrl, String fileName) {
        Intent startIntent = new Intent(context, DownloadService.class);
        startIntent.putExtra("flag", "start_download");
        startIntent.putExtra("downloadUrl", downloadUrl);
        startIntent.putExtra("name", fileName);
        context.startService(startIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null rejects binding, so the service can only be driven through startService
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDownload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may deliver a null intent when it restarts the service; nothing is enqueued
        // then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String downUrl = intent.getStringExtra("downloadUrl");
        String name = intent.getStringExtra("name");
        // Only intents carrying the start_download flag enqueue a download; any other flag is
        // ignored.
        if ("start_download".equals(intent.getStringExtra("flag"))) {
            startDownload(downUrl, name);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //初始化下载
    private void initDownload() {
        DownloadUtil.get().init(this);
    }

    //开始下载
    private void startDownload(String downloadUrl, String name) {
        // 创建下载请求
        DownloadRequest downloadRequest = DownloadRequest.newBuilder()
                .downloadUrl(downloadUrl)
                .downloadName(name)
                .build();
        DownloadUtil.get().enqueue(downloadRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁下载
        DownloadUtil.get().destroy();
    }
}
