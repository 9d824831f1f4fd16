package cn.com.solvovex.unicornaged.base.download;

/**
 * 下载状态枚举
 */
public enum DownloadState {
    /**
     * 下载中
     */
    Downloading,
    /**
     * 暂停中
     */
    Pause,
    /**
     * 准备中
     */
    Ready,
    /**
     * 已删除
     */
    Delete,
    /**
     * 已完成
     */
    Finish

}
