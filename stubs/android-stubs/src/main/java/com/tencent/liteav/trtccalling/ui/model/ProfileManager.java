/*
 * Stand-in for the TRTC calling demo module's ProfileManager (com.tencent.liteav.trtccalling, Tencent demo
 * code, not published). A video-call service whose login server cannot be reached here: logins and user
 * look-ups answer onFailed (on the main thread), nothing is saved, and the own user is an empty model.
 */
package com.tencent.liteav.trtccalling.ui.model;

import android.os.Handler;
import android.os.Looper;

public class ProfileManager {

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    public interface GetUserInfoCallback {
        void onSuccess(UserModel model);

        void onFailed(int code, String msg);
    }

    /** The code the failed calls answer: the server cannot be reached. */
    public static final int ERROR_NETWORK = -1;

    private static final ProfileManager INSTANCE = new ProfileManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UserModel userModel = new UserModel();
    private String token;

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public String getUserId() {
        return userModel.userId;
    }

    public String getToken() {
        return token;
    }

    private void fail(final ActionCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(ERROR_NETWORK, "network unreachable");
                }
            });
        }
    }

    public void login(String userId, String sms, ActionCallback callback) {
        fail(callback);
    }

    public void autoLogin(String userId, String token, ActionCallback callback) {
        fail(callback);
    }

    public void getUserInfoByPhone(String phone, final GetUserInfoCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(ERROR_NETWORK, "network unreachable");
                }
            });
        }
    }
}
