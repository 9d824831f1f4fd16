/*
 * Lists records that match a set of filters and opens a record screen when a row is tapped. Filter
 * state sits in four string fields (start date, end date, status code and free text). The search
 * box and the right-hand drawer's date pickers, status buttons, reset and confirm update these
 * fields. initData sends all four in one asynchronous request and rebuilds dbQueryInfos, the list
 * the adapter renders, from the reply. Text is copied on every edit, dates only on confirm, and a
 * status pick only counts at the next query; the first query runs from onCreate with every filter
 * empty.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.dbquery.DbQueryInfo;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoOut;
import cn.com.solvovex.unicornaged.ui.dbquery.fragment.all.AllDbFragment;
import cn.com.solvovex.unicornaged.ui.dbquery.fragment.control.DbFragmentPagerAdapter;
import cn.com.solvovex.unicornaged.ui.dbquery.fragment.mine.MineDbFragment;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DbQueryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.iv_right_search)
    ImageView ivRightSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.btn_reset)
    TextView btnReset;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_fail)
    TextView tvFail;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.dr)
    DrawerLayout dr;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.icon_query)
    ImageView iconQuery;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    AllDbFragment allDbFragment;
    MineDbFragment mineDbFragment;
    private TextView tvAll;
    private TextView tvMine;
    private Dialog dateDialog;
    private ViewPager myViewPager;

    private List<BaseFragment> list;
    private DbFragmentPagerAdapter adapter;
    /**
     * Shared with queryAdapter; initData clears and refills this instance, so replacing it would
     * detach the adapter.
     */
    List<DbQueryInfo> dbQueryInfos = new ArrayList<>();
    private DbQueryAdapter queryAdapter;
    /**
     * The incoming intent's "type" extra, passed on unchanged to the record screen.
     */
    private String type;
    private String queryType = "mine";
    /**
     * Filter values sent with every query; a cleared filter sends an empty string.
     */
    String startTime = "";
    String endTime = "";
    String status = "";
    String text = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_query);
        // type is read before binding, and ButterKnife.bind must run before initView because
        // initView uses the bound views.
        type = getIntent().getStringExtra("type");
        ButterKnife.bind(this);
        initView();
        initData();
    }


    private void initView() {
        tvTitle.setText("代办列表");
        // From Lollipop on, content is laid out under a transparent status bar drawn with dark
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // All filter controls share this activity's onClick, which chooses what to do by view id.
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSuccess.setOnClickListener(this);
        tvFail.setOnClickListener(this);
        ivRightSearch.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        // Today's date is captured once here and used as the date pickers' starting value;
        // Calendar months start at 0, hence the +1, so Calendar.MONTH 0 becomes month 1.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Because content now extends under the status bar, the drawer pads itself for system
        // windows while still drawing into that padding.
        dr.setFitsSystemWindows(true);
        dr.setClipToPadding(false);
        // The focus listener moves the hint into the view's tag, and the watcher keeps text
        // current for every query.
        etQuery.setOnFocusChangeListener(onFocusAutoClearHintListener);
        etQuery.addTextChangedListener(editclick);
        queryAdapter = new DbQueryAdapter(R.layout.adapter_db_person_list, dbQueryInfos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(queryAdapter);

        queryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DbQueryActivity.this, DbRecordActivity.class);
                intent.putExtra("type", type);
                // The tapped record object goes into the intent, along with the type this screen
                // was opened with.
                intent.putExtra("dbinfo", dbQueryInfos.get(position));
                startActivity(intent);
            }
        });

        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action reruns the query with the text the watcher last
                // stored; returning true consumes the action, while other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initData();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public IDbQueryPresenter providePresenter() {
        // No presenter; requests go straight through CommonRequestManager.
        return null;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        initData();
    }

    private void initData() {
        // showLoading is paired with hideLoading on both the success and failure paths of the
        // callback.
        showLoading();
        String url = "https://api.example/unicorn_aged/secure/business/queryDbInfoByCondition";
        HashMap<String, String> map = new HashMap<>();
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("cert_result", status);
        // status changes only through the status buttons and reset, and startTime/endTime only
        // through confirm and reset, so a search-key query sends whatever values those fields last
        // held.
        map.put("condition", text);

        CommonRequestManager.getInstance(this).requestAsyn(url, 1, map, new CommonRequestManager.ReqCallBack<Object>() {

            @Override
            public void onReqSuccess(Object result) {
                hideLoading();
                Log.i("querydbinfo", result.toString());
                DbQueryInfoOut dbQueryInfoOut = new Gson().fromJson(result.toString(), DbQueryInfoOut.class);
                // Old rows are cleared before either branch, so an empty reply leaves an empty
                // list rather than stale rows.
                dbQueryInfos.clear();
                if (dbQueryInfoOut.getData().size() == 0) {
                    ToastUtils.showShort(DbQueryActivity.this, "未获取到数据");
                    queryAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < dbQueryInfoOut.getData().size(); i++) {
                        // Each reply row is copied field by field into a new DbQueryInfo: id
                        // number, photo url, result, timestamp, user name and content.
                        DbQueryInfo dbinfo = new DbQueryInfo();
                        dbinfo.setIdnumber(dbQueryInfoOut.getData().get(i).getIdnumber());
                        dbinfo.setPhotourl(dbQueryInfoOut.getData().get(i).getPhotourl());
                        dbinfo.setResult(dbQueryInfoOut.getData().get(i).getResult());
                        dbinfo.setTimestmp(dbQueryInfoOut.getData().get(i).getTimestmp());
                        dbinfo.setUsername(dbQueryInfoOut.getData().get(i).getUsername());
                        dbinfo.setContent(dbQueryInfoOut.getData().get(i).getContent());
                        dbQueryInfos.add(dbinfo);
                    }
                    queryAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
                Log.i("querydbinfo", errorMsg);
                // A failed request also empties the list, so rows from an earlier filter are not
                // left showing after an error.
                dbQueryInfos.clear();
                queryAdapter.notifyDataSetChanged();
                ToastUtils.showShort(DbQueryActivity.this, errorMsg);
            }
        });
    }

    private TextWatcher editclick = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps text in step with the box, so any later query uses the current contents
            // without a confirm.
            text = s.toString();
        }
    };

    public View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText textView = (EditText) v;
            if (hasFocus) {

                // The hint is kept in the tag while the box has focus, so the box looks empty;
                // when focus is lost the hint is read back from that tag, which only works after a
                // focus gain has set it.
                textView.setTag(textView.getHint().toString());
                textView.setHint("");
            } else {
                textView.setHint(textView.getTag().toString());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                // Both date fields open the picker at the date captured in initView, using picker
                // type "2", which writes a dashed year-month-day string into the tapped view.
                showDateDialog(DateUtil.getDateForString(year + "-" + month + "-" + day), "2", tvStartTime);
                break;
            case R.id.tv_end_time:
                showDateDialog(DateUtil.getDateForString(year + "-" + month + "-" + day), "2", tvEndTime);
                break;
            case R.id.iv_right_search:
                // The search icon only opens the filter drawer; the query runs from reset or
                // confirm.
                dr.openDrawer(Gravity.RIGHT);
                break;
            case R.id.btn_reset:
                // Reset clears all three drawer filters and their highlighting, closes the drawer
                // and runs the query again; the free text is kept because it comes from the search
                // box.
                tvStartTime.setHint("请选择开始时间");
                tvEndTime.setHint("请选择结束时间");
                startTime = "";
                endTime = "";
                status = "";
                tvFail.setBackgroundResource(R.drawable.db_state_text);
                tvSuccess.setBackgroundResource(R.drawable.db_state_text);
                tvStartTime.setText("");
                tvEndTime.setText("");
                dr.closeDrawer(Gravity.RIGHT);
                initData();
                break;
            case R.id.btn_confirm:
                // Dates are taken from the views' text, which stays empty until a date is picked,
                // so an unpicked date sends an empty string.
                startTime = tvStartTime.getText().toString();
                endTime = tvEndTime.getText().toString();
                dr.closeDrawer(Gravity.RIGHT);
                initData();
                break;
            case R.id.tv_success:
                tvSuccess.setBackgroundResource(R.drawable.btn_role_choice);
                tvFail.setBackgroundResource(R.drawable.db_state_text);
                // Success and fail exclude each other: choosing one highlights it, resets the
                // other and sets status to "5" or "0" respectively.
                status = "5";
                break;
            case R.id.tv_fail:
                tvFail.setBackgroundResource(R.drawable.btn_role_choice);
                tvSuccess.setBackgroundResource(R.drawable.db_state_text);
                status = "0";
                break;
            default:
                break;
        }
    }

    /**
     * Today's year, 1-based month and day, set in initView.
     */
    int year;
    int month;
    int day;


    private void showDateDialog(List<Integer> date, final String ismonth, TextView tv) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(DbQueryActivity.this);
        // ismonth selects the output shape in the callback: "1" keeps only the year, "2" gives a
        // dashed full date, and any other value keeps year and month.
        builder.setType(ismonth);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int[] date) {
                final String oldtext = tv.getText().toString();
                // Builds an 8-digit yyyyMMdd string by zero-padding a month or day below 10; for
                // example, month 3 becomes "03" while day 12 stays "12". The branches below then
                // cut or reformat it.
                String date1 = date[0] + "" + (date[1] > 9 ? date[1] : ("0" + date[1])) + "" + (date[2] > 9 ? date[2] : ("0" + date[2])) + "";
                String newtext = date1;
                if (ismonth.equals("1")) {
                    newtext = newtext.substring(0, 4);
                } else if (ismonth.equals("2")) {
                    newtext = newtext.substring(0, 8);
                    // Type "2" inserts dashes after the fourth and sixth characters, turning
                    // yyyyMMdd into yyyy-MM-dd.
                    newtext = newtext.substring(0, 4) + "-" + newtext.substring(4, 6) + "-" + newtext.substring(6, 8);
                } else {
                    newtext = newtext.substring(0, 6);
                }

                tv.setText(newtext);
            }

            @Override
            public void onCancel() {
                //cancel do nothing
            }
        })//设置选择监听器
                .setSelectYear(date.get(0) - 1)//设置初始选中的年
                .setSelectMonth(date.get(1) - 1)//设置初始选中的月
                .setSelectDay(date.get(2) - 1);//设置初始选中的日
        //设置可选日期范围
        builder.setMaxYear(2050);
        //可选的最大月和日取今天
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        // The maximum year is a fixed value, while the maximum month and day come from today's
        // date.
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        // A new dialog is built on every tap and replaces the previous dateDialog reference.
        dateDialog = builder.create();
        dateDialog.show();
    }


    @Override
    protected void dealLoginEvent(boolean isSuccess) {

    }
}
