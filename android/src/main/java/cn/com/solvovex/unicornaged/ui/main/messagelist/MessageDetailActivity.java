/*
 * Builds its screen in code: a padded vertical box with a fixed heading and the message text,
 * wrapped in a ScrollView so long text can scroll.
 */
package cn.com.solvovex.unicornaged.ui.main.messagelist;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 消息详情: the text of a pushed message (extra "message").
 */
public class MessageDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp in pixels, e.g. 48px at density 3.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("消息详情");
        TextView message = new TextView(this);
        String text = getIntent().getStringExtra("message");
        // A missing extra shows as empty text rather than the word null or a crash.
        message.setText(text == null ? "" : text);
        box.addView(title);
        box.addView(message);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(box);
        setContentView(scroll);
    }
}
