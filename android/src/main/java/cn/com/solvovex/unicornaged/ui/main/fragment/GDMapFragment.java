/*
 * Shows the logged-in user and their family members on an AMap map, keeps those positions
 * refreshed, and sends the user's own position to the server. On startup the map is created and
 * the family list is requested through the presenter. That reply fills familyInfoBeans, userIDList
 * and myInfoBean, which later location queries, uploads and marker taps all read. Two countdown
 * timers drive the repeating work: a one-minute timer re-queries family locations and a ten-minute
 * timer uploads the user's location, and both are re-armed from the refresh path or from upload
 * replies. Map fixes are uploaded the first time and then after each move of 500 metres or more,
 * and users flagged as bracelet owners also have bracelet login and data requests handed to
 * MainActivity.
 */
package cn.com.solvovex.unicornaged.ui.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.FamilyInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.GetLocationInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.GetLocationInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.LocationInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDIn;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDOut;
import cn.com.solvovex.unicornaged.httpcalls.savebloodpressure.model.SaveBloodPressureIn;
import cn.com.solvovex.unicornaged.httpcalls.saveheartrate.model.SaveHeartRateIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadlocation.model.UploadLocationIn;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.DownTimer;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.PhotoUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Serves as the view for its presenter, receiving every network result through the paired
 * Success/Fail callbacks, and as the listener for the map's own-location fixes.
 */
public class GDMapFragment extends BaseFragment<IGDMapPresenter> implements IGDMapView, AMap.OnMyLocationChangeListener {

    private static final String TAG = "GDMapFragment";

