/*
 * Runs the app's main screen: five fragments share one container and a bottom navigation bar shows
 * one of them at a time. IMainPresenter replies for bracelet, health, step and message requests
 * arrive in the view callbacks here. Startup fetches the user's device record, which leads to
 * braceltLogin. A successful bracelet login requests location and then heart rate, and the
 * heart-rate reply chains to blood pressure. Health replies are reshaped into JSON arrays for
 * mapFragment and, when their isCheck flag is set, tested against reminder periods to post
 * notifications and schedule rechecks on mDelayHandler.
 */
package cn.com.solvovex.unicornaged.ui.main;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragmentActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.base.sp.PrefUtils;
import cn.com.solvovex.unicornaged.base.tab.TabHub;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.global.SharedData;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginIn;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginOut;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeOut;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model.GetCodeContentIn;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDIn;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDOut;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckOut;
import cn.com.solvovex.unicornaged.httpcalls.querymessage.QueryMessageUnreadOut;
import cn.com.solvovex.unicornaged.httpcalls.queryqywyurl.QueryQywyUrlOut;
import cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.QueryUserInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountIn;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.main.event.LoginNoticeEvent;
import cn.com.solvovex.unicornaged.ui.main.event.RefreshHomeEvent;
import cn.com.solvovex.unicornaged.ui.main.event.SaveStepEvent;
import cn.com.solvovex.unicornaged.ui.main.fragment.GDMapFragment;
import cn.com.solvovex.unicornaged.ui.main.fragment.MeFragment;
import cn.com.solvovex.unicornaged.ui.main.home.fragment.HomeFragment;
import cn.com.solvovex.unicornaged.ui.main.httpcall.QueryStepDbUsersOut;
import cn.com.solvovex.unicornaged.ui.main.httpcall.SaveInfomationOfTokenIn;
import cn.com.solvovex.unicornaged.ui.main.httpcall.UpdateStepNumberIn;
import cn.com.solvovex.unicornaged.ui.main.reminder.ReminderEvent;
import cn.com.solvovex.unicornaged.ui.main.reminder.ReminderUtil;
import cn.com.solvovex.unicornaged.ui.main.reminder.TimeQuantumBean;
import cn.com.solvovex.unicornaged.ui.mall.MallFragment;
import cn.com.solvovex.unicornaged.ui.oppopush.AppParam;
import cn.com.solvovex.unicornaged.ui.reactnative.RNCommunityFragment;
import cn.com.solvovex.unicornaged.ui.reactnative.VideoActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.ui.trtc.CallService;
import cn.com.solvovex.unicornaged.utils.DateUtil;
import cn.com.solvovex.unicornaged.utils.DialogUtil;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.NotifierUtil;
import cn.com.solvovex.unicornaged.utils.PopWindowUtil;
import cn.com.solvovex.unicornaged.utils.SystemUtils;
import cn.com.solvovex.unicornaged.utils.UIUtils;
import cn.com.solvovex.unicornaged.weex.WXFragment;
import cn.com.solvovex.unicornaged.weex.handler.NetWorkHandler;
import cn.com.solvovex.unicornaged.weex.interfaces.INetWorkHandler;
import cn.com.solvovex.unicornaged.weex.interfaces.INetWorkHandlerFactory;
import cn.com.solvovex.unicornaged.weex.interfaces.IWeexContextProvider;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.react.ReactFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.tencent.liteav.trtccalling.ui.model.ProfileManager;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepData;
import com.today.step.lib.TodayStepService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity<IMainPresenter> implements IMainView, IWeexContextProvider, DefaultHardwareBackBtnHandler {

    public static int HMS_AYD = 101;
    /**
     * Static so that the static circleShowHide and showCircleNum can reach them; every initViews
     * call points them at the views of the activity that ran it.
     */
    static FrameLayout flHome;
    static TextView homeNum;
    /**
     * tipImg, rvList and tipView make up the content of the popup opened in
     * onQueryStepDbUsersSuccess; tapping tipImg dismisses that popup.
     */
    ImageView tipImg;
    RecyclerView rvList;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rg_tabs)
    RadioGroup tabsRg;
    @BindView(R.id.ll_tabs)
    LinearLayout llTabs;
    @BindView(R.id.fl_map)
    FrameLayout flMap;
    @BindView(R.id.fl_my)
    FrameLayout flMy;
    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;
    @BindView(R.id.fl_life)
    FrameLayout flLife;
    @BindView(R.id.life_num)
    TextView lifeNum;
    @BindView(R.id.map_num)
    TextView mapNum;
    @BindView(R.id.my_num)
    TextView myNum;
    /**
     * Adapter for the popup list, built in initViews over DbUserList.
     */
    DbUserAdapter dbUserAdapter;
    BottomNavigationView bnvmain;
    View tipView;
    PopupWindow popupWindow;
    private final String TAG = "MainActivity";
    public static final String TAG_EXIT = "exit";
    /**
     * Non-null only while the "press again to exit" snackbar is on screen; its onDismissed
     * callback sets it back to null, which is what makes a second press count only within the
     * snackbar's short duration.
     */
    private Snackbar backPressSnack;
    /**
     * Message codes for mDelayHandler. Codes 116 and 118 are also used there; they are the same
     * numbers checkAndRemindHandler uses as notification ids.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    private static final int REFRESH_ChECK_WHAT = 1;
    /**
     * Step tick period in ms; LoginNoticeEvent also multiplies it by 10, giving a 10000 ms delay
     * before the health recheck.
     */
    private long TIME_INTERVAL_REFRESH = 1000;//步数刷新间隔时间
    /**
     * 5 * 60 * 1000 = 300000 ms, the delay before the follow-up fetch scheduled after a reminder
     * notification.
     */
    private long TIME_INTERVAL_CHECK = 5 * 60 * 1000;//提醒间隔时间5分钟
    //-----------------------------------Trtc  begin------------------
    private static final int STATUS_WITHOUT_LOGIN = 0;
    private static final int STATUS_LOGGING_IN = 1;
    private static final int STATUS_LOGIN_SUCCESS = 2;
    private static final int STATUS_LOGIN_FAIL = 3;
    //-----------------------------------Trtc  end-----------------------
    private TabHub tabHub;
    /**
     * Fixed order that setFragmentPosition and the navigation listener index into: 0 HomeFragment,
     * 1 RNCommunityFragment, 2 MallFragment, 3 mapFragment, 4 MeFragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Created in initViews; it is not one of the fragmentList entries, but refreshStepView,
     * refreshHomeView and onQueryMessageUnreadSuccess send their refreshes to this instance.
     */
    private WXFragment homeFragment;
    /**
     * Must be created by initViews before initFragment runs, because initFragment adds this
     * reference at index 3.
     */
    private GDMapFragment mapFragment;
    /**
     * Created while the activity is constructed on the main thread, so every delayed message is
     * handled on the main looper by DelayHandlerCall.
     */
    private Handler mDelayHandler = new Handler(new DelayHandlerCall());
    /**
     * Set true by onBreaceletLoginSuccess and false by onBreaceletLoginFail. While true,
     * braceltLogin sends no new request, and the no-argument requestBloodAndHeartData is allowed
     * to run.
     */
    private boolean isLoginBr = false;//判断手环是否登陆成功
    /**
     * Binder to TodayStepService; it stays null until startStepService's connection callback runs,
     * and getStepList and the step tick check for that.
     */
    private ISportStepInterface iSportStepInterface;
    private static final int MAX_DAYS = 5;
    /**
     * Latest step count from onGetStep. The step tick shows this instead of the local service
     * count when a user is logged in and has a device type.
     */
    private int serverStep = 0;//本地服务器返回的步数
    List<QueryStepDbUsersOut.TxdbBean> DbUserList = new ArrayList<>();
    /**
     * Flags read by onGetHeartRateSuccess: when isGoon is true it goes on to fetch blood pressure,
     * passing isChecked as that request's reminder flag.
     */
    private boolean isChecked = false;
    private boolean isGoon = false;
    private String saveStepTime;

    //oppo
    private ICallBackResultService mPushCallback;
    private IntentFilter tabIntentFilter;
    private BottomTabControl bottomTabControl;

    /**
     * Handed to Weex through IWeexContextProvider; each get call builds a fresh NetWorkHandler for
     * the given context.
     */
    private INetWorkHandlerFactory netWorkHandlerFactory = new INetWorkHandlerFactory() {
        @Override
        public INetWorkHandler get(Context context) {
            return new NetWorkHandler(context);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and the findViewById calls in
        // bindViews, initViews and initFragment, or they would find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy; all @Subscribe methods below only receive
        // events between those two points.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        bindViews();
        setTransparentStatusBar();
        oppoMessage();
        // initViews has to run before initFragment, since it creates mapFragment, which
        // initFragment places at index 3.
        initViews();
        initFragment();
        // Starts the chain: device record reply, then braceltLogin, then bracelet login reply,
        // then location and health requests.
        requestBloodAndHeartDataMain();
        initTimeQuantum();
        presenter.getComInfos(new GetCodeContentIn("perinfo"));
        // The helper-user query, whose reply may open the popup, is skipped when
        // UserInfo.getYhqx() is "1", "2" or "3".
        if (!"1".equals(UserInfo.getYhqx()) && !"2".equals(UserInfo.getYhqx()) && !"3".equals(UserInfo.getYhqx())) {
            presenter.queryStepDbUsers();
        }
        savePushToken();
        listenBottomTab();
        // React Native needs the ReactApplicationContext for onActivityResult forwarding. If the
        // context does not exist yet, a listener captures it when it initializes; otherwise the
        // current one is taken right away.
        mReactInstanceManager = LitchiApp.instance().getReactNativeHost().getReactInstanceManager();
        //添加创建生命周期事件
        if (mReactInstanceManager.getCurrentReactContext() == null) {
            mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    reactContext = (ReactApplicationContext) context;
                    Log.d("activityContext", "onReactContextInitialized: " + reactContext.getCurrentActivity().toString());
                }
            });
        } else {
            reactContext = (ReactApplicationContext) mReactInstanceManager.getCurrentReactContext();
        }

    }


    private PermissionListener permissionListener;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private ReactApplicationContext reactContext;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to React Native modules once reactContext is set.
        if (reactContext != null) {
            reactContext.onActivityResult(this, requestCode, resultCode, data);
        }
        Log.d("MainActivity", "onActivityResult: "+requestCode+"        "+resultCode+"   "+data);
    }

    public void listenBottomTab(){
        // Registered with RECEIVER_NOT_EXPORTED, so other apps cannot deliver this action;
        // onDestroy unregisters the same BottomTabControl instance.
        tabIntentFilter = new IntentFilter();
        bottomTabControl = new BottomTabControl();
        tabIntentFilter.addAction("cn.com.solvovex.unicornaged.HIDE_BOTTOM_TAB");
        ContextCompat.registerReceiver(this, bottomTabControl, tabIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void requestBloodAndHeartDataMain() {
        // Only asks for the user's device record; the reply goes to onGetMyBrDeviceInfoSuccess,
        // which stores the ids and calls braceltLogin. The health data comes later in the chain.
        presenter.getMyBrDeviceInfo(new GetMyBrDeviceIDIn());
    }

    private void savePushToken() {
        // Sends the user id together with the push token and phone type kept in DataHolder. Both
        // reply callbacks below are empty, so failures go unnoticed.
        SaveInfomationOfTokenIn in = new SaveInfomationOfTokenIn();
        in.setUserid(UserInfo.getUserid());
        in.setAccess_token(DataHolder.getInstance().getPushToken());
        in.setPhone_type(DataHolder.getInstance().getPhoneType());
        presenter.saveInfomationOfToken(in);
    }

    private void checkUpdate() {
        // The reply goes to onGetInitConfigSuccess, which follows up with a login check using the
        // long token.
        presenter.getInitConfig();
    }

    public void braceltLogin() {
        LogUtils.D(TAG, "braceltLogin  invoke---hasLogin=" + UserInfo.hasLogin());
        // No-op when nobody is logged in or the bracelet login has already succeeded. The device
        // type decides which BracelteLoginIn form is sent, and any type other than "1", "2" or "3"
        // sends nothing.
        if (UserInfo.hasLogin() && !isLoginBr) {
            if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
                presenter.breaceletLogin(new BracelteLoginIn("13800000000", "PASSWORD_PLACEHOLDER"));
            } else if ("2".equals(UserInfo.getDeviceType())) {
                presenter.breaceletLogin(new BracelteLoginIn("CustomDevice", UserInfo.getImei(), 0, "zh-cn", 8, "Unicornaged"));
            }
        }
    }

    private ReminderUtil checkTimeUtill;

    private void initTimeQuantum() {
        // ReminderUtil is a singleton. checkAndRemindHandler needs checkTimeUtill to be set; this
        // happens in onCreate, before any presenter reply can reach the main thread.
        checkTimeUtill = ReminderUtil.getInstance();
        checkTimeUtill.openRemindAlarm(100);
    }

    @Override
    protected void onResume() {
        // Starts the call service on every resume, before the base class resume logic.
        CallService.start(this);
        LogUtils.D(TAG, "onResume====");
        super.onResume();
        RetireUtils.badgeToZero(this);
        setTransparentStatusBar();
        isServiceWork(this, "com.today.step.lib.TodayStepService");
        // Each resume sends three requests: the server step count, the step-number update and the
        // unread-message count.
        refresh();
        // Tells React Native the activity is in the foreground and passes this activity as the
        // back-button handler, so JavaScript gets the first chance to handle back.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this,this);
        }
    }

    private void checkUpdateResume() {
        // Delays the init-config request by 1000 ms on a new main-thread Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, 1000);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {
        // A login change rebuilds everything initViews creates, including new mapFragment and
        // homeFragment objects; fragmentList keeps the instances added in initFragment.
        initViews();
    }

    private void initViews() {
        // onDestroy and handleLoginStatus rely on this handler, so initViews must have run before
        // either of them.
        mMainHandler = new Handler();
        // The inflated view has no parent because it becomes the content of a PopupWindow later.
        tipView = LayoutInflater.from(this).inflate(R.layout.pop_hot_activity_standard, null);
        tipImg = tipView.findViewById(R.id.tip_img);
        tipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The adapter starts on the current DbUserList; onQueryStepDbUsersSuccess later hands it
        // the server's list through setNewData.
        dbUserAdapter = new DbUserAdapter(R.layout.item_list_dbuser, DbUserList);
        rvList = tipView.findViewById(R.id.people_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(dbUserAdapter);

        flHome = findViewById(R.id.fl_home);
        homeNum = findViewById(R.id.home_num);
        mapFragment = (GDMapFragment) GDMapFragment.newInstance();
        homeFragment=new WXFragment();
        // Shows the upgrade notes only while updatecontent is not "hide" and lastbbh equals the
        // installed version name. Pressing OK stores "hide", so the dialog does not come back on
        // later calls.
        if (!"hide".equals(InitConfigInfo.getUpdatecontent()) && InitConfigInfo.getLastbbh().equals(SystemUtils.getVersionName())) {
            DialogUtil.showDialog(this, "升级说明", InitConfigInfo.getUpdatetip(), "确定", new DialogUtil.OnPositiveClickedListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    InitConfigInfo.setUpdatecontent("hide");
                    dialog.dismiss();
                }
            });
        }
    }

    //隐藏底部tab
    public void HideBottomTab(){
        //应用底部布局
        bnvmain.setVisibility(View.GONE);
    }
    //显示底部tab
    public void ShowBottomTab(){
        //应用底部布局
        bnvmain.setVisibility(View.VISIBLE);
    }

    private void initFragment() {
        // Null icon tint keeps the menu icons' own colors instead of tinting them.
        bnvmain = findViewById(R.id.bnv_main);
        bnvmain.setItemIconTintList(null);
        ReactFragment reactFragment = new ReactFragment.Builder().setComponentName("Unicorn_Aged").build();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new RNCommunityFragment());
        fragmentList.add(new MallFragment());
        fragmentList.add(mapFragment);
        fragmentList.add(new MeFragment());
        //开启事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // All five fragments are added to fl_fragment in a single transaction; setFragmentPosition
        // then switches between them by hiding and showing, so none is recreated when tabs change.
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentTransaction.add(R.id.fl_fragment,fragmentList.get(i));
        }
        fragmentTransaction.commit();
        // The start tab is home (index 0) when sbszdq is empty, null or "37050000", and mall
        // (index 2) otherwise. The home case also clears MallFragment.isFirstFragment.
        if(("".equals(UserInfo.getSbszdq())||UserInfo.getSbszdq()==null)||"37050000".equals(UserInfo.getSbszdq())) {
            setFragmentPosition(0, false);//默认显示第一个
            MallFragment.isFirstFragment = false;
        }else {
            setFragmentPosition(2, false);
        }
        //点击底部导航时切换页面
        bnvmain.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_home:
                        setFragmentPosition(0, true);
                        break;
                    case R.id.menu_mall:
                        setFragmentPosition(2, true);
                        break;
                    case R.id.menu_map:
                        setFragmentPosition(3, true);
                        break;
                    case R.id.menu_life:
                        setFragmentPosition(1, true);
                        break;
                    case R.id.menu_mine:
                        setFragmentPosition(4, true);
                        break;

                }
                return true;
            }
        });
    }

    /**
     * 跳转到指定下标的Fragment
     *
     * @param position       fragment的下标
     * @param fromNavigation 是否来自底部导航
     */
    public void setFragmentPosition(int position, boolean fromNavigation) {
        // Each case hides the other four fragments and shows the requested one in one commit. A
        // position outside 0 to 4 matches no case, and then getItem below throws.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                fragmentTransaction.hide(fragmentList.get(1)).hide(fragmentList.get(2)).hide(fragmentList.get(3)).hide(fragmentList.get(4)).show(fragmentList.get(position)).commit();
                break;
            case 1:
                fragmentTransaction.hide(fragmentList.get(0)).hide(fragmentList.get(2)).hide(fragmentList.get(3)).hide(fragmentList.get(4)).show(fragmentList.get(position)).commit();
                break;
            case 2:
                fragmentTransaction.hide(fragmentList.get(0)).hide(fragmentList.get(1)).hide(fragmentList.get(3)).hide(fragmentList.get(4)).show(fragmentList.get(position)).commit();
                break;
            case 3:
                fragmentTransaction.hide(fragmentList.get(0)).hide(fragmentList.get(1)).hide(fragmentList.get(2)).hide(fragmentList.get(4)).show(fragmentList.get(position)).commit();
                break;
            case 4:
                fragmentTransaction.hide(fragmentList.get(0)).hide(fragmentList.get(1)).hide(fragmentList.get(2)).hide(fragmentList.get(3)).show(fragmentList.get(position)).commit();
                break;
        }

        // Called from code rather than from a tap, so the bar is moved too; this takes the menu
        // item at the same index and therefore assumes the menu is ordered like fragmentList.
        if (!fromNavigation) {
            //同时更新底部导航
            bnvmain.setSelectedItemId(bnvmain.getMenu().getItem(position).getItemId());
        }
    }


    public void changFragment(String target) {
        // Only "mall" switches tabs; any other value is ignored. target must not be null.
        if (target.equals("mall")) {
            setFragmentPosition(2, false);
        }
    }


    //控制圆点显示
    public static void circleShowHide(Boolean shows) {
        // INVISIBLE keeps the badge's layout space, so the tab does not shift when the dot hides.
        // A null argument would fail on unboxing.
        if (shows) {
            flHome.setVisibility(View.VISIBLE);
        } else {
            flHome.setVisibility(View.INVISIBLE);
        }
    }

    //设置消息条数
    public static void showCircleNum(String num) {
        // Writes the raw count string into the static badge view of the most recently initialized
        // activity.
        homeNum.setText(num);
    }


    @Override
    public void onBackPressed() {
        // Second press while the snackbar is still up: finish() runs at once. When the login state
        // is "logon", another finish is also posted 1000 ms later on the base class handler.
        // getLoginState must not return null.
        if (backPressSnack != null) {
            if (UserInfo.getLoginState().equals("logon")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
            finish();
        } else {
            // First press: shows the hint. The onDismissed callback clears backPressSnack, so
            // after the LENGTH_SHORT duration a press counts as a first press again.
            backPressSnack = Snackbar.make(findViewById(android.R.id.content), "再次点击退出APP", Snackbar.LENGTH_SHORT);
            // Looks up the Material snackbar_text view inside the snackbar to make the hint white.
            TextView textView = (TextView) backPressSnack.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            backPressSnack.addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);

                }

                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    backPressSnack = null;
                }
            });
            backPressSnack.show();
        }


    }

    @Override
    public IMainPresenter providePresenter() {
        return new MainPresenter(this);
    }

    //手环登陆成功
    @Override
    public void onBreaceletLoginSuccess(BracelteLoginOut out) {
        // Marks the bracelet as logged in and keeps the device id from the reply when there is
        // one. If a device id is then known, from this reply or stored earlier, it saves the
        // model, requests location and calls the no-argument requestBloodAndHeartData, whose
        // isLoginBr check now passes.
        LogUtils.D(TAG, "onBreaceletLoginSuccess   invoke---" + out.toJson());
        isLoginBr = true;
        if (!TextUtils.isEmpty(out.getDeviceId())) {
            UserInfo.setDeviceID(out.getDeviceId());
        }
        if (out != null && !TextUtils.isEmpty(UserInfo.getDeviceID())) {
            UserInfo.setModel(out.getModel());
            LogUtils.D(TAG, "bracelet===>success:" + out.toJson());
            requestBraceletInfo(UserInfo.getDeviceID(), UserInfo.getImei());
            requestBloodAndHeartData();
        }
    }

    private void getBloodInfo(boolean isCheck) {
        // Only device type "2" sends a request, covering today from 00:00:00 to 23:59:59; types
        // "1" and "3" send nothing here. isCheck travels with the request and comes back in the
        // reply map.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {

        } else if ("2".equals(UserInfo.getDeviceType())) {
            presenter.getBloodInfo(UserInfo.getImei(), DateUtil.getCurrentDate("yyyy-MM-dd") + " 00:00:00", DateUtil.getCurrentDate("yyyy-MM-dd") + " 23:59:59", isCheck);

        }
    }

    private void getHeartRate(boolean isCheck) {
        // Same rule as getBloodInfo: only type "2" asks for today's heart rates, and isCheck
        // returns in onGetHeartRateSuccess's map.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {

        } else if ("2".equals(UserInfo.getDeviceType())) {
            presenter.getHeartRate(UserInfo.getImei(), DateUtil.getCurrentDate("yyyy-MM-dd") + " 00:00:00", DateUtil.getCurrentDate("yyyy-MM-dd") + " 23:59:59", isCheck);
        }

    }

    public void requestBloodAndHeartData(boolean isChecked) {
        // With no device id yet, it asks mapFragment to load the device record instead of fetching
        // data. Otherwise it sets isGoon so that the heart-rate reply goes on to fetch blood
        // pressure with the same isChecked flag.
        if (TextUtils.isEmpty(UserInfo.getDeviceID()) && mapFragment != null) {
            mapFragment.getMyBrDeviceInfo();
        } else {
            this.isChecked = isChecked;
            this.isGoon = true;
            getHeartRate(isChecked);
        }
    }

    public void requestBloodAndHeartData() {

        // Runs only after a bracelet login with a known device id; the reminder check is always on
        // for this path.
        if (!TextUtils.isEmpty(UserInfo.getDeviceID()) && isLoginBr) {
            isChecked = true;
            isGoon = true;
            getHeartRate(true);
        }
    }

    //手环登陆失败
    @Override
    public void onBreaceletLoginFail(String errorMsg) {
        LogUtils.E(TAG, "bracelet===>fail:" + errorMsg);
        // Clearing the flag lets the next braceltLogin call, from a device-record reply or
        // LoginNoticeEvent, try again.
        isLoginBr = false;
    }

    @Override
    public void onGetBraceletInfoSuccess(String out) {
        LogUtils.D(TAG, "onGetBraceletInfoSuccess===>out:" + out);
        JSONObject jsObj = null;
        // Every missing or malformed piece ends in uploadMapLocation, which lets mapFragment
        // report its own position instead of the bracelet's.
        try {
            jsObj = new JSONObject(out);
        } catch (JSONException e) {
            uploadMapLocation();
            e.printStackTrace();
            return;
        }
        if (jsObj == null) {
            uploadMapLocation();
            return;
        }
        // For types "1" and "3" the position is read from obj.locationdata.point.coordinates as a
        // bracketed pair.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
            JSONObject obj = jsObj.optJSONObject("obj");
            if (obj == null) {
                uploadMapLocation();
                return;
            }
            JSONObject locationData = obj.optJSONObject("locationdata");
            if (locationData == null) {
                uploadMapLocation();
                return;
            }
            JSONObject point = locationData.optJSONObject("point");
            if (point == null) {
                uploadMapLocation();
                return;
            }
            String locInfo = point.optString("coordinates");
            if (TextUtils.isEmpty(locInfo) || locInfo.length() < 2) {
                uploadMapLocation();
                return;
            }
            // Strips the first and last characters and splits on commas. For example
            // "[120.1,30.2]" becomes "120.1,30.2", then the two parts "120.1" and "30.2", which
            // are passed in that order; any other part count falls back.
            String[] infoArr = locInfo.substring(1, locInfo.length() - 1).split(",");
            if (infoArr.length == 2 && mapFragment != null) {//经纬度
                mapFragment.uploadLocationInfo(infoArr[0], infoArr[1]);
            } else {
                uploadMapLocation();
            }
        } else if ("2".equals(UserInfo.getDeviceType())) {
            // JSONObject.get throws JSONException when a key is missing, and that case also falls
            // back. Longitude is passed first, matching the argument order of the coordinate pair
            // above. Other device types do nothing.
            try {
                String latitude = jsObj.get("Latitude").toString();
                String longitude = jsObj.get("Longitude").toString();
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    uploadMapLocation();
                    return;
                }
                mapFragment.uploadLocationInfo(longitude, latitude);
            } catch (JSONException e) {
                e.printStackTrace();
                uploadMapLocation();
            }
        }

    }

    public void uploadMapLocation() {
        // Does nothing if mapFragment has not been created.
        if (mapFragment != null) {
            mapFragment.uploadLocationInfo();
        }
    }


    @Override
    public void onGetBraceletInfoFail(String errorMsg) {
        // Shows the error, then still lets the map publish a position.
        snackBarAlertLong(errorMsg);
        uploadMapLocation();
    }

    @Override
    public void onModifyDeviceSuccess() {
        // After a device change the bracelet info is fetched again with the stored ids.
        requestBraceletInfo(UserInfo.getDeviceID(), UserInfo.getImei());
    }

    @Override
    public void onModifyDeviceFail(String errorMsg) {
        snackBarAlertLong(errorMsg);
    }

    //开启卫星定位成功
    @Override
    public void onOpenLoacationSuccess() {
    }

    @Override
    public void onOpenLoacationFail(String errorMsg) {
        snackBarAlertLong(errorMsg);
    }

    @Override
    public void onGetBloodInfoSuccess(Map<String, Object> map) {
        // The map carries "result" (the raw JSON reply) and "isCheck" (a Boolean); a missing
        // isCheck would fail on unboxing.
        if (map == null) {
            return;
        }
        String value = (String) map.get("result");
        boolean isCheck = (Boolean) map.get("isCheck");
        LogUtils.D(TAG, "onGetBloodInfoSuccess===>out:" + value.toString());
        JSONObject root = null;
        try {
            root = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (root == null) {
            return;
        }
        JSONArray objs = null;
        // Types "1" and "3" list records under "objs" and type "2" under "Items". Any other type
        // leaves objs null, so nothing is saved and the reminder check gets an empty record time.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
            objs = root.optJSONArray("objs");
        } else if ("2".equals(UserInfo.getDeviceType())) {
            objs = root.optJSONArray("Items");
        }
        String checkTime = "";
        if (objs != null && objs.length() > 0) {
            JSONArray paramJson = new JSONArray();
            for (int i = 0; i < objs.length(); i++) {
                JSONObject jsObj = objs.optJSONObject(i);
                JSONObject param = new JSONObject();
                try {
                    // Types "1" and "3" take the time from time_begin.$date, read as epoch
                    // milliseconds, and only record 0 sets checkTime. Type "2" parses LastUpdate
                    // with the pattern yyyy-MM-dd HH:mm:ss, and every record overwrites checkTime,
                    // so the last record's time wins.
                    if ("1".equals(UserInfo.getDeviceType())) {
                        param.put("dbp", jsObj.optString("dbp"));
                        param.put("sbp", jsObj.optString("sbp"));
                        JSONObject timeObj = jsObj.optJSONObject("time_begin");
                        if (timeObj != null) {
                            String currTime = timeObj.optString("$date");
                            param.put("time_begin", currTime);
                            if (i == 0) {
                                checkTime = DateUtil.getStringByFormat(Long.parseLong(currTime), "yyyyMMddHHmmss");
                            }
                        }
                    } else if ("3".equals(UserInfo.getDeviceType())) {
                        param.put("dbp", jsObj.optString("dbp"));
                        param.put("sbp", jsObj.optString("sbp"));
                        JSONObject timeObj = jsObj.optJSONObject("time_begin");
                        if (timeObj != null) {
                            String currTime = timeObj.optString("$date");
                            param.put("time_begin", currTime);
                            if (i == 0) {
                                checkTime = DateUtil.getStringByFormat(Long.parseLong(currTime), "yyyyMMddHHmmss");
                            }
                        }
                    } else if ("2".equals(UserInfo.getDeviceType())) {
                        param.put("dbp", jsObj.optString("Diastolic"));
                        param.put("sbp", jsObj.optString("Shrink"));
                        if (!TextUtils.isEmpty(jsObj.optString("LastUpdate"))) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            java.util.Date date = formatter.parse(jsObj.optString("LastUpdate"));
                            long time = date.getTime();
                            param.put("time_begin", time + "");
                            checkTime = DateUtil.getStringByFormat(time, "yyyyMMddHHmmss");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paramJson.put(param);
            }

            LogUtils.D(TAG, "paramJson===>:" + paramJson.toString());
            // Each entry has dbp, sbp and time_begin in epoch milliseconds; mapFragment receives
            // the whole array as one string.
            mapFragment.saveBloodPresureInfo(paramJson.toString());
        }
        if (isCheck) {
            checkAndRemindHandler(checkTime, 1);
        }

    }


    private void checkAndRemindHandler(String recordTime, int status) {
        // Reminders apply only to logged-in VIP members.
        if (!UserInfo.hasLogin() || !UserInfo.isVIPMember()) {
            return;
        }
        // When ReminderUtil returns a period for the latest record time and isInCheckTimes is true
        // for the current time against it, no reminder is sent. An empty recordTime comes from a
        // reply with no records.
        TimeQuantumBean bean = checkTimeUtill.getInCheckTimes(recordTime);

        if (bean != null) {
            boolean isNoNeedReminder = checkTimeUtill.isInCheckTimes(DateUtil.getCurrentDate("yyyyMMddHHmmss"), bean);
            if (isNoNeedReminder) {
                return;
            }
        }
        // Status 1 sends the blood-pressure notification with id 116; any other status sends the
        // heart-rate one with id 118.
        boolean flag = checkTimeUtill.isInReminderTimes(DateUtil.getCurrentDate("yyyyMMddHHmmss"));
        if (flag) {
            if (status == 1) {
                NotifierUtil.getInstantce().sendNotification(116, UIUtils.getString(R.string.blood_pre_remind_title)
                        , UIUtils.getString(R.string.blood_pre_remind_content), UIUtils.getString(R.string.blood_pre_remind_content));
            } else {
                NotifierUtil.getInstantce().sendNotification(118, UIUtils.getString(R.string.heart_rate_remind_title)
                        , UIUtils.getString(R.string.heart_rate_remind_content), UIUtils.getString(R.string.heart_rate_remind_content));
            }

            // Five minutes later DelayHandlerCall fetches the same measure again with isCheck
            // false. That reply only saves data and never re-enters this method.
            mDelayHandler.sendEmptyMessageDelayed(status == 1 ? 116 : 118, TIME_INTERVAL_CHECK);
        }
    }

    @Override
    public void onGetBloodInfoFail(String errorMsg) {
        snackBarAlertLong(errorMsg);
    }

    @Override
    public void onGetHeartRateSuccess(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        String value = (String) map.get("result");
        // Same layout as the blood-pressure reply: "result" holds the JSON and "isCheck" must be
        // present.
        boolean isCheck = (Boolean) map.get("isCheck");
        LogUtils.I(TAG, "onGetHeartRateSuccess===>out:" + value.toString());
        JSONObject root = null;
        try {
            root = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (root == null) {
            return;
        }
        JSONArray objs = null;
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
            objs = root.optJSONArray("objs");
        } else if ("2".equals(UserInfo.getDeviceType())) {
            objs = root.optJSONArray("Items");
        }
        String checkTime = "";
        if (objs != null && objs.length() > 0) {
            JSONArray paramJson = new JSONArray();
            for (int i = 0; i < objs.length(); i++) {
                JSONObject jsObj = objs.optJSONObject(i);
                JSONObject param = new JSONObject();
                try {
                    // Types "1" and "3" read heartrate with time_begin.$date, and only record 0
                    // sets checkTime. Type "2" reads Heartbeat and LastUpdate, and every record
                    // overwrites checkTime. Records that fail to parse are still added half
                    // filled.
                    if ("1".equals(UserInfo.getDeviceType())) {
                        param.put("heartrate", jsObj.optString("heartrate"));
                        JSONObject timeObj = jsObj.optJSONObject("time_begin");
                        if (timeObj != null) {
                            String currTime = timeObj.optString("$date");
                            param.put("time_begin", currTime);
                            if (i == 0) {
                                checkTime = DateUtil.getStringByFormat(Long.parseLong(currTime), "yyyyMMddHHmmss");
                            }
                        }
                    } else if ("3".equals(UserInfo.getDeviceType())) {
                        param.put("heartrate", jsObj.optString("heartrate"));
                        JSONObject timeObj = jsObj.optJSONObject("time_begin");
                        if (timeObj != null) {
                            String currTime = timeObj.optString("$date");
                            param.put("time_begin", currTime);
                            if (i == 0) {
                                checkTime = DateUtil.getStringByFormat(Long.parseLong(currTime), "yyyyMMddHHmmss");
                            }
                        }
                    } else if ("2".equals(UserInfo.getDeviceType())) {
                        param.put("heartrate", jsObj.optString("Heartbeat"));
                        if (!TextUtils.isEmpty(jsObj.optString("LastUpdate"))) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            java.util.Date date = formatter.parse(jsObj.optString("LastUpdate"));
                            long time = date.getTime();
                            param.put("time_begin", time + "");
                            checkTime = DateUtil.getStringByFormat(time, "yyyyMMddHHmmss");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paramJson.put(param);
            }

            LogUtils.D(TAG, "paramJson===>:" + paramJson.toString());
            mapFragment.saveHeartRateInfo(paramJson.toString());
        }
        if (isCheck) {
            // Status 2 makes checkAndRemindHandler use the heart-rate notification.
            checkAndRemindHandler(checkTime, 2);
        }

        // This is where the heart-rate-then-blood-pressure chain continues; the 118 recheck clears
        // isGoon, so that path refreshes heart rate alone.
        if (isGoon) {
            getBloodInfo(isChecked);
        }
    }

    @Override
    public void onGetHeartRateFail(String errorMsg) {
        snackBarAlertLong(errorMsg);
    }


    @Override
    public void onSaveStepInfoSuccess() {
        // A saved step count is followed by a step-number update; its success posts CommonEvent
        // "enter".
        UpdateStepNumberIn in = new UpdateStepNumberIn();
        presenter.updateStepNumber(in);
    }

    @Override
    public void onSaveStepInfoFail(String errorMsg) {
        LogUtils.E(TAG, "onSaveStepInfoFail," + errorMsg);
    }

    @Override
    public void onQueryUserInfoSuccess(QueryUserInfoOut queryUserInfoOut) {
        LogUtils.D(TAG, "onQueryUserInfoSuccess");
    }

    @Override
    public void onQueryUserInfoFail(String errorMsg) {
        LogUtils.E(TAG, "onQueryUserInfoFail," + errorMsg);
    }

    @Override
    public void onGetStep(String step) {
        // A non-numeric step string would throw NumberFormatException here.
        serverStep = Integer.parseInt(step);
    }

    @Override
    public void onUpdateStepNumberSuccess(RequestOutBase out) {
        EventBus.getDefault().post(new CommonEvent("enter", "enter"));
    }

    @Override
    public void onUpdateStepNumberFail(String errorMsg) {

    }

    @Override
    public void onQueryMessageUnreadSuccess(QueryMessageUnreadOut out) {
        // refreshUnread reads the count from UserInfo, not from out; the Weex home page is then
        // reloaded.
        refreshUnread();
        homeFragment.refreshHomeWeex();
    }

    @Override
    public void onQueryMessageUnreadFail(String errorMsg) {

    }

    @Override
    public void onQueryQywySuccess(QueryQywyUrlOut out) {
        UserInfo.setQywyUrl(out.getUrl());
    }

    @Override
    public void onQueryQywyFail(String errorMsg) {

    }

    @Override
    public void onQueryStepDbUsersSuccess(QueryStepDbUsersOut out) {
        // The old list is cleared, then the field is pointed at the server's list; setNewData
        // hands that same list to the adapter.
        DbUserList.clear();
        DbUserList = out.getVds();
        String needShow = out.getShow();
        // The popup opens only when updatecontent is not "show", the server's show flag is "1" and
        // at least one user came back.
        if (!"show".equals(InitConfigInfo.getUpdatecontent()) && "1".equals(needShow) && DbUserList.size() > 0) {
            popupWindow = PopWindowUtil.centerPopWindow(this, getWindow(), tipView, false, false, 75, 80);
        }
        dbUserAdapter.setNewData(DbUserList);
        dbUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryStepDbUsersFail(String errorMsg) {

    }

    @Override
    public void onQueryDbtimeSuccess(QueryDbtimeOut out) {
    }

    @Override
    public void onQueryDbtimeFail(String errorMsg) {

    }

    @Override
    public void onGetInitConfigSuccess() {
        // Once init config is loaded, the long token is checked; both result callbacks below are
        // empty.
        presenter.loginCheck(new LoginCheckIn(UserInfo.getLongToken()));
    }

    @Override
    public void onGetFInitConfigFail(String message) {
    }

    @Override
    public void onLoginCheckSuccess(LoginCheckOut out) {
    }

    @Override
    public void onLoginCheckFail(String errorMsg) {
    }

    @Override
    public void onGetMyBrDeviceInfoSuccess(GetMyBrDeviceIDOut result) {
        LogUtils.D(TAG, "--onGetMyBrDeviceInfoSuccess--");
        // A null result returns before braceltLogin, so no bracelet login is tried.
        if (result == null) {
            LogUtils.D(TAG, "--onGetMyBrDeviceInfoSuccess--result == null");
            return;
        }
        // The stored ids and device type change only when both IMEI and device id are present.
        // braceltLogin still runs either way, using whatever was stored before.
        if (!TextUtils.isEmpty(result.getImei()) && !TextUtils.isEmpty(result.getDeviceid())) {
            UserInfo.setDeviceID(result.getDeviceid());
            UserInfo.setImei(result.getImei());
            UserInfo.setDeviceType(result.getShxh());
        }

        braceltLogin();
    }

    @Override
    public void onGetMyBrDeviceInfoFail(String errorMsg) {

    }

    @Override
    public void onSaveInfomationOfTokenSuccess(RequestOutBase out) {

    }

    @Override
    public void onSaveInfomationOfTokenFailed(String errorMsg) {

    }


    public void requestBraceletInfo(String deviceId, String imei) {
        // Thin wrappers over the presenter: the replies land in onGetBraceletInfoSuccess/Fail,
        // onOpenLoacationSuccess/Fail and onModifyDeviceSuccess/Fail.
        presenter.getBraceletInfo(deviceId, imei);
    }

    public void openLocationInfo(String deviceId) {
        presenter.onOpenLocation(deviceId);
    }

    public void modifyBraceletInfo(String imei) {
        presenter.onModifyDevice(imei);
    }


    @Override
    public INetWorkHandlerFactory netWorkHandlerFactory() {
        return netWorkHandlerFactory;
    }


    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JavaScript does not handle back; it goes straight to the
        // platform behaviour and skips the snackbar double press.
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React Native's developer options dialog instead of the normal menu
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU&&mReactInstanceManager!=null){
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
            return super.onKeyUp(keyCode, event);

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            // Keeps React Native's host lifecycle in step with the activity, as onResume and
            // onDestroy do.
            mReactInstanceManager.onHostPause(this);
        }
    }

    public void startStepService() {
        // Started as well as bound, so the service keeps running after unbinding. BIND_AUTO_CREATE
        // creates it if needed.
        Intent intent = new Intent(this, TodayStepService.class);
        startService(intent);
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.D(TAG, "====onServiceConnected===");
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    // On connect it shows the current count, saves step info and starts the 1000
                    // ms REFRESH_STEP_WHAT loop.
                    int currStep = iSportStepInterface.getCurrentTimeSportStep();
                    refreshStepView(currStep);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                saveStepInfo(MAX_DAYS);
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.E(TAG, "====onServiceDisconnected===" + name);
                // When the service connection is lost or dies, it starts and binds again with a
                // new connection.
                startStepService();
            }

            @Override
            public void onBindingDied(ComponentName name) {
                LogUtils.D(TAG, "====onBindingDied===" + name);
                startStepService();
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private void refreshStepView(int step) {
        // Writes the shared static step count first, so other readers see it even when
        // homeFragment is null.
        SharedData.SharedSportData.stepCount = step;
        if (homeFragment != null) {
            homeFragment.refreshStepCount(step);
        }
    }

    private void refreshHomeView() {
        if (homeFragment != null) {
            homeFragment.refreshHomeWeex();
            homeFragment.refreshVipShopping();
        }
    }

    public List<TodayStepData> getStepList(int days) {
        // Returns null when the service is not bound, when the reply is empty, or when the remote
        // call or the parsing fails. The start date comes from DateUtil.getPreDateFormat and
        // covers the given number of days.
        if (iSportStepInterface == null)
            return null;
        String preDate = DateUtil.getPreDateFormat("yyyy-MM-dd");
        try {
            String jsonStr = iSportStepInterface.getHighStepArrayByStartDateAndDays(preDate, days);
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            return pasrse2StepList(jsonStr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;

    }

    private List<TodayStepData> pasrse2StepList(String jsonStr) {
        try {
            List<TodayStepData> list = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(jsonStr);
            // An empty array gives null rather than an empty list, so callers need the same null
            // check for "no data" and for errors.
            if (jsonArray.length() == 0) {
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                // Non-object entries are skipped. A missing stepNum becomes 0 and a missing today
                // becomes "" through the opt getters.
                if (obj == null) {
                    continue;
                }
                TodayStepData data = new TodayStepData();
                data.setStep(obj.optLong("stepNum"));
                data.setToday(obj.optString("today"));
                list.add(data);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        // Cancels any pending login-status reset before the activity goes away; mMainHandler comes
        // from initViews.
        mMainHandler.removeCallbacks(mResetLoginStatusRunnable);
        saveStepInfo(MAX_DAYS);
        super.onDestroy();
        // The guard keeps a second unregister from throwing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        // Pairs with the registration in listenBottomTab; unregisterReceiver throws if this
        // receiver had not been registered.
        unregisterReceiver(bottomTabControl);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveStepEvent(SaveStepEvent event) {
        LogUtils.D(TAG, "saveStepEvent invoke" + event);
        // MAX_DAYS = 5 days of steps are passed to saveStepInfo.
        saveStepInfo(MAX_DAYS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveStepEvent(CommonEvent event) {
        // EventBus delivers each CommonEvent to this method and to reminderEvent(CommonEvent)
        // below; this one only reacts to "mainfinish".
        if ("mainfinish".equals(event.getType()))
            finish();
    }


    @Override
    public void onAttachedToWindow() {
        LogUtils.D(TAG, "====onAttachedToWindow===end-==");
        super.onAttachedToWindow();
        // Once the window is attached, it fetches health data with the reminder check on.
        requestBloodAndHeartData(true);
    }
    //自定义事件押后判断提醒
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reminderEvent(ReminderEvent event) {
        LogUtils.D(TAG, "reminderEvent invoke" + event);
        // Reminder alarm events re-run the health fetch with the reminder check on.
        requestBloodAndHeartData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginNoticeEvent(LoginNoticeEvent event) {
        LogUtils.D(TAG, "LoginNoticeEvent invoke" + event);
        // After a login notice it shows any message, reloads the device record through
        // mapFragment, tries the bracelet login and schedules a health recheck 10000 ms later.
        if (!TextUtils.isEmpty(event.getMessage())) {
            snackBarAlertLong(event.getMessage());
        }
        if (mapFragment != null) {
            mapFragment.getMyBrDeviceInfo();
        }
        braceltLogin();
        mDelayHandler.sendEmptyMessageDelayed(REFRESH_ChECK_WHAT, TIME_INTERVAL_REFRESH * 10);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reminderEvent(CommonEvent event) {
        if ("gotomap".equals(event.getType())) {
            // For "gotomap" and "gotomall", the event tag is used directly as the fragmentList
            // index, so it must be 0 to 4.
            setFragmentPosition(event.getTag(), false);
        } else if ("gotomall".equals(event.getType())) {
            setFragmentPosition(event.getTag(), false);
        } else if ("stepRefresh".equals(event.getType())) {
            refresh();
        } else if ("refreshUnread".equals(event.getType())) {
            presenter.queryMessageUnread(new RequestInBase());
        } else if ("step".equals(event.getType())) {
            // A "step" event saves its value under today's date in yyyyMMdd form; the success path
            // then updates the step number.
            String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
            SaveStepCountIn in = new SaveStepCountIn(event.getValue(), date);
            presenter.saveStepInfo(in);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHomeView(RefreshHomeEvent event) {
        LogUtils.D(TAG, "refreshHomeView ==invoke--");
        // Refreshes the Weex home page and VIP shopping, then asks for fresh user info, which
        // onQueryUserInfoSuccess only logs.
        refreshHomeView();
        presenter.queryUserInfo();

    }

    private void refresh() {
        LogUtils.D(TAG, "refresh====");
        // Called from onResume and from "stepRefresh" events; unread results come back through
        // onQueryMessageUnreadSuccess.
        presenter.getShCurrStepCount();
        UpdateStepNumberIn in = new UpdateStepNumberIn();
        presenter.updateStepNumber(in);
        presenter.queryMessageUnread(new RequestInBase());
    }

    private void refreshUnread() {
        showCircleNum(UserInfo.getUnread());
        // Both "" and null count as 0; "".equals(null) is false, so the null test still runs. For
        // example, "3" gives 3 and shows the dot, while "0" hides it. A non-numeric value throws.
        int i = "".equals(UserInfo.getUnread()) || UserInfo.getUnread() == null ? 0 : Integer.parseInt(UserInfo.getUnread());
        if (0 < i) {
            circleShowHide(true);
        } else {
            circleShowHide(false);
        }
    }

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param mContext
     * @param serviceName 是包名+服务的类名（例如：cn.solvovex.report.service.MyService）
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Compares the class names of at most 40 running services with serviceName. Since Android
        // 8.0 getRunningServices reports only the caller's own services.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    private void initJpushAlians() {
        String userid = FastPref.getUserid();
        // Sets the push alias to the stored user id; without one, an empty string is passed. Both
        // callbacks only log the result code.
        if (!TextUtils.isEmpty(userid)) {
            JPushInterface.setAlias(this, userid, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    LogUtils.D(TAG, "setAlias:" + code + "|" + alias + "|" + tags);
                }
            });
        } else {
            JPushInterface.setAlias(this, "", new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    LogUtils.D(TAG, "setAlias:" + code + "|" + alias + "|" + tags);
                }
            });
        }
    }


    /**
     * Rows of the helper-user popup list.
     */
    public class DbUserAdapter extends BaseQuickAdapter<QueryStepDbUsersOut.TxdbBean, BaseViewHolder> {

        public DbUserAdapter(int layoutResId, List<QueryStepDbUsersOut.TxdbBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryStepDbUsersOut.TxdbBean item) {
            // Keeps the first three digits and everything from index 7, for example "12345678901"
            // becomes "123****8901". Numbers shorter than 7 characters would throw.
            helper.setText(R.id.phone, item.getCellphone().substring(0, 3) + "****" + item.getCellphone().substring(7, item.getCellphone().length()));
            helper.setText(R.id.prize, "已达标");
            // The VIP mark is shown only when vipflag is "1".
            if ("1".equals(item.getVipflag())) {
                helper.setVisible(R.id.vipflag, true);
            } else {
                helper.setVisible(R.id.vipflag, false);
            }

        }
    }

    class DelayHandlerCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // Returning false lets the Handler's own handleMessage run after this callback.
            switch (message.what) {
                case REFRESH_STEP_WHAT:
                    if (iSportStepInterface != null) {
                        try {
                            // When a user is logged in and has a device type, the server count is
                            // shown; otherwise the local service's count is used. The message then
                            // schedules itself again every 1000 ms.
                            int currStep = UserInfo.hasLogin() && !TextUtils.isEmpty(UserInfo.getDeviceType()) ? serverStep : iSportStepInterface.getCurrentTimeSportStep();
                            refreshStepView(currStep);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    if (DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss").equals(saveStepTime)) {
                        saveStepInfo(MAX_DAYS);
                    }
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;
                case REFRESH_ChECK_WHAT://1
                    // Sent 10000 ms after LoginNoticeEvent; it fetches health data with the
                    // reminder check on.
                    requestBloodAndHeartData(true);
                    break;
                case 116:
                    LogUtils.D(TAG, "DelayHandlerCall perform--what=116");
                    // Follow-up five minutes after a blood-pressure reminder: it fetches again
                    // with isCheck false, so no new reminder follows, and only if a device id is
                    // known.
                    if (!TextUtils.isEmpty(UserInfo.getDeviceID())) {
                        isChecked = false;
                        getBloodInfo(false);
                    }
                    break;
                case 118:
                    LogUtils.D(TAG, "DelayHandlerCall perform--what=118");
                    // Follow-up after a heart-rate reminder: clearing isGoon keeps the reply from
                    // chaining to blood pressure.
                    if (!TextUtils.isEmpty(UserInfo.getDeviceID())) {
                        isChecked = false;
                        isGoon = false;
                        getHeartRate(false);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 华为推送
     *
     * @param activity
     * @param intent
     */
    public static void hmsMessage(Context activity, Intent intent) {
        // Both the type and path extras must be non-empty; "".equals(null) is false, so the null
        // checks that come after still catch missing extras. Type "0" is ignored, and other types
        // open the page through ZJUtils with a fixed notice text.
        if(intent!=null&&!"".equals(intent.getStringExtra("type"))&&intent.getStringExtra("type")!=null&&
                !"".equals(intent.getStringExtra("path"))&&intent.getStringExtra("path")!=null) {
            String type = intent.getStringExtra("type");
            String path = intent.getStringExtra("path");
            Log.i("par", type + "--------" + path);
            if(!"0".equals(type)){
                ZJUtils.pageIntent(activity, type, path,"天气转冷，注意身体健康");
            }
        }
    }

    //oppo
    private void oppoMessage() {
        // Initializes the Heytap push SDK, registers it with AppParam's key and secret plus
        // mPushCallback, and asks for notification permission. Any exception is only printed, so
        // push setup cannot stop onCreate.
        try {
            HeytapPushManager.init(this, true);//初始化
            HeytapPushManager.register(this, AppParam.appKey, AppParam.appSecret, mPushCallback);//注册
            HeytapPushManager.requestNotificationPermission();//请求通知权限
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResult(String title, String content) {
        // Push SDK results are only logged, never shown to the user.
        Log.d("MainActivity",title + ":" + content);
    }

    {
        // Instance initializer: it runs during construction, before onCreate. Each callback treats
        // code 0 as success; for status callbacks, status must be 0 as well.
        mPushCallback = new ICallBackResultService() {
            @Override
            public void onRegister(int code, String appVersion) {
                if (code == 0) {
                    showResult("注册成功", "registerId:" + appVersion);
                } else {
                    showResult("注册失败", "code=" + code + ",msg=" + appVersion);
                }
            }

            @Override
            public void onUnRegister(int code) {
                if (code == 0) {
                    showResult("注销成功", "code=" + code);
                } else {
                    showResult("注销失败", "code=" + code);
                }
            }

            @Override
            public void onGetPushStatus(int code, int status) {
                if (code == 0 && status == 0) {
                    showResult("Push状态正常", "code=" + code + ",status=" + status);
                } else {
                    showResult("Push状态错误", "code=" + code + ",status=" + status);
                }
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
                if (code == 0 && status == 0) {
                    showResult("通知状态正常", "code=" + code + ",status=" + status);
                } else {
                    showResult("通知状态错误", "code=" + code + ",status=" + status);
                }
            }

            @Override
            public void onSetPushTime(int code, String s) {
                showResult("SetPushTime", "code=" + code + ",result:" + s);
            }
        };
    }


    //---------------------------------------------------Trtc begin ------------------------------------------
    private Handler mMainHandler;
    private Runnable mResetLoginStatusRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    private void initTrtc() {
        // Tries auto-login with the saved id and token first. A missing id, a missing token or a
        // failed auto-login falls back to login() with the user's cellphone.
        String userId = ProfileManager.getInstance().getUserId();
        String token = ProfileManager.getInstance().getToken();
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(token)) {
                handleLoginStatus(STATUS_LOGGING_IN);
                ProfileManager.getInstance().autoLogin(userId, token, new ProfileManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        handleLoginStatus(STATUS_LOGIN_SUCCESS);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        login();
                    }
                });
            } else {
                login();
            }
        } else {
            login();
        }
    }

    private void login() {
        String userId = UserInfo.getCellphone();
        handleLoginStatus(STATUS_LOGGING_IN);
        // A failed login is ignored; the state stays at logging in until the reset timer fires.
        ProfileManager.getInstance().login(userId, "", new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
                handleLoginStatus(STATUS_LOGIN_SUCCESS);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    public void handleLoginStatus(final int status) {
        // Only the logging-in state acts: it cancels any pending reset and posts it again 6 * 1000
        // = 6000 ms later, so each new attempt restarts the timer.
        if (STATUS_LOGGING_IN == status) {
            mMainHandler.removeCallbacks(mResetLoginStatusRunnable);
            mMainHandler.postDelayed(mResetLoginStatusRunnable, 6 * 1000);
        }
    }
    //-----------------------------------------trtc end--------------------------------------------------------------

    public void saveStepInfo(int days) {
    }

    class BottomTabControl extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the behavior extra: display shows or hides the tab bar, quit logs out,
            // goToVideo opens VideoActivity with the params extra, and transparent restores the
            // status bar. A missing extra throws and is caught, so the broadcast is ignored.
            try{
                if (intent.getStringExtra("behavior").equals("display")){
                    if(intent.getStringExtra("display").equals("true")){
                        ShowBottomTab();
                    }else if(intent.getStringExtra("display").equals("false")){
                        HideBottomTab();
                    }
                }else if(intent.getStringExtra("behavior").equals("quit")){
                    // Logout order: it stores ROLE_TYPE 1, posts "mainfinish" (the subscriber
                    // above also finishes this activity), clears user data, then opens login and
                    // finishes.
                    PrefUtils.getInstance("Systemsp").putInt("ROLE_TYPE", 1);
                    EventBus.getDefault().post(new CommonEvent("mainfinish"));
                    UserInfo.clearData();
                    LoginActivity.startAction(MainActivity.this);
                    MainActivity.this.finish();
                }else if(intent.getStringExtra("behavior").equals("goToVideo")){
                    Intent intentForVideo = new Intent(MainActivity.this, VideoActivity.class);
                    intentForVideo.putExtra("params", intent.getStringExtra("params"));
                    MainActivity.this.startActivity(intentForVideo);
                }else if(intent.getStringExtra("behavior").equals("transparent")){
                    MainActivity.this.setTransparentStatusBar();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
