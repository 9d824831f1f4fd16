/*
 * Shows a layout whose title view takes the "title" extra of the starting intent, or "视频" when
 * none was passed.
 */
package cn.com.solvovex.unicornaged.ui.videodemand.videoplayer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;

/**
 * 视频播放: the page of a video of the list, with its title.
 */
public class ChangeClarityActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_clarity);
        // Binding must follow setContentView, because tvTitle is looked up in the inflated layout.
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title == null ? "视频" : title);
    }
}
