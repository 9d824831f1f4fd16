package cn.com.solvovex.unicornaged.base.download;

import java.io.Serializable;

/**
 * A file being downloaded: its id, name, uuid, address, total length and the bytes done.
 */
public class DownloadFile implements Serializable {
    private int id;
    private String filename;
    private String uuid;
    private long length;
    private String url;
    private long downloadSize;

    public DownloadFile(int id, String filename, String uuid, long length, String url) {
        this.id = id;
        this.filename = filename;
        this.uuid = uuid;
        this.length = length;
        this.url = url;
    }

    /**
     * The id as the download service keys its tasks.
     */
    public String getId() {
        return String.valueOf(id);
    }

    public String getFilename() {
        return filename;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
