/*
 * Shows one kind of social-security insurance record for a chosen year as a list, and pull-down
 * refresh is the only way data is fetched. onCreate reads the "type" extra, and initView maps it
 * to a title and a request endpoint, then sets up the refresh listener, the adapter and the year
 * picker. initData then starts the first refresh. Each refresh sends the text of tvTime as the
 * "year" parameter, parses the reply into AgedBean and refills the shared list, switching between
 * the list and the no-data text. Picking a date in the dialog rewrites tvTime and triggers another
 * refresh.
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
import cn.com.solvovex.unicornaged.ui.socialsecurity.adapter.CardDetailAdapter;
import cn.com.solvovex.unicornaged.ui.socialsecurity.bean.AgedBean;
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

public class SocialSecurityCardDetailActivity extends BaseActivity {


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
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    /**
     * Set from the intent extra; it chooses the title and url and is also handed to
     * CardDetailAdapter.
     */
    String type = "";
    String url = "";
    AgedBean agedBean;
    CardDetailAdapter cardDetailAdapter;
    /**
     * The single list instance given to the adapter; each refresh clears and refills it in place
     * rather than assigning a new list.
     */
    List<AgedBean.DatasBean> list;
    private Dialog dateDialog;

    @Override
    public IBasePresenter providePresenter() {
        // No presenter is used; this screen sends its requests directly through
        // CommonRequestManager.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        initView();
        // initData must follow initView, because autoRefresh fires onRefresh, which uses the
        // cardDetailAdapter and url set up there.
        initData();
    }

    private void initView() {
        agedBean = new AgedBean();
        list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Starts on the current calendar year, so the first request is for this year.
        tvTime.setText(calendar.get(Calendar.YEAR) + "");
        if ("aged".equals(type)) {
            tvTitle.setText("职工养老保险");
            url = "https://api.example/app/secure/si/getStaffAged";
        } else if ("hospital".equals(type)) {
            tvTitle.setText("职工医疗保险");
            url = "https://api.example/app/secure/si/getStaffMedi";
        } else if ("injury".equals(type)) {
            tvTitle.setText("工伤保险");
            url = "https://api.example/app/secure/si/getStaffHarm";
        } else if ("unemployment".equals(type)) {
            tvTitle.setText("失业保险");
            url = "https://api.example/app/secure/si/getStaffLost";
        } else if ("born".equals(type)) {
            tvTitle.setText("生育保险");
            url = "https://api.example/app/secure/si/getStaffBirth";
        }
        // These labels are static fields on ClassicsHeader, so they are set on the class and not
        // only on this screen's header.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = "加载上一页";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        // Load-more is turned off, so only pull-down refresh triggers requests.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadmore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                HashMap<String, String> map = new HashMap<>();
                // The year parameter is whatever tvTime shows: four digits by default, or six
                // digits (year and month) if the picker ran in a mode other than "1".
                map.put("year", tvTime.getText().toString());
                CommonRequestManager.getInstance(SocialSecurityCardDetailActivity.this).requestAsyn(url, 1, map, new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        agedBean = new Gson().fromJson(result.toString(), AgedBean.class);
                        list.clear();
                        list.addAll(agedBean.getDatas());
                        // An empty result hides the list and shows tvNodata; a result with any
                        // entries reverses that.
                        if (list.size() == 0) {
                            rvSocial.setVisibility(View.GONE);
                            tvNodata.setVisibility(View.VISIBLE);
                        } else {
                            rvSocial.setVisibility(View.VISIBLE);
                            tvNodata.setVisibility(View.GONE);
                        }
                        cardDetailAdapter.notifyDataSetChanged();
                        SocialSecurityCardDetailActivity.this.refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showShort(SocialSecurityCardDetailActivity.this, errorMsg);
                        // finishRefresh is called on both the success and failure paths, so the
                        // header does not stay in its loading state after a reply.
                        SocialSecurityCardDetailActivity.this.refreshLayout.finishRefresh();
                    }
                });
            }
        });
        cardDetailAdapter = new CardDetailAdapter(this, list, type);
        rvSocial.setLayoutManager(new LinearLayoutManager(this));
        rvSocial.setAdapter(cardDetailAdapter);

        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's initial selection comes from this fixed date, not from the year
                // currently shown in tvTime.
                List<Integer> d = DateUtil.getDateForString("2021-5-01");
                // Passing "1" makes onDateSelected keep only the year.
                showDateDialog(d, "1");
            }
        });
    }

    private void initData() {
        refreshLayout.autoRefresh();
    }

    private void showDateDialog(List<Integer> list, String ismonth) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setType(ismonth);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                String time = tvTime.getText().toString();
                // Builds yyyyMMdd with a zero-padded month and day. For example, date {2023, 7, 5}
                // gives "20230705"; mode "1" keeps "2023", and any other mode keeps "202307".
                String s = date[0] + "" + (date[1] > 9 ? date[1] : "0" + date[1]) + "" + (date[2] > 9 ? date[2] : "0" + date[2]);
                if ("1".equals(ismonth)) {
                    time = s.substring(0, 4);
                } else {
                    time = s.substring(0, 6);
                }
                tvTime.setText(time);
                // Refreshing again re-queries with the new value now in tvTime.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(list.get(0) - 1).setSelectMonth(list.get(1) - 1) //默认选中月份，月份数值比真实月份小1
                .setSelectDay(list.get(2) - 1);                        //默认选中日期，日期数值比真实日期小1
        builder.setMaxYear(2050);
        // The month and day limits come from today's date, and each call parses today again.
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }

    @Override
    protected void dealLoginEvent(boolean isSuccess) {

    }
}
