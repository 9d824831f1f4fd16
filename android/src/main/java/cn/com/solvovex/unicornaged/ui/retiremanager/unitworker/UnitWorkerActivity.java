/*
 * Lists the sub-units of the user's organisation and opens a unit's people screen on tap. Every
 * fetch goes through initData, which builds a GetTgxtOrgnInfoIn from the user's dwbh and the
 * current ejdwbh and hands it to the presenter; pull-to-refresh, load-more, the search box and the
 * search icon all end there. onGetTgzxOrgnInfoSuccess then parses the first returned
 * organisation's suborgn into subOrgnBeans, replacing or appending depending on the paging state,
 * and pushes the list to the adapter. Paging fields are sent only while mPage is true.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.adapter.UnitWorkerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.adapter.UnitWorkerNewAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 退管查询列表界面
 */
public class UnitWorkerActivity extends BaseActivity<IUnitWorkerPresenter> implements IUnitWorkerView {

    @BindView(R.id.rv_unit)
    RecyclerView rvUnit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.icon_query)
    ImageView iconQuery;


    /**
     * Holds the last non-empty orgninfo reply; the item click reads its first entry's dwbh.
     */
    RetireManagerBean retireManagerBean;
    List<RetireManagerBean.OrgnInfoBean> list = new ArrayList<>();
    UnitWorkerAdapter unitWorkerAdapter;
    UnitWorkerNewAdapter unitWorkerNewAdapter;
    QueryContentOut queryContentOut = new QueryContentOut();
    List<QueryContentOut.ContentBean> resultList = new ArrayList<>();
    List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> subOrgnBeans = new ArrayList<>();
    /**
     * Unit name from the first orgninfo entry; it is empty until the first non-empty reply and is
     * passed to the adapter together with the rows.
     */
    String dwmc = "";
    private Gson gson;
    private GsonBuilder builder;
    /**
     * pageNum starts at 1 and pageSzie stays 10; for example, after one load-more the request
     * carries pagenum "2" and pagesize "10", and those rows are appended.
     */
    private int pageNum = 1;
    private int pageSzie = 10;
    /**
     * Starts as the user's own ejdwbh and is replaced by the search text whenever the query box
     * changes or the icon is tapped.
     */
    private String ejdwbh = "";
    /**
     * While false, requests carry no page fields, load-more only closes its footer, and each reply
     * replaces the list.
     */
    private boolean mPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_worker);
        ButterKnife.bind(this);
        ejdwbh = UserInfo.getEjdwbh();

        initView();
        // Runs after initView so the refresh listener is already registered; the resulting refresh
        // callback makes the first request.
        refreshLayout.autoRefresh();

    }

    private void initView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Unpaged refreshes fetch again as they are; paged ones restart from page 1 so the
                // reply replaces the list instead of appending to it.
                if (!mPage) {
                    initData();
                } else {
                    pageNum = 1;
                    if (pageNum == 1) {
                        initData();
                    }
                }

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Load-more only advances the page when paging is on; otherwise the footer is
                // closed so the layout does not stay in its loading state.
                if (mPage) {
                    pageNum++;
                    initData();
                } else {
                    refreshLayout.finishLoadmore();
                }

            }
        });
        retireManagerBean = new RetireManagerBean();
        builder = new GsonBuilder();
        gson = builder.create();
        tvTitle.setText("退管平台");
        list = retireManagerBean.getOrgninfo();


        unitWorkerNewAdapter = new UnitWorkerNewAdapter(this, subOrgnBeans, dwmc);
        rvUnit.setLayoutManager(new LinearLayoutManager(this));
        rvUnit.setAdapter(unitWorkerNewAdapter);
        unitWorkerNewAdapter.setOnClickListener(new UnitWorkerNewAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

                Intent intent = new Intent(UnitWorkerActivity.this, UnitWorkerPersonActivity.class);
                // Rows exist only after a non-empty reply, which also stored orgninfo, so index 0
                // is present whenever a row can be tapped.
                intent.putExtra("dwbh", retireManagerBean.getOrgninfo().get(0).getDwbh());
                intent.putExtra("ejdwbh", subOrgnBeans.get(position).getEjdwbh());
                intent.putExtra("ejdwmc", subOrgnBeans.get(position).getEjdwmc());
                startActivity(intent);
            }
        });

        etQuery.setOnFocusChangeListener(onFocusAutoClearHintListener);
        etQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, so each edit sends a fresh unpaged request; clearing
                // the box sends an empty ejdwbh rather than the value read in onCreate.
                ejdwbh = etQuery.getText().toString();
                mPage = false;
                initData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iconQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ejdwbh = etQuery.getText().toString();
                mPage = false;
                initData();
            }
        });


    }

    private void initData() {
        GetTgxtOrgnInfoIn getTgzxOrgnInfoIn = new GetTgxtOrgnInfoIn();
        getTgzxOrgnInfoIn.setDwbh(UserInfo.getDwbh());
        getTgzxOrgnInfoIn.setEjdwbh(ejdwbh);
        if (mPage) {
            getTgzxOrgnInfoIn.setPagenum(pageNum + "");
            getTgzxOrgnInfoIn.setPagesize(pageSzie + "");
        }
        presenter.getTgxtOrgnInfo(getTgzxOrgnInfoIn);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public IUnitWorkerPresenter providePresenter() {
        return new UnitWorkerPresenter(this);
    }

    @Override
    public void onGetTgzxOrgnInfoSuccess(GetTgxtOrgnInfoOut orgnInfoOut) {
        // Both indicators are closed because this reply may answer either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (orgnInfoOut.getOrgninfo().isEmpty()) {
            // An empty reply clears the rows only for a first or unpaged request; an empty later
            // page keeps what is already shown.
            if (pageNum == 1 || !mPage) {
                subOrgnBeans.clear();
                unitWorkerNewAdapter.updateData(subOrgnBeans, dwmc);
            }
            return;
        }
        retireManagerBean.setOrgninfo(orgnInfoOut.getOrgninfo());
        // Only the first orgninfo entry's dwmc and suborgn are used.
        dwmc = orgnInfoOut.getOrgninfo().get(0).getDwmc();
        // TypeToken keeps the element type that a plain List.class would lose, so Gson builds
        // SubOrgnBean objects rather than maps.
        Type type = new TypeToken<List<RetireManagerBean.OrgnInfoBean.SubOrgnBean>>() {
        }.getType();
        // A first-page or unpaged reply replaces the rows; a later page is appended to the rows
        // already shown.
        if (pageNum == 1 || !mPage) {
            subOrgnBeans.clear();
        }
        subOrgnBeans.addAll(gson.fromJson(orgnInfoOut.getOrgninfo().get(0).getSuborgn(), type));
        unitWorkerNewAdapter.updateData(subOrgnBeans, dwmc);
    }

    @Override
    public void onGetTgzxOrgnInfoFail(String errorMsg) {
        // Passing false marks the refresh and the load-more as failed.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadmore(false);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetTgzxEmpInfoSuccess(GetTgxtEmpInfoOut getTgzxEmpInfoOut) {

    }

    @Override
    public void onGetTgzxEmpInfoFail(String errorMsg) {

    }



    @Override
    protected void dealLoginEvent(boolean loginSuccess) {

    }

    @Override
    public void onQueryContentSuccess(QueryContentOut queryContentOut) {
        // Each reply's result is appended, so resultList keeps entries from earlier calls.
        this.queryContentOut = queryContentOut;
        resultList.addAll(queryContentOut.getResult());
    }

    @Override
    public void onQueryContentFail(String errorMsg) {

    }

    /**
     * edittext获得焦点时自动清除Hint，失去焦点时恢复
     */
    public View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The hint is parked in the view's tag on focus and put back from it on blur; the blur
            // branch relies on the focus branch having run first to set the tag.
            EditText textView = (EditText) view;
            if (!hasFocus) {
                textView.setHint(textView.getTag().toString());
            } else {
                textView.setTag(textView.getHint().toString());
                textView.setHint("");
            }
        }
    };

}
