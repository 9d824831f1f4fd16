/*
 * Runs a form screen with three collapsible sections, two tappable photo areas, a next button and
 * an agreement check mark. onCreate applies the window theme, sets the layout and binds the views,
 * then initView routes every clickable view to the single onClick dispatcher. Each section header
 * shows or hides its body. The photo areas and the next button only call ZJUtils.showMessage. The
 * agreement state is kept in the check view's tag, not in a field, and isCheckAgreement reads it
 * back from there.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.funeralsubsidy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.communityservice.adapter.FuneralSubsidyAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.UIUtils;

import java.io.File;

public class FuneralSubsidyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv_zxqs)
    RecyclerView rvZxqs;
    @BindView(R.id.ll_txry_title)
    LinearLayout llTxryTitle;
    @BindView(R.id.ll_txry)
    LinearLayout llTxry;
    @BindView(R.id.ll_zxqs_title)
    LinearLayout llZxqsTitle;
    @BindView(R.id.ll_zxqs)
    LinearLayout llZxqs;
    @BindView(R.id.ll_yhzh_title)
    LinearLayout llYhzhTitle;
    @BindView(R.id.ll_yhzh)
    LinearLayout llYhzh;
    @BindView(R.id.ll_pz_a)
    LinearLayout llPzA;
    @BindView(R.id.iv_sfz_a)
    ImageView ivSfzA;
    @BindView(R.id.ll_pz_b)
    LinearLayout llPzB;
    @BindView(R.id.iv_sfz_b)
    ImageView ivSfzB;
    @BindView(R.id.btn_next_upload)
    Button btnNextUpload;
    @BindView(R.id.iv_check_agreement)
    ImageView ivCheckAgreement;
    FuneralSubsidyAdapter funeralSubsidyAdapter;
    private String pathA;
    private String pathB;
    private File fileA;
    private File fileB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated into a window that already has
        // the theme.
        ZJUtils.setTheme(getWindow());
        setContentView(R.layout.activity_funeral_subsidy);
        // Must follow setContentView because the views are looked up in that layout. initView uses
        // those fields, so it must come after this call.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {

        tvTitle.setText("丧葬补助申请");
        // The adapter gets only a context. No data is supplied here, since initData is empty.
        funeralSubsidyAdapter = new FuneralSubsidyAdapter(this);
        rvZxqs.setLayoutManager(new LinearLayoutManager(this));
        rvZxqs.setAdapter(funeralSubsidyAdapter);
        llPzA.setOnClickListener(this);
        llPzB.setOnClickListener(this);
        llTxryTitle.setOnClickListener(this);
        llZxqsTitle.setOnClickListener(this);
        llYhzhTitle.setOnClickListener(this);
        btnNextUpload.setOnClickListener(this);
        ivCheckAgreement.setOnClickListener(this);

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

        // Every view registered in initView arrives here and is matched by its id.
        switch (v.getId()) {

            case R.id.ll_pz_a:

                ZJUtils.showMessage(this);
                break;
            case R.id.ll_pz_b:

                ZJUtils.showMessage(this);
                break;
            case R.id.ll_txry_title:

                // Any state other than GONE, INVISIBLE included, collapses the section. Each tap
                // therefore flips the body between shown and gone. The two sections below follow
                // the same rule.
                if (llTxry.getVisibility() == View.GONE) {

                    llTxry.setVisibility(View.VISIBLE);

                } else {

                    llTxry.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_zxqs_title:

                if (llZxqs.getVisibility() == View.GONE) {

                    llZxqs.setVisibility(View.VISIBLE);

                } else {

                    llZxqs.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_yhzh_title:

                if (llYhzh.getVisibility() == View.GONE) {

                    llYhzh.setVisibility(View.VISIBLE);

                } else {

                    llYhzh.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_next_upload:
                ZJUtils.showMessage(this);
                break;
            case R.id.iv_check_agreement:

                // Image and tag are changed together so that the next isCheckAgreement call sees
                // the state now shown.
                if(isCheckAgreement()){

                    ivCheckAgreement.setImageResource(R.mipmap.icon_unchecked_j);

                    ivCheckAgreement.setTag(UIUtils.getString(R.string.check_tag_uncheck));

                }else {

                    ivCheckAgreement.setImageResource(R.mipmap.icon_checked_j);

                    ivCheckAgreement.setTag(UIUtils.getString(R.string.check_tag_checked));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true unless the tag equals the unchecked string. A tag that was never set (null)
     * counts as checked. Worked case with no tag from the layout: the tag is null, equals gives
     * false, and the method returns true, so the first tap in onClick shows icon_unchecked_j and
     * stores the unchecked tag.
     */
    public boolean isCheckAgreement(){

        // The tag must be a String or null. Any other type makes this cast throw
        // ClassCastException.
        String checkTag = (String) ivCheckAgreement.getTag();

        return ! UIUtils.getString(R.string.check_tag_uncheck).equals(checkTag);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }
}
