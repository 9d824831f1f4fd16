/*
 * An immutable download request created through Builder. Each request gets its own random id at
 * build time, and DownloadUtil uses that id for the record and for cancel.
 */
package cn.com.solvovex.mhsc.bacchus.util.downloader;

import java.util.UUID;

/**
 * 下载请求：地址、保存的文件名、保存目录（为空时用默认下载目录）
 */
public class DownloadRequest {
    private final String id;
    private final String downloadUrl;
    private final String downloadName;
    private final String downloadDir;

    private DownloadRequest(Builder builder) {
        // The id is created in build(), so two builds from the same Builder give two requests with
        // different ids.
        this.id = UUID.randomUUID().toString();
        this.downloadUrl = builder.downloadUrl;
        this.downloadName = builder.downloadName;
        this.downloadDir = builder.downloadDir;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    /**
     * Fields left unset stay null. A null name or directory makes DownloadUtil derive the file
     * name from the URL or use its default folder.
     */
    public static class Builder {
        private String downloadUrl;
        private String downloadName;
        private String downloadDir;

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder downloadName(String downloadName) {
            this.downloadName = downloadName;
            return this;
        }

        public Builder downloadDir(String downloadDir) {
            this.downloadDir = downloadDir;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
