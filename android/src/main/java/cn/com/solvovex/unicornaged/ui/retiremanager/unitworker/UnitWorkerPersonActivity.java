/*
 * Shows a paged, filterable list of employee records for the unit named by the launching Intent
 * extras dwbh, ejdwbh and ejdwmc. Every list request goes through initData, which builds a
 * GetTgxtEmpInfoIn from the search text, page fields, sort key and two status filters and hands it
 * to the presenter; replies arrive in onGetTgzxEmpInfoSuccess or onGetTgzxEmpInfoFail.
 * Pull-to-refresh, load-more, typing, the search icon and the three popup menus each change that
 * shared state and then call initData or autoRefresh. mPage decides whether page fields are sent:
 * any filter or sort choice turns it off, searching turns it back on. Tapping a row opens
 * RetireManagerActivity only once the ZFRYLB code is stored in UserInfo, which
 * onQueryContentSuccess fills.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.RetireManagerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.adapter.WorkerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;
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

public class UnitWorkerPersonActivity extends BaseActivity<IUnitWorkerPresenter> implements IUnitWorkerView {

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.rv_person_info) RecyclerView rvPersonInfo;
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
  @BindView(R.id.et_query) EditText etQuery;
  @BindView(R.id.icon_query) ImageView iconQuery;
  @BindView(R.id.sort_line) View sortLine;
  @BindView(R.id.screen_line) View screenLine;
  @BindView(R.id.ll_sort) LinearLayout llSort;
  @BindView(R.id.ll_screen) LinearLayout llScreen;
  @BindView(R.id.tv_sort) TextView tvSort;
  @BindView(R.id.tv_screen) TextView tvScreen;
  @BindView(R.id.iv_menu) ImageView ivMenu;

  RetireManagerBean.OrgnInfoBean orgnInfoBean;
  List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> list = new ArrayList<>();
  WorkerAdapter workerAdapter;
  private Gson gson;
  private GsonBuilder builder;
  /**
   * 1-based; load-more adds one, refresh and search reset it to 1, and a failed load takes back
   * the increment.
   */
  private int pageNum = 1;// 页码
  private int pageSzie = 10;// 每页条数
  /**
   * Re-read from etQuery on every initData call, so the search text always applies to refreshes
   * and load-more too.
   */
  private String grbh = "";
  /**
   * pageShzt is sent as txzgshzt and yjdwShzt as yjdwshzt; both are set only by the filter popups
   * and stay in force for every later load.
   */
  private String pageShzt = "";
  private String yjdwShzt = "";
  /**
   * Taken from the clurl of the latest successful response and passed to the detail screen on row
   * tap.
   */
  String urlHead = "";
  private String dwbh = "";
  private String ejdwbh = "";
  private String ejdwmc = "";
  private String pageorder = "";
  /**
   * When true the request carries pagenum and pagesize; when false they are left unset and each
   * reply replaces the whole list.
   */
  private boolean mPage = true;
  QueryContentOut queryContentOut = new QueryContentOut();
  List<QueryContentOut.ContentBean> resultList = new ArrayList<>();
  /**
   * Stops a row tap from calling queryContent again after the code list has already loaded.
   */
  boolean queryContentSuccess = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_unit_worker_person);
    ButterKnife.bind(this);
    dwbh = getIntent().getStringExtra("dwbh");
    ejdwbh = getIntent().getStringExtra("ejdwbh");
    ejdwmc = getIntent().getStringExtra("ejdwmc");
    // The code list is requested only when no ZFRYLB code is cached in UserInfo yet.
    if ("".equals(UserInfo.getDmbh("ZFRYLB")) || UserInfo.getDmbh("ZFRYLB") == null) {
      presenter.queryContent();
    }
    initView();
    // autoRefresh fires the refresh listener, which calls initData, so initView must run first to
    // register that listener and create gson and the adapter.
    refreshLayout.autoRefresh();
  }

  @Override protected void dealLoginEvent(boolean isLogin) {

  }

  @Override protected void onResume() {
    super.onResume();
    // The DataHolder flag causes one reload and is then cleared, so later resumes do not reload
    // again.
    if (DataHolder.getInstance().isRefreshPersonList()) {
      refreshLayout.autoRefresh();
      DataHolder.getInstance().setRefreshPersonList(false);
    }
  }

  private void initData() {
    grbh = etQuery.getText().toString();
    GetTgxtEmpInfoIn in = new GetTgxtEmpInfoIn();
    in.setDwbh(dwbh);
    in.setEjdwbh(ejdwbh);
    // In unpaged mode the page fields stay unset on the request object.
    if (mPage) {
      in.setPagenum(pageNum + "");
      in.setPagesize(pageSzie + "");
    }
    in.setPageorder(pageorder);
    in.setGrbh(grbh);
    in.setTxzgshzt(pageShzt);
    in.setYjdwshzt(yjdwShzt);
    presenter.getTgxtEmpInfo(in);
  }

  private void initView() {
    tvTitle.setText(ejdwmc);
    // Swaps the search field's hint into its tag while focused.
    etQuery.setOnFocusChangeListener(onFocusAutoClearHintListener);
    //下拉刷新
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh resets pageNum to 1 in both paged and unpaged mode.
        if (mPage) {
          pageNum = 1;
          initData();
        } else {
          pageNum = 1;
          if (pageNum == 1) {
            initData();
          }
        }
      }
    });
    //上拉加载
    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      // Example: with mPage true and pageNum 2, this requests page 3 of size 10. In unpaged mode
      // there is nothing further to fetch, so only the spinner is stopped.
      @Override public void onLoadmore(RefreshLayout refreshlayout) {
        if (mPage) {
          pageNum++;
          initData();
        } else {
          refreshLayout.finishLoadmore();
        }
      }
    });
    // gson must exist before the first response is parsed.
    orgnInfoBean = new RetireManagerBean.OrgnInfoBean();
    builder = new GsonBuilder();
    gson = builder.create();
    // The adapter is built with list; rows change by mutating list and then calling
    // notifyDataSetChanged.
    workerAdapter = new WorkerAdapter(this, list);
    rvPersonInfo.setLayoutManager(new LinearLayoutManager(this));
    rvPersonInfo.setAdapter(workerAdapter);
    workerAdapter.setOnClickListener(new WorkerAdapter.OnClickListener() {
      @Override public void onClick(int position) {
        // The tapped row's two status values go into DataHolder, and the row itself and urlHead go
        // into the Intent, before the detail screen starts.
        Intent intent = new Intent(UnitWorkerPersonActivity.this, RetireManagerActivity.class);
        DataHolder.getInstance().setShzt(list.get(position).getTxzgshzt());
        DataHolder.getInstance().setYjdwshzt(list.get(position).getYjdwshzt());
        intent.putExtra("url", urlHead);
        intent.putExtra("data", list.get(position));
        String zflb = UserInfo.getDmbh("ZFRYLB");
        // Without the ZFRYLB code the screen is not opened; the user is told to wait, and the code
        // list is requested again unless it already loaded.
        if (!"".equals(zflb) && zflb != null) {
          startActivity(intent);
        } else {
          Toast.makeText(UnitWorkerPersonActivity.this, "正在请求数据，请稍候...", Toast.LENGTH_SHORT).show();
          if (!queryContentSuccess) {
            presenter.queryContent();
          }
        }
      }
    });
    etQuery.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Every character typed restarts from page 1 in paged mode and sends a new request.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        mPage = true;
        pageNum = 1;
        initData();
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    iconQuery.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mPage = true;
        pageNum = 1;
        initData();
      }
    });
    llScreen.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        sortLine.setVisibility(View.INVISIBLE);
        screenLine.setVisibility(View.VISIBLE);
        tvScreen.setTextColor(getResources().getColor(R.color.colorAccent));
        tvSort.setTextColor(getResources().getColor(R.color.defaultTextview));
        // Which filter menu opens depends on UserInfo.getYhqx(): "2" opens showPopMenu, "3" opens
        // showEjdwPopMenu, and any other value only switches the tab underline and colours.
        if ("2".equals(UserInfo.getYhqx())) {
          showPopMenu(v);
        } else if ("3".equals(UserInfo.getYhqx())) {
          showEjdwPopMenu(v);
        }
      }
    });
    llSort.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        sortLine.setVisibility(View.VISIBLE);
        screenLine.setVisibility(View.INVISIBLE);
        tvScreen.setTextColor(getResources().getColor(R.color.defaultTextview));
        tvSort.setTextColor(getResources().getColor(R.color.colorAccent));
        showSortPopMenu(v);
      }
    });
    workerAdapter.setJjlyOnClickListener(new WorkerAdapter.OnJjlyClickListener() {
      @Override public void onJjlyClick(int position) {

      }
    });
  }

  /**
   * Both spinners are stopped whichever gesture started the load.
   */
  @Override public void onGetTgzxEmpInfoSuccess(GetTgxtEmpInfoOut orgnInfoOut) {
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadmore();
    if (orgnInfoOut.getEmpinfo().size() == 0) {
      Toast.makeText(this, "未查询到数据", Toast.LENGTH_SHORT).show();
    }
    urlHead = orgnInfoOut.getClurl();
    orgnInfoBean.setProvideinfo(orgnInfoOut.getProvideinfo());
    orgnInfoBean.setEmpinfobean(orgnInfoOut.getEmpinfo());
    // For each employee, the JSON strings emprec, empaccountsum and emppayhis are parsed with Gson
    // into typed lists through TypeTokens. Each list is then attached to the matching bean at the
    // same index in orgnInfoBean.
    for (int i = 0; i < orgnInfoOut.getEmpinfo().size(); i++) {
      List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean> empRecList = new ArrayList<>();
      List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpAccountSumBean> empAccountSumList =
          new ArrayList<>();
      List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis> empPayHisList = new ArrayList<>();
      List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean> dsbmList = new ArrayList<>();
      Type empRecInfo =
          new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpRecBean>>() {
          }.getType();
      empRecList = gson.fromJson(orgnInfoOut.getEmpinfo().get(i).getEmprec(), empRecInfo);
      Type empAccountSum =
          new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpAccountSumBean>>() {
          }.getType();
      empAccountSumList = gson.fromJson(orgnInfoOut.getEmpinfo().get(i).getEmpaccountsum(),
          empAccountSum);
      Type empPayHis = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.EmpPayHis>>() {
      }.getType();
      empPayHisList = gson.fromJson(orgnInfoOut.getEmpinfo().get(i).getEmppayhis(), empPayHis);
      Type dsbmBean = new TypeToken<List<RetireManagerBean.OrgnInfoBean.EmpInfoBean.DsbmBean>>() {
      }.getType();
      dsbmList = gson.fromJson(orgnInfoOut.getEmpinfo().get(i).getDsbm(), dsbmBean);
      orgnInfoBean.getEmpinfobean().get(i).setEmprecList(empRecList);
      orgnInfoBean.getEmpinfobean().get(i).setEmpaccountsumList(empAccountSumList);
      orgnInfoBean.getEmpinfobean().get(i).setEmppayhisList(empPayHisList);
    }
    // Page 1 or unpaged mode replaces the rows; later pages append. Example: in paged mode with 20
    // rows shown, page 3 with 10 results leaves 30 rows.
    if (pageNum == 1 || !mPage) {
      list.clear();
    }
    list.addAll(orgnInfoBean.getEmpinfobean());
    workerAdapter.notifyDataSetChanged();
  }

  @Override public void onGetTgzxEmpInfoFail(String info) {
    refreshLayout.finishRefresh(false);
    refreshLayout.finishLoadmore(false);
    // Undoes load-more's increment so the next pull retries the same page. Example: 3 becomes 2.
    // pageNum never drops below 1 here.
    if (pageNum > 1) {
      pageNum--;
    }
    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
  }

  @Override public void onGetTgzxOrgnInfoSuccess(GetTgxtOrgnInfoOut getTgzxOrgnInfoOut) {

  }

  @Override public void onGetTgzxOrgnInfoFail(String info) {

  }

  /**
   * resultList is never cleared, so a repeated success appends its results after earlier ones.
   * Each dmbh is then written to UserInfo in list order.
   */
  @Override public void onQueryContentSuccess(QueryContentOut queryContentOut) {
    this.queryContentOut = queryContentOut;
    resultList.addAll(queryContentOut.getResult());
    DataHolder.getInstance().setResult(resultList);
    for (int i = 0; i < DataHolder.getInstance().getResult().size(); i++) {
      UserInfo.setDmbh(DataHolder.getInstance().getResult().get(i).getDmbh());
    }
    queryContentSuccess = true;
  }

  @Override public void onQueryContentFail(String errorMessage) {
    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    queryContentSuccess = false;
  }

  @Override public IUnitWorkerPresenter providePresenter() {
    return new UnitWorkerPresenter(this);
  }

  //按审核状态筛选
  public void showPopMenu(View view) {
    PopupMenu popupMenu = new PopupMenu(this, view);
    MenuInflater inflater = popupMenu.getMenuInflater();
    inflater.inflate(R.menu.ejdw_shzt_menu, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.xsqb_item:
            pageShzt = "";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.tg_item:
            pageShzt = "1";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.btg_item:
            pageShzt = "2";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.wsh_item:
            pageShzt = "0";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.shz_item:
            pageShzt = "9";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          default:
            break;
        }
        return true;
      }
    });

    popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
      @Override public void onDismiss(PopupMenu menu) {
      }
    });
    popupMenu.show();
  }

  //按审核状态及一级单位审核状态筛选
  public void showEjdwPopMenu(View view) {
    PopupMenu popupMenu = new PopupMenu(this, view);
    MenuInflater inflater = popupMenu.getMenuInflater();
    inflater.inflate(R.menu.shzt_menu, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        // Both filters are cleared first, so items that set only yjdwShzt (tjwsh, wtj, yjdwbtg)
        // send an empty pageShzt.
        yjdwShzt = "";
        pageShzt = "";
        switch (item.getItemId()) {
          case R.id.xsqb_item:
            pageShzt = "";
            yjdwShzt = "";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.tg_item:
            pageShzt = "1";
            yjdwShzt = "1";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.btg_item:
            pageShzt = "2";
            yjdwShzt = "1";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.tjwsh_item:
            yjdwShzt = "0";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.shz_item:
            pageShzt = "9";
            yjdwShzt = "1";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.wtj_item:
            // The literal string "NULL" is sent as yjdwshzt for this item.
            yjdwShzt = "NULL";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.yjdwbtg_item: // 查询一级单位驳回
            yjdwShzt = "2";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          default:
            break;
        }
        return true;
      }
    });

    popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
      @Override public void onDismiss(PopupMenu menu) {
      }
    });
    popupMenu.show();
  }

  //排序
  public void showSortPopMenu(View view) {
    PopupMenu popupMenu = new PopupMenu(this, view);
    MenuInflater inflater = popupMenu.getMenuInflater();
    inflater.inflate(R.menu.sort_menu, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      // The chosen sort key stays in force for all later loads; no menu item sets it back to
      // empty.
      @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.grbh_item:
            pageorder = "grbh";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.ltxrq_item:
            pageorder = "ltxrq";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          case R.id.xm_item:
            pageorder = "xm";
            mPage = false;
            refreshLayout.autoRefresh();
            break;
          default:
            break;
        }
        return true;
      }
    });

    popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
      @Override public void onDismiss(PopupMenu menu) {
      }
    });
    popupMenu.show();
  }

  /**
   * 该 OnFocusChangeListener 用于获取焦点时自动清空提示
   */
  public View.OnFocusChangeListener onFocusAutoClearHintListener =
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
          // 当此EditText获取焦点时，将其hint属性的内容暂存在android:tag标记中，然后将hint设置为空。
          // 失去焦点时，则将其android:tag标记的内容设置为hint属性的内容。
          EditText edit = (EditText) v;
          if (!hasFocus) {
            // Reads back the tag written when focus was gained; the listener is attached only to
            // etQuery in initView.
            edit.setHint(edit.getTag().toString());
          } else {
            edit.setTag(edit.getHint().toString());
            edit.setHint("");
          }
        }
      };
}
