/*
 * Drives the home screen: a vertical list of module sections, a four-column grid of common
 * functions, a live-weather header and pull-to-refresh. onCreateView inflates and binds the views,
 * then initView creates both adapters over list fields that later callbacks clear and refill in
 * place. Each onResume and each pull-down refresh calls initData, which starts three independent
 * asynchronous requests. The module request refreshes the lists and adapters, the weather search
 * fills the header through onWeatherLiveSearched, and the URL request stores its result in
 * UserInfo. The fragment lifecycle runs onCreateView before onResume, so the adapters and display
 * exist before any callback touches them.
 */
package cn.com.solvovex.unicornaged.ui.main.home.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.queryqywyurl.QueryQywyUrlOut;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.main.adapter.HomeAdapter;
import cn.com.solvovex.unicornaged.ui.main.home.adapter.CommonFunctionAdapter;
import cn.com.solvovex.unicornaged.ui.main.home.adapter.HomeArticlesAdapter;
import cn.com.solvovex.unicornaged.ui.main.home.adapter.HomeFunctionAdapter;
import cn.com.solvovex.unicornaged.ui.main.home.bean.AppModuleBean;
import cn.com.solvovex.unicornaged.ui.main.home.bean.SecurityBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.UncheckBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkbenchListBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.GetSceenParamUtil;
import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 子首页
 **/
public class HomeFragment extends Fragment implements View.OnClickListener, WeatherSearch.OnWeatherSearchListener {
    Unbinder unbinder;
    /**
     * Reloads on every return to the foreground, so each visit issues fresh network and weather
     * requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * The three calls are launched without waiting on each other. Their responses can arrive in
     * any order, and each one updates only its own part of the screen.
     */
    private void initData() {

        initAppModule();
        initWeather();
        initQywy();


    }


    /**
     * Both are recreated on every initWeather call, so only the latest search object is kept.
     */
    WeatherSearchQuery mquery;
    WeatherSearch mweathersearch;

    private void initView() {
        // Pads the top of the root layout by the status bar height, which pushes the content below
        // the bar.
        Integer statusBarHeight = GetSceenParamUtil.getSystemStatusBarHeight();
        llHome.setPadding(0,statusBarHeight,0,0);
        ivMoreFunction.setOnClickListener(this);
        etQuery.setOnClickListener(this);
        // Created here rather than at declaration. The module callback later clears and refills
        // this same list, so it depends on initView having run first.
        fixedModuleBeanList = new ArrayList<>();
        d = getActivity().getWindowManager().getDefaultDisplay();
        homeAdapter = new HomeAdapter(getActivity(), d, fixedModuleBeanList, uncheckBean, myFunctionList);
        LinearLayoutManager lr = new LinearLayoutManager(getActivity());
        rvHome.setLayoutManager(lr);
        rvHome.setAdapter(homeAdapter);
        // Load-more is turned off, so the only gesture that reloads data is pull-down refresh.
        refreshHome.setEnableLoadMore(false);
        refreshHome.setEnableAutoLoadMore(true);
        refreshHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                // Called right after the requests start, so the refresh indicator closes before
                // any response arrives.
                refreshHome.finishRefresh();
            }
        });
        homeAdapter.setHomeItemOnClickListener(new HomeAdapter.HomeItemOnClickListener() {
            @Override
            public void changeToOtherFragment(String str) {
                // The null check covers a fragment that is already detached. The cast assumes the
                // host is MainActivity; any other host would throw ClassCastException.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).changFragment(str);
                }
            }
        });

        commonFunctionAdapter = new CommonFunctionAdapter(getActivity(), headerBeanList);
        // Four columns, so six header entries give one row of 4 and one row of 2.
        GridLayoutManager gr = new GridLayoutManager(getActivity(), 4);
        rvCommon.setLayoutManager(gr);
        rvCommon.setAdapter(commonFunctionAdapter);
        rvCommon.setFocusableInTouchMode(false);


    }
    private List<UncheckBean> uncheckBean = new ArrayList<>();
    private List<WorkbenchListBean> myFunctionList = new ArrayList<>();
    HomeAdapter homeAdapter;
    Display d;

    /**
     * 写死企业微页面地址；
     */

    private void initQywy() {
        HashMap<String, String> param = new HashMap<>();
        CommonRequestManager.getInstance(getActivity()).requestAsyn("https://api.example/unicorn_aged/secure/business/queryQywyUrl", 1, param, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                QueryQywyUrlOut o = new Gson().fromJson(result.toString(), QueryQywyUrlOut.class);
                // Stores the parsed URL in UserInfo, replacing any earlier value on each load.
                UserInfo.setQywyUrl(o.getUrl());


            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(getActivity(), errorMsg);
            }
        });
    }

    List<AppModuleBean.FixedModuleBean> fixedModuleBeanList;

    HomeFunctionAdapter homeFunctionAdapter;

    private void initAppModule() {
        HashMap<String, String> param = new HashMap<>();
        // Sends the current user's id with the request, so the module lists returned belong to
        // that user.
        param.put("userid", UserInfo.getUserid());

        CommonRequestManager.getInstance(getActivity()).requestAsyn("https://api.example/unicorn_aged/secure/queryAppModule", 1, param, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    AppModuleBean appModuleBean = new Gson().fromJson(result.toString(), AppModuleBean.class);
                    // Each list is cleared before being refilled, which drops entries from an
                    // earlier load instead of duplicating them. If parsing fails, or a section is
                    // null (addAll(null) throws), the catch only logs. Lists cleared before that
                    // point stay empty, and homeAdapter.updateData is skipped.
                    headerBeanList.clear();
                    headerBeanList.addAll(appModuleBean.getHeader());
                    commonFunctionAdapter.updateData(getActivity(), headerBeanList);
                    fixedModuleBeanList.clear();
                    fixedModuleBeanList.addAll(appModuleBean.getFixed_module());
                    uncheckBean.clear();
                    uncheckBean.addAll(appModuleBean.getUncheck());
                    myFunctionList.clear();
                    myFunctionList.addAll(appModuleBean.getCheck());

                    // Hands the refilled lists and the display captured in initView back to
                    // HomeAdapter in one call.
                    homeAdapter.updateData(getActivity(), d, fixedModuleBeanList, uncheckBean, myFunctionList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(getActivity(), errorMsg);
            }
        });
    }

    CommonFunctionAdapter commonFunctionAdapter;
    /**
     * Initialized at declaration because initView passes it to CommonFunctionAdapter before any
     * response has filled it.
     */
    List<AppModuleBean.HeaderBean> headerBeanList = new ArrayList<>();
    @BindView(R.id.rv_home)
    RecyclerView rvHome;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.iv_more_function)
    ImageView ivMoreFunction;
    @BindView(R.id.refresh_home)
    SmartRefreshLayout refreshHome;
    @BindView(R.id.rv_common)
    RecyclerView rvCommon;
    @BindView(R.id.ll_home)
    LinearLayout llHome;


    ArrayList<AppModuleBean.ArticleBean> articlesList = new ArrayList<>();
    HomeArticlesAdapter homeArticlesAdapter;
