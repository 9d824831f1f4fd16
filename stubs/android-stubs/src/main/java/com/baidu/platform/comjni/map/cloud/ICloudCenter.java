/*
 * Stand-in for the Baidu map SDK (ICloudCenter), the interface the patched com.baidu.platform.comjni.map.cloud.a
 * implements: set the listener, start a search, a detail search or a reverse geocode.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {
    void a(CloudListener listener);

    boolean a(String requestUrl);

    boolean b(String requestUrl);

    boolean c(String requestUrl);
}
