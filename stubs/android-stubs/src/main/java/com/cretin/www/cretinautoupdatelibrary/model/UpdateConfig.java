/*
 * Stand-in for CretinAutoUpdateLibrary's UpdateConfig (JitPack only, not served): how updates are offered.
 */
package com.cretin.www.cretinautoupdatelibrary.model;

public class UpdateConfig {

    /**
     * This stub never reads the theme type, while the library uses it to choose which style of
     * update dialog to show.
     */
    private int uiThemeType = 300;
    private boolean needFileMD5Check = true;
    private int dataSourceType = 10;
    private boolean autoDownloadBackground = false;
    private boolean showNotification = true;

    public int getUiThemeType() { return uiThemeType; }
    public UpdateConfig setUiThemeType(int uiThemeType) { this.uiThemeType = uiThemeType; return this; }
    public boolean isNeedFileMD5Check() { return needFileMD5Check; }
    public UpdateConfig setNeedFileMD5Check(boolean check) { this.needFileMD5Check = check; return this; }
    public int getDataSourceType() { return dataSourceType; }
    public UpdateConfig setDataSourceType(int dataSourceType) { this.dataSourceType = dataSourceType; return this; }
    public boolean isAutoDownloadBackground() { return autoDownloadBackground; }
    public UpdateConfig setAutoDownloadBackground(boolean b) { this.autoDownloadBackground = b; return this; }
    public boolean isShowNotification() { return showNotification; }
    public UpdateConfig setShowNotification(boolean showNotification) { this.showNotification = showNotification; return this; }
}
