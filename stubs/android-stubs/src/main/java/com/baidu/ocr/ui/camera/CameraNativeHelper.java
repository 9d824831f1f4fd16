/*
 * Stand-in for the Baidu OCR UI's CameraNativeHelper (local module of the original build, not served): the
 * native quality check of the camera screen; nothing native is loaded here.
 */
package com.baidu.ocr.ui.camera;

public class CameraNativeHelper {

    public static void release() {
    }
}
