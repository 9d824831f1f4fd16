/*
 * Stand-in for the TRTC calling demo module's TRTCVideoCallActivity (com.tencent.liteav.trtccalling, Tencent demo code, not
 * published): the video call screen, the same as the audio call stand-in: no call can be connected here. Declare it in
 * the manifest.
 */
package com.tencent.liteav.trtccalling.ui.videocall;

import android.content.Context;

import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;

import java.util.List;

public class TRTCVideoCallActivity extends TRTCAudioCallActivity {

    public static void startCallSomeone(Context context, UserInfo selfInfo, List<UserInfo> callUserInfoList) {
        start(context, TRTCVideoCallActivity.class, selfInfo, callUserInfoList);
    }
}
