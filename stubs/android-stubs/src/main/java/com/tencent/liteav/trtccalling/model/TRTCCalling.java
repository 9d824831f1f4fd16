/*
 * Stand-in for the TRTC calling demo module's TRTCCalling (com.tencent.liteav.trtccalling, Tencent demo code,
 * not published): the call engine. Only its type is used by the app.
 */
package com.tencent.liteav.trtccalling.model;

public interface TRTCCalling {

    int TYPE_AUDIO_CALL = 1;
    int TYPE_VIDEO_CALL = 2;
}
