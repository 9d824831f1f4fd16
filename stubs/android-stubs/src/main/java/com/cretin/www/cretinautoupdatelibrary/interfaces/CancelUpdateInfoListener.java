/*
 * Stand-in for CretinAutoUpdateLibrary's CancelUpdateInfoListener (JitPack only, not served): told when the
 * user declines an update. The app ships its own patched copy of this file, which takes precedence.
 */
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface CancelUpdateInfoListener {

    void onCancel();
}
