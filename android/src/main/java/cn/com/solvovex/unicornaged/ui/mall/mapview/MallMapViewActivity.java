/*
 * Displays an AMap map with route lines. onCreate prepares the MapView and draws a line through
 * four fixed points held in a local list. It then calls queryTrackInfo, which requests track data;
 * on success each "a,b" string becomes a LatLng appended to the latLngs field, and a second line
 * is drawn from that field. The map's lifecycle is driven by forwarding onCreate, onResume,
 * onPause, onSaveInstanceState and onDestroy to the MapView.
 */
package cn.com.solvovex.unicornaged.ui.mall.mapview;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.mall.bean.TrackBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallMapViewActivity extends BaseActivity {

    @BindView(R.id.mall_mapview)
    MapView mallMapview;

    //轨迹
    private List<String> trackList = new ArrayList<>();

    private AMap aMap;
    private Polyline polyline;
    private TrackBean trackBean;


    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void dealLoginEvent(boolean isExpiredContinueOperation) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_map_view);
        ButterKnife.bind(this);
        Log.d("MallMap", "onCreate");
        // The MapView must receive onCreate before getMap is asked for the map; the null check
        // keeps a map object that is already set.
        mallMapview.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mallMapview.getMap();
        }

        // This local list shadows the latLngs field, so these four points never reach the line
        // drawn after the request.
        List<LatLng> latLngs = new ArrayList<LatLng>();
        latLngs.add(new LatLng(112.449712, 36.338341));
        latLngs.add(new LatLng(39.898323, 116.057694));
        latLngs.add(new LatLng(39.900430, 116.265061));
        latLngs.add(new LatLng(117.674545, 33.211828));
        polyline = aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).width(20).color(Color.argb(235, 1, 180, 247)));
        queryTrackInfo();
    }


    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };


    public void queryTrackInfo() {
        String  url="http://api.example:11002/shop-express-api/v1/ShopExpress/getShopExpressTrajectory/202103081";
        Map<String, String> params = new HashMap<>();
        CommonRequestManager.getInstance(this).requestAsyn(
                url,
                0,
                params, new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Gson gson = new Gson();
                        trackBean = gson.fromJson(result.toString(), TrackBean.class);
                        if (trackBean.getCode() == 200) {
                            // Each entry is split at commas; the first part becomes the LatLng
                            // latitude and the second its longitude, e.g. "30.5,114.3" gives
                            // LatLng(30.5, 114.3). An entry without a comma throws
                            // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                            // NumberFormatException.
                            for (String s : trackBean.getData()) {
                                //vlaue是精度,纬度
                                String value[] = s.split(",");
                                double lat = Double.parseDouble(value[0]);
                                double lng = Double.parseDouble(value[1]);
                                Log.d("MallMap", "精度为: " + Double.parseDouble(value[0]) + "纬度为" + Double.parseDouble(value[1]));
                                latLngs.add(new LatLng(lat, lng));
                            }
                        }
                        // This runs whatever the code was, so a non-200 reply still draws a line
                        // from the points already in the field; the new Polyline replaces the
                        // stored reference, but the earlier line stays on the map.
                        polyline = aMap.addPolyline(new PolylineOptions().
                                addAll(latLngs).width(20).color(Color.argb(235, 1, 180, 247)));
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Only a short toast is shown on failure; the fixed line drawn in onCreate
                        // stays.
                        ToastUtils.showShort(MallMapViewActivity.this, "网络请求失败");
                    }
                });
    }


    /**
     * Shared with the request callback; points accumulate across calls to queryTrackInfo because
     * nothing clears the list.
     */
    List<LatLng> latLngs = new ArrayList<LatLng>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mallMapview.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mallMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mallMapview.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mallMapview.onSaveInstanceState(outState);
    }
}
