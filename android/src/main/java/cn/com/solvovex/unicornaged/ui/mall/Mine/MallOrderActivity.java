package cn.com.solvovex.unicornaged.ui.mall.Mine;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.ui.mall.Mine.MyOrderFragment.OrderReuseFragment;

/**
 * 我的订单: the shop orders of one state. Extra "position" as on the mine page: 0 unpaid, 1 paid,
 * 2 cancelled, 3 all (sent as orderStatus "0", "1", "3" and "", the order list's codes).
 */
public class MallOrderActivity extends AppCompatActivity {
    private static final String[] ORDER_STATUS = {"0", "1", "3", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            int position = getIntent().getIntExtra("position", 3);
            Bundle args = new Bundle();
            args.putString("type", position >= 0 && position < ORDER_STATUS.length ? ORDER_STATUS[position] : "");
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), OrderReuseFragment.getInstance(args))
                    .commit();
        }
    }
}
