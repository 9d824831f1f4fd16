/*
 * Callback interface with a single no-argument hook, onCancel.
 */
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface CancelUpdateInfoListener {
    void onCancel();
}