    /**
     * Holds the instance handed out by newInstance for as long as that fragment lives.
     */
    private static GDMapFragment fragment;

    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.rl_phone_tip)
    RelativeLayout rlPhoneTip;

    @BindView(R.id.iv_phone_tip_close)
    ImageView ivPhoneTipClose;

    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Holds the last family list from the server. It is null until the first reply, and while it
     * is null the lookups by name and by ID return null.
     */
    private List<FamilyInfoBean> familyInfoBeans;
    /**
     * Holds the user IDs of every family member except the one whose role is myself. It is rebuilt
     * on each family reply and sent as the query for location refreshes.
     */
    private List<Object> userIDList = new ArrayList<>();
    /**
     * Holds the entry with role myself. Its bracelet flag decides whether uploads and family
     * replies also drive the bracelet through MainActivity, and it keeps its old value if a later
     * list has no such entry.
     */
    private FamilyInfoBean myInfoBean;

    /**
     * Counts down ten minutes and then uploads the user's location. It is replaced by a new timer,
     * not reused, on each start.
     */
    private DownTimer uploadLocationTimer;
    /**
     * Counts down one minute and then refreshes family locations. It is paused and resumed along
     * with the fragment.
     */
    private DownTimer updateLocationTimer;

    /**
     * Holds the last fix that was uploaded, not the newest fix. It is the reference point for the
     * 500-metre check and supplies the coordinates that uploadLocationInfo sends.
     */
    private Location myLastLocation;

    /**
     * Returns one shared instance held in a static field; every call after the first gets the same
     * fragment until that fragment is destroyed.
     */
    public static Fragment newInstance() {
        if (fragment == null) {
            synchronized (GDMapFragment.class) {
                if (fragment == null) {
                    fragment = new GDMapFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_map;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The MapView gets onCreate with the saved state before init reads the map from it.
        mapView.onCreate(savedInstanceState);
        init();
        setTipView();
        //一进来就启动地图更新
        startUpdateTimer();
        // Because both timers start here, the first family refresh comes one minute after creation
        // and the first scheduled upload ten minutes after.
        startUploadTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Family data is requested only once the views exist, because the reply draws markers on
        // the map.
        getInitInfo();
        hasLocation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows the call hint bar until the user closes it or taps a marker. Either action clears the
     * stored flag, so the bar stays hidden on later visits.
     */
    private void setTipView() {
        if (FastPref.getPhonTipShow()) {
            rlPhoneTip.setVisibility(View.VISIBLE);
            ivPhoneTipClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FastPref.setPhonTipShow(false);
                    rlPhoneTip.setVisibility(View.GONE);
                }
            });
        } else {
            rlPhoneTip.setVisibility(View.GONE);
        }
    }

    private void getInitInfo() {
        // Nothing is requested unless the stored login state is exactly "logon".
        if (!"logon".equals(UserInfo.getLoginState())) {
            return;
        }
        presenter.getFamliyInfo(new GetFamilyInfoIn());
    }

    /**
     * Runs when the one-minute timer finishes, and re-arms that timer before anything else so
     * refreshing continues even if the request fails.
     */
    private void updateLocationInfo() {
        LogUtils.D(TAG, "updateLocationInfo start");
        startUpdateTimer();//持续发起定时器，这个页面一直在更新最新定位数据。
        // An empty ID list, before any family reply or when the family holds only the user, falls
        // back to reloading the family list, whose reply rebuilds the IDs.
        if ((userIDList != null) && userIDList.size() != 0) {
            presenter.getLocationInfo(new GetLocationInfoIn(userIDList));
        } else {
            getInitInfo();
        }
    }


    private void init() {
        // The null check keeps setup from running twice on the same map.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * Also runs from resetMap after aMap.clear(), so the style, the own-location icon and both
     * listeners are applied again after each redraw.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);
        // Requests a fix every 10000 milliseconds, and each fix reaches onMyLocationChange.
        myLocationStyle.interval(10000L);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(setGeniusIcon("我", R.mipmap.icon_map_local)));

        // Both colours have zero alpha, so the accuracy circle is fully transparent.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);
        // 设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setOnMyLocationChangeListener(this);

        // Markers with no attached object are ignored; drawMarkers attaches the member's name,
        // which is looked up in the family list. When a bracelet phone is set, it is dialled
        // instead of the member's own phone. Returning false leaves AMap's default click handling
        // in place.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 点击标记拨打该家庭成员电话
                Object object = marker.getObject();
                if (object == null) {
                    return false;
                }
                String name = (String) object;
                FamilyInfoBean infoBean = getFamilyInfoByName(name);
                if (infoBean == null) {
                    return false;
                }
                String phone = infoBean.getPhone();
                if (!TextUtils.isEmpty(infoBean.getBraceletphone())) {
                    phone = infoBean.getBraceletphone();
                }
                //关闭提示条
                if (FastPref.getPhonTipShow()) {
                    rlPhoneTip.setVisibility(View.GONE);
                    FastPref.setPhonTipShow(false);
                }

                // ACTION_DIAL opens the dialler with the number filled in, and the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);

                return false;
            }
        });
    }

    /**
     * Returns the first member whose xm equals the name, so a duplicate name always resolves to
     * the earlier entry.
     */
    private FamilyInfoBean getFamilyInfoByName(String name) {
        if (familyInfoBeans == null) {
            return null;
        }
        for (int i = 0; i < familyInfoBeans.size(); i++) {
            if (name.equals(familyInfoBeans.get(i).getXm())) {
                return familyInfoBeans.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the xm of the first member with a matching user ID, or null. A null name produces a
     * marker with no attached object, so tapping it does nothing.
     */
    private String getFamilyNameByID(String userid) {
        if (familyInfoBeans == null) {
            return null;
        }
        for (int i = 0; i < familyInfoBeans.size(); i++) {
            if (userid.equals(familyInfoBeans.get(i).getUserid())) {
                return familyInfoBeans.get(i).getXm();
            }
        }
        return null;
    }


    @Override
    public void onResume() {
        LogUtils.D(TAG, "mf onResume");
        super.onResume();
        mapView.onResume();

        // Only the update timer is paused and resumed, so the upload timer keeps counting while
        // the fragment is in the background.
        updateLocationTimer.resume();
    }

    @Override
    public void onPause() {
        LogUtils.D(TAG, "mf onPause");
        super.onPause();
        mapView.onPause();

        updateLocationTimer.pause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.D(TAG, "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that onCreateView later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        LogUtils.D(TAG, "mf onDestroy");
        super.onDestroy();
        mapView.onDestroy();
        aMap = null;
        // The static instance is cleared only if it is this fragment, so a newer instance from
        // newInstance is kept.
        if (fragment == this) {
            fragment = null;
        }

        // Cancelling both timers stops their finish callbacks from calling the presenter after
        // destruction.
        if (uploadLocationTimer != null) {
            uploadLocationTimer.cancel();
            uploadLocationTimer = null;
        }

        if (updateLocationTimer != null) {
            updateLocationTimer.cancel();
            updateLocationTimer = null;
        }
    }

    /**
     * A fix counts as failed when it is null or its extras report a non-zero errorCode. For
     * example, the first good fix is uploaded and kept. A next fix 300 m away is not uploaded, and
     * myLastLocation stays at the first fix. A fix 520 m from that first point is uploaded and
     * becomes the new reference.
     */
    @Override
    public void onMyLocationChange(Location location) {
        boolean failedFix = location == null
                || (location.getExtras() != null && location.getExtras().getInt("errorCode") != 0);
        if (failedFix) {
            LogUtils.E(TAG, "定位失败，不上传");
        } else if (myLastLocation == null) {//第一次上传定位
            LogUtils.D(TAG, "first upload location");
            myLastLocation = location;
            uploadMyLocation();
        } else if (AMapUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(myLastLocation.getLatitude(), myLastLocation.getLongitude())) >= 500.f) {
            //距离上次定位位置超过500米，上传定位
            LogUtils.D(TAG, "instance >=500 upload location");
            myLastLocation = location;
            uploadMyLocation();
        }

        if (location != null) {
            LogUtils.D(TAG, "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                // 定位类型，可能为GPS WIFI等
                int locationType = bundle.getInt("locationType");
            } else {
                LogUtils.E(TAG, "定位信息， bundle is null ");
            }
        } else {
            LogUtils.E(TAG, "定位失败");
        }
    }

    /**
     * Runs on the first fix, on moves of 500 m or more, and when the ten-minute timer finishes.
     * Bracelet users upload the phone location, have MainActivity open bracelet location for the
     * stored IMEI, and re-arm the timer here. Others upload only once a fix exists, and the
     * presenter's reply re-arms the timer. When logged out, nothing is sent and the timer is not
     * restarted.
     */
    public void uploadMyLocation() {
        if (!"logon".equals(UserInfo.getLoginState())) {
            return;
        }
        if (myInfoBean != null && "true".equals(myInfoBean.getHavebraceletflag())) {
            //如果是手环用户
            if ((getActivity() instanceof MainActivity)) {
                MainActivity activity = (MainActivity) getActivity();
                uploadLocationInfo();
                //手环用户上传定位信息 完成，上传手环的定位
                activity.openLocationInfo(UserInfo.getImei());
                startUploadTimer();
            }
        } else {
            if (myLastLocation != null) {
                uploadLocationInfo();
            }
        }
    }

    /**
     * Does nothing when logged out or before a presenter exists; otherwise the reply arrives in
     * onGetMyBrDeviceInfoSuccess or onGetMyBrDeviceInfoFail.
     */
    public void getMyBrDeviceInfo() {
        if (!UserInfo.hasLogin()) return;
        if (presenter != null) {
            presenter.getMyBrDeviceInfo(new GetMyBrDeviceIDIn());
        }
    }

    /**
     * Sends empty bracelet location and battery fields, so only the phone's position goes up.
     */
    public void uploadLocationInfo() {
        uploadLocationInfo("", "");
    }

    /**
     * Longitude and latitude become empty strings when no fix has been kept yet. Only the bracelet
     * path of uploadMyLocation reaches this point without a fix.
     */
    public void uploadLocationInfo(String braceletlocation, String braceletbattery) {
        UploadLocationIn locationIn = new UploadLocationIn(
                myLastLocation == null ? "" : String.valueOf(myLastLocation.getLongitude()),
                myLastLocation == null ? "" : String.valueOf(myLastLocation.getLatitude()),
                braceletlocation,
                braceletbattery);
        presenter.uploadMyLocation(locationIn);
    }


    @Override
    public IGDMapPresenter providePresenter() {
        return new GDMapPresenter(this);
    }

    @Override
    public void onGetFamilyInfoSuccess(GetFamilyInfoOut getFamilyInfoOut) {
        LogUtils.D(TAG, "onGetFamilyInfoSuccess");
        familyInfoBeans = getFamilyInfoOut.getVds();
        // A null list keeps the earlier IDs, myInfoBean and markers, but lookups by name and ID
        // then find nothing.
        if (familyInfoBeans == null) {
            return;
        }
        setUserIDList();
        resetMap();
        for (int i = 0; i < familyInfoBeans.size(); i++) {
            FamilyInfoBean bean = familyInfoBeans.get(i);
            if (!"myself".equals(bean.getRole())) {  //非本人
                setMarkDataShow(bean.getBraceletlatitude(), bean.getBraceletlongitude(), bean.getPhonelatitude(), bean.getPhonelongitude(), bean.getXm());
            } else {
                if (!TextUtils.isEmpty(bean.getImei()) && !TextUtils.isEmpty(bean.getDeviceid())) {
                    UserInfo.setDeviceID(bean.getDeviceid());
                    UserInfo.setImei(bean.getImei());
                    UserInfo.setDeviceType(bean.getShxh());
                }
            }
        }

        //如果是手环用户
        if (myInfoBean != null && "true".equals(myInfoBean.getHavebraceletflag()) && (getActivity() instanceof MainActivity)) {
            MainActivity activity = (MainActivity) getActivity();
            //手环用户登录 发送给芯片手环登录消息
            activity.braceltLogin();
            //手环用户查询手环数据
            activity.modifyBraceletInfo(UserInfo.getImei());
        }

    }

    @Override
    public void onGetFamilyInfoFail(String errmsg) {
        snackBarAlertLong(errmsg);
    }

    /**
     * Requires familyInfoBeans to be non-null. If several entries have role myself, the last one
     * becomes myInfoBean.
     */
    private void setUserIDList() {
        userIDList.clear();
        for (int i = 0; i < familyInfoBeans.size(); i++) {
            if ("myself".equals(familyInfoBeans.get(i).getRole())) {
                myInfoBean = familyInfoBeans.get(i);
            } else {
                userIDList.add(familyInfoBeans.get(i).getUserid());
            }
        }
    }

    /**
     * Skips positions whose longitude or latitude is zero. Bracelet positions get the bracelet
     * icon and others the phone icon, and the name is attached so a tap can find the member to
     * call.
     */
    public void drawMarkers(double lon, double lat, String name, boolean isbracelet) {
        if (lon == 0f || lat == 0f) return;

        LatLng latLng = new LatLng(lat, lon);
        int resID = isbracelet ? R.mipmap.icon_map_bracelet : R.mipmap.icon_map_iphone;
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(setGeniusIcon(name, resID))));
        marker.setObject(name);
        marker.hideInfoWindow();
    }

    @Override
    public void onGetLocationInfoSuccess(GetLocationInfoOut getLocationInfoOut) {
        LogUtils.D(TAG, "onGetLocationInfoSuccess");
        List<LocationInfoBean> beanList = getLocationInfoOut.getVds();
        if (beanList == null) return;
        resetMap();
        for (int i = 0; i < beanList.size(); i++) {
            LocationInfoBean bean = beanList.get(i);
            String userName = getFamilyNameByID(bean.getUserid());

            setMarkDataShow(bean.getBraceletlatitude(), bean.getBraceletlongitude(), bean.getPhonelatitude(), bean.getPhonelongitude(), userName);

        }
    }

    @Override
    public void onGetLocationInfoFail(String errmsg) {
        snackBarAlertLong(errmsg);
    }

    /**
     * Success and failure both re-arm the ten-minute timer, so the next upload is counted from the
     * reply.
     */
    @Override
    public void onUplaodLocationSuccess() {
        startUploadTimer();
    }

    @Override
    public void onUplaodLocationFail(String errmsg) {
        startUploadTimer();
        snackBarAlertLong(errmsg);
    }

    @Override
    public void onSaveStepInfoSuccess() {
    }

    @Override
    public void onSaveStepInfoFail(String errmsg) {
        snackBarAlertLong(errmsg);
    }

    @Override
    public void onSaveBloodInfoSuccess() {
        LogUtils.D(TAG, "--onSaveBloodInfoSuccess--");
    }

    @Override
    public void onSaveBloodInfoFail(String errmsg) {
        snackBarAlertLong(errmsg);
    }

    @Override
    public void onSaveHeartRateInfoSuccess() {
        LogUtils.D(TAG, "--onSaveHeartRateInfoSuccess--");
    }

    @Override
    public void onSaveHeartRateInfoFail(String errmsg) {
        snackBarAlertLong(errmsg);
    }

    /**
     * Stores device ID, IMEI and shxh only when both IMEI and device ID are non-empty. The
     * bracelet login and the blood-pressure and heart-rate request go to MainActivity either way.
     */
    @Override
    public void onGetMyBrDeviceInfoSuccess(GetMyBrDeviceIDOut getMyBrDeviceIDOut) {
        //获取登录者自己的手环ID， 然后手环IDLogin
        LogUtils.D(TAG, "--onGetMyBrDeviceInfoSuccess--");
        if (getMyBrDeviceIDOut == null) {
            LogUtils.D(TAG, "--onGetMyBrDeviceInfoSuccess--result == null");
            return;
        }

        if (!TextUtils.isEmpty(getMyBrDeviceIDOut.getImei()) && !TextUtils.isEmpty(getMyBrDeviceIDOut.getDeviceid())) {
            UserInfo.setDeviceID(getMyBrDeviceIDOut.getDeviceid());
            UserInfo.setImei(getMyBrDeviceIDOut.getImei());
            UserInfo.setDeviceType(getMyBrDeviceIDOut.getShxh());
        }

        if ((getActivity() instanceof MainActivity)) {
            MainActivity activity = (MainActivity) getActivity();
            //手环用户登录 向手环登录
            activity.braceltLogin();
            //请求手环血压、心率
            activity.requestBloodAndHeartData();
        }
    }

    @Override
    public void onGetMyBrDeviceInfoFail(String errmsg) {
    }

    /**
     * Passes the string to the presenter unchanged, and the result returns through
     * onSaveBloodInfoSuccess or onSaveBloodInfoFail.
     */
    public void saveBloodPresureInfo(String bloodInfo) {
        presenter.saveBloodInfo(new SaveBloodPressureIn(bloodInfo));
    }

    /**
     * Passes the string to the presenter unchanged, and the result returns through
     * onSaveHeartRateInfoSuccess or onSaveHeartRateInfoFail.
     */
    public void saveHeartRateInfo(String heart_rate) {
        presenter.saveHeartRateInfo(new SaveHeartRateIn(heart_rate));
    }

    /**
     * Does nothing before init or after onDestroy has cleared aMap. Otherwise it removes every
     * marker and runs setUpMap again.
     */
    private void resetMap() {
        if (aMap != null) {
            aMap.clear();
            setUpMap();
        }
    }

    /**
     * A non-empty bracelet latitude selects the bracelet pair; otherwise the phone pair is used.
     * For example, bracelet latitude "" with phone "30.1" and "120.2" draws a phone marker at
     * latitude 30.1, longitude 120.2. A missing or unparsable number throws and is caught, so that
     * member gets no marker.
     */
    private void setMarkDataShow(String braceletlat, String braceletlon, String phonelat, String phonelon, String xm) {

        try {
            boolean isbracelet = false;
            double lon = 0f;
            double lat = 0f;
            if (!TextUtils.isEmpty(braceletlat)) {
                isbracelet = true;
                lon = Double.parseDouble(braceletlon);
                lat = Double.parseDouble(braceletlat);
            } else {
                lon = Double.parseDouble(phonelon);
                lat = Double.parseDouble(phonelat);
            }
            drawMarkers(lon, lat, xm, isbracelet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the marker layout, sets the icon and the name on it, and renders it to a bitmap, so
     * the label is part of the marker image.
     */
    public Bitmap setGeniusIcon(String name, int icon) {
        View vs = View.inflate(getActivity(), R.layout.item_map_mark, null);
        Button button = vs.findViewById(R.id.btn_name);
        ImageView iv = vs.findViewById(R.id.iv_mark);
        iv.setImageResource(icon);

        button.setText(name);
        return PhotoUtils.convertViewToBitmap(vs);
    }


    /**
     * Cancels and replaces any running upload timer, so repeated calls restart the ten-minute
     * count instead of stacking timers.
     */
    private void startUploadTimer() {
        if (uploadLocationTimer != null) {
            uploadLocationTimer.cancel();
            uploadLocationTimer = null;
        }
        uploadLocationTimer = new DownTimer();
        uploadLocationTimer.setTotalTime(1000 * 60 * 10);//10分钟上传一次定位
        // The one-second interval callback is empty, so only onFinish matters.
        uploadLocationTimer.setIntervalTime(1000);
        uploadLocationTimer.setTimerLiener(new DownTimer.TimeListener() {
            @Override
            public void onInterval(long l) {

            }

            @Override
            public void onFinish() {
                uploadMyLocation();
            }
        });
        uploadLocationTimer.start();
    }

    /**
     * Replaces any running update timer with a fresh one-minute count. Its finish calls
     * updateLocationInfo, which calls this method again, and that forms the refresh loop.
     */
    private void startUpdateTimer() {
        if (updateLocationTimer != null) {
            updateLocationTimer.cancel();
            updateLocationTimer = null;
        }
        updateLocationTimer = new DownTimer();
        updateLocationTimer.setTotalTime(1000 * 60);//1分钟更新一次定位
        updateLocationTimer.setIntervalTime(1000);
        updateLocationTimer.setTimerLiener(new DownTimer.TimeListener() {
            @Override
            public void onInterval(long l) {

            }

            @Override
            public void onFinish() {
                LogUtils.D(TAG, "updateLocationTimer,onFinish:");
                updateLocationInfo();
            }
        });
        updateLocationTimer.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result to EasyPermissions with this fragment as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Asks for location permission, using request code 123 and a custom rationale dialog, only
     * when it is missing. The map's location layer needs that permission to deliver fixes.
     */
    public void hasLocation() {
        if (!ZJUtils.hasLocationPermissions(getContext())) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 123, ZJUtils.LOCATION)
                            // 自定义弹窗
                            .setRationale(R.string.accept_location_authority)
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.MyDialog)
                            .build());
        }
    }
}
