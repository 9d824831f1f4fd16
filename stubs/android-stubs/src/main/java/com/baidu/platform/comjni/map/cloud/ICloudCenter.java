/*
 * Stand-in for the Baidu map SDK's ICloudCenter (old local BaiduLBS_Android.jar, not served): the cloud search
 * centre that the app's patched class a implements.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {

    void a(CloudListener listener);

    boolean a(String requestUrl);

    boolean b(String requestUrl);

    boolean c(String requestUrl);
}
