/*
 * Stand-in for CretinAutoUpdateLibrary's DownloadInfo (JitPack only, not served): the offered version.
 * forceUpdateFlag 0 lets the user decline it.
 */
package com.cretin.www.cretinautoupdatelibrary.model;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    private String apkUrl;
    private int forceUpdateFlag;
    private int prodVersionCode;
    private String prodVersionName;
    private String updateLog;
    private String md5Check;

    public String getApkUrl() { return apkUrl; }
    public DownloadInfo setApkUrl(String apkUrl) { this.apkUrl = apkUrl; return this; }
    public int getForceUpdateFlag() { return forceUpdateFlag; }
    public DownloadInfo setForceUpdateFlag(int forceUpdateFlag) { this.forceUpdateFlag = forceUpdateFlag; return this; }
    public int getProdVersionCode() { return prodVersionCode; }
    public DownloadInfo setProdVersionCode(int prodVersionCode) { this.prodVersionCode = prodVersionCode; return this; }
    public String getProdVersionName() { return prodVersionName; }
    public DownloadInfo setProdVersionName(String prodVersionName) { this.prodVersionName = prodVersionName; return this; }
    public String getUpdateLog() { return updateLog; }
    public DownloadInfo setUpdateLog(String updateLog) { this.updateLog = updateLog; return this; }
    public String getMd5Check() { return md5Check; }
    public DownloadInfo setMd5Check(String md5Check) { this.md5Check = md5Check; return this; }

    public boolean isForceUpdate() {
        return forceUpdateFlag != 0;
    }
}
