/*
 * Stand-in for CretinAutoUpdateLibrary's AppUpdateInfoListener (JitPack only, not served).
 */
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface AppUpdateInfoListener {

    void isLatestVersion(boolean isLatest);
}
