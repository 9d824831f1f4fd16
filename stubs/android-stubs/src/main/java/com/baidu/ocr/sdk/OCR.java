/*
 * Stand-in for the Baidu OCR SDK's OCR (local AAR of the original build, not served). A host service: the
 * recognition server cannot be reached here, so every recognition answers onError (on a background thread,
 * as the SDK's callbacks come) with the SDK's network error.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeIDCard(IDCardParams param, final OnResultListener<IDCardResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(OCRError.NETWORK_REQUEST_ERROR, "Network error"));
            }
        }, "ocr").start();
    }
}
