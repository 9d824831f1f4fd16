/*
 * Stand-in for the TRTC calling demo module's TRTCAudioCallActivity (com.tencent.liteav.trtccalling, Tencent demo code, not
 * published): the audio call screen. No call can be connected here: it shows who is called and that the call
 * cannot be connected, and "挂断" closes it. Declare it in the manifest.
 */
package com.tencent.liteav.trtccalling.ui.audiocall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRTCAudioCallActivity extends Activity {

    public static final String PARAM_SELF_INFO = "self_info";
    public static final String PARAM_USER = "user_model";

    public static class UserInfo implements Serializable {
        public String userId;
        public String userAvatar;
        public String userName;
    }

    public static void startCallSomeone(Context context, UserInfo selfInfo, List<UserInfo> callUserInfoList) {
        start(context, TRTCAudioCallActivity.class, selfInfo, callUserInfoList);
    }

    protected static void start(Context context, Class<?> screen, UserInfo selfInfo, List<UserInfo> callUserInfoList) {
        Intent starter = new Intent(context, screen);
        starter.putExtra(PARAM_SELF_INFO, selfInfo);
        starter.putExtra(PARAM_USER, new ArrayList<>(callUserInfoList));
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the callee list is read back here. The self_info extra that start() stores is never
        // used, whereas the demo's screen uses both extras to place the call.
        List<UserInfo> users = (List<UserInfo>) getIntent().getSerializableExtra(PARAM_USER);
        StringBuilder names = new StringBuilder();
        if (users != null) {
            for (UserInfo u : users) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(u.userName != null && !u.userName.isEmpty() ? u.userName : u.userId);
            }
        }
        TextView status = new TextView(this);
        status.setText(names + "\n无法接通");
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> finish());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(status);
        root.addView(hangUp);
        setContentView(root);
    }
}
