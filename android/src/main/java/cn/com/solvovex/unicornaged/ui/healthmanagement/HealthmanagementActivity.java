/*
 * Lets the user view and edit an accepted heart-rate range and two blood-pressure ranges (a low
 * row and a high row), then save them. onCreate binds the views, attaches text watchers and starts
 * both range queries. Each query success fills the int fields and the edit boxes from the first
 * returned record, or from fixed defaults. Those int fields are the shared state: the watchers,
 * the arrow buttons and the panel toggles all write them, and the save reads them. Saving is
 * chained: the save button sends the heart-rate range, its success sends the blood-pressure range,
 * and that success closes the screen.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.BpinfoBan;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.HrinfoBan;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryBpRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryBpRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryHrRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryHrRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveBpRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveBpRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveHrRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveHrRequestOut;

import java.util.List;

/**
 * Serves as the view for the presenter built in providePresenter; query and save results come back
 * through the paired success and fail callbacks below.
 */
public class HealthmanagementActivity extends BaseActivity<IHealthmanagementPresenter>
        implements IHealthmanagementView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_lowp)
    LinearLayout layoutLowp;
    @BindView(R.id.layout_highp)
    LinearLayout layoutHighp;
    @BindView(R.id.et_heart_start)
    EditText etHeartStart;
    @BindView(R.id.et_heart_end)
    EditText etHeartEnd;
    @BindView(R.id.layout_blood_setting)
    LinearLayout layoutBloodSetting;
    @BindView(R.id.layout_heart_setting)
    LinearLayout layoutHeartSetting;
    @BindView(R.id.tv_heart)
    TextView tvHeart;
    @BindView(R.id.et_lblood_start)
    EditText etLbloodStart;
    @BindView(R.id.et_lblood_end)
    EditText etLbloodEnd;
    @BindView(R.id.et_hblood_start)
    EditText etHbloodStart;
    @BindView(R.id.et_hblood_end)
    EditText etHbloodEnd;
    @BindView(R.id.tv_blood_low)
    TextView tvBloodLow;
    @BindView(R.id.tv_blood_high)
    TextView tvBloodHigh;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * True while the heart-rate edit panel is open; initLayoutUI flips it on each tap of the heart
     * row.
     */
    private boolean isShowH = false;

    /**
     * Heart-rate lower and upper bounds, mirrored from etHeartStart and etHeartEnd by their
     * watchers, so the save sends what the boxes show.
     */
    private int hstart;
    private int hend;
    /**
     * True while the blood-pressure edit panel is open; flipped in initLayoutUI on each tap of the
     * blood row.
     */
    private boolean isShowB = false;
    /**
     * Bounds edited through etHbloodStart and etHbloodEnd and summarised in tvBloodHigh.
     */
    private int bhstart;
    private int bhend;
    /**
     * Bounds edited through etLbloodStart and etLbloodEnd and summarised in tvBloodLow.
     */
    private int blstart;
    private int blend;

    /**
     * Sent with both save requests, next to the user id.
     */
    private String MYSELF = "myself";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the annotated views up in
        // the inflated layout; initView must follow bind because it attaches watchers to those
        // bound boxes.
        setContentView(R.layout.activity_healthmanagement);
        ButterKnife.bind(this);
        initView();
        tvTitle.setText("健康管理");
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);

        // Both queries start with empty request objects; each callback fills only its own fields,
        // so the order in which they return does not matter.
        QueryHrRequestIn queryHrRequestIn = new QueryHrRequestIn();
        presenter.queryHrRange(queryHrRequestIn);

        QueryBpRequestIn queryBpRequestIn = new QueryBpRequestIn();
        presenter.queryBpRange(queryBpRequestIn);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths are only known once layout has run, so the low row is matched to the high row's
        // width here rather than in onCreate.
        layoutLowp.setMinimumWidth(layoutHighp.getWidth());
    }

    @Override
    public void onQueryHrSuccess(QueryHrRequestOut queryHrRequestOut) {
        initHrview(queryHrRequestOut.getVds());
    }

    @Override
    public void onQueryHrFail(String errorMsg) {
        snackBarAlertLong(errorMsg);
        // Hides the save button, so after a failed load there is no way to send range fields that
        // still hold their int default of 0.
        tvRight.setVisibility(View.GONE);
    }

    @Override
    public void onQueryBpSuccess(QueryBpRequestOut queryBpRequestOut) {
        initBpView(queryBpRequestOut.getVds());
    }

    @Override
    public void onQueryBpFail(String errorMsg) {
        snackBarAlertLong(errorMsg);
        tvRight.setVisibility(View.GONE);
    }

    @Override
    public void onSaveHrSuccess(SaveHrRequestOut saveHrRequestOut) {
        // Runs only after the heart-rate save succeeded. Arguments go high row before low row,
        // upper bound before lower: with the defaults this sends "139", "91", "89", "61".
        SaveBpRequestIn saveBpRequestIn = new SaveBpRequestIn("" + bhend, "" + bhstart, "" + blend, "" + blstart, MYSELF, UserInfo.getUserid());
        presenter.saveBpRange(saveBpRequestIn);
    }

    @Override
    public void onSaveHrFail(String errorMsg) {
        // The blood-pressure save is never sent and the screen stays open, so the user can tap
        // save again.
        snackBarAlertLong(errorMsg);
    }

    @Override
    public void onSaveBpSuccess(SaveBpRequestOut saveBpRequestOut) {
        // Reached only when both saves have succeeded.
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onSaveBpFail(String errorMsg) {
        snackBarAlertLong(errorMsg);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public IHealthmanagementPresenter providePresenter() {
        // Hands this activity to the presenter as its view.
        return new HealthmanagementPresenter(this);
    }

    private void initHrview(List<HrinfoBan> hrinfoBanList) {
        // A null or empty result falls back to 60~100; otherwise only the first record is read.
        if (hrinfoBanList == null || hrinfoBanList.size() == 0) {
            hstart = 60;
            hend = 100;
        } else {
            hstart = hrinfoBanList.get(0).getHrlower();
            hend = hrinfoBanList.get(0).getHrhigher();
        }
        tvHeart.setText(hstart + "~" + hend);
        // Setting the box text fires the watchers, which parse it back into hstart and hend
        // without changing them.
        etHeartStart.setText(hstart + "");
        etHeartEnd.setText(hend + "");
    }

    private void initBpView(List<BpinfoBan> bpinfoBanList) {
        // A null or empty result falls back to low 61~89 and high 91~139; otherwise only the first
        // record is read.
        if (bpinfoBanList == null || bpinfoBanList.size() == 0) {
            blstart = 61;
            blend = 89;
            bhstart = 91;
            bhend = 139;
        } else {
            blstart = bpinfoBanList.get(0).getLplower();
            blend = bpinfoBanList.get(0).getLphigher();
            bhstart = bpinfoBanList.get(0).getHplower();
            bhend = bpinfoBanList.get(0).getHphigher();
        }
        tvBloodLow.setText(blstart + "~" + blend);
        tvBloodHigh.setText(bhstart + "~" + bhend);
        etHbloodStart.setText(bhstart + "");
        etHbloodEnd.setText(bhend + "");
        etLbloodStart.setText(blstart + "");
        etLbloodEnd.setText(blend + "");
    }

    private void initView() {
        // Each of the six watchers copies one box into its int field on every text change,
        // including changes made by setText. The before and after hooks do nothing.
        etLbloodStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box counts as 0. Any other text goes through Integer.valueOf, which
                // throws NumberFormatException if the text is not an int.
                if (TextUtils.isEmpty(s)) {
                    blstart = 0;
                } else {
                    blstart = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Low-row upper bound, parsed the same way.
        etLbloodEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    blend = 0;
                } else {
                    blend = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The high-row boxes feed bhstart and bhend in the same way.
        etHbloodStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    bhstart = 0;
                } else {
                    bhstart = Integer.valueOf(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etHbloodEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    bhend = 0;
                } else {
                    bhend = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The heart-rate boxes feed hstart and hend in the same way.
        etHeartStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    hstart = 0;
                } else {
                    hstart = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etHeartEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    hend = 0;
                } else {
                    hend = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_right, R.id.layout_blood, R.id.layout_heart,
            R.id.iv_heart_start_left, R.id.iv_heart_start_right, R.id.iv_heart_end_left, R.id.iv_heart_end_right,
            R.id.iv_lblood_start_left, R.id.iv_lblood_start_right, R.id.iv_lblood_end_left, R.id.iv_lblood_end_right,
            R.id.iv_hblood_start_left, R.id.iv_hblood_start_right, R.id.iv_hblood_end_left, R.id.iv_hblood_end_right})
    public void onViewClicked(View view) {
        // Left arrows decrement but stop at 0; right arrows increment with no upper bound. Each
        // step then rewrites the boxes, whose watchers store the same number back. Example: with
        // hstart at 0, tapping left leaves it at 0.
        switch (view.getId()) {
            // A heart-row tap toggles the heart panel (type 1); a blood-row tap uses type 0.
            case R.id.layout_heart:
                initLayoutUI(1);

                break;

            case R.id.layout_blood:
                initLayoutUI(0);
                break;
            case R.id.iv_heart_start_left:
                if (hstart > 0) {
                    hstart--;
                }
                initHeart();
                break;
            case R.id.iv_heart_start_right:
                hstart++;
                initHeart();
                break;
            case R.id.iv_heart_end_left:
                // If checkHeart returned true, the step would be dropped before hend changes.
                if (checkHeart()) return;
                if (hend > 0) {
                    hend--;
                }
                initHeart();

                break;
            case R.id.iv_heart_end_right:
                if (checkHeart()) return;
                hend++;
                initHeart();
                break;
            case R.id.iv_lblood_start_left:
                if (blstart > 0) {
                    blstart--;
                }
                // initBlood rewrites all four blood boxes, not only the one that changed.
                initBlood();
                break;
            case R.id.iv_lblood_start_right:
                blstart++;
                initBlood();
                break;
            case R.id.iv_lblood_end_left:
                if (blend > 0) {
                    blend--;
                }
                initBlood();
                break;
            case R.id.iv_lblood_end_right:
                blend++;
                initBlood();
                break;
            case R.id.iv_hblood_start_left:
                if (bhstart > 0) {
                    bhstart--;
                }
                initBlood();
                break;
            case R.id.iv_hblood_start_right:
                bhstart++;
                initBlood();
                break;
            case R.id.iv_hblood_end_left:
                if (bhend > 0) {
                    bhend--;
                }
                initBlood();
                break;
            case R.id.iv_hblood_end_right:
                bhend++;
                initBlood();
                break;
            case R.id.tv_right:
                // Saving starts with heart rate, upper bound first; the blood-pressure save
                // follows in onSaveHrSuccess. Example: a range of 60~100 sends "100" then "60".
                SaveHrRequestIn saveHrRequestIn = new SaveHrRequestIn(hend + "", hstart + "", MYSELF, UserInfo.getUserid());
                presenter.saveHrRange(saveHrRequestIn);
                break;
        }
    }

    private void initLayoutUI(int initType) {
        if (initType == 0) {//血压布局显示
            // Closing the panel brings back the summary rows; opening it hides them.
            if (isShowB) {
                layoutBloodSetting.setVisibility(View.GONE);
                layoutHighp.setVisibility(View.VISIBLE);
                layoutLowp.setVisibility(View.VISIBLE);
            } else {
                layoutBloodSetting.setVisibility(View.VISIBLE);
                layoutHighp.setVisibility(View.GONE);
                layoutLowp.setVisibility(View.GONE);
            }
            // The flag flips after the visibility change, so it records the state just applied.
            isShowB = !isShowB;
            // The boxes are read again on every toggle so the summary matches any edit; a cleared
            // box shows as 0, as in "0~89".
            blstart = parseBox(etLbloodStart);
            blend = parseBox(etLbloodEnd);
            bhstart = parseBox(etHbloodStart);
            bhend = parseBox(etHbloodEnd);
            tvBloodLow.setText(blstart + "~" + blend);
            tvBloodHigh.setText(bhstart + "~" + bhend);
        } else {
            if (isShowH) {
                layoutHeartSetting.setVisibility(View.GONE);
                tvHeart.setVisibility(View.VISIBLE);
            } else {
                layoutHeartSetting.setVisibility(View.VISIBLE);
                tvHeart.setVisibility(View.GONE);
            }
            isShowH = !isShowH;
            // Same refresh for the heart summary, e.g. boxes "55" and "110" show "55~110".
            hstart = parseBox(etHeartStart);
            hend = parseBox(etHeartEnd);
            tvHeart.setText(hstart + "~" + hend);
        }
    }

    private void initHeart() {
        // Writing the boxes fires their watchers, which store the same numbers back.
        etHeartStart.setText(hstart + "");
        etHeartEnd.setText(hend + "");

    }

    private void initBlood() {
        etLbloodStart.setText(blstart + "");
        etLbloodEnd.setText(blend + "");
        etHbloodStart.setText(bhstart + "");
        etHbloodEnd.setText(bhend + "");
    }

    // An empty box is read as 0, as in the watchers.
    private int parseBox(EditText et) {
        // Text that is not an int makes Integer.parseInt throw NumberFormatException.
        String text = et.getText().toString();
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    // No heart-rate range check is applied; the adjustment always proceeds.
    private boolean checkHeart() {
        return false;
    }
}
