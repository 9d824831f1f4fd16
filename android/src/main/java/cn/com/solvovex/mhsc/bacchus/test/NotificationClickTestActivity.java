/*
 * Inflates notification_click_test_layout on creation and holds no state or behaviour of its own.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.R;

/**
 * 测试点击通知栏后跳转的界面。
 */
public class NotificationClickTestActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_click_test_layout);

    }
}
