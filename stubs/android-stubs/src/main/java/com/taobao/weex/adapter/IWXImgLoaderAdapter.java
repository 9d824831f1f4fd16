/*
 * Stand-in for Weex's IWXImgLoaderAdapter (com.taobao.android:weex_sdk / org.apache.weex, not served). Loads the images of a page.
 */
package com.taobao.weex.adapter;

import android.widget.ImageView;

import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public interface IWXImgLoaderAdapter {

    void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);
}
