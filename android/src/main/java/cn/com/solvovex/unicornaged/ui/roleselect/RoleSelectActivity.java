/*
 * A screen where the user picks one of two role cards, stores the choice and opens MainActivity.
 * onCreate binds the layout's views through ButterKnife, reads the gotoweex extra and preselects
 * the first card through checkParent. Tapping either card runs onViewClicked, which shows that
 * card's overlay and check image, hides the other card's, swaps the text colours between white and
 * colorBlack5 and sets role to 1 or 2. The confirm button writes role to the Systemsp preferences
 * under ROLE_TYPE, starts MainActivity and finishes this screen.
 */
package cn.com.solvovex.unicornaged.ui.roleselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.sp.PrefUtils;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

public class RoleSelectActivity extends BaseActivity {

    @BindView(R.id.iv_flag_fumu)
    ImageView ivFlagFumu;
    @BindView(R.id.layout_fumu_mb)
    View layoutFumuMb;
    @BindView(R.id.iv_nochoose_fumu)
    ImageView ivNochooseFumu;
    @BindView(R.id.iv_choose_fumu)
    ImageView ivChooseFumu;
    @BindView(R.id.tv_fumu)
    TextView tvFumu;
    @BindView(R.id.tv_fumu_info)
    TextView tvFumuInfo;
    @BindView(R.id.layout_fumu)
    RelativeLayout layoutFumu;

    @BindView(R.id.iv_flag_zinv)
    ImageView ivFlagZinv;
    @BindView(R.id.layout_zinv_mb)
    View layoutZinvMb;
    @BindView(R.id.iv_nochoose_zinv)
    ImageView ivNochooseZinv;
    @BindView(R.id.iv_choose_zinv)
    ImageView ivChooseZinv;
    @BindView(R.id.tv_zinv)
    TextView tvZinv;
    @BindView(R.id.tv_zinv_info)
    TextView tvZinvInfo;
    @BindView(R.id.layout_zinv)
    RelativeLayout layoutZinv;
    /**
     * -1 means no choice; 1 and 2 are the values saved as ROLE_TYPE for the first and second card.
     * checkParent sets 1 in onCreate, so -1 lasts only until then.
     */
    private int role = -1;
    /**
     * False when the launching intent lacks the gotoweex extra; read only at confirmation,
     * together with role 1.
     */
    private boolean gotoWeex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roleselect);
        // Must come after setContentView, because the binding class looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        bindViews();
        gotoWeex = getIntent().getBooleanExtra("gotoweex", false);
        // Preselecting the first card means the screen opens with a valid choice and the -1 check
        // at btn_ok does not fire on a normal start.
        checkParent();
    }

    private void checkParent() {
        layoutFumuMb.setVisibility(View.VISIBLE);
        layoutZinvMb.setVisibility(View.GONE);
        // Both nochoose images end INVISIBLE in every state here and in onViewClicked, so only the
        // choose image of the selected card is visible.
        ivNochooseFumu.setVisibility(View.INVISIBLE);
        ivChooseFumu.setVisibility(View.VISIBLE);
        ivNochooseZinv.setVisibility(View.INVISIBLE);
        ivChooseZinv.setVisibility(View.INVISIBLE);
        tvFumu.setTextColor(getResources().getColor(R.color.white));
        tvFumuInfo.setTextColor(getResources().getColor(R.color.white));
        tvZinv.setTextColor(getResources().getColor(R.color.colorBlack5));
        tvZinvInfo.setTextColor(getResources().getColor(R.color.colorBlack5));
        role = 1;
    }

    @Override
    protected void dealLoginEvent(boolean isOverdue) {

    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @OnClick({R.id.layout_fumu, R.id.layout_zinv, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_fumu:
                // Same view states as checkParent; a change to one should be mirrored in the other
                // to keep the first card's look consistent.
                layoutFumuMb.setVisibility(View.VISIBLE);
                layoutZinvMb.setVisibility(View.GONE);
                ivNochooseFumu.setVisibility(View.INVISIBLE);
                ivChooseFumu.setVisibility(View.VISIBLE);
                ivNochooseZinv.setVisibility(View.INVISIBLE);
                ivChooseZinv.setVisibility(View.INVISIBLE);
                tvFumu.setTextColor(getResources().getColor(R.color.white));
                tvFumuInfo.setTextColor(getResources().getColor(R.color.white));
                tvZinv.setTextColor(getResources().getColor(R.color.colorBlack5));
                tvZinvInfo.setTextColor(getResources().getColor(R.color.colorBlack5));
                role = 1;
                break;
            case R.id.layout_zinv:
                // GONE takes the first card's overlay out of layout, unlike the images, which stay
                // INVISIBLE and keep their space.
                layoutFumuMb.setVisibility(View.GONE);
                layoutZinvMb.setVisibility(View.VISIBLE);
                ivNochooseFumu.setVisibility(View.INVISIBLE);
                ivChooseFumu.setVisibility(View.INVISIBLE);
                ivNochooseZinv.setVisibility(View.INVISIBLE);
                ivChooseZinv.setVisibility(View.VISIBLE);
                tvFumu.setTextColor(getResources().getColor(R.color.colorBlack5));
                tvFumuInfo.setTextColor(getResources().getColor(R.color.colorBlack5));
                tvZinv.setTextColor(getResources().getColor(R.color.white));
                tvZinvInfo.setTextColor(getResources().getColor(R.color.white));
                role = 2;
                break;
            case R.id.btn_ok:
                // Reachable only if checkParent has not run, since both card clicks set 1 or 2.
                if (role == -1) {
                    snackBarAlert("请选择角色类型！");
                    return;
                }
                PrefUtils.getInstance("Systemsp").putInt("ROLE_TYPE", role);
                if (role == 1 && gotoWeex) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                // finish removes this screen, so going back from MainActivity does not return to
                // the role choice.
                finish();
                break;
        }
    }
}
