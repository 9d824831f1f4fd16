/*
 * Stand-in for CretinAutoUpdateLibrary's MD5CheckListener (JitPack only, not served).
 */
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface MD5CheckListener {

    void fileMd5CheckFail(String originMD5, String localMD5);

    void fileMd5CheckSuccess();
}
