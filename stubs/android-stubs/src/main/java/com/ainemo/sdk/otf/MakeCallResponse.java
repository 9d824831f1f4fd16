/*
 * Stand-in for the Xiaoyu (Ainemo) video-call SDK's call callback (vendor SDK, not served).
 */
package com.ainemo.sdk.otf;

public interface MakeCallResponse {

    void onCallSuccess();

    void onCallFail(int error, String msg);
}
