/*
 * Splits one HTTP file into byte ranges and downloads them in parallel into a single preallocated
 * cache file, with resume support. ready() loads the saved per-range records from DownLoadDao, or
 * probes the server and creates new ones. start() then runs one DownLoadThread per record on the
 * pool. Workers share the finished counter and the state flag: each writes its range at its own
 * offset, stops when state becomes Pause, and reports through broadcasts. checkFinished() counts
 * workers that reached their range end and, once all have, clears the records and broadcasts
 * ACTION_FINISH.
 */
package cn.com.solvovex.unicornaged.base.download;

import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.unicornaged.utils.file.FileUtils;

import com.facebook.stetho.common.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 下载任务类
 */

public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private Context context;
    private int threadcount;
    private int position;
    private DownloadFile downloadFile;
    private List<DownloadThreadBean> threadInfos;
    /**
     * A cached pool starts a new thread when none is idle, so every range record gets its own
     * running worker.
     */
    public ExecutorService threadpool = Executors.newCachedThreadPool();//线程池
    /**
     * Only the write lock is ever taken, so this acts as a plain mutex around sysThreadcount.
     */
    ReadWriteLock rwlock = new ReentrantReadWriteLock();
    private DownloadState state = DownloadState.Ready;
    /**
     * Total bytes written for the whole file: seeded by ready(), raised by every worker, and sent
     * as "finished" in ACTION_UPDATE.
     */
    private long finished;
    private DownLoadDao downLoadDao;

    //存放所有的子线程
    private List<DownLoadThread> downloadThreadBeanList = new ArrayList<>();

    /**
     * Number of workers that read their range to the end; checkFinished() raises it, and nothing
     * in this class resets it.
     */
    private int sysThreadcount = 0;

    public static final String DOWNLOAD_PATH = FileUtils.getCacheDir() + "/unicornaged/download/";

    public DownloadTask(Context context, DownloadFile downloadFile, int threadcount, int position) {
        this.context = context;
        this.downloadFile = downloadFile;
        this.threadcount = threadcount;
        this.position = position;
        this.downLoadDao = new DownLoadDao(context);
    }


    /**
     * Must run before start(), which does nothing while threadInfos is null; failures from
     * initDownLoadThread come out as RuntimeException.
     */
    public void ready() throws RuntimeException {
        LogUtil.i(TAG, "ready");
        finished = 0;
        threadInfos = downLoadDao.getTheads(downloadFile.getUrl());


        //如果数据库没有下载信息记录则开始新下载
        if (threadInfos.size() == 0) {
            initDownLoadThread();//如果遇到异常 直接抛出
        } else {//否则续传
            //如果本地没有缓存就重新初始化
            File file = new File(DOWNLOAD_PATH + File.separator + downloadFile.getFilename());
            // Saved records without the file are useless, for example after delete(), which
            // removes the file but keeps the records, so they are dropped and the ranges are
            // rebuilt.
            if (!file.exists()) {
                downLoadDao.deleteThread(downloadFile.getUrl());
                initDownLoadThread();//如果遇到异常 直接抛出
            } else {//否则计算最新的长度
                // The last range always ends at length - 1, so its endIndex + 1 restores the full
                // length without a network call.
                downloadFile.setLength(threadInfos.get(threadInfos.size() - 1).getEndIndex() + 1);
                // The resumed total is the file's stored download size plus the bytes each saved
                // range has already written.
                finished = downloadFile.getDownloadSize();
                for (DownloadThreadBean threadBean : threadInfos) {
                    finished += threadBean.getDownloadSize();
                }
                downloadFile.setDownloadSize(finished);
            }
        }
    }

    //初始化 下载线程
    private void initDownLoadThread() {
        LogUtil.i(TAG, "initDownLoadThread");
        HttpURLConnection connection = null;
        RandomAccessFile randomAccessFile = null;
        try {
            URL url = new URL(downloadFile.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setRequestMethod("GET");
            int fileSize = -1;
            // Only 200 yields a size; 404 gets its own message and any other code throws with the
            // code attached.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileSize = connection.getContentLength();
            } else {
                if (connection.getResponseCode() == 404) {
                    throw new RuntimeException("您下载的文件已经被删除");
                }
                throw new RuntimeException("文件下载失败，错误码" + connection.getResponseCode());
            }
            // An unknown or empty length (getContentLength() gives -1 when absent) returns with no
            // records, so start() launches no workers.
            if (fileSize <= 0) return;
            File file = new File(DOWNLOAD_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, downloadFile.getFilename());
            //创建模式  d同步更新磁盘文件
            randomAccessFile = new RandomAccessFile(file, "rwd");
            // Preallocating the full length lets workers seek to their offsets and write disjoint
            // regions of one file at once.
            randomAccessFile.setLength(fileSize);
            downloadFile.setLength(fileSize);
            //划分多线程下载区间
            long block = downloadFile.getLength() / threadcount;//求出每个线程下载的文件大小
            for (int i = 0; i < threadcount; i++) {
                DownloadThreadBean downloadThreadBean = new DownloadThreadBean(0, (i + 1) * block - 1, i, i * block, downloadFile.getUrl());
                DownLoadThread downLoadThread = new DownLoadThread(downloadThreadBean);
                // Integer division can leave a remainder, so the last range is stretched to the
                // final byte (6-9 rather than 6-8 in the example above).
                if (i == threadcount - 1) {//最后一个线程下载到文件末尾
                    downloadThreadBean.setEndIndex(downloadFile.getLength() - 1);
                }
                threadInfos.add(downloadThreadBean);
                downloadThreadBeanList.add(downLoadThread);
                //存到数据库里面
                downLoadDao.insertThread(downloadThreadBean);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                if (connection != null)
                    connection.disconnect();
                if (randomAccessFile != null)
                    randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The state check stops a second call from starting duplicate workers. After a pause, each
     * range resumes from the download size kept in memory.
     */
    public void start() {
        LogUtil.i(TAG, "start");
        if (threadInfos != null) {
            if (state == DownloadState.Downloading)
                return;
            state = DownloadState.Downloading;
            for (DownloadThreadBean threadBean : threadInfos) {
                DownLoadThread downLoadThread = new DownLoadThread(threadBean);
                downloadThreadBeanList.add(downLoadThread);
                threadpool.execute(downLoadThread);
            }
        }

    }

    /**
     * Only sets the flag. Each worker checks it after every 4 KB write, saves its progress and
     * exits, so stopping lags by up to one buffer.
     */
    public void pause() {
        LogUtil.i(TAG, "pause");
        state = DownloadState.Pause;
    }

    public void delete() {
        LogUtil.i(TAG, "delete");
        state = DownloadState.Delete;
        //删除已经下载的文件
        new File(DOWNLOAD_PATH + File.separator + downloadFile.getFilename()).delete();
    }

    /**
     * Removing the records makes the next ready() probe the server and start a fresh download.
     */
    public void compelete() {
        LogUtil.i(TAG, "compelete");
        state = DownloadState.Finish;
        downLoadDao.deleteThread(downloadFile.getUrl());//完成了就删除记录
    }

    //多个子线程会并发调用，count ++ 是非线程安全的
    public void checkFinished() {
        //多个线程的读写锁
        Lock lock = rwlock.writeLock();
        try {
            lock.lock();
            // Only workers that read their whole range call this, so the broadcast fires when all
            // threadcount ranges are done. Paused or failed workers never count.
            if (++sysThreadcount >= threadcount) {
                compelete();
                Intent intent = new Intent();
                intent.setAction("ACTION_FINISH");
                intent.putExtra("position", position);
                intent.putExtra("savepath", DOWNLOAD_PATH + downloadFile.getFilename());
                context.sendBroadcast(intent);
            }
        } finally {
            lock.unlock();
        }
    }


    //每个下载子线程
    class DownLoadThread extends Thread {
        private DownloadThreadBean threadInfo;

        public DownLoadThread(DownloadThreadBean threadInfo) {
            this.threadInfo = threadInfo;
        }


        @Override
        public void run() {
            super.run();
            LogUtil.i(TAG, "DownLoadThread: run");
            HttpURLConnection connection = null;
            InputStream is = null;
            RandomAccessFile randomAccessFile = null;
            try {
                URL url = new URL(threadInfo.getUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(3000);
                connection.setRequestMethod("GET");
                //设置下载位置
                long start = threadInfo.getStartIndex() + threadInfo.getDownloadSize();
                connection.setRequestProperty("Range", "bytes=" + start + "-" + threadInfo.getEndIndex());
                //设置文件保存的位置
                File file = new File(DOWNLOAD_PATH, downloadFile.getFilename());
                randomAccessFile = new RandomAccessFile(file, "rwd");//创建模式  d同步更新磁盘文件

                // Writing starts at the same offset the Range header requests, so each response's
                // bytes land in their place in the file.
                randomAccessFile.seek(start);//随机访问，移动指针到指定位置，开始写入数据
                Intent intent = new Intent("ACTION_UPDATE");
                long time = System.currentTimeMillis();
                // Only a 206 reply is written. Any other code, including 200, skips the body and
                // is broadcast as a failure.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {//表示请求服务器端响应资源的某个部分   200 表示请求正常响应了所有的资源206 表示部分

                    is = connection.getInputStream();
                    byte[] buffer = new byte[4096];//4k的数组缓存 读取网络资源
                    int len = -1;//保存实际读取的数据长度
                    while ((len = is.read(buffer)) != -1) {
                        randomAccessFile.write(buffer, 0, len);
                        finished += len;
                        threadInfo.setDownloadSize(threadInfo.getDownloadSize() + len);//更新内存中的已下载长度
                        // Progress is broadcast at most about once a second per worker, and the
                        // one Intent is reused with its extras overwritten.
                        if (System.currentTimeMillis() - time > 1000) {
                            time = System.currentTimeMillis();
                            intent.putExtra("finished", finished);
                            intent.putExtra("filesize", downloadFile.getLength());
                            intent.putExtra("position", position);
                            context.sendBroadcast(intent);
                        }
                        // The saved download size lets the next ready() and start() request only
                        // the rest of this range; returning here skips checkFinished().
                        if (state == DownloadState.Pause) {
                            pause();
                            downLoadDao.updateThread(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getDownloadSize());
                            return;
                        }
                    }
                    checkFinished();
                } else {
                    throw new IOException("文件下载失败，错误码" + connection.getResponseCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent("ACTION_FAILD");
                intent.putExtra("reason", e.getLocalizedMessage());
                context.sendBroadcast(intent);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Intent intent = new Intent("ACTION_FAILD");
                    intent.putExtra("reason", e.getLocalizedMessage());
                    context.sendBroadcast(intent);
                }
            }

        }
    }
}
