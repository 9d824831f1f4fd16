/*
 * Shows social-security card transactions for one year in a RecyclerView fed by a pull-down
 * SmartRefreshLayout. Each refresh, whether pulled by the user, started by initData or caused by
 * picking a date, reads the year from tvTime. It posts that year to the card-transaction endpoint,
 * parses the JSON reply with Gson and replaces the contents of the list shared with
 * SocialCardDetailAdapter. tvTime is both the display and the only query state: it starts at the
 * current year and changes only through the picker.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.loading.StateView;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.socialsecurity.adapter.SocialCardDetailAdapter;
import cn.com.solvovex.unicornaged.ui.socialsecurity.bean.SocialTransactionBean;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HospitalCardDetailActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_left2)
    TextView tvLeft2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right1)
    ImageView ivRight1;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.loading_right)
    StateView loadingRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_social)
    RecyclerView rvSocial;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    /**
     * Backing list handed to the adapter's constructor; refreshes edit this same object instead of
     * assigning a new one.
     */
    List<SocialTransactionBean.VdsBean> list;
    SocialCardDetailAdapter socialCardDetailAdapter;
    SocialTransactionBean socialTransactionBean;
    private Dialog dateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_card);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        socialTransactionBean = new SocialTransactionBean();
        list = new ArrayList<>();
        socialCardDetailAdapter = new SocialCardDetailAdapter(this, list);
        Calendar c = Calendar.getInstance();
        tvTime.setText(c.get(Calendar.YEAR) + "");
        tvTitle.setText("社保卡明细");
        rvSocial.setLayoutManager(new LinearLayoutManager(this));
        rvSocial.setAdapter(socialCardDetailAdapter);
        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker in type "1", which keeps only the year. Its initial selection
                // comes from the fixed string "2021-5-01", not from the year currently shown.
                showDateDialog(DateUtil.getDateForString("2021-5-01"), "1");
            }
        });

        // These are static fields on ClassicsHeader, so the pull, refreshing and release labels
        // change for every header of that class in the process, not only this one.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = "加载上一页";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        refreshLayout.setEnableLoadmore(false);                    //关闭上拉加载功能
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true);    //是否在列表不满一页时候开启上拉加载功能
        refreshLayout.setEnableAutoLoadmore(false); //关闭自动加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The request carries only the year, read from tvTime at the moment the refresh
                // fires.
                HashMap<String, String> params = new HashMap<>();
                params.put("year", tvTime.getText().toString());
                CommonRequestManager.getInstance(HospitalCardDetailActivity.this).requestAsyn("https://unicornaged.example/unicorn_aged/secure/si/getCardTransStdPhone", 1, params, new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        socialTransactionBean = new Gson().fromJson(result.toString(), SocialTransactionBean.class);
                        // Clearing before adding means a reply without vds leaves an empty list
                        // instead of the previous year's rows.
                        list.clear();
                        if (socialTransactionBean.getVds() != null) {
                            list.addAll(socialTransactionBean.getVds());
                        }
                        socialCardDetailAdapter.notifyDataSetChanged();
                        // finishRefresh runs on both the success and the failure path, so the
                        // header leaves its refreshing state either way.
                        HospitalCardDetailActivity.this.refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showShort(HospitalCardDetailActivity.this, errorMsg);
                        HospitalCardDetailActivity.this.refreshLayout.finishRefresh();
                    }
                });
            }
        });
    }

    private void initData() {
        // autoRefresh plays the pull-down animation and fires the listener set in initView, so the
        // first load uses the same request path as a manual pull.
        refreshLayout.autoRefresh();
    }

    /**
     * Builds and shows the picker. ismonth chooses the picker type and how many digits of the
     * picked date are kept; nowdate seeds the initial selection.
     */
    private void showDateDialog(List<Integer> nowdate, String ismonth) {

        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(HospitalCardDetailActivity.this);
        builder.setType(ismonth);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                String selectDate = tvTime.getText().toString();
                // Month and day are zero-padded to two digits. Picking 2030, 7, 5 gives
                // "20300705", which is cut to "2030" for type "1" and to "203007" otherwise.
                String newDate = date[0] + "" + (date[1] > 9 ? date[1] : ("0" + date[1])) + "" + (date[2] > 9 ? date[2] : ("0" + date[2]));
                if ("1".equals(ismonth)) {
                    newDate = newDate.substring(0, 4);
                } else {
                    newDate = newDate.substring(0, 6);
                }
                tvTime.setText(newDate);
                // Fires the refresh listener so the list reloads for the newly displayed year.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(nowdate.get(0) - 1).setSelectMonth(nowdate.get(1) - 1).setSelectDay(nowdate.get(2) - 1);
        // The initial selection set just above passes each of the first three nowdate values
        // reduced by one. The upper bounds are year 2050 plus today's month and day, read from
        // DateUtil.getToday() parsed through getDateForString.
        builder.setMaxYear(2050);
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }

    @Override
    protected void dealLoginEvent(boolean isLoginSuccess) {
    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

}
