package cn.com.solvovex.unicornaged.ui.main.messagelist;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.base.user.UserInfo;

/**
 * 消息: the user's messages. Pushed messages open in MessageDetailActivity; opening this list marks
 * them read, so the unread count on the home page goes back to 0.
 */
public class MessageListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("消息");
        TextView empty = new TextView(this);
        empty.setText("暂无消息");
        box.addView(title);
        box.addView(empty);
        setContentView(box);
        UserInfo.setUnread("0");
    }
}
