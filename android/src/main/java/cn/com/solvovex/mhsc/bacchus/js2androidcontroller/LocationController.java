/*
 * Starts a location client for the web page and posts each fix on the default EventBus as a
 * LocationModel holding longitude, latitude and the page's callback name. locationPosition stores
 * the callback, creates a fresh client with a MyLocationListener, and checks three permissions. It
 * calls requestLocation only when READ_PHONE_STATE and ACCESS_FINE_LOCATION are both granted. From
 * then on the listener runs for each fix the client delivers. TestLocation posts a bare BaseEvent
 * tagged "location" without touching the client.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.BaseEvent;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.LocationModel;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("location")
public class LocationController {
    private String TAG="LocationController";
    /**
     * Replaced on every locationPosition call. requestLocation dereferences it, so it must be set
     * first.
     */
    public LocationClient mlocationclient = null;
    public String CallbackMethod="";

    public JSONObject locationPosition(JSONObject para, BaseActivity baseActivity) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // getString throws JSONException when "callback" is missing, before any client is created.
        CallbackMethod=para.getString("callback");
        //声明LocationClient类
        mlocationclient=new LocationClient(BaseApplication.getInstance());
        //注册监听函数
        mlocationclient.registerLocationListener(new MyLocationListener(CallbackMethod));
        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);
        //设置坐标类型
        mOption.setCoorType("bd09ll");
        //设置定位间隔
        mOption.setScanSpan(1000);
        /**针对Android6.0的权限管理机制代码如下 */
        List<String> permissionList = new ArrayList<>();
        // Each missing permission shows its own toast, so up to three can appear; none of them
        // stops the method.
        if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(BaseApplication.getInstance(),"必须同意所有权限才能使用本程序",
                    Toast.LENGTH_SHORT).show();
        }
        if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(BaseApplication.getInstance(),"必须同意所有权限才能使用本程序",
                    Toast.LENGTH_SHORT).show();
        }
        // Only this chain decides whether the client starts: READ_PHONE_STATE must be granted and
        // then ACCESS_FINE_LOCATION too. For example, with phone state granted and fine location
        // denied, one toast appears from the first check and nothing starts.
        // WRITE_EXTERNAL_STORAGE only affects the toasts.
        if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(),
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(BaseApplication.getInstance(),"必须同意所有权限才能使用本程序",
                    Toast.LENGTH_SHORT).show();
        } else if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }

        return jsonObject;
    }


    public JSONObject TestLocation(JSONObject para, BaseActivity baseActivity) {
        JSONObject json = new JSONObject();
        ResponeEvent responeEvent = new ResponeEvent(1);
        BaseEvent baseEvent = new BaseEvent("location");
        responeEvent.setEvent(baseEvent);
        EventBus.getDefault().post(responeEvent);
        return json;
    }



    public void requestLocation() {
        mlocationclient.start();
    }


    /**
     * Keeps its own copy of the callback name taken at registration, so a later change to the
     * outer CallbackMethod field does not reach this listener.
     */
    public class MyLocationListener implements BDLocationListener {

        private String CallbackMethod;
        public MyLocationListener(String callbackMethod){
            this.CallbackMethod=callbackMethod;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuilder currentPosition = new StringBuilder();
            //获取设备号
            TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            try {
                // getDeviceId throws SecurityException without READ_PHONE_STATE. It is caught and
                // logged, leaving deviceId null.
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                Log.w(TAG, e);
            }
            // A null fix is dropped after the device id lookup, and nothing is posted.
            if (location == null) {
                return;
            }
            Log.i("tag",""+location.getLatitude());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("IMEI",deviceId);
                jsonObject.put("carrier",Build.MANUFACTURER);
                jsonObject.put("model",Build.MODEL);
                jsonObject.put("latitude",location.getLatitude());
                jsonObject.put("longitude",location.getLongitude());
                ResponeEvent responeEvent = new ResponeEvent(1);
                // The constructor takes longitude before latitude, the reverse of the put calls
                // above.
                LocationModel locationModel = new LocationModel("location", location.getLongitude(),location.getLatitude(),CallbackMethod);
                responeEvent.setEvent(locationModel);
                EventBus.getDefault().post(responeEvent);
            } catch (Exception e) {
                e.printStackTrace();
                ResponeEvent responeEvent = new ResponeEvent(BacchusActivity.class.getSimpleName(), e.getMessage());
                EventBus.getDefault().post(responeEvent);
            }

        }
    }
}
