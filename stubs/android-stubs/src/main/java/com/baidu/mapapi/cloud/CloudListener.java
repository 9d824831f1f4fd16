/*
 * Stand-in for the Baidu map SDK's CloudListener (old local BaiduLBS_Android.jar, not served): hears the
 * answers of cloud searches.
 */
package com.baidu.mapapi.cloud;

public interface CloudListener {

    void onGetSearchResult(CloudSearchResult result, int error);

    void onGetDetailSearchResult(DetailSearchResult result, int error);

    void onGetCloudRgcResult(CloudRgcResult result, int error);
}
