/*
 * Stand-in for the TRTC calling demo module's TRTCCallingEntranceActivity (com.tencent.liteav.trtccalling,
 * Tencent demo code, not published): the screen where the user enters whom to call (extras "TITLE", and
 * "TYPE" 1 audio / 2 video). Without a logged-in call service no user can be found: it says so. Declare it
 * in the manifest.
 */
package com.tencent.liteav.trtccalling.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.liteav.trtccalling.ui.model.ProfileManager;
import com.tencent.liteav.trtccalling.ui.model.UserModel;

public class TRTCCallingEntranceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("TITLE");
        TextView titleView = new TextView(this);
        titleView.setText(title == null ? "" : title);
        final EditText phone = new EditText(this);
        phone.setHint("手机号");
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(v -> ProfileManager.getInstance().getUserInfoByPhone(phone.getText().toString(),
                new ProfileManager.GetUserInfoCallback() {
                    @Override
                    public void onSuccess(UserModel model) {
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        Toast.makeText(TRTCCallingEntranceActivity.this, "搜索失败:" + msg, Toast.LENGTH_SHORT).show();
                    }
                }));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(phone);
        root.addView(search);
        setContentView(root);
    }
}
