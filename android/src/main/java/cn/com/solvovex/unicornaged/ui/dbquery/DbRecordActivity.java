/*
 * Shows a person's audit history and has no presenter. onCreate reads a DbQueryInfo from "dbinfo"
 * and a "type" string, builds the list and click handlers, and then posts the id number to a
 * history endpoint. The reply is parsed with Gson; its records replace the shared list, the first
 * record fills the header through the handler, line flags are set, and the adapter is refreshed.
 * The detail row opens the first record in DbQueryDetailActivity, and the 展开/收起 (expand/collapse)
 * label toggles the list's visibility.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.com.solvovex.unicornaged.base.dbquery.DbQueryInfo;
import cn.com.solvovex.unicornaged.base.dbquery.DbRecordBean;
import cn.com.solvovex.unicornaged.base.loading.StateView;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbRecordActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_right1)
    ImageView ivRight1;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_left2)
    TextView tvLeft2;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sfzhm)
    TextView tvSfzhm;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.loading_right)
    StateView loadingRight;
    /**
     * Built in initView with the same list instance, so changing that list and calling
     * notifyDataSetChanged updates the rows.
     */
    DbRecordAdapter dbRecordAdapter;
    /**
     * Shared by the adapter, the header handler and the detail click; it is filled in place and
     * never reassigned after initView.
     */
    List<DbRecordBean.DataBean> list;
    String type = "";
    DbQueryInfo dbQueryInfo = new DbQueryInfo();

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_record);
        ButterKnife.bind(this);
        // The caller must supply a DbQueryInfo here; initData reads its id number straight away.
        dbQueryInfo = (DbQueryInfo) getIntent().getSerializableExtra("dbinfo");
        type = getIntent().getStringExtra("type");
        // initView must run first because the request callback uses list and dbRecordAdapter,
        // which initView creates.
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // The server receives the id number under the key "sfzhm".
        params.put("sfzhm", dbQueryInfo.getIdnumber());
        String url = "https://service.example/unicorn_aged/secure/business/queryHistoryAuth";
        CommonRequestManager.getInstance(this).requestAsyn(url, 1, params, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The reply object's toString() is parsed as JSON; a reply without data returns
                // early and leaves the list and header unchanged.
                DbRecordBean bean = new Gson().fromJson(result.toString(), DbRecordBean.class);
                if (bean.getData() == null) {
                    return;
                }
                // clear plus addAll replaces the contents but keeps the list object the adapter
                // holds; swapping in a new list would leave the adapter showing stale rows.
                list.clear();
                list.addAll(bean.getData());
                // When the reply has an empty data array, the list is cleared but the header keeps
                // its previous text.
                if (list.size() > 0) {
                    handler.sendEmptyMessage(0);
                }
                // Mark the connecting lines around every record that did not pass
                for (int i = 0; i < list.size(); i++) {
                    // Example with cert_results ["5","3","6"]: index 1 sets its own lineBottom and
                    // index 2's lineTop; index 2 sets its lineBottom but has no next record to
                    // mark.
                    if (!"5".equals(list.get(i).getCert_result())) {
                        list.get(i).setLineBottom("1");
                        // The bounds check keeps the last record from reaching past the end of the
                        // list.
                        if (i + 1 < list.size()) {
                            list.get(i + 1).setLineTop("1");
                        }
                    }
                }
                dbRecordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(DbRecordActivity.this, errorMsg);
            }
        });
    }

    private void initView() {
        tvTitle.setText("办理详情");
        list = new ArrayList<>();
        // The cast holds because list was just created as an ArrayList; type is already read,
        // since onCreate sets it before initView runs.
        dbRecordAdapter = new DbRecordAdapter(DbRecordActivity.this, (ArrayList<DbRecordBean.DataBean>) list, type);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.setAdapter(dbRecordAdapter);
        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens before data arrives. No "type" extra is passed, so the audit
                // button in the detail screen stays in its layout state.
                if (list.size() > 0) {
                    Intent intent = new Intent(DbRecordActivity.this, DbQueryDetailActivity.class);
                    intent.putExtra("dbinfo", list.get(0));
                    startActivity(intent);
                }
            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is keyed on the label's current text; any other text leaves both the
                // label and the list unchanged.
                if ("展开".equals(tvOpen.getText().toString())) {
                    tvOpen.setText("收起");
                    rvRecord.setVisibility(View.VISIBLE);
                } else if ("收起".equals(tvOpen.getText().toString())) {
                    tvOpen.setText("展开");
                    rvRecord.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public IBasePresenter providePresenter() {
        // No presenter is used; the request goes through CommonRequestManager instead.
        return null;
    }

    // Shows the latest record in the header
    private Handler handler = new Handler() {
        // The no-argument Handler uses the looper of the thread that creates the activity, so
        // header updates run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent only after the list has become non-empty, so list.get(0) has a
            // record to read.
            if (msg.what == 0) {
                tvName.setText(list.get(0).getXm());
                tvSfzhm.setText("状态：" + list.get(0).getContent());
                String time = ZJUtils.timeToStringA(list.get(0).getCreate_time());
                tvTime.setText("审核时间：" + time);
                // Backgrounds change only for a not-passed record; a passed record keeps the
                // backgrounds from the layout.
                if ("5".equals(list.get(0).getCert_result())) {
                    tvState.setText("通过");
                } else {
                    tvState.setText("不通过");
                    llState.setBackgroundResource(R.drawable.bg_db_result_fail);
                    tvState.setBackgroundResource(R.drawable.bg_db_record_fail);
                }
            }
        }
    };
}
