/*
 * An event that carries a download address and the file name to save it under; the id passed to
 * the constructor goes to BaseEvent.
 */
package cn.com.solvovex.mhsc.bacchus.modules.download.bean;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 下载事件：下载地址和保存的文件名
 */
public class Download extends BaseEvent {
    private String url;
    private String fileName;

    public Download(String eventId, String url, String fileName) {
        super(eventId);
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
