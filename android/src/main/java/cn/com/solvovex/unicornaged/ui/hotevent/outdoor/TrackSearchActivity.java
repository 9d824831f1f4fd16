package cn.com.solvovex.unicornaged.ui.hotevent.outdoor;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 运动轨迹: the run's area (extra "address") with its check points (extra "position", the "lat,lng"
 * points of the city's route) for the track of "terminalName" in track service "serviceId". Closing it
 * returns to the run, which then gathers again.
 */
public class TrackSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("运动轨迹");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        box.addView(title);
        TextView address = new TextView(this);
        String where = getIntent().getStringExtra("address");
        address.setText(where == null ? "" : where);
        box.addView(address);
        Serializable position = getIntent().getSerializableExtra("position");
        if (position instanceof List) {
            for (Object point : (List<?>) position) {
                TextView tv = new TextView(this);
                tv.setText(String.valueOf(point));
                box.addView(tv);
            }
        }
        setContentView(box);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
