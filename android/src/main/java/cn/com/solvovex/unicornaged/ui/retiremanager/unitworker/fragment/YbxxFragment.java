/*
 * Lists employee records for the current dwbh and ejdwbh in a pull-to-refresh list and opens a
 * detail screen for a tapped row. initData builds a request from the search box text and the
 * paging state and hands it to the presenter. onGetTgzxEmpInfoSuccess turns several JSON string
 * fields of each employee into typed lists, then replaces or extends list, which the worker
 * adapter shows. Refresh and load-more send paged requests, while typing or tapping the search
 * icon sends an unpaged one. Once a row has been opened, later resumes reload the first page.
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
import cn.com.solvovex.unicornaged.ui.retiremanager.RetireManagerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.adapter.UnitWorkerNewAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.adapter.WorkerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.IUnitWorkerPresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.IUnitWorkerView;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.UnitWorkerPresenter;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;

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

public class YbxxFragment extends BaseFragment<IUnitWorkerPresenter> implements IUnitWorkerView {

    @BindView(R.id.icon_query)
    ImageView iconQuery;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rv_person_info)
    RecyclerView rvPersonInfo;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by workerAdapter and the source of the bean passed on a tap; it is only cleared
     * and refilled in place.
     */
    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> list = new ArrayList<>();
    RetireManagerBean retireManagerBean;
    /**
     * Holder reused across responses: each success overwrites its provideinfo and employee list
     * before the rows are copied into list.
     */
    RetireManagerBean.OrgnInfoBean orgnInfoBean;
    WorkerAdapter workerAdapter;
    UnitWorkerNewAdapter unitWorkerNewAdapter;
    private Gson gson;
    private GsonBuilder builder;
    private int pageNum = 1;
    private int pageSzie = 10;
    /**
     * Search box text, re-read in every initData call and sent as grbh.
     */
    private String grbh = "";
    private String pageShzt = "";
    /**
     * clurl from the latest successful response, passed to the detail screen on a tap; empty until
     * the first success.
     */
    String urlHead = "";
    private String dwbh = "";
    private String ejdwbh = "";
    private String ejdwmc = "";
    private String pageorder = "";
    /**
     * Whether the latest request was paged; read by load-more and by both result callbacks.
     */
    private boolean mPage = false;
    /**
     * Only ever set to true, by a row tap, so after the first tap every resume reloads page one.
     */
    private boolean isRefresh = false;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_dbxx;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Both ids are read only here and reused for every request this fragment makes.
        dwbh = UserInfo.getDwbh();
        ejdwbh = UserInfo.getEjdwbh();
        initView();
        // autoRefresh fires the refresh listener set up in initView, so the order of these two
        // calls matters.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after creation, since autoRefresh already loads page 1 then.
        if (isRefresh) {
            pageNum = 1;
            initData(true);
        }
    }

    /**
     * Takes grbh from the search box each time, so refresh, load-more and search all filter by the
     * current text; page fields are sent only for paged requests.
     */
    private void initData(boolean mPage) {
        this.mPage = mPage;
        grbh = etQuery.getText().toString();
        GetTgxtEmpInfoIn getTgxtEmpInfoIn = new GetTgxtEmpInfoIn();
        getTgxtEmpInfoIn.setDwbh(dwbh);
        getTgxtEmpInfoIn.setEjdwbh(ejdwbh);
        getTgxtEmpInfoIn.setYjdwdshbz("2");
        if (this.mPage) {
            getTgxtEmpInfoIn.setPagenum(pageNum + "");
            getTgxtEmpInfoIn.setPagesize(pageSzie + "");
        }
        getTgxtEmpInfoIn.setPageorder(pageorder);
        getTgxtEmpInfoIn.setGrbh(grbh);
        presenter.getTgxtEmpInfo(getTgxtEmpInfoIn);
    }

    private void initView() {
        etQuery.setOnFocusChangeListener(onFocusAutoClearHintListener);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always starts over at page 1, so the success handler clears the old
                // rows.
                pageNum = 1;
                if (pageNum == 1) {
                    initData(true);
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // After an unpaged search there is no page to continue, so the spinner is just
                // closed.
                if (!mPage) {
                    refreshlayout.finishLoadmore();
                    return;
                }
                // For example, pageNum goes from 1 to 2; a failed request brings it back to 1.
                pageNum++;
                initData(true);
            }
        });
        orgnInfoBean = new RetireManagerBean.OrgnInfoBean();
        builder = new GsonBuilder();
        gson = builder.create();
        workerAdapter = new WorkerAdapter(context, list);
        rvPersonInfo.setLayoutManager(new LinearLayoutManager(context));
        rvPersonInfo.setAdapter(workerAdapter);
        workerAdapter.setOnClickListener(new WorkerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The row's two status values go to the DataHolder singleton before launch; the
                // bean itself is passed as an extra, which requires EmpInfoBean to be Serializable
                // or Parcelable.
                Intent intent = new Intent(context, RetireManagerActivity.class);
                DataHolder.getInstance().setShzt(list.get(position).getTxzgshzt());
                DataHolder.getInstance().setYjdwshzt(list.get(position).getYjdwshzt());
                intent.putExtra("url", urlHead);
                intent.putExtra("data", list.get(position));
                startActivity(intent);
                isRefresh = true;
            }
        });
        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit sends an unpaged request, and initData reads the current text itself.
                initData(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iconQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(false);
            }
        });
    }

    // Hides the hint while focused and restores it from the view's tag afterwards.
    public View.OnFocusChangeListener onFocusAutoClearHintListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Relies on focus being gained first, so the tag holds the hint that is
                    // restored here.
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
     * This screen only requests employee data, so organisation and query-content results are
     * ignored.
     */
    @Override
    public void onGetTgzxOrgnInfoSuccess(GetTgxtOrgnInfoOut out) {
    }

    @Override
    public void onGetTgzxOrgnInfoFail(String errorMessage) {
    }

    @Override
    public void onGetTgzxEmpInfoSuccess(GetTgxtEmpInfoOut out) {
        // Both spinners are closed whichever action started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Saved for the detail screen, which receives it as the url extra on the next tap.
        urlHead = out.getClurl();
        orgnInfoBean.setProvideinfo(out.getProvideinfo());
        orgnInfoBean.setEmpinfobean(out.getEmpinfo());
        // Each employee's record, account-sum and payment-history fields arrive as JSON strings,
        // and each is parsed through its own type token into a typed list.
        for (int i = 0; i < out.getEmpinfo().size(); i++) {
            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> empRecBeans = new ArrayList<>();
            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpAccountSumBean> empAccountSumBeans = new ArrayList<>();
            Type type2 = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean>>() {

            }.getType();
            empRecBeans = gson.fromJson(out.getEmpinfo().get(i).getEmprec(), type2);

            Type type3 = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpAccountSumBean>>() {

            }.getType();

            empAccountSumBeans = gson.fromJson(out.getEmpinfo().get(i).getEmpaccountsum(), type3);

            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> payHisList = new ArrayList<>();

            Type type4 = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis>>() {
            }.getType();

            payHisList = gson.fromJson(out.getEmpinfo().get(i).getEmppayhis(), type4);

            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> dsbmList = new ArrayList<>();

            Type type5 = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean>>() {
            }.getType();

            dsbmList = gson.fromJson(out.getEmpinfo().get(i).getDsbm(), type5);

            // The parsed lists are attached to the employee at the same index in orgnInfoBean,
            // whose list was just filled from out.getEmpinfo().
            orgnInfoBean.getEmpinfobean().get(i).setEmprecList(empRecBeans);
            orgnInfoBean.getEmpinfobean().get(i).setEmpaccountsumList(empAccountSumBeans);
            orgnInfoBean.getEmpinfobean().get(i).setEmppayhisList(payHisList);

        }
        // An empty empinfo skips the loop. On page 1 or a search it still clears list, leaving the
        // screen empty, while an empty later page keeps the rows already shown.
        if (pageNum == 1 || !mPage) {
            list.clear();
        }
        list.addAll(orgnInfoBean.getEmpinfobean());
        workerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetTgzxEmpInfoFail(String errorMessage) {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadmore(false);
        // Undoes the load-more increment so the failed page is requested again; refreshes and
        // searches leave pageNum unchanged.
        if (mPage && pageNum > 1) {
            pageNum--;
        }
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQueryContentSuccess(QueryContentOut out) {
    }

    @Override
    public void onQueryContentFail(String errorMessage) {
    }

    @Override
    public IUnitWorkerPresenter providePresenter() {
        return new UnitWorkerPresenter(this);
    }
}
