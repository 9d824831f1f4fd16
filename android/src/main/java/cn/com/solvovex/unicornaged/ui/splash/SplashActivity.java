/*
 * Drives the launch screen. It waits for a first location fix or a refused location permission,
 * asks the presenter for init config and then a login check, and finally routes to the main or
 * login screen. Location data is copied into WeatherDataHolder, and an advert image is looked up
 * alongside the config request. An update dialog or a three-tick advert countdown can stand
 * between the login check and the jump. The handler and the fields isInit, isAdv, isClick, count
 * and mCheckOut carry state between the asynchronous callbacks. startMain opens the next screen
 * and finishes this activity after a delay.
 */
package cn.com.solvovex.unicornaged.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeOut;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckOut;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.ImageUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.ImgDonwload;
import cn.com.solvovex.unicornaged.ui.splash.bean.AdvBean;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;
import cn.com.solvovex.unicornaged.utils.view.UpdateDialogFragment;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.AppUpdateInfoListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.CancelUpdateInfoListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity<ISplashPresenter> implements ISplashView, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public static final String TAG = "SplashActivity";
    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until then, so no code may
     * touch them earlier.
     */
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.rl_adv)
    RelativeLayout rlAdv;
    private IWXAPI api;
    /**
     * Delay in milliseconds, used both before message 0 requests the init config and before
     * startMain opens the next screen.
     */
    private static final long JUMP_DELAY = 1000;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信的AppId
    /**
     * Result of the last successful login check. startMain reads it for the points tip, and it
     * stays null if the check failed or has not returned yet.
     */
    LoginCheckOut mCheckOut;
    private Uri uri;
    /**
     * Host of the launch deep link, or empty. It is only set from uri, so a non-empty host means
     * uri is non-null.
     */
    private String host = "";
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set once the first location callback has started init(), so later updates from the repeating
     * location client are ignored.
     */
    private boolean isInit = false;
    private boolean isAdv = false;//是否有启动页
    /**
     * Set by the skip button so the advert countdown stops rescheduling itself.
     */
    private boolean isClick = false;
    private String advAddress = "";
    /**
     * Advert countdown value; getCount lowers it by one per tick.
     */
    private int count = 3;
    /**
     * Built during activity construction on the main thread, so its messages run on the main
     * looper even when sent from the worker thread in runnable. Message 0 starts the init config
     * request; message 1 is one tick of the advert countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    presenter.getInitConfig();
                    break;
                case 1:
                    // Ticking stops once skip was pressed, since the click already called
                    // startMain.
                    if (!isClick){
                        // getCount calls startMain when it reaches 0 and returns a negative value
                        // on the following tick, which ends the loop.
                        if (getCount()<0){
                            return;
                        }
                        btnSkip.setText("跳过");
                        handler.sendEmptyMessageDelayed(1,1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the thread made by init(). It schedules the init config request one JUMP_DELAY ahead
     * and starts the advert lookup, so the two overlap.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(0, JUMP_DELAY);
            initAdv();
        }
    };

    /**
     * Asks the server for advert info and looks only at the first entry. With status "1", that
     * entry's image is either marked for display if already cached or downloaded. The file name is
     * the last URL segment, so an image_url ending in /img/a.png is kept as a.png in the
     * unicorn_aged_down folder of external storage.
     */
    private void initAdv() {
        HashMap<String, String> map = new HashMap<>();
        CommonRequestManager.getInstance(this).requestAsyn("https://app.example/unicorn_aged/common/system/queryAdvertisementInfo", 0, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                AdvBean advBean = new Gson().fromJson(result.toString(), AdvBean.class);
                if (advBean.getData().size() > 0) {
                    String image_url = advBean.getData().get(0).getImage_url();
                    String[] split = image_url.split("/");
                    String fileName = split[split.length - 1];
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/unicorn_aged_down";
                    if ("1".equals(advBean.getData().get(0).getStatus())){
                        String s = ImageUtils.searchFile(fileName, filePath);
                        // searchFile reports absence with this marker text. A missing file is
                        // downloaded and isAdv stays false, so no advert appears on this launch.
                        if (s.contains("找不到文件!!"))
                            ImgDonwload.donwloadImg(SplashActivity.this, image_url, fileName, filePath);
                        else {
                            advAddress = filePath + "/" + fileName;
                            // isAdv only takes effect if it is set before onLoginCheckSuccess
                            // reads it; a later reply leaves the advert unseen.
                            isAdv = true;
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed advert request only shows a toast; startup continues because message 0
                // is already scheduled.
                ToastUtils.showShort(SplashActivity.this, errorMsg);
            }
        });
    }

    /**
     * Handles location fixes. The first fix, or the first error, triggers init() exactly once
     * through the isInit guard.
     */
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {

            if (isInit) {
                return;
            }
            if (location != null) {
                // A failed fix still lets startup go on, but WeatherDataHolder is left unfilled.
                if (location.getErrorCode() != 0) {
                    Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    init();
                    isInit = true;
                    return;
                }
                int errorCode = location.getLocationType();//获取当前位置类型
                float accuracy = location.getAccuracy();//获取精度信息
                float bearing = location.getBearing();//获取方向信息,设备正北方向到当前运动方向的夹角，方位角
                float speed = location.getSpeed();//获取速度信息
                int locationType = location.getLocationType();//获取当前位置类型
                Log.e("SplashActivity", "获取经纬度集合0" + location);
                Log.e("SplashActivity", "获取点的类型" + location.getLocationType());
                // Each value is stored as text by string concatenation, so a missing field such as
                // a null city becomes the string "null".
                WeatherDataHolder.getInstance().setLatitude("" + location.getLatitude());
                WeatherDataHolder.getInstance().setLongitude("" + location.getLongitude());
                WeatherDataHolder.getInstance().setProvince("" + location.getProvince());
                WeatherDataHolder.getInstance().setCity("" + location.getCity());
                WeatherDataHolder.getInstance().setCityCode("" + location.getCityCode());
                WeatherDataHolder.getInstance().setAdCode("" + location.getAdCode());
                WeatherDataHolder.getInstance().setAddress("" + location.getAddress());

                WeatherDataHolder.getInstance().setCountry("" + location.getCountry());
                WeatherDataHolder.getInstance().setRoad("" + location.getRoad());
                WeatherDataHolder.getInstance().setPoiName("" + location.getPoiName());
                WeatherDataHolder.getInstance().setStreet("" + location.getStreet());
                WeatherDataHolder.getInstance().setStreetNum("" + location.getStreetNum());
                WeatherDataHolder.getInstance().setAoiName("" + location.getAoiName());
                WeatherDataHolder.getInstance().setDescription("" + location.getDescription());

                init();
                // Set after init() so every later update from the 2000 ms location loop returns at
                // the guard above.
                isInit = true;

            } else {
                // A null location only logs. init() is not called here, so startup waits for a
                // later callback.
                Log.e("AmapError", "location Error, location is null");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, which puts a listener on btnSkip. initIntent
        // runs before anything can reach startMain, which reads host and uri.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        bindViews();
        initIntent();
        initView();
        initLocation();
        // Registers the app with the WeChat SDK under APP_ID.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(APP_ID);
        // Records the launch time on the application object.
        LitchiApp.instance().setTimestamp(System.currentTimeMillis());

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions. It calls onPermissionsGranted or
        // onPermissionsDenied and reruns methods annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Starts location if the permissions are already held; otherwise requests them under code 123.
     * Once all are granted, EasyPermissions calls this method again. A refusal reaches
     * onPermissionsDenied, which skips location and calls init() directly.
     */
    @AfterPermissionGranted(123)
    public void initLocation() {
        if (ZJUtils.hasLocationPermissions(SplashActivity.this)) {
            initAmapLocation();
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 123, ZJUtils.LOCATION_AND_STORAGE)
                            .setRationale(R.string.accept_authority)
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.MyDialog)
                            .build()
            );

        }
    }

    private void initIntent() {
        // Reads the launch link, if any; only its host is kept separately, for routing in
        // startMain.
        Intent intent = getIntent();
        String action = intent.getScheme();
        uri = intent.getData();
        if (uri != null) {
            Log.d(TAG, "initIntent: " + uri.toString());
            if (uri.getHost() != null) {
                host = uri.getHost();
                Log.d("host", "host: " + host);
            }
        }

    }

    private void initView() {
        setTransparentStatusBar();
        // Skip sets isClick to stop the countdown and moves on at once with whatever login check
        // result is held, which may be null.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = true;
                startMain(mCheckOut);
                initJpushAlians();
            }
        });
    }

    /**
     * Runs the rest of startup off the main thread. It is reached from the first location callback
     * or from a permission refusal.
     */
    private void init() {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public ISplashPresenter providePresenter() {
        return new SplashPresenter(this);
    }


    /**
     * Opens the next screen after one JUMP_DELAY on the main handler, then finishes the splash so
     * Back does not return to it. RetireUtils.isTxdbUser() selects which login flag decides:
     * DataHolder's flag in the first case, UserInfo.hasLogin() in the second. A check result with
     * integralflag "1" adds an integtalTip extra built as text + "+" + number. For example, text
     * "Sign-in" and number 5 give "Sign-in+5".
     */
    private void startMain(final LoginCheckOut checkOut) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!RetireUtils.isTxdbUser()) {
                    if (DataHolder.getInstance().isLogin()) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (checkOut != null && "1".equals(checkOut.getIntegralflag())){
                            intent.putExtra("integtalTip",checkOut.getIntegraltext() + "+" + checkOut.getIntegralnum());
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (UserInfo.hasLogin()) {
                        // A launch link with host mallactivity is passed whole to MainActivity as
                        // the uri extra; since host comes only from uri, uri is non-null here.
                        if (host.equals("mallactivity")) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            if (checkOut != null && "1".equals(checkOut.getIntegralflag())){
                                intent.putExtra("integtalTip",checkOut.getIntegraltext() + "+" + checkOut.getIntegralnum());
                            }
                            startActivity(intent);

                        }
                    } else {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }

                // Runs on every branch, after the chosen screen has been started.
                finish();
            }
        }, JUMP_DELAY);

    }










    @Override
    public void onQueryDbtimeSuccess(QueryDbtimeOut out) {

    }

    @Override
    public void onQueryDbtimeFail(String msg) {

    }

    @Override
    public void onGetInitConfigSuccess() {
        // With the config loaded, the login check follows using the stored long token; its result
        // decides the dialogs and the jump.
        presenter.loginCheck(new LoginCheckIn(UserInfo.getLongToken()));
    }

    @Override
    public void onGetFInitConfigFail(String msg) {
        // Without config the launch still proceeds, with no check result, so no points tip is
        // added.
        snackBarAlertLong(msg);
        startMain(null);
        initJpushAlians();
    }

    @Override
    public void onLoginCheckSuccess(final LoginCheckOut checkOut) {
        mCheckOut = checkOut;
        if (InitConfigInfo.getUpdateFlag().equals("UPDATE_FORCE")) {
            //强制升级
            DataHolder.getInstance().setUpdateType("1");
            // Update type 1 is stored before the dialog shows, so onRestart shows the dialog again
            // each time the user comes back.
            UpdateDialogFragment fragment = UpdateDialogFragment.getInstance("强制升级", InitConfigInfo.getUpdatetip());
            fragment.show(getSupportFragmentManager(), "updateAlert");
            fragment.setOnUpGradeListener(new UpdateDialogFragment.OnUpGradeListener() {
                @Override
                public void onUpGrade() {
                    DataHolder.getInstance().setUpdateType("1");

                }
            });
        } else if (!FastPref.getIgnoreVersion().equals(InitConfigInfo.getLastbbh()) && InitConfigInfo.getUpdateFlag().equals("UPDATE_COMMON")) {
            //普通升级
            UpdateDialogFragment commonFragment = UpdateDialogFragment.getInstance("普通升级", InitConfigInfo.getUpdatetip());
            commonFragment.show(getSupportFragmentManager(), "updateAlert");
            commonFragment.setOnUpGradeListener(new UpdateDialogFragment.OnUpGradeListener() {
                @Override
                public void onUpGrade() {
                    // Type 2 makes onRestart go on to startMain when the user returns to this
                    // screen.
                    DataHolder.getInstance().setUpdateType("2");
                    initJpushAlians();
                }
            });
            commonFragment.setOnIgnoreListener(new UpdateDialogFragment.OnIgnoreListener() {
                @Override
                public void onIgnore() {
                    // Type 3 causes no action in onRestart, so the jump happens here.
                    DataHolder.getInstance().setUpdateType("3");
                    startMain(checkOut);
                    initJpushAlians();
                }
            });

        } else {
            // The countdown starts one second later, and getCount calls startMain on its third
            // tick.
            if (isAdv){
                Glide.with(this).load(advAddress).into(iv);
                rlAdv.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(1,1000);
            }else {
                startMain(checkOut);
                initJpushAlians();
            }

        }
    }

    @Override
    public void onLoginCheckFail(String msg) {
        snackBarAlertLong(msg);
        startMain(null);
        initJpushAlians();

    }

    private void initJpushAlians() {

        String userid = FastPref.getUserid();
        // Registers the push alias for the stored user id, or an empty alias when none is stored.
        // Both branches only log the result.
        if (!TextUtils.isEmpty(userid)) {
            JPushInterface.setAlias(SplashActivity.this, userid, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtils.D(TAG, "setAlias:" + i + "|" + s + "|" + set);
                }
            });
        } else {
            JPushInterface.setAlias(SplashActivity.this, "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtils.D(TAG, "setAlias:" + i + "|" + s + "|" + set);
                }
            });
        }
    }
    /**
     * Requests continuous high-accuracy location every 2000 ms, with address data and a 60 s
     * network timeout. isInit makes only the first callback count, and onDestroy stops the client.
     */
    private void initAmapLocation() {
        mLocationClient = new AMapLocationClient(SplashActivity.this);
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // 使用连续
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        // 使用高精度
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置扫描间隔
        mLocationOption.setInterval(2000);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(60000);
        if (mLocationClient != null) {
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String type = DataHolder.getInstance().getUpdateType();
        if ("1".equals(type)) {
            UpdateDialogFragment fragment = UpdateDialogFragment.getInstance("强制升级", InitConfigInfo.getUpdatetip());
            getSupportFragmentManager().beginTransaction().add(fragment, "tag").commitAllowingStateLoss();
        } else if ("2".equals(type)) {
            startMain(mCheckOut);
        }
    }

    private void initUpdate(int updateFlag) {
        DownloadInfo downloadInfo = new DownloadInfo()
                .setApkUrl(InitConfigInfo.getAppupdateurl())
                .setForceUpdateFlag(updateFlag)
                .setProdVersionCode(10000000)
                .setUpdateLog(InitConfigInfo.getUpdatetip());

        AppUpdateUtils.getInstance().getUpdateConfig().setUiThemeType(302);
        AppUpdateUtils.getInstance().getUpdateConfig().setNeedFileMD5Check(false);
        AppUpdateUtils.getInstance().getUpdateConfig().setDataSourceType(10);
        AppUpdateUtils.getInstance().getUpdateConfig().setAutoDownloadBackground(false);
        AppUpdateUtils.getInstance().getUpdateConfig().setShowNotification(true);

        AppUpdateUtils.getInstance()
                .addAppUpdateInfoListener(new AppUpdateInfoListener() {
                    @Override
                    public void isLatestVersion(boolean isLatestVersion) {
                    }
                })
                .addAppDownloadListener(new AppDownloadListener() {
                    @Override
                    public void downloadStart() {
                    }

                    @Override
                    public void reDownload() {

                    }

                    @Override
                    public void pause() {

                    }

                    @Override
                    public void downloading(int progress) {
                    }

                    @Override
                    public void downloadFail(String msg) {
                    }

                    @Override
                    public void downloadComplete(String path) {
                    }
                })
                .addCancelUpdateInfoListener(new CancelUpdateInfoListener() {
                    @Override
                    public void onCancel() {
                        startMain(mCheckOut);
                        initJpushAlians();
                    }
                })
                .addMd5CheckListener(new MD5CheckListener() {
                    @Override
                    public void fileMd5CheckFail(String fileOriginMd5, String fileLocalMd5) {
                        Toast.makeText(SplashActivity.this, "检验失败 ---> originMD5：" + fileOriginMd5 + "  localMD5：" + fileLocalMd5, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fileMd5CheckSuccess() {
                        Toast.makeText(SplashActivity.this, "文件MD5校验成功", Toast.LENGTH_SHORT).show();
                    }
                })
                .checkUpdate(downloadInfo);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client so its repeating updates end with the screen. The
        // client is null if location was never started.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        init();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }
    /**
     * Lowers count and triggers the jump when it reaches 0. Starting from 3, the ticks give 2,
     * then 1, then 0: at 0, startMain and the push alias run, and the tick is still rescheduled.
     * The next tick gives -1, which makes handleMessage stop.
     */
    public int getCount(){
        count--;
        if (count == 0){
            startMain(mCheckOut);
            initJpushAlians();
        }
        return count;
    }
}
