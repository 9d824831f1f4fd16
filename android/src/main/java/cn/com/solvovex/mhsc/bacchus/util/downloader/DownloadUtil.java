/*
 * A single shared downloader. init must run before enqueue; enqueue creates a DownloadRecord,
 * reports it as a new task, and hands download to a pool of three threads. cancel only marks the
 * id, and the worker checks that mark before starting and after each read, ending the task as
 * paused. Every state change is posted to the main thread and delivered to each registered
 * callback. destroy drops the callbacks and shuts the pool down, and a later init creates a new
 * pool.
 */
package cn.com.solvovex.mhsc.bacchus.util.downloader;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载器：任务在后台线程按 HTTP 下载到文件，状态通过注册的回调在主线程通知
 */
public class DownloadUtil {
    private static final int BUFFER_SIZE = 8192;
    private static DownloadUtil instance;

    private Context context;
    private ExecutorService executor;
    /**
     * Runs callbacks on the main thread even though download works on pool threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the loops in remove and clearAllRecords iterate over a snapshot and can
     * remove entries while they walk.
     */
    private final List<DownloadRecord> records = new CopyOnWriteArrayList<>();
    /**
     * Cancel marks keyed by record id. download removes a mark when it acts on it, so each mark
     * stops at most one check.
     */
    private final Map<String, Boolean> cancelled = new ConcurrentHashMap<>();
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    private DownloadUtil() {
    }

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Keeps the application context instead of an Activity. A pool is created only when none
     * exists or the old one was shut down, so calling init again is harmless.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    public void registerListener(Context context, DownloadCallback callback) {
        // The same callback is added only once, as decided by contains and therefore equals.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterListener(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 停止接收回调并结束下载线程（已开始的任务下载完为止）
     */
    public synchronized void destroy() {
        // Tasks already queued or running keep going after shutdown, but their notifications reach
        // no callbacks because the list was cleared.
        callbacks.clear();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public List<DownloadRecord> getAllTasks() {
        // Returns a new list each time, but the records inside are the same live objects the
        // workers update.
        return new ArrayList<>(records);
    }

    public void enqueue(DownloadRequest request) {
        if (executor == null) {
            throw new IllegalStateException("DownloadUtil.init(Context) has not been called");
        }
        String dir = request.getDownloadDir();
        // The default folder is the app's external Downloads directory; if that is unavailable, it
        // is a "download" folder under internal storage.
        if (dir == null) {
            File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir = (base != null ? base : new File(context.getFilesDir(), "download")).getAbsolutePath();
        }
        String name = request.getDownloadName();
        // Takes the text after the last '/'. For example, ".../files/app.apk" gives "app.apk", and
        // a URL with no '/' is used whole.
        if (name == null || name.length() == 0) {
            String url = request.getDownloadUrl();
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        final DownloadRecord record = new DownloadRecord(request.getId(), request.getDownloadUrl(), name,
                new File(dir, name).getAbsolutePath());
        // The record is added and announced before the task is queued, so listeners see NEW_TASK
        // before START.
        records.add(record);
        notify(record, Event.NEW_TASK, null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(record);
            }
        });
    }

    public void cancel(String id) {
        cancelled.put(id, Boolean.TRUE);
    }

    /**
     * 删除文件名对应的任务和已下载的文件
     */
    public void remove(String fileName) {
        // Removes every record with that file name, marks it as cancelled and deletes its file. A
        // task still running stops at its next read check.
        for (DownloadRecord record : records) {
            if (record.getFileName().equals(fileName)) {
                cancel(record.getId());
                records.remove(record);
                new File(record.getFilePath()).delete();
            }
        }
    }

    public void clearAllRecords() {
        for (DownloadRecord record : records) {
            cancel(record.getId());
        }
        // Only marks and forgets the records; files already written stay on disk.
        records.clear();
    }

    private void download(DownloadRecord record) {
        // A task cancelled while waiting in the queue ends as paused without opening a connection.
        if (Boolean.TRUE.equals(cancelled.remove(record.getId()))) {
            record.setStatus(DownloadRecord.STATUS_PAUSED);
            notify(record, Event.PAUSED, null);
            return;
        }
        record.setStatus(DownloadRecord.STATUS_DOWNLOADING);
        notify(record, Event.START, null);
        HttpURLConnection connection = null;
        File file = new File(record.getFilePath());
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(record.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // Any status outside 200–299 fails the task. For example, 404 divided by 100 gives 4,
            // so the task throws IOException "HTTP 404" and becomes FAILED.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            record.setTotalLength(connection.getContentLengthLong());
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long current = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked after each read and before that chunk is written. The return still
                    // runs both finally blocks, so the streams close and the connection
                    // disconnects, and the partial file is kept.
                    if (Boolean.TRUE.equals(cancelled.remove(record.getId()))) {
                        record.setStatus(DownloadRecord.STATUS_PAUSED);
                        notify(record, Event.PAUSED, null);
                        return;
                    }
                    out.write(buffer, 0, len);
                    current += len;
                    record.setCurrentLength(current);
                    // Posts one notification per chunk of up to BUFFER_SIZE bytes. The callback
                    // reads the live record, so it may see a length newer than the one reached
                    // when this step was posted.
                    notify(record, Event.PROGRESS, null);
                }
            } finally {
                out.close();
                in.close();
            }
            record.setStatus(DownloadRecord.STATUS_FINISHED);
            notify(record, Event.FINISH, null);
        } catch (IOException e) {
            record.setStatus(DownloadRecord.STATUS_FAILED);
            // Any IOException, whether from connecting, from the status check or from the copy
            // loop, deletes the partly written file before FAILED is reported.
            file.delete();
            notify(record, Event.FAILED, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private enum Event {NEW_TASK, START, PROGRESS, PAUSED, FINISH, FAILED}

    private void notify(final DownloadRecord record, final Event event, final String message) {
        // Posts to the main thread and passes the same mutable record. Each of the six events is
        // sent to one matching callback method on each registered callback, in registration order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback callback : callbacks) {
                    switch (event) {
                        case NEW_TASK:
                            callback.onNewTaskAdd(record);
                            break;
                        case START:
                            callback.onStart(record);
                            break;
                        case PROGRESS:
                            callback.onProgress(record);
                            break;
                        case PAUSED:
                            callback.onPaused(record);
                            break;
                        case FINISH:
                            callback.onFinish(record);
                            break;
                        case FAILED:
                            callback.onFailed(record, message);
                            break;
                    }
                }
            }
        });
    }
}
