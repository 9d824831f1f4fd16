package cn.com.solvovex.unicornaged.base.download;

/**
 * One thread's share of a download: the byte range [startIndex, endIndex] of the file at url and how
 * much of it is done. Stored in the thread_download table so a download can resume.
 */
public class DownloadThreadBean {
    private long downloadSize;
    private long endIndex;
    private int id;
    private long startIndex;
    private String url;

    public DownloadThreadBean() {
    }

    public DownloadThreadBean(long downloadSize, long endIndex, int id, long startIndex, String url) {
        this.downloadSize = downloadSize;
        this.endIndex = endIndex;
        this.id = id;
        this.startIndex = startIndex;
        this.url = url;
    }

    public long getDownloadSize() { return downloadSize; }
    public void setDownloadSize(long downloadSize) { this.downloadSize = downloadSize; }
    public long getEndIndex() { return endIndex; }
    public void setEndIndex(long endIndex) { this.endIndex = endIndex; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public long getStartIndex() { return startIndex; }
    public void setStartIndex(long startIndex) { this.startIndex = startIndex; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
