/*
 * Shows a searchable, pageable list of unit employees inside a pull-to-refresh layout. Several
 * actions go through initData: pull-to-refresh, becoming visible, returning from a detail screen,
 * typing in the search box and tapping the search icon. initData builds a GetTgxtEmpInfoIn from
 * the logged-in user's unit ids and the current filters and asks the presenter for data. The
 * presenter answers through onGetTgzxEmpInfoSuccess or onGetTgzxEmpInfoFail, which stop the
 * refresh indicators, decode each employee's JSON sub-lists, and replace or extend the list behind
 * WorkerAdapter. pageNum and mPage together decide whether a response replaces the list or is
 * appended to it.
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

public class DbxxFragment extends BaseFragment<IUnitWorkerPresenter> implements IUnitWorkerView {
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
    RetireManagerBean retireManagerBean;
    WorkerAdapter workerAdapter;
    RetireManagerBean.OrgnInfoBean orgnInfoBean;
    /**
     * Backing list shared with WorkerAdapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same instance.
     */
    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> list = new ArrayList<>();
    private Gson gson;
    private GsonBuilder builder;
    /**
     * The page being requested, counted from 1. It is reset to 1 on refresh, raised by load-more
     * and lowered again after a failed page.
     */
    private int pageNum = 1;
    private int pageSzie = 10;
    private String grbh = "";
    private String pageShzt = "";
    /**
     * Base URL taken from the last successful response and passed on to the detail screen.
     */
    String urlHead = "";
    private String dwbh = "";
    private String ejdwbh = "";
    private String ejdwmc = "";
    private String pageorder = "";
    UnitWorkerNewAdapter unitWorkerNewAdapter;
    /**
     * True when the last request sent pagenum and pagesize. It is false after a search, which
     * disables load-more until the next paged request.
     */
    private boolean mPage = false;
    private boolean isRefresh=false;
    @Override
    protected int setLayoutID() {
        return R.layout.fragment_dbxx;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The unit ids are read only here, so the ids sent with every later request stay as they
        // were when the views were created.
        dwbh = UserInfo.getDwbh();
        ejdwbh = UserInfo.getEjdwbh();
        initView();
        // Covers a fragment that is already the visible page when its views are built, because
        // setUserVisibleHint can run before the views exist.
        if (getUserVisibleHint()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefresh is only ever set to true, after a detail screen is opened, so from then on
        // every resume reloads from page 1.
        if (isRefresh) {
            pageNum = 1;
            initData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refreshLayout is null until the views are bound; an early visibility change is then left
        // to the check in onCreateView.
        if (isVisibleToUser && refreshLayout != null){
            refreshLayout.autoRefresh();
        }

    }

    /**
     * When isPage is true, pageNum and pageSzie are sent, for example page 2 with size 10. When it
     * is false, both are omitted and the response replaces the list. The current search text is
     * sent as grbh on every call.
     */
    private void initData(boolean isPage) {
        this.mPage = isPage;
        grbh = etQuery.getText().toString();

        GetTgxtEmpInfoIn in = new GetTgxtEmpInfoIn();
        in.setDwbh(dwbh);
        in.setEjdwbh(ejdwbh);
        in.setYjdwdshbz("1");
        if (mPage) {
            in.setPagenum(pageNum + "");
            in.setPagesize(pageSzie + "");
        }
        in.setPageorder(pageorder);
        in.setGrbh(grbh);
        in.setTxzgshzt(pageShzt);
        presenter.getTgxtEmpInfo(in);

    }

    @Override
    public IUnitWorkerPresenter providePresenter() {
        return new UnitWorkerPresenter(this);
    }

    /**
     * Hides the hint while the box has focus. On focus it saves the hint text in the view's tag
     * and clears the hint; on losing focus it puts the saved text back. Focus must therefore be
     * gained before it is lost, or the tag is not set.
     */
    public View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            String hint;
            if (!hasFocus) {
                hint = editText.getTag().toString();
                editText.setHint(hint);
            } else {
                hint = editText.getHint().toString();
                editText.setTag(hint);
                editText.setHint("");
            }
        }
    };

    private void initView() {
        etQuery.setOnFocusChangeListener(onFocusAutoClearHintListener);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                if (pageNum == 1) {
                    initData(true);
                }

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // After an unpaged search there is no page to continue, so the gesture is ended
                // without sending a request.
                if (!mPage) {
                    refreshlayout.finishLoadmore();
                    return;
                }
                // pageNum is raised before the request is sent; a failure lowers it again in
                // onGetTgzxEmpInfoFail.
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
                Intent intent = new Intent(context, RetireManagerActivity.class);
                // The review states go through the DataHolder singleton, while the employee record
                // and the base URL travel as intent extras.
                DataHolder.getInstance().setShzt(list.get(position).getTxzgshzt());
                DataHolder.getInstance().setYjdwshzt(list.get(position).getYjdwshzt());
                intent.putExtra("url", urlHead);
                intent.putExtra("data", list.get(position));
                startActivity(intent);
                // From here on, each onResume reloads page 1, so changes made on the detail screen
                // appear when the user returns.
                isRefresh=true;
            }
        });
        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends an unpaged query, so each keystroke makes a request and
                // its response replaces the whole list.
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onGetTgzxOrgnInfoSuccess(GetTgxtOrgnInfoOut out) {

    }

    @Override
    public void onGetTgzxOrgnInfoFail(String message) {

    }

    @Override
    public void onGetTgzxEmpInfoSuccess(GetTgxtEmpInfoOut out) {
        // Both indicators are stopped, whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        urlHead = out.getClurl();
        orgnInfoBean.setProvideinfo(out.getProvideinfo());
        orgnInfoBean.setEmpinfobean(out.getEmpinfo());
        // Each employee's sub-records arrive as JSON strings. Each string is parsed with Gson into
        // a typed list and stored on the employee at the same index in orgnInfoBean.
        for (int i = 0; i < out.getEmpinfo().size(); i++) {
            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> recBeanList = new ArrayList<>();
            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpAccountSumBean> accountSumBeanList = new ArrayList<>();
            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> empPayHisList = new ArrayList<>();
            List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> dsbmBeanList = new ArrayList<>();
            Type empReclistType = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean>>() {
            }.getType();
            String empRec = out.getEmpinfo().get(i).getEmprec();
            recBeanList = gson.fromJson(empRec, empReclistType);

            Type empAccountSumlistType = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpAccountSumBean>>() {
            }.getType();
            String empAccountSum = out.getEmpinfo().get(i).getEmpaccountsum();
            accountSumBeanList = gson.fromJson(empAccountSum, empAccountSumlistType);
            Type empPayHislistType = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis>>() {
            }.getType();
            String empPayHis = out.getEmpinfo().get(i).getEmppayhis();
            empPayHisList = gson.fromJson(empPayHis, empPayHislistType);

            Type dsbmBeanlistType = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean>>() {
            }.getType();
            String dsbmBean = out.getEmpinfo().get(i).getDsbm();
            dsbmBeanList = gson.fromJson(dsbmBean, dsbmBeanlistType);
            orgnInfoBean.getEmpinfobean().get(i).setEmprecList(recBeanList);
            orgnInfoBean.getEmpinfobean().get(i).setEmpaccountsumList(accountSumBeanList);
            orgnInfoBean.getEmpinfobean().get(i).setEmppayhisList(empPayHisList);

        }
        // Page 1 or an unpaged search replaces the list, and a later page is appended. For
        // example, pageNum 2 with mPage true keeps the first ten rows and adds the new ones after
        // them.
        if (pageNum == 1 || !mPage) {
            list.clear();
        }
        list.addAll(orgnInfoBean.getEmpinfobean());
        workerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onGetTgzxEmpInfoFail(String message) {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadmore(false);
        // Undoes the increment made by load-more. For example, a failed page 3 leaves pageNum at
        // 2, so the next load-more asks for page 3 again. Page 1 and searches are left unchanged.
        if (mPage && pageNum > 1) {
            pageNum--;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onQueryContentSuccess(QueryContentOut out) {

    }

    @Override
    public void onQueryContentFail(String message) {

    }
}
