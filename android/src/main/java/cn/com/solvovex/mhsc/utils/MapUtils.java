/*
 * Builds the route-planning deep link of one of three map apps from a NavigationModel's start and
 * destination coordinates and names. It then opens that link inside that app only. Each goto
 * method differs only in the URI scheme and parameter names, and all of them hand off to start.
 */
package cn.com.solvovex.mhsc.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.com.solvovex.mhsc.bacchus.test.NavigationModel;

/**
 * 调起第三方地图应用导航（百度、高德、腾讯），坐标为 GCJ-02
 */
public class MapUtils {
    public static final String PKG_BAIDU = "com.baidu.BaiduMap";
    public static final String PKG_GAODE = "com.autonavi.minimap";
    public static final String PKG_TENGXUN = "com.tencent.map";

    public static void gotoBaidMap(Activity activity, NavigationModel model) {
        // Values are concatenated exactly as the model returns them, and coord_type tells the app
        // to read them as GCJ-02. Start lat 30.1 and lon 120.2 become origin=latlng:30.1,120.2.
        String uri = "baidumap://map/direction?origin=latlng:" + model.getSlat() + "," + model.getSlon()
                + "|name:" + model.getSname()
                + "&destination=latlng:" + model.getDlat() + "," + model.getDlon() + "|name:" + model.getDname()
                + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName();
        start(activity, uri, PKG_BAIDU);
    }

    public static void gotoAutonaviMap(Activity activity, NavigationModel model) {
        String uri = "amapuri://route/plan/?sourceApplication=" + activity.getPackageName()
                + "&slat=" + model.getSlat() + "&slon=" + model.getSlon() + "&sname=" + model.getSname()
                + "&dlat=" + model.getDlat() + "&dlon=" + model.getDlon() + "&dname=" + model.getDname()
                + "&dev=0&t=0";
        start(activity, uri, PKG_GAODE);
    }

    public static void gotoTencentMap(Activity activity, NavigationModel model) {
        // The referer value comes from the model's appkey, not from the package name.
        String uri = "qqmap://map/routeplan?type=drive&from=" + model.getSname()
                + "&fromcoord=" + model.getSlat() + "," + model.getSlon()
                + "&to=" + model.getDname() + "&tocoord=" + model.getDlat() + "," + model.getDlon()
                + "&referer=" + model.getAppkey();
        start(activity, uri, PKG_TENGXUN);
    }

    /**
     * setPackage restricts the intent to that app. Nothing is caught here, so if the app is
     * missing, ActivityNotFoundException reaches the caller. ThirdPartAppUtils.isAvilible with the
     * PKG constants can check this first.
     */
    private static void start(Activity activity, String uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        activity.startActivity(intent);
    }
}
