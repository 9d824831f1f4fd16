/*
 * Runs an outdoor running-event screen on an AMap map, using the event data passed in the intent.
 * It lets the user sign up, times a run and reports it once the distance from the start point
 * passes the event target. Location fixes from AMapLocationClient drive most of the work. Each fix
 * feeds the map's location dot and picks the event entry whose city id matches the fix's city
 * code. The first matching fix starts the AMap track service for that user's terminal, and every
 * fix updates the running distance. Pressing start records the origin and starts the chronometer
 * and track gathering. Geofence broadcasts change the start button, and the location icon opens
 * TrackSearchActivity with part of the city's route, pausing gathering until it returns.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.outdoor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.hotevent.bean.Geofence;
import cn.com.solvovex.unicornaged.ui.hotevent.bean.RunLocation;
import cn.com.solvovex.unicornaged.ui.hotevent.util.SimpleOnTrackLifecycleListener;
import cn.com.solvovex.unicornaged.ui.hotevent.util.SimpleOnTrackListener;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.DialogUtil;
import cn.com.solvovex.unicornaged.utils.PopWindowUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;
import cn.com.solvovex.unicornaged.utils.view.CircleImageView;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class OutDoorRunningActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {
    private AMap aMap;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.tv_current_position)
    TextView tvCurrentPosition;
    @BindView(R.id.iv_location)
    CircleImageView ivLocation;
    @BindView(R.id.tv_run_time)
    TextView tvRunTime;
    @BindView(R.id.tv_run_dis)
    TextView tvRunDis;
    @BindView(R.id.tv_run_pace)
    TextView tvRunPace;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.iv_run_start)
    ImageView ivRunStart;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.ll_success)
    LinearLayout llsuccess;

    private MapView mapView;

    /**
     * Callback the map hands over in mLocationSource.activate. Every successful fix is forwarded
     * through it to draw the location dot, and deactivate sets it back to null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private TextView record;
    private TextView offlineMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Last successful fix, null until the first one arrives. The start button refuses to begin a
     * run while it is null, and drawLines uses it as the start of a segment.
     */
    private AMapLocation privLocation;
    /**
     * Latest accelerometer X value, written by onSensorChanged.
     */
    float x;

    private SensorManager sm;
    /**
     * Each fix with nonzero latitude and longitude is appended here, numbered by the running index
     * field, whether or not a run is in progress.
     */
    private List<LatLngPoint> latLngPoints = new ArrayList<>();

    Button btnSignUp;
    ImageView tipImg;

    /**
     * Set to true once the distance passes the target during a run. runBack skips its confirmation
     * only when this is true or no run has started.
     */
    private boolean isStanard = false;
    /**
     * Makes sure the target-reached dialog is built at most once per activity instance.
     */
    private boolean isPop = false;

    /**
     * Used both as the PendingIntent action given to the geofence client and as the action the
     * receiver filters and matches on.
     */
    private static final String GEOFENCE_BROADCAST_ACTION = "com.example.geofence.polygon";
    List<Geofence> geoFences = new ArrayList<>();
    /**
     * Origin of the run in degrees, copied from privLocation when the start button is pressed.
     * Distance measures from here, and the values stay zero before a run starts.
     */
    double lonStart;
    double latStart;
    double lonEnd;
    double latEnd;
    /**
     * Latest Distance result in kilometres. The location icon converts it to whole metres.
     */
    double distance;
    View tipView;
    PopupWindow popupWindow;
    boolean isStart = false;
    boolean isAdd = false;
    /**
     * Distance-from-start samples in kilometres. Distance appends one on every call made during a
     * run, and the list is never cleared.
     */
    List<Double> mlist = new ArrayList<>();
    int num = 0;
    /**
     * Index of the last route position handed to TrackSearchActivity, computed on each
     * location-icon click during a run.
     */
    int coordnum = 0;
    /**
     * Intent extra. When it is "1", the start button stays disabled and the location icon shows
     * the full route without a run. Any other value enables the button and asks the user to sign
     * up before viewing the route.
     */
    String standard = "";
    /**
     * Set when the target is reached in under 600 chronometer seconds. It switches the dialog to
     * the abnormal-data message.
     */
    boolean isYC = false;
    private static final String TAG = "MainActivity";
    // 轨迹服务app服务ID
    private String serviceId = "";
    //轨迹服务terminal名称
    private String terminalName = "";
    //轨迹服务是否已启动
    private boolean isStartService = false;
    //轨迹服务terminal标识
    private long terminalId;
    //轨迹服务track标识
    private long trackId;
    //当前猎鹰轨迹服务是否正在运行
    private boolean isServiceRunning = false;
    //当前是否正在采集
    private boolean isGatherRunning;
    private final static String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
    private AMapTrackClient aMapTrackClient;
    //开启猎鹰服务上传点
    private boolean uploadToTrack = true;
    /**
     * Event data parsed from the "data" extra in onCreate. Its data list is searched by city id
     * throughout the activity.
     */
    RunLocation runLocation;
    /**
     * Per-click flag that locks in the first k matched in the location-icon loop.
     */
    boolean iscoord = false;
    /**
     * City code of the most recent fix. It is empty until the first fix, so no event entry matches
     * before then.
     */
    String cityStr = "";

    @Override
    protected void dealLoginEvent(boolean isLogin) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZJUtils.setTheme(getWindow());
        setContentView(R.layout.activity_outdoor_running);
        // runLocation must be parsed before initView runs, because initView and the listeners read
        // getJoined, getData and the target from it.
        String data = getIntent().getStringExtra("data");
        standard = getIntent().getStringExtra("standard");
        runLocation = new Gson().fromJson(data, RunLocation.class);
        serviceId = runLocation.getService_id();
        ButterKnife.bind(this);

        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs onCreate with the saved state before getMap is used. onResume, onPause and
        // onDestroy forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // Order matters here. setUpMap installs the location source before any fix arrives.
        // initView creates aMapTrackClient through initTrack before initLocation starts fixes,
        // because the first matching fix calls startTrack on that client.
        setUpMap();
        initView();
        initLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After a grant, EasyPermissions calls the method annotated with the same request code, so
        // initLocation runs again and starts locating.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called from onCreate and again after a grant. The annotation code 123 matches the request
     * code below, which is what links the two calls.
     */
    @AfterPermissionGranted(123)
    public void initLocation() {
        if (ZJUtils.hasLocationPermissions(this)) {
            // Have permission, do the thing!
            initAmapLocation();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 123, Manifest.permission.ACCESS_FINE_LOCATION)
                            .setRationale(R.string.accept_authority)
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.MyDialog)
                            .build());
        }
    }

    private void initView() {
        initTrack();
        // Sign-up popup content is inflated once here and shown later by popupHandler. Sign-up
        // calls saveData, while the close icon dismisses the popup and finishes the activity.
        tipView = LayoutInflater.from(this).inflate(R.layout.pop_running_sign_up, null);
        btnSignUp = tipView.findViewById(R.id.btn_sign_up);
        CheckBox checkBox = tipView.findViewById(R.id.check);
        // The agreement checkbox is fixed as checked and cannot be toggled.
        checkBox.setChecked(true);
        checkBox.setEnabled(false);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        tipImg = tipView.findViewById(R.id.tip_img);
        tipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        // Both agreement links open WebActivity with a fixed id in the "url" extra and type
        // userAgreement. Only the id and the title differ between them.
        tipView.findViewById(R.id.xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OutDoorRunningActivity.this,WebActivity.class);
                intent.putExtra("url","202005270000004904");
                intent.putExtra("title","活动规则");
                intent.putExtra("type","userAgreement");
                startActivity(intent);
            }
        });
        tipView.findViewById(R.id.yszc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OutDoorRunningActivity.this,WebActivity.class);
                intent.putExtra("url","202005270000004903");
                intent.putExtra("title","活动协议");
                intent.putExtra("type","userAgreement");
                startActivity(intent);
            }
        });
        // setBtnStartState decides only from standard, so this call and every later fence event
        // give the button the same enabled state.
        setBtnStartState(false);
        tvTitle.setTextColor(Color.BLACK);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The create callback on this listener does nothing. Fence events arrive instead as
        // broadcasts to mGeoFenceReceiver.
        mGeoFenceClient = new GeoFenceClient(getApplicationContext());
        fenceListenter = new GeoFenceListener() {

            @Override
            public void onGeoFenceCreateFinished(
                    List<GeoFence> geoFenceList, int errorCode, String customId) {
            }
        };
        mGeoFenceClient.setGeoFenceListener(fenceListenter);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        // The filter also admits connectivity changes, but the receiver only acts on
        // GEOFENCE_BROADCAST_ACTION. This registration is paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(mGeoFenceReceiver, filter);

        // Binds fence events to the action the receiver listens for, so fences added later by
        // addPolygonFence report through it.
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);

        // 进入、离开、停留三种围栏事件
        mGeoFenceClient.setActivateAction(7);
        btnStart.setOnClickListener(this);
        // The sign-up popup appears only when joined is not "1". It is posted as message 0, 500 ms
        // later.
        if (!"1".equals(runLocation.getJoined())){
            popupHandler.sendEmptyMessageDelayed(0,500);
        }
        llsuccess.setOnClickListener(this);
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> position = new ArrayList<>();
                String address = "";
                if (isStart) {
                    iscoord = false;
                    // Target in metres comes from reachtargetstandard, defaulting to 1000 when
                    // empty. The distance is converted to whole metres, so 1.2345 km becomes 1234.
                    float distan = ZJUtils.txfloat((int) (distance * 1000), TextUtils.isEmpty(runLocation.getReachtargetstandard()) ? 1000 : Integer.parseInt(runLocation.getReachtargetstandard()));
                    if (!iscoord) {
                        // Takes the first k from 1 to 10 with distan below txfloat(k, 10) and sets
                        // coordnum to k-1; a first match at k=4 gives 3. If distan is not below at
                        // k=10, coordnum becomes 10.
                        for (int k = 1; k < 11; k++) {
                            if (distan < ZJUtils.txfloat(k, 10)) {
                                if (!iscoord) {
                                    coordnum = k - 1;
                                    iscoord = true;
                                }
                            } else {
                                if (k == 10)
                                    coordnum = 10;
                            }
                        }
                    }
                    // Zero is raised to 1, so at least positions 0 and 1 are sent. The matching
                    // city's position list needs coordnum+1 entries, or get(j) throws.
                    if (coordnum == 0)
                        coordnum = coordnum + 1;
                    // Gathering stops while the track view is open. onActivityResult with code 100
                    // restarts it.
                    aMapTrackClient.stopGather(onTrackListener);
                    for (int i = 0; i < runLocation.getData().size(); i++) {
                        // Each entry whose city matches appends its positions, and the last such
                        // entry sets the address.
                        if (cityStr.equals(runLocation.getData().get(i).getCtiy_id())) {
                            for (int j = 0; j < coordnum + 1; j++) {
                                position.add(runLocation.getData().get(i).getPosition().get(j));
                            }
                            address = runLocation.getData().get(i).getLocation();
                        }
                    }
                    Intent intent = new Intent(OutDoorRunningActivity.this, TrackSearchActivity.class);
                    intent.putExtra("position", (Serializable) position);
                    intent.putExtra("address", address);
                    intent.putExtra("serviceId", serviceId);
                    intent.putExtra("terminalName", terminalName);
                    // Request code 100 is the code onActivityResult checks before restarting
                    // gathering.
                    startActivityForResult(intent, 100);
                } else {
                    // With no run in progress, standard "1" shows the whole route of the matching
                    // city. Any other value only shows a toast asking the user to sign up first.
                    if ("1".equals(standard)) {
                        for (int i = 0; i < runLocation.getData().size(); i++) {
                            if (cityStr.equals(runLocation.getData().get(i).getCtiy_id())) {
                                position.addAll(runLocation.getData().get(i).getPosition());
                                address = runLocation.getData().get(i).getLocation();
                            }
                        }
                        Intent intent = new Intent(OutDoorRunningActivity.this, TrackSearchActivity.class);
                        intent.putExtra("position", (Serializable) position);
                        intent.putExtra("address", address);
                        intent.putExtra("serviceId", serviceId);
                        intent.putExtra("terminalName", terminalName);
                        startActivity(intent);
                    } else {
                        ToastUtils.showMessage(OutDoorRunningActivity.this, "请先报名参加活动，再查看运动轨迹");
                    }
                }
            }
        });
    }

    /**
     * Created on the main thread in this activity, so messages run there. Only what=0 is handled:
     * it hides the keyboard, shows tipView centred and keeps the PopupWindow so sign-up and close
     * can dismiss it.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Window window = getWindow();
                hideKeyBoard();
                popupWindow = PopWindowUtil.centerPopWindow(OutDoorRunningActivity.this, window, tipView, false,false,80,80);
            }
        }
    };

    /**
     * Posts an empty parameter map. On success it shows the server's errText and closes the popup.
     * On failure it only shows a toast, so the popup stays open for another try.
     */
    private void saveData() {
        Map<String, String> params = new HashMap<>();
        CommonRequestManager.getInstance(this).requestAsyn("https://service.example/unicorn_aged/secure/saveLoveSportsUserInfo"
                , 1, params, new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Gson gson = new Gson();
                        RequestOutBase requestOutBase = gson.fromJson(result.toString(), RequestOutBase.class);
                        Toast.makeText(OutDoorRunningActivity.this,requestOutBase.getErrText(),Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        Toast.makeText(OutDoorRunningActivity.this,errMsg,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void back(View view) {
        runBack();
    }

    @Override
    public void onBackPressed() {
        runBack();
    }

    /**
     * Shared by the title-bar back and the system back. A confirmation appears only while a run is
     * in progress and the target is unmet; "是" finishes the activity and "否" does nothing.
     */
    private void runBack() {
        if (!isStanard && isStart) {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您还尚未达标，现在退出将清空您本次运动数据，是否退出？").setPositiveButton("是", new DialogUtil.OnPositiveClickedListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("否", new DialogUtil.OnNegativeClickedListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            // The buttons are styled after show(), because AlertDialog returns its buttons only
            // once the dialog has been created.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.flow_lct_blue));
        } else {
            finish();
        }
    }

    /**
     * Adds a circular 3000 m fence around every entry whose city id matches, parsing the longitude
     * and latitude strings with parseDouble. isAdd makes this a one-time call.
     */
    private void addPolygonFence(String cityId) {
        if (isAdd) return;
        for (int i = 0; i < runLocation.getData().size(); i++) {
            if (cityId.equals(runLocation.getData().get(i).getCtiy_id())) {
                double lon = Double.parseDouble(runLocation.getData().get(i).getLongitude());
                double lat = Double.parseDouble(runLocation.getData().get(i).getLatitude());
                DPoint centerPoint = new DPoint();
                centerPoint.setLatitude(lat);//纬度
                centerPoint.setLongitude(lon);//经度
                float radius = 3000;//半径
                mGeoFenceClient.addGeoFence(centerPoint, radius, "自有业务Id");
            }
        }
        isAdd = true;
    }
    GeoFenceClient mGeoFenceClient;
    GeoFenceListener fenceListenter;
    /**
     * Reads customId, fenceid and event from the extras. Events 1 and 3 set the start state true,
     * 2 sets it false, and 4 only adds failure text. The ids are appended unless the event is 4,
     * and the text is posted as a what=2 message to handler.
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                String customId = bundle.getString("customId");
                String fenceId = bundle.getString("fenceid");
                int status = bundle.getInt("event");
                StringBuffer sb = new StringBuffer();
                switch (status) {
                    case 4:
                        sb.append("定位失败");
                        break;
                    case 1:
                        sb.append("进入围栏 ");
                        Log.e(TAG, "进入围栏 ");
                        setBtnStartState(true);
                        break;
                    case 2:
                        sb.append("离开围栏 ");
                        Log.e(TAG, "离开围栏 ");
                        setBtnStartState(false);
                        break;
                    case 3:
                        sb.append("停留在围栏内 ");
                        setBtnStartState(true);
                        break;
                    default:
                        break;
                }
                if (status != 4) {
                    if (!TextUtils.isEmpty(customId)) {
                        sb.append(" customId: " + customId);
                    }
                    sb.append(" fenceId: " + fenceId);
                }
                String str = sb.toString();
                Message msg = Message.obtain();
                msg.obj = str;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    };
 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // Acts only while the label reads 开始运动. Starting a run changes it to 运动中, so later
                // clicks do nothing.
                if ("开始运动".equals(((Button) v).getText().toString())) {
                    // With no fix yet, the location client is restarted and the click ends, so the
                    // user must tap again.
                    if (privLocation == null) {
                        Toast.makeText(this, "暂未定位成功，请稍候...", Toast.LENGTH_LONG).show();
                        initAmapLocation();
                        return;
                    }
                    // Gathering starts only if the track service has already reported running.
                    // Otherwise the run is still timed and measured.
                    if (isServiceRunning) {
                        aMapTrackClient.setTrackId(trackId);
                        aMapTrackClient.startGather(onTrackListener);
                    }
                    // The origin for Distance is taken from the latest fix.
                    lonStart = privLocation.getLongitude();
                    latStart = privLocation.getLatitude();
                    // Setting the base to now makes the chronometer text count from 00:00, the
                    // format getChronometerSeconds parses.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    isStart = true;
                    btnStart.setText("运动中");
                    // The label was just changed to 运动中, so both conditions choose disabled and
                    // the gray background.
                    btnStart.setEnabled("开始运动".equals(btnStart.getText().toString()) ? true : false);
                    btnStart.setBackgroundDrawable("开始运动".equals(btnStart.getText().toString()) ? getDrawable(R.drawable.btn_next_blue) : getDrawable(R.drawable.btn_next_gray));
                }
                break;
            case R.id.ll_success:
                // Opens the lottery page in WebActivity.
                Intent intent=new Intent(OutDoorRunningActivity.this, WebActivity.class);
                intent.putExtra("url","/unicorn_aged/activities.do?method=attachTurnTable");
                intent.putExtra("title","抽奖");
                intent.putExtra("type","choujiang");
                startActivity(intent);
                break;
        }
    }

    /**
     * Disables the button with a gray background when standard is "1", and enables it in blue
     * otherwise.
     */
    private void setBtnStartState(boolean status) {
        if ("1".equals(standard)) {
            btnStart.setEnabled(false);
            btnStart.setBackgroundDrawable(getDrawable(R.drawable.btn_next_gray));
        } else {
            btnStart.setEnabled(true);
            btnStart.setBackgroundDrawable(getDrawable(R.drawable.btn_next_blue));
        }
    }


    /**
     * Makes the accuracy circle fully transparent and routes the location dot through
     * mLocationSource, so the map shows this activity's own fixes. The later
     * setMyLocationButtonEnabled(true) overrides the earlier false.
     */
    private void setUpMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(mLocationSource);//定位资源
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Connects the map to this activity's location client. Fixes reach the map only between
     * activate and deactivate.
     */
    public LocationSource mLocationSource = new LocationSource() {
        /**
         * 激活定位
         */
        @Override
        public void activate(OnLocationChangedListener listener) {
            mListener = listener;
        }

        /**
         * 停止定位
         */
        @Override
        public void deactivate() {
            // The client is destroyed and set to null; the next initAmapLocation call creates a
            // new one.
            mListener = null;
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
            mLocationClient = null;
        }
    };

    /**
     * 初始化定位
     */
    private void initAmapLocation() {
        // A previous client is stopped and destroyed first. This method runs from the permission
        // path and again from the start button, so repeated calls replace the client instead of
        // adding another.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
//设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
//初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
//设置定位场景
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // Address data is requested because each fix's AOI name fills the title and its city code
        // selects the event entry.
        mLocationOption.setNeedAddress(true);//返回地址信息
        mLocationOption.setHttpTimeOut(60 * 1000);//设置超时时间

        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();

        }
    }


    /**
     * Posts the distance string with an empty stepnumber and only shows the server's reply or the
     * error as a toast.
     */
    public void saveReachTargetRes(String distance){
        Map<String, String> params = new HashMap<>();
        params.put("stepnumber", "");
        params.put("distance", distance);
        CommonRequestManager.getInstance(this).requestAsyn("https://service.example/unicorn_aged/secure/saveLoveSportsReachTargetRes  "
                , 1, params, new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Gson gson = new Gson();
                        RequestOutBase requestOutBase = gson.fromJson(result.toString(), RequestOutBase.class);
                        Toast.makeText(OutDoorRunningActivity.this,requestOutBase.getErrText(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        Toast.makeText(OutDoorRunningActivity.this,errMsg,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //声明定位回调监听器
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only fixes with error code 0 are processed.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                int biaoshi = amapLocation.getLocationType();
                float accuracy = amapLocation.getAccuracy();
                float bearing = amapLocation.getBearing();
                float speed = amapLocation.getSpeed();
                int locationType = amapLocation.getLocationType();
                cityStr = amapLocation.getCityCode();


                // The first fix whose city matches builds terminalName from UserInfo.getSfzhm()
                // plus the entry's period, then starts the track. isStartService stops later fixes
                // from doing this again.
                if (!isStartService) {
                    for (int i = 0; i < runLocation.getData().size(); i++) {
                        if (cityStr.equals(runLocation.getData().get(i).getCtiy_id())) {
                            terminalName = UserInfo.getSfzhm() + runLocation.getData().get(i).getPeriod();
                            startTrack();
                            isStartService = true;
                        }
                    }
                }
                // Stored before the distance check, so the start button always uses the newest fix
                // as the origin.
                privLocation = amapLocation;
                tvTitle.setText(amapLocation.getAoiName());
                Log.e(TAG, "获取经纬度集合" + amapLocation);
                Log.e(TAG, "获取点的类型" + amapLocation.getLocationType());
                // Target in kilometres: reachtargetstandard in metres divided by 1000, or 1.0 when
                // it is empty or null. For example, "3000" becomes 3.0.
                double reachtargetstandard = "".equals(runLocation.getReachtargetstandard()) || runLocation.getReachtargetstandard() == null ? 1.0 : Double.parseDouble(runLocation.getReachtargetstandard()) / 1000;
                double dis = Distance(amapLocation);
                distance = dis;
                // Distance returns 0 unless a run is in progress, so the target is only checked
                // during a run.
                if (isStart && dis > reachtargetstandard) {
                    // Reaching the target in under 600 seconds (10 minutes) on the chronometer
                    // marks the run as abnormal.
                    if (Integer.parseInt(getChronometerSeconds(chronometer)) < 600) {
                        isYC = true;
                    }
                    if (!isPop) {
                        AlertDialog dialog = null;
                        String msg = isYC ? "监测到你本次运动用时过短，数据异常" : "您本次运动已达标";

                        dialog = new AlertDialog.Builder(OutDoorRunningActivity.this)
                                .setTitle("提示")
                                .setMessage(msg)
                                .setPositiveButton("确定", new DialogUtil.OnPositiveClickedListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Confirming ends the run: it stops gathering and the
                                        // track service, stops location updates and the
                                        // chronometer, then reports the distance.
                                        aMapTrackClient.stopGather(onTrackListener);
                                        aMapTrackClient.stopTrack(new TrackParam(Integer.parseInt(serviceId), terminalId), onTrackListener);
                                        //停止定位
                                        mLocationClient.stopLocation();
                                        //停止计时器
                                        chronometer.stop();
                                        // Sends metres as a double string: 3.012 km rounds to 3012
                                        // and is sent as "3012.0".
                                        saveReachTargetRes((double) Math.round(Distance(amapLocation) * 1000)+"");

                                    }
                                })
                                .show();
                        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor(getResources().getColor(R.color.flow_lct_blue));
                        isPop = true;
                    }
                    isStanard = true;
                }
                Log.e("DDDDDDDDD", String.valueOf(Distance(amapLocation)));
                if (isStart) {
                    // Displayed in whole metres, so 1.234 km shows as "1234".
                    String dis_s = String.valueOf(Math.round(Distance(amapLocation) * 1000));
                    tvRunDis.setText(dis_s + "");
                }
                if (amapLocation.getLatitude() != 0 && amapLocation.getLongitude() != 0) {
                    latLngPoints.add(new LatLngPoint(index++, new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    };

    private void initTrack() {
        init();
    }

    private void init() {
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        // Sets the track client's gather and pack intervals to 5 and 30 seconds.
        aMapTrackClient.setInterval(5, 30);
    }

    private int index = 0;

    /**
     * 绘制两个坐标点之间的线段,从以前位置到现在位置
     */
    public void drawLines(AMapLocation aMapLocation) {
        // Draws a green geodesic segment from privLocation to the given fix. It draws nothing if
        // either point has a zero latitude or longitude.
        if (privLocation == null) {
            return;
        }
        if (aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0 && privLocation.getLongitude() != 0 && privLocation.getLatitude() != 0) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.add(new LatLng(privLocation.getLatitude(), privLocation.getLongitude()));
            polylineOptions.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            polylineOptions.width(10).geodesic(true).color(Color.GREEN);
            aMap.addPolyline(polylineOptions);
        }
    }
//测距

    private double Distance(AMapLocation location) {
        // Computes the great-circle distance from the origin with the spherical law of cosines and
        // radius 6371 km, rounded to 0.001 km. During a run it appends the sample to mlist and
        // returns the first sample plus the sum of absolute changes between samples; for 0.1, 0.3
        // and 0.2 the result is 0.1+0.2+0.1 = 0.4. It returns 0 when no run is in progress.
        num++;
        double distance;
        double radLon1 = lonStart * (Math.PI / 180.0); //单位是角度数，转换成弧度值
        double radLon2 = location.getLongitude() * (Math.PI / 180.0);
        double radLat1 = latStart * (Math.PI / 180.0);
        double radLat2 = location.getLatitude() * (Math.PI / 180.0);
        distance = Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.cos(radLon1 - radLon2)) * 6371;
        // 公里数，保留到米
        distance = Math.round(distance * 1000) / 1000.0;
        if (isStart) {
            mlist.add(distance);
            if (mlist.size() > 0) {
                // With a single sample, that sample itself is the distance.
                if (mlist.size() == 1) {
                    return mlist.get(0);
                } else {
                    List<Double> kList = new ArrayList<>();
                    for (int i = 1; i < mlist.size(); i++) {
                        kList.add(Math.abs(mlist.get(i) - mlist.get(i - 1)));
                    }
                    Double dist = mlist.get(0);
                    for (int j = 0; j < kList.size(); j++) {
                        dist += kList.get(j);
                    }
                    return dist;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // The track service is stopped before the map and location client are torn down. The
        // receiver registered in initView is released here.
        if (isServiceRunning) {
            aMapTrackClient.stopGather(onTrackListener);
            aMapTrackClient.stopTrack(new TrackParam(Integer.parseInt(serviceId), terminalId), onTrackListener);
        }
        mapView.onDestroy();
        unregisterReceiver(mGeoFenceReceiver);

        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    /**
     * Converts chronometer text to seconds. "1:02:03" (length 7) gives 3723, "12:34" (length 5)
     * gives 754, and any other length gives 0.
     */
    public static String getChronometerSeconds(Chronometer mChronometer) {
        String time = mChronometer.getText().toString();
        if (time.length() == 7) {
            String[] temp = time.split(":");
            int t = Integer.parseInt(temp[0]) * 3600 + Integer.parseInt(temp[1]) * 60 + Integer.parseInt(temp[2]);
            return String.valueOf(t);
        } else if (time.length() == 5) {
            String[] temp = time.split(":");
            int t = Integer.parseInt(temp[0]) * 60 + Integer.parseInt(temp[1]);
            return String.valueOf(t);
        } else {
            return String.valueOf(0);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Only the accelerometer's X value is kept.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            x = sensorEvent.values[SensorManager.DATA_X];
        }
    }

    /**
     * Pairs a fix's map coordinate with its order number in latLngPoints.
     */
    private class LatLngPoint {

        public LatLngPoint(int index, LatLng latLng) {
            this.index = index;
            this.latLng = latLng;
        }

        LatLng latLng;//坐标
        int index = 0;//点的索引
    }

    private OnTrackLifecycleListener onTrackListener = new SimpleOnTrackLifecycleListener() {
        /**
         * 初始化回调
         * @param errorCode
         * @param message   回调信息
         */
        @Override
        public void onBindServiceCallback(int errorCode, String message) {
            Log.w(TAG, "onBindServiceCallback, status: " + errorCode + ", msg: " + message);
        }

        /**
         * Track启动回调
         */
        @Override
        public void onStartTrackCallback(int errorCode, String message) {
            // Codes 2005, 2006 and 2007 all mark the service running. Any other code is logged and
            // shown as a toast. isServiceRunning decides whether start and onDestroy touch the
            // track.
            if (errorCode == 2005 || errorCode == 2006) {
                isServiceRunning = true;
            } else if (errorCode == 2007) {
                isServiceRunning = true;
            } else {
                Log.w(TAG, "error onStartTrackCallback, status: " + errorCode + ", msg: " + message);
                Toast.makeText(OutDoorRunningActivity.this, "error onStartTrackCallback, status: " + errorCode + ", msg: " + message, Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Track结束回调
         * @param errorCode  2014代表服务已经停止
         */
        @Override
        public void onStopTrackCallback(int errorCode, String message) {
            if (errorCode == 2014) {
                // 成功停止
                isServiceRunning = false;
                isGatherRunning = false;
            } else {
                Log.w(TAG, "error onStopTrackCallback, status: " + errorCode + ", msg: " + message);
                Toast.makeText(OutDoorRunningActivity.this, "error onStopTrackCallback, status: " + errorCode + ", msg: " + message, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * 启动采集回调
         * @param errorCode
         */
        @Override
        public void onStartGatherCallback(int errorCode, String message) {
            // Codes 2010 and 2009 both mark gathering as running. Any other code is logged and
            // shown as a toast.
            if (errorCode == 2010) {
                isGatherRunning = true;
            } else if (errorCode == 2009) {
                isGatherRunning = true;
            } else {
                Log.w(TAG, "error onStartGatherCallback, status: " + errorCode + ", msg: " + message);
                Toast.makeText(OutDoorRunningActivity.this, "error onStartGatherCallback, status: " + errorCode + ", msg: " + message, Toast.LENGTH_LONG).show();
            }

        }

        /**
         * 停止采集回调
         * @param errorCode
         * @param message
         */
        @Override
        public void onStopGatherCallback(int errorCode, String message) {

            // Only code 2013 clears the gathering flag. Other codes are logged and shown as a
            // toast.
            if (errorCode == 2013) {
                isGatherRunning = false;
            } else {
                Log.w(TAG, "error onStopGatherCallback, status: " + errorCode + ", msg: " + message);
                Toast.makeText(OutDoorRunningActivity.this, "error onStopGatherCallback, status: " + errorCode + ", msg: " + message, Toast.LENGTH_LONG).show();
            }

        }
    };

    /*
	 *  查询终端，不存在时添加终端，然后启动轨迹服务
	 */
    private void startTrack() {
        // Looks up the terminal by name. An existing terminal keeps its tid and gets a new track
        // before the service starts. A missing terminal is created first and then started.
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(Integer.parseInt(serviceId), terminalName), new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse response) {
                if (response.isSuccess()) {
                    if (response.isTerminalExist()) {
                        terminalId = response.getTid();

                        // uploadToTrack is true as initialised, so a track is added and its
                        // trackId is stored. The start button and onActivityResult later pass it
                        // to setTrackId.
                        if (uploadToTrack) {
                            aMapTrackClient.addTrack(new AddTrackRequest(Integer.parseInt(serviceId), terminalId), new SimpleOnTrackListener() {
                                @Override
                                public void onAddTrackCallback(AddTrackResponse addTrackResponse) {
                                    //添加轨迹成功,通过对象得到track_id.
                                    if (addTrackResponse.isSuccess()) {
                                        trackId = addTrackResponse.getTrid();

                                        TrackParam banMaterParam = new TrackParam(Integer.parseInt(serviceId), terminalId);
                                        // From Android O, the track service is given the
                                        // notification from createNotification.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            banMaterParam.setNotification(createNotification());
                                        }
                                        aMapTrackClient.startTrack(banMaterParam, onTrackListener);

                                    } else {
                                        Toast.makeText(OutDoorRunningActivity.this, "网络请求失败，" + addTrackResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            TrackParam banMaterParam = new TrackParam(Integer.parseInt(serviceId), terminalId);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                banMaterParam.setNotification(createNotification());
                            }
                            aMapTrackClient.startTrack(banMaterParam, onTrackListener);
                        }
                    } else {
                        //添加终端
                        aMapTrackClient.addTerminal(new AddTerminalRequest(terminalName, Integer.parseInt(serviceId)), new SimpleOnTrackListener() {
                            @Override
                            public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {
                                // On the new-terminal path, the service starts without adding a
                                // track, so trackId keeps its earlier value (0 at first).
                                if (addTerminalResponse.isSuccess()) {
                                    terminalId = addTerminalResponse.getTid();
                                    TrackParam banMaterParam = new TrackParam(Integer.parseInt(serviceId), terminalId);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        banMaterParam.setNotification(createNotification());
                                    }
                                    aMapTrackClient.startTrack(banMaterParam, onTrackListener);

                                } else {
                                    Toast.makeText(OutDoorRunningActivity.this, "网络请求失败，" + addTerminalResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    // A failed query shows only a toast. isStartService is already true by then,
                    // so no later fix retries startTrack.
                    Toast.makeText(OutDoorRunningActivity.this, "网络请求失败，" + response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private Notification createNotification() {
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id changes nothing, so calling this for every
            // start is harmless.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_SERVICE_RUNNING,
                    "app service",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID_SERVICE_RUNNING);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        // Tapping the notification reopens this activity. CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance on top instead of stacking a new one.
        Intent nfIntent = new Intent(this, OutDoorRunningActivity.class);

        // 设置PendingIntent
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setSmallIcon(R.mipmap.ic_launcher) // 设置状态栏内的小图标
                .setContentTitle("猎鹰sdk运行中")
                .setContentText("猎鹰sdk运行中");

        return builder.build();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 comes only from the location icon during a run. Gathering restarts with the
        // current trackId, whatever the result code.
        if (requestCode == 100) {
            aMapTrackClient.setTrackId(trackId);
            aMapTrackClient.startGather(onTrackListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
