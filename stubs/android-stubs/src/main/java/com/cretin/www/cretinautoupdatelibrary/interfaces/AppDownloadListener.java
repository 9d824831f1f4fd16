/*
 * Stand-in for CretinAutoUpdateLibrary's AppDownloadListener (JitPack only, not served).
 */
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface AppDownloadListener {

    void downloadStart();

    void reDownload();

    void pause();

    void downloading(int progress);

    void downloadFail(String msg);

    void downloadComplete(String path);
}
