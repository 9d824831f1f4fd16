/*
 * Stand-in for the Xiaoyu (Ainemo) video-call SDK's NemoSDK (com.ainemo.sdk.otf, vendor SDK, not served): a
 * video-call service that cannot reach its servers here. A login answers onFailed with the SDK's
 * network-error code (on a background thread, as the SDK's callbacks come); calls fail the same way and no
 * recording exists.
 */
package com.ainemo.sdk.otf;

public class NemoSDK {

    /** The SDK's "network unreachable" error code. */
    public static final int ERROR_NETWORK = 2031;

    private static final NemoSDK INSTANCE = new NemoSDK();

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void loginExternalAccount(String displayName, String externalUserId, final ConnectNemoCallback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(ERROR_NETWORK);
            }
        }, "nemo-login").start();
    }

    public void makeCall(String number, String password, final MakeCallResponse response) {
        if (response == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                response.onCallFail(ERROR_NETWORK, "network unreachable");
            }
        }, "nemo-call").start();
    }

    public String getRecordingUri(String number) {
        return null;
    }
}
