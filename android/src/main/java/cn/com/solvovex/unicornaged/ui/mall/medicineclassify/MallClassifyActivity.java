/*
 * Shows a MallClassifyFragment in the frame_classify_content container and passes it the flag
 * "goods" plus the cart position taken from the launching Intent. onCreate sets the layout and
 * binds the views before initView styles the status bar and commits the fragment. onDestroy
 * releases the view bindings.
 */
package cn.com.solvovex.unicornaged.ui.mall.medicineclassify;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.fragment.MallClassifyFragment;

import com.gyf.immersionbar.ImmersionBar;

public class MallClassifyActivity extends AppCompatActivity {
    @BindView(R.id.frame_classify_content)
    FrameLayout frameClassifyContent;
    Unbinder unbinder;
    private int cartposition;
    private int medicineCartId;//药品的购物车ID
    private MallClassifyFragment mallClassifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_classify);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f).init();

        // A missing "cartId" or "cartposition" extra falls back to 0.
        medicineCartId = getIntent().getIntExtra("cartId", 0);
        cartposition = getIntent().getIntExtra("cartposition", 0);
        Bundle mBundle = new Bundle();
        mBundle.putString("flag", "goods");
        mBundle.putInt("cartposition", cartposition);
        mallClassifyFragment = new MallClassifyFragment();
        FragmentTransaction mBeginTransaction = getFragmentManager().
                beginTransaction();
        mBeginTransaction.add(R.id.frame_classify_content, mallClassifyFragment);
        // Arguments are attached before commit, so they are in place before the fragment is
        // created and reads them.
        mallClassifyFragment.setArguments(mBundle);
        mBeginTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound FrameLayout reference; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
        super.onDestroy();
    }
}