String security = "";
    /**
     * Parses the response into SecurityBean and stores its single string in security, which stays
     * "" until a successful response arrives.
     */
    private void initOpenArea() {
        HashMap<String, String> param = new HashMap<>();

        CommonRequestManager.getInstance(getActivity()).requestAsyn("https://api.example/unicorn_aged/common/content/getSbcxktdq", 0, param, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                SecurityBean securityBean = new Gson().fromJson(result.toString(), SecurityBean.class);
                security = securityBean.getSbcxktdqxzqh();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(getActivity(), errorMsg);
            }
        });
    }

    private void initWeather() {
        // The city comes from WeatherDataHolder. Choosing the live type routes the result to
        // onWeatherLiveSearched rather than the forecast callback.
        mquery = new WeatherSearchQuery(WeatherDataHolder.getInstance().getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
        // If the WeatherSearch constructor throws AMapException, the exception is only logged and
        // the header keeps its previous text.
        try {
            mweathersearch = new WeatherSearch(getActivity());
            mweathersearch.setOnWeatherSearchListener(this);
            mweathersearch.setQuery(mquery);
            mweathersearch.searchWeatherAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Only result code 1000 with a non-null live result updates the header. Any other outcome
        // leaves the city, weather and temperature unchanged.
        if (rCode == 1000) {
            if (weatherLiveResult != null&&weatherLiveResult.getLiveResult()!=null) {
                LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();

                tvCity.setText(weatherlive.getCity());

                tvWeather.setText(weatherlive.getWeather());
                // Appends the degree sign to the raw temperature string, so "23" is shown as
                // "23℃".
                tvPoint.setText(weatherlive.getTemperature() + "℃");

                Log.e("987654", weatherlive.getCity() + weatherlive.getReportTime() + " 发布" + weatherlive.getWeather() + weatherlive.getTemperature());
            }

        }
    }

    /**
     * Left empty because initWeather only issues live-weather queries.
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all nine bound views. The unbinder is single-use, because a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The more-functions icon and the search box share one branch and show the same toast
            // instead of navigating.
            case R.id.iv_more_function:
            case R.id.et_query:
                ToastUtils.showShort(getActivity(), "暂未开放");
                break;
            default:
                break;
        }
    }
}
