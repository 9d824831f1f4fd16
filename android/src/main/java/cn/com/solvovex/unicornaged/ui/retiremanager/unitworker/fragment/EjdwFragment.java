/*
 * Shows the sub-units from an organisation lookup in a pull-to-refresh list, and opens a person
 * screen for the tapped sub-unit. initData builds each request and sends it through the presenter.
 * Results come back to onGetTgzxOrgnInfoSuccess or onGetTgzxOrgnInfoFail, which close the refresh
 * or load-more spinner and update subOrgnBeans, the list the adapter displays. Pull-to-refresh and
 * load-more send paged requests, while typing in the search box or tapping the search icon sends
 * an unpaged one with gjz as the keyword. The shared mPage and pageNum fields decide whether a
 * response replaces the rows or is appended to them.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.adapter.UnitWorkerNewAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.IUnitWorkerPresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.IUnitWorkerView;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.UnitWorkerPersonActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.UnitWorkerPresenter;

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

public class EjdwFragment extends BaseFragment<IUnitWorkerPresenter> implements IUnitWorkerView {

    @BindView(R.id.icon_query)
    ImageView iconQuery;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rv_unit)
    RecyclerView rvUnit;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    UnitWorkerNewAdapter unitWorkerNewAdapter;
    List<RetireManagerBean.OrgnInfoBean> list = new ArrayList<>();
    QueryContentOut queryContentOut = new QueryContentOut();
    List<QueryContentOut.ContentBean> resultList = new ArrayList<>();
    RetireManagerBean retireManagerBean;
    /**
     * Rows the adapter shows and the source of the extras sent on a tap; it is only cleared and
     * refilled in place, never reassigned.
     */
    List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> subOrgnBeans = new ArrayList<>();
    /**
     * Unit name from the first orgninfo entry of the latest non-empty response, passed to the
     * adapter with every update; empty until such a response arrives.
     */
    String dwmc = "";
    private Gson gson;
    private GsonBuilder builder;
    /**
     * Page for the next paged call: reset to 1 on refresh, raised by load-more and lowered again
     * when a paged call fails.
     */
    private int pageNum = 1;
    private int pageSzie = 10;
    /**
     * Search keyword sent as gjz, taken from the search box on each edit or icon tap.
     */
    private String gjz = "";
    private String ejdwbh = "";
    /**
     * Whether the latest request was paged; set by initData and read by the load-more listener and
     * both result callbacks.
     */
    private boolean mPage = false;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_new_unit_worker;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Read only here, so this fragment keeps the ejdwbh it saw at creation.
        ejdwbh = UserInfo.getEjdwbh();
        initView();
        // autoRefresh fires the refresh listener registered in initView, so initView must run
        // first or the first page would never load.
        refreshLayout.autoRefresh();
    }

    /**
     * Records whether this request is paged and builds it from UserInfo's dwbh, the stored ejdwbh
     * and gjz; page number and size are sent as strings only when paged, so an unpaged search
     * leaves both unset.
     */
    private void initData(boolean mPage) {
        this.mPage = mPage;
        GetTgxtOrgnInfoIn getTgxtOrgnInfoIn = new GetTgxtOrgnInfoIn();
        getTgxtOrgnInfoIn.setDwbh(UserInfo.getDwbh());
        getTgxtOrgnInfoIn.setEjdwbh(ejdwbh);
        getTgxtOrgnInfoIn.setGjz(gjz);
        if (this.mPage) {
            getTgxtOrgnInfoIn.setPagenum(pageNum + "");
            getTgxtOrgnInfoIn.setPagesize(pageSzie + "");
        }
        presenter.getTgxtOrgnInfo(getTgxtOrgnInfoIn);
    }

    private void initView() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, which makes the success handler drop the old
                // rows before adding new ones.
                pageNum = 1;
                if (pageNum == 1) {
                    initData(true);
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more only continues a paged listing; after an unpaged search the spinner is
                // closed at once and pageNum is left unchanged.
                if (!mPage) {
                    refreshlayout.finishLoadmore();
                    return;
                }
                // For example, with page 1 shown pageNum becomes 2; if that request fails, the
                // failure handler brings it back to 1.
                pageNum++;
                initData(true);
            }
        });
        retireManagerBean = new RetireManagerBean();
        builder = new GsonBuilder();
        gson = builder.create();
        list = retireManagerBean.getOrgninfo();
        unitWorkerNewAdapter = new UnitWorkerNewAdapter(context, subOrgnBeans, dwmc);
        rvUnit.setLayoutManager(new LinearLayoutManager(context));
        rvUnit.setAdapter(unitWorkerNewAdapter);
        unitWorkerNewAdapter.setOnClickListener(new UnitWorkerNewAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes subOrgnBeans; dwbh comes from the first orgninfo entry
                // saved by the last non-empty response, which must have arrived for any row to
                // exist.
                Intent intent = new Intent(context, UnitWorkerPersonActivity.class);
                intent.putExtra("dwbh", retireManagerBean.getOrgninfo().get(0).getDwbh());
                intent.putExtra("ejdwbh", subOrgnBeans.get(position).getEjdwbh());
                intent.putExtra("ejdwmc", subOrgnBeans.get(position).getEjdwmc());
                startActivity(intent);
            }
        });
        etQuery.setOnFocusChangeListener(onFocusAutoClearHintListener);
        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-reads the whole text and sends an unpaged request, so the list
                // follows each keystroke.
                gjz = etQuery.getText().toString();
                initData(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iconQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gjz = etQuery.getText().toString();
                initData(false);
            }
        });
    }

    // Hides the hint while focused and restores it from the view's tag afterwards.
    public View.OnFocusChangeListener onFocusAutoClearHintListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Relies on focus being gained before it is lost, so that the tag already
                    // holds the saved hint when the hint is restored.
                    EditText textView = (EditText) v;
                    if (!hasFocus) {
                        textView.setHint(textView.getTag().toString());
                    } else {
                        textView.setTag(textView.getHint().toString());
                        textView.setHint("");
                    }
                }
            };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This screen only requests organisation data, so employee and query-content results are
     * ignored here.
     */
    @Override
    public void onGetTgzxEmpInfoSuccess(GetTgxtEmpInfoOut out) {

    }

    @Override
    public void onGetTgzxEmpInfoFail(String errorMessage) {

    }

    @Override
    public void onGetTgzxOrgnInfoSuccess(GetTgxtOrgnInfoOut out) {
        // Both spinners are closed, whichever action started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty result clears the rows only on page 1 or an unpaged search; an empty later
        // page, say page 3, leaves pages 1 and 2 on screen.
        if (out.getOrgninfo().isEmpty()) {
            if (pageNum == 1 || !mPage) {
                subOrgnBeans.clear();
                unitWorkerNewAdapter.updateData(subOrgnBeans, dwmc);
            }
            return;
        }
        // Kept so that a row tap can read dwbh from the first entry.
        retireManagerBean.setOrgninfo(out.getOrgninfo());
        // The first orgninfo entry supplies both the unit name and the sub-unit JSON.
        dwmc = out.getOrgninfo().get(0).getDwmc();
        // suborgn arrives as a JSON string and is parsed into SubOrgnBean objects through this
        // type token.
        Type type = new TypeToken<List<RetireManagerBean.OrgnInfoBean.SubOrgnBean>>() {
        }.getType();
        // A refresh (pageNum 1) or a search replaces the rows; a load-more for page 2 keeps page 1
        // and appends.
        if (pageNum == 1 || !mPage) {
            subOrgnBeans.clear();
        }
        List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> list = gson.fromJson(out.getOrgninfo().get(0).getSuborgn(), type);
        subOrgnBeans.addAll(list);
        unitWorkerNewAdapter.updateData(subOrgnBeans, dwmc);
    }

    @Override
    public void onQueryContentSuccess(QueryContentOut out) {

    }

    @Override
    public void onQueryContentFail(String errorMessage) {

    }

    @Override
    public void onGetTgzxOrgnInfoFail(String errorMessage) {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadmore(false);
        // Undoes the load-more increment so the same page is asked for again next time; refreshes
        // and unpaged searches leave pageNum unchanged.
        if (mPage && pageNum > 1) {
            pageNum--;
        }
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IUnitWorkerPresenter providePresenter() {
        return new UnitWorkerPresenter(this);
    }
}
