/*
 * Shows a MallClassifyFragment in the frame_content container, passing the flag "medicine" and the
 * cart position from the launching Intent. It repeats MallClassifyActivity's setup, with a
 * different flag and container. It runs inside BaseFragmentActivity, supplies no presenter and
 * ignores login state changes.
 */
package cn.com.solvovex.unicornaged.ui.mall.medicineclassify;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragmentActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.mall.fragment.MallClassifyFragment;

/**
 * @describe: 商城的  药品分类 界面
 */
public class MedicineClassifyActivity extends BaseFragmentActivity {

    private MallClassifyFragment mallClassifyFragment;

    /**
     * Read from the "cartId" extra but not passed to the fragment.
     */
    private int medicineCartId;//药品的购物车ID
    private int cartposition;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_classify);
        // Views must be bound before initView so that frame_content is in place as the fragment's
        // container.
        ButterKnife.bind(this);
        initView();

        initData();


    }



    private void initView() {

        // Both extras default to 0 when the Intent does not carry them.
        medicineCartId = getIntent().getIntExtra("cartId", 0);
        cartposition = getIntent().getIntExtra("cartposition", 0);

        Bundle mBundle = new Bundle();

        // "medicine" is what sets this screen's fragment apart from the "goods" one in
        // MallClassifyActivity.
        mBundle.putString("flag", "medicine");
        mBundle.putInt("cartposition", cartposition);



        mallClassifyFragment = new MallClassifyFragment();
        FragmentTransaction mBeginTransaction = getFragmentManager().beginTransaction();
        mBeginTransaction.add(R.id.frame_content, mallClassifyFragment);
        // Arguments are set before commit runs, so the fragment has them when it is created.
        mallClassifyFragment.setArguments(mBundle);
        mBeginTransaction.commit();


    }


    private void initData() {


    }



    @Override
    public IBasePresenter providePresenter() {
        // No presenter is provided to the base class.
        return null;
    }

    @Override
    protected void dealLoginEvent(boolean isLoginOrOut) {

    }

}
