/*
 * A started service that runs file downloads driven by intent actions. ACTION_START builds a
 * DownloadTask from the serialized file info and begins it, and ACTION_STOP pauses the task saved
 * for that file's id. Tasks are kept in an insertion-ordered map keyed by file id, which is how a
 * later stop finds the task that a start created. Start prepares the task on a background thread
 * and then begins it on the main thread. A failure in either step is broadcast as ACTION_FAILD,
 * with the message under the reason extra.
 */
package cn.com.solvovex.unicornaged.base.download;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.facebook.stetho.common.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadService extends Service {
    /**
     * 开始
     */
    public static final String ACTION_START = "ACTION_START";
    /**
     * 暂停
     */
    public static final String ACTION_STOP = "ACTION_STOP";
    /**
     * 进度更新
     */
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    /**
     * 完成
     */
    public static final String ACTION_FINISH = "ACTION_FINISH";
    /**
     * 失败
     */
    public static final String ACTION_FAILD = "ACTION_FAILD";

    public static final String TAG = "DownloadService";

    //多任务大杂烩
    private Map<String, DownloadTask> mtaskList = new LinkedHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "onBind");
        // Returns no binder, so clients cannot bind to this service; work arrives through
        // onStartCommand.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            LogUtil.i(TAG, "onStartCommand: flags = " + flags
                    + ", startId = " + startId
                    + ", action = " + action);
            if (ACTION_START.equals(action)) {
                //开始
                DownloadFile fileInfo = (DownloadFile) intent.getSerializableExtra("fileinfo");
                // position defaults to 0 when the extra is absent. It is passed to the task
                // together with the literal 1.
                int position = intent.getIntExtra("position", 0);
                LogUtil.i(TAG, "onStartCommand: position = " + position
                        + ", fileInfo = " + fileInfo);

                //任务多开，获取文件信息
                DownloadTask task = new DownloadTask(this, fileInfo, 1, position);
                //放入集合
                mtaskList.put(fileInfo.getId(), task);
                // A second start for the same file id replaces the map entry, so a later stop
                // reaches only the newest task.
                start(task);
            } else if (ACTION_STOP.equals(action)) {

                //暂停
                DownloadFile fileInfo = (DownloadFile) intent.getSerializableExtra("fileinfo");
                LogUtil.i(TAG, "onStartCommand: fileInfo = " + fileInfo);
                // A stop for an id that has no entry, such as one never started or started before
                // the service was recreated, finds no task and does nothing.
                DownloadTask task = mtaskList.get(fileInfo.getId());
                if (task != null) {
                    pause(task);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     */
    public void start(final DownloadTask task) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                LogUtil.i(TAG, "start: doInBackground");
                try {
                    // ready() runs off the main thread. Its failure is caught here, so
                    // onPostExecute still follows and calls start() on the same task.
                    task.ready();
                } catch (Exception e) {
                    LogUtil.e(TAG, "获取文件长度失败，原因：" + e.getLocalizedMessage());
                    Intent intent = new Intent(ACTION_FAILD);
                    intent.putExtra("reason", e.getLocalizedMessage());
                    sendBroadcast(intent);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                LogUtil.i(TAG, "start: onPostExecute");
                try {
                    // onPostExecute runs on the main thread once doInBackground has returned.
                    task.start();
                } catch (Exception e) {
                    LogUtil.e(TAG, "下载失败，原因：" + e.getLocalizedMessage());
                    Intent intent = new Intent(ACTION_FAILD);
                    intent.putExtra("reason", e.getLocalizedMessage());
                    sendBroadcast(intent);
                }

            }
        }.execute();
    }

    /**
     * 暂停下载
     */
    public void pause(final DownloadTask task) {
        LogUtil.i(TAG, "pause");
        task.pause();
    }

    /**
     * 删除下载
     */
    public void delete(final DownloadTask task) {
        LogUtil.i(TAG, "delete");
        task.delete();
    }
}
