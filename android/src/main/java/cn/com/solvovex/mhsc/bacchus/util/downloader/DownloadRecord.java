/*
 * Tracks one download's status, bytes written and expected size. The setters are package-private,
 * so the fields change only from inside the downloader package, and the fields are volatile
 * because a worker thread writes them while the main thread reads them.
 */
package cn.com.solvovex.mhsc.bacchus.util.downloader;

/**
 * 一个下载任务的记录：状态、已下载长度、总长度、保存路径
 */
public class DownloadRecord {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_FAILED = 4;

    private final String id;
    private final String url;
    private final String fileName;
    private final String filePath;
    private volatile int status = STATUS_WAITING;
    private volatile long currentLength;
    /**
     * -1 means the size is unknown. It remains so when the server sends no Content-Length, because
     * getContentLengthLong returns -1 in that case.
     */
    private volatile long totalLength = -1;

    DownloadRecord(String id, String url, String fileName, String filePath) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * @return 0-100；总长度未知时下载完为100，否则为0
     */
    public int getProgress() {
        if (status == STATUS_FINISHED) {
            return 100;
        }
        if (totalLength <= 0) {
            return 0;
        }
        // Multiplies before dividing in long arithmetic, so a small file does not truncate to 0.
        // For example, 512 of 2048 bytes gives 25.
        return (int) (currentLength * 100 / totalLength);
    }
}
