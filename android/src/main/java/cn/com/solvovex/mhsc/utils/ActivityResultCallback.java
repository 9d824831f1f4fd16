/*
 * Receives the request code, result code and returned data of a finished activity launch.
 */
package cn.com.solvovex.mhsc.utils;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
